/*
 * Stand-in for the com.invoqsystems library's APCommunicateStatusMonitorInterface, which no registry serves: a small working
 * replacement written from Adapter's calls.
 */
package com.invoqsystems.apcom.rmi;

import com.invoqsystems.apcom.APMessage;

/** Receives each status message the monitor fetches; the receiver recycles it. */
public interface APCommunicateStatusMonitorInterface {

    void updateRemoteApplicationStatus(APMessage status);
}
