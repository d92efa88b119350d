/*
 * Holds no fields; receiving an instance is the entire message.
 */
package com.telrolia.framework.event;

public class HideActionBarEvent {

}
