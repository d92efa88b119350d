/*
 * Drives back presses, raw touch swipes, pull-down gestures and scroll positions on a loaded page.
 * It checks the WebView's back, forward and reload counts and whether the action bar is showing.
 */
package com.telrolia.heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.telrolia.host.AppDriver;

import org.junit.Test;

/** Back, swipes, pull to refresh, and the action bar following the scroll. */
public class NavigationTest extends AppTestCase {

    @Test
    public void backWalksHistoryThenLeaves() {
        app.start().pageLoads().tapLink("http://portal.example/news");
        // With two pages in history, the first back returns to the first page; the second back,
        // with no history left, finishes the screen.
        app.pageLoads().back();
        assertEquals(app.app.getString(R.string.prefs_first_page_to_load_url), app.webView().getUrl());
        assertFalse(app.main.isFinishing());
        app.back();
        assertTrue(app.main.isFinishing());
    }

    @Test
    public void swipesPastHalfTheWidthGoBackAndForwardWithArrows() {
        app.start().pageLoads().tapLink("http://portal.example/news");
        // The short wait lets the page's parent get a nonzero width, which every swipe distance is
        // scaled from.
        app.pageLoads().waitMs(100);
        WebView page = app.webView();
        int width = ((View) page.getParent()).getWidth();
        assertTrue(width > 0);

        // Moving from 10% to 40% of the width fades the back arrow in. Lifting at 45% is still
        // short of half the width, so nothing goes back.
        AppDriver.touch(page, MotionEvent.ACTION_DOWN, width * 0.1f, 100);
        AppDriver.touch(page, MotionEvent.ACTION_MOVE, width * 0.4f, 100);
        View backArrow = app.main.findViewById(R.id.arrow_backward_imageView);
        assertTrue(backArrow.getAlpha() > 0.5f);
        AppDriver.touch(page, MotionEvent.ACTION_UP, width * 0.45f, 100);
        assertEquals("short swipe", 0, shadowOf(page).getGoBackInvocations());

        // A swipe across 80% of the width goes back once, and the reverse swipe goes forward once.
        app.swipe(width * 0.1f, width * 0.9f);
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        app.swipe(width * 0.9f, width * 0.1f);
        assertEquals(1, shadowOf(page).getGoForwardInvocations());
    }

    @Test
    public void pullingDownAtTheTopReloads() {
        // A pull of 20 is too short to reload; a pull of 200 reloads once.
        app.start().pageLoads().pullDown(20);
        assertEquals(0, shadowOf(app.webView()).getReloadInvocations());
        app.pullDown(200);
        assertEquals(1, shadowOf(app.webView()).getReloadInvocations());
    }

    @Test
    public void actionBarHidesScrollingDownAndShowsScrollingUpOrAtTheTop() {
        app.start().pageLoads();
        // Scrolling down hides the bar, scrolling up from 400 to 300 shows it, and returning to 0
        // shows it again.
        app.scrollTo(400);
        assertFalse(app.main.getActionBar().isShowing());
        app.scrollTo(300);
        assertTrue(app.main.getActionBar().isShowing());
        app.scrollTo(800);
        assertFalse(app.main.getActionBar().isShowing());
        app.scrollTo(0);
        assertTrue(app.main.getActionBar().isShowing());
    }
}
