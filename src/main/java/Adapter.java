/*
 * Swing desktop tool that connects to a remote message daemon over RMI, sends hand-typed messages
 * and shows the status the daemon reports. The connect button builds an APCommunicate and passes
 * this frame as both its status listener and its monitor listener. The two interface methods,
 * updateConnectionStatus and updateRemoteApplicationStatus, turn what arrives into label text,
 * enabled controls, visible frames and rows in the client table. Clicking a client row creates one
 * AgentClientTab per client id; that tab can pull queued responses by hand or register a callback
 * so messages arrive through submitMessage. Clicking any logged message parses it into the
 * viewer's tree and text pane. APMessage objects come from pools installed in the constructor, and
 * most paths hand them back with recycle once their text is logged.
 */
import com.invoqsystems.apcom.APMessage;
import com.invoqsystems.apcom.rmi.APCommunicate;
import com.invoqsystems.apcom.rmi.APCommunicateCallback;
import com.invoqsystems.apcom.rmi.APCommunicateCallbackClient;
import com.invoqsystems.apcom.rmi.APCommunicateCallbackEventInterface;
import com.invoqsystems.apcom.rmi.APCommunicateCallbackException;
import com.invoqsystems.apcom.rmi.APCommunicateException;
import com.invoqsystems.apcom.rmi.APCommunicateStatusInterface;
import com.invoqsystems.apcom.rmi.APCommunicateStatusMonitorInterface;
import com.invoqsystems.swing.PortInputVerifier;
import com.invoqsystems.util.ObjectPool;
import com.invoqsystems.xml.APXMLException;
import com.invoqsystems.xml.APXMLHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 *
 * Java Client Integration Testing and Development Application
 * 
 */

public class Adapter extends JFrame implements APCommunicateStatusInterface,
                                               APCommunicateStatusMonitorInterface {

    /**
     * The button's text while disconnected. The connect handler compares the label against it to
     * decide between connecting and disconnecting.
     */
    public final static String RMI_CONNECT = "RMI Connect";
    /**
     * Label the button carries while connected, set when the connected status arrives. Any label
     * other than RMI_CONNECT sends the connect handler down its disconnect branch, which shuts the
     * connection down.
     */
    public final static String RMI_DISCONNECT = "RMI Disconnect";

    /**
     * Connection object. It is null before the first connect, after a disconnect and after a
     * construction that threw. The message editor and the Transmit button, which lead to its
     * transmit call, are enabled only when the connected status arrives, and are disabled again on
     * the not-connected status.
     */
    private APCommunicate rmiComm = null;
    
    /**
     * Default background of the message editor, captured in initComponents before anything changes
     * it. The focus handler uses it to undo the red that a failed parse leaves.
     */
    private Color messageTextPanebg = null;
    /**
     * Default background of the viewer text area. setMessageViewer restores it after a successful
     * parse, replacing an earlier red error background.
     */
    private Color viewerTextPanebg = null;
    /**
     * Shared red used for parse-error backgrounds in the editor and the viewer, and for both kinds
     * of heartbeat bar.
     */
    private Color red = new Color(255,50,50);
    
    /**
     * Parsed message the viewer currently shows. This frame owns it: setMessageViewer recycles it
     * before replacing it, and the format combo re-renders from it. It stays null after a failed
     * parse, which makes the format handler do nothing.
     */
    private APMessage viewerMessage = null;
    private APMessage editorMessage = null;
    
    /**
     * Maps a client id to its AgentClientTab. An entry is added the first time a client row is
     * clicked, and this code never removes one. A client's message log and callback state
     * therefore outlive its row in the client table, even when a later status report drops that
     * row.
     */
    private Hashtable clientTabs = new Hashtable();
    
    /**
     * Registry port shared by every tab. Each AgentClientTab passes it both to its callback client
     * and to the callback it registers, so all tabs meet on the same port.
     */
    private int __callback_registry_port = 2022;
    
    /** Creates new form Adapter */
    public Adapter() {

        // The pools are installed before anything else because the transmit, viewer, retrieve and
        // callback paths all get their messages through APMessage.allocate. The pools are built
        // from prototype instances, with size 20 for XML handlers and 100 for messages.
        ObjectPool xml_handlers = new ObjectPool(new APXMLHandler(), 20, false, false);
        APMessage.setAPXMLHandlerPool(xml_handlers);
        ObjectPool messages = new ObjectPool(new APMessage(), 100, false, false);
        APMessage.setAPMessageFactoryPool(messages);

        // Runs last; it assigns every widget field that the handlers below read.
        initComponents();
    }
    
    /**
     * Builds every widget field, wires each listener to its handler method, arranges four internal
     * frames on a desktop pane, and then sizes and centres the main window. Every widget field is
     * assigned here, so the handlers assume none is null. Order matters only where a value is read
     * right after creation, as with the two captured backgrounds, and where a component must exist
     * before it is placed in its container.
     */
    private void initComponents() {

        java.awt.GridBagConstraints gridBagConstraints;

        jDialog_About = new javax.swing.JDialog();
        jTextPane_About = new javax.swing.JTextPane();
        jDesktopPane = new javax.swing.JDesktopPane();
        jInternalFrame_Control_Panel = new javax.swing.JInternalFrame();
        jPanel_Status = new javax.swing.JPanel();
        jLabel_Status = new javax.swing.JLabel();
        jLabel_Status_Current = new javax.swing.JLabel();
        jProgressBar_Transmit = new javax.swing.JProgressBar();
        jProgressBar_Heartbeat = new javax.swing.JProgressBar();
        jPanel_Connection = new javax.swing.JPanel();
        jLabel_Address = new javax.swing.JLabel();
        jTextField_Address = new javax.swing.JTextField();
        jLabel_Port = new javax.swing.JLabel();
        jTextField_Port = new javax.swing.JTextField();
        jButton_RMI_Connect = new javax.swing.JButton();
        jPanel_Transmission = new javax.swing.JPanel();
        jTabbedPane_Transmission = new javax.swing.JTabbedPane();
        jPanel_Message = new javax.swing.JPanel();
        jScrollPane_Message = new javax.swing.JScrollPane();
        jEditorPane_Message = new javax.swing.JEditorPane();
        // Captured right after the editor is created and before any setBackground call, so it
        // holds the look-and-feel default that the focus handler puts back.
        messageTextPanebg = jEditorPane_Message.getBackground();
        jButton_Message = new javax.swing.JButton();
        jPanel_Datamap = new javax.swing.JPanel();
        jLabel_Not_Implemented_Datamap = new javax.swing.JLabel();
        jPanel_Simulation = new javax.swing.JPanel();
        jLabel_Not_Implemented_Simulation = new javax.swing.JLabel();
        jInternalFrame_Communications = new javax.swing.JInternalFrame();
        jTabbedPane_Communications = new javax.swing.JTabbedPane();
        jPanel_Transmit_Log = new javax.swing.JPanel();
        jScrollPane_Transmit_Log = new javax.swing.JScrollPane();
        jTable_Transmit_Log = new javax.swing.JTable();
        jPanel_Status_Log = new javax.swing.JPanel();
        jScrollPane_Status_Log = new javax.swing.JScrollPane();
        jTable_Status_Log = new javax.swing.JTable();
        jInternalFrame_Agent_Status_Monitor = new javax.swing.JInternalFrame();
        jPanel_Agent_Details = new javax.swing.JPanel();
        jLabel_Agent_Info = new javax.swing.JLabel();
        jLabel_Agent = new javax.swing.JLabel();
        jLabel_System_Info = new javax.swing.JLabel();
        jLabel_System = new javax.swing.JLabel();
        jPanel_Server_Details = new javax.swing.JPanel();
        jLabel_Primary_Server = new javax.swing.JLabel();
        jLabel_Primary = new javax.swing.JLabel();
        jLabel_Secondary_Server = new javax.swing.JLabel();
        jLabel_Secondary = new javax.swing.JLabel();
        jPanel_Agent_Clients = new javax.swing.JPanel();
        jScrollPane_Agent_Clients = new javax.swing.JScrollPane();
        jTable_Agent_Clients = new javax.swing.JTable();
        jLabel_Registered_Clients = new javax.swing.JLabel();
        jLabel_Registered = new javax.swing.JLabel();
        jPanel_Send_Queue_Details = new javax.swing.JPanel();
        jLabel_Send_Queue_Size = new javax.swing.JLabel();
        jLabel_Size = new javax.swing.JLabel();
        jPanel_Controls = new javax.swing.JPanel();
        jToggleButton_Status_Monitor = new javax.swing.JToggleButton();
        jLabel_Interval = new javax.swing.JLabel();
        jComboBox_Interval = new javax.swing.JComboBox();
        jLabel_seconds = new javax.swing.JLabel();
        jInternalFrame_Message_Editor = new javax.swing.JInternalFrame();
        jTabbedPane_Message_Editor = new javax.swing.JTabbedPane();
        jPanel_Editor = new javax.swing.JPanel();
        jPanel_Data = new javax.swing.JPanel();
        jScrollPane_Data = new javax.swing.JScrollPane();
        jTable_Data = new javax.swing.JTable();
        jPanel_Preview = new javax.swing.JPanel();
        jScrollPane_Preview = new javax.swing.JScrollPane();
        jEditorPane_Preview = new javax.swing.JEditorPane();
        jPanel2 = new javax.swing.JPanel();
        jTextField1 = new javax.swing.JTextField();
        jPanel_Editor_Buttons = new javax.swing.JPanel();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel_Mode_Command = new javax.swing.JPanel();
        jPanel_Command = new javax.swing.JPanel();
        jLabel_Method = new javax.swing.JLabel();
        jComboBox_Method = new javax.swing.JComboBox();
        jLabel_Subclass = new javax.swing.JLabel();
        jComboBox_Subclass = new javax.swing.JComboBox();
        jPanel_Mode = new javax.swing.JPanel();
        jComboBox_Mode = new javax.swing.JComboBox();
        jPanel_Viewer = new javax.swing.JPanel();
        jSplitPane_Viewer = new javax.swing.JSplitPane();
        jPanel_Viewer_Message = new javax.swing.JPanel();
        jScrollPane_Viewer_Message = new javax.swing.JScrollPane();
        jTextArea_Viewer_Message = new javax.swing.JTextArea();
        // Captured the same way for the viewer text area; setMessageViewer restores this colour
        // after a successful parse.
        viewerTextPanebg = jTextArea_Viewer_Message.getBackground();
        jButton_Transfer_To_Editor = new javax.swing.JButton();
        jCheckBox_Edit_Autotransfer = new javax.swing.JCheckBox();
        jComboBox_Message_Format = new javax.swing.JComboBox();
        jPanel_Viewer_Tree = new javax.swing.JPanel();
        jScrollPane_Viewer = new javax.swing.JScrollPane();
        // Placeholder tree holding only a root labelled transaction, the same label
        // setMessageViewer uses. That method keeps this model and only swaps its root, so its cast
        // to DefaultTreeModel relies on the model created here.
        javax.swing.tree.DefaultMutableTreeNode treeRoot = new javax.swing.tree.DefaultMutableTreeNode("transaction");
        javax.swing.tree.DefaultTreeModel treeModel = new javax.swing.tree.DefaultTreeModel(treeRoot);
        jTree_Viewer = new javax.swing.JTree(treeModel);
        jButton_Viewer_Fold = new javax.swing.JButton();
        jButton_Viewer_Unfold = new javax.swing.JButton();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        openMenuItem = new javax.swing.JMenuItem();
        saveMenuItem = new javax.swing.JMenuItem();
        saveAsMenuItem = new javax.swing.JMenuItem();
        exitMenuItem = new javax.swing.JMenuItem();
        editMenu = new javax.swing.JMenu();
        cutMenuItem = new javax.swing.JMenuItem();
        copyMenuItem = new javax.swing.JMenuItem();
        pasteMenuItem = new javax.swing.JMenuItem();
        deleteMenuItem = new javax.swing.JMenuItem();
        toolsMenu = new javax.swing.JMenu();
        jCheckBoxMenuItem_Status_Monitor = new javax.swing.JCheckBoxMenuItem();
        jCheckBoxMenuItem_Communications = new javax.swing.JCheckBoxMenuItem();
        jCheckBoxMenuItem_Message_Editor = new javax.swing.JCheckBoxMenuItem();
        helpMenu = new javax.swing.JMenu();
        contentsMenuItem = new javax.swing.JMenuItem();
        aboutMenuItem = new javax.swing.JMenuItem();

        jDialog_About.getContentPane().setLayout(new java.awt.GridLayout(1, 0));

        jDialog_About.setTitle("About");
        jDialog_About.setModal(true);
        jDialog_About.setResizable(false);
        jTextPane_About.setBorder(new javax.swing.border.LineBorder(Color.black));
        jTextPane_About.setEditable(false);
        jTextPane_About.setText("Agent Adapter\n\nAlarmPoint Java Client Integration Testing and Development Application\n\n Copyright (c) 2002 Example Corp");
        jTextPane_About.setPreferredSize(new Dimension(420, 90));
        jDialog_About.getContentPane().add(jTextPane_About);

        getContentPane().setLayout(new java.awt.GridLayout(1, 0));

        setTitle("Agent  Adapter");
        // Closing the main window ends the JVM through exitForm, the same as the Exit menu item.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        }
        );

        jInternalFrame_Control_Panel.getContentPane().setLayout(new java.awt.GridBagLayout());

        jInternalFrame_Control_Panel.setIconifiable(true);
        jInternalFrame_Control_Panel.setMaximizable(true);
        jInternalFrame_Control_Panel.setResizable(true);
        jInternalFrame_Control_Panel.setTitle("Control Panel");
        jInternalFrame_Control_Panel.setMinimumSize(new Dimension(270, 350));
        jInternalFrame_Control_Panel.setNormalBounds(new java.awt.Rectangle(10, 10, 270, 350));
        jInternalFrame_Control_Panel.setPreferredSize(new java.awt.Dimension(270, 350));
        jInternalFrame_Control_Panel.setVisible(true);
        jPanel_Status.setLayout(new java.awt.GridBagLayout());

        jPanel_Status.setBorder(new javax.swing.border.TitledBorder(null, "Status", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));
        jLabel_Status.setText("Status:");
        jLabel_Status.setToolTipText("Current Connection Status");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel_Status.add(jLabel_Status, gridBagConstraints);

        jLabel_Status_Current.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        // Starts with the not-connected status text, so the first screen matches what
        // updateConnectionStatus shows after a disconnect.
        jLabel_Status_Current.setText(APCommunicate.STATUS_NOT_CONNECTED);
        jLabel_Status_Current.setToolTipText("Current Connection Status");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 6, 2, 2);
        jPanel_Status.add(jLabel_Status_Current, gridBagConstraints);

        jProgressBar_Transmit.setToolTipText("Transmission Rate: 0 messages / minute");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        jPanel_Status.add(jProgressBar_Transmit, gridBagConstraints);

        // Small red indicator moved through three values by updateConnectionStatus: 50 on a
        // heartbeat, 100 on its response and 0 once it succeeds.
        jProgressBar_Heartbeat.setForeground(red);
        jProgressBar_Heartbeat.setToolTipText("Heartbeat Monitor");
        jProgressBar_Heartbeat.setMaximumSize(new Dimension(14, 14));
        jProgressBar_Heartbeat.setMinimumSize(new Dimension(14, 14));
        jProgressBar_Heartbeat.setPreferredSize(new Dimension(14, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
        jPanel_Status.add(jProgressBar_Heartbeat, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        jInternalFrame_Control_Panel.getContentPane().add(jPanel_Status, gridBagConstraints);

        jPanel_Connection.setLayout(new java.awt.GridBagLayout());

        jPanel_Connection.setBorder(new javax.swing.border.TitledBorder(null, "Connection", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));
        jLabel_Address.setText("Address:");
        jLabel_Address.setToolTipText("Java Client Daemon Address");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel_Connection.add(jLabel_Address, gridBagConstraints);

        jTextField_Address.setText("localhost");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel_Connection.add(jTextField_Address, gridBagConstraints);

        jLabel_Port.setText("Port:");
        jLabel_Port.setToolTipText("Java Client Daemon Port");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel_Connection.add(jLabel_Port, gridBagConstraints);

        // The default port 2009 appears both as the initial text and as the verifier's argument.
        // The connect handler parses whatever text the field holds with Integer.valueOf.
        jTextField_Port.setText(Integer.toString(2009));
        jTextField_Port.setInputVerifier(new PortInputVerifier(2009));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel_Connection.add(jTextField_Port, gridBagConstraints);

        // The label starts as RMI_CONNECT, the exact string the connect handler compares against,
        // so the first press connects.
        jButton_RMI_Connect.setText(RMI_CONNECT);
        jButton_RMI_Connect.setToolTipText("Open RMI Connection");
        jButton_RMI_Connect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_RMI_ConnectActionPerformed(evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new java.awt.Insets(2, 0, 0, 0);
        jPanel_Connection.add(jButton_RMI_Connect, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        jInternalFrame_Control_Panel.getContentPane().add(jPanel_Connection, gridBagConstraints);

        jPanel_Transmission.setLayout(new java.awt.GridBagLayout());

        jPanel_Transmission.setBorder(new javax.swing.border.TitledBorder(null, "Transmission", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));
        jPanel_Message.setLayout(new java.awt.GridBagLayout());

        // A complete sample transaction with an Add method and an Event subclass, so the first
        // Transmit has well-formed text to parse.
        jEditorPane_Message.setText("<?xml version=\"1.0\"?>\n<transaction>\n<header>\n  <method>Add</method>\n  <subclass>Event</subclass>\n</header>\n<data>\n  <agent_client_id>Enterprise_QA_Test</agent_client_id>\n  <person_or_group_id>12345</person_or_group_id>\n  <incident_id>1010B</incident_id>\n  <action_script_set>Generic</action_script_set>\n  <contact_type>all</contact_type>\n</data>\n</transaction>");
        jEditorPane_Message.setToolTipText("APXML/Classic Message");
        jEditorPane_Message.setDoubleBuffered(true);
        // The editor and the Transmit button stay disabled until updateConnectionStatus receives
        // the connected status. They become disabled again on not connected.
        jEditorPane_Message.setEnabled(false);
        jEditorPane_Message.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jEditorPane_MessageFocusGained(evt);
            }
        }
        );
        jScrollPane_Message.setViewportView(jEditorPane_Message);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel_Message.add(jScrollPane_Message, gridBagConstraints);

        jButton_Message.setText("Transmit");
        jButton_Message.setToolTipText("Transmit APXML/Classic Message");
        jButton_Message.setActionCommand("transmitMessage");
        jButton_Message.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton_Message.setMaximumSize(new Dimension(200, 27));
        jButton_Message.setMinimumSize(new Dimension(100, 27));
        jButton_Message.setPreferredSize(new Dimension(100, 27));
        jButton_Message.setEnabled(false);
        jButton_Message.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_MessageActionPerformed(evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 2, 0);
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        jPanel_Message.add(jButton_Message, gridBagConstraints);

        jTabbedPane_Transmission.addTab("message", jPanel_Message);

        jPanel_Datamap.setLayout(new java.awt.GridLayout(1, 0));

        jLabel_Not_Implemented_Datamap.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_Not_Implemented_Datamap.setText("Not Implemented");
        jPanel_Datamap.add(jLabel_Not_Implemented_Datamap);

        jTabbedPane_Transmission.addTab("data map", jPanel_Datamap);

        jPanel_Simulation.setLayout(new java.awt.GridLayout(1, 0));

        jLabel_Not_Implemented_Simulation.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_Not_Implemented_Simulation.setText("Not Implemented");
        jPanel_Simulation.add(jLabel_Not_Implemented_Simulation);

        jTabbedPane_Transmission.addTab("simulation", jPanel_Simulation);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel_Transmission.add(jTabbedPane_Transmission, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.5;
        jInternalFrame_Control_Panel.getContentPane().add(jPanel_Transmission, gridBagConstraints);

        // The final bounds tile the four frames inside the 885 by 750 window. The control panel at
        // 10,10 and the editor at 360,10 sit on top; the status monitor at 10,370 and
        // communications at 360,370 sit below. Each pair is split at x 350 with a 10 pixel gap,
        // and the rows meet at y 360 with the same gap.
        jInternalFrame_Control_Panel.setBounds(10, 10, 340, 350);
        jDesktopPane.add(jInternalFrame_Control_Panel, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jInternalFrame_Communications.getContentPane().setLayout(new java.awt.GridLayout(1, 0));

        jInternalFrame_Communications.setClosable(true);
        jInternalFrame_Communications.setIconifiable(true);
        jInternalFrame_Communications.setMaximizable(true);
        jInternalFrame_Communications.setResizable(true);
        jInternalFrame_Communications.setTitle("Communications");
        // Hiding rather than disposing keeps the frame and its logs, so the Tools menu can show it
        // again. Hiding fires componentHidden, which unchecks the matching menu item.
        jInternalFrame_Communications.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        jInternalFrame_Communications.setMinimumSize(new Dimension(400, 300));
        jInternalFrame_Communications.setPreferredSize(new Dimension(510, 330));
        // Keeps the Communications check box in the Tools menu equal to the frame's visibility,
        // whether the close button hid the frame or updateConnectionStatus showed it.
        jInternalFrame_Communications.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                jInternalFrame_CommunicationsComponentHidden(evt);
            }
            public void componentShown(java.awt.event.ComponentEvent evt) {
                jInternalFrame_CommunicationsComponentShown(evt);
            }
        }
        );

        jPanel_Transmit_Log.setLayout(new java.awt.GridLayout(1, 0));

        // New rows are inserted at index 0, so the newest entry is on top. The click handler reads
        // column 1 as message text.
        jTable_Transmit_Log.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Time", "Message"
            }
        ));
        jTable_Transmit_Log.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable_Transmit_LogMouseClicked(evt);
            }
        }
        );

        jScrollPane_Transmit_Log.setViewportView(jTable_Transmit_Log);

        jPanel_Transmit_Log.add(jScrollPane_Transmit_Log);

        jTabbedPane_Communications.addTab("Transmit Log", null, jPanel_Transmit_Log, "Messages Sent To APAgent And Direct Responses");

        jPanel_Status_Log.setLayout(new java.awt.GridLayout(1, 0));

        // Filled by updateRemoteApplicationStatus with one row per status message, newest first.
        // Column 1 holds the message text that the click handler parses.
        jTable_Status_Log.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Time", "Agent Status Message"
            }
        ));
        jTable_Status_Log.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable_Status_LogMouseClicked(evt);
            }
        }
        );

        jScrollPane_Status_Log.setViewportView(jTable_Status_Log);

        jPanel_Status_Log.add(jScrollPane_Status_Log);

        // Client tabs are appended after these two fixed tabs by the AgentClientTab constructor,
        // each titled with its client id.
        jTabbedPane_Communications.addTab("Status Log", jPanel_Status_Log);

        jInternalFrame_Communications.getContentPane().add(jTabbedPane_Communications);

        jInternalFrame_Communications.setBounds(360, 370, 510, 330);
        jDesktopPane.add(jInternalFrame_Communications, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jInternalFrame_Agent_Status_Monitor.getContentPane().setLayout(new java.awt.GridBagLayout());

        jInternalFrame_Agent_Status_Monitor.setClosable(true);
        jInternalFrame_Agent_Status_Monitor.setIconifiable(true);
        jInternalFrame_Agent_Status_Monitor.setMaximizable(true);
        jInternalFrame_Agent_Status_Monitor.setResizable(true);
        jInternalFrame_Agent_Status_Monitor.setTitle("Agent Status Monitor");
        jInternalFrame_Agent_Status_Monitor.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        jInternalFrame_Agent_Status_Monitor.setMinimumSize(new Dimension(340, 330));
        jInternalFrame_Agent_Status_Monitor.setPreferredSize(new Dimension(340, 330));
        jInternalFrame_Agent_Status_Monitor.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                jInternalFrame_Agent_Status_MonitorComponentHidden(evt);
            }
            public void componentShown(java.awt.event.ComponentEvent evt) {
                jInternalFrame_Agent_Status_MonitorComponentShown(evt);
            }
        }
        );

        jPanel_Agent_Details.setLayout(new java.awt.GridBagLayout());

        jPanel_Agent_Details.setBorder(new javax.swing.border.TitledBorder(null, "Agent Details", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));
        jLabel_Agent_Info.setText("Agent Info:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel_Agent_Details.add(jLabel_Agent_Info, gridBagConstraints);

        jLabel_Agent.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel_Agent_Details.add(jLabel_Agent, gridBagConstraints);

        jLabel_System_Info.setText("System Info:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel_Agent_Details.add(jLabel_System_Info, gridBagConstraints);

        jLabel_System.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel_Agent_Details.add(jLabel_System, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        jInternalFrame_Agent_Status_Monitor.getContentPane().add(jPanel_Agent_Details, gridBagConstraints);

        jPanel_Server_Details.setLayout(new java.awt.GridBagLayout());

        jPanel_Server_Details.setBorder(new javax.swing.border.TitledBorder(null, "AlarmPoint Server Details", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));
        jLabel_Primary_Server.setText("Primary Server:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel_Server_Details.add(jLabel_Primary_Server, gridBagConstraints);

        jLabel_Primary.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel_Primary.setText("Undefined");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel_Server_Details.add(jLabel_Primary, gridBagConstraints);

        jLabel_Secondary_Server.setText("Secondary Server:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel_Server_Details.add(jLabel_Secondary_Server, gridBagConstraints);

        jLabel_Secondary.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel_Secondary.setText("Undefined");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel_Server_Details.add(jLabel_Secondary, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        jInternalFrame_Agent_Status_Monitor.getContentPane().add(jPanel_Server_Details, gridBagConstraints);

        jPanel_Agent_Clients.setLayout(new java.awt.GridBagLayout());

        jPanel_Agent_Clients.setBorder(new javax.swing.border.TitledBorder(null, "Agent Clients", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));
        // Column order is fixed by updateRemoteApplicationStatus, which writes the id, queue size,
        // registered and last active values into columns 0 to 3. The click handler reads column 0
        // as the client id.
        jTable_Agent_Clients.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Agent Client Id", "Response Queue Size", "Registered", "Last Active"
            }
        ));
        jTable_Agent_Clients.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTable_Agent_ClientsMouseClicked(evt);
            }
        }
        );

        jScrollPane_Agent_Clients.setViewportView(jTable_Agent_Clients);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel_Agent_Clients.add(jScrollPane_Agent_Clients, gridBagConstraints);

        jLabel_Registered_Clients.setText("Registered Clients:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel_Agent_Clients.add(jLabel_Registered_Clients, gridBagConstraints);

        jLabel_Registered.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel_Agent_Clients.add(jLabel_Registered, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jInternalFrame_Agent_Status_Monitor.getContentPane().add(jPanel_Agent_Clients, gridBagConstraints);

        jPanel_Send_Queue_Details.setLayout(new java.awt.GridBagLayout());

        jPanel_Send_Queue_Details.setBorder(new javax.swing.border.TitledBorder(null, "Send Queue Details", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));
        jLabel_Send_Queue_Size.setText("Send Queue Size:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel_Send_Queue_Details.add(jLabel_Send_Queue_Size, gridBagConstraints);

        jLabel_Size.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel_Send_Queue_Details.add(jLabel_Size, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jInternalFrame_Agent_Status_Monitor.getContentPane().add(jPanel_Send_Queue_Details, gridBagConstraints);

        // Selected at start, so the connect handler turns monitoring on for a new connection
        // unless the user switched it off beforehand.
        jToggleButton_Status_Monitor.setSelected(true);
        jToggleButton_Status_Monitor.setText("Disable Monitor");
        jToggleButton_Status_Monitor.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jToggleButton_Status_MonitorStateChanged(evt);
            }
        }
        );

        jPanel_Controls.add(jToggleButton_Status_Monitor);

        jLabel_Interval.setText("Interval:");
        jPanel_Controls.add(jLabel_Interval);

        // The items are whole numbers shown beside a seconds label. Index 4 selects 30, which the
        // connect handler and the interval handler parse and pass to setMonitorInterval.
        jComboBox_Interval.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "1", "5", "10", "15", "30", "60" }));
        jComboBox_Interval.setSelectedIndex(4);
        jComboBox_Interval.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox_IntervalActionPerformed(evt);
            }
        }
        );

        jPanel_Controls.add(jComboBox_Interval);

        jLabel_seconds.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel_seconds.setText("seconds");
        jPanel_Controls.add(jLabel_seconds);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        jInternalFrame_Agent_Status_Monitor.getContentPane().add(jPanel_Controls, gridBagConstraints);

        jInternalFrame_Agent_Status_Monitor.setBounds(10, 370, 340, 330);
        jDesktopPane.add(jInternalFrame_Agent_Status_Monitor, javax.swing.JLayeredPane.DEFAULT_LAYER);

        jInternalFrame_Message_Editor.getContentPane().setLayout(new java.awt.GridLayout(1, 0));

        jInternalFrame_Message_Editor.setClosable(true);
        jInternalFrame_Message_Editor.setIconifiable(true);
        jInternalFrame_Message_Editor.setMaximizable(true);
        jInternalFrame_Message_Editor.setResizable(true);
        jInternalFrame_Message_Editor.setTitle("Advanced Message Editor");
        jInternalFrame_Message_Editor.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        jInternalFrame_Message_Editor.setMinimumSize(new Dimension(400, 300));
        jInternalFrame_Message_Editor.setPreferredSize(new Dimension(510, 370));
        jInternalFrame_Message_Editor.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentHidden(java.awt.event.ComponentEvent evt) {
                jInternalFrame_Message_EditorComponentHidden(evt);
            }
            public void componentShown(java.awt.event.ComponentEvent evt) {
                jInternalFrame_Message_EditorComponentShown(evt);
            }
        }
        );

        jPanel_Editor.setLayout(new java.awt.GridBagLayout());

        jPanel_Data.setLayout(new java.awt.GridLayout(1, 0));

        jPanel_Data.setBorder(new javax.swing.border.TitledBorder(null, "Data", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));
        jTable_Data.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Element", "Type", "Value"
            }
        ));
        jScrollPane_Data.setViewportView(jTable_Data);

        jPanel_Data.add(jScrollPane_Data);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.5;
        jPanel_Editor.add(jPanel_Data, gridBagConstraints);

        jPanel_Preview.setLayout(new java.awt.GridLayout(1, 0));

        jPanel_Preview.setBorder(new javax.swing.border.TitledBorder(null, "Preview/Editor", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));
        jScrollPane_Preview.setViewportView(jEditorPane_Preview);

        jPanel_Preview.add(jScrollPane_Preview);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.5;
        jPanel_Editor.add(jPanel_Preview, gridBagConstraints);

        jPanel2.setLayout(new java.awt.GridLayout(1, 0));

        jPanel2.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jTextField1.setEditable(false);
        jTextField1.setText("jTextField1");
        jPanel2.add(jTextField1);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        jPanel_Editor.add(jPanel2, gridBagConstraints);

        jPanel_Editor_Buttons.setLayout(new java.awt.GridBagLayout());

        jButton2.setText("jButton2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel_Editor_Buttons.add(jButton2, gridBagConstraints);

        jButton3.setText("jButton3");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        // Row 0 has weight 1 and row 1 has weight 1,000,000, so row 1 takes almost all of the
        // extra height. Both buttons, anchored north, therefore stay stacked at the top of their
        // column instead of spreading apart.
        gridBagConstraints.weighty = 1000000.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        jPanel_Editor_Buttons.add(jButton3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel_Editor.add(jPanel_Editor_Buttons, gridBagConstraints);

        jPanel_Mode_Command.setLayout(new java.awt.GridBagLayout());

        jPanel_Command.setLayout(new java.awt.GridBagLayout());

        jPanel_Command.setBorder(new javax.swing.border.TitledBorder(null, "Command", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));
        jLabel_Method.setText("Method");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 2);
        jPanel_Command.add(jLabel_Method, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel_Command.add(jComboBox_Method, gridBagConstraints);

        jLabel_Subclass.setText("Subclass");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 2);
        jPanel_Command.add(jLabel_Subclass, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel_Command.add(jComboBox_Subclass, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel_Mode_Command.add(jPanel_Command, gridBagConstraints);

        jPanel_Mode.setLayout(new java.awt.GridLayout(1, 0));

        jPanel_Mode.setBorder(new javax.swing.border.TitledBorder(null, "Mode", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));
        jComboBox_Mode.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "AlarmPoint Server", "AlarmPoint Enterprise" }));
        jPanel_Mode.add(jComboBox_Mode);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel_Mode_Command.add(jPanel_Mode, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        jPanel_Editor.add(jPanel_Mode_Command, gridBagConstraints);

        jTabbedPane_Message_Editor.addTab("Editor", jPanel_Editor);

        jPanel_Viewer.setLayout(new java.awt.GridBagLayout());

        jSplitPane_Viewer.setDividerSize(5);
        jSplitPane_Viewer.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // A resize weight of 1.0 gives all extra height to the top component, the tree, while the
        // message pane below keeps its size.
        jSplitPane_Viewer.setResizeWeight(1.0);
        // Minimum and preferred sizes of zero leave the split pane's size to the GridBag fill and
        // weights of the panel holding it.
        jSplitPane_Viewer.setMinimumSize(new Dimension(0, 0));
        jSplitPane_Viewer.setPreferredSize(new Dimension(0, 0));
        jPanel_Viewer_Message.setLayout(new java.awt.GridBagLayout());

        jPanel_Viewer_Message.setMinimumSize(new Dimension(200, 125));
        jPanel_Viewer_Message.setPreferredSize(new Dimension(200, 125));
        jTextArea_Viewer_Message.setEditable(false);
        jScrollPane_Viewer_Message.setViewportView(jTextArea_Viewer_Message);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel_Viewer_Message.add(jScrollPane_Viewer_Message, gridBagConstraints);

        jButton_Transfer_To_Editor.setText("Transfer To  Editor");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        jPanel_Viewer_Message.add(jButton_Transfer_To_Editor, gridBagConstraints);

        jCheckBox_Edit_Autotransfer.setText("Autotransfer");
        // Checking Autotransfer disables the Transfer To Editor button, and unchecking it enables
        // the button again.
        jCheckBox_Edit_Autotransfer.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jCheckBox_Edit_AutotransferStateChanged(evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        jPanel_Viewer_Message.add(jCheckBox_Edit_Autotransfer, gridBagConstraints);

        // The handlers compare the selected text with APXML. Any other selection, here Classic,
        // renders the classic form.
        jComboBox_Message_Format.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "APXML", "Classic" }));
        jComboBox_Message_Format.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBox_Message_FormatActionPerformed(evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel_Viewer_Message.add(jComboBox_Message_Format, gridBagConstraints);

        jSplitPane_Viewer.setBottomComponent(jPanel_Viewer_Message);

        jPanel_Viewer_Tree.setLayout(new java.awt.GridBagLayout());

        jPanel_Viewer_Tree.setMinimumSize(new Dimension(200, 125));
        jPanel_Viewer_Tree.setPreferredSize(new Dimension(200, 125));
        jScrollPane_Viewer.setViewportView(jTree_Viewer);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel_Viewer_Tree.add(jScrollPane_Viewer, gridBagConstraints);

        jButton_Viewer_Fold.setText("Collapse All");
        jButton_Viewer_Fold.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_Viewer_FoldActionPerformed(evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        jPanel_Viewer_Tree.add(jButton_Viewer_Fold, gridBagConstraints);

        jButton_Viewer_Unfold.setText("Expand All");
        jButton_Viewer_Unfold.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_Viewer_UnfoldActionPerformed(evt);
            }
        }
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel_Viewer_Tree.add(jButton_Viewer_Unfold, gridBagConstraints);

        jSplitPane_Viewer.setTopComponent(jPanel_Viewer_Tree);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel_Viewer.add(jSplitPane_Viewer, gridBagConstraints);

        jTabbedPane_Message_Editor.addTab("Viewer", jPanel_Viewer);

        jInternalFrame_Message_Editor.getContentPane().add(jTabbedPane_Message_Editor);

        jInternalFrame_Message_Editor.setBounds(360, 10, 510, 350);
        jDesktopPane.add(jInternalFrame_Message_Editor, javax.swing.JLayeredPane.DEFAULT_LAYER);

        getContentPane().add(jDesktopPane);

        fileMenu.setText("File");
        openMenuItem.setText("Open");
        openMenuItem.setEnabled(false);
        fileMenu.add(openMenuItem);

        saveMenuItem.setText("Save");
        saveMenuItem.setEnabled(false);
        fileMenu.add(saveMenuItem);

        saveAsMenuItem.setText("Save As ...");
        saveAsMenuItem.setEnabled(false);
        fileMenu.add(saveAsMenuItem);

        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        }
        );

        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        editMenu.setText("Edit");
        editMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editMenuActionPerformed(evt);
            }
        }
        );

        cutMenuItem.setText("Cut");
        cutMenuItem.setEnabled(false);
        editMenu.add(cutMenuItem);

        copyMenuItem.setText("Copy");
        copyMenuItem.setEnabled(false);
        editMenu.add(copyMenuItem);

        pasteMenuItem.setText("Paste");
        pasteMenuItem.setEnabled(false);
        editMenu.add(pasteMenuItem);

        deleteMenuItem.setText("Delete");
        deleteMenuItem.setEnabled(false);
        editMenu.add(deleteMenuItem);

        menuBar.add(editMenu);

        toolsMenu.setText("Tools");
        jCheckBoxMenuItem_Status_Monitor.setText("Status Monitor");
        // Disabled until connected. updateConnectionStatus enables it on the connected status and
        // disables it again on not connected.
        jCheckBoxMenuItem_Status_Monitor.setEnabled(false);
        jCheckBoxMenuItem_Status_Monitor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMenuItem_Status_MonitorActionPerformed(evt);
            }
        }
        );

        toolsMenu.add(jCheckBoxMenuItem_Status_Monitor);

        jCheckBoxMenuItem_Communications.setText("Communications");
        jCheckBoxMenuItem_Communications.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMenuItem_CommunicationsActionPerformed(evt);
            }
        }
        );

        toolsMenu.add(jCheckBoxMenuItem_Communications);

        jCheckBoxMenuItem_Message_Editor.setText("Advanced Message Editor");
        jCheckBoxMenuItem_Message_Editor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMenuItem_Message_EditorActionPerformed(evt);
            }
        }
        );

        toolsMenu.add(jCheckBoxMenuItem_Message_Editor);

        menuBar.add(toolsMenu);

        helpMenu.setText("Help");
        helpMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                helpMenuActionPerformed(evt);
            }
        }
        );

        contentsMenuItem.setText("Contents");
        helpMenu.add(contentsMenuItem);

        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        }
        );

        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        // pack lays out the components, then setSize overrides the packed size and the window is
        // centred. On a 1280 by 1024 screen, integer division puts the origin at (1280-885)/2 =
        // 197 and (1024-750)/2 = 137.
        pack();
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setSize(new java.awt.Dimension(885, 750));
        setLocation((screenSize.width-885)/2,(screenSize.height-750)/2);
    }
    
    /**
     * Creates the client's tab on first use, then brings it to the front of the communications
     * pane.
     */
    private void jTable_Agent_ClientsMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jTable_Agent_ClientsMouseClicked
        
        DefaultTableModel tm = null;
        String clientId = null;
        AgentClientTab act = null;
        
        // The selected row's first column holds the client id, which is also the key in clientTabs
        // and the title of that client's tab. A click that leaves no row selected does nothing.
        if (jTable_Agent_Clients.getSelectedRow() < 0) {
            
            return;
            
        }
        
        tm = (DefaultTableModel)jTable_Agent_Clients.getModel();
        clientId = (String)tm.getValueAt(jTable_Agent_Clients.getSelectedRow(),0);
        
        // The first click for an id builds its AgentClientTab. That constructor adds the tab to
        // the communications pane, so indexOfTab can find it just below. Later clicks reuse the
        // stored tab, which keeps one tab per id.
        if (!clientTabs.containsKey(clientId)) {
            
            act = new AgentClientTab(clientId);
            clientTabs.put(clientId,act);
            
        }

        // Switches tabs only when another tab is showing.
        if (jTabbedPane_Communications.getSelectedIndex() != jTabbedPane_Communications.indexOfTab(clientId)) {
            
            jTabbedPane_Communications.setSelectedIndex(jTabbedPane_Communications.indexOfTab(clientId));
            
        }
        
    }//GEN-LAST:event_jTable_Agent_ClientsMouseClicked

    /**
     * Re-renders the viewer's current message in the format just chosen: APXML gives the formatted
     * XML, and anything else gives the classic text. With no parsed message, as after a failed
     * parse, the text area keeps whatever it already shows.
     */
    private void jComboBox_Message_FormatActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBox_Message_FormatActionPerformed
        
        if (viewerMessage == null) {
            
            return;
            
        }
        
        if (((String)jComboBox_Message_Format.getSelectedItem()).equals("APXML")) {
            
            jTextArea_Viewer_Message.setText(viewerMessage.toFormattedString());
            
        } else {
            
            jTextArea_Viewer_Message.setText(viewerMessage.getClassicMessage());
            
        }
        
    }//GEN-LAST:event_jComboBox_Message_FormatActionPerformed
        
    /**
     * Loads the clicked transmit log row into the viewer.
     */
    private void jTable_Transmit_LogMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jTable_Transmit_LogMouseClicked
        
        DefaultTableModel tm = null;
        
        tm = (DefaultTableModel)jTable_Transmit_Log.getModel();
        
        if (jTable_Transmit_Log.getSelectedRow() < 0) {
            
            return;
            
        }
        
        // Column 1 holds the sent text, a response, or the error literal written when a send
        // failed. setMessageViewer parses it and falls back to showing the raw text on red when
        // parsing throws.
        setMessageViewer((String)tm.getValueAt(jTable_Transmit_Log.getSelectedRow(),1));
        
    }//GEN-LAST:event_jTable_Transmit_LogMouseClicked
        
    /**
     * Collapses the viewer tree; collapseAllJTree explains the row order.
     */
    private void jButton_Viewer_FoldActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton_Viewer_FoldActionPerformed
        
        collapseAllJTree(jTree_Viewer);
        
    }// GEN-LAST:event_jButton_Viewer_FoldActionPerformed
        
    /**
     * Expands every node of the viewer tree.
     */
    private void jButton_Viewer_UnfoldActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton_Viewer_UnfoldActionPerformed
        
        expandAllJTree(jTree_Viewer);
        
    }// GEN-LAST:event_jButton_Viewer_UnfoldActionPerformed
        
    /**
     * Keeps the manual transfer button usable only while automatic transfer is off.
     */
    private void jCheckBox_Edit_AutotransferStateChanged(javax.swing.event.ChangeEvent evt) {// GEN-FIRST:event_jCheckBox_Edit_AutotransferStateChanged
        
        if (jCheckBox_Edit_Autotransfer.isSelected()) {
            
            jButton_Transfer_To_Editor.setEnabled(false);
            
        } else {
            
            jButton_Transfer_To_Editor.setEnabled(true);
            
        }
        
        jPanel_Viewer.validate();
        
    }// GEN-LAST:event_jCheckBox_Edit_AutotransferStateChanged
        
    /**
     * Unchecks the menu item whenever the editor frame hides, including through its own close
     * button.
     */
    private void jInternalFrame_Message_EditorComponentHidden(java.awt.event.ComponentEvent evt) {// GEN-FIRST:event_jInternalFrame_Message_EditorComponentHidden
        
        jCheckBoxMenuItem_Message_Editor.setSelected(false);
        
    }// GEN-LAST:event_jInternalFrame_Message_EditorComponentHidden
        
    /**
     * Checks the item again when the frame is shown, for example by the connected status.
     */
    private void jInternalFrame_Message_EditorComponentShown(java.awt.event.ComponentEvent evt) {// GEN-FIRST:event_jInternalFrame_Message_EditorComponentShown
        
        jCheckBoxMenuItem_Message_Editor.setSelected(true);
        
    }// GEN-LAST:event_jInternalFrame_Message_EditorComponentShown
        
    /**
     * Shows or hides the editor frame to match the menu check. The visibility tests skip redundant
     * calls. setVisible fires componentShown or componentHidden, which then set the check to the
     * value it already has, so there is no feedback loop.
     */
    private void jCheckBoxMenuItem_Message_EditorActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jCheckBoxMenuItem_Message_EditorActionPerformed
        
        if (jCheckBoxMenuItem_Message_Editor.isSelected()) {
            
            if(!jInternalFrame_Message_Editor.isVisible()) {
                
                jInternalFrame_Message_Editor.setVisible(true);
                jInternalFrame_Message_Editor.validate();
                
            }
            
        } else {
            
            if(jInternalFrame_Message_Editor.isVisible()) {
                
                jInternalFrame_Message_Editor.setVisible(false);
                jInternalFrame_Message_Editor.validate();
                
            }
            
        }
        
    }// GEN-LAST:event_jCheckBoxMenuItem_Message_EditorActionPerformed
        
    /**
     * Undoes the red background a failed parse left, the first time the editor gains focus
     * afterwards. When the colour is already the captured default, nothing is changed or re-laid
     * out.
     */
    private void jEditorPane_MessageFocusGained(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_jEditorPane_MessageFocusGained
        
        if (jEditorPane_Message.getBackground() != messageTextPanebg) {
            
            jEditorPane_Message.setBackground(messageTextPanebg);
            jInternalFrame_Control_Panel.validate();
            
        }
        
    }// GEN-LAST:event_jEditorPane_MessageFocusGained
        
    /**
     * Parses the editor text into a pooled message, sends it over the connection and logs both
     * sides in the transmit log. A parse failure skips sending and logging and marks the editor
     * red. A send failure still logs the sent text, followed by an error row in place of the
     * response. Both pooled messages are recycled before the method returns.
     */
    private void jButton_MessageActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton_MessageActionPerformed
        
        String transmitString = null;
        APMessage transmit = null;
        APMessage response = null;
        Date now = null;
        DefaultTableModel tm = null;
        
        transmitString = jEditorPane_Message.getText();
        
        try {
            
            transmit = APMessage.allocate();
            
            // The second argument names this tool as the message's source. transmitString is then
            // replaced with what getRebuild returns for the parsed message, so the log shows that
            // text rather than the raw editor text.
            transmit.init(transmitString,"Agent_Adapter");
            transmitString = transmit.getRebuild();
            
            try {
                
                // Either exception leaves response null, which the logging below turns into an
                // error row. Because these are caught here, the outer catch sees only parse
                // failures from init and getRebuild.
                response = rmiComm.transmit(transmit);
                
            } catch (APCommunicateException ex) {
                
                response = null;
                
            } catch (APXMLException ex) {
                
                response = null;
                
            } finally {
                
                // The outgoing message returns to the pool right after the send attempt. Its text
                // was already copied into transmitString, so the logging below does not need it.
                transmit.recycle();
                
            }
            
            now = new Date(System.currentTimeMillis());
            
            tm = (DefaultTableModel)jTable_Transmit_Log.getModel();
            // Both rows go in at index 0, the sent text first and the reply second, so the reply
            // ends up above it. After one exchange, row 0 is the response and row 1 is the sent
            // message, and both carry the same timestamp.
            tm.insertRow(0,new Object[] { now.toString(), transmitString });
            
            if (response != null) {
                
                tm.insertRow(0,new Object[] { now.toString(), response.toString() });
                
            } else {
                
                tm.insertRow(0,new Object[] { now.toString(), "ERROR Parsing Response" });
                
            }
            
        } catch (APXMLException ex) {
            
            // Reached only when the editor text does not parse. Nothing is sent or logged, and the
            // red background stays until the focus handler clears it.
            transmit.recycle();
            jEditorPane_Message.setBackground(red);
            jEditorPane_Message.transferFocus();
            jInternalFrame_Control_Panel.validate();
            
        }
        
        // The response is recycled only after its text has been logged. When the send failed it is
        // null, and there is nothing to return.
        if (response != null) {
            
            response.recycle();
            
        }
        
    }// GEN-LAST:event_jButton_MessageActionPerformed
        
    /**
     * Works like the transmit log click: column 1 of the selected row goes to the viewer.
     */
    private void jTable_Status_LogMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jTable_Status_LogMouseClicked
        
        DefaultTableModel tm = null;
        
        tm = (DefaultTableModel)jTable_Status_Log.getModel();
        
        if (jTable_Status_Log.getSelectedRow() < 0) {
            
            return;
            
        }
        
        setMessageViewer((String)tm.getValueAt(jTable_Status_Log.getSelectedRow(),1));
        
    }// GEN-LAST:event_jTable_Status_LogMouseClicked
        
    /**
     * Parses the chosen item and passes it to the connection as the new monitor interval. The
     * fixed items are all numeric, so with this model the empty catch is not reached.
     */
    private void jComboBox_IntervalActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jComboBox_IntervalActionPerformed
        
        int interval = 0;
        
        try {
            
            interval = Integer.valueOf((String)jComboBox_Interval.getSelectedItem());
            rmiComm.setMonitorInterval(interval);
            
        } catch (NumberFormatException ex) {
            
            // do nothing...
            
        }
        
    }// GEN-LAST:event_jComboBox_IntervalActionPerformed
        
    /**
     * Enables the interval combo only while monitoring is on, and passes the same on or off state
     * to the connection.
     */
    private void jToggleButton_Status_MonitorStateChanged(javax.swing.event.ChangeEvent evt) {// GEN-FIRST:event_jToggleButton_Status_MonitorStateChanged
        
        if (jToggleButton_Status_Monitor.isSelected()) {
            
            jComboBox_Interval.setEnabled(true);
            jInternalFrame_Agent_Status_Monitor.validate();
            rmiComm.setMonitorEnabled(true);
            
        } else {
            
            jComboBox_Interval.setEnabled(false);
            jInternalFrame_Agent_Status_Monitor.validate();
            rmiComm.setMonitorEnabled(false);
            
        }
        
    }// GEN-LAST:event_jToggleButton_Status_MonitorStateChanged
        
    /**
     * Uses the same show-or-hide logic as the editor menu item, applied to the communications
     * frame.
     */
    private void jCheckBoxMenuItem_CommunicationsActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jCheckBoxMenuItem_CommunicationsActionPerformed
        
        if (jCheckBoxMenuItem_Communications.isSelected()) {
            
            if(!jInternalFrame_Communications.isVisible()) {
                
                jInternalFrame_Communications.setVisible(true);
                jInternalFrame_Communications.validate();
                
            }
            
        } else {
            
            if(jInternalFrame_Communications.isVisible()) {
                
                jInternalFrame_Communications.setVisible(false);
                jInternalFrame_Communications.validate();
                
            }
            
        }
        
    }// GEN-LAST:event_jCheckBoxMenuItem_CommunicationsActionPerformed
        
    /**
     * Together with the shown handler below, keeps the menu check equal to the frame's visibility.
     */
    private void jInternalFrame_CommunicationsComponentHidden(java.awt.event.ComponentEvent evt) {// GEN-FIRST:event_jInternalFrame_CommunicationsComponentHidden
        
        jCheckBoxMenuItem_Communications.setSelected(false);
        
    }// GEN-LAST:event_jInternalFrame_CommunicationsComponentHidden
        
    private void jInternalFrame_CommunicationsComponentShown(java.awt.event.ComponentEvent evt) {// GEN-FIRST:event_jInternalFrame_CommunicationsComponentShown
        
        jCheckBoxMenuItem_Communications.setSelected(true);
        
    }// GEN-LAST:event_jInternalFrame_CommunicationsComponentShown
        
    /**
     * Does the same for the status monitor frame, which updateConnectionStatus shows on connect
     * and hides on disconnect.
     */
    private void jInternalFrame_Agent_Status_MonitorComponentShown(java.awt.event.ComponentEvent evt) {// GEN-FIRST:event_jInternalFrame_Agent_Status_MonitorComponentShown
        
        jCheckBoxMenuItem_Status_Monitor.setSelected(true);
        
    }// GEN-LAST:event_jInternalFrame_Agent_Status_MonitorComponentShown
        
    private void jInternalFrame_Agent_Status_MonitorComponentHidden(java.awt.event.ComponentEvent evt) {// GEN-FIRST:event_jInternalFrame_Agent_Status_MonitorComponentHidden
        
        jCheckBoxMenuItem_Status_Monitor.setSelected(false);
        
    }// GEN-LAST:event_jInternalFrame_Agent_Status_MonitorComponentHidden
        
    /**
     * Uses the same menu logic for the status monitor. The item itself is enabled only while
     * connected.
     */
    private void jCheckBoxMenuItem_Status_MonitorActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jCheckBoxMenuItem_Status_MonitorActionPerformed
        
        if (jCheckBoxMenuItem_Status_Monitor.isSelected()) {
            
            if(!jInternalFrame_Agent_Status_Monitor.isVisible()) {
                
                jInternalFrame_Agent_Status_Monitor.setVisible(true);
                jInternalFrame_Agent_Status_Monitor.validate();
                
            }
            
        } else {
            
            if(jInternalFrame_Agent_Status_Monitor.isVisible()) {
                
                jInternalFrame_Agent_Status_Monitor.setVisible(false);
                jInternalFrame_Agent_Status_Monitor.validate();
                
            }
            
        }
        
    }// GEN-LAST:event_jCheckBoxMenuItem_Status_MonitorActionPerformed
        
    /**
     * Connects or disconnects depending on the button label. The button is disabled first so that
     * a second press cannot start another call. Only updateConnectionStatus enables it again, on
     * the connected or not-connected status.
     */
    private void jButton_RMI_ConnectActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton_RMI_ConnectActionPerformed
        
        int port = 0;
        int interval = 0;
        
        jButton_RMI_Connect.setEnabled(false);
        jInternalFrame_Control_Panel.validate();
        
        if (jButton_RMI_Connect.getText().equals(RMI_CONNECT)) {
            
        try {
            
            // A non-numeric port or interval makes Integer.valueOf throw NumberFormatException
            // before any connection is built, and rmiComm keeps its previous value.
            port = Integer.valueOf(jTextField_Port.getText());
            interval = Integer.valueOf((String)jComboBox_Interval.getSelectedItem());
            
            // The address, port and the literal APCOM are passed as they stand. This frame is
            // given both as the connection-status listener and as the monitor listener.
            rmiComm = new APCommunicate(jTextField_Address.getText(),port,
                                        "APCOM",this,this);
            
            // Applies the monitor settings chosen before connecting, so the interval combo and the
            // toggle take effect even if the user never touches them again.
            rmiComm.setMonitorInterval(interval);
            rmiComm.setMonitorEnabled(jToggleButton_Status_Monitor.isSelected());
            
        } catch (NumberFormatException ex) {
            
            ex.printStackTrace();
            
        } catch (APCommunicateException ex) {
            
            ex.printStackTrace();
            // A failed construction prints its trace and leaves rmiComm null.
            rmiComm = null;
            
        }
                
        } else {
            
            // Disconnect branch. It calls shutdown on the live connection and drops the reference,
            // so a later connect builds a new one.
            rmiComm.shutdown();
            rmiComm = null;
            
        }
        
    }// GEN-LAST:event_jButton_RMI_ConnectActionPerformed
        
    /**
     * Places the about dialog at the screen origin at 320 by 200. The dialog is modal, so show
     * blocks here until it is closed.
     */
    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_aboutMenuItemActionPerformed
        
        jDialog_About.setBounds(0,0,320,200);
        jDialog_About.show();
        
    }// GEN-LAST:event_aboutMenuItemActionPerformed
    
    private void helpMenuActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_helpMenuActionPerformed
    }// GEN-LAST:event_helpMenuActionPerformed
    
    private void editMenuActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_editMenuActionPerformed
    }// GEN-LAST:event_editMenuActionPerformed
    
    /**
     * Ends the JVM at once, which also stops any heartbeat threads the client tabs have started.
     */
    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_exitMenuItemActionPerformed
        
        System.exit(0);
        
    }// GEN-LAST:event_exitMenuItemActionPerformed
    
    /** Exit the Application */
    private void exitForm(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_exitForm
        
        // Does the same as the Exit menu item.
        System.exit(0);
        
    }// GEN-LAST:event_exitForm
    
    // Variables declaration - do not modify
    private javax.swing.JLabel jLabel_Status_Current;
    private javax.swing.JEditorPane jEditorPane_Preview;
    private javax.swing.JButton jButton_RMI_Connect;
    private javax.swing.JComboBox jComboBox_Interval;
    private javax.swing.JPanel jPanel_Simulation;
    private javax.swing.JLabel jLabel_Port;
    private javax.swing.JInternalFrame jInternalFrame_Control_Panel;
    private javax.swing.JPanel jPanel_Transmission;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JLabel jLabel_Registered_Clients;
    private javax.swing.JMenuItem saveMenuItem;
    private javax.swing.JComboBox jComboBox_Method;
    private javax.swing.JPanel jPanel_Mode;
    private javax.swing.JMenuItem cutMenuItem;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JTable jTable_Transmit_Log;
    private javax.swing.JInternalFrame jInternalFrame_Message_Editor;
    private javax.swing.JTree jTree_Viewer;
    private javax.swing.JMenuItem contentsMenuItem;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JLabel jLabel_Secondary;
    private javax.swing.JLabel jLabel_Registered;
    private javax.swing.JPanel jPanel_Datamap;
    private javax.swing.JDialog jDialog_About;
    private javax.swing.JLabel jLabel_System_Info;
    private javax.swing.JPanel jPanel_Editor_Buttons;
    private javax.swing.JPanel jPanel_Viewer;
    private javax.swing.JLabel jLabel_Primary_Server;
    private javax.swing.JPanel jPanel_Viewer_Message;
    private javax.swing.JTable jTable_Agent_Clients;
    private javax.swing.JProgressBar jProgressBar_Heartbeat;
    private javax.swing.JPanel jPanel_Data;
    private javax.swing.JScrollPane jScrollPane_Transmit_Log;
    private javax.swing.JMenuItem saveAsMenuItem;
    private javax.swing.JPanel jPanel_Mode_Command;
    private javax.swing.JEditorPane jEditorPane_Message;
    private javax.swing.JPanel jPanel_Connection;
    private javax.swing.JMenuItem openMenuItem;
    private javax.swing.JScrollPane jScrollPane_Message;
    private javax.swing.JProgressBar jProgressBar_Transmit;
    private javax.swing.JLabel jLabel_Subclass;
    private javax.swing.JTextField jTextField_Port;
    private javax.swing.JScrollPane jScrollPane_Agent_Clients;
    private javax.swing.JTabbedPane jTabbedPane_Transmission;
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JCheckBoxMenuItem jCheckBoxMenuItem_Status_Monitor;
    private javax.swing.JLabel jLabel_Send_Queue_Size;
    private javax.swing.JComboBox jComboBox_Message_Format;
    private javax.swing.JMenuItem deleteMenuItem;
    private javax.swing.JPanel jPanel_Message;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel_seconds;
    private javax.swing.JTextPane jTextPane_About;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JPanel jPanel_Editor;
    private javax.swing.JScrollPane jScrollPane_Viewer_Message;
    private javax.swing.JPanel jPanel_Command;
    private javax.swing.JPanel jPanel_Controls;
    private javax.swing.JDesktopPane jDesktopPane;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel_Secondary_Server;
    private javax.swing.JMenuItem copyMenuItem;
    private javax.swing.JLabel jLabel_System;
    private javax.swing.JButton jButton_Viewer_Unfold;
    private javax.swing.JLabel jLabel_Primary;
    private javax.swing.JLabel jLabel_Method;
    private javax.swing.JComboBox jComboBox_Subclass;
    private javax.swing.JMenu editMenu;
    private javax.swing.JPanel jPanel_Preview;
    private javax.swing.JCheckBoxMenuItem jCheckBoxMenuItem_Communications;
    private javax.swing.JPanel jPanel_Agent_Details;
    private javax.swing.JTextArea jTextArea_Viewer_Message;
    private javax.swing.JLabel jLabel_Agent_Info;
    private javax.swing.JLabel jLabel_Size;
    private javax.swing.JComboBox jComboBox_Mode;
    private javax.swing.JPanel jPanel_Server_Details;
    private javax.swing.JScrollPane jScrollPane_Viewer;
    private javax.swing.JInternalFrame jInternalFrame_Agent_Status_Monitor;
    private javax.swing.JScrollPane jScrollPane_Status_Log;
    private javax.swing.JLabel jLabel_Agent;
    private javax.swing.JButton jButton_Viewer_Fold;
    private javax.swing.JLabel jLabel_Not_Implemented_Datamap;
    private javax.swing.JLabel jLabel_Not_Implemented_Simulation;
    private javax.swing.JCheckBox jCheckBox_Edit_Autotransfer;
    private javax.swing.JToggleButton jToggleButton_Status_Monitor;
    private javax.swing.JTextField jTextField_Address;
    private javax.swing.JPanel jPanel_Status_Log;
    private javax.swing.JLabel jLabel_Interval;
    private javax.swing.JTabbedPane jTabbedPane_Message_Editor;
    private javax.swing.JSplitPane jSplitPane_Viewer;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton jButton_Message;
    private javax.swing.JScrollPane jScrollPane_Data;
    private javax.swing.JButton jButton_Transfer_To_Editor;
    private javax.swing.JMenuItem pasteMenuItem;
    private javax.swing.JTabbedPane jTabbedPane_Communications;
    private javax.swing.JPanel jPanel_Viewer_Tree;
    private javax.swing.JCheckBoxMenuItem jCheckBoxMenuItem_Message_Editor;
    private javax.swing.JMenu toolsMenu;
    private javax.swing.JInternalFrame jInternalFrame_Communications;
    private javax.swing.JTable jTable_Status_Log;
    private javax.swing.JPanel jPanel_Status;
    private javax.swing.JPanel jPanel_Transmit_Log;
    private javax.swing.JPanel jPanel_Agent_Clients;
    private javax.swing.JPanel jPanel_Send_Queue_Details;
    private javax.swing.JLabel jLabel_Status;
    private javax.swing.JScrollPane jScrollPane_Preview;
    private javax.swing.JTable jTable_Data;
    private javax.swing.JLabel jLabel_Address;
    // End of variables declaration
    
    public void updateConnectionStatus(String status) {
        
        // Maps each status string from the connection onto the UI. Connecting locks the address
        // and port fields. Connected turns the button into Disconnect, unlocks the editor and
        // Transmit button, and shows all three tool frames; not connected reverses that. The three
        // heartbeat statuses only move the heartbeat bar, and any other text goes into the status
        // label as it stands. The comparisons call equals on status, so status must not be null.
        if (status.equals(APCommunicate.STATUS_CONNECTING)) {
            
            // The button shows the connecting text while still disabled by the connect handler.
            // Because the label no longer reads RMI_CONNECT, a later press would take the
            // disconnect branch.
            jButton_RMI_Connect.setText(status);
            
            jTextField_Address.setEnabled(false);
            jTextField_Port.setEnabled(false);
            
            jLabel_Status_Current.setText(status);
            jInternalFrame_Control_Panel.validate();
            
        } else if (status.equals(APCommunicate.STATUS_CONNECTED)) {
            
            jLabel_Status_Current.setText(status);
            jButton_RMI_Connect.setText(RMI_DISCONNECT);
            
            // The only place where a successful connect re-enables the button that the connect
            // handler disabled.
            jButton_RMI_Connect.setEnabled(true);
            jEditorPane_Message.setEnabled(true);
            jButton_Message.setEnabled(true);
            
            jInternalFrame_Control_Panel.validate();
            
            // All three tool frames open on connect, and their componentShown listeners check the
            // matching Tools menu items.
            jInternalFrame_Agent_Status_Monitor.setVisible(true);
            jInternalFrame_Agent_Status_Monitor.validate();
            jInternalFrame_Communications.setVisible(true);
            jInternalFrame_Communications.validate();
            jInternalFrame_Message_Editor.setVisible(true);
            jInternalFrame_Message_Editor.validate();
            
            jCheckBoxMenuItem_Status_Monitor.setEnabled(true);
            
        } else if (status.equals(APCommunicate.STATUS_DISCONNECTING)) {
            
            jLabel_Status_Current.setText(status);
            jInternalFrame_Control_Panel.validate();
            
        } else if (status.equals(APCommunicate.STATUS_NOT_CONNECTED)) {
            
            // Only the status monitor frame is hidden on disconnect. The communications and editor
            // frames stay open with their logs.
            jInternalFrame_Agent_Status_Monitor.setVisible(false);
            jInternalFrame_Agent_Status_Monitor.validate();
            
            jButton_RMI_Connect.setText(RMI_CONNECT);
            jButton_RMI_Connect.setEnabled(true);
            
            jTextField_Address.setEnabled(true);
            jTextField_Port.setEnabled(true);
            
            jLabel_Status_Current.setText(status);
            jButton_RMI_Connect.setEnabled(true);
            // Moving focus to the button means a new connect needs just one press.
            jButton_RMI_Connect.grabFocus();
            
            // Both status bars return to empty.
            jProgressBar_Transmit.setValue(0);
            jProgressBar_Heartbeat.setValue(0);
            
            jEditorPane_Message.setEnabled(false);
            jButton_Message.setEnabled(false);
            
            jInternalFrame_Control_Panel.validate();
            
            jCheckBoxMenuItem_Status_Monitor.setEnabled(false);
            
        } else if (status.equals(APCommunicate.STATUS_HEARTBEAT)) {
            
            // A heartbeat moves the bar to half, its response to full, and success back to empty,
            // so each round trip shows as a short flash.
            jProgressBar_Heartbeat.setValue(50);
            jInternalFrame_Control_Panel.validate();
            
        } else if (status.equals(APCommunicate.STATUS_HEARTBEAT_RESPONSE)) {
            
            jProgressBar_Heartbeat.setValue(100);
            jInternalFrame_Control_Panel.validate();
            
        } else if (status.equals(APCommunicate.STATUS_HEARTBEAT_SUCCESS)) {
            
            jProgressBar_Heartbeat.setValue(0);
            jInternalFrame_Control_Panel.validate();
            
        } else {
            
            // Any status not matched above is shown as it stands, without changing which controls
            // are enabled.
            jLabel_Status_Current.setText(status);
            jInternalFrame_Control_Panel.validate();
            
        }
        
    }
    
    /**
     * Fills the status monitor from one status message: the agent and system labels, the primary
     * and secondary server, the send queue size and the client table. It then logs the message and
     * recycles it. The message belongs to this method once passed in, so the caller must not use
     * it afterwards.
     */
    public void updateRemoteApplicationStatus(APMessage status) {
        
        Date now = null;
        DefaultTableModel tm = null;
        String clientId = null;
        String queueSize = null;
        int count = 0;
        
        now = new Date(System.currentTimeMillis());
        
        // Each label takes the data tag of the matching name as it stands.
        jLabel_Agent.setText(status.getDataTag("apagent"));
        jLabel_System.setText(status.getDataTag("apagent_address"));
        
        // The primary label joins the address tag and the status tag with a spaced colon.
        jLabel_Primary.setText(status.getDataTag("primary_address") +
                               " : " + status.getDataTag("primary_status"));
        
        // Without a secondary address tag, the label keeps its previous text, which starts as
        // Undefined.
        if (status.hasDataTag("secondary_address")) {
            
            jLabel_Secondary.setText(status.getDataTag("secondary_address") +
                                     " : " + status.getDataTag("secondary_status"));
            
        }
        
        jLabel_Size.setText(status.getDataTag("send_queue_size"));
                
        try {
            
            // A total that is not a decimal integer throws before the label or the table is
            // touched. Both then keep their previous values, and only the log and the recycle
            // below still run.
            count = Integer.valueOf(status.getDataTag("registered_client_total"));
            jLabel_Registered.setText(Integer.toString(count));
            
            tm = (DefaultTableModel)jTable_Agent_Clients.getModel();
            // The table is resized to exactly the reported total, which drops stale rows when
            // clients disappear, down to an empty table when the total is zero.
            tm.setNumRows(count);
            
            if (count > 0) {
                
                // Rows are filled from the last back to the first, with tag client_N going to row
                // N-1. With a total of 2, client_2 and its queue size, registered and last active
                // tags fill row 1, and then client_1 fills row 0.
                while (count > 0) {
                
                    clientId = status.getDataTag("client_"+count);
                    queueSize = status.getDataTag("client_"+count+"_response_queue_size");
                    
                    tm.setValueAt(clientId,(count-1),0);
                    tm.setValueAt(queueSize,(count-1),1);
                    tm.setValueAt(status.getDataTag("client_"+count+"_registered"),(count-1),2);
                    tm.setValueAt(status.getDataTag("client_"+count+"_last_active"),(count-1),3);
                
                    // Only clients that already have a tab get their response queue label updated;
                    // no tab is created here.
                    if (clientTabs.containsKey(clientId)) {
                        
                        ((AgentClientTab)(clientTabs.get(clientId))).updateResponseQueue(queueSize);
                        
                    }
                    
                    clientId = null;
                    
                    count--;
                    
                }
                
                tm = null;
                                
            }
            
        } catch (NumberFormatException ex) {
            
            // do nothing
            
        }
        
        // The row is logged at index 0 with the time taken at the start of the method. Its text is
        // read before the recycle below hands the message back.
        tm = (DefaultTableModel)jTable_Status_Log.getModel();
        tm.insertRow(0,new Object[] { now.toString(), status.toString() });
        
        status.recycle();
        
        jInternalFrame_Agent_Status_Monitor.validate();
        
    }
    
    /**
     * Parses text clicked in a log into the viewer. The previous viewer message is recycled first.
     * On success the new message becomes viewerMessage and is rendered in the chosen format on the
     * normal background. On failure the raw text is shown on red and the message goes back to the
     * pool. Either way the tree is rebuilt and the Viewer tab is brought forward.
     */
    private void setMessageViewer(String messageString) {
        
        APMessage message = null;
        
        if (viewerMessage != null) {
            
            viewerMessage.recycle();
            viewerMessage = null;
            
        }
        
        try {
            
            message = APMessage.allocate();
            // The source argument here is always Status Log, whichever log the text came from.
            message.init(messageString,"Status Log");
            viewerMessage = message;
            
            if (((String)jComboBox_Message_Format.getSelectedItem()).equals("APXML")) {
                
                jTextArea_Viewer_Message.setText(message.toFormattedString());
                
            } else {
                
                jTextArea_Viewer_Message.setText(message.getClassicMessage());
                
            }
            
            // A successful parse also clears any red left by an earlier failure.
            jTextArea_Viewer_Message.setBackground(viewerTextPanebg);
            
        } catch (APXMLException ex) {
            
            // The raw text stays visible so a message that does not parse can still be read. The
            // tree below gets null and shows only its root.
            jTextArea_Viewer_Message.setText(messageString);
            jTextArea_Viewer_Message.setBackground(red);
            
            message.recycle();
            
            message = null;
            
        } finally {
            
            // Runs for both outcomes: message is either the parsed message or null, and the tree
            // builder handles both.
            setMessageViewer(message);
            
            // Brings the Viewer tab forward only when another tab is showing.
            if (jTabbedPane_Message_Editor.getSelectedIndex() != jTabbedPane_Message_Editor.indexOfTab("Viewer")) {
                
                jTabbedPane_Message_Editor.setSelectedIndex(jTabbedPane_Message_Editor.indexOfTab("Viewer"));
                
            }
            
            jPanel_Viewer.validate();
            
        }
        
    }
    
    /**
     * Rebuilds the viewer tree from a message. The root is transaction, with a method node, an
     * optional subclass node and a data node holding one child per data tag, each child carrying
     * its value as a leaf. For method Add, subclass Event and two data tags, the tree is
     * transaction with method then Add, subclass then Event, and data then two tag nodes with one
     * value leaf each. Null gives a bare transaction root.
     */
    private void setMessageViewer(APMessage message) {
        
        DefaultTreeModel treeModel = null;
        DefaultMutableTreeNode root = null;
        DefaultMutableTreeNode method = null;
        DefaultMutableTreeNode subclass = null;
        DefaultMutableTreeNode data = null;
        DefaultMutableTreeNode node = null;
        Hashtable dataTags = null;
        Iterator iterator = null;
        String key = null;
        
        treeModel = (DefaultTreeModel)jTree_Viewer.getModel();
        
        // A fresh root is built on every call, so nodes from the previous message never linger.
        root = new DefaultMutableTreeNode("transaction");
        
        if (message != null) {
            
            method = new DefaultMutableTreeNode("method");
            method.add(new DefaultMutableTreeNode(message.getMethodString()));
            
            // The subclass node is left out when the subclass string is empty, so such messages
            // show only method and data.
            if (message.getMethodSubclassString().length() > 0) {
                
                subclass = new DefaultMutableTreeNode("subclass");
                subclass.add(new DefaultMutableTreeNode(message.getMethodSubclassString()));
                
            }
            
            data = new DefaultMutableTreeNode("data");
            
            // Children follow the Hashtable's key iteration order, which need not match the order
            // in which the tags appear in the message.
            dataTags = message.getDataTags();
            iterator = dataTags.keySet().iterator();
            
            while (iterator.hasNext()) {
                
                key = (String)(iterator.next());
                node = new DefaultMutableTreeNode(key);
                node.add(new DefaultMutableTreeNode((String)(dataTags.get(key))));
                data.add(node);
                
                node = null;
                
            }
            
            root.add(method);
            if (subclass != null) {
                
                root.add(subclass);
                
            }
            root.add(data);
            
        }
        
        // Replacing the root makes the model notify the tree of the structural change, so the view
        // redraws from the new nodes.
        treeModel.setRoot(root);
        
    }
    
    /**
     * getRowCount is read again on every pass, so rows revealed by expanding are visited too. The
     * root at row 0 opens method, subclass and data as rows 1 to 3, and the loop then reaches and
     * opens those rows in turn until it runs past the last row.
     */
    private void expandAllJTree(JTree tree) {
        
        for (int row = 0; row < tree.getRowCount(); row++) {
            
            tree.expandRow(row);
            
        }
        
    }
    
    /**
     * Walks from the bottom up, so collapsing a row never shifts the indexes of the rows still to
     * visit. The loop starts at getRowCount and stops at 1, so row 0, the root, is never passed to
     * collapseRow.
     */
    private void collapseAllJTree(JTree tree) {
        
        int row = 0;
        
        for (row = tree.getRowCount(); row > 0; row--) {
            
            tree.collapseRow(row);
            
        }
        
    }
    
    /**
     * One tab in the communications pane for one agent client. It logs messages for that client
     * from either source: manual retrieval through the connection, or a registered callback whose
     * events arrive through heartbeat and submitMessage. It uses the outer frame's connection,
     * viewer and shared registry port directly.
     */
    class AgentClientTab implements APCommunicateCallbackEventInterface {
        
        /**
         * The client id is the tab title, the clientTabs key, and two of the arguments of each
         * callback this tab registers.
         */
        private String __agent_id = null;
        /**
         * Created on the first register press and then kept. It stays null if that creation
         * failed, after which the toggle is disabled.
         */
        private APCommunicateCallbackClient __callback_client = null;
        /**
         * The callback currently registered with the connection, or null when none is.
         */
        private APCommunicateCallback __callback = null;
        
        /**
         * Builds the tab's widgets: a table of times and messages, manual retrieve controls
         * showing the last reported queue size, and callback controls with a register toggle, two
         * indicator bars and a status label.
         */
        AgentClientTab(String agentId) {
            
            java.awt.GridBagConstraints gridBagConstraints;
                        
            __agent_id = agentId;
            
            jPanel_Agent_Client = new javax.swing.JPanel();
            jScrollPane_Agent_Client = new javax.swing.JScrollPane();
            jTable_Agent_Client = new javax.swing.JTable();
            jPanel_Controls_Agent_Client = new javax.swing.JPanel();
            jPanel_Manual_Agent_Client = new javax.swing.JPanel();
            jButton_Retrieve_Agent_Client = new javax.swing.JButton();
            jLabel_Response_Agent_Client = new javax.swing.JLabel();
            jLabel_Size_Agent_Client = new javax.swing.JLabel();
            jPanel_Callback_Agent_Client = new javax.swing.JPanel();
            jToggleButton_Register_Agent_Client = new javax.swing.JToggleButton();
            jProgressBar_Transmit_Agent_Client = new javax.swing.JProgressBar();
            jProgressBar_Heartbeat_Agent_Client = new javax.swing.JProgressBar();
            jLabel_Callback_Status_Agent_Client = new javax.swing.JLabel();
            jLabel_Status_Agent_Client = new javax.swing.JLabel();
            
            jPanel_Agent_Client.setLayout(new java.awt.GridBagLayout());
            
            jTable_Agent_Client.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                    
                },
                new String [] {
                    "Time", "Message"
                }
            ));
            jScrollPane_Agent_Client.setViewportView(jTable_Agent_Client);
            
            jTable_Agent_Client.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent evt) {
                    jTable_Agent_ClientMouseClicked(evt);
                }
            }
            );
            
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.weighty = 1.0;
            gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
            jPanel_Agent_Client.add(jScrollPane_Agent_Client, gridBagConstraints);
            
            jPanel_Controls_Agent_Client.setLayout(new java.awt.GridBagLayout());
            
            jPanel_Manual_Agent_Client.setLayout(new java.awt.GridBagLayout());
            
            jPanel_Manual_Agent_Client.setBorder(new javax.swing.border.TitledBorder(null, "Manual Controls", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));
            jButton_Retrieve_Agent_Client.setText("Retrieve Response");
            jButton_Retrieve_Agent_Client.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButton_Retrieve_Agent_ClientActionPerformed(evt);
                }
            }
            );
            
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
            gridBagConstraints.weightx = 1.0;
            jPanel_Manual_Agent_Client.add(jButton_Retrieve_Agent_Client, gridBagConstraints);
            
            jLabel_Response_Agent_Client.setText("Response Queue:");
            jLabel_Response_Agent_Client.setToolTipText("Response Queue Size From Last Status Monitor Message");
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
            gridBagConstraints.insets = new java.awt.Insets(5, 2, 0, 2);
            jPanel_Manual_Agent_Client.add(jLabel_Response_Agent_Client, gridBagConstraints);
            
            jLabel_Size_Agent_Client.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
            jLabel_Size_Agent_Client.setText("0");
            jLabel_Size_Agent_Client.setToolTipText("Response Queue Size From Last Status Monitor Message");
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
            jPanel_Manual_Agent_Client.add(jLabel_Size_Agent_Client, gridBagConstraints);
            
            jPanel_Controls_Agent_Client.add(jPanel_Manual_Agent_Client, new java.awt.GridBagConstraints());
            
            jPanel_Callback_Agent_Client.setLayout(new java.awt.GridBagLayout());
            
            jPanel_Callback_Agent_Client.setBorder(new javax.swing.border.TitledBorder(null, "Callback Controls", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10)));
            jToggleButton_Register_Agent_Client.setText("Register Callback");
            jToggleButton_Register_Agent_Client.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jToggleButton_Register_Agent_ClientActionPerformed(evt);
                }
            }
            );
            
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridwidth = 2;
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
            jPanel_Callback_Agent_Client.add(jToggleButton_Register_Agent_Client, gridBagConstraints);
            
            jProgressBar_Transmit_Agent_Client.setBackground(new Color(153, 153, 204));
            jProgressBar_Transmit_Agent_Client.setForeground(new java.awt.Color(204, 204, 204));
            jProgressBar_Transmit_Agent_Client.setToolTipText("Reception Rate: 0 messages / minute");
            jProgressBar_Transmit_Agent_Client.setValue(100);
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
            gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
            jPanel_Callback_Agent_Client.add(jProgressBar_Transmit_Agent_Client, gridBagConstraints);
            
            jProgressBar_Heartbeat_Agent_Client.setBackground(red);
            jProgressBar_Heartbeat_Agent_Client.setForeground(new java.awt.Color(204, 204, 204));
            jProgressBar_Heartbeat_Agent_Client.setToolTipText("Remote Heartbeat Monitor");
            // The heartbeat bar rests at 100, showing its grey foreground over the red background.
            // heartbeat drops it through 50 and 0 and back to 100, so the red shows through during
            // a beat.
            jProgressBar_Heartbeat_Agent_Client.setValue(100);
            jProgressBar_Heartbeat_Agent_Client.setMaximumSize(new java.awt.Dimension(14, 14));
            jProgressBar_Heartbeat_Agent_Client.setMinimumSize(new java.awt.Dimension(14, 14));
            jProgressBar_Heartbeat_Agent_Client.setPreferredSize(new java.awt.Dimension(14, 14));
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 0);
            jPanel_Callback_Agent_Client.add(jProgressBar_Heartbeat_Agent_Client, gridBagConstraints);
            
            jLabel_Callback_Status_Agent_Client.setText("Status:");
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 2;
            jPanel_Callback_Agent_Client.add(jLabel_Callback_Status_Agent_Client, gridBagConstraints);
            
            jLabel_Status_Agent_Client.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
            jLabel_Status_Agent_Client.setText("Not Registered");
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 2;
            jPanel_Callback_Agent_Client.add(jLabel_Status_Agent_Client, gridBagConstraints);
            
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 1;
            jPanel_Controls_Agent_Client.add(jPanel_Callback_Agent_Client, gridBagConstraints);
            
            gridBagConstraints = new java.awt.GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
            gridBagConstraints.weighty = 1.0;
            jPanel_Agent_Client.add(jPanel_Controls_Agent_Client, gridBagConstraints);
            
            // Adding the tab here is what lets the outer click handler find it with indexOfTab
            // right after constructing it.
            jTabbedPane_Communications.addTab(__agent_id, jPanel_Agent_Client);
            
        }
        
        /**
         * Called by updateRemoteApplicationStatus with this client's reported response queue size,
         * as text.
         */
        public void updateResponseQueue(String size) {
            
            jLabel_Size_Agent_Client.setText(size);
            
        }
        
        /**
         * Pulls one queued response for this client over the connection and logs it at the top of
         * the tab's table. A failed retrieve leaves the table unchanged.
         */
        private void jButton_Retrieve_Agent_ClientActionPerformed(java.awt.event.ActionEvent evt) {
            
            APMessage result = null;
            DefaultTableModel tm = null;
            Date now = null;
            
            now = new Date(System.currentTimeMillis());
            
            try {
                
                // Either exception is treated as nothing retrieved.
                result = rmiComm.retrieve(__agent_id);
                
            } catch (APCommunicateException ex) {
                
                result = null;
                
            } catch (APXMLException ex) {
                
                result = null;
                
            }
            
            if (result != null) {
                
                // Messages with method Agent and subclass Status, in any letter case, are not
                // logged. Every other message is logged.
                if ( !( result.getMethodString().equalsIgnoreCase("Agent") &&
                        result.getMethodSubclassString().equalsIgnoreCase("Status") ) ) {

                    tm = (DefaultTableModel)jTable_Agent_Client.getModel();
                    tm.insertRow(0,new Object[] { now.toString(),result.toString() });
                    
                }
                
                // The text is in the table, so the pooled message goes back to the pool.
                result.recycle();
                
            }
            
        }
        
        /**
         * Loads the clicked row's message text into the outer frame's viewer.
         */
        private void jTable_Agent_ClientMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_jTable_Agent_ClientMouseClicked
            
            DefaultTableModel tm = null;
            String message = null;
            
            if (jTable_Agent_Client.getSelectedRow() < 0) {
                
                return;
                
            }
            
            tm = (DefaultTableModel)jTable_Agent_Client.getModel();
            message = (String)tm.getValueAt(jTable_Agent_Client.getSelectedRow(),1);
            
            setMessageViewer(message);
            
        }//GEN-LAST:event_jTable_Agent_ClientMouseClicked
        
        /**
         * Registers or removes this client's callback to match the toggle. Swing has already
         * flipped the toggle's selection when the action fires, so selected means the user asked
         * to register. The callback client is created only on the first press that finds it
         * missing.
         */
        private void jToggleButton_Register_Agent_ClientActionPerformed(java.awt.event.ActionEvent evt) {
            
            // The callback client gets this tab as its event listener. If creating it fails, the
            // label reads Callback Unavailable and the toggle is disabled for good, so no further
            // attempt is made.
            if (__callback_client == null) {
                
                try {
                    
                    // The agent id and the shared registry port are passed as they stand.
                    __callback_client = new APCommunicateCallbackClient(this,__agent_id,__callback_registry_port,true);
                    
                } catch (RemoteException ex) {
                    
                    jLabel_Status_Agent_Client.setText("Callback Unavailable");
                    jToggleButton_Register_Agent_Client.setEnabled(false);
                    __callback_client = null;
                    
                } catch (APCommunicateCallbackException ex) {
                    
                    jLabel_Status_Agent_Client.setText("Callback Unavailable");
                    jToggleButton_Register_Agent_Client.setEnabled(false);
                    __callback_client = null;
                    
                }
                
            }
            
            if (__callback_client != null) {
                
                // A successful registration disables manual retrieval while the callback is
                // active. Either failure restores the register label, re-enables manual retrieval
                // and clears the callback.
                if (jToggleButton_Register_Agent_Client.isSelected()) {
                    
                    try {
                        
                        // The arguments are passed as they stand: Adapter, the client id,
                        // localhost, the shared registry port, and the client id again.
                        __callback = new APCommunicateCallback("Adapter",__agent_id,"localhost",__callback_registry_port,__agent_id);
                        rmiComm.registerClientCallback(__callback);
                        jLabel_Status_Agent_Client.setText("Registered (Active)");
                        jButton_Retrieve_Agent_Client.setEnabled(false);
                        jToggleButton_Register_Agent_Client.setText("Remove Callback");
                        
                    } catch (APCommunicateCallbackException ex) {
                        
                        jToggleButton_Register_Agent_Client.setText("Register Callback");
                        jLabel_Status_Agent_Client.setText("Registration Failed");
                        jButton_Retrieve_Agent_Client.setEnabled(true);
                        __callback = null;
                        
                    } catch (APCommunicateException ex) {
                        
                        jToggleButton_Register_Agent_Client.setText("Register Callback");
                        jLabel_Status_Agent_Client.setText("Registration Failed");
                        jButton_Retrieve_Agent_Client.setEnabled(true);
                        __callback = null;
                        
                    }
                    
                } else {
                    
                    // Removal is attempted only when a callback was registered. A false result or
                    // an exception is printed to standard output, and the finally block clears the
                    // callback either way, so the labels below always return the tab to Not
                    // Registered.
                    if (__callback != null) {
                        
                        try {
                            
                            if (!rmiComm.removeClientCallback(__callback)) {
                                
                                System.out.println("Unable to remove callback for: "+__agent_id);
                                System.out.flush();
                                
                            }
                            
                        } catch (APCommunicateException ex) {
                            
                            System.out.println("remove callback FAILED");
                            System.out.flush();
                            ex.printStackTrace();
                            
                        } finally {
                            
                            __callback = null;
                            
                        }
                        
                    }
                    
                    jToggleButton_Register_Agent_Client.setText("Register Callback");
                    jLabel_Status_Agent_Client.setText("Not Registered");
                    jButton_Retrieve_Agent_Client.setEnabled(true);
                    
                }
                
            } else {
                
                // Reached only when no callback client exists. The toggle is forced back to
                // unselected so its state matches the Not Registered label.
                jToggleButton_Register_Agent_Client.setSelected(false);
                jToggleButton_Register_Agent_Client.setText("Register Callback");
                jLabel_Status_Agent_Client.setText("Not Registered");
                jButton_Retrieve_Agent_Client.setEnabled(true);
                
            }
            
            jPanel_Agent_Client.validate();
            
        }
        
        /**
         * Flashes the tab's heartbeat bar: it goes to 50 at once, then a new thread sets 0 after
         * 500 ms and 100 after another 500 ms, about a second in all. Each call starts its own
         * thread, so beats arriving more often than that overlap.
         */
        public void heartbeat() {
            
            jProgressBar_Heartbeat_Agent_Client.setValue(50);
            Runnable r = new Runnable() {
                
                public void run() {
                    
                    try {
                        
                        Thread.sleep(500);
                        jProgressBar_Heartbeat_Agent_Client.setValue(0);
                        Thread.sleep(500);
                        jProgressBar_Heartbeat_Agent_Client.setValue(100);
                        
                    } catch (InterruptedException ex) {
                        
                        // do nothing
                        
                    }
                    
                }
                
            };
            new Thread(r).start();
            
        }
        
        /**
         * Parses an incoming message for this client and logs its text at the top of the table,
         * using the client id as the init source. A message that does not parse is dropped without
         * a row. The finally block returns the pooled message on both paths.
         */
        public void submitMessage(String message) {
            
            APMessage result = null;
            DefaultTableModel tm = null;
            Date now = null;
            
            now = new Date(System.currentTimeMillis());
            
            result = APMessage.allocate();
            
            try {
                
                result.init(message,__agent_id);
                
                tm = (DefaultTableModel)jTable_Agent_Client.getModel();
                tm.insertRow(0,new Object[] { now.toString(),result.toString() });
                
            } catch (APXMLException ex) {
                
                // do nothing
                
            } finally {
                
                result.recycle();
                
            }
            
            
        }
        
        public void callbackRemoved(int code) {
            
        }
        
        private javax.swing.JPanel jPanel_Agent_Client;
        private javax.swing.JScrollPane jScrollPane_Agent_Client;
        private javax.swing.JTable jTable_Agent_Client;
        private javax.swing.JPanel jPanel_Controls_Agent_Client;
        private javax.swing.JPanel jPanel_Manual_Agent_Client;
        private javax.swing.JButton jButton_Retrieve_Agent_Client;
        private javax.swing.JLabel jLabel_Response_Agent_Client;
        private javax.swing.JLabel jLabel_Size_Agent_Client;
        private javax.swing.JPanel jPanel_Callback_Agent_Client;
        private javax.swing.JToggleButton jToggleButton_Register_Agent_Client;
        private javax.swing.JProgressBar jProgressBar_Transmit_Agent_Client;
        private javax.swing.JProgressBar jProgressBar_Heartbeat_Agent_Client;
        private javax.swing.JLabel jLabel_Callback_Status_Agent_Client;
        private javax.swing.JLabel jLabel_Status_Agent_Client;
        
    }
    
    /**
     * Main Application Execution Entry Point
     *
     * @param args     Command Line Argument Array, not Used
     */
    public static void main(String args[]) {
        
        // Builds the frame, which installs the pools and the widgets, and then shows it.
        new Adapter().show();
        
    }
    
}
