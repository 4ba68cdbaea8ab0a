/*
 * Stand-in for the com.invoqsystems library's APCommunicateCallbackException, which no registry serves: a small working
 * replacement written from Adapter's calls.
 */
package com.invoqsystems.apcom.rmi;

/** Thrown when a callback cannot be bound, or the daemon cannot reach it. */
public class APCommunicateCallbackException extends APCommunicateException {

    public APCommunicateCallbackException(String message) {
        super(message);
    }
}
