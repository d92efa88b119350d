/*
 * Covers the ways the splash screen leads to the main screen: a two-second timer, a touch, and a
 * preference that turns the splash off. It also covers leaving the splash early, which must cancel
 * the timer. app.main stays null until the main screen has opened, so the tests check it directly.
 */
package com.telrolia.heroes;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.telrolia.framework.activity.MainScreenActivity;

import org.junit.Test;

/** The splash screen and the way to the main screen. */
public class LaunchTest extends AppTestCase {

    @Test
    public void splashOpensMainScreenAfterTwoSeconds() {
        app.launch();
        // 1900 ms and then 100 ms bracket the two-second delay: just before it nothing has opened,
        // and at it the main screen exists.
        app.waitMs(1900);
        assertNull(app.main);
        app.waitMs(100);
        assertNotNull(app.main);
        assertTrue(app.splash.isFinishing());
    }

    @Test
    public void touchOpensMainScreenAtOnceAndOnlyOnce() {
        // A touch opens the main screen at once, and the later timer must not open a second one.
        app.launch().touchSplash();
        MainScreenActivity first = app.main;
        assertNotNull(first);
        assertTrue(app.splash.isFinishing());
        app.waitMs(2000);
        assertSame(first, app.main);
    }

    @Test
    public void leftSplashOpensNoMainScreen() {
        app.launch().waitMs(1000).leaveSplash().waitMs(2000);
        assertNull(app.main);
    }

    @Test
    public void disabledSplashOpensMainScreenAtOnce() {
        PreferenceManager.getDefaultSharedPreferences(app.app).edit().putBoolean("isSplashEnabled", false).commit();
        app.launch();
        assertNotNull(app.main);
        assertTrue(app.splash.isFinishing());
    }
}
