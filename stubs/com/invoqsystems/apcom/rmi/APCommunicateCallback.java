/*
 * Stand-in for the com.invoqsystems library's APCommunicateCallback, which no registry serves: a small working
 * replacement written from Adapter's calls.
 */
package com.invoqsystems.apcom.rmi;

import java.io.Serializable;

/** Tells the daemon where an agent client's callback is bound. */
public class APCommunicateCallback implements Serializable {

    private final String application;
    private final String agentClientId;
    private final String host;
    private final int registryPort;
    private final String bindName;

    public APCommunicateCallback(String application, String agentClientId, String host, int registryPort,
                                 String bindName) {
        this.application = application;
        this.agentClientId = agentClientId;
        this.host = host;
        this.registryPort = registryPort;
        this.bindName = bindName;
    }

    public String getAgentClientId() {
        return agentClientId;
    }

    /** The callback's RMI address, rmi://host:port/bindName. */
    public String getURL() {
        return "rmi://" + host + ":" + registryPort + "/" + bindName;
    }

    public String toString() {
        return application + " callback for " + agentClientId + " at " + getURL();
    }
}
