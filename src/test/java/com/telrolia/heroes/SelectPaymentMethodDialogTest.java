/*
 * Starts the app, opens the payment method dialog for a fixed proceed URL, taps one of its two
 * choices and checks what follows. Tapping time2play loads that URL in the game view. Tapping
 * Google Play, once PlayBilling.install has run, starts an activity for result. After either
 * choice the dialog's fragment is gone.
 */
package com.telrolia.heroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.telrolia.framework.iab.SelectPaymentMethodDialog;
import com.telrolia.host.PlayBilling;

import org.junit.Test;

/** The payment method dialog, opened by a caller, calls the main screen back. */
public class SelectPaymentMethodDialogTest extends AppTestCase {

    /**
     * The last loaded URL is compared with this string exactly, so time2play must load it with its
     * query unchanged.
     */
    private static final String PROCEED_URL =
            "http://portal.example/billing?amount=100&domain=heroes&game_id=7&game_user_id=42&payment_id=9001&description=Gold";

    private SelectPaymentMethodDialog open() {
        return app.openPaymentMethodDialog(PROCEED_URL);
    }

    @Test
    public void time2playLoadsTheProceedUrlInTheGameView() {
        app.start();
        open().getView().findViewById(R.id.select_payment_view_time2play).performClick();
        app.waitMs(0);
        assertEquals(PROCEED_URL, app.lastUrl());
        // No fragment under this tag means the dialog closed after the choice.
        assertNull(app.main.getSupportFragmentManager().findFragmentByTag("SelectPaymentMethodDialog"));
    }

    @Test
    public void googlePlayStartsThePurchaseFlow() {
        PlayBilling.install(app.app);
        app.start();
        open().getView().findViewById(R.id.select_payment_view_googleplay).performClick();
        app.waitMs(0);
        // An activity started for result shows that the purchase flow began.
        assertNotNull(shadowOf(app.main).getNextStartedActivityForResult());
        assertNull(app.main.getSupportFragmentManager().findFragmentByTag("SelectPaymentMethodDialog"));
    }
}
