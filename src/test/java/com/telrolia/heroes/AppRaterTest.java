/*
 * Checks the rating prompt over repeated launches. launchOnce runs a full start, first page load,
 * wait for the loading screen to leave, and finish. The tests then read the rater's preferences
 * and the posted notifications to see when the prompt appears and how each of its actions changes
 * later launches.
 */
package com.telrolia.heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;

/** The app rater counts loading screen dismissals and asks from launch 7. */
public class AppRaterTest extends AppTestCase {

    /**
     * The rater's counters and flags live in the "apprater" preferences file, opened in private
     * mode 0.
     */
    private SharedPreferences rater() {
        return app.app.getSharedPreferences("apprater", 0);
    }

    /** One launch: the app starts and its loading screen leaves after the first page. */
    private void launchOnce() {
        app.start().pageLoads();
        // Polls at most 20 times at 500 ms, so a launch waits up to 10 s of app time for the
        // loading screen before it finishes.
        for (int i = 0; i < 20 && app.loadingScreenShows(); i++) {
            app.waitMs(500);
        }
        app.finishMain();
    }

    @Test
    public void asksByNotificationFromTheSeventhLaunchAndRateOpensTheStorePage() {
        // Six launches must post nothing; only the seventh posts the prompt.
        for (int launch = 1; launch <= 6; launch++) {
            launchOnce();
        }
        assertTrue(app.notifications().isEmpty());
        launchOnce();
        Notification ask = app.notifications().get(0);
        assertEquals("Do you like the game?", ask.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Please rate Heroes", ask.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(2, ask.actions.length);

        app.notificationAction("rate");
        assertTrue(app.notifications().isEmpty());
        Intent store = app.started.get(app.started.size() - 1);
        assertEquals("market://details?id=" + app.app.getPackageName(), store.getDataString());
        launchOnce();
        assertTrue(app.notifications().isEmpty());
    }

    @Test
    public void laterAsksOneLaunchLaterAndNoThanksStopsAsking() {
        // Seeding launch_count with 6 makes the next launchOnce count as the seventh launch, so
        // the prompt shows without six real launches.
        rater().edit().putLong("launch_count", 6).commit();
        launchOnce();
        app.notificationAction("later");
        assertEquals(1, rater().getInt("num_rate_was_cancelled", 0));
        assertTrue(tracked("&sc=start", "&t=screenview"));
        assertTrue(tracked("&el=AppRater notification clicked [Later]"));
        assertTrue(app.notifications().isEmpty());
        // After Later, one launch stays silent and the next one asks again.
        launchOnce();
        assertTrue(app.notifications().isEmpty());
        launchOnce();
        assertEquals(1, app.notifications().size());

        app.notificationAction("no");
        assertTrue(rater().getBoolean("dontshowagain", false));
        launchOnce();
        assertTrue(app.notifications().isEmpty());
    }
}
