/*
 * Stand-in for the com.invoqsystems library's APCommunicateException, which no registry serves: a small working
 * replacement written from Adapter's calls.
 */
package com.invoqsystems.apcom.rmi;

/** Thrown when the daemon cannot be reached or does not answer. */
public class APCommunicateException extends Exception {

    public APCommunicateException(String message) {
        super(message);
    }
}
