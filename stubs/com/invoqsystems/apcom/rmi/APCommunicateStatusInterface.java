/*
 * Stand-in for the com.invoqsystems library's APCommunicateStatusInterface, which no registry serves: a small working
 * replacement written from Adapter's calls.
 */
package com.invoqsystems.apcom.rmi;

/** Receives the connection status, one of the STATUS_ constants of APCommunicate. */
public interface APCommunicateStatusInterface {

    void updateConnectionStatus(String status);
}
