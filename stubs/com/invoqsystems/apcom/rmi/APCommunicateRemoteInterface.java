/*
 * Part of the stand-in for the com.invoqsystems library, which no registry serves: the remote
 * interface between the stand-in APCommunicate and the stand-in daemon (DaemonStandIn) in stubs/.
 */
package com.invoqsystems.apcom.rmi;

import com.invoqsystems.xml.APXMLException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** The daemon's remote object, bound in its RMI registry; messages travel as APXML text. */
public interface APCommunicateRemoteInterface extends Remote {

    void heartbeat() throws RemoteException;

    /** Queues the message for sending and returns the direct response. */
    String transmit(String message) throws RemoteException, APXMLException;

    /** The oldest queued response for the agent client, or null. */
    String retrieve(String agentClientId) throws RemoteException;

    /** The daemon's Agent / Status message. */
    String status() throws RemoteException;

    void registerCallback(APCommunicateCallback callback) throws RemoteException, APCommunicateCallbackException;

    /** True when a callback was registered for the callback's agent client and is now removed. */
    boolean removeCallback(APCommunicateCallback callback) throws RemoteException;
}
