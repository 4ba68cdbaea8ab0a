/*
 * Stand-in for the com.invoqsystems library's APCommunicateCallbackEventInterface, which no registry serves: a small working
 * replacement written from Adapter's calls.
 */
package com.invoqsystems.apcom.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** What the daemon calls on a registered agent client callback. */
public interface APCommunicateCallbackEventInterface extends Remote {

    void heartbeat() throws RemoteException;

    /** A response for the agent client, as APXML text. */
    void submitMessage(String message) throws RemoteException;

    /** The daemon has removed the callback; code 0 means on the client's request. */
    void callbackRemoved(int code) throws RemoteException;
}
