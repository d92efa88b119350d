/*
 * Shows SelectPaymentMethodView as an untitled dialog, relays the payment button the user taps to
 * the hosting activity, and then dismisses itself. The proceed URL arrives as a fragment argument
 * and is handed to the view, which passes it back unchanged in the callback. onAttach captures the
 * activity as the callback target, and a tap forwards to it.
 */
package com.telrolia.framework.iab;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telrolia.framework.iab.SelectPaymentMethodView.PaymentMethodSelectedCallback;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class SelectPaymentMethodDialog extends DialogFragment implements
PaymentMethodSelectedCallback {

    private SelectPaymentMethodView mView;
    private PaymentMethodSelectedCallback mPaymentSelectedCallback;

    @FragmentArg
    String mProceedUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // SelectPaymentMethodView_ is the AndroidAnnotations-generated subclass that inflates the
        // layout and binds the buttons.
        mView = SelectPaymentMethodView_.build(getActivity());
        mView.setPaymentSelectedCallback(this);
        mView.setProceedUrl(mProceedUrl);

        // requestFeature must run before the dialog window's content is added, which is why it is
        // called here in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Attaching to an activity that does not implement PaymentMethodSelectedCallback fails
            // at once with a ClassCastException.
            mPaymentSelectedCallback = (PaymentMethodSelectedCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    @Override
    public void googleplayPaymentSelected(String proceedUrl) {
        mPaymentSelectedCallback.googleplayPaymentSelected(proceedUrl);
        dismiss();
    }

    @Override
    public void time2playPaymentSelected(String proceedUrl) {
        mPaymentSelectedCallback.time2playPaymentSelected(proceedUrl);
        dismiss();
    }
    
    
}
