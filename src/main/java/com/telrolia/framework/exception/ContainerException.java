/*
 * Abstract checked exception base, so one catch covers IABSetUpCheckException and
 * LoadUrlException.
 */
package com.telrolia.framework.exception;

public abstract class ContainerException extends Exception {

}
