/*
 * Shows a window that lets the user browse and export the Java source files bundled on the
 * classpath under /src/com/aldafen/romeo/. The constructor builds a menu bar and toolbar, a tree
 * of packages and files filled by createNodes, and an HTML pane that displayURL loads. Selecting a
 * file leaf loads that file's URL, held in a BookInfo, into the pane, while selecting a package
 * node reloads the help URL set by initHelp. ExtractAllAction, reachable from both the File menu
 * and the toolbar, copies all 28 bundled sources into a directory the user picks, and ExitAction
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

public class Src extends JFrame {

    /**
     * Shared lookup helper that supplies every label, mnemonic, accessible description and icon in
     * this frame, keyed by resource names such as "Src.Title".
     */
    Utils utils = new Utils();

    JMenuBar menuBar;
    /**
     * Assigned in the constructor before createToggleButtons runs, because createToggleButtons
     * reaches the toolbar through getToolBar().
     */
    private ToggleButtonToolBar toolbar = null;
    /**
     * Holds the toolbar's toggle buttons so that at most one of them is selected at a time.
     */
    private ButtonGroup toolbarGroup = new ButtonGroup();
    /**
     * Read-only viewer that displayURL loads; it must exist before initHelp or any tree selection
     * calls displayURL.
     */
    private JEditorPane htmlPane;
    /**
     * When true, the tree listener and initHelp print the URLs and node names they handle to
     * standard output.
     */
    private static boolean DEBUG = false;
    /**
     * Classpath URL of Romeo.java, set by initHelp and shown again whenever a package node rather
     * than a file is selected.
     */
    private URL helpURL;
    /**
     * When true, the constructor passes lineStyle to the tree as its "JTree.lineStyle" client
     * property; when false, the tree keeps its default line style.
     */
    private boolean playWithLineStyle = false;
    private String lineStyle = "Angled";

    /**
     * Builds the whole window and makes it visible, so creating a Src is enough to show it. Order
     * matters here: the toolbar field is set before createToggleButtons, the tree nodes exist
     * before the JTree is built, and htmlPane is created before initHelp calls displayURL.
     */
    public Src() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.NORTH);
        // The menu bar and the toolbar panel share one BorderLayout panel at the top of the frame,
        // menu above and toolbar below.
        menuBar = createMenus();
        mainPanel.add(menuBar, BorderLayout.NORTH);
        // Toolbar
        JPanel jp = new JPanel();
        jp.setLayout(new BorderLayout());
        toolbar = new ToggleButtonToolBar(this);
        jp.add(toolbar, BorderLayout.NORTH);
        createToggleButtons();
        mainPanel.add(jp, BorderLayout.SOUTH);

        // Create the nodes tree.
        DefaultMutableTreeNode top =  new DefaultMutableTreeNode("com");
        // Fills the root "com" node with the package and file nodes before the JTree is built
        // around it.
        createNodes(top);
        // Create a tree that allows one selection at a time.
        final JTree tree = new JTree(top);
        // Single selection lets the listener read one node through getLastSelectedPathComponent.
        tree.getSelectionModel().setSelectionMode
                (TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Set the icons for source files and packages.
        ImageIcon bookIcon = utils.createImageIcon16x16("Java_src.png");
        ImageIcon folderIcon = utils.createImageIcon16x16("Package.png");
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        // Leaves are the file nodes, so they get the source icon, while package nodes use the
        // package icon whether they are open or closed.
        renderer.setLeafIcon(bookIcon);
        renderer.setOpenIcon(folderIcon);
        renderer.setClosedIcon(folderIcon);
        tree.setCellRenderer(renderer);
        // Listen for when the selection changes.
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // Runs on each selection change, including when the selection is cleared.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)
                        tree.getLastSelectedPathComponent();
                // A null node means nothing is selected any more, so the pane keeps whatever it
                // last showed.
                if (node == null)
                    return;
                Object nodeInfo = node.getUserObject();
                // The cast holds only because every leaf built by createNodes holds a BookInfo. A
                // package node with no files would also be a leaf holding a String, and this cast
                // would throw.
                if (node.isLeaf()) {
                    BookInfo book = (BookInfo)nodeInfo;
                    displayURL(book.bookURL);
                    if (DEBUG) {
                        System.out.println(book.bookURL + ":  \n  ");
                    }
                } else {
                    // Any non-leaf node, such as "config" or "main", brings back the help page
                    // instead of a file.
                    displayURL(helpURL);
                }
                if (DEBUG) {
                    System.out.println(nodeInfo.toString());
                }
            }
        });
        // Applies the optional line style hint only when the flag is set.
        if (playWithLineStyle) {
            tree.putClientProperty("JTree.lineStyle", lineStyle);
        }
        JScrollPane treeView = new JScrollPane(tree);
        // Create the HTML viewing pane.
        htmlPane = new JEditorPane();
        htmlPane.setEditable(false);
        // Sets helpURL and loads it, so the pane shows Romeo.java as soon as the window opens.
        initHelp();
        JScrollPane htmlView = new JScrollPane(htmlPane);
        // Add the scroll panes to a split pane.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent(treeView);
        splitPane.setRightComponent(htmlView);
        // Both scroll panes share a 100x300 minimum, which limits how far the divider can be
        // dragged to either side.
        Dimension minimumSize = new Dimension(100, 300);
        htmlView.setMinimumSize(minimumSize);
        treeView.setMinimumSize(minimumSize);
        // Places the divider 290 pixels from the left edge, giving the tree about a third of the
        // 800-pixel-wide frame.
        splitPane.setDividerLocation(290);
        splitPane.setPreferredSize(new Dimension(500, 300));
        //Add the split pane into this JFrame.
        getContentPane().add(splitPane, BorderLayout.CENTER);
        // Add the status text field
        JPanel statusPanel = new JPanel();
        statusPanel.setLayout(new BorderLayout());
        JTextField statusTextField = new JTextField();
        statusTextField.setEditable(false);
        statusPanel.add(statusTextField, BorderLayout.CENTER);
        getContentPane().add(statusPanel, BorderLayout.SOUTH);
        // Set up frame
        setTitle(utils.getString("Src.Title"));
        // The leading "/" makes the icon path resolve from the classpath root.
        Image img = Toolkit.getDefaultToolkit().
                getImage(getClass().getResource("/images/icons/16x16/Java_src.png"));
        setIconImage(img);
        setSize(800, 600);
        // Center the frame on the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Bounds are read after setSize, so the frame's 800x600 size is used for centering.
        Rectangle frameSize = getBounds();
        // For a 1920x1080 screen this gives x = (1920 - 800) / 2 = 560 and y = (1080 - 600) / 2 =
        // 240.
        setLocation((screenSize.width-frameSize.width)/2, (screenSize.height-frameSize.height)/2);
        // The frame becomes visible here, inside the constructor, after every component has been
        // added.
        setVisible(true);
    }

    /**
     * Builds a bevel-bordered menu bar with a single File menu holding two items, extract-all and
     * exit, and returns it for the constructor to place.
     */
    public JMenuBar createMenus() {
        Border menuBorder = BorderFactory.createBevelBorder(
                BevelBorder.RAISED,
                new Color(248, 254, 255),
                Color.white,
                new Color(121, 124, 136),
                new Color(84, 86, 95));
        final JMenuBar mb = new JMenuBar();
        mb.setBorder(menuBorder);
        // File menu
        JMenu fileMenu = mb.add(new JMenu(utils.getString("FileMenu.file_label")));
        // The menu's label and mnemonic both come from resource keys through utils.
        fileMenu.setMnemonic(utils.getMnemonic("FileMenu.file_mnemonic"));
        // Extract all sources
        createMenuItem(fileMenu, "Src.extractall_label", "Src.extractall_mnemonic",
                "Src.extractall_accessible_description", "Tgz.png", new ExtractAllAction(this, this));
        // The separator keeps the extract item apart from the exit item.
        fileMenu.addSeparator();
        // Exit
        createMenuItem(fileMenu, "FileMenu.exit_label", "FileMenu.exit_mnemonic",
                "FileMenu.exit_accessible_description", "Exit.png", new ExitAction(this, this));
        return mb;
    }

    /**
     * Takes resource keys, not display text: title, mnemonic and a11yDesc are looked up through
     * utils, and iconName names a 16x16 icon. It returns the item after adding it to menu.
     */
    public JMenuItem createMenuItem(JMenu menu, String title, String mnemonic,
                                    String a11yDesc, String iconName, Action action) {
        JMenuItem menuItem = menu.add(new JMenuItem(utils.getString(title)));
        menuItem.setMnemonic(utils.getMnemonic(mnemonic));
        menuItem.getAccessibleContext().setAccessibleDescription(utils.getString(a11yDesc));
        menuItem.setIcon(utils.createImageIcon16x16(iconName));
        menuItem.addActionListener( action );
        // A null action leaves the item visible but disabled, so it cannot be clicked.
        if (action == null) {
            menuItem.setEnabled(false);
        }
        return menuItem;
    }

    /**
     * Adds one toggle button per entry. toggleString and toggleAction are paired by index, so they
     * must stay the same length and order. Each name also forms the icon file name ("Tgz.png") and
     * the description key ("Tgz.togglebutton_accessible_description").
     */
    public void createToggleButtons() {
        String[] toggleString = { "Tgz" };
        Action[] toggleAction = {
                new ExtractAllAction(this, this),
        };
        for (int i = 0; i < toggleString.length; i++) {
            JToggleButton jtb = getToolBar().addToggleButton(toggleAction[i], toggleString[i],
                    utils.createImageIcon24x24(toggleString[i] + ".png"),
                    utils.getString(toggleString[i] + ".togglebutton_accessible_description"));
            getToolBarGroup().add(jtb);
            // The first button added to an empty group becomes the selected one; later buttons are
            // left unselected.
            if (getToolBarGroup().getSelection() == null) {
                jtb.setSelected(true);
            }
            // Clears the label that setAction copied from the action's name, so the button shows
            // only its icon.
            jtb.setText(null);
            // Sets the tooltip again from the resource key after addToggleButton has finished, so
            // this text is the one the button shows.
            jtb.setToolTipText(utils.getString(toggleString[i] + ".togglebutton_accessible_description"));
        }
    }

    public ToggleButtonToolBar getToolBar() {
        return toolbar;
    }

    public ButtonGroup getToolBarGroup() {
        return toolbarGroup;
    }

    /**
     * Shared by every toggle button as its margin, which gives each one a one-pixel gap on all
     * sides.
     */
    static Insets zeroInsets = new Insets(1, 1, 1, 1);

    /**
     * Toolbar that keeps a reference to its frame so it can reach the frame's utils for text
     * lookups.
     */
    protected static class ToggleButtonToolBar extends JToolBar {
        private final Src frame;

        public ToggleButtonToolBar(Src frame) {
            super();
            this.frame = frame;
        }

        /**
         * Creates a toggle button, binds it to action, adds it to this toolbar and returns it so
         * the caller can add it to a button group. setAction reconfigures the button's text and
         * enabled state from the action, so the caller adjusts the button again afterwards.
         */
        JToggleButton addToggleButton(Action action, String tbName, ImageIcon icon, String a11yDesc) {
            final JToggleButton tb = new JToggleButton(tbName, icon);
            tb.setMargin(zeroInsets);
            tb.setText(null);
            tb.setEnabled(action.isEnabled());
            tb.setToolTipText(frame.utils.getString(a11yDesc));
            tb.setAction(action);
            // The icon is set again after setAction, so the button keeps the icon given as an
            // argument.
            tb.setIcon(icon);
            add(tb);
            return tb;
        }
    }

    /**
     * User object for a file leaf: it pairs the name shown in the tree with the classpath URL of
     * that file.
     */
    private class BookInfo {
        public String bookName;
        public URL bookURL;
        public String prefix = "/src/com/aldafen/romeo/";

        /**
         * On Windows, for example, filename "config\\Utils.java" becomes the resource
         * "/src/com/aldafen/romeo/config/Utils.java", the same as on systems that use "/".
         */
        public BookInfo(String book, String filename) {
            bookName = book;
            try {
                // The prefix starts with "/", so the name is resolved from the classpath root
                // rather than from this class's package. getResource returns null when nothing
                // matches, so bookURL can be null without reaching the catch block. A resource
                // path takes "/" whatever File.separator is.
                bookURL = getClass().getResource(prefix + filename.replace(File.separatorChar, '/'));
            } catch (Exception e) {
                // Any exception during the lookup is printed and leaves bookURL null, so the node
                // can still be added to the tree.
                System.out.println("\n");
                System.err.println("Error: creation failed");
                bookURL = null;
            }
        }

        /**
         * JTree's renderer uses this value as the node's label, so the leaf shows just the file
         * name.
         */
        public String toString() {
            return bookName;
        }
    }

    /**
     * Resolves Romeo.java on the classpath as the help page, stores it in helpURL for later
     * package selections, and shows it at once. Any exception is printed together with the path it
     * was trying.
     */
    private void initHelp() {
        String s = null;
        try {
            s = "/src/com/aldafen/romeo/main/Romeo.java";
            if (DEBUG) {
                System.out.println("The Help URL is " + s);
            }
            helpURL = getClass().getResource(s);
            displayURL(helpURL);
        } catch (Exception e) {
            System.out.println("\n");
            System.err.println("Could not create the Help URL: " + s);
        }
    }

    /**
     * Loads url into htmlPane. A read failure is printed with the URL and not passed on to the
     * caller.
     */
    private void displayURL(URL url) {
        try {
            htmlPane.setPage(url);
        } catch (IOException e) {
            System.out.println("\n");
            System.err.println("Could not read the URL: " + url);
        }
    }

    /**
     * Builds a fixed tree: com, then miami, then romeo, then seven package nodes each holding
     * their file leaves. Each leaf is given a path joined with File.separator, which BookInfo
     * turns into a "/" resource path. Every package node here gets at least one file, which keeps
     * the leaf-means-BookInfo rule that the selection listener relies on.
     */
    private void createNodes(DefaultMutableTreeNode top) {
        DefaultMutableTreeNode category = null;
        DefaultMutableTreeNode book = null;
        DefaultMutableTreeNode subCategory = null;
        DefaultMutableTreeNode extendedSubCategory = null;

        /*
         *  Miami
         */

        category = new DefaultMutableTreeNode("miami");
        top.add(category);

        // romeo is held in its own variable because every package node below is added under it,
        // not under category.
        DefaultMutableTreeNode romeo = new DefaultMutableTreeNode("romeo");
        category.add(romeo);

        // /src/com/aldafen/romeo/config
        subCategory = new DefaultMutableTreeNode("config");
        // Each package node is added to romeo before its files are added to it, and the
        // subCategory variable is then reused for the next package.
        romeo.add(subCategory);
        // Files
        book = new DefaultMutableTreeNode(
                new BookInfo("Alphabetizer.java",
                        "config" + File.separator + "Alphabetizer.java"));
        // Each book node is added as soon as it is made; reusing the book variable is fine because
        // the tree keeps its own reference to the node.
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("Array.java",
                        "config" + File.separator + "Array.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("Config.java",
                        "config" + File.separator + "Config.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("SortedStrings.java",
                        "config" + File.separator + "SortedStrings.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("Utils.java",
                        "config" + File.separator + "Utils.java"));
        subCategory.add(book);

        // /src/com/aldafen/romeo/help
        subCategory = new DefaultMutableTreeNode("help");
        romeo.add(subCategory);
        // Files
        book = new DefaultMutableTreeNode(
                new BookInfo("Src.java",
                        "help" + File.separator + "Src.java"));
        subCategory.add(book);

        // /src/com/aldafen/romeo/internet
        subCategory = new DefaultMutableTreeNode("internet");
        romeo.add(subCategory);
        // Files
        book = new DefaultMutableTreeNode(
                new BookInfo("Downloader.java",
                        "internet" + File.separator + "Downloader.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("Hyperlink.java",
                        "internet" + File.separator + "Hyperlink.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("Mailer.java",
                        "internet" + File.separator + "Mailer.java"));
        subCategory.add(book);

        // /src/com/aldafen/romeo/main
        subCategory = new DefaultMutableTreeNode("main");
        romeo.add(subCategory);
        // Files
        book = new DefaultMutableTreeNode(
                new BookInfo("AboutRomeo.java",
                        "main" + File.separator + "AboutRomeo.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("Games.java",
                        "main" + File.separator + "Games.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("Info.java",
                        "main" + File.separator + "Info.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("License.java",
                        "main" + File.separator + "License.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("Options.java",
                        "main" + File.separator + "Options.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("Romeo.java",
                        "main" + File.separator + "Romeo.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("ScrollText.java",
                        "main" + File.separator + "ScrollText.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("SplashWindow.java",
                        "main" + File.separator + "SplashWindow.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("SystemInfo.java",
                        "main" + File.separator + "SystemInfo.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("TableMap.java",
                        "main" + File.separator + "TableMap.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("TableSorter.java",
                        "main" + File.separator + "TableSorter.java"));
        subCategory.add(book);

        // /src/com/aldafen/romeo/settings
        subCategory = new DefaultMutableTreeNode("settings");
        romeo.add(subCategory);
        // Files
        book = new DefaultMutableTreeNode(
                new BookInfo("Settings.java",
                        "settings" + File.separator + "Settings.java"));
        subCategory.add(book);

        // /src/com/aldafen/romeo/themes
        subCategory = new DefaultMutableTreeNode("themes");
        romeo.add(subCategory);
        // Files
        book = new DefaultMutableTreeNode(
                new BookInfo("AquaTheme.java",
                        "themes" + File.separator + "AquaTheme.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("CharcoalTheme.java",
                        "themes" + File.separator + "CharcoalTheme.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("RomeoTheme.java",
                        "themes" + File.separator + "RomeoTheme.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("ContrastTheme.java",
                        "themes" + File.separator + "ContrastTheme.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("EmeraldTheme.java",
                        "themes" + File.separator + "EmeraldTheme.java"));
        subCategory.add(book);
        book = new DefaultMutableTreeNode(
                new BookInfo("RubyTheme.java",
                        "themes" + File.separator + "RubyTheme.java"));
        subCategory.add(book);
        
        // /src/com/aldafen/romeo/xmame
        subCategory = new DefaultMutableTreeNode("xmame");
        romeo.add(subCategory);
        // Files
        book = new DefaultMutableTreeNode(
                new BookInfo("Xmame.java",
                        "xmame" + File.separator + "Xmame.java"));
        subCategory.add(book);
    }

    /**
     * Asks for a directory, recreates the src/com/aldafen/romeo package layout inside it, and copies
     * each bundled source file there line by line.
     */
    static class ExtractAllAction extends AbstractAction {
        /**
         * Set from the constructor's second argument; actionPerformed works through owner and
         * saveDir.
         */
        Src src;
        /**
         * Directory chosen in the last approved dialog, replaced on each approval.
         */
        String saveDir;
        /**
         * Parent frame for the file chooser, so the dialog is placed relative to this window.
         */
        private final Src owner;

        /**
         * Both menu and toolbar pass the same frame as owner and src.
         */
        protected ExtractAllAction(Src owner, Src src) {
            super("ExitAction");
            this.owner = owner;
            this.src = src;
        }

        /**
         * Runs on each menu or toolbar click. Nothing is written until the user approves a
         * directory; then the folder layout is created and each listed resource is copied.
         */
        public void actionPerformed(ActionEvent e) {
            // Inputs
            String[] inputUrlArray = {
                    "/src/com/aldafen/romeo/config/Alphabetizer.java",
                    "/src/com/aldafen/romeo/config/Array.java",
                    "/src/com/aldafen/romeo/config/Config.java",
                    "/src/com/aldafen/romeo/config/SortedStrings.java",
                    "/src/com/aldafen/romeo/config/Utils.java",
                    "/src/com/aldafen/romeo/help/Src.java",
                    "/src/com/aldafen/romeo/internet/Downloader.java",
                    "/src/com/aldafen/romeo/internet/Hyperlink.java",
                    "/src/com/aldafen/romeo/internet/Mailer.java",
                    "/src/com/aldafen/romeo/main/AboutRomeo.java",
                    "/src/com/aldafen/romeo/main/Games.java",
                    "/src/com/aldafen/romeo/main/Info.java",
                    "/src/com/aldafen/romeo/main/License.java",
                    "/src/com/aldafen/romeo/main/Options.java",
                    "/src/com/aldafen/romeo/main/Romeo.java",
                    "/src/com/aldafen/romeo/main/ScrollText.java",
                    "/src/com/aldafen/romeo/main/SplashWindow.java",
                    "/src/com/aldafen/romeo/main/SystemInfo.java",
                    "/src/com/aldafen/romeo/main/TableMap.java",
                    "/src/com/aldafen/romeo/main/TableSorter.java",
                    "/src/com/aldafen/romeo/settings/Settings.java",
                    "/src/com/aldafen/romeo/themes/AquaTheme.java",
                    "/src/com/aldafen/romeo/themes/CharcoalTheme.java",
                    "/src/com/aldafen/romeo/themes/RomeoTheme.java",
                    "/src/com/aldafen/romeo/themes/ContrastTheme.java",
                    "/src/com/aldafen/romeo/themes/EmeraldTheme.java",
                    "/src/com/aldafen/romeo/themes/RubyTheme.java",
                    "/src/com/aldafen/romeo/xmame/Xmame.java"
            };
            // Destination directory
            JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // A save dialog in directory-only mode returns a folder, not a file.
            int result = fc.showSaveDialog(this.owner);
            if (result == JFileChooser.APPROVE_OPTION) {
                this.saveDir = fc.getSelectedFile().getPath();
            } else {
                // Cancelling or closing the dialog ends the action without creating anything.
                return;
            }
            // Create output
            String inputPathString = saveDir + File.separator + "src" + File.separator +
                    "com" + File.separator + "aldafen" + File.separator + "romeo" + File.separator;
            // The order matters: each entry's parent directory appears earlier in the list, so
            // creating them one by one in this order works.
            File[] pathArray = {
                    new File(saveDir + File.separator + "src"),
                    new File(saveDir + File.separator + "src" + File.separator + "com"),
                    new File(saveDir + File.separator + "src" + File.separator + "com" + File.separator + "aldafen"),
                    new File(saveDir + File.separator + "src" + File.separator + "com" + File.separator + "aldafen" + File.separator + "romeo"),
                    new File(inputPathString + "config"),
                    new File(inputPathString + "help"),
                    new File(inputPathString + "internet"),
                    new File(inputPathString + "main"),
                    new File(inputPathString + "themes"),
                    new File(inputPathString + "settings"),
                    new File(inputPathString + "xmame")
            };
            // mkdir creates one level only and its result is ignored. If a folder cannot be made,
            // the files under it fail later in the copy loop, where the error is printed.
            for (int i = 0; i < pathArray.length; i++) {
            	if (!pathArray[i].exists()) pathArray[i].mkdir();
            }
            // FileWriter replaces any file already at each of these paths.
            File[] outputArray = {
                    new File(inputPathString + "config" + File.separator + "Alphabetizer.java"),
                    new File(inputPathString + "config" + File.separator + "Array.java"),
                    new File(inputPathString + "config" + File.separator + "Config.java"),
                    new File(inputPathString + "config" + File.separator + "SortedStrings.java"),
                    new File(inputPathString + "config" + File.separator + "Utils.java"),
                    new File(inputPathString + "help" + File.separator + "Src.java"),
                    new File(inputPathString + "internet" + File.separator + "Downloader.java"),
                    new File(inputPathString + "internet" + File.separator + "Hyperlink.java"),
                    new File(inputPathString + "internet" + File.separator + "Mailer.java"),
                    new File(inputPathString + "main" + File.separator + "AboutRomeo.java"),
                    new File(inputPathString + "main" + File.separator + "Games.java"),
                    new File(inputPathString + "main" + File.separator + "Info.java"),
                    new File(inputPathString + "main" + File.separator + "License.java"),
                    new File(inputPathString + "main" + File.separator + "Options.java"),
                    new File(inputPathString + "main" + File.separator + "Romeo.java"),
                    new File(inputPathString + "main" + File.separator + "ScrollText.java"),
                    new File(inputPathString + "main" + File.separator + "SplashWindow.java"),
                    new File(inputPathString + "main" + File.separator + "SystemInfo.java"),
                    new File(inputPathString + "main" + File.separator + "TableMap.java"),
                    new File(inputPathString + "main" + File.separator + "TableSorter.java"),
                    new File(inputPathString + "settings" + File.separator + "Settings.java"),
                    new File(inputPathString + "themes" + File.separator + "AquaTheme.java"),
                    new File(inputPathString + "themes" + File.separator + "CharcoalTheme.java"),
                    new File(inputPathString + "themes" + File.separator + "RomeoTheme.java"),
                    new File(inputPathString + "themes" + File.separator + "ContrastTheme.java"),
                    new File(inputPathString + "themes" + File.separator + "EmeraldTheme.java"),
                    new File(inputPathString + "themes" + File.separator + "RubyTheme.java"),
                    new File(inputPathString + "xmame" + File.separator + "Xmame.java")
            };
            // inputUrlArray and outputArray are paired by index, so entry i of one must name the
            // same file as entry i of the other. Both hold 28 entries in the same order, and
            // adding, removing or reordering a file means changing both arrays together. A file
            // that is not bundled, or an IOException on one file, is printed and the loop goes on
            // with the next file.
            for (int i = 0; i < outputArray.length; i++) {
                // The leading "/" resolves each path from the classpath root.
                URL inputUrl = getClass().getResource(inputUrlArray[i]);
                // A file that is not bundled is reported and skipped, and the loop goes on with
                // the next file.
                if (inputUrl == null) {
                    System.err.println("Could not find " + inputUrlArray[i]);
                    continue;
                }
                // try-with-resources closes the writer, which flushes it, and the readers in
                // reverse order, even when a read or write fails.
                try (InputStream is = inputUrl.openStream();
                     InputStreamReader isr = new InputStreamReader(is);
                     BufferedReader br = new BufferedReader(isr);
                     BufferedWriter writer = new BufferedWriter(new FileWriter(outputArray[i]))) {
                    String line;
                    // readLine strips each line's terminator, so every line is written back with
                    // "\n". Windows line endings become "\n", and a last line without a newline
                    // gains one.
                    line = br.readLine();
                    while (line != null) {
                        writer.write(line + "\n");
                        line = br.readLine();
                    }
                } catch (IOException ex) {
                    // Only the exception message is printed; the loop then moves on to the next
                    // file.
                    System.err.println(ex.getMessage());
                }
            }
        }
    }

    /**
     * Closes the source window only: dispose releases this frame and does not end the program.
     */
    static class ExitAction extends AbstractAction {
        Src parentClass;
        private final Src owner;

        protected ExitAction(Src owner, Src src) {
            super("ExitAction");
            this.owner = owner;
            this.parentClass = src;
        }

        /**
         * Disposes the owner frame handed to the constructor.
         */
        public void actionPerformed(ActionEvent e) {
            this.owner.dispose();
        }
    }
}
