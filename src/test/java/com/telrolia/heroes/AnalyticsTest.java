package com.telrolia.heroes;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Job 14: screens, events and errors reach the tracker; activity start and stop are reported. */
public class AnalyticsTest extends AppTestCase {

    private static boolean tracked(String... parts) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            boolean all = true;
            for (String part : parts) {
                all &= item.msg.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void screensEventsErrorsAndActivityLifecycleReachTheTracker() {
        app.start();
        assertTrue(tracked("activity start: MainScreenActivity_"));
        app.pageLoads();
        assertTrue(tracked("&cd=Go to page [/play_game/heroes]", "&t=screenview", "&tid=UA-00000000-1"));
        app.menu(R.id.home_menu_item);
        assertTrue(tracked("&ea=button_press", "&ec=ui_event", "&el=Menu clicked [Home]", "&t=event"));
        app.pageFails("net::ERR_FAILED");
        assertTrue(tracked("&exd=Page load problem, message: failed to load url: ", "net::ERR_FAILED", "&t=exception"));
        app.finishMain();
        assertTrue(tracked("activity stop: MainScreenActivity_"));
    }

    @Test
    public void appRaterServiceStartsASessionBeforeItLogs() {
        app.app.getSharedPreferences("apprater", 0).edit().putLong("launch_count", 6).commit();
        app.start().pageLoads().waitMs(3000).notificationAction("later");
        assertTrue(tracked("&sc=start", "&t=screenview"));
        assertTrue(tracked("&el=AppRater notification clicked [Later]"));
    }
}
