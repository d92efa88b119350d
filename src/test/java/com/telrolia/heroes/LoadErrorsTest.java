/*
 * Loads a page, then feeds WebView load failures while switching the driver between online and
 * offline. It checks which dialog appears and what its buttons do: reload, go back, open wireless
 * settings, or nothing. Connectivity changes are also fed in directly.
 */
package com.telrolia.heroes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;

/** Load errors with their dialogs, and regained connectivity. */
public class LoadErrorsTest extends AppTestCase {

    @Test
    public void onlineErrorShowsOneUnknownErrorDialogWhoseRefreshGoesBackOrReloads() {
        app.start().pageLoads();
        // An online failure is expected to load the error page URL and to show the unknown-error
        // dialog.
        app.pageFails("net::ERR_FAILED");
        assertEquals(app.app.getString(R.string.error_page_url), app.lastUrl());
        assertEquals(app.app.getString(R.string.dialog_unknown_error_message), shadowOf(app.alertDialog()).getMessage());
        app.pageFails("net::ERR_FAILED");
        // A second failure while the dialog is showing must not add a second dialog fragment.
        assertEquals(1, app.main.getSupportFragmentManager().getFragments().size());

        app.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(app.webView()).getReloadInvocations());

        // With a page behind it in history, the same refresh button is expected to go back rather
        // than reload.
        app.tapLink("http://portal.example/news");
        app.pageLoads().pageFails("net::ERR_FAILED").pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(app.webView()).getGoBackInvocations());
    }

    @Test
    public void offlineErrorShowsNoInternetDialog() {
        app.start().pageLoads();
        app.setOnline(false);
        app.pageFails("net::ERR_INTERNET_DISCONNECTED");
        assertEquals(app.app.getString(R.string.dialog_no_internet_connection_message), shadowOf(app.alertDialog()).getMessage());
        app.pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("android.settings.WIRELESS_SETTINGS", app.started.get(0).getAction());

        app.pageFails("net::ERR_INTERNET_DISCONNECTED").pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        // While still offline, the positive button reloads nothing; tryAgainReloadsOnceOnlineAgain
        // shows the same button reloading once the driver is online.
        assertEquals("still offline: nothing reloads", 0, shadowOf(app.webView()).getReloadInvocations());
    }

    @Test
    public void tryAgainReloadsOnceOnlineAgain() {
        app.start().pageLoads();
        app.setOnline(false);
        app.pageFails("net::ERR_INTERNET_DISCONNECTED");
        app.setOnline(true);
        app.pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, shadowOf(app.webView()).getReloadInvocations());
    }

    @Test
    public void regainedConnectivityReloadsThePage() {
        app.start().pageLoads();
        // Losing connectivity must not reload; only regaining it reloads, and only once.
        app.connectivityChanges(false);
        assertEquals(0, shadowOf(app.webView()).getReloadInvocations());
        app.connectivityChanges(true);
        assertEquals(1, shadowOf(app.webView()).getReloadInvocations());
    }
}
