/*
 * Holds the outcome of consuming one purchase: its IabResult, the Purchase, and whether the
 * consume came from recovery. All three are set once in the constructor and only read afterward.
 */
package com.telrolia.framework.event;

import com.telrolia.framework.iab.IabResult;
import com.telrolia.framework.iab.Purchase;

public class ConsumeFinishedEvent {

	private IabResult mResult;
	private Purchase mPurchase;
	private boolean mIsRecovery;

	public ConsumeFinishedEvent(IabResult result, Purchase purchase,
			boolean isRecovery) {
		mResult = result;
		mPurchase = purchase;
		mIsRecovery = isRecovery;
	}

	public IabResult getResult() {
		return mResult;
	}

	public Purchase getPurchase() {
		return mPurchase;
	}

	public boolean isRecovery() {
		return mIsRecovery;
	}

}
