/*
 * Stand-in for the Java Client daemon that Adapter connects to (a server program that cannot be
 * had here). It serves the stand-in library's APCommunicateRemoteInterface over RMI, bound as
 * APCOM, and keeps real state: a send queue, agent clients with response queues and callbacks.
 * It reaches no server of its own: a delivery worker stands in for the primary server.
 *
 * Usage: java -Djava.rmi.server.hostname=localhost -cp target/classes DaemonStandIn
 *        [port (2009)] [primary address (localhost)] [secondary address]
 */

import com.invoqsystems.apcom.APMessage;
import com.invoqsystems.apcom.rmi.APCommunicateCallback;
import com.invoqsystems.apcom.rmi.APCommunicateCallbackEventInterface;
import com.invoqsystems.apcom.rmi.APCommunicateCallbackException;
import com.invoqsystems.apcom.rmi.APCommunicateRemoteInterface;
import com.invoqsystems.xml.APXMLException;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DaemonStandIn implements APCommunicateRemoteInterface {

    public static final int DEFAULT_PORT = 2009;
    public static final String SERVICE = "APCOM";
    /** Seconds between two heartbeats to each registered callback. */
    public static final int CALLBACK_HEARTBEAT_INTERVAL = 3;

    /** One agent client: its queued responses and, while registered, its callback. */
    private static class Client {
        final LinkedList responses = new LinkedList();
        APCommunicateCallbackEventInterface callback = null;
        Date lastActive = new Date();
    }

    private final int port;
    private final String primary;
    private final String secondary;
    private final LinkedList sendQueue = new LinkedList();
    private final LinkedHashMap clients = new LinkedHashMap();
    private final Registry registry;
    private final ScheduledExecutorService workers = Executors.newScheduledThreadPool(1);

    /** Starts the daemon: its RMI registry on port, and its workers. secondary may be null. */
    public DaemonStandIn(int port, String primary, String secondary) throws RemoteException {
        this.port = port;
        this.primary = primary;
        this.secondary = secondary;
        registry = LocateRegistry.createRegistry(port);
        registry.rebind(SERVICE, UnicastRemoteObject.exportObject(this, 0));
        workers.scheduleWithFixedDelay(this::deliverNext, 1, 1, TimeUnit.SECONDS);
        workers.scheduleWithFixedDelay(this::heartbeatCallbacks, CALLBACK_HEARTBEAT_INTERVAL,
                                       CALLBACK_HEARTBEAT_INTERVAL, TimeUnit.SECONDS);
    }

    /** Stops answering: the workers end, and the daemon and its registry leave RMI. */
    public void shutdown() throws RemoteException {
        workers.shutdownNow();
        UnicastRemoteObject.unexportObject(this, true);
        UnicastRemoteObject.unexportObject(registry, true);
    }

    public void heartbeat() {
    }

    public synchronized String transmit(String message) throws APXMLException {
        APMessage request = parse(message, "transmit");
        sendQueue.add(request);
        if (request.hasDataTag("agent_client_id")) {
            client(request.getDataTag("agent_client_id"));
        }
        return reply(request, "Queued");
    }

    public synchronized String retrieve(String agentClientId) {
        Client client = (Client) clients.get(agentClientId);
        if (client == null) {
            return null;
        }
        client.lastActive = new Date();
        return (String) client.responses.poll();
    }

    public synchronized String status() {
        StringBuilder status = new StringBuilder("Agent Status");
        status.append("\napagent=DaemonStandIn");
        status.append("\napagent_address=localhost:").append(port);
        status.append("\nprimary_address=").append(primary);
        status.append("\nprimary_status=Active");
        if (secondary != null) {
            status.append("\nsecondary_address=").append(secondary);
            status.append("\nsecondary_status=Standby");
        }
        status.append("\nsend_queue_size=").append(sendQueue.size());
        status.append("\nregistered_client_total=").append(clients.size());
        int n = 0;
        for (Iterator ids = clients.keySet().iterator(); ids.hasNext();) {
            String id = (String) ids.next();
            Client client = (Client) clients.get(id);
            n++;
            status.append("\nclient_").append(n).append('=').append(id);
            status.append("\nclient_").append(n).append("_response_queue_size=").append(client.responses.size());
            status.append("\nclient_").append(n).append("_registered=").append(client.callback != null);
            status.append("\nclient_").append(n).append("_last_active=").append(client.lastActive);
        }
        try {
            return parse(status.toString(), "status").getRebuild();
        } catch (APXMLException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public synchronized void registerCallback(APCommunicateCallback callback) throws APCommunicateCallbackException {
        Client client = client(callback.getAgentClientId());
        try {
            client.callback = (APCommunicateCallbackEventInterface) Naming.lookup(callback.getURL());
        } catch (Exception ex) {
            throw new APCommunicateCallbackException("cannot reach " + callback + ": " + ex);
        }
        while (client.callback != null && !client.responses.isEmpty()) {
            push(client, (String) client.responses.poll());
        }
    }

    public synchronized boolean removeCallback(APCommunicateCallback callback) {
        Client client = (Client) clients.get(callback.getAgentClientId());
        if (client == null || client.callback == null) {
            return false;
        }
        try {
            client.callback.callbackRemoved(0);
        } catch (RemoteException ex) {
            // removed all the same
        }
        client.callback = null;
        return true;
    }

    /** Takes one message off the send queue; one with agent_client_id gets a Delivered response. */
    private synchronized void deliverNext() {
        APMessage request = (APMessage) sendQueue.poll();
        if (request == null || !request.hasDataTag("agent_client_id")) {
            return;
        }
        Client client = (Client) clients.get(request.getDataTag("agent_client_id"));
        try {
            String response = reply(request, "Delivered");
            if (client.callback == null) {
                client.responses.add(response);
            } else {
                push(client, response);
            }
        } catch (APXMLException ex) {
            // the rebuild of a parsed message always reads back
        }
    }

    /** Hands a response to the client's callback, or queues it again when the callback is gone. */
    private void push(Client client, String response) {
        try {
            client.callback.submitMessage(response);
            client.lastActive = new Date();
        } catch (RemoteException ex) {
            client.callback = null;
            client.responses.addFirst(response);
        }
    }

    private synchronized void heartbeatCallbacks() {
        for (Iterator all = clients.values().iterator(); all.hasNext();) {
            Client client = (Client) all.next();
            try {
                if (client.callback != null) {
                    client.callback.heartbeat();
                }
            } catch (RemoteException ex) {
                client.callback = null;
            }
        }
    }

    private Client client(String id) {
        Client client = (Client) clients.get(id);
        if (client == null) {
            client = new Client();
            clients.put(id, client);
        }
        client.lastActive = new Date();
        return client;
    }

    /** The request's method, subclass and data, with status set. */
    private static String reply(APMessage request, String status) throws APXMLException {
        String rebuild = request.getRebuild();
        int end = rebuild.lastIndexOf("</data>");
        return parse(rebuild.substring(0, end) + "<status>" + status + "</status>" + rebuild.substring(end), "reply")
               .getRebuild();
    }

    private static APMessage parse(String text, String source) throws APXMLException {
        APMessage message = new APMessage();
        message.init(text, source);
        return message;
    }

    public static void main(String[] args) throws RemoteException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new DaemonStandIn(port, args.length > 1 ? args[1] : "localhost", args.length > 2 ? args[2] : null);
        System.out.println("DaemonStandIn: " + SERVICE + " bound on port " + port);
    }
}
