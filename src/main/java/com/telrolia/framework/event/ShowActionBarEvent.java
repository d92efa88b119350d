/*
 * Has no state; its type is the only information it carries.
 */
package com.telrolia.framework.event;

public class ShowActionBarEvent {

}
