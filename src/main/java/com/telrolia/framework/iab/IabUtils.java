/*
 * Builds a PaymentRequestData from six named query parameters of a URL string. Any of the three
 * caught parse failures is logged and turns into a null result, so callers must check for null.
 */
package com.telrolia.framework.iab;

import com.telrolia.framework.helpers.TelroliaUtils;
import com.telrolia.framework.helpers.webview.PaymentRequestData;

import de.akquinet.android.androlog.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class IabUtils {
    
    public static PaymentRequestData parseParamsFromUrl(String urlString){
        
        try {
            URL url = new URL(urlString);
            // A parameter missing from the query gives null from Map.get, and that null is passed
            // to PaymentRequestData unchanged.
            Map<String, String> params = TelroliaUtils.getUriParameters(url.getQuery());

            String amount = params.get("amount");
            String domain = params.get("domain");
            String gameId = params.get("game_id");
            String gameUserId = params.get("game_user_id");
            String paymentId = params.get("payment_id");
            String description = params.get("description");
            
            return new PaymentRequestData(amount, domain, gameId, gameUserId, paymentId, description);
            
        } catch (UnsupportedEncodingException e) {
            Log.e("Url parameters are not in UTF8, message: " + e.getMessage());
        } catch (NumberFormatException e){
            Log.e("Amount parameter has bad format, message: " + e.getMessage());
        } catch (MalformedURLException e){
            Log.e("Failed to parse url, message: " + e.getMessage());
        }
        
        // Reached only after a caught exception. Any other runtime exception propagates to the
        // caller.
        return null;
    }

}
