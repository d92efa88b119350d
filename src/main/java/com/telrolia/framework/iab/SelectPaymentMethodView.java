/*
 * Lays out two image buttons, one per payment method, and turns each tap into a
 * PaymentMethodSelectedCallback call carrying the stored proceed URL. Listeners are installed
 * after the generated subclass binds the views. The callback and URL are read only at click time,
 * so both setters must run before the first tap.
 */
package com.telrolia.framework.iab;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName="select_payment_method_view")
public class SelectPaymentMethodView extends RelativeLayout {

    @ViewById(resName="select_payment_view_googleplay")
    ImageButton mGooglePlayPaymentButton;
    
    @ViewById(resName="select_payment_view_time2play")
    ImageButton mTime2PlayPaymentButton;
    
    private PaymentMethodSelectedCallback mPaymentMethodSelectedCallback;
    
    private String mProceedUrl;

    public SelectPaymentMethodView(Context context) {
        super(context);
    }
    
    public void setPaymentSelectedCallback(PaymentMethodSelectedCallback callback){
        mPaymentMethodSelectedCallback = callback;
    }
    
    public void setProceedUrl(String proceedUrl){
        mProceedUrl = proceedUrl;
    }

    /**
     * Runs once the annotated button fields are bound. A tap while no callback has been set throws
     * NullPointerException.
     */
    @AfterViews
    void initCallbacks(){
        
        mGooglePlayPaymentButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mPaymentMethodSelectedCallback.googleplayPaymentSelected(mProceedUrl);
            }
        });
        
        mTime2PlayPaymentButton.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mPaymentMethodSelectedCallback.time2playPaymentSelected(mProceedUrl);
            }
        });
        
    }
    
    /**
     * The dialog implements this interface and forwards each call to its activity.
     */
    public interface PaymentMethodSelectedCallback {
        void googleplayPaymentSelected(String proceedUrl);
        void time2playPaymentSelected(String proceedUrl);
    }
}
