/*
 * Checked exception with no fields or messages, told apart only by its type.
 */
package com.telrolia.framework.exception;

public class IABSetUpCheckException extends ContainerException {

}
