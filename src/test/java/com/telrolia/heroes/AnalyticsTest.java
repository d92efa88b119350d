/*
 * Drives one main-screen session through start, a page load, a menu tap, a failed load and finish.
 * After each step it checks the tracker log through tracked, which matches when a single log entry
 * contains every part given.
 */
package com.telrolia.heroes;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Analytics: screens, events and errors reach the tracker; activity start and stop are reported. */
public class AnalyticsTest extends AppTestCase {

    @Test
    public void screensEventsErrorsAndActivityLifecycleReachTheTracker() {
        app.start();
        assertTrue(tracked("activity start: MainScreenActivity_"));
        app.pageLoads();
        assertTrue(tracked("&cd=Go to page [/play_game/heroes]", "&t=screenview", "&tid=UA-00000000-1"));
        app.menu(R.id.home_menu_item);
        assertTrue(tracked("&ea=button_press", "&ec=ui_event", "&el=Menu clicked [Home]", "&t=event"));
        app.pageFails("net::ERR_FAILED");
        // The failure text is expected as a suffix after the fixed message prefix, so the two are
        // passed as separate parts of the same entry.
        assertTrue(tracked("&exd=Page load problem, message: failed to load url: ", "net::ERR_FAILED", "&t=exception"));
        app.finishMain();
        assertTrue(tracked("activity stop: MainScreenActivity_"));
    }
}
