/*
 * Runs a real Adapter window on the Swing event thread against a DaemonStandIn on a free local
 * port, and checks it by reading and driving the window's private Swing fields through reflection.
 * Each test gets a fresh daemon and window from start and loses both in stop. Every read or action
 * on a component goes through edt, which runs it on the event thread and rethrows its failure on
 * the test thread. Every wait goes through await, which polls a condition there. Tests that need a
 * session call connect first, which types the daemon's port into the window and waits for the
 * Connected status.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives a real Adapter window against the daemon stand-in, started in this JVM on a free port. */
class AdapterTest {

    /**
     * The agent client id the assertions expect in the message sent when the editor text is left
     * as the window fills it, and as the daemon's only client.
     */
    private static final String CLIENT = "Enterprise_QA_Test";

    /**
     * Set to null once a test has shut the daemon down itself, so stop does not shut it down a
     * second time.
     */
    private DaemonStandIn daemon;
    /**
     * Chosen by freePort for each test; pressConnect types it into the window, so the window's
     * default port is never the one connected to.
     */
    private int port;
    private Adapter adapter;

    @BeforeEach
    void start() throws Exception {
        // The daemon starts before the window exists, so every test begins with a daemon already
        // listening; a null secondary means its status reports no secondary server.
        port = freePort();
        daemon = new DaemonStandIn(port, "localhost", null);
        // The window is built and shown on the event thread, and handed back through edt so the
        // test thread can hold it.
        adapter = edt(() -> {
            Adapter a = new Adapter();
            a.setVisible(true);
            return a;
        });
    }

    @AfterEach
    void stop() throws Exception {
        // The window is disposed first, then the daemon is shut down unless a test already did so
        // and left the field null.
        edt(() -> {
            adapter.dispose();
            return null;
        });
        if (daemon != null) {
            daemon.shutdown();
        }
    }

    // --- start ----------------------------------------------------------------------------

    @Test
    void startsWithControlPanelNotConnected() throws Exception {
        // The title has two spaces between the words, and the match is exact.
        assertEquals("Agent  Adapter", adapter.getTitle());
        assertTrue(edt(() -> this.<JInternalFrame>get("jInternalFrame_Control_Panel").isVisible()));
        assertFalse(edt(() -> this.<JInternalFrame>get("jInternalFrame_Communications").isVisible()));
        assertEquals("Not Connected", text("jLabel_Status_Current"));
        assertEquals("localhost", edt(() -> this.<JTextField>get("jTextField_Address").getText()));
        // The default 2009 equals DaemonStandIn.DEFAULT_PORT, but the tests always replace it with
        // the free port before connecting.
        assertEquals("2009", edt(() -> this.<JTextField>get("jTextField_Port").getText()));
        assertEquals("RMI Connect", edt(() -> this.<AbstractButton>get("jButton_RMI_Connect").getText()));
        assertFalse(edt(() -> this.<AbstractButton>get("jButton_Message").isEnabled()));
    }

    // --- connect and disconnect -----------------------------------------------------------

    @Test
    void connectShowsToolsAndDisconnectReturnsToNotConnected() throws Exception {
        connect();
        assertEquals("RMI Disconnect", edt(() -> this.<AbstractButton>get("jButton_RMI_Connect").getText()));
        assertTrue(edt(() -> this.<JEditorPane>get("jEditorPane_Message").isEnabled()));
        assertTrue(edt(() -> this.<AbstractButton>get("jButton_Message").isEnabled()));
        // All three tool frames must be visible after connecting; the frame name is the assertion
        // message, so a failure names the frame.
        for (String frame : new String[] { "jInternalFrame_Agent_Status_Monitor", "jInternalFrame_Communications",
                                           "jInternalFrame_Message_Editor" }) {
            assertTrue(edt(() -> this.<JInternalFrame>get(frame).isVisible()), frame);
        }

        // The same button toggles, and its text now reads RMI Disconnect, so this second click
        // disconnects.
        click("jButton_RMI_Connect");
        awaitStatus("Not Connected");
        assertEquals("RMI Connect", edt(() -> this.<AbstractButton>get("jButton_RMI_Connect").getText()));
        assertTrue(edt(() -> this.<AbstractButton>get("jButton_RMI_Connect").isEnabled()));
        assertFalse(edt(() -> this.<AbstractButton>get("jButton_Message").isEnabled()));
        assertFalse(edt(() -> this.<JInternalFrame>get("jInternalFrame_Agent_Status_Monitor").isVisible()));
    }

    @Test
    void connectWithoutDaemonEndsNotConnectedWithButtonEnabled() throws Exception {
        // With the daemon unexported nothing answers on the port, so the connect attempt fails.
        // The await reads the status and the button's enabled state in one event-thread call, so
        // both are seen in the same state.
        daemon.shutdown();
        daemon = null;
        pressConnect();
        await(() -> "Not Connected".equals(text("jLabel_Status_Current"))
                    && this.<AbstractButton>get("jButton_RMI_Connect").isEnabled());
        assertEquals("RMI Connect", edt(() -> this.<AbstractButton>get("jButton_RMI_Connect").getText()));
        assertTrue(edt(() -> this.<JTextField>get("jTextField_Port").isEnabled()));
    }

    @Test
    void daemonGoingAwayEndsNotConnected() throws Exception {
        connect();
        // Shutting the daemon down unexports it, so the window has to notice on its own that it is
        // gone; await gives it up to 10 seconds.
        daemon.shutdown();
        daemon = null;
        awaitStatus("Not Connected");
        assertEquals("RMI Connect", edt(() -> this.<AbstractButton>get("jButton_RMI_Connect").getText()));
        assertFalse(edt(() -> this.<AbstractButton>get("jButton_Message").isEnabled()));
    }

    // --- transmit -------------------------------------------------------------------------

    @Test
    void transmitLogsRequestAndResponseForApxmlAndClassic() throws Exception {
        connect();
        // One send adds two rows, newest on top: row 1 is the request and row 0 the daemon's
        // reply, which DaemonStandIn.transmit builds by putting <status>Queued</status> just
        // before </data>.
        click("jButton_Message");
        assertEquals(2, rows("jTable_Transmit_Log"));
        assertTrue(cell("jTable_Transmit_Log", 1).contains("<agent_client_id>" + CLIENT + "</agent_client_id>"));
        assertTrue(cell("jTable_Transmit_Log", 0).contains("<status>Queued</status>"));

        // A Classic message, a "method subclass" line and then tag=value lines; the & must come
        // back escaped as &amp; in both the logged request and the reply, whose data ends with the
        // status tag.
        setMessage("Add Event\nagent_client_id=Classic\nincident_id=A&B");
        click("jButton_Message");
        // Each send adds two rows, so the second send brings the count from 2 to 4.
        assertEquals(4, rows("jTable_Transmit_Log"));
        assertTrue(cell("jTable_Transmit_Log", 1).contains("<incident_id>A&amp;B</incident_id>"));
        assertTrue(cell("jTable_Transmit_Log", 0).contains("<incident_id>A&amp;B</incident_id><status>Queued</status>"));
    }

    @Test
    void unparseableMessageTurnsPaneRedAndFocusClearsIt() throws Exception {
        connect();
        JEditorPane pane = edt(() -> get("jEditorPane_Message"));
        Color normal = edt(pane::getBackground);
        for (String bad : new String[] { "not a message at all", "<transaction><header>", "<other/>",
                                         "<transaction><data/></transaction>", "Add Event\nno equals sign" }) {
            setMessage(bad);
            click("jButton_Message");
            // A rejected message must change the background and leave the transmit log empty.
            assertNotEquals(normal, edt(pane::getBackground), bad);
            assertEquals(0, rows("jTable_Transmit_Log"), bad);
            // Focus is simulated by calling the pane's focus listeners directly with a
            // FOCUS_GAINED event, so no real window focus is needed; afterwards the background
            // must be the very same Color object as before, not only an equal one.
            edt(() -> {
                for (FocusListener listener : pane.getFocusListeners()) {
                    listener.focusGained(new FocusEvent(pane, FocusEvent.FOCUS_GAINED));
                }
                return null;
            });
            assertSame(normal, edt(pane::getBackground), bad);
        }
    }

    // --- status monitor -------------------------------------------------------------------

    @Test
    void statusMonitorFillsLabelsAndClientsUntilDisabled() throws Exception {
        // jLabel_Secondary needs a daemon that reports a secondary address, so the daemon from
        // start is replaced by one on a fresh port.
        daemon.shutdown();
        port = freePort();
        daemon = new DaemonStandIn(port, "primary.example", "secondary.example");
        connect();
        // transmit creates the daemon's entry for the message's agent_client_id, so the clients
        // table can get its one row.
        click("jButton_Message");
        edt(() -> {
            this.<JComboBox>get("jComboBox_Interval").setSelectedItem("1");
            return null;
        });
        // The labels are read only after at least 3 status log rows and exactly 1 client row.
        await(() -> rows("jTable_Status_Log") >= 3 && rows("jTable_Agent_Clients") == 1);
        // The expected texts come from DaemonStandIn.status: apagent, apagent_address as
        // localhost:port, each server address with its status, and registered_client_total.
        assertEquals("DaemonStandIn", text("jLabel_Agent"));
        assertEquals("localhost:" + port, text("jLabel_System"));
        assertEquals("primary.example : Active", text("jLabel_Primary"));
        assertEquals("secondary.example : Standby", text("jLabel_Secondary"));
        assertEquals("1", text("jLabel_Registered"));
        assertEquals(CLIENT, edt(() -> this.<JTable>get("jTable_Agent_Clients").getValueAt(0, 0)));
        // Column 2 holds the client's registered flag, which is false because no callback has been
        // registered.
        assertEquals("false", edt(() -> this.<JTable>get("jTable_Agent_Clients").getValueAt(0, 2)));

        edt(() -> {
            // After the monitor toggle is turned off, 1.5 s pass before the row count is taken,
            // and 2.5 s later the count must not have grown.
            this.<AbstractButton>get("jToggleButton_Status_Monitor").setSelected(false);
            return null;
        });
        Thread.sleep(1500);
        int stopped = rows("jTable_Status_Log");
        Thread.sleep(2500);
        assertEquals(stopped, rows("jTable_Status_Log"));
    }

    // --- viewer ---------------------------------------------------------------------------

    @Test
    void viewerShowsLoggedMessageAsTextAndTree() throws Exception {
        connect();
        click("jButton_Message");
        // The viewer is filled by clicking the request row, which is row 1.
        clickRow("jTable_Transmit_Log", 1);
        String apxml = edt(() -> this.<JTextArea>get("jTextArea_Viewer_Message").getText());
        // The APXML view begins with an XML declaration and puts one element per line, with
        // children indented two spaces.
        assertTrue(apxml.startsWith("<?xml version=\"1.0\"?>\n<transaction>\n<header>\n  <method>Add</method>\n"), apxml);
        assertTrue(apxml.contains("\n  <incident_id>1010B</incident_id>\n"), apxml);
        assertEquals("Viewer", edt(() -> {
            JTabbedPane tabs = get("jTabbedPane_Message_Editor");
            return tabs.getTitleAt(tabs.getSelectedIndex());
        }));
        // The root's children must be exactly method, subclass and data, in that order, as
        // children() lists them.
        assertEquals("[method, subclass, data]", edt(() -> children((TreeNode) tree().getModel().getRoot())));

        edt(() -> {
            // Switching the format box to Classic must redraw the same logged message as Classic
            // text, with its first data tags in order.
            this.<JComboBox>get("jComboBox_Message_Format").setSelectedItem("Classic");
            return null;
        });
        String classic = edt(() -> this.<JTextArea>get("jTextArea_Viewer_Message").getText());
        assertTrue(classic.startsWith("Add Event\nagent_client_id=" + CLIENT + "\nperson_or_group_id=12345\n"), classic);

        int collapsed = edt(() -> tree().getRowCount());
        click("jButton_Viewer_Unfold");
        // Unfolding must add exactly 12 rows to the collapsed count, and folding must bring the
        // count back to the collapsed value exactly.
        assertEquals(collapsed + 1 + 1 + 5 * 2, (int) edt(() -> tree().getRowCount()));
        click("jButton_Viewer_Fold");
        assertEquals(collapsed, (int) edt(() -> tree().getRowCount()));
    }

    @Test
    void unparseableLogRowShowsItsTextInRed() throws Exception {
        // No connection is needed here: a row is added directly to the status log's model, without
        // going through the daemon.
        JTextArea viewer = edt(() -> get("jTextArea_Viewer_Message"));
        Color normal = edt(viewer::getBackground);
        // The model is cast to DefaultTableModel; column 1 holds the message text, which is the
        // column cell() reads.
        edt(() -> {
            ((javax.swing.table.DefaultTableModel) this.<JTable>get("jTable_Status_Log").getModel())
                .addRow(new Object[] { "now", "garbled <text" });
            return null;
        });
        clickRow("jTable_Status_Log", 0);
        // Text that does not parse is still shown as it is, but with a changed background and an
        // empty tree.
        assertEquals("garbled <text", edt(viewer::getText));
        assertNotEquals(normal, edt(viewer::getBackground));
        assertEquals(0, (int) edt(() -> ((TreeNode) tree().getModel().getRoot()).getChildCount()));
    }

    // --- agent client tab -----------------------------------------------------------------

    @Test
    void agentClientTabRetrievesAndReceivesThroughCallback() throws Exception {
        connect();
        click("jButton_Message");
        edt(() -> {
            this.<JComboBox>get("jComboBox_Interval").setSelectedItem("1");
            return null;
        });
        await(() -> rows("jTable_Agent_Clients") == 1);
        // After two clicks on the client row, the test expects a third tab, titled with the client
        // id and selected.
        clickRow("jTable_Agent_Clients", 0);
        clickRow("jTable_Agent_Clients", 0);
        JTabbedPane tabs = edt(() -> get("jTabbedPane_Communications"));
        assertEquals(3, (int) edt(tabs::getTabCount));
        assertEquals(CLIENT, edt(() -> tabs.getTitleAt(tabs.getSelectedIndex())));
        // The tab object is looked up in the window's clientTabs table by client id, and its own
        // private fields are then read with the two-argument get.
        Object tab = edt(() -> this.<Hashtable>get("clientTabs").get(CLIENT));
        JTable log = get(tab, "jTable_Agent_Client");

        // Retrieve is clicked again on every poll, because the daemon's delivery worker moves the
        // queued request to the client's responses only about once a second, and until then
        // retrieve returns null.
        await(() -> {
            this.<AbstractButton>get(tab, "jButton_Retrieve_Agent_Client").doClick();
            return log.getRowCount() == 1;
        });
        assertTrue(edt(() -> (String) log.getValueAt(0, 1)).contains("<status>Delivered</status>"));

        AbstractButton register = get(tab, "jToggleButton_Register_Agent_Client");
        edt(() -> {
            // Registering makes the daemon push responses to the callback instead of queueing
            // them. Retrieve must then be disabled, and the next send must arrive by itself as a
            // second row.
            register.doClick();
            return null;
        });
        assertEquals("Registered (Active)", edt(() -> this.<JLabel>get(tab, "jLabel_Status_Agent_Client").getText()));
        assertFalse(edt(() -> this.<AbstractButton>get(tab, "jButton_Retrieve_Agent_Client").isEnabled()));
        click("jButton_Message");
        await(() -> log.getRowCount() == 2);
        assertTrue(edt(() -> (String) log.getValueAt(0, 1)).contains("<status>Delivered</status>"));
        JProgressBar heartbeat = get(tab, "jProgressBar_Heartbeat_Agent_Client");
        await(() -> heartbeat.getValue() < 100);
        // The monitor must then report the client as registered, read from column 2 of the clients
        // table.
        await(() -> "true".equals(this.<JTable>get("jTable_Agent_Clients").getValueAt(0, 2)));

        edt(() -> {
            // A second click unregisters: the daemon's removeCallback clears the callback, so the
            // clients table has to go back to "false".
            register.doClick();
            return null;
        });
        assertEquals("Not Registered", edt(() -> this.<JLabel>get(tab, "jLabel_Status_Agent_Client").getText()));
        assertTrue(edt(() -> this.<AbstractButton>get(tab, "jButton_Retrieve_Agent_Client").isEnabled()));
        await(() -> "false".equals(this.<JTable>get("jTable_Agent_Clients").getValueAt(0, 2)));
    }

    // --- menus ----------------------------------------------------------------------------

    @Test
    void toolsMenuShowsAndHidesFramesInStepAndHelpShowsAbout() throws Exception {
        connect();
        JInternalFrame frame = edt(() -> get("jInternalFrame_Communications"));
        // Each Tools menu item toggles its frame, and hiding the frame directly must also clear
        // the item's check mark.
        click("jCheckBoxMenuItem_Communications");
        assertFalse(edt(frame::isVisible));
        click("jCheckBoxMenuItem_Communications");
        assertTrue(edt(frame::isVisible));
        edt(() -> {
            frame.setVisible(false);
            return null;
        });
        assertFalse(edt(() -> this.<AbstractButton>get("jCheckBoxMenuItem_Communications").isSelected()));
        click("jCheckBoxMenuItem_Message_Editor");
        assertFalse(edt(() -> this.<JInternalFrame>get("jInternalFrame_Message_Editor").isVisible()));
        click("jCheckBoxMenuItem_Status_Monitor");
        assertFalse(edt(() -> this.<JInternalFrame>get("jInternalFrame_Agent_Status_Monitor").isVisible()));

        JDialog about = edt(() -> get("jDialog_About"));
        // invokeLater does not wait for the click to finish, so the test thread goes on even if
        // showing the dialog blocks the event handler; await then polls until the dialog is
        // visible.
        SwingUtilities.invokeLater(() -> this.<AbstractButton>get("aboutMenuItem").doClick());
        await(about::isVisible);
        edt(() -> {
            about.dispose();
            return null;
        });
    }

    // --- helpers --------------------------------------------------------------------------

    private void connect() throws Exception {
        pressConnect();
        awaitStatus("Connected");
        // let the connect's queued status events (and the monitor's first message) arrive
        edt(() -> null);
    }

    private void pressConnect() throws Exception {
        // The port is typed and the button clicked in one event-thread task, so the click always
        // uses this test's port.
        edt(() -> {
            this.<JTextField>get("jTextField_Port").setText(Integer.toString(port));
            this.<AbstractButton>get("jButton_RMI_Connect").doClick();
            return null;
        });
    }

    private void awaitStatus(String status) throws Exception {
        await(() -> status.equals(text("jLabel_Status_Current")));
    }

    private void setMessage(String text) throws Exception {
        edt(() -> {
            this.<JEditorPane>get("jEditorPane_Message").setText(text);
            return null;
        });
    }

    private void click(String button) throws Exception {
        edt(() -> {
            this.<AbstractButton>get(button).doClick();
            return null;
        });
    }

    /** Selects the row and sends the table a mouse click, as a user's click does. */
    private void clickRow(String table, int row) throws Exception {
        edt(() -> {
            JTable t = get(table);
            t.setRowSelectionInterval(row, row);
            // A one-click MOUSE_CLICKED event 5 pixels from the left and 2 pixels below the row's
            // top edge; for example, row 1 with 16-pixel rows gives y = 18.
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5,
                                           row * t.getRowHeight() + 2, 1, false));
            return null;
        });
    }

    private int rows(String table) throws Exception {
        return edt(() -> this.<JTable>get(table).getRowCount());
    }

    private String cell(String table, int row) throws Exception {
        // Column 1 holds the message text in both the transmit log and the status log.
        return edt(() -> (String) this.<JTable>get(table).getValueAt(row, 1));
    }

    private String text(String label) throws Exception {
        return edt(() -> this.<JLabel>get(label).getText());
    }

    private JTree tree() {
        return get("jTree_Viewer");
    }

    /**
     * Joins the children's toString values as "[a, b, c]"; a node with no children gives "[]".
     */
    private static String children(TreeNode node) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < node.getChildCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(node.getChildAt(i));
        }
        return "[" + names + "]";
    }

    private <T> T get(String field) {
        return get(adapter, field);
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(Object owner, String field) {
        try {
            // getDeclaredField finds only fields declared on the owner's own class, not inherited
            // ones; an unknown name fails the test with an AssertionError.
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            // The unchecked cast is only checked where the caller uses the result, so a wrong type
            // shows up there as a ClassCastException.
            return (T) f.get(owner);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    private static <T> T edt(Callable<T> task) throws Exception {
        // On the event thread the task runs directly, because invokeAndWait throws when it is
        // called from that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            return task.call();
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        // Any Exception from the task is caught here and rethrown unchanged below; an Error
        // escapes and reaches the caller through invokeAndWait, wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception ex) {
                failure.set(ex);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Polls the condition on the event thread for up to 10 seconds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The condition is always checked at least once. The test fails only when the condition is
        // false after the 10 s deadline, or when the condition throws, which fails it at once.
        long end = System.currentTimeMillis() + 10000;
        while (!edt(condition)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; the socket is closed again on return, so the
        // daemon's registry can bind the port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
