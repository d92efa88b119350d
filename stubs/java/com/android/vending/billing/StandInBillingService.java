/*
 * Stand-in for Google Play's in-app billing service (the service the Play Store app offers to
 * apps under the intent action com.android.vending.billing.InAppBillingService.BIND), which
 * cannot be had here. It keeps the items each app's user owns in memory, answers the billing API
 * version 3 calls the app makes, and plays Google Play's buy screen: the buy intent it hands out
 * opens that screen, and finishBuyScreen gives the screen's result.
 *
 * It answers unpaid: the buy screen ends without payment (RESULT_CANCELED) until test code calls
 * setPaid(true). Then the buy screen returns the purchase data (JSON) and its signature
 * (SHA1withRSA with a key pair made for this instance, Base64), and the item is owned until it is
 * consumed.
 *
 * A host offers it to the app the way a device would: the package manager resolves the BIND intent
 * (package com.android.vending) to it, and binding to that intent gives this binder (see the host's
 * PlayBilling).
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInBillingService extends IInAppBillingService.Stub {

    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";
    /** Action of the intent that opens the buy screen. */
    public static final String BUY_SCREEN_ACTION = "com.android.vending.billing.PURCHASE";

    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String EXTRA_PACKAGE_NAME = "packageName";
    private static final String EXTRA_SKU = "sku";
    private static final String EXTRA_DEVELOPER_PAYLOAD = "developerPayload";

    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context mContext;
    private final KeyPair mSigningKeys;
    private final List<OwnedItem> mOwnedItems = new ArrayList<OwnedItem>();
    private boolean mPaid;
    private int mOrderCount;

    public StandInBillingService(Context context) {
        mContext = context;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            mSigningKeys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * For test code only: true makes the buy screen end paid.
     */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ITEM_TYPE_INAPP.equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle bundle = new Bundle();
        if (isBillingSupported(apiVersion, packageName, type) != RESULT_OK) {
            bundle.putInt(RESPONSE_CODE, RESULT_BILLING_UNAVAILABLE);
        } else if (findBySku(packageName, sku) != null) {
            bundle.putInt(RESPONSE_CODE, RESULT_ITEM_ALREADY_OWNED);
        } else {
            Intent buyScreen = new Intent(BUY_SCREEN_ACTION).setPackage(PLAY_STORE_PACKAGE)
                    .putExtra(EXTRA_PACKAGE_NAME, packageName)
                    .putExtra(EXTRA_SKU, sku)
                    .putExtra(EXTRA_DEVELOPER_PAYLOAD, developerPayload);
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, buyScreen,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            bundle.putInt(RESPONSE_CODE, RESULT_OK);
            bundle.putParcelable(BUY_INTENT, pendingIntent);
        }
        return bundle;
    }

    /**
     * The user leaves the buy screen opened by buyScreen (an intent from a BUY_INTENT): the result
     * the screen returns to the app. Unpaid it is RESULT_CANCELED; paid it is RESULT_OK with the
     * purchase data and signature, and the item is owned from then on.
     */
    public Instrumentation.ActivityResult finishBuyScreen(Intent buyScreen) {
        Intent data = new Intent();
        if (!mPaid) {
            data.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
        }

        String packageName = buyScreen.getStringExtra(EXTRA_PACKAGE_NAME);
        OwnedItem item = new OwnedItem();
        item.packageName = packageName;
        item.sku = buyScreen.getStringExtra(EXTRA_SKU);
        item.token = UUID.randomUUID().toString();
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "stand-in-order." + (++mOrderCount));
            json.put("packageName", packageName);
            json.put("productId", item.sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", buyScreen.getStringExtra(EXTRA_DEVELOPER_PAYLOAD));
            json.put("purchaseToken", item.token);
            item.purchaseData = json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        item.signature = sign(item.purchaseData);
        mOwnedItems.add(item);

        data.putExtra(RESPONSE_CODE, RESULT_OK);
        data.putExtra(INAPP_PURCHASE_DATA, item.purchaseData);
        data.putExtra(INAPP_DATA_SIGNATURE, item.signature);
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        if (isBillingSupported(apiVersion, packageName, type) != RESULT_OK) {
            bundle.putInt(RESPONSE_CODE, RESULT_BILLING_UNAVAILABLE);
            return bundle;
        }
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> purchaseData = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (OwnedItem item : mOwnedItems) {
            if (item.packageName.equals(packageName)) {
                skus.add(item.sku);
                purchaseData.add(item.purchaseData);
                signatures.add(item.signature);
            }
        }
        bundle.putInt(RESPONSE_CODE, RESULT_OK);
        bundle.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, skus);
        bundle.putStringArrayList(INAPP_PURCHASE_DATA_LIST, purchaseData);
        bundle.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        if (apiVersion < 3) {
            return RESULT_BILLING_UNAVAILABLE;
        }
        for (OwnedItem item : mOwnedItems) {
            if (item.packageName.equals(packageName) && item.token.equals(purchaseToken)) {
                mOwnedItems.remove(item);
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    private OwnedItem findBySku(String packageName, String sku) {
        for (OwnedItem item : mOwnedItems) {
            if (item.packageName.equals(packageName) && item.sku.equals(sku)) {
                return item;
            }
        }
        return null;
    }

    private String sign(String purchaseData) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(mSigningKeys.getPrivate());
            signature.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class OwnedItem {
        String packageName;
        String sku;
        String token;
        String purchaseData;
        String signature;
    }

}
