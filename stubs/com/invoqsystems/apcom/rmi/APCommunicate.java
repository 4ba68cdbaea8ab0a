/*
 * Stand-in for the com.invoqsystems library's APCommunicate, which no registry serves: a small
 * working replacement written from Adapter's calls.
 */
package com.invoqsystems.apcom.rmi;

import com.invoqsystems.apcom.APMessage;
import com.invoqsystems.xml.APXMLException;

import java.awt.EventQueue;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * An RMI connection to the daemon bound as rmi://host:port/service. It heartbeats the daemon and,
 * while the monitor is on, fetches the daemon's status message every interval. Status changes and
 * status messages reach the listeners on the Swing event thread.
 */
public class APCommunicate {

    public static final String STATUS_NOT_CONNECTED = "Not Connected";
    public static final String STATUS_CONNECTING = "Connecting";
    public static final String STATUS_CONNECTED = "Connected";
    public static final String STATUS_DISCONNECTING = "Disconnecting";
    public static final String STATUS_HEARTBEAT = "Heartbeat";
    public static final String STATUS_HEARTBEAT_RESPONSE = "Heartbeat Response";
    public static final String STATUS_HEARTBEAT_SUCCESS = "Heartbeat Success";

    /** Seconds between two heartbeats. */
    public static final int HEARTBEAT_INTERVAL = 3;

    private final APCommunicateStatusInterface statusListener;
    private final APCommunicateStatusMonitorInterface monitorListener;
    private final APCommunicateRemoteInterface daemon;
    private final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "APCommunicate timers");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean closed = false;
    private int monitorInterval = 30;
    private ScheduledFuture monitor = null;

    public APCommunicate(String host, int port, String service, APCommunicateStatusInterface statusListener,
                         APCommunicateStatusMonitorInterface monitorListener) throws APCommunicateException {
        this.statusListener = statusListener;
        this.monitorListener = monitorListener;
        String url = "rmi://" + host + ":" + port + "/" + service;
        report(STATUS_CONNECTING);
        try {
            daemon = (APCommunicateRemoteInterface) Naming.lookup(url);
        } catch (Exception ex) {
            close();
            throw new APCommunicateException("cannot connect to " + url + ": " + ex);
        }
        report(STATUS_CONNECTED);
        timers.scheduleWithFixedDelay(this::heartbeat, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL, TimeUnit.SECONDS);
    }

    private void heartbeat() {
        if (closed) {
            return;
        }
        report(STATUS_HEARTBEAT);
        try {
            daemon.heartbeat();
        } catch (RemoteException ex) {
            close();
            return;
        }
        report(STATUS_HEARTBEAT_RESPONSE);
        report(STATUS_HEARTBEAT_SUCCESS);
    }

    private void fetchStatus() {
        String text;
        if (closed) {
            return;
        }
        try {
            text = daemon.status();
        } catch (RemoteException ex) {
            close();
            return;
        }
        try {
            APMessage status = read(text, "APCOM status");
            EventQueue.invokeLater(() -> monitorListener.updateRemoteApplicationStatus(status));
        } catch (APXMLException ex) {
            // an unreadable status message is skipped; the next interval fetches another
        }
    }

    public synchronized void setMonitorInterval(int seconds) {
        monitorInterval = seconds;
        if (monitor != null) {
            setMonitorEnabled(false);
            setMonitorEnabled(true);
        }
    }

    /** Turns the monitor on or off; asking for the state it already has changes nothing. */
    public synchronized void setMonitorEnabled(boolean on) {
        if (on && monitor == null && !closed) {
            monitor = timers.scheduleAtFixedRate(this::fetchStatus, 0, monitorInterval, TimeUnit.SECONDS);
        } else if (!on && monitor != null) {
            monitor.cancel(false);
            monitor = null;
        }
    }

    /** Sends the message and returns the daemon's direct response. */
    public APMessage transmit(APMessage message) throws APCommunicateException, APXMLException {
        String response;
        try {
            response = daemon.transmit(message.getRebuild());
        } catch (RemoteException ex) {
            throw new APCommunicateException("transmit failed: " + ex);
        }
        return read(response, "APCOM response");
    }

    /** The oldest queued response for the agent client, or null when none is queued. */
    public APMessage retrieve(String agentClientId) throws APCommunicateException, APXMLException {
        String response;
        try {
            response = daemon.retrieve(agentClientId);
        } catch (RemoteException ex) {
            throw new APCommunicateException("retrieve failed: " + ex);
        }
        return response == null ? null : read(response, "APCOM retrieve");
    }

    private static APMessage read(String text, String source) throws APXMLException {
        APMessage message = APMessage.allocate();
        try {
            message.init(text, source);
        } catch (APXMLException ex) {
            message.recycle();
            throw ex;
        }
        return message;
    }

    public void registerClientCallback(APCommunicateCallback callback) throws APCommunicateException {
        try {
            daemon.registerCallback(callback);
        } catch (RemoteException ex) {
            throw new APCommunicateException("register callback failed: " + ex);
        }
    }

    /** True when the daemon had a callback for that agent client and removed it. */
    public boolean removeClientCallback(APCommunicateCallback callback) throws APCommunicateException {
        try {
            return daemon.removeCallback(callback);
        } catch (RemoteException ex) {
            throw new APCommunicateException("remove callback failed: " + ex);
        }
    }

    public void shutdown() {
        report(STATUS_DISCONNECTING);
        close();
    }

    /** Stops the timers and reports STATUS_NOT_CONNECTED, once. */
    private synchronized void close() {
        if (!closed) {
            closed = true;
            timers.shutdownNow();
            report(STATUS_NOT_CONNECTED);
        }
    }

    private void report(String status) {
        EventQueue.invokeLater(() -> statusListener.updateConnectionStatus(status));
    }
}
