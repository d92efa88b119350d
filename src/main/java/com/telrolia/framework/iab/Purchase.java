package com.telrolia.framework.iab;

import com.telrolia.framework.helpers.webview.PaymentRequestData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item bought on Google Play, or asked for: its sku is "gold_" + the payment request's amount.
 * A bought item carries Google Play's purchase data (JSON) and signature, which are sent to the
 * verification server, and its purchase token, which consumes it. The payment request it was
 * bought for travels in the purchase data as the developer payload, so purchases still owned at
 * the next start can be verified too.
 */
public class Purchase {

    static final String SKU_PREFIX = "gold_";

    private final String mSku;
    private final String mOriginalJson;
    private final String mSignature;
    private final String mToken;
    private final PaymentRequestData mPaymentRequest;

    private Purchase(String sku, String originalJson, String signature, String token,
            PaymentRequestData paymentRequest) {
        mSku = sku;
        mOriginalJson = originalJson;
        mSignature = signature;
        mToken = token;
        mPaymentRequest = paymentRequest;
    }

    /**
     * An item not bought (yet): only its sku and payment request are known.
     */
    static Purchase forSku(String sku, PaymentRequestData paymentRequest) {
        return new Purchase(sku, null, null, null, paymentRequest);
    }

    /**
     * A bought item, from the purchase data and signature Google Play returned.
     */
    static Purchase fromPurchaseData(String purchaseData, String signature) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);
        JSONObject payload = new JSONObject(json.getString("developerPayload"));
        PaymentRequestData paymentRequest = new PaymentRequestData(
                payload.optString(PaymentRequestData.URL_PARAM_AMOUNT, null),
                payload.optString(PaymentRequestData.URL_PARAM_DOMAIN, null),
                payload.optString(PaymentRequestData.URL_PARAM_GAME_ID, null),
                payload.optString(PaymentRequestData.URL_PARAM_GAME_USER_ID, null),
                payload.optString(PaymentRequestData.URL_PARAM_PAYMENT_ID, null),
                payload.optString(PaymentRequestData.URL_PARAM_DESCRIPTION, null));
        return new Purchase(json.getString("productId"), purchaseData, signature,
                json.getString("purchaseToken"), paymentRequest);
    }

    static String skuFor(PaymentRequestData paymentRequest) {
        return SKU_PREFIX + paymentRequest.getAmount();
    }

    /**
     * The developer payload given to Google Play with a purchase: the payment request as JSON.
     */
    static String developerPayloadFor(PaymentRequestData paymentRequest) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(PaymentRequestData.URL_PARAM_AMOUNT, paymentRequest.getAmount());
            payload.put(PaymentRequestData.URL_PARAM_DOMAIN, paymentRequest.getDomain());
            payload.put(PaymentRequestData.URL_PARAM_GAME_ID, paymentRequest.getGameId());
            payload.put(PaymentRequestData.URL_PARAM_GAME_USER_ID, paymentRequest.getGameUserId());
            payload.put(PaymentRequestData.URL_PARAM_PAYMENT_ID, paymentRequest.getPaymentId());
            payload.put(PaymentRequestData.URL_PARAM_DESCRIPTION, paymentRequest.getDescription());
            return payload.toString();
        } catch (JSONException e) {
            // only thrown for a null key
            throw new IllegalStateException(e);
        }
    }

    public String getSku() {
        return mSku;
    }

    String getOriginalJson() {
        return mOriginalJson;
    }

    String getSignature() {
        return mSignature;
    }

    String getToken() {
        return mToken;
    }

    PaymentRequestData getPaymentRequest() {
        return mPaymentRequest;
    }

    @Override
    public String toString() {
        return "Purchase(" + mSku + "): " + (mOriginalJson != null ? mOriginalJson : "not bought");
    }

}
