/*
 * Wraps the single IabResult of billing setup, fixed at construction and read through the getter.
 */
package com.telrolia.framework.event;

import com.telrolia.framework.iab.IabResult;

public class IabSetupFinishedEvent {

	private IabResult mIabResult;
	
	public IabSetupFinishedEvent(IabResult iabResult) {
		this.mIabResult = iabResult;
	}

	public IabResult getIabResult() {
		return mIabResult;
	}
	
}
