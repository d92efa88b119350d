/*
 * Exercises purchases that start from a /billing link. With no billing service the link just
 * loads. With PlayBilling installed, the app opens the buy screen and shows progress; after
 * finishBuyScreen, a paid purchase is verified with the billing server and then consumed. The
 * results are read from the service's owned items and from PortalServer's request log, not from
 * the app's own state.
 */
package com.telrolia.heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.StandInBillingService;
import com.telrolia.framework.event.VerifyFinishedEvent;
import com.telrolia.host.PlayBilling;
import com.telrolia.standin.portal.PortalServer;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Payments through /billing links, Google Play's flow or time2play. */
public class PaymentsTest extends AppTestCase {

    /**
     * The tests strip amount and description to make links the buy flow cannot process; amount 100
     * yields the sku gold_100.
     */
    private static final String BILLING_URL = "http://portal.example/billing?amount=100&domain=heroes&game_id=7"
            + "&game_user_id=42&payment_id=9001&description=Gold";

    @Test
    public void withoutBillingServiceBillingLinkLoadsInGameView() {
        app.start().pageLoads().tapLink(BILLING_URL);
        assertEquals(BILLING_URL, app.lastUrl());
        // With no billing service, the link opens no buy screen, so finishBuyScreen is expected to
        // report false.
        assertFalse(PlayBilling.finishBuyScreen(app.main));
    }

    @Test
    public void unpaidBuyScreenClearsProgressAndReloadsNothing() {
        PlayBilling.install(app.app);
        app.start().pageLoads();

        // no description, no amount or one without a value: the helper cannot process them, they
        // load in the game view
        String noDescription = BILLING_URL.replace("&description=Gold", "");
        app.tapLink(noDescription);
        assertEquals(noDescription, app.lastUrl());
        String bareAmount = BILLING_URL.replace("amount=100", "amount");
        app.tapLink(bareAmount);
        assertEquals(bareAmount, app.lastUrl());
        String noAmount = BILLING_URL.replace("amount=100&", "");
        app.tapLink(noAmount);
        assertEquals(noAmount, app.lastUrl());
        assertFalse(app.progressShows());

        app.tapLink(BILLING_URL);
        ShadowActivity.IntentForResult buyScreen = shadowOf(app.main).peekNextStartedActivityForResult();
        assertEquals(StandInBillingService.BUY_SCREEN_ACTION, buyScreen.intent.getAction());
        // The buy screen is started for a result with request code 256, and its sku joins gold_ to
        // the amount.
        assertEquals(256, buyScreen.requestCode);
        assertEquals("gold_100", buyScreen.intent.getStringExtra("sku"));
        assertTrue(app.progressShows());

        int toasts = ShadowToast.shownToastCount();
        // Finishing an unpaid buy screen clears progress, loads nothing new, shows no toast and
        // sends nothing to the billing host.
        assertTrue(PlayBilling.finishBuyScreen(app.main));
        app.settle(300);
        assertFalse(app.progressShows());
        assertEquals(noAmount, app.lastUrl());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(0, billingRequests());
    }

    @Test
    public void paidPurchaseIsVerifiedThenConsumed() {
        StandInBillingService billing = PlayBilling.install(app.app);
        billing.setPaid(true);
        PortalServer.setVerifyPurchases(true);
        app.start().pageLoads();

        buy();
        // One verify request, a success toast, a load of the home URL and no owned item left make
        // up the full paid path.
        assertEquals(1, billingRequests());
        assertTrue(ShadowToast.showedToast(app.app.getString(R.string.iab_purchase_success)));
        assertEquals(app.app.getString(R.string.prefs_home_url), app.lastUrl());
        assertFalse(app.progressShows());
        assertEquals(0, owned(billing));

        // the billing server refuses: the user is told, the item is consumed all the same
        PortalServer.setVerifyPurchases(false);
        buy();
        assertEquals(2, billingRequests());
        assertTrue(ShadowToast.showedToast(app.app.getString(R.string.iab_purchase_signature_verification_failed)));
        assertEquals(0, owned(billing));
    }

    @Test
    public void unreachableVerificationIsTriedFiveTimesThenRecoveredAsAlreadyOwned() throws Exception {
        StandInBillingService billing = PlayBilling.install(app.app);
        billing.setPaid(true);
        app.start().pageLoads();
        // VerifyCounter receives each VerifyFinishedEvent posted on the default bus, so its count
        // is the number of verification attempts.
        VerifyCounter verifications = new VerifyCounter();
        EventBus.getDefault().register(verifications);
        // nothing listens on the billing server's port: each request is refused at once
        PortalServer.stop();
        // The finally block restarts the server and unregisters the counter, so a failed assertion
        // inside buy cannot leave later tests without a server or with a stray subscriber.
        try {
            buy();
        } finally {
            PortalServer.start();
            EventBus.getDefault().unregister(verifications);
        }
        // Five attempts produce a single toast, the connection failure. The item stays owned
        // because it was never verified.
        assertEquals(5, verifications.count);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast(app.app.getString(R.string.iab_purchase_faild_to_connect_to_verification_server)));
        assertEquals(1, owned(billing));

        // bought again: Google Play says it is already owned, and the app recovers it
        PortalServer.setVerifyPurchases(true);
        app.tapLink(BILLING_URL);
        // No buy screen opens this time; the owned item is consumed and the progress indicator is
        // cleared.
        assertFalse(PlayBilling.finishBuyScreen(app.main));
        assertEquals(0, owned(billing));
        assertTrue(ShadowToast.showedToast(app.app.getString(R.string.iab_purchase_already_owned_on_google_play)));
        assertFalse(app.progressShows());
    }

    @Test
    public void purchaseStillOwnedAtStartIsVerifiedAndConsumed() {
        StandInBillingService billing = PlayBilling.install(app.app);
        billing.setPaid(true);
        PortalServer.setVerifyPurchases(true);
        app.start().pageLoads().tapLink(BILLING_URL);
        assertTrue(PlayBilling.finishBuyScreen(app.main));
        // the app is closed before the verification answers
        app.finishMain().settle(1000);
        assertEquals(1, owned(billing));

        app.start().settle(1000);
        // The next start is expected to find the owned purchase, verify it again with a second
        // billing request, consume it and load home.
        assertEquals(2, billingRequests());
        assertEquals(0, owned(billing));
        assertTrue(ShadowToast.showedToast(app.app.getString(R.string.iab_purchase_success)));
        assertEquals(app.app.getString(R.string.prefs_home_url), app.lastUrl());
    }

    private void buy() {
        app.tapLink(BILLING_URL);
        assertTrue(PlayBilling.finishBuyScreen(app.main));
        // Callers assert after 1500 ms of settling, which the five-attempt test relies on to cover
        // every retry.
        app.settle(1500);
    }

    private int owned(StandInBillingService billing) {
        // Counts owned in-app items through getPurchases with API version 3 and no continuation
        // token.
        return billing.getPurchases(3, app.app.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").size();
    }

    private static int billingRequests() {
        int count = 0;
        for (String request : PortalServer.getRequests()) {
            // Only requests to the billing host count, so page and referral requests to the portal
            // are ignored.
            count += request.startsWith("http://billing.example/") ? 1 : 0;
        }
        return count;
    }

    public static class VerifyCounter {
        int count;

        public void onEvent(VerifyFinishedEvent event) {
            count++;
        }
    }
}
