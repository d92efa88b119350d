/*
 * Checks what the app does with portal state. A remember_token2 cookie set on the shown page marks
 * the user signed in at the next page finish and triggers one referral URL request, whose answer
 * feeds the share text; clearing cookies signs the user out. Taps on portal links are checked by
 * the intent they start: an installed game, a store page, the link itself, or nothing, plus a
 * device report after a store link. The same checks run for the operaStoreBuild build. Answers
 * arrive asynchronously, so the tests wait through settleUntil.
 */
package com.telrolia.heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.CookieManager;

import com.telrolia.framework.helpers.GameState;
import com.telrolia.framework.store.PublishStore;
import com.telrolia.standin.portal.PortalServer;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * The signed-in state and referral URL, links through the interceptor chain and the Opera store
 * build, against the stand-in portal.
 */
public class PortalTest extends AppTestCase {

    private static final String GAME = "http://portal.example/play_game/";
    private static final String REFERRAL_REQUEST = "http://portal.example/referral_url";

    private final GameState state = GameState.getInstance();

    @Test
    public void signedInPageFetchesReferralOnceForShareAndSignedOutPageClearsIt() {
        app.start().pageLoads();
        assertFalse(state.isIsUserAuthorized());

        // Sign-in is detected from the cookie when the next page finishes, not when the cookie is
        // set.
        portalSetsCookie("remember_token2=42");
        app.pageLoads();
        assertTrue(state.isIsUserAuthorized());
        // The referral answer arrives asynchronously, so the test settles until the URL is
        // present.
        settleUntil(() -> state.getReferenceUrlToShare() != null);
        assertEquals("http://portal.example/ref/42", state.getReferenceUrlToShare());
        app.share();
        assertEquals("Join me in the game: http://portal.example/ref/42 (Heroes)", sharedText());

        CookieManager.getInstance().removeAllCookies(null);
        app.pageLoads();
        assertFalse(state.isIsUserAuthorized());
        assertNull(state.getReferenceUrlToShare());

        // Signed in again: the stored URL is used at once, without asking the portal again.
        portalSetsCookie("remember_token2=42");
        app.pageLoads();
        assertEquals("http://portal.example/ref/42", state.getReferenceUrlToShare());
        app.settle(200);
        // Across both sign-ins the portal saw exactly one referral request.
        assertEquals(1, Collections.frequency(PortalServer.getRequests(), REFERRAL_REQUEST));
    }

    @Test
    public void referralArrivingAfterSignOutIsKeptForTheNextSignIn() {
        app.start().pageLoads();
        portalSetsCookie("remember_token2=42");
        // onPageFinished is called directly, so sign-in and sign-out both happen before the
        // referral answer is handled.
        app.client().onPageFinished(app.webView(), app.lastUrl());
        // signed out before the answer arrives
        CookieManager.getInstance().removeAllCookies(null);
        app.client().onPageFinished(app.webView(), app.lastUrl());
        settleUntil(() -> PortalServer.getRequests().contains(REFERRAL_REQUEST));
        app.settle(500);
        // The late answer is not exposed while the user is signed out; the next sign-in shows it
        // was kept.
        assertNull(state.getReferenceUrlToShare());

        portalSetsCookie("remember_token2=42");
        app.pageLoads();
        assertEquals("http://portal.example/ref/42", state.getReferenceUrlToShare());
    }

    @Test
    public void referralAnswerNotOkOrNotInDefaultUrlFormIsNotStored() {
        app.start().pageLoads();
        // User 43's referral URL is https, not the default share URL's http form; user 7 is unknown (403).
        for (String user : new String[] {"43", "7"}) {
            // Requests and cookies are cleared for each user, so each pass starts signed out and
            // waits for its own referral request.
            PortalServer.clearRequests();
            CookieManager.getInstance().removeAllCookies(null);
            portalSetsCookie("remember_token2=" + user);
            app.pageLoads();
            assertTrue(state.isIsUserAuthorized());
            settleUntil(() -> PortalServer.getRequests().contains(REFERRAL_REQUEST));
            // A further second of settling gives the answer time to be handled before the test
            // checks that nothing was stored.
            app.settle(1000);
            assertNull(state.getReferenceUrlToShare());
        }
        // Nothing was stored: the next page asks again.
        PortalServer.clearRequests();
        app.pageLoads();
        settleUntil(() -> PortalServer.getRequests().contains(REFERRAL_REQUEST));
    }

    @Test
    public void linksOpenInstalledGameStorePageOrBrowserOrReportDevice() throws Exception {
        app.installGame("com.telrolia.knights");
        app.start().pageLoads();
        PublishStore store = ReflectionHelpers.getField(app.main, "mPublishStore");
        // Taps wait until the published games list has loaded.
        settleUntil(() -> !store.getPublishedGames().isEmpty());

        // knights is installed, so it launches. castles is not, so its store page opens. dragons
        // hands the link itself to another app.
        Intent game = tap(GAME + "knights");
        assertEquals(Intent.ACTION_MAIN, game.getAction());
        assertEquals("com.telrolia.knights", game.getComponent().getPackageName());
        assertEquals("market://details?id=com.telrolia.castles", tap(GAME + "castles").getDataString());
        assertEquals(GAME + "dragons", tap(GAME + "dragons").getDataString());

        String home = "http://portal.example/play_game/heroes?utm_source=google_play";
        // A link to this game's own page starts nothing and loads in the view.
        assertNull(tap(home));
        assertEquals(home, app.lastUrl());

        String play = "https://play.google.com/store/apps/details?id=com.telrolia.castles";
        Intent storePage = tap(play);
        assertEquals(Intent.ACTION_VIEW, storePage.getAction());
        assertEquals(play, storePage.getDataString());
        // A store link is expected to report the device to the portal by uid; the test waits for
        // that request.
        settleUntil(() -> PortalServer.getRequests().contains(
                "http://portal.example/google_play_ads/update_ad_by_uid?uid=9774d56d682e549c"));
    }

    @Test
    public void operaStoreBuildLoadsConfigOverHttpsAndOpensGameByStoreIdUri() {
        app.operaStoreBuild().start();
        // This build sends its own utm_source on the first page and fetches the games list over
        // https.
        assertEquals("http://portal.example/play_game/heroes?utm_source=opera_store", app.lastUrl());
        app.pageLoads();
        PublishStore store = ReflectionHelpers.getField(app.main, "mPublishStore");
        settleUntil(() -> !store.getPublishedGames().isEmpty());
        assertTrue(PortalServer.getRequests().contains("https://files.example/other/games_on_opera_store.json"));

        Intent storePage = tap(GAME + "knights");
        assertEquals(Intent.ACTION_VIEW, storePage.getAction());
        // knights is not installed in this test, and its link opens the store URI built for it.
        assertEquals("https://apps.example/opera/knights", storePage.getDataString());
    }

    /** The page the WebView shows sets a cookie, as the portal does on sign-in. */
    private void portalSetsCookie(String cookie) {
        CookieManager.getInstance().setCookie(app.lastUrl(), cookie);
    }

    /** The user taps a link; the activity it started, or null. */
    private Intent tap(String url) {
        // The intent at the list size taken before the tap is the first one the tap started.
        int before = app.started.size();
        app.tapLink(url);
        return app.started.size() > before ? app.started.get(before) : null;
    }

    private String sharedText() {
        Intent sent = app.started.get(app.started.size() - 1);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        return sent.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Network answers arrive on the main looper: waits for them, up to 5 s of real time. */
    private void settleUntil(BooleanSupplier done) {
        // 250 rounds of 20 ms bound the wait, and the final assertion fails the test if the
        // condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            app.settle(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
