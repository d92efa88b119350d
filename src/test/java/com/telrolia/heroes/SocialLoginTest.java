/*
 * Drives the app's social sign-in through link taps and checks the portal's request log, its
 * remember cookie, the saved login method and toasts. Odnoklassniki sign-in is saved and replayed
 * at the next start. A refused token after the loading screen gives one failure toast per two
 * refused sign-in requests; a refusal at start falls back to time2play with cookies cleared.
 * Google+ sign-in needs the Play services package and a Google account; without an account,
 * cancelling the sign-in screen stays silent and OK shows a failure toast. A sign-in link with no
 * provider loads as a plain link.
 */
package com.telrolia.heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.CookieManager;

import com.telrolia.framework.helpers.GamePreferences_;
import com.telrolia.standin.portal.PortalServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in links (Odnoklassniki, Google+), the portal's social sign-in, the remembered
 * method at the next start, and the failure paths.
 */
public class SocialLoginTest extends AppTestCase {

    private static final String SIGN_IN = "http://game-portal.example/sign_in_from_social";
    private static final String HOME = "http://portal.example/play_game/heroes";
    /**
     * The page the app ends on after falling back to time2play; a successful social sign-in ends
     * on plain HOME instead.
     */
    private static final String TRACKED_HOME = HOME + "?utm_source=google_play";

    @Test
    public void odnoklassnikiSignInIsRememberedAndFailsOverToTime2play() {
        ready();
        app.tapLink(SIGN_IN + "?provider=od");
        // A successful Odnoklassniki sign-in ends on the untracked home page.
        await(() -> HOME.equals(app.lastUrl()));
        List<String> signIns = signIns();
        assertEquals(1, signIns.size());
        assertTrue(signIns.get(0).contains("provider=od"));
        // The portal's remember cookie must be set to 42, and the login method must be saved as
        // od.
        assertTrue(cookies().contains("remember_token2=42"));
        assertEquals("od", loginMethod());

        // Next start: the kept token is refreshed and sent again, no sign-in screen.
        PortalServer.clearRequests();
        app.finishMain().start();
        await(() -> HOME.equals(app.lastUrl()));
        // The request sent after the restart equals the first one, string for string.
        assertEquals(signIns.get(0), signIns().get(0));

        // Odnoklassniki's app now holds a token Odnoklassniki never issued: the portal refuses it.
        app.app.getSharedPreferences("ok_sdk_stand_in", Context.MODE_PRIVATE).edit()
                .putString("access_token", "ok-never-issued").commit();
        // Waits out the loading screen first, so this refusal happens after it, unlike the refusal
        // at the next start.
        app.pageLoads().waitMs(4000);
        // Clearing the request log and noting the toast count lets the checks below count only
        // this round's sign-ins and toasts.
        PortalServer.clearRequests();
        int toastsBefore = ShadowToast.shownToastCount();
        app.away();
        // Loading screen gone: a toast per failed login, each after two refused tries.
        await(() -> ShadowToast.shownToastCount() > toastsBefore
                && signIns().size() == 2 * (ShadowToast.shownToastCount() - toastsBefore));
        // Settling again and rechecking the same ratio catches a late extra retry that has no
        // matching toast.
        app.settle(300);
        assertEquals(2 * (ShadowToast.shownToastCount() - toastsBefore), signIns().size());
        assertEquals("Odnoklassniki login failed", ShadowToast.getTextOfLatestToast());
        // A refusal after the loading screen keeps od as the login method; only the refusal at
        // start changes it.
        assertEquals("od", loginMethod());

        // Next start, refused while the loading screen shows: back to time2play, cookies cleared.
        app.finishMain().start();
        // The fallback ends on the tracked home with utm_source=google_play, not on plain HOME.
        await(() -> TRACKED_HOME.equals(app.lastUrl()));
        assertEquals("t2p", loginMethod());
        // CookieManager gives null when no cookie is left for the portal address.
        assertNull(cookies());
    }

    @Test
    public void googleSignInGetsTokenOffUiThreadAndSignsIn() {
        installPlayServices();
        // Adds a com.google account so that a token can be issued for this name.
        shadowOf(AccountManager.get(app.app)).addAccount(new Account("hero@example.com", "com.google"));
        ready();
        app.tapLink(SIGN_IN + "?provider=gp");
        // The stand-in refuses token requests on the main thread, as Play services does.
        await(() -> HOME.equals(app.lastUrl()));
        assertEquals(1, signIns().size());
        assertTrue(signIns().get(0).contains("provider=gp"));
        assertTrue(cookies().contains("remember_token2=42"));
        assertEquals("gp", loginMethod());
        // The progress indicator is hidden again once sign-in has finished.
        assertFalse(app.progressShows());
    }

    @Test
    public void googleSignInWithoutAccountIsCancelledOrFailsWithMessage() {
        installPlayServices();
        ready();
        // Signed in with Google+ before; the device has no Google account now.
        new GamePreferences_(app.main).edit().lastUsedLoginMethod().put("gp").apply();
        app.tapLink(SIGN_IN + "?provider=gp");
        IntentForResult signInScreen = shadowOf(app.main).getNextStartedActivityForResult();
        // The app opens a sign-in screen for result with request code 512 and shows progress while
        // it waits.
        assertEquals(512, signInScreen.requestCode);
        assertTrue(app.progressShows());
        // Cancelling hides progress and shows no toast.
        shadowOf(app.main).receiveResult(signInScreen.intent, Activity.RESULT_CANCELED, null);
        app.waitMs(0);
        assertFalse(app.progressShows());
        assertEquals(0, ShadowToast.shownToastCount());

        app.tapLink(SIGN_IN + "?provider=gp");
        signInScreen = shadowOf(app.main).getNextStartedActivityForResult();
        // OK still fails because there is no account: a failure toast, progress hidden and no
        // sign-in request sent.
        shadowOf(app.main).receiveResult(signInScreen.intent, Activity.RESULT_OK, null);
        app.waitMs(0);
        assertEquals("Google+ login failed", ShadowToast.getTextOfLatestToast());
        assertFalse(app.progressShows());
        assertTrue(signIns().isEmpty());
    }

    @Test
    public void signInLinkWithoutProviderLoadsAsLink() {
        ready();
        // Both links, one whose query has no provider and one with no query, must load exactly as
        // given and carry the Client-Type header.
        for (String link : new String[] {SIGN_IN + "?game=heroes", SIGN_IN}) {
            app.tapLink(link);
            assertEquals(link, app.lastUrl());
            assertEquals("heroes_android", app.lastHeaders().get("Client-Type"));
        }
        assertFalse(app.progressShows());
    }

    /** Started, first page finished, loading screen gone. */
    private void ready() {
        app.start().pageLoads().waitMs(4000);
        // Every test starts from here, with the loading screen gone after 4000 ms.
        assertFalse(app.loadingScreenShows());
    }

    private void installPlayServices() {
        PackageInfo info = new PackageInfo();
        // Installing a package under the Play services name makes Play services count as present.
        info.packageName = "com.google.android.gms";
        shadowOf(app.app.getPackageManager()).installPackage(info);
    }

    /** Network answers arrive on the main looper: waits for them, at most 10 s. */
    private void await(BooleanSupplier condition) {
        // Checks before each 50 ms settle, up to 200 times; the final assert fails the test if the
        // condition is still false.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            app.settle(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<String> signIns() {
        List<String> signIns = new ArrayList<String>();
        for (String request : PortalServer.getRequests()) {
            // Counts only requests to the https sign-in address that carry a query, whatever
            // scheme the tapped link had.
            if (request.startsWith("https://game-portal.example/sign_in_from_social?")) {
                signIns.add(request);
            }
        }
        return signIns;
    }

    private static String cookies() {
        return CookieManager.getInstance().getCookie("https://game-portal.example/");
    }

    private String loginMethod() {
        // The values checked in these tests are od, gp and t2p.
        return new GamePreferences_(app.main).lastUsedLoginMethod().get();
    }
}
