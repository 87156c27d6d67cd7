/*
 * Shows the program's bundled Java sources in a window: a tree of folders and files on the left,
 * and on the right a read-only editor pane that loads the selected file from the classpath. The
 * constructor wires everything in a fixed order: first the menus and a one-button toolbar, then
 * the tree from createNodes, then the editor pane, which must exist before initHelp calls
 * displayURL. Selecting a leaf loads the URL its BookInfo resolved, while selecting a folder
 * reloads helpURL, which initHelp sets. ExtractAllAction, reachable from both the menu and the
 * toolbar, copies the same resources into a src/com/aldafen/romeo tree on disk, and ExitAction
 * disposes the window.
 */
package com.aldafen.romeo.help;

import com.aldafen.romeo.config.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

/** Displays java source code.
*
*/
public class Src extends JFrame
{
    /**
     * Source of every label, mnemonic and icon lookup in this window through getString,
     * getMnemonic and the icon factories; left package-visible so ToggleButtonToolBar can reach it
     * through its owner reference.
     */
    Utils utils = new Utils();
    /**
     * Built by createMenus and placed inside topPanel rather than set as the frame's own menu bar,
     * so it sits in the content pane above the toolbar.
     */
    JMenuBar menuBar;
    /**
     * Created in the constructor before createToggleButtons runs, which reaches both this and the
     * group through getToolBar and getToolBarGroup.
     */
    private ToggleButtonToolBar toolbar;
    /**
     * Groups the toolbar's toggle buttons so at most one is selected at a time.
     */
    private ButtonGroup toolbarGroup;
    private JEditorPane htmlPane;
    /**
     * Static switch for console tracing of the selected node and its URL; while false the traces
     * are skipped.
     */
    private static boolean DEBUG = false; //Set true to debug.
    /**
     * Page shown at startup and again whenever a folder node is selected; set by initHelp, and
     * null if that resource is not bundled.
     */
    private URL helpURL;
    /**
     * When true, the constructor passes lineStyle as the JTree.lineStyle client property, which
     * the Metal look and feel reads when drawing the lines between nodes.
     */
    private boolean playWithLineStyle = false;
    private String lineStyle = "Angled";


    /**
     * Builds the window from top to bottom, then sizes, centers and shows it, so constructing a
     * Src is all a caller needs to display it.
     */
    public Src()
    {
        super();
        // Create a panel that uses BorderLayout.
        JPanel topPanel = new JPanel();

        // Two-row header: the menu bar on top and the toolbar panel below it, together in the
        // content pane's north slot.
        topPanel.setLayout(new BorderLayout());
        getContentPane().add(topPanel, BorderLayout.NORTH);
        menuBar = createMenus();
        topPanel.add(menuBar, BorderLayout.NORTH);
        toolbar = null;
        toolbarGroup = new ButtonGroup();
        JPanel toolbarPanel = new JPanel();

        toolbarPanel.setLayout(new BorderLayout());
        toolbar = new ToggleButtonToolBar(this);
        toolbarPanel.add(toolbar, BorderLayout.NORTH);
        // Must follow the toolbar and group creation above, since it reaches both through the
        // getters.
        createToggleButtons();
        topPanel.add(toolbarPanel, BorderLayout.SOUTH);

        // Root label of the tree; createNodes fills every level below it.
        DefaultMutableTreeNode top = new DefaultMutableTreeNode("com");

        createNodes(top);

        // Final so the anonymous selection listener below can refer to it.
        final JTree tree = new JTree(top);

        // With single selection, getLastSelectedPathComponent in the listener is the one selected
        // node.
        tree.getSelectionModel().setSelectionMode
        (TreeSelectionModel.SINGLE_TREE_SELECTION);
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();

        // Files show the source icon; folders show the package icon whether open or closed.
        renderer.setLeafIcon(utils.createImageIcon16x16("Java_src.png"));
        renderer.setOpenIcon(utils.createImageIcon16x16("Package.png"));
        renderer.setClosedIcon(utils.createImageIcon16x16("Package.png"));
        tree.setCellRenderer(renderer);
        tree.addTreeSelectionListener(new TreeSelectionListener()
            {
                public void valueChanged(TreeSelectionEvent e)
                {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                            tree.getLastSelectedPathComponent();

                    // The selection can be cleared, leaving no node, so the handler stops there.
                    if (node == null) return;
                    Object nodeInfo = node.getUserObject();

                    // Every leaf built by createNodes holds a BookInfo and every folder node gets
                    // children, so the cast below holds; a folder added with no children would be
                    // a leaf holding a String and make the cast throw ClassCastException.
                    if (node.isLeaf())
                    {
                        BookInfo book = (BookInfo)nodeInfo;

                        // bookURL is null when the resource is not bundled; displayURL then logs
                        // the failure instead of loading a page.
                        displayURL(book.bookURL);

                        if (DEBUG)
                        {
                            System.out.println(book.bookURL + ":  \n  ");
                        }
                    }
                    else
                    {
                        // Choosing a folder goes back to the default page resolved by initHelp.
                        displayURL(helpURL);
                    }
                    if (DEBUG)
                    {
                        System.out.println(nodeInfo.toString());
                    }
                }
            });
        if (playWithLineStyle)
        {
            tree.putClientProperty("JTree.lineStyle", lineStyle);
        }

        JScrollPane treeView = new JScrollPane(tree);

        // Display the source in an editor pane.
        htmlPane = new JEditorPane();
        // Read-only viewer, created before initHelp because initHelp loads the first page into it.
        htmlPane.setEditable(false);
        // Loads the default page now, so the pane is not blank before the first selection.
        initHelp();
        JScrollPane htmlView = new JScrollPane(htmlPane);

        // Add the scroll panes to a split pane.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

        splitPane.setLeftComponent(treeView);
        splitPane.setRightComponent(htmlView);
        // Both panes get a 100 by 300 minimum, so the divider cannot be dragged far enough to make
        // either side narrower than 100 pixels.
        Dimension minimumSize = new Dimension(100, 300);

        htmlView.setMinimumSize(minimumSize);
        treeView.setMinimumSize(minimumSize);
        // Puts the divider 290 pixels from the left edge, giving the tree that width at start.
        splitPane.setDividerLocation(290);
        // The frame is sized with setSize rather than pack, so this preferred size does not decide
        // the window size.
        splitPane.setPreferredSize(new Dimension(500, 300));
        getContentPane().add(splitPane, BorderLayout.CENTER);

        JPanel statusBarPanel = new JPanel();

        statusBarPanel.setLayout(new BorderLayout());
        JTextField statusField = new JTextField();

        // Read-only status line along the bottom of the window.
        statusField.setEditable(false);
        statusBarPanel.add(statusField, BorderLayout.CENTER);
        getContentPane().add(statusBarPanel, BorderLayout.SOUTH);

        // Title text comes from the resource key, not a literal.
        setTitle(utils.getString("Src.Title"));
        Image icnSrc = Toolkit.getDefaultToolkit().getImage(
                getClass().getResource("/images/icons/16x16/Java_src.png"));

        setIconImage(icnSrc);
        // Size must be set before getBounds is read below, since the centering uses the frame's
        // current width and height.
        setSize(800, 600);
        // Center on screen
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle frameDim = getBounds();

        // Centers the frame: on a 1920 by 1080 screen the 800 by 600 frame lands at (560, 240).
        setLocation((screenDim.width - frameDim.width) / 2,
            (screenDim.height - frameDim.height) / 2);
        // Shown last, after every component is in place.
        setVisible(true);
    }

    /*************************************************************************/
	/******************************MENUBAR************************************/
	/*************************************************************************/
    public JMenuBar createMenus()
    {
		// Raised bevel in two light and two dark shades along the menu bar's edges.
		Border borderMenuBar = BorderFactory.createBevelBorder(
            BevelBorder.RAISED,
            new Color(248, 254, 255),
            Color.white,
			new Color(121, 124, 136),
			new Color(84, 86, 95));
		JMenuBar menuBar = new JMenuBar();

		menuBar.setBorder(borderMenuBar);
        JMenu fileMenu = menuBar.add(
            new JMenu(utils.getString("FileMenu.file_label")));

        // Mnemonic is looked up from its own key, like the label above.
        fileMenu.setMnemonic(utils.getMnemonic("FileMenu.file_mnemonic"));
        // Each call passes resource keys for label, mnemonic and description plus an icon file
        // name; this item gets its own ExtractAllAction instance, separate from the toolbar's.
        createMenuItem(fileMenu, "Src.extractall_label",
            "Src.extractall_mnemonic",
            "Src.extractall_accessible_description",
            "Tgz.png",
            new ExtractAllAction(this, this));
        fileMenu.addSeparator();
        // Exit closes this window through ExitAction.
        createMenuItem(fileMenu, "FileMenu.exit_label",
            "FileMenu.exit_mnemonic",
            "FileMenu.exit_accessible_description",
            "Exit.png",
            new ExitAction(this, this));

        return menuBar;
    }

    /**
     * Adds one item to menu, with label, mnemonic and accessible description looked up from their
     * keys and a 16 by 16 icon loaded from filename, then returns the item.
     */
    public JMenuItem createMenuItem(JMenu menu, String label, String mnemonic,
        String accessibleDescription, String filename, Action action)
    {
        JMenuItem mi = menu.add(
            new JMenuItem(utils.getString(label)));

        mi.setMnemonic(utils.getMnemonic(mnemonic));
        mi.getAccessibleContext().setAccessibleDescription(
            utils.getString(accessibleDescription));
        mi.setIcon(utils.createImageIcon16x16(filename));
        mi.addActionListener(action);
        // A null action leaves the item visible but disabled.
        if (action == null) mi.setEnabled(false);
        return mi;
    }

    /**************************************************************************/
	/****************************TOOLBARBUTTONS********************************/
	/**************************************************************************/
    public void createToggleButtons()
    {
        // Parallel arrays: togglebuttons[i] is the base of both the icon file name and the tooltip
        // key, and action[i] is what that button fires, so both arrays must keep the same length
        // and order. For "Tgz" the icon is "Tgz.png" and the key is
        // "Tgz.togglebutton_accessible_description".
        String[] togglebuttons =
		{
            "Tgz"
        };
        Action[] action =
        {
            new ExtractAllAction(this, this)
        };
        for (int i = 0; i < togglebuttons.length; i++)
        {
            JToggleButton tb = getToolBar().addToggleButton(action[i],
                    togglebuttons[i],
                    utils.createImageIcon24x24(togglebuttons[i] + ".png"),
                    utils.getString(togglebuttons[i] +
                        ".togglebutton_accessible_description"));

            getToolBarGroup().add(tb);
            // Only the first button added finds the group with no selection, so it starts
            // selected; here that is the single Tgz button.
            if (getToolBarGroup().getSelection() == null)
                tb.setSelected(true);
            // setAction inside addToggleButton copies the action's name into the button text, so
            // the text is cleared again to keep the button icon-only.
            tb.setText(null);
            // setAction also replaced the tooltip with the action's short description, which is
            // unset, so the tooltip is set again afterwards.
            tb.setToolTipText(utils.getString(togglebuttons[i] +
                    ".togglebutton_accessible_description"));
        }
    }

    public ToggleButtonToolBar getToolBar()
    {
        return this.toolbar;
    }

    public ButtonGroup getToolBarGroup()
    {
        return this.toolbarGroup;
    }

    /************************************************************************/
	/*****************************TOOLBARBUTTON******************************/
	/************************************************************************/
    static Insets zeroInsets = new Insets(1, 1, 1, 1);

    /**
     * Toolbar that turns actions into icon-only toggle buttons; it keeps its owning Src to reach
     * owner.utils.
     */
    protected static class ToggleButtonToolBar extends JToolBar
    {
        public ToggleButtonToolBar(Src owner)
        {
            super();
            this.owner = owner;
        }

        /**
		 *	Creates an icon-only toggle button for the action and adds it
		 *	to this toolbar.
		 */
        JToggleButton addToggleButton(Action action,
                String tbName,
                ImageIcon tbIcon,
                String tbToolTipText)
        {
            // tbName is only the starting text; it is cleared next so the button shows just
            // tbIcon.
            JToggleButton tb = new JToggleButton(tbName, tbIcon);
            // A 1-pixel margin on every side keeps each button tight around its icon.
            tb.setMargin(zeroInsets);
            tb.setText(null);
            tb.setEnabled(action.isEnabled());
            tb.setToolTipText(owner.utils.getString(tbToolTipText));
            // setAction takes over enabled state, text, icon and tooltip from the action,
            // overriding the calls just above it.
            tb.setAction(action);
            // The action carries no icon, so setAction left the button without one; the icon is
            // put back here.
            tb.setIcon(tbIcon);
            add(tb);
            return tb;
        }
        /**
         * Gives the button code access to the owning window's utils.
         */
        private final Src owner;
    }

    /**
     * User object of each file leaf: bookName is the label the tree draws, through toString, and
     * bookURL is the resource loaded when that leaf is selected.
     */
    private class BookInfo
    {
        public String bookName;
        public URL bookURL;
        /**
         * Resource folder every filename is appended to; it ends in "/" so the filename needs no
         * leading separator.
         */
        public String prefix = "/src/com/aldafen/romeo/";

        public BookInfo(String book, String filename)
        {
            bookName = book;
            try
            {
                // prefix plus filename forms a classpath resource path, which takes "/" whatever
                // File.separator is, so "config/Utils.java" becomes
                // "/src/com/aldafen/romeo/config/Utils.java" on every platform.
                // getResource returns null rather than throwing when nothing matches, so bookURL
                // can be null without reaching the catch.
                bookURL = getClass().getResource(prefix + filename.replace(File.separatorChar, '/'));
            }
            catch (Exception exc)
            {
                // Reports the failure and leaves bookURL null, which displayURL later logs instead
                // of showing a page.
                System.out.println("\n");
                System.err.println("Error: creation failed");
                bookURL = null;
            }
        }

        /**
         * The tree draws a node by its user object's toString, so this is the leaf's visible
         * label.
         */
        public String toString()
        {
            return bookName;
        }
    }

    /**
     * Resolves the default page, the bundled main/Romeo.java, stores it in helpURL for later
     * folder selections and shows it right away.
     */
    private void initHelp()
    {
        String s = null;

        try
        {
            s = "/src/com/aldafen/romeo/main/Romeo.java";
            if (DEBUG)
            {
                System.out.println("The Help URL is " + s);
            }
            // getResource yields null when the file is not bundled; displayURL then reports it,
            // and helpURL stays null, so later folder selections report it as well.
            helpURL = getClass().getResource(s);
            displayURL(helpURL);
        }
        catch (Exception e)
        {
            // Reached only for exceptions other than a missing resource, since a missing resource
            // yields null rather than an exception.
            System.out.println("\n");
            System.err.println("Could not create the Help URL: " + s);
        }
    }

    /**
     * Loads url into the editor pane. Any IOException, including the one setPage raises for a null
     * URL, is logged rather than thrown to the caller.
     */
    private void displayURL(URL url)
    {
        try
        {
            htmlPane.setPage(url);
        }
        catch (IOException e)
        {
            System.out.println("\n");
            System.err.println("Could not read the URL: " + url);
        }
    }

    /**
     * Builds the fixed folder and file tree under top: folder nodes hold plain Strings, file
     * leaves hold BookInfo objects, and each leaf's path segments repeat the folders it sits in.
     */
    private void createNodes(DefaultMutableTreeNode top)
    {
        DefaultMutableTreeNode miami = null;
        DefaultMutableTreeNode romeo = null;
        DefaultMutableTreeNode config = null;
        DefaultMutableTreeNode graphics = null;
        DefaultMutableTreeNode help = null;
        DefaultMutableTreeNode internet = null;
        DefaultMutableTreeNode main = null;
        DefaultMutableTreeNode about = null;
        DefaultMutableTreeNode list = null;
        DefaultMutableTreeNode table = null;
        DefaultMutableTreeNode tree = null;
        DefaultMutableTreeNode settings = null;
        DefaultMutableTreeNode themes = null;
        DefaultMutableTreeNode xmame = null;
        DefaultMutableTreeNode book = null;

        // The chain com, miami, romeo is only for display: the BookInfo paths below start at
        // romeo's subfolders, since prefix already supplies /src/com/aldafen/romeo/.
        miami = new DefaultMutableTreeNode("miami");
        top.add(miami);

        romeo = new DefaultMutableTreeNode("romeo");
        miami.add(romeo);

        config = new DefaultMutableTreeNode("config");
        romeo.add(config);

        // Each leaf's path must match a resource under /src/com/aldafen/romeo/, the same files
        // ExtractAllAction copies. The order of the add calls is the order shown in the tree.
        book = new DefaultMutableTreeNode(new BookInfo
            ("Config.java", ("config" + File.separator + "Config.java")));
        config.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("Utils.java", ("config" + File.separator + "Utils.java")));
        config.add(book);

        graphics = new DefaultMutableTreeNode("graphics");
        romeo.add(graphics);

        book = new DefaultMutableTreeNode(new BookInfo
            ("ColorSwatch.java",
                ("graphics" + File.separator + "ColorSwatch.java")));
        graphics.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("DialogSeparator.java",
                ("graphics" + File.separator + "DialogSeparator.java")));
        graphics.add(book);

        help = new DefaultMutableTreeNode("help");
        romeo.add(help);
        // The viewer lists its own source under help.
        book = new DefaultMutableTreeNode(new BookInfo
            ("Src.java", ("help" + File.separator + "Src.java")));
        help.add(book);

        internet = new DefaultMutableTreeNode("internet");
        romeo.add(internet);

        book = new DefaultMutableTreeNode(new BookInfo
            ("Downloader.java", ("internet" + File.separator + "Downloader.java")));
        internet.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("Hyperlink.java", ("internet" + File.separator + "Hyperlink.java")));
        internet.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("Mailer.java", ("internet" + File.separator + "Mailer.java")));
        internet.add(book);

        main = new DefaultMutableTreeNode("main");
        romeo.add(main);

        about = new DefaultMutableTreeNode("about");
        main.add(about);

        // Files two levels down join both folder names, so main, about and AboutRomeo.java become
        // /src/com/aldafen/romeo/main/about/AboutRomeo.java inside BookInfo.
        book = new DefaultMutableTreeNode(new BookInfo
            ("AboutRomeo.java", ("main" + File.separator + "about" + File.separator + "AboutRomeo.java")));
        about.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("License.java", ("main" + File.separator + "about" + File.separator + "License.java")));
        about.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("MemoryMonitor.java", ("main" + File.separator + "about" + File.separator + "MemoryMonitor.java")));
        about.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("ScrollText.java", ("main" + File.separator + "about" + File.separator + "ScrollText.java")));
        about.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("SystemInfo.java", ("main" + File.separator + "about" + File.separator + "SystemInfo.java")));
        about.add(book);

        list = new DefaultMutableTreeNode("list");
        main.add(list);

        book = new DefaultMutableTreeNode(new BookInfo
            ("JListCellRenderer.java", ("main" + File.separator + "list" + File.separator + "JListCellRenderer.java")));
        list.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("ListItem.java", ("main" + File.separator + "list" + File.separator + "ListItem.java")));
        list.add(book);

        table = new DefaultMutableTreeNode("table");
        main.add(table);

        book = new DefaultMutableTreeNode(new BookInfo
            ("IndicatorCellRenderer.java", ("main" + File.separator + "table" + File.separator + "IndicatorCellRenderer.java")));
        table.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("TableRenderer.java", ("main" + File.separator + "table" + File.separator + "TableRenderer.java")));
        table.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("TableSorter.java", ("main" + File.separator + "table" + File.separator + "TableSorter.java")));
        table.add(book);

        tree = new DefaultMutableTreeNode("tree");
        main.add(tree);

        book = new DefaultMutableTreeNode(new BookInfo
            ("GraydIcon.java", ("main" + File.separator + "tree" + File.separator + "GraydIcon.java")));
        tree.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("RomsInfo.java", ("main" + File.separator + "tree" + File.separator + "RomsInfo.java")));
        tree.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("TreeNode.java", ("main" + File.separator + "tree" + File.separator + "TreeNode.java")));
        tree.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("TreeNodeRenderer.java", ("main" + File.separator + "tree" + File.separator + "TreeNodeRenderer.java")));
        tree.add(book);

        // Files directly in main are added after its subfolders, so they appear below about, list,
        // table and tree.
        book = new DefaultMutableTreeNode(new BookInfo
            ("DataIO.java", ("main" + File.separator + "DataIO.java")));
        main.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("Games.java", ("main" + File.separator + "Games.java")));
        main.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("Info.java", ("main" + File.separator + "Info.java")));
        main.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("Options.java", ("main" + File.separator + "Options.java")));
        main.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("Romeo.java", ("main" + File.separator + "Romeo.java")));
        main.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("SplashWindow.java", ("main" + File.separator + "SplashWindow.java")));
        main.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("UpdateDialog.java", ("main" + File.separator + "UpdateDialog.java")));
        main.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("WindowWatcher.java", ("main" + File.separator + "WindowWatcher.java")));
        main.add(book);

        settings = new DefaultMutableTreeNode("settings");
        romeo.add(settings);

        book = new DefaultMutableTreeNode(new BookInfo
            ("CompTitledPane.java", ("settings" + File.separator + "CompTitledPane.java")));
        settings.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("Settings.java", ("settings" + File.separator + "Settings.java")));
        settings.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("SettingsListCellRenderer.java", ("settings" + File.separator + "SettingsListCellRenderer.java")));
        settings.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("StateTransmitter.java", ("settings" + File.separator + "StateTransmitter.java")));
        settings.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("TabbedPaneButton.java", ("settings" + File.separator + "TabbedPaneButton.java")));
        settings.add(book);

        themes = new DefaultMutableTreeNode("themes");
        romeo.add(themes);

        book = new DefaultMutableTreeNode(new BookInfo
            ("AquaTheme.java", ("themes" + File.separator + "AquaTheme.java")));
        themes.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("CharcoalTheme.java", ("themes" + File.separator + "CharcoalTheme.java")));
        themes.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("ContrastTheme.java", ("themes" + File.separator + "ContrastTheme.java")));
        themes.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("EmeraldTheme.java", ("themes" + File.separator + "EmeraldTheme.java")));
        themes.add(book);

        book = new DefaultMutableTreeNode(new BookInfo
            ("RubyTheme.java", ("themes" + File.separator + "RubyTheme.java")));
        themes.add(book);

        xmame = new DefaultMutableTreeNode("xmame");
        romeo.add(xmame);

        // xmame is added last, so it is the bottom folder under romeo.
        book = new DefaultMutableTreeNode(new BookInfo
            ("Xmame.java", ("xmame" + File.separator + "Xmame.java")));
        xmame.add(book);
    }
    /************************************************************************/
	/******************************ACTIONS***********************************/
	/************************************************************************/
    static class ExtractAllAction extends AbstractAction
    {
        /**
         * src and owner both receive the Src that created the action; owner parents the folder
         * chooser.
         */
        Src src;
        String saveDir;
        private final Src owner;

        protected ExtractAllAction(Src owner, Src src)
        {
            // The name given here becomes the action's NAME; menu items take their labels from
            // resource keys and the toolbar button clears its text, so it is not shown.
            super("ExitAction");
            this.owner = owner;
            this.src = src;
        }

        /**
         * Copies every bundled source file into a src/com/aldafen/romeo tree under a folder the user
         * picks, creating any folders that are missing.
         */
        public void actionPerformed(ActionEvent e)
        {
            // Resource paths to copy. Entry i pairs with savedFiles[i] below, and every path here
            // must exist on the classpath, because the copy loop opens each URL directly.
            String[] srcFiles =
                {"/src/com/aldafen/romeo/config/Config.java",
                 "/src/com/aldafen/romeo/config/Utils.java",
                 "/src/com/aldafen/romeo/graphics/ColorSwatch.java",
                 "/src/com/aldafen/romeo/graphics/DialogSeparator.java",
                 "/src/com/aldafen/romeo/help/Src.java",
                 "/src/com/aldafen/romeo/internet/Downloader.java",
                 "/src/com/aldafen/romeo/internet/Hyperlink.java",
                 "/src/com/aldafen/romeo/internet/Mailer.java",
                 "/src/com/aldafen/romeo/main/about/AboutRomeo.java",
                 "/src/com/aldafen/romeo/main/about/License.java",
                 "/src/com/aldafen/romeo/main/about/MemoryMonitor.java",
                 "/src/com/aldafen/romeo/main/about/ScrollText.java",
                 "/src/com/aldafen/romeo/main/about/SystemInfo.java",
                 "/src/com/aldafen/romeo/main/list/JListCellRenderer.java",
                 "/src/com/aldafen/romeo/main/list/ListItem.java",
                 "/src/com/aldafen/romeo/main/table/IndicatorCellRenderer.java",
                 "/src/com/aldafen/romeo/main/table/TableRenderer.java",
                 "/src/com/aldafen/romeo/main/table/TableSorter.java",
                 "/src/com/aldafen/romeo/main/tree/GraydIcon.java",
                 "/src/com/aldafen/romeo/main/tree/RomsInfo.java",
                 "/src/com/aldafen/romeo/main/tree/TreeNode.java",
                 "/src/com/aldafen/romeo/main/tree/TreeNodeRenderer.java",
                 "/src/com/aldafen/romeo/main/DataIO.java",
                 "/src/com/aldafen/romeo/main/Games.java",
                 "/src/com/aldafen/romeo/main/Info.java",
                 "/src/com/aldafen/romeo/main/Options.java",
                 "/src/com/aldafen/romeo/main/Romeo.java",
                 "/src/com/aldafen/romeo/main/SplashWindow.java",
                 "/src/com/aldafen/romeo/main/UpdateDialog.java",
                 "/src/com/aldafen/romeo/main/WindowWatcher.java",
                 "/src/com/aldafen/romeo/settings/CompTitledPane.java",
                 "/src/com/aldafen/romeo/settings/Settings.java",
                 "/src/com/aldafen/romeo/settings/SettingsListCellRenderer.java",
                 "/src/com/aldafen/romeo/settings/StateTransmitter.java",
                 "/src/com/aldafen/romeo/settings/TabbedPaneButton.java",
                 "/src/com/aldafen/romeo/themes/AquaTheme.java",
                 "/src/com/aldafen/romeo/themes/CharcoalTheme.java",
                 "/src/com/aldafen/romeo/themes/ContrastTheme.java",
                 "/src/com/aldafen/romeo/themes/EmeraldTheme.java",
                 "/src/com/aldafen/romeo/themes/RubyTheme.java",
                 "/src/com/aldafen/romeo/xmame/Xmame.java"
                };
            JFileChooser fc = new JFileChooser();

            // Only a folder can be chosen. The src/com/aldafen/romeo tree is built inside it.
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // Parented on owner so the dialog sits over the source window; any result other than
            // approval, such as cancel, ends the action before anything is written.
            int returnVal = fc.showSaveDialog(owner);

            if (returnVal == JFileChooser.APPROVE_OPTION)
            {
				// Path of the chosen folder, kept in a field for the paths built below.
				saveDir = fc.getSelectedFile().getPath();
			}
			else
			{
				return;
			}
			// For example, with saveDir "/tmp/out" and separator "/", prefixDir is
			// "/tmp/out/src/com/aldafen/romeo/", ending in a separator so names can be appended
			// directly.
			String prefixDir = (saveDir + File.separator + "src"
                + File.separator + "com" + File.separator + "aldafen"
                    + File.separator + "romeo" + File.separator);
			// Listed parent first: mkdir creates one level only, so each folder must come after
			// the one containing it. Adding a package means adding its folder here in that order.
			File[] dirs = new File[]
			{
				new File(saveDir + File.separator + "src"),
				new File(saveDir + File.separator + "src" + File.separator
                    + "com"),
				new File(saveDir + File.separator + "src" + File.separator
                    + "com" + File.separator + "aldafen"),
				new File(saveDir + File.separator + "src" + File.separator
                    + "com" + File.separator + "aldafen" + File.separator + "romeo"),
				new File(prefixDir + "config"),
				new File(prefixDir + "graphics"),
				new File(prefixDir + "help"),
				new File(prefixDir + "internet"),
				new File(prefixDir + "main"),
				new File(prefixDir + "main" + File.separator + "about"),
				new File(prefixDir + "main" + File.separator + "list"),
				new File(prefixDir + "main" + File.separator + "table"),
				new File(prefixDir + "main" + File.separator + "tree"),
				new File(prefixDir + "themes"),
				new File(prefixDir + "settings"),
				new File(prefixDir + "xmame"),
			};
			for (int i=0; i < dirs.length; i++)
            {
				// Existing folders are left as they are. A folder that cannot be made shows up
				// later, when opening a file inside it fails with an IOException that the copy
				// loop logs.
				if (!dirs[i].exists())
                {
					dirs[i].mkdir();
				}
			}
			// Destination for each entry of srcFiles, in the same order and count, 41 each; the
			// loop runs to this array's length and indexes srcFiles with the same i.
			File[] savedFiles = new File[]
			{
				new File(prefixDir + "config" + File.separator + "Config.java"),
				new File(prefixDir + "config" + File.separator + "Utils.java"),
				new File(prefixDir + "graphics" + File.separator + "ColorSwatch.java"),
				new File(prefixDir + "graphics" + File.separator + "DialogSeparator.java"),
				new File(prefixDir + "help" + File.separator + "Src.java"),
				new File(prefixDir + "internet" + File.separator + "Downloader.java"),
				new File(prefixDir + "internet" + File.separator + "Hyperlink.java"),
				new File(prefixDir + "internet" + File.separator + "Mailer.java"),
				new File(prefixDir + "main" + File.separator + "about" + File.separator + "AboutRomeo.java"),
				new File(prefixDir + "main" + File.separator + "about" + File.separator + "License.java"),
				new File(prefixDir + "main" + File.separator + "about" + File.separator + "MemoryMonitor.java"),
				new File(prefixDir + "main" + File.separator + "about" + File.separator + "ScrollText.java"),
				new File(prefixDir + "main" + File.separator + "about" + File.separator + "SystemInfo.java"),
				new File(prefixDir + "main" + File.separator + "list" + File.separator + "JListCellRenderer.java"),
				new File(prefixDir + "main" + File.separator + "list" + File.separator + "ListItem.java"),
				new File(prefixDir + "main" + File.separator + "table" + File.separator + "IndicatorCellRenderer.java"),
				new File(prefixDir + "main" + File.separator + "table" + File.separator + "TableRenderer.java"),
				new File(prefixDir + "main" + File.separator + "table" + File.separator + "TableSorter.java"),
				new File(prefixDir + "main" + File.separator + "tree" + File.separator + "GraydIcon.java"),
				new File(prefixDir + "main" + File.separator + "tree" + File.separator + "RomsInfo.java"),
				new File(prefixDir + "main" + File.separator + "tree" + File.separator + "TreeNode.java"),
				new File(prefixDir + "main" + File.separator + "tree" + File.separator + "TreeNodeRenderer.java"),
				new File(prefixDir + "main" + File.separator + "DataIO.java"),
				new File(prefixDir + "main" + File.separator + "Games.java"),
				new File(prefixDir + "main" + File.separator + "Info.java"),
				new File(prefixDir + "main" + File.separator + "Options.java"),
				new File(prefixDir + "main" + File.separator + "Romeo.java"),
				new File(prefixDir + "main" + File.separator + "SplashWindow.java"),
				new File(prefixDir + "main" + File.separator + "UpdateDialog.java"),
				new File(prefixDir + "main" + File.separator + "WindowWatcher.java"),
				new File(prefixDir + "settings" + File.separator + "CompTitledPane.java"),
				new File(prefixDir + "settings" + File.separator + "Settings.java"),
				new File(prefixDir + "settings" + File.separator + "SettingsListCellRenderer.java"),
				new File(prefixDir + "settings" + File.separator + "StateTransmitter.java"),
				new File(prefixDir + "settings" + File.separator + "TabbedPaneButton.java"),
				new File(prefixDir + "themes" + File.separator + "AquaTheme.java"),
				new File(prefixDir + "themes" + File.separator + "CharcoalTheme.java"),
				new File(prefixDir + "themes" + File.separator + "ContrastTheme.java"),
				new File(prefixDir + "themes" + File.separator + "EmeraldTheme.java"),
				new File(prefixDir + "themes" + File.separator + "RubyTheme.java"),
				new File(prefixDir + "xmame" + File.separator + "Xmame.java"),
			};
			for (int i=0; i < savedFiles.length; i++)
            {
				// The path starts with "/", so it resolves from the classpath root whatever this
				// class's package is.
				URL url = getClass().getResource(srcFiles[i]);

				// Try-with-resources closes the writer, reader and stream even when a line fails,
				// so each file is finished or abandoned before the next starts; an existing file
				// at the target is overwritten.
				try (InputStream  is     = url.openStream();
					InputStreamReader   isr  = new InputStreamReader(is);
					BufferedReader reader = new BufferedReader (isr);
					BufferedWriter writer = new BufferedWriter(new FileWriter(savedFiles[i])))
                {
					// readLine strips each line's terminator, so the copy is rebuilt line by line.
					for (String line = reader.readLine(); line != null; line = reader.readLine())
                    {
						// Every line, the last included, ends in a single newline whatever the
						// platform, so a source with carriage-return-newline endings is written
						// with newlines only.
						writer.write(line + "\n");
					}
				}
                catch (IOException ioe)
                {
					// The failure is logged and the loop moves on, so one bad file does not stop
					// the rest.
					System.err.println(ioe.getMessage());
				}
			}
        }
    }

    /**
     * Menu action that closes the source window.
     */
    static class ExitAction extends AbstractAction
    {
        Src src;
        private final Src owner;

        protected ExitAction(Src owner, Src src)
        {
            super("ExitAction");
            this.owner = owner;
            this.src = src;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Disposes only this frame; nothing here ends the program.
            owner.dispose();
        }
    }
}
