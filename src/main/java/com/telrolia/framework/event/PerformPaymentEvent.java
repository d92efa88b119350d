/*
 * Carries one URL, stored at construction and returned by getProceedUrl.
 */
package com.telrolia.framework.event;

public class PerformPaymentEvent {
	
	private String mProceedUrl;
	
	public PerformPaymentEvent(String url) {
		mProceedUrl = url;
	}

	public String getProceedUrl() {
		return mProceedUrl;
	}

}
