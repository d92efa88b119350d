/*
 * Empty marker type; only its class carries meaning.
 */
package com.telrolia.framework.event;

public class ReloadRequestedEvent {

}
