/*
 * Starts the main screen against the portal. It checks the first URL and its headers, the progress
 * bar and the title as the page starts and finishes, and the login methods sent in headers. It
 * also checks the loading screen's timing: removal at once, removal two seconds after a failed
 * finish, and a slow-connection toast followed by forced removal.
 */
package com.telrolia.heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/** The main screen, its first page and the loading screen. */
public class MainScreenTest extends AppTestCase {

    @Test
    public void loadsTrackedHomeWithHeadersAndFollowsThePage() {
        app.start();
        String home = app.app.getString(R.string.prefs_first_page_to_load_url);
        assertEquals(home, app.lastUrl());
        assertEquals("heroes_android", app.lastHeaders().get("Client-Type"));
        assertTrue(app.loadingScreenShows());

        app.client().onPageStarted(app.webView(), home, null);
        assertTrue(app.progressShows());
        app.pageLoads();
        assertFalse(app.progressShows());
        assertEquals(home, app.main.getTitle());
        app.tapLink("http://portal.example/news");
        assertEquals("http://portal.example/news", app.lastUrl());
        // The gms package is not installed here, so the header lists t2p and od without gp.
        assertEquals("t2p,od", app.lastHeaders().get("SUPPORTED-LOGIN-METHODS"));
    }

    @Test
    public void offersGoogleLoginOnlyWherePlayServicesAreInstalled() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // Registering a package named com.google.android.gms is enough for gp to join the login
        // methods.
        Shadows.shadowOf(app.app.getPackageManager()).installPackage(playServices);
        app.start().tapLink("http://portal.example/news");
        assertEquals("t2p,gp,od", app.lastHeaders().get("SUPPORTED-LOGIN-METHODS"));
    }

    @Test
    public void closedMainScreenNoLongerAnswersEvents() {
        // Each start is expected to log one billing-activation failure, since setup marks in-app
        // billing unsupported. A closed screen that still answered events would push the count
        // past two.
        app.start().finishMain().start();
        int billingFailures = 0;
        for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("GAv4")) {
            billingFailures += hit.msg.contains("Failed to activate in-app billing") ? 1 : 0;
        }
        assertEquals(2, billingFailures);
    }

    @Test
    public void loadingScreenLeavesAtOnceWhenThePageIsInHistory() {
        app.start().pageLoads();
        app.waitMs(1000);
        assertFalse(app.loadingScreenShows());
    }

    @Test
    public void loadingScreenLeavesTwoSecondsAfterAFinishWithoutHistory() {
        // Three seconds without a finish bring up the loading animation. The failure then starts
        // the two-second removal: the screen still shows at 1900 ms and is gone after 3000 ms in
        // all.
        app.start().waitMs(3000);
        assertTrue(app.loadingAnimationShows());
        app.pageFails("net::ERR_FAILED");
        app.waitMs(1900);
        assertTrue(app.loadingScreenShows());
        app.waitMs(1100);
        assertFalse(app.loadingScreenShows());
    }

    @Test
    public void slowConnectionToastThenForcedRemovalWhileNoPageFinishes() {
        app.start().waitMs(3000);
        long started = System.currentTimeMillis();
        // Real time bounds these loops: 20 s for the toast and 45 s for removal. Removal must come
        // no sooner than 35 s after the wait began.
        while (app.lastToast() == null && System.currentTimeMillis() - started < 20000) {
            app.settle(200);
        }
        assertEquals(app.app.getString(R.string.loading_screen_slow_internet_connection_toast), app.lastToast());
        assertTrue(app.loadingScreenShows());
        while (app.loadingScreenShows() && System.currentTimeMillis() - started < 45000) {
            app.settle(200).waitMs(1000);
        }
        assertFalse(app.loadingScreenShows());
        assertTrue(System.currentTimeMillis() - started >= 35000);
    }
}
