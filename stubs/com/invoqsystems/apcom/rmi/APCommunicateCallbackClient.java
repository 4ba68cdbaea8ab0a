/*
 * Stand-in for the com.invoqsystems library's APCommunicateCallbackClient, which no registry
 * serves: a small working replacement written from Adapter's calls.
 */
package com.invoqsystems.apcom.rmi;

import java.awt.EventQueue;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

/**
 * The remote object the daemon calls for one agent client. It is bound under bindName in the RMI
 * registry on registryPort of this machine and hands each call on to its target on the Swing
 * event thread.
 */
public class APCommunicateCallbackClient extends UnicastRemoteObject implements APCommunicateCallbackEventInterface {

    /** The registries this process created, by port. */
    private static final Hashtable registries = new Hashtable();

    private final APCommunicateCallbackEventInterface target;

    /**
     * @param createRegistry create the registry on registryPort unless this process already has
     *                       one there; otherwise use the registry that runs on that port
     */
    public APCommunicateCallbackClient(APCommunicateCallbackEventInterface target, String bindName, int registryPort,
                                       boolean createRegistry) throws RemoteException, APCommunicateCallbackException {
        this.target = target;
        try {
            registry(registryPort, createRegistry).rebind(bindName, this);
        } catch (RemoteException ex) {
            unexportObject(this, true);
            throw new APCommunicateCallbackException("cannot bind " + bindName + " on port " + registryPort + ": " + ex);
        }
    }

    private static Registry registry(int port, boolean create) throws RemoteException {
        synchronized (registries) {
            Registry registry = (Registry) registries.get(port);
            if (registry == null && create) {
                registry = LocateRegistry.createRegistry(port);
                registries.put(port, registry);
            }
            return registry != null ? registry : LocateRegistry.getRegistry(port);
        }
    }

    public void heartbeat() {
        forward(target::heartbeat);
    }

    public void submitMessage(String message) {
        forward(() -> target.submitMessage(message));
    }

    public void callbackRemoved(int code) {
        forward(() -> target.callbackRemoved(code));
    }

    private interface Event {
        void send() throws RemoteException;
    }

    private static void forward(Event event) {
        EventQueue.invokeLater(() -> {
            try {
                event.send();
            } catch (RemoteException ex) {
                // the target is a local object: it does not throw
            }
        });
    }
}
