/*
 * Checked exception under ContainerException that also holds two public string constants.
 */
package com.telrolia.framework.exception;

public class LoadUrlException extends ContainerException {

	public static final String LOG_MESSAGE = "WEB_VIEW_HISTORY_LOG";
	public static final String PING_RESULT = "PING_STATUS";
}
