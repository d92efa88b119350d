/*
 * Sends a Google Play purchase, together with its payment request fields, to a billing server and
 * reports the outcome through VerifyPurchaseCallback. postVerifyPurchaseRequest builds the
 * parameter map, signs it with an MD5 digest over the key-sorted pairs plus a secret key, and
 * fires an asynchronous GET whose reply goes to processResponse. A success reply is accepted only
 * when its own signature matches one recomputed by verifySignature. That check reads the static
 * key set by postVerifyPurchaseRequest.
 */
package com.telrolia.framework.iab;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telrolia.framework.helpers.TelroliaUtils;
import com.telrolia.framework.helpers.webview.PaymentRequestData;

import de.akquinet.android.androlog.Log;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteSecurity {

    private static final String SEED = "YOUR_XOR_SEED";

    private static final int REQUEST_REFERAL_TIMEOUT = 30*1000;

    /**
     * Written on every postVerifyPurchaseRequest call and read later by verifySignature when a
     * reply arrives, so it must be set before any response is processed.
     */
    private static String sSuperSecretKey;

    private static final String PARAM_GOOGLE_PLAY_SIGNATURE = "gps";
    private static final String PARAM_PURCHASE_DATA = "pd";
    private static final String PARAM_STATUS = "status";
    private static final String PARAM_DESCRIPTION = "description";
    private static final String PARAM_ORDER_ID = "orderId";
    private static final String PARAM_T2P_SIG = "sig";

    private static final String PARAM_STATUS_SUCCESS = "success";

    private static final String T2P_BILLING_API_URL = "http://billing.example/googleplay_billing";

    public static void postVerifyPurchaseRequest(Context context, String purchaseData, String purchaseSignature,
            String xordSuperSecretKey,
            PaymentRequestData paymentRequest, VerifyPurchaseCallback callback){

        // Purchase data and signature are Base64-encoded before signing, so the digest covers the
        // encoded forms. getBytes uses the platform default charset.
        Map<String, String> map = TelroliaUtils.mapWith("amount", paymentRequest.getAmount(),
                "domain", paymentRequest.getDomain(),
                "game_id", paymentRequest.getGameId(),
                "game_user_id", paymentRequest.getGameUserId(),
                "payment_id", paymentRequest.getPaymentId(),
                PARAM_DESCRIPTION, paymentRequest.getDescription(),
                PARAM_PURCHASE_DATA, Base64.encode(purchaseData.getBytes()),
                PARAM_GOOGLE_PLAY_SIGNATURE, Base64.encode(purchaseSignature.getBytes()));

        // The key arrives XOR-encoded and is decoded with SEED. It is stored statically so that
        // the asynchronous reply can be verified with it.
        sSuperSecretKey = StringXORer.decode(xordSuperSecretKey, SEED);

        // Signing happens before the description is URL-encoded below. The signed value is
        // therefore the raw description, while the query carries the encoded one.
        String md5Signature = createSignature(map, sSuperSecretKey);
        map.put(PARAM_T2P_SIG, md5Signature);

        String descriptionUrlEncoded = TelroliaUtils.getUrlEncodedString(map.get(PARAM_DESCRIPTION));
        map.put(PARAM_DESCRIPTION, descriptionUrlEncoded);

        // Only the description is URL-encoded. All other values enter the query exactly as they
        // are in the map.
        String parameters = combineParameters(map);

        postRequest(context, T2P_BILLING_API_URL, parameters, callback);
    }

    /**
     * The TreeMap orders entries by key, so the digest does not depend on the caller's map order.
     * Pairs are concatenated with no separator between them, and the key is appended last.
     * Example: {status=success, orderId=42} with key K hashes "orderId=42status=successK". A null
     * value is appended as the text "null".
     */
    static String createSignature(Map<String, String> map, String superSecredKey) {

        Map<String, String> sortedMap = new TreeMap<String, String>(map);

        StringBuilder sb = new StringBuilder();
        for(Map.Entry<String, String> entry : sortedMap.entrySet()){
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append(superSecredKey);

        return Md5.calculate(sb.toString());
    }

    /**
     * Appends "k=v&" for each entry in the map's own iteration order, then deletes the trailing
     * '&'. The map must hold at least one entry, because on an empty map deleteCharAt(-1) throws
     * StringIndexOutOfBoundsException.
     */
    static String combineParameters(Map<String, String> map) {

        StringBuilder sb = new StringBuilder();
        for(Map.Entry<String, String> entry : map.entrySet()){
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        sb.deleteCharAt(sb.length()-1);

        return sb.toString();
    }

    static void postRequest(Context context, String url,
            String parameters, final VerifyPurchaseCallback callback) {
        Log.e(parameters);

        url = new StringBuilder(url).append("?").append(parameters).toString();

        AjaxCallback<JSONObject> ajaxCallback = new AjaxCallback<JSONObject>(){

            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                processResponse(callback, object, status);
            }

        };
        ajaxCallback.url(url).type(JSONObject.class).timeout(REQUEST_REFERAL_TIMEOUT);
        TelroliaUtils.syncCookies(context, ajaxCallback);

        AQuery aq = new AQuery(context);
        aq.ajax(ajaxCallback);
    }

    /**
     * A null JSON body counts as a connection failure. Otherwise the status field is read before
     * the HTTP code is checked, so a body missing it reports a verify failure even for non-200
     * codes. With code 200, a status of "success" in any letter case goes to parseSuccessResponse
     * and any other value goes to parseFailedResponse.
     */
    static void processResponse(VerifyPurchaseCallback callback, JSONObject json, AjaxStatus status){

        if(json == null){
            Log.e("JSON returned from server is null, error: " + status.getError());
            callback.failedToConnectToServer("Returned JSON is null");
        } else {
            try {
                String transactionStatusField = json.getString(PARAM_STATUS);

                if(200 == status.getCode()){ 

                    if(PARAM_STATUS_SUCCESS.equalsIgnoreCase(transactionStatusField)){ 
                        parseSuccessResponse(json, callback);
                    } else {
                        parseFailedResponse(json, callback);
                    }

                } else {

                    Log.e("Response returned with status code " + status.getCode());
                    callback.failedToConnectToServer("Failed to connect to server, status code " + status.getCode());
                }
            } catch (JSONException e) {
                Log.e("Failed to parse response JSON");
                callback.purchaseVerifyFailed("Failed to parse response JSON");
            } 
        }
    }

    /**
     * Even a success status is rejected unless orderId, status and sig are all present and sig
     * matches the locally recomputed signature.
     */
    private static void parseSuccessResponse(JSONObject json,
            VerifyPurchaseCallback callback) {

        try {
            String transactionStatusField = json.getString(PARAM_STATUS);
            String transactionIdField = json.getString(PARAM_ORDER_ID);
            String sigField = json.getString(PARAM_T2P_SIG);

            if(verifySignature(transactionIdField, transactionStatusField, sigField)){
                callback.purchaseVerified();
            } else {
                callback.purchaseVerifyFailed("Respose signature verification failed"); 
            }
        } catch (JSONException e) {
            callback.purchaseVerifyFailed("Failed to parse success JSON response"); 
        }
    }

    private static void parseFailedResponse(JSONObject json,
            VerifyPurchaseCallback callback) {
        try {
            String description = json.getString(PARAM_DESCRIPTION);
            callback.purchaseVerifyFailed("Failed to verify transaction on server, error: " + description); 
        } catch (JSONException e) {
            callback.purchaseVerifyFailed("Failed to parse error JSON response"); 
        }
    }

    /**
     * Recomputes the signature over only orderId and status with the stored key. For example,
     * orderId=7, status=success and key K give the MD5 of "orderId=7status=successK".
     */
    static boolean verifySignature(String transactionId, String status, String responseSig) {

        Map<String, String> map = TelroliaUtils.mapWith(PARAM_ORDER_ID, transactionId, 
                                                     PARAM_STATUS, status);
        String calculatedSig = createSignature(map, sSuperSecretKey);

        return responseSig.equals(calculatedSig);
    }


    /**
     * Exactly one of these methods is called for each response that processResponse handles.
     */
    public interface VerifyPurchaseCallback {
        void purchaseVerified();
        void purchaseVerifyFailed(String error);
        void failedToConnectToServer(String error);
    }

}
