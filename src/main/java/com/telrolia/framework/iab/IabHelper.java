/*
 * Keeps the bound billing service and a setup flag that gates the service calls. startSetup must
 * run first. Until its support check succeeds, launchPurchaseFlow and both consume paths post a
 * -1010 result instead of calling the service. A purchase flow spans two calls: launchPurchaseFlow
 * stores the payment request and request code, and handleActivityResult matches and clears them,
 * rebuilding the asked-for purchase for failure events. Verification goes to RemoteSecurity and
 * returns through a callback. Consumption calls the service directly and posts its event before
 * returning.
 */
package com.telrolia.framework.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.telrolia.framework.event.ConsumeFinishedEvent;
import com.telrolia.framework.event.IabPurchaseFinishedEvent;
import com.telrolia.framework.event.IabSetupFinishedEvent;
import com.telrolia.framework.event.QueryInventoryFinishedEvent;
import com.telrolia.framework.event.VerifyFinishedEvent;
import com.telrolia.framework.exception.IABSetUpCheckException;
import com.telrolia.framework.helpers.webview.PaymentRequestData;
import com.telrolia.framework.iab.RemoteSecurity.VerifyPurchaseCallback;

import de.akquinet.android.androlog.Log;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Buys, verifies and consumes "gold_" + amount items through Google Play's in-app billing service
 * (billing API version 3), bound the way an app binds it on a device. Every outcome is posted on
 * the EventBus: IabSetupFinishedEvent after setup, then on success QueryInventoryFinishedEvent with
 * the purchases still owned; IabPurchaseFinishedEvent for a purchase flow; VerifyFinishedEvent for
 * each verification by the billing server (RemoteSecurity); ConsumeFinishedEvent for each
 * consumption (isRecovery for the already-owned recovery). Calls to the service run on the calling
 * thread (the UI thread).
 */
public class IabHelper {

    // Google Play's response codes
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Codes 1 to 8 come back from the service in RESPONSE_CODE or from isBillingSupported and
     * consumePurchase; IabResult treats only 0 as success.
     */
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    // this helper's own response codes
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;
    static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    static final int IABHELPER_FAILED_TO_CONNECT_TO_SERVER = -1009;
    /**
     * Posted both when setup has not succeeded and when consume gets a purchase with no token.
     */
    static final int IABHELPER_SETUP_CHECK_FAILED = -1010;

    private static final String TAG = "IabHelper";

    private static final String BILLING_SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String BILLING_SERVICE_PACKAGE = "com.android.vending";
    /**
     * Passed with every service call; setup fails when isBillingSupported answers anything but 0
     * for this version.
     */
    private static final int API_VERSION = 3;
    /**
     * Only managed in-app items are checked, bought and listed; subscriptions are never queried.
     */
    private static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Keys the billing service uses in the Bundles and Intents it returns.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    /**
     * Used for the package name sent with each service call, the package manager lookup, the
     * binding and the verification requests.
     */
    private final Context mContext;
    private final String mKey;
    private boolean mDebugLog;

    /**
     * Null until the binding connects, and null again after a disconnect.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * True only between a successful support check and a service disconnect.
     */
    private boolean mSetupDone;

    /** The payment request of the purchase flow waiting for the buy screen's result, if any. */
    private PaymentRequestData mPurchaseRequest;
    /**
     * Meaningful only while mPurchaseRequest is non-null; it is not reset when a flow ends.
     */
    private int mPurchaseRequestCode;

    /**
     * @param key the billing key the verification requests are signed with (prefs_ss_key)
     */
    public IabHelper(Context context, String key) {
        mContext = context;
        mKey = key;
    }

    /**
     * Gates only logDebug output; the warning in recoverFromItemAlreadyOwnedError is logged either
     * way.
     */
    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds Google Play's billing service when the device offers it and checks that it supports
     * in-app items. Posts IabSetupFinishedEvent (BILLING_UNAVAILABLE without the service), then on
     * success queries the owned items.
     */
    public void startSetup() {
        logDebug("Starting in-app billing setup.");
        // Restricting the intent to Google Play's package means only its billing service can
        // resolve and be bound.
        Intent serviceIntent = new Intent(BILLING_SERVICE_ACTION).setPackage(BILLING_SERVICE_PACKAGE);
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
        // With no service resolving the intent, nothing is bound and the only event is the setup
        // event with code 3.
        if (services == null || services.isEmpty()) {
            setupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }

        mServiceConn = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                logDebug("Billing service connected.");
                // asInterface wraps the binder in a proxy; every later call through mService is a
                // cross-process call that may throw RemoteException.
                mService = IInAppBillingService.Stub.asInterface(service);
                // ServiceConnection callbacks arrive on the main thread, so the support check and
                // the owned-items query that follows both run there.
                checkBillingSupported();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                mService = null;
                // If the system restores the binding later, onServiceConnected runs again and
                // repeats the support check, the setup event and the owned-items query.
                mSetupDone = false;
            }
        };
        // the application context: the binding outlives the activity that created the helper
        if (!mContext.getApplicationContext().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // When bindService returns false the connection callbacks never run, so this is the
            // only setup event posted.
            setupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Could not bind the billing service."));
        }
    }

    private void checkBillingSupported() {
        int response;
        try {
            response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
        } catch (RemoteException e) {
            setupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while checking for billing support."));
            return;
        }
        if (response != BILLING_RESPONSE_RESULT_OK) {
            // The service's own answer, for example 3 for billing unavailable, becomes the setup
            // result code.
            setupFinished(new IabResult(response, "In-app billing version 3 is not supported."));
            return;
        }

        // Set before the event is posted, so a subscriber reacting to the setup event can already
        // buy or consume.
        mSetupDone = true;
        setupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));

        List<Purchase> purchases = new ArrayList<Purchase>();
        IabResult result = queryPurchases(purchases);
        // A failed query leaves setup done but posts a null inventory, so subscribers must check
        // the result before reading it.
        post(new QueryInventoryFinishedEvent(result, result.isSuccess() ? new Inventory(purchases) : null));
    }

    private void setupFinished(IabResult result) {
        logDebug("Setup finished: " + result);
        post(new IabSetupFinishedEvent(result));
    }

    /**
     * Asks Google Play for the buy screen of "gold_" + amount and opens it from the activity with
     * the request code; the activity hands the screen's result to handleActivityResult. The
     * payment request goes along as the developer payload.
     */
    public void launchPurchaseFlow(Activity activity, PaymentRequestData paymentRequest, int requestCode) {
        // For an amount of "100" the sku is gold_100.
        String sku = Purchase.skuFor(paymentRequest);
        // This purchase has only the sku and request, no data or token; every failure event of
        // this flow carries it.
        Purchase asked = Purchase.forSku(sku, paymentRequest);
        logDebug("Launching purchase flow for " + sku);
        try {
            // Throws before the service is touched when setup has not succeeded, leading to a
            // -1010 purchase event.
            checkSetupDone();
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, Purchase.developerPayloadFor(paymentRequest));
            // A refusal such as 7, item already owned, ends the flow here with that code;
            // recoverFromItemAlreadyOwnedError can then consume the owned item.
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                purchaseFinished(new IabResult(response, "Unable to buy " + sku + "."), asked);
                return;
            }
            PendingIntent buyIntent = buyIntentBundle.getParcelable(BUY_INTENT);
            // Stored only once Google Play returns a buy intent, so handleActivityResult ignores
            // results of flows that never reached the buy screen.
            mPurchaseRequest = paymentRequest;
            mPurchaseRequestCode = requestCode;
            // The empty fill-in Intent and zero flags leave the buy intent unchanged; the screen's
            // result goes to the activity's onActivityResult with requestCode.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IABSetUpCheckException e) {
            purchaseFinished(new IabResult(IABHELPER_SETUP_CHECK_FAILED, "In-app billing is not set up."), asked);
        } catch (RemoteException e) {
            purchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting the purchase flow."), asked);
        } catch (SendIntentException e) {
            // The screen never opened, so no result will come; clearing the request makes
            // handleActivityResult ignore this request code.
            mPurchaseRequest = null;
            purchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to open the buy screen."), asked);
        }
    }

    /**
     * Takes the buy screen's result (request code of the running purchase flow) and posts
     * IabPurchaseFinishedEvent. Returns false for other results.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks are needed because mPurchaseRequestCode keeps the value of earlier flows.
        if (mPurchaseRequest == null || requestCode != mPurchaseRequestCode) {
            return false;
        }
        PaymentRequestData paymentRequest = mPurchaseRequest;
        // Cleared before any event is posted, so a second result for the same flow returns false.
        mPurchaseRequest = null;
        Purchase asked = Purchase.forSku(Purchase.skuFor(paymentRequest), paymentRequest);

        if (resultCode == Activity.RESULT_CANCELED) {
            purchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User cancelled the purchase."), asked);
        } else if (resultCode != Activity.RESULT_OK) {
            purchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown buy screen result code " + resultCode + "."), asked);
        } else if (data == null) {
            purchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No data in the buy screen's result."), asked);
        } else {
            // A missing response code counts as 0, so such a result is then judged by whether
            // purchase data and signature are present.
            int response = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(INAPP_DATA_SIGNATURE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                purchaseFinished(new IabResult(response, "Problem purchasing " + asked.getSku() + "."), asked);
            } else if (purchaseData == null || signature == null) {
                purchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                        "No purchase data or signature in the buy screen's result."), asked);
            } else {
                try {
                    // The reported purchase is built from Google Play's JSON, so its sku, token
                    // and payment request come from that data, not from the stored request.
                    purchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful."),
                            Purchase.fromPurchaseData(purchaseData, signature));
                } catch (JSONException e) {
                    purchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), asked);
                }
            }
        }
        // True for every matched result, success or failure, because an event was posted for it.
        return true;
    }

    private void purchaseFinished(IabResult result, Purchase purchase) {
        logDebug("Purchase finished: " + result);
        post(new IabPurchaseFinishedEvent(result, purchase));
    }

    /**
     * True when the payment URL gives what a purchase needs: the amount (the sku) and the
     * description (the verification request encodes it).
     */
    public boolean canProcessPaymentUrl(String url) {
        // IabUtils.parseParamsFromUrl needs a query string
        if (Uri.parse(url).getQuery() == null) {
            return false;
        }
        // A null request, an empty amount or a null description rejects the URL; an empty
        // description still passes.
        PaymentRequestData paymentRequest = IabUtils.parseParamsFromUrl(url);
        return paymentRequest != null && !TextUtils.isEmpty(paymentRequest.getAmount())
                && paymentRequest.getDescription() != null;
    }

    /**
     * Sends the purchase to the billing server (RemoteSecurity) and posts VerifyFinishedEvent:
     * 0 verified, -1003 refused, -1009 server not reached.
     */
    public void verify(final Purchase purchase) {
        logDebug("Verifying " + purchase);
        // Each callback branch posts one VerifyFinishedEvent for this purchase; codes 0, -1003 and
        // -1009 map to verified, refused and server not reached.
        RemoteSecurity.postVerifyPurchaseRequest(mContext, purchase.getOriginalJson(), purchase.getSignature(),
                mKey, purchase.getPaymentRequest(), new VerifyPurchaseCallback() {

                    @Override
                    public void purchaseVerified() {
                        verifyFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase verified."), purchase);
                    }

                    @Override
                    public void purchaseVerifyFailed(String error) {
                        verifyFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, error), purchase);
                    }

                    @Override
                    public void failedToConnectToServer(String error) {
                        verifyFinished(new IabResult(IABHELPER_FAILED_TO_CONNECT_TO_SERVER, error), purchase);
                    }
                });
    }

    private void verifyFinished(IabResult result, Purchase purchase) {
        logDebug("Verification finished: " + result);
        post(new VerifyFinishedEvent(result, purchase));
    }

    public void verifyAsync(List<Purchase> purchases) {
        // One verification request and one event per purchase; an empty list sends and posts
        // nothing.
        for (Purchase purchase : purchases) {
            verify(purchase);
        }
    }

    /**
     * Consumes the purchase on Google Play and posts ConsumeFinishedEvent; -1010 when billing is
     * not set up or the purchase was never bought (no purchase token).
     */
    public void consumeAsync(Purchase purchase) {
        consume(purchase, false);
    }

    /**
     * After ITEM_ALREADY_OWNED (7): consumes the owned purchase of that sku, posting
     * ConsumeFinishedEvent with isRecovery.
     */
    public void recoverFromItemAlreadyOwnedError(String sku) {
        // Without setup, or without a match among the owned items, this purchase keeps a null
        // token, so consume posts -1010 with isRecovery set.
        Purchase owned = Purchase.forSku(sku, null);
        if (mSetupDone) {
            List<Purchase> purchases = new ArrayList<Purchase>();
            IabResult result = queryPurchases(purchases);
            // A failed query is only logged; items parsed before a JSON failure stay in the list
            // and are still searched below.
            if (result.isFailure()) {
                Log.w(TAG, "Recovery of " + sku + " could not list the owned items: " + result);
            }
            // If several owned items share the sku, the last one in the list is the one consumed.
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals(sku)) {
                    owned = purchase;
                }
            }
        }
        consume(owned, true);
    }

    private void consume(Purchase purchase, boolean isRecovery) {
        IabResult result;
        try {
            checkSetupDone();
            // A purchase made by forSku has no token; it is reported with the same -1010 as
            // missing setup.
            if (purchase.getToken() == null) {
                throw new IABSetUpCheckException();
            }
            // A consumed item leaves Google Play's owned list, so the same sku can be bought
            // again.
            int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
            if (response == BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(response, "Consumed " + purchase.getSku() + ".");
            } else {
                result = new IabResult(response, "Error consuming " + purchase.getSku() + ".");
            }
        } catch (IABSetUpCheckException e) {
            result = new IabResult(IABHELPER_SETUP_CHECK_FAILED,
                    "In-app billing is not set up or " + purchase.getSku() + " is not owned.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while consuming " + purchase.getSku() + ".");
        }
        logDebug("Consumption finished: " + result);
        post(new ConsumeFinishedEvent(result, purchase, isRecovery));
    }

    /**
     * Adds the owned in-app items to purchases.
     */
    private IabResult queryPurchases(List<Purchase> purchases) {
        try {
            // The null continuation token asks for the first page of owned items; no later page is
            // requested.
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
            int response = owned.getInt(RESPONSE_CODE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error querying owned items.");
            }
            List<String> purchaseDataList = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
            List<String> signatureList = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
            // The two lists are read as parallel: signature i belongs to purchase data i.
            for (int i = 0; i < purchaseDataList.size(); i++) {
                // A malformed entry ends the loop with -1002; the purchases added before it stay
                // in the caller's list.
                purchases.add(Purchase.fromPurchaseData(purchaseDataList.get(i), signatureList.get(i)));
            }
            return new IabResult(BILLING_RESPONSE_RESULT_OK, "Owned items: " + purchases.size() + ".");
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while querying owned items.");
        } catch (JSONException e) {
            return new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
        }
    }

    private void checkSetupDone() throws IABSetUpCheckException {
        // False before the support check succeeds and again after the service disconnects.
        if (!mSetupDone) {
            throw new IABSetUpCheckException();
        }
    }

    private void post(Object event) {
        // Uses EventBus's default instance; on which thread each subscriber runs is set by that
        // subscriber's registration.
        EventBus.getDefault().post(event);
    }

    private void logDebug(String message) {
        if (mDebugLog) {
            Log.d(TAG, message);
        }
    }

    /**
     * Used by IabResult.toString. Codes 1 and -1005 share a text, but 1 comes from Google Play and
     * -1005 from the buy screen's RESULT_CANCELED.
     */
    public static String getResponseDesc(int code) {
        switch (code) {
        case BILLING_RESPONSE_RESULT_OK:
            return "OK";
        case BILLING_RESPONSE_RESULT_USER_CANCELED:
            return "User cancelled";
        case BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE:
            return "Service unavailable";
        case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
            return "Billing unavailable";
        case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
            return "Item unavailable";
        case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
            return "Developer error";
        case BILLING_RESPONSE_RESULT_ERROR:
            return "Error";
        case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
            return "Item already owned";
        case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
            return "Item not owned";
        case IABHELPER_REMOTE_EXCEPTION:
            return "Remote exception";
        case IABHELPER_BAD_RESPONSE:
            return "Bad response";
        case IABHELPER_VERIFICATION_FAILED:
            return "Purchase verification refused";
        case IABHELPER_SEND_INTENT_FAILED:
            return "Could not open the buy screen";
        case IABHELPER_USER_CANCELLED:
            return "User cancelled";
        case IABHELPER_UNKNOWN_PURCHASE_RESPONSE:
            return "Unknown purchase response";
        case IABHELPER_FAILED_TO_CONNECT_TO_SERVER:
            return "Could not reach the verification server";
        case IABHELPER_SETUP_CHECK_FAILED:
            return "In-app billing setup check failed";
        default:
            // For example, code -1007 gives "Unknown response code -1007".
            return "Unknown response code " + code;
        }
    }

}
