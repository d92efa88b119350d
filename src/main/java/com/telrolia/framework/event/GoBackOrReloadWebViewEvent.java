/*
 * Carries no data; the type alone is the whole signal.
 */
package com.telrolia.framework.event;

public class GoBackOrReloadWebViewEvent {

}
