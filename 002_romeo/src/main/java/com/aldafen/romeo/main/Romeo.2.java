/*
 * Builds and runs the main window of a Swing frontend for the xmame emulator. main either prints
 * version or usage text or constructs Romeo, whose constructor creates the frame, menus, two
 * toolbars, the Games, Info and Options tabs and the status bar, shows the window, loads the game
 * lists and may check for a newer release. The panel is also the global key dispatcher, so F3 and
 * Enter drive the game search and typing in the search box autocompletes from stored queries.
 * Inner action classes reach back into shared fields such as config, utils, games and lazily
 * created secondary windows.
 */
package com.aldafen.romeo.main;

import com.l2fprod.gui.plaf.skin.Skin;
import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;
import com.l2fprod.gui.plaf.skin.SkinUtils;
import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.help.Src;
import com.aldafen.romeo.internet.Downloader;
import com.aldafen.romeo.internet.Hyperlink;
import com.aldafen.romeo.internet.Mailer;
import com.aldafen.romeo.settings.Settings;
import com.aldafen.romeo.themes.AquaTheme;
import com.aldafen.romeo.themes.CharcoalTheme;
import com.aldafen.romeo.themes.ContrastTheme;
import com.aldafen.romeo.themes.EmeraldTheme;
import com.aldafen.romeo.themes.RubyTheme;
import com.aldafen.romeo.xmame.Xmame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.help.JHelpNavigator;
import javax.help.NavigatorView;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultFocusManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Serves as the frame's content panel, as the application-wide KeyEventDispatcher registered in
 * createFrame, and as a MouseListener whose only active handler swaps in a custom cursor.
 */
public class Romeo extends JPanel implements KeyEventDispatcher, MouseListener
{

    /**
     * Source of localized strings, mnemonics, icons and frame geometry; the inner actions and
     * ToggleButtonToolBar read the same instance.
     */
    Utils utils = new Utils();

    // config file
    private String config_name = System.getProperty("user.home")+ File.separator + ".romeo4xmame" + File.separator +"Romeo.ini";
    /**
     * Field initializers run in textual order, so config_name must stay above config_file and
     * config_file above config, which is built from that file under the user's home directory.
     */
    private File config_file = new File(config_name);
    /**
     * Shared settings store: view toggles write their flags here and save at once, and startup
     * reads flags such as Show_splashscreen, Use_skin and the View entries from it.
     */
    Config config = new Config(config_file);

    /*
     * --------------------------------------------------
     * Instance variables
     * --------------------------------------------------
     */

    // static variables
    static Insets zeroInsets = new Insets(1,1,1,1);

    // support classes
    Xmame xmame = null;
    /**
     * Set by UpdateListOfGamesAction; while its dialog is still visible a second list update is
     * not started.
     */
    UpdateDialog updateDialog = null;

    // Current look and feel
    private String metal = "javax.swing.plaf.metal.MetalLookAndFeel";
    private String mac = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
    private String motif = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
    private String windows = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    /**
     * setLookAndFeel compares class names by reference, which matches because the menu items pass
     * these same String fields. Metal is the starting value, in step with the Java item that
     * createMenus preselects.
     */
    private String currentLookAndFeel = metal;

    // Common to most of the look and feels
    private int SIZE_X;
    /**
     * Frame size and position, read per frame through Utils.getFrameParameter in showRomeo just
     * before the frame is sized, placed and shown.
     */
    private int SIZE_Y;
    private int LOCATION_X;
    private int LOCATION_Y;

    // status bar
    public JTextField statusField = null;
    /**
     * statusField shows the selected xmame version, statusField2 the greeting and the blinking
     * search-result count, while statusField3, statusField4 and progressBar sit inside statusPanel
     * on the right; they are public so other classes can write to them.
     */
    public JTextField statusField2 = null;
    public JTextField statusField3 = null;
    public JTextField statusField4 = null;
    public JProgressBar progressBar = null;
    public JPanel statusPanel = null;
    public JPanel statusbarPanel = null;

    // cursors
    private Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
    /**
     * The two cursors setLocked puts on panels: wait while locked, default once unlocked.
     */
    private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

    // objects
    public Games games = null;
    public Info info = null;
    /**
     * Games, Info and Options are the three tabs, added in that order, so the Games tab has index
     * 0.
     */
    public Options options = null;

    private JTabbedPane tabbedPane = null;
    /**
     * Secondary windows start null and are created on first use by their actions;
     * updateLookAndFeel and setSkinTheme refresh only the ones already created, and the game
     * launchers iconify them.
     */
    Src src = null;
    Hyperlink hyperlink  = null;
    Mailer mailer = null;
    Downloader downloader = null;
    Settings settings = null;
    /**
     * Created by AboutPanel; it scrolls only while shown, and both the OK button and Escape stop
     * it.
     */
    ScrollText scrollText = null;

    // external about box
    JDialog aboutBox = null;

    // toolbar
    private ToggleButtonToolBar toolbar = null;
    /**
     * Groups the first toolbar's toggle buttons; createToggleButtons selects the first button
     * added.
     */
    private ButtonGroup toolbarGroup = new ButtonGroup();

    // search controls
    private JComboBox searchOptions = null;
    MemComboBox searchField = null;

    // toolbar2
    private ToggleButtonToolBar toolbar2 = null;
    private ButtonGroup toolbarGroup2 = new ButtonGroup();
    private JRadioButton ignoreCaseBox = null;
    private JRadioButton startsWithBox = null;
    private JRadioButton endsWithBox = null;

    /**
     * Holds "Row N" strings for every starts-with or ends-with match of the last search; the row
     * number is recovered by dropping the first four characters, e.g. "Row 12" gives 12.
     */
    private Vector searchResults = null;
    /**
     * Position in searchResults that F3 last highlighted; search resets it to 0.
     */
    int resultIndex = 0;
    private ButtonGroup searchGroup = new ButtonGroup();
    /**
     * The focus manager installed globally in createFrame; searchFieldHasFocus asks it for the
     * current focus owner.
     */
    DefaultFocusManager dfocus = null;

    // menu
    private JMenuBar menuBar = null;
    /**
     * Kept as a field so setLookAndFeel can enable the themes only while metal is current.
     */
    private JMenu themesMenu = null;

    private ButtonGroup lafMenuGroup =  new ButtonGroup();
    private ButtonGroup themesMenuGroup = new ButtonGroup();

    JPanel toolbarPanel = null;
    JPanel top = null;
    Container contentPane = null;
    /**
     * Static so classes without a Romeo reference, such as the game launchers, reach the main
     * frame through getFrame.
     */
    private static JFrame frame = null;

    // counter to animate messages in the statusbar
    int messageIndex = 0;
    /**
     * Shared by the blinking-message timer: messageIndex picks the next message, loop counts full
     * cycles.
     */
    int loop = 0;
    private Timer timer;

    /**
     * Both stay null when createHelp fails, so every help wiring checks helpBroker first.
     */
    protected HelpSet helpSet;
    protected HelpBroker helpBroker;
    /**
     * A jar URL with a relative file part, resolved against the working directory, so Help.jar
     * must sit where the program is started.
     */
    static final String HELPSETNAME = "jar:file:Help.jar!/Romeo.hs";

    /*
     * ------------------------------------------------------------
     * Entry point: with command-line options only version or usage
     * information is printed, otherwise the GUI is started.
     * ------------------------------------------------------------
     */
    public static void main(String[] args)
    {

        // Built from system properties; printed by both -V and the help options.
        String romeoVersion = "\nThis is Romeo-0.1.3pre1, running on "+System.getProperty("os.name") + "/" + System.getProperty("os.arch") + " ("+ System.getProperty("os.version") +")";

        // Arguments are handled one by one, so "-V -H" prints the version and then the usage; any
        // argument at all keeps the GUI from starting.
        if (args.length > 0)
        {
            for (int i = 0; i < args.length; i++)
            {
                if (args[i].equals("-?") || (args[i].equalsIgnoreCase("-H")))
                {
                    System.out.println(romeoVersion);
                    System.out.println("\nUsage: java -jar Romeo.jar [ options ]");
                    System.out.println("\nwhere options include:");
                    System.out.println("     -? -H     print this help message");
                    System.out.println("     -V        print product version");
                    System.out.println("\n--\nSam Example <sam.example@mail.example>");
                }

                else if (args[i].equalsIgnoreCase("-V"))
                {
                    System.out.println(romeoVersion);
                }

                else
                {
                    System.out.println("Option \"" + args[i] + "\" not found");
                }
            }
        }
        else
        {
            // Constructing Romeo builds and shows the whole GUI; the reference is not used
            // afterwards.
            Romeo romeo = new Romeo();
        }
    }


    /*
     * --------------------------------
     * Romeo constructor method
     * --------------------------------
     */
    public Romeo()
    {
        // The banner goes to standard output before any window exists.
        printInfo();
		
        // createFrame must run before initializeRomeo, because createHelp binds the help key on
        // getFrame().getRootPane(); showRomeo then puts this panel into the frame. The game lists
        // and the release check run only after the window is visible.
        frame = createFrame();
		
        setLayout(new BorderLayout());

        // initialize romeo stuff
        initializeRomeo();

        // show splash screen if requested
        if (config.getBoolean("Show_splashscreen"))
            showSplash();

        // show user interface
        showRomeo();

        // create MAME lists using current Mame selected version
        games.initGames();

		// check for new Romeo release
		if (config.getBoolean(("Romeo.New_Release")))
			checkNewRelease();
   }


    public void printInfo()
    {
        System.out.println("\n");
        System.out.println("****************************************************************");
        System.out.println("*               Romeo - a java frontend for xmame              *");
        System.out.println("*            Copyright (C) 2002-2003 by Sam Example            *");
        System.out.println("*                                                              *");
        System.out.println("*          M.A.M.E. - Multiple Arcade Machine Emulator         *");
        System.out.println("* Copyright (C) 1997-2003 by Nicola Salmoria and the MAME Team *");
        System.out.println("*            xmame port maintained by Lawrence Gold            *");
        System.out.println("****************************************************************");
        System.out.println("\n");
    }


    /**
     * Blocks the calling thread, first until the image is fully loaded through the MediaTracker,
     * then for five seconds while the splash is up, after which it is disposed. An interrupt
     * during either wait only cuts that wait short.
     */
    public void showSplash()
    {
        // Load splashscreen image synchronously
        MediaTracker mt = new MediaTracker(this);
        Image image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/splashscreen/Romeo.png"));
        mt.addImage(image, 0);
        try
        {
            mt.waitForID(0);
        }
        catch (InterruptedException e) {}

        // Show splash
        SplashWindow splash = new SplashWindow(getFrame(), image);
        try
        {
            Thread.sleep(5000);
        }
        catch (InterruptedException e) {}
        splash.dispose();
    }


    /**
     * Builds the panel top-down: menu bar and toolbar panel in NORTH, tabbed pane in CENTER,
     * status bar in SOUTH. Games must exist before createStatusBar, which reads
     * games.xmameComboBox, and setContextHelp runs last because it refers to toolbar buttons,
     * search controls and Games and Info components.
     */
    public void initializeRomeo()
    {
        // create help
        createHelp();

        // create main panel
        top = new JPanel();
        top.setLayout(new BorderLayout());
        add(top, BorderLayout.NORTH);

        // create menuBar
        menuBar = createMenus();
        // The menu indices used next follow creation order in createMenus: menu 0 is File with
        // Play as item 0, and menu 6 is Help with Contents at 0 and What's This at 1.
        top.add(menuBar, BorderLayout.NORTH);

        // disable the "Play" menuItem
        (getJMenuBar().getMenu(0).getItem(0)).setEnabled(false);

        // add contexthelp topic for Help/Contents... menuItem
        if (helpBroker != null)
            helpBroker.enableHelpOnButton(getJMenuBar().getMenu(6).getItem(0), "top", null);

        // add contexthelp to Hepl/What's This menuItem
        if (helpBroker != null)
            getJMenuBar().getMenu(6).getItem(1).addActionListener(new CSH.DisplayHelpAfterTracking(helpBroker));

        // create first toolbar
        toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new BorderLayout());
        // The toolbar must exist before createToggleButtons, which fills it through getToolBar.
        toolbar = new ToggleButtonToolBar(this);

        // initialize toolbar
        createToggleButtons();

        // add the toolbar to the frame
        if (config.getBoolean("View.toolbar1"))
            toolbarPanel.add(toolbar, BorderLayout.NORTH);

        // disable the "Play" toggleButton
        getToolBar().getComponentAtIndex(0).setEnabled(false);

        // create second toolbar
        toolbar2 = new ToggleButtonToolBar(this);

        // initialize toolbar
        createToggleButtons2();

        // add the toolbar to the frame
        if (config.getBoolean("View.toolbar2"))
            toolbarPanel.add(toolbar2, BorderLayout.SOUTH);

        // Both toolbars are built even when hidden, so ViewToolBarAction can add them later; only
        // the config flags decide whether they are placed in toolbarPanel now.
        top.add(toolbarPanel, BorderLayout.SOUTH);

        // create lists panel
        tabbedPane = new JTabbedPane();
        add(tabbedPane, BorderLayout.CENTER);

        // Games is created before the status bar because createStatusBar reads the selected xmame
        // executable from it.
        games = new Games(this);
        tabbedPane.addTab(utils.getString("TabbedPane.games_label"), utils.createImageIcon16x16("Rom.png"), games);

        info = new Info(this);
        tabbedPane.addTab(utils.getString("TabbedPane.info_label"), utils.createImageIcon16x16("Info.png"), info);

        options = new Options(this);
        tabbedPane.addTab(utils.getString("TabbedPane.options_label"), utils.createImageIcon16x16("Settings.png"), options);
        // Locks the Options tab: every non-panel component inside it is disabled and its panels
        // get the wait cursor until setLocked(false, options) is called.
        setLocked(true, options);

        statusbarPanel = this.createStatusBar();
        add(statusbarPanel, BorderLayout.SOUTH);
        // A hidden status bar still has all its fields built and is only emptied, so
        // ViewStatusBarAction can put the same pieces back.
        if (!config.getBoolean("View.statusbar"))
            this.statusbarPanel.removeAll();

       // set context help on components
        setContextHelp();
    }

    /**
     * Loads the help set and creates its broker; any failure, such as a missing Help.jar, is
     * printed and leaves helpBroker null.
     */
    protected void createHelp()
    {
        try
        {
            URL hsURL = new URL(HELPSETNAME);
            helpSet = new HelpSet(null, hsURL);
            helpBroker = helpSet.createHelpBroker();
            // Binds JavaHelp's help key on the whole frame so it opens the "top" topic.
            helpBroker.enableHelpKey(getFrame().getRootPane(), "top", helpSet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     * -------------------------
     * Menu creation method
     * -------------------------
     */
    public JMenuBar createMenus()
    {
        JMenuBar menuBar = new JMenuBar();
        menuBar.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, new Color(248, 254, 255), Color.white, new Color(121, 124, 136), new Color(84, 86, 95)));

        // create file-menu
        JMenu menu = menuBar.add(new JMenu(utils.getString("FileMenu.file_label")));
        menu.setMnemonic(utils.getMnemonic("FileMenu.file_mnemonic"));
        // Play is created enabled here and disabled later in initializeRomeo; its action calls
        // options.runMame.
        createMenuItem(menu, "FileMenu.play_label", "FileMenu.play_mnemonic", "FileMenu.play_accessible_description", "Exec.png", new PlayAction(this));
        menu.addSeparator();
        createMenuItem(menu, "FileMenu.settings_label", "FileMenu.settings_mnemonic", "FileMenu.settings_accessible_description", "Settings.png", new SettingsAction(this));
        createMenuItem(menu, "FileMenu.reload_label", "FileMenu.reload_mnemonic", "FileMenu.reload_accessible_description", "Reload.png", new UpdateListOfGamesAction(this));
        menu.addSeparator();
        createMenuItem(menu, "FileMenu.exit_label", "FileMenu.exit_mnemonic", "FileMenu.exit_accessible_description", "Exit.png", new ExitAction(this));

        // create view-menu
        menu = menuBar.add(new JMenu(utils.getString("ViewMenu.view_label")));
        menu.setMnemonic(utils.getMnemonic("ViewMenu.view_mnemonic"));

        JMenu menu2;
        menu2 = (JMenu)menu.add(new JMenu(utils.getString("ViewMenu.viewtoolbarsmenu_label")));
        menu2.setMnemonic(utils.getMnemonic("ViewMenu.viewtoolbarsmenu_mnemonic"));
        // The check boxes start from the stored config flags; each ViewToolBarAction toggles the
        // toolbar named by its "first" or "second" tag.
        createCheckBoxMenuItem(menu2, "viewMenu.toolbar1_label", "viewMenu.toolbar1_mnemonic", "viewMenu.toolbar1_accessible_description", config.getBoolean("View.toolbar1"), new ViewToolBarAction(this, "first"));
        createCheckBoxMenuItem(menu2, "viewMenu.toolbar2_label", "viewMenu.toolbar2_mnemonic", "viewMenu.toolbar2_accessible_description", config.getBoolean("View.toolbar2"), new ViewToolBarAction(this, "second"));

        createCheckBoxMenuItem(menu, "viewMenu.messagesArea_label", "viewMenu.messagesArea_mnemonic", "viewMenu.messagesArea_accessible_description", config.getBoolean("View.messagesArea"), new ViewMessagesAreaAction(this));
        createCheckBoxMenuItem(menu, "viewMenu.statusbar_label", "viewMenu.statusbar_mnemonic", "viewMenu.statusbar_accessible_description", config.getBoolean("View.statusbar"), new ViewStatusBarAction(this));

        // create look&feel-menu
        menu = menuBar.add(new JMenu(utils.getString("LafMenu.laf_label")));
        menu.setMnemonic(utils.getMnemonic("LafMenu.laf_mnemonic"));
        menu.getAccessibleContext().setAccessibleDescription(utils.getString("LafMenu.laf_accessible_description"));
        // Only look-and-feel classes that load and report support on this platform are enabled;
        // the Java item starts selected to match currentLookAndFeel.
        createLafMenuItem(menu, "LafMenu.java_label", "LafMenu.java_mnemonic", "LafMenu.java_accessible_description", metal).setSelected(true);
        createLafMenuItem(menu, "LafMenu.mac_label", "LafMenu.mac_mnemonic", "LafMenu.mac_accessible_description", mac);
        createLafMenuItem(menu, "LafMenu.motif_label", "LafMenu.motif_mnemonic", "LafMenu.motif_accessible_description", motif);
        createLafMenuItem(menu, "LafMenu.windows_label", "LafMenu.windows_mnemonic", "LafMenu.windows_accessible_description", windows);

        // create themes-menu
        themesMenu = menuBar.add(new JMenu(utils.getString("ThemesMenu.themes_label")));
        themesMenu.setMnemonic(utils.getMnemonic("ThemesMenu.themes_mnemonic"));
        themesMenu.getAccessibleContext().setAccessibleDescription(utils.getString("ThemesMenu.themes_accessible_description"));
        // Each theme item installs its Metal theme and refreshes the UI; the menu is disabled
        // whenever the look and feel is not metal.
        createThemesMenuItem(themesMenu, "ThemesMenu.default_label", "ThemesMenu.default_mnemonic", "ThemesMenu.default_accessible_description", new DefaultMetalTheme()).setSelected(true);
        createThemesMenuItem(themesMenu, "ThemesMenu.aqua_label", "ThemesMenu.aqua_mnemonic", "ThemesMenu.aqua_accessible_description", new AquaTheme());
        createThemesMenuItem(themesMenu, "ThemesMenu.charcoal_label", "ThemesMenu.charcoal_mnemonic", "ThemesMenu.charcoal_accessible_description", new CharcoalTheme());
        createThemesMenuItem(themesMenu, "ThemesMenu.contrast_label", "ThemesMenu.contrast_mnemonic", "ThemesMenu.contrast_accessible_description", new ContrastTheme());
        createThemesMenuItem(themesMenu, "ThemesMenu.emerald_label", "ThemesMenu.emerald_mnemonic", "ThemesMenu.emerald_accessible_description", new EmeraldTheme());
        createThemesMenuItem(themesMenu, "ThemesMenu.ruby_label", "ThemesMenu.ruby_mnemonic", "ThemesMenu.ruby_accessible_description", new RubyTheme());


        // create internet-menu
        menu = menuBar.add(new JMenu(utils.getString("InternetMenu.internet_label")));
        menu.setMnemonic(utils.getMnemonic("InternetMenu.internet_mnemonic"));

        JMenuItem item;
        // Every Internet item gets a null action, so createMenuItem adds it disabled.
        item = createMenuItem(menu, "InternetMenu.rom_label", "InternetMenu.rom_mnemonic", "InternetMenu.rom_accessible_description", "Rom.png", null);
        item = createMenuItem(menu, "InternetMenu.snap_label", "InternetMenu.snap_mnemonic", "InternetMenu.snap_accessible_description", "Image.png", null);
        item = createMenuItem(menu, "InternetMenu.flyer_label", "InternetMenu.flyer_mnemonic", "InternetMenu.flyer_accessible_description", "Image.png", null);
        item = createMenuItem(menu, "InternetMenu.marquee_label", "InternetMenu.marquee_mnemonic", "InternetMenu.marquee_accessible_description", "Image.png", null);
        item = createMenuItem(menu, "InternetMenu.cabinet_label", "InternetMenu.cabinet_mnemonic", "InternetMenu.cabinet_accessible_description", "Image.png", null);
        item = createMenuItem(menu, "InternetMenu.sample_label", "InternetMenu.sample_mnemonic", "InternetMenu.sample_accessible_description", "Tgz.png", null);
        item = createMenuItem(menu, "InternetMenu.artwork_label", "InternetMenu.artwork_mnemonic", "InternetMenu.artwork_accessible_description", "Tgz.png", null);



        // create links-menu
        menu = menuBar.add(new JMenu(utils.getString("LinksMenu.links_label")));

        //create links-menuItems
        String [] labels = new String[] {"Xmame/xmess Homepage",
                                           "MAME - The official Multiple Arcade Machine Emulator site",
                                           "[mame.dk] - arcade rom and information repository",
                                           "CATVER - Category and Version Information for Mame",
                                           "history.dat - Tips / tricks and game history information",
                                           "cheat.dat -  File to enable cheating in the games"
                                           };
        // labels and url are parallel arrays: entry i of one belongs with entry i of the other, so
        // both must keep the same length and order.
        String [] url = new String[] {"http://x.mame.net/",
                                      "http://www.mame.net/",
                                      "http://www.mame.dk/",
                                      "http://www.catver.com/",
                                      "http://fandemame.emu-france.com/",
                                      "http://cheat.retrogames.com/"
                                      };

        for (int i = 0; i < labels.length; i++)
        {
            // After the third link a separator is added, splitting the six links into two groups
            // of three.
            item = createLinkMenuItem(menu, labels[i], url[i]);

            // show links divided by separator
            if (i == 2)
                menu.addSeparator();
        }


        // create help-menu
        menu = menuBar.add(new JMenu(utils.getString("HelpMenu.help_label")));
        menu.setMnemonic(utils.getMnemonic("HelpMenu.help_mnemonic"));

        // Contents and What's This come out of createMenuItem disabled because they have no
        // action; setEnabled(true) turns them back on, since initializeRomeo wires them to the
        // help broker instead.
        createMenuItem(menu, "HelpMenu.content_label", "HelpMenu.content_mnemonic", "HelpMenu.content_accessible_description", "Help.png", null).setEnabled(true) ;
        createMenuItem(menu, "HelpMenu.context_label", "HelpMenu.context_mnemonic", "HelpMenu.context_accessible_description", "Contexthelp.png", null).setEnabled(true);
        menu.addSeparator();
        item = createMenuItem(menu, "HelpMenu.src_label", "HelpMenu.src_mnemonic", "HelpMenu.src_accessible_description", "Java_src.png", new SrcAction(this));
        menu.addSeparator();
        item = createMenuItem(menu, "HelpMenu.web_label", "HelpMenu.web_mnemonic","HelpMenu.web_accessible_description", "Network.png", new HomepageAction(this));
        item = createMenuItem(menu, "HelpMenu.release_label", "HelpMenu.release_mnemonic", "HelpMenu.release_accessible_description", "Romeo.png", new ReleaseAction(this));
        item = createMenuItem(menu, "HelpMenu.mail_label", "HelpMenu.mail_mnemonic","HelpMenu.mail_accessible_description", "Mail_generic.png", new MailAction(this));
        menu.addSeparator();
        item = createMenuItem(menu, "HelpMenu.about_label", "HelpMenu.about_mnemonic","HelpMenu.about_accessible_description", "Info.png", new AboutAction(this));

        return menuBar;
    }


    // useful method to create (and add to a given menu) a menuItem
    public JMenuItem createMenuItem(JMenu menu, String labelKey, String mnemonicKey, String descriptionKey, String iconName, Action action)
    {
        // Label, mnemonic and description are resource keys resolved through utils, while iconName
        // is a file looked up among the 16x16 icons.
        JMenuItem item = menu.add(new JMenuItem(utils.getString(labelKey)));
        item.setMnemonic(utils.getMnemonic(mnemonicKey));
        item.getAccessibleContext().setAccessibleDescription(utils.getString(descriptionKey));
        item.setIcon(utils.createImageIcon16x16(iconName));
        item.addActionListener(action);
        // disable the jMenuItem if no action
        if (action == null)
            item.setEnabled(false);
        return item;
    }


    public JMenuItem createCheckBoxMenuItem(JMenu menu, String labelKey, String mnemonicKey, String descriptionKey, boolean flag, Action action)
    {
        JMenuItem item = menu.add(new JCheckBoxMenuItem(utils.getString(labelKey)));
        item.setMnemonic(utils.getMnemonic(mnemonicKey));
        item.getAccessibleContext().setAccessibleDescription(utils.getString(descriptionKey));
        item.addActionListener(action);
        // disable the jCheckBoxMenuItem if no action
        if (action == null)
            item.setEnabled(false);
        // A failure to set the initial state is only printed to standard error; the item is still
        // returned.
        try
        {
            item.setSelected(flag);
        }
        catch (Exception exc)
        {
            System.err.println(exc.toString());
        }
        return item;
    }


    public JMenuItem createLinkMenuItem(JMenu menu, String label, String url)
    {
        // The label is wrapped in HTML anchor markup only for its link look; the address itself
        // travels in the LinkAction.
        JMenuItem item = menu.add(new JMenuItem("<html><a href=>"+label+"</a></html>"));
        item.setIcon(utils.createImageIcon16x16("Network.png"));
        item.addActionListener(new LinkAction(this, url));
        return item;
    }


    public JMenuItem createLafMenuItem(JMenu menu, String labelKey, String mnemonicKey, String descriptionKey, String lafClassName)
    {
        JMenuItem item = menu.add(new JRadioButtonMenuItem(utils.getString(labelKey)));
        // lafMenuGroup makes the look-and-feel items mutually exclusive.
        lafMenuGroup.add(item);
        item.setMnemonic(utils.getMnemonic(mnemonicKey));
        item.getAccessibleContext().setAccessibleDescription(utils.getString(descriptionKey));
        item.addActionListener(new ChangeLookAndFeelAction(this, lafClassName));
        // disable the jMenuItem if not useful for the current OS
        item.setEnabled(isAvailableLookAndFeel(lafClassName));
        return item;
    }


    public JMenuItem createThemesMenuItem(JMenu menu, String labelKey, String mnemonicKey, String descriptionKey, DefaultMetalTheme theme)
    {
        JRadioButtonMenuItem item = (JRadioButtonMenuItem) menu.add(new JRadioButtonMenuItem(utils.getString(labelKey)));
        // themesMenuGroup keeps one theme item selected at a time.
        themesMenuGroup.add(item);
        item.setMnemonic(utils.getMnemonic(mnemonicKey));
        item.getAccessibleContext().setAccessibleDescription(utils.getString(descriptionKey));
        item.addActionListener(new ChangeThemeAction(this, theme));
        return item;
    }


    /*
     * -------------------------
     * Toolbar creation method
     * -------------------------
     */
    public void createToggleButtons()
    {
        // name and action are parallel arrays of nine entries; each name picks the 24x24 icon and
        // the tooltip key, e.g. "Exec" uses Exec.png and
        // "Exec.togglebutton_accessible_description". Help and Contexthelp have no action because
        // addToggleButton wires them to the help broker.
        String[] name = new String[] { "Exec", "Settings", "Reload", "Exit", "Help", "Contexthelp", "Java_src", "Mail", "Gohome"};

        // create toggleButtons
        Action [] action = new Action[] { new PlayAction(this),
                                         new SettingsAction(this),
                                         new UpdateListOfGamesAction(this),
                                         new ExitAction(this),
                                         null,
                                         null,
                                         new SrcAction(this),
                                         new MailAction(this),
                                         new HomepageAction(this), };

        for (int i = 0; i < name.length; i++)
        {
            JToggleButton toggleButton = getToolBar().addToggleButton(action[i], name[i], utils.createImageIcon24x24(name[i]+".png"), utils.getString(name[i]+".togglebutton_accessible_description"));
            getToolBarGroup().add(toggleButton);
            // Only the first button added, Exec, finds the group without a selection, so it starts
            // selected.
            if (getToolBarGroup().getSelection() == null)
            {
                toggleButton.setSelected(true);
            }
            // setAction in addToggleButton copies the action's name onto the button, so the text
            // is cleared here and the tooltip is set from the resource.
            toggleButton.setText(null);
            toggleButton.setToolTipText(utils.getString(name[i]+".togglebutton_accessible_description"));

            // The separator after Exit takes toolbar index 4, so Help and Contexthelp land at 5
            // and 6 and Java_src, Mail and Gohome at 7, 8 and 9, as setContextHelp expects.
            if (i==3)
                getToolBar().addSeparator();
        }
    }


    public void createToggleButtons2()
    {
        JLabel label = new JLabel();
        label.setMaximumSize(new Dimension(80, 20));
        label.setText(" " + utils.getString("SearchLabel.label"));
        getToolBar2().add(label);

        getToolBar2().addSeparator();

        // Each option gets a leading space, and search chooses description mode by comparing the
        // selected item with exactly " " plus that label, so both sides must keep the same form.
        String [] options = new String[] {" " + utils.getString("Table.column_description"),
                                          " " + utils.getString("Table.column_name")
                                          };
        searchOptions = new JComboBox(options);
        searchOptions.setMaximumSize(new Dimension(120, 20));
        getToolBar2().add(searchOptions);

        // add a separator space
        getToolBar2().addSeparator();

        ignoreCaseBox = new JRadioButton(utils.getString("Radio.ignore_case"));
        ignoreCaseBox.setMinimumSize(new Dimension(120, 20));
        // Ignore case is preselected; the three radio buttons share searchGroup, so one search
        // mode is active from the start.
        ignoreCaseBox.setSelected(true);
        searchGroup.add(ignoreCaseBox);
        getToolBar2().add(ignoreCaseBox);

        startsWithBox = new JRadioButton(utils.getString("Radio.starts_with") + " ");
        startsWithBox.setMinimumSize(new Dimension(120, 20));
        searchGroup.add(startsWithBox);
        getToolBar2().add(startsWithBox);

        endsWithBox = new JRadioButton(utils.getString("Radio.ends_with") + " ");
        endsWithBox.setMinimumSize(new Dimension(120, 20));
        searchGroup.add(endsWithBox);
        getToolBar2().add(endsWithBox);

        // add a separator space
        getToolBar2().addSeparator();

        searchField = new MemComboBox();
        searchField.setMaximumSize(new Dimension(600, 20));
        // Stored queries come from the same queries.dat path that windowClosing and ExitAction
        // save to, so the three paths must stay identical.
        searchField.load(System.getProperty("user.home")+ File.separator + ".romeo4xmame" + File.separator +"queries.dat");
        getToolBar2().add(searchField);

        // add a separator space
        getToolBar2().addSeparator();

        // add the findButton
        JToggleButton findButton = getToolBar2().addToggleButton(new FindAction(this), "Find", utils.createImageIcon24x24("Find.png"), utils.getString("Find.togglebutton_accessible_description"));
        // Find sits in its own group, so pressing it does not deselect a button of the first
        // toolbar.
        getToolBarGroup2().add(findButton);
        findButton.setText(null);
        findButton.setToolTipText(utils.getString("Find.togglebutton_accessible_description"));
    }


    /*
     * -------------------------
     * StatusBar creation method
     * -------------------------
     */
    public JPanel createStatusBar()
    {
        // Layout: statusField in WEST, statusField2 in CENTER, statusPanel in EAST holding
        // statusField3, statusField4 and progressBar; ViewStatusBarAction re-adds these three
        // pieces at the same positions.
        statusbarPanel = new JPanel();
        statusbarPanel.setLayout(new BorderLayout());

        statusField = new JTextField();
        statusField.setEditable(false);
        statusField.setPreferredSize(new Dimension(300, 20));

        // Sets the shared xmame field; the version shown is asked for the executable currently
        // selected in games.xmameComboBox, so games must already exist.
        xmame = new Xmame(this);
        // initialize statusField
        String currentVersion = xmame.getVersion(games.xmameComboBox.getSelectedItem().toString());
        statusField.setText(" " + currentVersion);
        statusbarPanel.add(statusField, BorderLayout.WEST);

        String hello;
        String user_name = config.get("User.name");
        // An empty User.name falls back to the system login name; the greeting is the Romeo.Hello
        // resource, a space, the name and an exclamation mark.
        if (!user_name.equals(""))
            hello = utils.getString("Romeo.Hello") + " " + user_name + "!";
        else
            hello = utils.getString("Romeo.Hello") + " " + System.getProperty("user.name") + "!";

        // initialize statusField2
        statusField2 = new JTextField(" " + hello);
        statusField2.setPreferredSize(new Dimension(250, 20));
        statusField2.setEditable(false);
        statusbarPanel.add(statusField2, BorderLayout.CENTER);

        statusPanel = new JPanel();
        statusPanel.setLayout(new BorderLayout());

        statusField3 = new JTextField();
        statusField3.setPreferredSize(new Dimension(125, 20));
        statusField3.setEditable(false);
        statusPanel.add(statusField3, BorderLayout.WEST);

        statusField4 = new JTextField();
        statusField4.setPreferredSize(new Dimension(125, 20));
        statusField4.setEditable(false);
        statusPanel.add(statusField4, BorderLayout.CENTER);

        // Only the minimum is fixed here; the bar paints its percentage string.
        progressBar = new JProgressBar();
        progressBar.setMinimum(0);
        progressBar.setStringPainted(true);
        statusPanel.add(progressBar, BorderLayout.EAST);

        statusbarPanel.add(statusPanel, BorderLayout.EAST);
        return statusbarPanel;
    }


    /*
     * -----------------------------------------
     * Method to set frame's parameters
     * and display user interface
     * -----------------------------------------
     */
    public void showRomeo()
    {
        // Adds this panel to the frame, restores the saved size and location, applies any startup
        // skin and only then shows the frame, so the first paint already uses the skin.
        if (getFrame() != null)
        {
            JFrame frame = getFrame();
            frame.setTitle(utils.getString("Romeo.Title"));
            frame.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/icons/16x16/Romeo.png")));

            // set now the content pane
            frame.getContentPane().add(this, BorderLayout.CENTER);

            //set frame size
            SIZE_X = utils.getFrameParameter(getFrame(), ".SIZE_X");
            SIZE_Y = utils.getFrameParameter(getFrame(), ".SIZE_Y");
            // Size is set before location; both values come from getFrameParameter with the frame
            // and a key suffix.
            frame.setSize(SIZE_X, SIZE_Y);

            //set frame location
            LOCATION_X = utils.getFrameParameter(getFrame(), ".LOCATION_X");
            LOCATION_Y = utils.getFrameParameter(getFrame(), ".LOCATION_Y");
            frame.setLocation(LOCATION_X, LOCATION_Y);

            // load startup skin (if selected)
            setStartupSkin();
            getFrame().show();
        }
    }


   /*
    * -------------------------
    * useful method to set
    * startup skin theme
    * -------------------------
    */
    public void setStartupSkin()
    {
        // The skin loads only when Use_skin is set; the file path comes from Skin.path.
        if (config.getBoolean("Use_skin"))
            setSkinTheme(config.get("Skin.path"));
    }


    /*
    * -------------------------
    * useful methods to set
    * look&feel theme
    * -------------------------
    */
    // to check if we can use the L&F on the OS
    protected boolean isAvailableLookAndFeel(String lafClass)
    {
        // Instantiates the class by reflection and asks whether it supports this platform; any
        // failure, such as the class being absent, counts as unavailable and disables its menu
        // item.
        try
        {
            Class lnfClass = Class.forName(lafClass);
            LookAndFeel newLAF = (LookAndFeel)lnfClass.newInstance();
            return newLAF.isSupportedLookAndFeel();
        }
        catch(Exception e)
        {
            return false;
        }
    }


    public void setLookAndFeel(String newLookAndFeel)
    {
        // Reselecting the current look and feel does nothing; otherwise the themes menu follows
        // whether metal is chosen and the UI is rebuilt.
        if (currentLookAndFeel != newLookAndFeel)
        {
            currentLookAndFeel = newLookAndFeel;
            // Only enable themes if the new L&F is the metal one
            themesMenu.setEnabled(currentLookAndFeel == metal);
            updateLookAndFeel();
        }
    }


    /**
     * Installs currentLookAndFeel and refreshes this panel plus each secondary window that exists;
     * a class that fails to load is reported on standard output. ChangeThemeAction also calls this
     * to apply a new Metal theme.
     */
    public void updateLookAndFeel()
    {
        try
        {
            UIManager.setLookAndFeel(currentLookAndFeel);
            SwingUtilities.updateComponentTreeUI(this);
            if (hyperlink!= null)
                SwingUtilities.updateComponentTreeUI(hyperlink);
            if (mailer != null)
                SwingUtilities.updateComponentTreeUI(mailer);
            if (settings != null)
                SwingUtilities.updateComponentTreeUI(settings);
            if (downloader != null)
                SwingUtilities.updateComponentTreeUI(downloader);
            if (src != null)
                SwingUtilities.updateComponentTreeUI(src);
            if (aboutBox != null)
                SwingUtilities.updateComponentTreeUI(aboutBox);
            if (updateDialog != null)
                SwingUtilities.updateComponentTreeUI(updateDialog);
            if (games.infoDialog != null)
                SwingUtilities.updateComponentTreeUI(games.infoDialog);
        }

        catch (Exception exc)
        {
            System.out.println("Failed loading L&F: " + currentLookAndFeel);
            System.out.println(exc);
        }
    }


    /**
     * A path ending in .xml is read as a theme pack definition file, any other path as a theme
     * pack; the skin look and feel is then enabled, and the enclosing window and each existing
     * secondary window refreshed. Errors are printed as stack traces.
     */
    public void setSkinTheme(String skin)
    {
        try
        {
            if (skin.endsWith(".xml"))
                SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePackDefinition(SkinUtils.toURL(new File(skin))));
            else
                SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePack(skin));
            SkinLookAndFeel.enable();

            // The enclosing Window is used when there is one; otherwise the lookup falls back to a
            // Romeo ancestor, and with neither no top-level refresh happens.
            Container c = SwingUtilities.getAncestorOfClass(Window.class, this);
            if (c == null)
                c = SwingUtilities.getAncestorOfClass(Romeo.class, this);
            if (c != null)
                SwingUtilities.updateComponentTreeUI(c);

            if (hyperlink != null)
                SwingUtilities.updateComponentTreeUI(hyperlink);
            if (mailer != null)
                SwingUtilities.updateComponentTreeUI(mailer);
            if (settings != null)
                SwingUtilities.updateComponentTreeUI(settings);
            if (downloader != null)
                SwingUtilities.updateComponentTreeUI(downloader);
            if (src != null)
                SwingUtilities.updateComponentTreeUI(src);
            if (aboutBox != null)
                SwingUtilities.updateComponentTreeUI(aboutBox);
            if (updateDialog != null)
                SwingUtilities.updateComponentTreeUI(updateDialog);
            if (games.infoDialog != null)
                SwingUtilities.updateComponentTreeUI(games.infoDialog);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    public void unloadSkinTheme()
    {
        Skin skin = SkinLookAndFeel.getSkin();
        // Only a loaded skin is unloaded, and only this panel's tree is refreshed afterwards.
        if (skin != null)
        {
            skin.unload();
            SwingUtilities.updateComponentTreeUI(this);
        }
    }


    /*
    * ------------------------------
    * Methods to access instance variables
    * ------------------------------
    */
    // get the object frame
    public static JFrame getFrame()
    {
        // Null until the constructor has run createFrame.
        return frame;
    }


    // get the window menu
    public JMenuBar getJMenuBar()
    {
        return menuBar;
    }

    // getToolBar
    public ToggleButtonToolBar getToolBar()
    {
        return toolbar;
    }

    // getToolBarGroup
    public ButtonGroup getToolBarGroup()
    {
        return toolbarGroup;
    }

    // getToolBar2
    public ToggleButtonToolBar getToolBar2()
    {
        return toolbar2;
    }

    // getToolBarGroup2
    public ButtonGroup getToolBarGroup2()
    {
        return toolbarGroup2;
    }

    // getTabbedPane
    public JTabbedPane getTabbedPane()
    {
        return tabbedPane;
    }

    // get the frames content pane
    public Container getContentPane()
    {
        // The content pane is looked up once and cached; it stays null while no frame exists.
        if ((contentPane == null) && (getFrame() != null))
            contentPane = getFrame().getContentPane();
        return contentPane;
    }


    /*
     * -------------------------
     * Useful method to set the
     * behavior on frame appropriately
     * -------------------------
     */
    public JFrame createFrame()
    {
        // Creates the frame with closing and deactivation handlers, and installs a fresh
        // DefaultFocusManager as the global keyboard focus manager with this panel as its key
        // dispatcher; that is how dispatchKeyEvent sees every key event.
        JFrame frame = new JFrame();
        // handling window closing
        frame.addWindowListener(new WindowAdapter()
        {

            // Set once the JavaHelp window has been found and extended; afterwards
            // windowDeactivated returns at once, so the home button is added only one time.
            Frame helpFrame = null;

            // called when the window is closed
            public void windowClosing(WindowEvent e)
            {
                // save frame parameters
                utils.saveFrameParameters(getFrame(), info);
                // save queries.dat file
                searchField.save(System.getProperty("user.home")+ File.separator + ".romeo4xmame" + File.separator +"queries.dat");
                // Frame geometry and the query history are saved before exiting, the same steps
                // ExitAction takes.
                System.exit(0);
            }

            public void windowDeactivated(WindowEvent e)
            {
                if (helpFrame != null)
                    return;

                Frame f = getFrame();
                // Each deactivation scans all frames for one whose first content component is a
                // JHelp; frames with an empty content pane or other content are skipped.
                Frame[] frames = JFrame.getFrames();

                for (int i = 0 ; i < frames.length; i++)
                {
                    if (frames[i] instanceof JFrame)
                    {
                        JFrame frame = (JFrame)frames[i];
                        if (frame.getContentPane().getComponentCount() == 0)
                            continue;

                        Component c = frame.getContentPane().getComponent(0);
                        if ((c == null) || !(c instanceof JHelp))
                            continue;

                        // found it, modify toolbar
                        helpFrame = frame;
                        JHelp help = (JHelp)c;
                        // Each JToolBar inside the JHelp gets a separator and a home button that
                        // jumps to the help set's home topic; errors from setCurrentID are
                        // ignored.
                        for (int x = 0 ; x < help.getComponentCount(); x++)
                        {
                            c = help.getComponent(x);
                            if ((c == null) || !(c instanceof JToolBar))
                                continue;

                            JToolBar toolBar = (JToolBar)c;
                            toolBar.addSeparator();

                            // new home button
                            JButton button = new JButton(utils.createImageIcon24x24("Gohome.png"));
                            button.setToolTipText("Home Topic");
                            toolBar.add(button);
                            button.addActionListener(new ActionListener()
                                                     {
                                                         public void actionPerformed(ActionEvent e)
                                                         {
                                                             try
                                                             {
                                                                 helpBroker.setCurrentID(helpSet.getHomeID());
                                                             }
                                                             catch(Exception ex)
                                                             {
                                                             }
                                                         }
                                                     }); // end new home button


                        }

                        // now make history have use this navigator
                        Enumeration navigators = help.getHelpNavigators();
                        // Navigators whose view is a HistoryView are handed their own
                        // JHelpNavigator.
                        while (navigators.hasMoreElements())
                        {
                            JHelpNavigator nav = (JHelpNavigator)navigators.nextElement();
                            NavigatorView view = nav.getNavigatorView();
                            if (view instanceof HistoryView)
                                ((HistoryView)view).setNavigator(nav);
                        }
                    }
                }
            }
        });

        // Add global KeyEventDispatcher
        dfocus = new DefaultFocusManager();
        KeyboardFocusManager.setCurrentKeyboardFocusManager(dfocus);

        // Registering on the global manager means dispatchKeyEvent runs ahead of normal delivery
        // for every key event in the application.
        dfocus.addKeyEventDispatcher(this);

        return frame;
    }


    /**
     * Walks the tree depth-first, children before the container itself. JPanels are never
     * disabled, only given the wait cursor when b is true and the default cursor when false; every
     * other component is disabled when b is true and enabled when false.
     */
    public void setLocked(boolean b, Container container)
    {
        Component[] c = container.getComponents();
        for (int i = 0; i < c.length; i++)
        {
            if (c[i] instanceof Container)
               setLocked(b, (Container)c[i]);
        }
        if (container instanceof JPanel)
        {
            if (b)
                container.setCursor(waitCursor);
            else
                container.setCursor(defaultCursor);
        }
        else
            container.setEnabled(!b);
    }


    /**
     * Returning true stops further delivery, so F3 on the Games tab, Enter in the search box and
     * every key release in the search box are handled here only. An event that is already consumed
     * starts with dispatch true and passes through untouched.
     */
    public boolean dispatchKeyEvent(KeyEvent e)
    {
        boolean dispatch = e.isConsumed();

        // get the JTextField of the JcomboBox
        JTextField searchText = (JTextField)searchField.getEditor().getEditorComponent();


        if (e.getID() == KeyEvent.KEY_PRESSED)
        {
            // if pressing F3
            if ((e.getKeyCode() == KeyEvent.VK_F3) && gamesTabIsSelected()&& !dispatch)
            {
                // search next match using F3 key
                if ((searchResults != null) && (searchResults.size() > 1))
                {
                    // F3 steps through searchResults only when the last search stored more than
                    // one row; with three results, F3 moves from index 0 to 1, then 2, then
                    // reaches 3, past the end, and asks whether to start over.
                    resultIndex++;
                    if (resultIndex < searchResults.size())
                    {
                        // Drops the "Row " prefix, e.g. "Row 12" gives 12, and highlights that row
                        // of games.table in column 1.
                        int row = Integer.parseInt(searchResults.elementAt(resultIndex).toString().substring(4).trim());
                        int column = 1;
                        games.highlightRow(games.table, row, column);
                    }
                    else
                    {
                        int result = JOptionPane.showConfirmDialog(null, utils.getString("Find.highlight"));
                        // Declining or cancelling leaves resultIndex past the end, so each further
                        // F3 asks again.
                        if (result == JOptionPane.YES_OPTION)
                        {
                            resultIndex = 0;
                            int row = Integer.parseInt(searchResults.elementAt(resultIndex).toString().substring(4).trim());
                            int column = 1;
                            games.highlightRow(games.table, row, column);
                        }
                    }
                }
                dispatch = true;
            }

            // if pressing Return on the searchField
            else if ((e.getKeyCode() == KeyEvent.VK_ENTER) && searchFieldHasFocus(searchText) && !dispatch)
            {
                // Enter searches only for non-empty text; the key is consumed either way.
                String query = searchText.getText();
                if (query.length() != 0)
                    search(query);
                dispatch = true;
            }
        }

        // hotkey feature on the searchField
        else if (e.getID() == KeyEvent.KEY_RELEASED)
        {
            if (searchFieldHasFocus(searchText) && !dispatch)
            {
                // Only printable characters trigger completion: the first stored query that starts
                // with the typed text (case-sensitive) replaces it, and the caret goes to the end
                // and back to where the user was, selecting the completed tail. Typing "pac" with
                // "pacman" stored shows "pacman" with "man" selected, which the next key replaces.
                char ch = e.getKeyChar();
                if (ch != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(ch))
                {
                    int caret = searchText.getCaretPosition();
                    String text = searchText.getText();

                    if (text.length() != 0)
                    {
                        for (int i = 0; i < searchField.getItemCount(); i++)
                        {
                            String item = searchField.getItemAt(i).toString();
                            if (item.startsWith(text))
                            {
                                searchText.setText(item);
                                searchText.setCaretPosition(item.length());
                                searchText.moveCaretPosition(caret);
                                break;
                            }
                        }
                    }
                }
                // Every key release in the search box is consumed here, whether or not a
                // completion was found.
                dispatch = true;
            }
        }
        return dispatch;
    }


    /*
    * -------------------------
    * Useful method to check the selected tabbedPane
    * -------------------------
    */
    public boolean gamesTabIsSelected()
    {
        // Index 0 is the Games tab, the first tab added in initializeRomeo.
        if (tabbedPane.getSelectedIndex() == 0)
            return true;
        return false;
    }


    /*
    * -------------------------
    * Useful method to check if a given
    * 'searchField' has focus or not.
    * -------------------------
    */
    public boolean searchFieldHasFocus(JTextField searchField)
    {
        // Compares the focus owner with the editor text field of the search combo that the caller
        // passes in.
        if ((dfocus.getFocusOwner() == searchField))
            return true;
        return false;
    }


    public void mouseClicked(MouseEvent e)
    {
    }


    public void mouseEntered(MouseEvent e)
    {
        // Without a leading slash the resource resolves relative to this class's package; the
        // hotspot is the image's top-left corner.
        Image image = Toolkit.getDefaultToolkit().getImage( getClass().getResource("images/cursors/default_cursor.jpg"));
        Cursor customCursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0, 0), "Custom Cursor");
        setCursor(customCursor);
    }


    public void mouseExited(MouseEvent e)
    {
    }


    public void mousePressed(MouseEvent e)
    {
    }


    public void mouseReleased(MouseEvent e)
    {
    }



    /*
     //------------------------------------------------------------
     // Useful method to set context help on components
     //------------------------------------------------------------
    */
    protected void setContextHelp()
    {
        // toolbar1
        CSH.setHelpIDString( getToolBar().getComponentAtIndex(0), "Play" );
        CSH.setHelpIDString( getToolBar().getComponentAtIndex(1), "Settings" );
        CSH.setHelpIDString( getToolBar().getComponentAtIndex(2), "Lists" );
        CSH.setHelpIDString( getToolBar().getComponentAtIndex(3), "Exiting" );
        // Indices 7 to 9 skip the separator at 4 and the Help and Contexthelp buttons at 5 and 6,
        // which get their help behaviour from the broker directly.
        CSH.setHelpIDString( getToolBar().getComponentAtIndex(7), "Src" );
        CSH.setHelpIDString( getToolBar().getComponentAtIndex(8), "Mail" );
        CSH.setHelpIDString( getToolBar().getComponentAtIndex(9), "Home" );

        // toolbar2
        CSH.setHelpIDString( searchOptions, "Search" );
        CSH.setHelpIDString( searchField, "Search" );
        CSH.setHelpIDString( ignoreCaseBox, "Search" );
        CSH.setHelpIDString( startsWithBox, "Search" );
        CSH.setHelpIDString( endsWithBox, "Search" );

        // tabbedPane
        CSH.setHelpIDString(games.xmameComboBox, "Multiple");
        CSH.setHelpIDString(games.tree, "Tree");

        CSH.setHelpIDString(games.table2, "Table");
        CSH.setHelpIDString(games.table, "Table");
        CSH.setHelpIDString(games.table3, "Table");

        CSH.setHelpIDString(info.desktop, "Desktop");
    }


   /*
    * -------------------------
    * checking for new Romeo releases
    * -------------------------
    */
    public void checkNewRelease()
    {
        // Reads the first line of a release notice from the project site and compares the
        // advertised release name with currentRelease; if they differ and the user agrees, the
        // user picks a save location and a Downloader fetches the archive. Errors are only
        // printed, and a first line without the expected prefix does nothing.
        String latestRelease;
        // The comparison is exact string equality, so any difference from this name, older or
        // newer, is offered as a new release.
        String currentRelease = "romeo-0.1.3pre1";
        String line;
        int prompt;

        String currentDirectory = System.getProperty("user.home");
        BufferedReader input = null;

        try
        {
            String releaseUrl = "http://romeo.example/files/release.txt";
            URL url = new URL(releaseUrl);
            URLConnection conn = url.openConnection();

            input = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            line = input.readLine();

            //if we are connected to the site and if qualified
            if (line != null && line.startsWith("Latest available release is:"))
            {
                int endIndex = line.indexOf(".tar.bz2");
                // The prefix "Latest available release is:" has 28 characters, so the name runs
                // from index 28 up to ".tar.bz2", trimmed; "Latest available release is:
                // NAME.tar.bz2" yields "NAME". The line must contain ".tar.bz2" for this to work.
                latestRelease = line.substring(28, endIndex).trim();

                if (!latestRelease.equals(currentRelease))
                {
                    // ask to confirm
                    prompt = JOptionPane.showConfirmDialog(null, utils.getString("OptionPane.new_release_confirmquestion"));
                    if (prompt == JOptionPane.YES_OPTION)
                    {
                        // select a file to write to
                        JFileChooser chooser = new JFileChooser();
                        // The chooser starts with the release name as the suggested file.
                        chooser.setSelectedFile(new File(latestRelease));

                        int returnVal = chooser.showSaveDialog(this); 
                        if (returnVal == JFileChooser.APPROVE_OPTION)
                        {
                            String path = chooser.getSelectedFile().getPath(); 
                            // Only the directory part, with its trailing separator, is kept; the
                            // file name typed in the chooser is dropped and the release name plus
                            // ".tar.bz2" is what the Downloader is given.
                            String destinationPath = path.substring(0, path.lastIndexOf(File.separator) + 1);
                            String downloadFrom = "http://mirror.example/romeo/";
                            String releaseFile = latestRelease + ".tar.bz2";
                            // Stored in the shared downloader field, so look-and-feel changes and
                            // game launches reach its window too.
                            downloader = new Downloader(downloadFrom, destinationPath, releaseFile);
                        }
                    }
                    else if (prompt == JOptionPane.NO_OPTION)
                    {
                        // Only an explicit No gets a message; closing or cancelling the question
                        // does nothing.
                        JOptionPane.showMessageDialog(null, utils.getString("Messagebox.update_not_confirmed"), utils.getString("Messagebox.info_title"), JOptionPane.INFORMATION_MESSAGE);

                    }
                }

                else
                {
                    JOptionPane.showMessageDialog(null, utils.getString("Messagebox.update_not_available"), utils.getString("Messagebox.info_title"), JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }

        catch (MalformedURLException e)
        {
            System.err.println( e.getMessage() );
        }
        catch (IOException e)
        {
            System.err.println( e.getMessage() );
        }
        finally
        {
            try
            {
                // Closing errors are ignored; the reader exists only once the connection's stream
                // has been opened.
                if (input != null)
                    input.close();
            }
            catch (IOException e)
            {
            }
        }
    }


    /*
     * -------------------------
     * Useful method to search a game
     * -------------------------
     */
    public void search(String query)
    {
        // only search if numRows > 0
        if (games.model.getRowCount() > 0)
        {
            // The query enters the search combo's history before matching starts.
            searchField.add(query);

            // A fresh results list replaces the old one, so F3 steps only through the latest
            // search.
            searchResults = new Vector();

            if (resultIndex != 0)
                resultIndex = 0;

            // Description mode matches column 1 of games.table, name mode column 0 of
            // games.table2. Ignore case means a whole-text, case-insensitive match: only the first
            // hit is highlighted and nothing is stored, so F3 has nothing to step through.
            // Starts-with and ends-with are case-sensitive, store every matching row and highlight
            // the first.
            boolean found = false;

            // search by description
            if (searchOptions.getSelectedItem().toString().equals(" " + utils.getString("Table.column_description")))
            {

                // Description mode applies when the combo shows the description label with the
                // leading space added in createToggleButtons2.
                if (ignoreCaseBox.isSelected())
                {
                    // for each row
                    for (int i = 0; i < games.table.getRowCount(); i++)
                    {
                        if (games.table.getValueAt(i, 1).toString().equalsIgnoreCase(query))
                        {
                            games.highlightRow(games.table, i, 1);
                            found = true;
                            break;
                        }
                    }
                }


                else if (startsWithBox.isSelected())
                {
                    // for each row
                    for (int i = 0; i < games.table.getRowCount(); i++)
                    {
                        if (games.table.getValueAt(i, 1).toString().startsWith(query))
                        {
                            found = true;
                            String result = "Row " + i;
                            searchResults.addElement(result);
                        }
                    }
                    if (found == true)
                    {
                        // Rows are scanned in order, so element 0 is the lowest match; matches at
                        // rows 4 and 9 give "Row 4" and "Row 9", row 4 is highlighted and F3 then
                        // goes to row 9.
                        int row = (Integer.parseInt((searchResults.elementAt(0)).toString().substring(4).trim()));
                        games.highlightRow(games.table, row, 1);
                        if (searchResults.size() > 0)
                        {
                            // setStatusFieldMessage ignores a single result, so the blinking count
                            // appears only for two or more.
                            setStatusFieldMessage();
                        }
                    }

                }


                else if (endsWithBox.isSelected())
                {
                    // for each row
                    for (int i = 0; i < games.table.getRowCount(); i++)
                    {
                        if (games.table.getValueAt(i, 1).toString().endsWith(query))
                        {
                            found = true;
                            String result = "Row " + i;
                            searchResults.addElement(result);
                        }
                    }
                    if (found == true)
                    {
                        int row = (Integer.parseInt((searchResults.elementAt(0)).toString().substring(4).trim()));
                        games.highlightRow(games.table, row, 1);
                        if (searchResults.size() > 0)
                        {
                            setStatusFieldMessage();
                        }
                    }
                }
            }

            // search by name
            else
            {

                // Name mode repeats the three modes against column 0 of games.table2.
                if (ignoreCaseBox.isSelected())
                {
                    // for each row
                    for (int i = 0; i < games.model.getRowCount(); i++)
                    {
                        if (games.table2.getValueAt(i, 0).toString().equalsIgnoreCase(query))
                        {
                            games.highlightRow(games.table2, i, 0);
                            found = true;
                            break;
                        }
                    }
                }


                else if (startsWithBox.isSelected())
                {
                    // for each row
                    for (int i = 0; i < games.model.getRowCount(); i++)
                    {
                        if (games.table2.getValueAt(i, 0).toString().startsWith(query))
                        {
                            found = true;
                            String result = "Row " + i;
                            searchResults.addElement(result);
                        }
                    }
                    if (found == true)
                    {
                        int row = (Integer.parseInt((searchResults.elementAt(0)).toString().substring(4).trim()));
                        games.highlightRow(games.table2, row, 0);
                        if (searchResults.size() > 0)
                        {
                            setStatusFieldMessage();
                        }
                    }
                }


                else if (endsWithBox.isSelected())
                {
                    // for each row
                    for (int i = 0; i < games.model.getRowCount(); i++)
                    {
                        if (games.table2.getValueAt(i, 0).toString().endsWith(query))
                        {
                            found = true;
                            String result = "Row " + i;
                            searchResults.addElement(result);
                        }
                    }
                    if (found == true)
                    {
                        int row = (Integer.parseInt((searchResults.elementAt(0)).toString().substring(4).trim()));
                        games.highlightRow(games.table2, row, 0);
                        if (searchResults.size() > 0)
                        {
                            setStatusFieldMessage();
                        }
                    }
                }
            }


            // No match in any mode ends with the "string not found" error dialog.
            if (found == false)
            {
                JOptionPane.showMessageDialog(null, utils.getString("Messagebox.error_stringnotfound"), utils.getString("Messagebox.error_title"), JOptionPane.ERROR_MESSAGE);
            }
        }

        else
        {
            // An empty game list gets its own error and no matching is attempted.
            JOptionPane.showMessageDialog(null, utils.getString("Messagebox.error_search"), utils.getString("Messagebox.error_title"), JOptionPane.ERROR_MESSAGE);
        }
    }


    /*
     * -------------------------
     * Useful method
     * to set messages
     * on statusField2
     * -------------------------
     */
    public void setStatusFieldMessage()
    {
        // set messages only when results > 1
        if (searchResults.size() > 1)
        {
            // Saves old text and foreground color
            final String oldText = statusField2.getText();
            // Current text and colour are captured once so the timer can restore them when the
            // blinking ends.
            final Color oldColor = statusField2.getForeground();

            // '$' in the resource text is replaced by the number of results
            String template = utils.getString("Find.results");
            // The first '$' in the Find.results template is replaced by the result count; a
            // template such as "$ found" with 7 results becomes "7 found". The resource must
            // contain a '$'.
            int dollarIndex = template.indexOf('$');
            String info = template.substring(0, dollarIndex) + searchResults.size() + template.substring(dollarIndex + 1);
            final String[] messages = new String[] { info, " "};
            // The same text is also posted to the messages area under "Info".
            games.appendMessage("Info", messages[0]);

            if (timer != null)
            {
                // A timer left from an earlier search is stopped and dropped, so only one timer
                // writes to statusField2.
                timer.stop();
                timer = null;
            }

        // create and start timer
            timer = new Timer(1000,
                              new ActionListener()
                              {
                                  // Each one-second tick shows the next entry of messages in red,
                                  // the count and then a blank, so the count blinks. After both
                                  // entries messageIndex wraps to 0 and loop counts a cycle; the
                                  // fifth cycle, about ten seconds in, stops the timer and brings
                                  // back the saved text and colour.
                                  public void actionPerformed(ActionEvent evt)
                                  {
                                      statusField2.setForeground(Color.red);
                                      statusField2.setText(messages[messageIndex]);
                                      messageIndex++;
                                      if (messageIndex == messages.length)
                                      {
                                          messageIndex = 0;
                                          timer.restart();
                                          loop++;
                                          if (loop == 5)
                                          {
                                              timer.stop();
                                              statusField2.setForeground(oldColor);
                                              statusField2.setText(oldText);
                                              loop = 0;
                                          }
                                      }
                                  }
                              }
                              );
            timer.start();
        }
    }

    /*
     * --------------------------------
     * Inner classes
     * --------------------------------
    */

    // for about box
    class AboutPanel extends JPanel
    {

        /**
         * Tabbed about content: an about page, scrolling credits, system information and the
         * license; AboutAction adds the OK button panel below.
         */
        Romeo romeo;
        AboutRomeo ab = null;
        SystemInfo systemInfo = null;
        License license = null;
        JTabbedPane aboutTabbedPane = null;

        public AboutPanel(Romeo r)
        {
            setLayout(new BorderLayout());
            setOpaque(false);

            romeo = r;
            aboutTabbedPane = new JTabbedPane();

            // directly in the AboutBox
            ab = new AboutRomeo();
            aboutTabbedPane.addTab(utils.getString("AboutBox.title"), utils.createImageIcon16x16("Info.png"), ab);


            // Stored in the outer scrollText field so OkAction and the Escape action can stop it;
            // it scrolls only between being shown and hidden.
            scrollText = new ScrollText();
            scrollText.addComponentListener(new ComponentAdapter()
                                            {
                                                public void componentShown(ComponentEvent ce)
                                                {
                                                    scrollText.start();
                                                }

                                                public void componentHidden(ComponentEvent ce)
                                                {
                                                    scrollText.stop();
                                                }
                                            });

            aboutTabbedPane.addTab(utils.getString("AboutBox.credits_label"), utils.createImageIcon16x16("Video.png"), scrollText);

            // showing systemInfo
            systemInfo = new SystemInfo();
            aboutTabbedPane.addTab(utils.getString("AboutBox.system_label"), utils.createImageIcon16x16("Computer.gif"), systemInfo);

            // showing license
            license = new License();
            aboutTabbedPane.addTab(utils.getString("AboutBox.license_label"), utils.createImageIcon16x16("Text.png"), license);

            add(aboutTabbedPane, BorderLayout.CENTER);
        }
    }


    class OkAction extends AbstractAction
    {
        JDialog aboutBox;

        protected OkAction(JDialog aboutBox)
        {
            super("OkAction");
            this.aboutBox = aboutBox;
        }

        public void actionPerformed(ActionEvent e)
        {
        	// Stops the credits scroller and hides the dialog, which AboutAction reuses next time.
        	scrollText.stop();
            aboutBox.setVisible(false);
        }
    }


    class AboutAction extends AbstractAction
    {
        Romeo romeo;

        protected AboutAction(Romeo romeo)
        {
            super("AboutAction");
            this.romeo = romeo;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The non-modal dialog is built only once; every later call just resizes, recentres,
            // rebinds Escape and shows it again.
            if (aboutBox == null)
            {
                // create the AboutPanel instance
                JPanel content = new AboutPanel(romeo);

                // create the AboutBox
                aboutBox = new JDialog(getFrame(), utils.getString("AboutBox.title"), false);
                aboutBox.getContentPane().add(content, BorderLayout.CENTER);

                // create the OK button
                JPanel buttonPane = new JPanel();
                buttonPane.setOpaque(false);
                JButton button = (JButton) buttonPane.add( new JButton(utils.getString("AboutBox.ok_button_text")));
                content.add(buttonPane, BorderLayout.SOUTH);
                button.addActionListener(new OkAction(aboutBox));
            }

            aboutBox.setSize(400, 300);
            aboutBox.setResizable(false);
            Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
            Rectangle userSize = aboutBox.getBounds();
            // Centres the 400x300 box: on a 1024x768 screen x = (1024 - 400) / 2 = 312 and y =
            // (768 - 300) / 2 = 234.
            int x = ((scrSize.width - userSize.width)/2);
            int y = ((scrSize.height -  userSize.height)/2);

            //show the window on screen center
            aboutBox.setLocation(x, y);

            // close the AboutBox using ESCAPE key
            KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
            AbstractAction escapeAction = new AbstractAction()
            {
                public void actionPerformed(ActionEvent e)
                {
                	scrollText.stop();
                    aboutBox.setVisible(false);
                }
            };

            // Escape is bound on the root pane for WHEN_IN_FOCUSED_WINDOW, so it closes the box
            // whatever has focus inside; each show replaces the binding under the same key.
            aboutBox.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeStroke, "ESCAPE");
            aboutBox.getRootPane().getActionMap().put("ESCAPE", escapeAction);
            aboutBox.show();
        }
    }


    class FindAction extends AbstractAction
    {
        Romeo romeo;

        protected FindAction(Romeo romeo)
        {
            super("FindAction");
            this.romeo = romeo;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Takes the combo's selected item rather than raw editor text; an empty query is
            // ignored.
            String query = searchField.getSelectedItem().toString();

            if (query.length() > 0)
            {
                search(query);
            }
        }
    }


    class MailAction extends AbstractAction
    {
        Romeo romeo;

        protected MailAction(Romeo romeo)
        {
            super("MailAction");
            this.romeo = romeo;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The first use constructs the Mailer and keeps it in the shared mailer field; later
            // uses just make that same window visible again.
            if (mailer == null)
            {
                mailer = new Mailer();
            }
            else
            {
                mailer.setVisible(true);
            }
        }
    }


	class ReleaseAction extends AbstractAction
	{
		Romeo romeo;

		protected ReleaseAction(Romeo romeo)
		{
			super("ReleaseAction");
			this.romeo = romeo;
		}

		public void actionPerformed(ActionEvent e)
		{
			// Runs the same check as at startup, on the calling thread.
			checkNewRelease();
		}
	}


    class HomepageAction extends AbstractAction
    {
        Romeo romeo;

        protected HomepageAction(Romeo romeo)
        {
            super("HomepageAction");
            this.romeo = romeo;
        }

        public void actionPerformed(ActionEvent e)
        {
            // goToUrl runs on its own thread so the event thread does not wait for the browser.
            new Thread()
            {
                public void run()
                {
                    utils.goToUrl("http://romeo.example/index.html");
                }
            }.start();
        }
    }


    class SrcAction extends AbstractAction
    {
        Romeo romeo;

        protected SrcAction(Romeo romeo)
        {
            super("SrcAction");
            this.romeo = romeo;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Like the mailer: built on first use, only made visible again afterwards.
            if (src == null)
            {
                src = new Src();
            }
            else
            {
                src.setVisible(true);
            }
        }
    }


    class LinkAction extends AbstractAction
    {
        Romeo romeo;
        String address;

        protected LinkAction(Romeo romeo, String url)
        {
            super("LinkAction");
            this.romeo = romeo;
            address = url;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The address captured at construction is opened on a separate thread, keeping the
            // menu responsive.
            new Thread()
            {
                public void run()
                {
                    utils.goToUrl(address);
                }
            }.start();
        }
    }


    class ChangeLookAndFeelAction extends AbstractAction
    {
        Romeo romeo;
        String laf;

        protected ChangeLookAndFeelAction(Romeo romeo, String look)
        {
            super("ChangeTheme");
            this.romeo = romeo;
            laf = look;
        }

        public void actionPerformed(ActionEvent e)
        {
            // setLookAndFeel ignores a click on the look and feel that is already current.
            romeo.setLookAndFeel(laf);
        }
    }


    class ChangeThemeAction extends AbstractAction
    {
        Romeo romeo;
        DefaultMetalTheme theme;

        protected ChangeThemeAction(Romeo romeo, DefaultMetalTheme defaultTheme)
        {
            super("ChangeTheme");
            this.romeo = romeo;
            theme = defaultTheme;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Setting the Metal theme alone does not repaint anything; updateLookAndFeel
            // reinstalls the current look and feel so the theme's colours take effect.
            MetalLookAndFeel.setCurrentTheme(theme);
            romeo.updateLookAndFeel();
        }
    }


    class ViewStatusBarAction extends AbstractAction
    {
        Romeo romeo;

        protected ViewStatusBarAction(Romeo romeo)
        {
            super("ViewStatusBarAction");
            this.romeo = romeo;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The item's state after the click decides: selected puts the three pieces back at
            // their createStatusBar positions, cleared removes them all. The flag is stored and
            // the config saved every time.
            JCheckBoxMenuItem viewStatusBarItem = (JCheckBoxMenuItem)e.getSource();
            if (viewStatusBarItem.isSelected())
            {

               statusbarPanel.add(statusField, BorderLayout.WEST);
               statusbarPanel.add(statusField2, BorderLayout.CENTER);
               statusbarPanel.add(statusPanel, BorderLayout.EAST);
               SwingUtilities.updateComponentTreeUI(romeo);
               config.add("View.statusbar", true);
            }

            else if (!viewStatusBarItem.isSelected())
            {
                statusbarPanel.removeAll();
                SwingUtilities.updateComponentTreeUI(romeo);
                config.add("View.statusbar", false);
            }
            config.save();
        }
    }


    class ViewMessagesAreaAction extends AbstractAction
    {
        Romeo romeo;

        protected ViewMessagesAreaAction(Romeo romeo)
        {
            super("ViewMessagesAreaAction");
            this.romeo = romeo;
        }

        public void actionPerformed(ActionEvent e)
        {
            JCheckBoxMenuItem viewMessagesAreaItem = (JCheckBoxMenuItem)e.getSource();
            if (viewMessagesAreaItem.isSelected())
            {
                // The surf animation of games.mm runs only while the messages area is shown: it
                // starts after the panel is put back and stops before the panel is removed.
                games.vertSplitPane.setRightComponent(games.messagesAreaPanel);
                games.mm.surf.start();
                SwingUtilities.updateComponentTreeUI(romeo);
                config.add("View.messagesArea", true);
            }
            else if (!viewMessagesAreaItem.isSelected())
            {
                games.mm.surf.stop();
                games.vertSplitPane.remove(1);
                SwingUtilities.updateComponentTreeUI(romeo);
                config.add("View.messagesArea", false);
            }
            config.save();
        }

    }


    class ViewToolBarAction extends AbstractAction
    {

        Romeo romeo;
        String toolBar = null;

        protected ViewToolBarAction(Romeo romeo, String name)
        {
            super("ViewToolBarAction");
            this.romeo = romeo;
            toolBar = name;
        }

        public void actionPerformed(ActionEvent e)
        {
            JCheckBoxMenuItem viewToolBarItem = (JCheckBoxMenuItem)e.getSource();

            // Any tag other than "first" toggles the second toolbar, placed in the SOUTH slot of
            // toolbarPanel as at startup.
            if (toolBar.equals("first"))
            {
                if (viewToolBarItem.isSelected())
                {
                    toolbarPanel.add(toolbar, BorderLayout.NORTH);
                    SwingUtilities.updateComponentTreeUI(romeo);
                    config.add("View.toolbar1", true);
                }
                else
                {
                    toolbarPanel.remove(toolbar);
                    SwingUtilities.updateComponentTreeUI(romeo);
                    config.add("View.toolbar1", false);
                }
            }
            else
            {
                if (viewToolBarItem.isSelected())
                {
                    toolbarPanel.add(toolbar2, BorderLayout.SOUTH);
                    SwingUtilities.updateComponentTreeUI(romeo);
                    config.add("View.toolbar2", true);
                }
                else
                {
                    toolbarPanel.remove(toolbar2);
                    SwingUtilities.updateComponentTreeUI(romeo);
                    config.add("View.toolbar2", false);
                }
            }
            config.save();
        }

    }


    class ExitAction extends AbstractAction
    {
        Romeo romeo;

        protected ExitAction(Romeo romeo)
        {
            super("ExitAction");
            this.romeo = romeo;
        }

        public void actionPerformed(ActionEvent e)
        {
            // The same shutdown steps as the frame's windowClosing handler: frame geometry, then
            // the query history, then exit.
            utils.saveFrameParameters(getFrame(), info);

            // save queries.dat file
            searchField.save(System.getProperty("user.home")+ File.separator + ".romeo4xmame" + File.separator +"queries.dat");
            System.exit(0);
        }
    }


    // launch MAME for generating new lists
    class UpdateListOfGamesAction extends AbstractAction
    {
        Romeo romeo;

        protected UpdateListOfGamesAction(Romeo romeo)
        {
            super("UpdateListOfGamesAction");
            this.romeo = romeo;
        }

        // launch MAME to get list of games.
        public void actionPerformed(ActionEvent e)
        {
            // A new update starts only when none has run yet or the previous dialog is no longer
            // visible, so clicks during a running update are ignored.
            if (updateDialog == null || updateDialog.getDialog().isVisible() == false)
            {
                String xmameCommand = games.getXmamePath();
                String listOfGames = games.listOfGamesPath(xmameCommand);
                updateDialog = new UpdateDialog(romeo, utils.getString("SavingProgress.title"), true, xmameCommand, listOfGames);
                // The dialog is created before the list is requested, so it is in place when
                // getListOfGames runs.
                games.getListOfGames(xmameCommand);
            }
        }
    }


    class SettingsAction  extends AbstractAction
    {

        Romeo romeo;

        protected SettingsAction(Romeo romeo)
        {
            super("SettingsAction");
            this.romeo = romeo;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Built on first use; later uses only make the existing Settings window visible.
            if (settings==null)
            {
                settings = new Settings(romeo);
            }
            else
            {
                settings.setVisible(true);
            }
        }
    }


    class PlayAction extends AbstractAction
    {
        Romeo romeo;

        protected PlayAction(Romeo romeo)
        {
            super("PlayAction");
            this.romeo = romeo;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Delegates to the Options tab; the Play item and button start disabled in
            // initializeRomeo.
            options.runMame();
        }
    }


    /**
     * Static, so it reaches utils and helpBroker through the Romeo passed in; every added toggle
     * button is fixed at 30x30 pixels with a one-pixel margin.
     */
    protected static class ToggleButtonToolBar extends JToolBar
    {
        private final Romeo outer;

        public ToggleButtonToolBar(Romeo outer)
        {
            this.outer = outer;
        }

        JToggleButton addToggleButton(Action a, String text, ImageIcon icon, String description)
        {
            JToggleButton b = new JToggleButton(text, icon);
            b.setMinimumSize(new Dimension(30, 30));
            b.setPreferredSize(new Dimension(30, 30));
            b.setMaximumSize(new Dimension(30, 30));
            b.setMargin(zeroInsets);
            b.setText(null);
            b.setEnabled(true);
            // The tooltip is resolved through utils from description; createToggleButtons and
            // createToggleButtons2 then set the tooltip themselves.
            b.setToolTipText(outer.utils.getString(description));

            // Help and Contexthelp get their behaviour from the help broker instead of the action,
            // and only when help loaded; every other name uses the given action.
            if (text.equals("Help"))
            {
                if (outer.helpBroker != null)
                    outer.helpBroker.enableHelpOnButton(b, "top", null);
            }

            else if (text.equals("Contexthelp"))
            {
                if (outer.helpBroker != null)
                    b.addActionListener(new CSH.DisplayHelpAfterTracking(outer.helpBroker));
            }
            else
                b.setAction(a);

            // setAction replaces the icon with the action's, which is none here, so the icon is
            // set again afterwards.
            b.setIcon(icon);
            add(b);
            return b;
        }
    }   
}
