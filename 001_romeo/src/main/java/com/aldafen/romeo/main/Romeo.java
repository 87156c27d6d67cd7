/*
 * Builds the main window of a Swing front end that launches xmame games, and sends every menu,
 * toolbar and key command to actions that all work on one shared panel instance. The constructor
 * creates the frame first, then the help set, menus, both toolbars, the Games/Info/Options tabs
 * and the status bar, in that order. The order matters because later steps read earlier ones: the
 * status bar asks the Games tab for the selected xmame binary, and context help finds toolbar
 * buttons by position. Settings come from Romeo.ini under the user's home directory, and each view
 * toggle reads that file again and saves it. The panel is also the global key dispatcher that
 * drives the game search in the second toolbar: Enter searches, F3 steps through matches, and
 * typed text is completed from the query history.
 */
package com.aldafen.romeo.main;

import com.l2fprod.gui.plaf.skin.Skin;
import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;
import com.l2fprod.gui.plaf.skin.SkinUtils;
import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.help.HistoryView;
import com.aldafen.romeo.help.Src;
import com.aldafen.romeo.internet.Downloader;
import com.aldafen.romeo.internet.Hyperlink;
import com.aldafen.romeo.internet.Mailer;
import com.aldafen.romeo.main.about.AboutRomeo;
import com.aldafen.romeo.main.about.License;
import com.aldafen.romeo.main.about.MemoryMonitor;
import com.aldafen.romeo.main.about.ScrollText;
import com.aldafen.romeo.main.about.SystemInfo;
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
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Random;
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
import javax.swing.Icon;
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
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

/*- Romeo.java <i>is the main class</i>.
 *   <br>In the constructor method the components of Romeo (frame, menubar,
 *   toolbars, tabs, etc.) are initialized trough specific methods and
 *   then Romeo is shown.
 */
public class Romeo extends JPanel implements KeyEventDispatcher{
  /**
   * Source of localized strings, mnemonics and icons, and of the saved frame geometry. Every
   * builder method uses it, and the nested actions reach it through owner.utils.
   */
  Utils utils = new Utils();
  /* obtain the absolute path of Romeo.ini file to be passed to Config class
   * constructor.
   */
  private String config_name = System.getProperty("user.home")
                               +File.separator
                               +".romeo4xmame"
                               +File.separator
                               +"Romeo.ini";
  /**
   * Kept as a field so the view actions and RandomPlayAction can build a fresh Config from the
   * same file right before they save.
   */
  private File config_file = new File(config_name);
  /**
   * Read once during construction; the view toggles and RandomPlayAction replace this reference
   * with a newly read instance, so code must not cache the old one.
   */
  Config config = new Config(config_file);
  /**
   * Set first by createStatusBar to look up the version shown in the status bar, then replaced by
   * a new instance for each random launch.
   */
  Xmame xmame = null;
  DataIO dataio = new DataIO(this);
  //Strings with Java Look and Feel classes names
  private String mac = "com.sun.java.swing.plaf.mac.MacLookAndFeel";
  private String metal = "javax.swing.plaf.metal.MetalLookAndFeel";
  private String motif = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
  private String windows = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
  /**
   * setLookAndFeel compares class names by identity, so menu items must pass these same String
   * fields rather than equal copies. Starting with the metal field matches the Java item that
   * createMenus preselects.
   */
  private String currentLookAndFeel = metal;
  /**
   * Frame size and position, read back from the saved frame parameters in showRomeo just before
   * the frame is shown.
   */
  private int SIZE_X;
  private int SIZE_Y;
  private int LOCATION_X;
  private int LOCATION_Y;
  /**
   * statusField shows the xmame version and statusField2 the greeting, which setStatusFieldMessage
   * replaces for a while with a blinking match count. statusField3, statusField4 and the progress
   * bar sit together in statusPanel at the east edge.
   */
  public JTextField statusField = null;
  public JTextField statusField2 = null;
  public JTextField statusField3 = null;
  public JTextField statusField4 = null;
  public JProgressBar progressBar = null;
  public JPanel statusPanel = null;
  public JPanel statusbarPanel = null;
  private Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
  private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
  public Games games = null;
  public Info info = null;
  public Options options = null;
  /**
   * The Games tab is added first, so index 0 means Games; gamesTabIsSelected relies on this.
   */
  private JTabbedPane tabbedPane = null;
  Src src = null;
  Hyperlink hyperlink = null;
  Mailer mailer = null;
  Downloader downloader = null;
  Settings settings = null;
  ScrollText scrollText = null;
  MemoryMonitor mm = null;
  UpdateDialog updateDialog = null;
  /**
   * Built on the first About click and then only hidden and shown again, so its panel, credits
   * scroller and memory monitor are reused.
   */
  JDialog aboutBox = null;
  private ToggleButtonToolBar toolbar = null;
  private ButtonGroup toolbarGroup = new ButtonGroup();
  private JComboBox searchOptions = null;
  /**
   * Editable combo box whose items are the query history: it is loaded from queries.dat in
   * createToggleButtons2, grows with each search, and is saved on exit and on window close.
   */
  MemComboBox searchField = null;
  private ToggleButtonToolBar toolbar2 = null;
  private ButtonGroup toolbarGroup2 = new ButtonGroup();
  private JRadioButton ignoreCaseBox = null;
  private JRadioButton startsWithBox = null;
  private JRadioButton endsWithBox = null;
  /**
   * Holds "Row n" strings from the starts-with and ends-with searches. It stays null until the
   * first search, and an exact (ignore case) search leaves it empty.
   */
  private Vector searchResults = null;
  /**
   * Position in searchResults of the highlighted match; F3 increments it and each new search sets
   * it back to 0.
   */
  int resultIndex = 0;
  private ButtonGroup searchGroup = new ButtonGroup();
  /**
   * Installed as the keyboard focus manager in createFrame; key handling uses it to find the focus
   * owner and to redispatch typed characters.
   */
  DefaultFocusManager dfocus = null;
  /**
   * Tells SettingsAction whether to build a new Settings window or reshow the existing one.
   */
  public boolean settings_shown = false;
  private JMenuBar menuBar = null;
  private JMenu themesMenu = null;
  private ButtonGroup lafMenuGroup = new ButtonGroup();
  private ButtonGroup themesMenuGroup = new ButtonGroup();
  JPanel toolbarPanel = null;
  JPanel top = null;
  Container contentPane = null;
  /**
   * Static so that getFrame, and through it the static nested actions, can reach the single main
   * frame without an owner reference.
   */
  private static JFrame frame = null;
  /**
   * messageIndex and loop are the state of the blinking status message: which text shows next, and
   * how many full cycles have run.
   */
  int messageIndex = 0;
  int loop = 0;
  /**
   * The blink timer. setStatusFieldMessage stops any earlier one before starting a new one, so two
   * timers never write the same field.
   */
  private Timer timer;
  protected HelpSet helpSet;     // The master helpset.
  protected HelpBroker helpBroker;
  /**
   * createHelp opens this jar URL. If it cannot be read, the exception is printed and helpBroker
   * stays null; every later use checks it for null or guards it with try.
   */
  static final String HELPSETNAME =
      "jar:file:docs"+File.separator+"Help.jar!/Romeo.hs";

  //only one Insets shared among all buttons
  static Insets zeroInsets = new Insets(1,1,1,1);

  /**
   * With any argument the window is never built: each argument is handled in turn, so "-V -x"
   * prints the version and then reports that option "-x" was not found. "-?" must match exactly,
   * while -H and -V ignore case.
   */
  public static void main(String args[]){
    String version = "\nThis is Romeo-0.1.3pre4, running on "+
    System.getProperty("os.name")+"/"+
    System.getProperty("os.arch")+
    " ("+System.getProperty("os.version")+")";
    if (args.length > 0){
      for(int i=0; i<args.length; i++){
        if (args[i].equals("-?") ||
            args[i].equalsIgnoreCase("-H")){
          System.out.println(version);
          System.out.println("\nUsage: java -jar Romeo.jar [ options ]");
          System.out.println("\nwhere options include:");
          System.out.println("     -? -H     print this help message");
          System.out.println("     -V        print product version");
          System.out.println("\n--\nJamie Example <jamie@mail.example>");
        }
        else if (args[i].equalsIgnoreCase("-V")){
          System.out.println(version);
        } else {
          System.out.println("Option \"" + args[i] + "\" not found");
        }
      }
    } else {
      // The whole interface starts only when no arguments are given.
      new Romeo();
    }
  }

  /**
   * The order of steps matters: the frame must exist before initializeRomeo, because createHelp
   * binds the help key to the frame's root pane. Everything is built before showRomeo makes the
   * frame visible, and the list of games fills only after that.
   */
  public Romeo(){
    printInfo();
    // Creating the frame also installs the focus manager that routes every key event to
    // dispatchKeyEvent.
    frame = createFrame();
    setLayout(new BorderLayout());
    //Let's initialize Romeo component by component
    initializeRomeo();
    //SHOW SPLASHSCREEN
    if(config.getBoolean("Show_splashscreen")){
      // Holds up construction for the splash delay, so the main window appears only after the
      // splash closes.
      showSplash();
    }
    //SHOW ROMEO
    showRomeo();
    // Filled after the frame is visible, so the window is already on screen while the games load.
    games.initGames();
    if(config.getBoolean("Romeo.New_Release")){
      // The same check the Help menu runs on demand through ReleaseAction.
      checkNewRelease();
    }
  }

  public void printInfo(){
    System.out.println("\n");
    System.out.println("****************************************************************");
    System.out.println("*                  Romeo - M.A.M.E. frontend                   *");
    System.out.println("*           Copyright (C) 2002-2003 by Jamie Example           *");
    System.out.println("*                                                              *");
    System.out.println("*          M.A.M.E. - Multiple Arcade Machine Emulator         *");
    System.out.println("* Copyright (C) 1997-2003 by Morgan Sampleby and the MAME Team *");
    System.out.println("*            xmame port maintained by Casey Example            *");
    System.out.println("****************************************************************");
    System.out.println("\n");
  }

  /**
   * Waits until the image with id 0 has loaded, so the splash window never paints a half-loaded
   * picture. It then blocks the calling thread for 5000 ms and disposes the window; an
   * interruption during either wait just ends that wait early.
   */
  public void showSplash(){
    MediaTracker mt = new MediaTracker(this);
    Image splashIm = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/splashscreen/Romeo.png"));
    mt.addImage(splashIm, 0);
    try {
      mt.waitForID(0);
    } catch (InterruptedException ie) {}
        SplashWindow sw = new SplashWindow(getFrame(), splashIm);
      try {
        Thread.sleep(5000);
      } catch (InterruptedException ie) {}
    sw.dispose();
  }

  /**
   * The north area stacks the menu bar above the toolbar panel, the tabs fill the centre, and the
   * status bar sits at the south edge.
   */
  public void initializeRomeo(){
    createHelp();
    top = new JPanel();
    top.setLayout(new BorderLayout());
    add(top, BorderLayout.NORTH);
    //MENUBAR
    menuBar = createMenus();
    top.add(menuBar, BorderLayout.NORTH);
    // Menu 0, item 0 is Play; it starts disabled, like the first toolbar button below.
    getJMenuBar().getMenu(0).getItem(0).setEnabled(false);
    if(helpBroker != null){
      // Index 6 is the Help menu, because createMenus adds File, View, Look and Feel, Themes,
      // Internet, Links and Help in that order. Item 0 opens the help contents and item 1 starts
      // context help tracking, so reordering the menus or items breaks this wiring.
      helpBroker.enableHelpOnButton(getJMenuBar().getMenu(6).getItem(0), "top", null);
      getJMenuBar().getMenu(6).getItem(1).addActionListener(new CSH.DisplayHelpAfterTracking(helpBroker));
    }
    //TOOLBARS
    toolbarPanel = new JPanel();
    toolbarPanel.setLayout(new BorderLayout());
    toolbar = new ToggleButtonToolBar(this);
    createToggleButtons();
    // Both toolbars are always built, but only added when the saved view flags ask for them;
    // ViewToolBarAction adds or removes them later.
    if(config.getBoolean("View.toolbar1")){
      toolbarPanel.add(toolbar, BorderLayout.NORTH);
    }
    // Component 0 is the Exec button, the first one createToggleButtons adds.
    getToolBar().getComponentAtIndex(0).setEnabled(false);
    toolbar2 = new ToggleButtonToolBar(this);
    createToggleButtons2();
    if(config.getBoolean("View.toolbar2")){
      toolbarPanel.add(toolbar2, BorderLayout.SOUTH);
    }
    top.add(toolbarPanel, BorderLayout.SOUTH);
    //TABS
    tabbedPane = new JTabbedPane();
    add(tabbedPane, BorderLayout.CENTER);
    // The Games tab has to exist before createStatusBar runs, because the status bar reads the
    // selected xmame binary from games.xmameComboBox.
    games = new Games(this);
    tabbedPane.addTab(utils.getString("TabbedPane.games_label"),
      utils.createImageIcon16x16("Rom.png"), games);
    info = new Info(this);
    tabbedPane.addTab(utils.getString("TabbedPane.info_label"),
      utils.createImageIcon16x16("Info.png"), info);
    options = new Options(this);
    tabbedPane.addTab(utils.getString("TabbedPane.options_label"),
      utils.createImageIcon16x16("Settings.png"), options);
    // Disables every non-panel component inside the Options tab and gives its panels the wait
    // cursor; setLocked(false, options) undoes this.
    setLocked(true, options);
    //STATUSBAR
    statusbarPanel = createStatusBar();
    add(statusbarPanel, BorderLayout.SOUTH);
    // The status fields are always created because other code writes to them; hiding the bar only
    // removes them from the panel, and ViewStatusBarAction puts them back.
    if(!config.getBoolean("View.statusbar")){
      statusbarPanel.removeAll();
    }
    // Must run last, because it finds toolbar buttons by index and refers to components of the
    // Games and Info tabs.
    addContextHelp();
  }

 /** Called to set up help. Loads the helpset and enables the help key
  * on the frame's root pane.
  */

  protected void createHelp(){
    // Any failure, such as a bad URL or an unreadable help set, is printed and leaves the help
    // fields null; the rest of the window is still built without help.
    try {
      URL url = new URL (HELPSETNAME);
      helpSet = new HelpSet(null, url);
      helpBroker = helpSet.createHelpBroker();
      helpBroker.enableHelpKey(getFrame().getRootPane(), "top", helpSet);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Menus are added in a fixed order that initializeRomeo relies on: File, View, Look and Feel,
   * Themes, Internet, Links, Help. The local mi is reassigned for each item and is kept only when
   * the item needs a further call, such as preselection.
   */
  public JMenuBar createMenus(){
    JMenuBar menuBar = new JMenuBar();
    Border borderMenuBar = BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED,
                                                           new Color(248,254,255),
                                                           Color.white,
                                                           new Color(121,124,136),
                                                           new Color(84,86,95));
    menuBar.setBorder(borderMenuBar);
    //FileMenu
    JMenu fileMenu = menuBar.add(new JMenu(utils.getString("FileMenu.file_label")));
    fileMenu.setMnemonic(utils.getMnemonic("FileMenu.file_mnemonic"));
    // The same PlayAction class also backs the first toolbar button; each place gets its own
    // instance.
    JMenuItem mi = createMenuItem(fileMenu, "FileMenu.play_label",
    "FileMenu.play_mnemonic",
    "FileMenu.play_accessible_description",
    "Exec.png",
    new PlayAction(this, this));
    fileMenu.addSeparator();
    mi = createMenuItem(fileMenu, "FileMenu.settings_label",
    "FileMenu.settings_mnemonic",
    "FileMenu.settings_accessible_description",
    "Settings.png",
    new SettingsAction(this, this));
    mi = createMenuItem(fileMenu, "FileMenu.reload_label",
    "FileMenu.reload_mnemonic",
    "FileMenu.reload_accessible_description",
    "Reload.png",
    new UpdateListOfGamesAction(this, this));
    fileMenu.addSeparator();
    mi = createMenuItem(fileMenu, "FileMenu.exit_label",
    "FileMenu.exit_mnemonic",
    "FileMenu.exit_accessible_description",
    "Exit.png",
    new ExitAction(this, this));
    //ViewMenu
    JMenu viewMenu = menuBar.add(new JMenu(utils.getString("ViewMenu.view_label")));
    viewMenu.setMnemonic(utils.getMnemonic("ViewMenu.view_mnemonic"));
    JMenu viewToolBarsMenu =
    (JMenu)viewMenu.add(new JMenu(utils.getString("ViewMenu.viewtoolbarsmenu_label")));
    viewToolBarsMenu.setMnemonic(utils.getMnemonic("ViewMenu.viewtoolbarsmenu_mnemonic"));
    // Check boxes start in the state saved in the configuration, so the menu and the visible
    // layout agree at startup.
    mi = createCheckBoxMenuItem(viewToolBarsMenu, "viewMenu.toolbar1_label",
    "viewMenu.toolbar1_mnemonic",
    "viewMenu.toolbar1_accessible_description",
    config.getBoolean("View.toolbar1"),
    new ViewToolBarAction(this, this, "first"));
    mi = createCheckBoxMenuItem(viewToolBarsMenu, "viewMenu.toolbar2_label",
    "viewMenu.toolbar2_mnemonic",
    "viewMenu.toolbar2_accessible_description",
    config.getBoolean("View.toolbar2"),
    new ViewToolBarAction(this, this, "second"));
    mi = createCheckBoxMenuItem(viewMenu, "viewMenu.messageArea_label",
    "viewMenu.messageArea_mnemonic",
    "viewMenu.messageArea_accessible_description",
    config.getBoolean("View.messageArea"),
    new ViewMessageAreaAction(this, this));
    mi = createCheckBoxMenuItem(viewMenu, "viewMenu.statusbar_label",
    "viewMenu.statusbar_mnemonic",
    "viewMenu.statusbar_accessible_description",
    config.getBoolean("View.statusbar"),
    new ViewStatusBarAction(this, this));
    //LookAndFeelMenu
    JMenu lafMenu = menuBar.add(new JMenu(utils.getString("LafMenu.laf_label")));
    lafMenu.setMnemonic(utils.getMnemonic("LafMenu.laf_mnemonic"));
    lafMenu.getAccessibleContext().setAccessibleDescription(utils.getString("LafMenu.laf_accessible_description"));
    mi = createLafMenuItem(lafMenu, "LafMenu.java_label",
         "LafMenu.java_mnemonic",
         "LafMenu.java_accessible_description",
          metal);
    // Java (Metal) is preselected because it is the starting look and feel.
    mi.setSelected(true);
    mi = createLafMenuItem(lafMenu, "LafMenu.mac_label",
         "LafMenu.mac_mnemonic",
         "LafMenu.mac_accessible_description",
          mac);
    mi = createLafMenuItem(lafMenu, "LafMenu.motif_label",
         "LafMenu.motif_mnemonic",
         "LafMenu.motif_accessible_description",
          motif);
    mi = createLafMenuItem(lafMenu, "LafMenu.windows_label",
         "LafMenu.windows_mnemonic",
         "LafMenu.windows_accessible_description",
          windows);
    //ThemesMenu
    themesMenu = menuBar.add(new JMenu(utils.getString("ThemesMenu.themes_label")));
    themesMenu.setMnemonic(utils.getMnemonic("ThemesMenu.themes_mnemonic"));
    themesMenu.getAccessibleContext().setAccessibleDescription(utils.getString("ThemesMenu.themes_accessible_description"));
    mi = createThemesMenuItem(themesMenu,"ThemesMenu.default_label",
         "ThemesMenu.default_mnemonic",
         "ThemesMenu.default_accessible_description",
          new DefaultMetalTheme());
    // The plain Metal theme is preselected. The themes menu only applies while Metal is active,
    // which setLookAndFeel enforces.
    mi.setSelected(true);
    mi = createThemesMenuItem(themesMenu,"ThemesMenu.aqua_label",
         "ThemesMenu.aqua_mnemonic",
         "ThemesMenu.aqua_accessible_description",
          new AquaTheme());
    mi = createThemesMenuItem(themesMenu,"ThemesMenu.charcoal_label",
         "ThemesMenu.charcoal_mnemonic",
         "ThemesMenu.charcoal_accessible_description",
          new CharcoalTheme());
    mi = createThemesMenuItem(themesMenu,"ThemesMenu.contrast_label",
         "ThemesMenu.contrast_mnemonic",
         "ThemesMenu.contrast_accessible_description",
          new ContrastTheme());
    mi = createThemesMenuItem(themesMenu,"ThemesMenu.emerald_label",
         "ThemesMenu.emerald_mnemonic",
         "ThemesMenu.emerald_accessible_description",
          new EmeraldTheme());
    mi = createThemesMenuItem(themesMenu,"ThemesMenu.ruby_label",
         "ThemesMenu.ruby_mnemonic",
         "ThemesMenu.ruby_accessible_description",
          new RubyTheme());
    //InternetMenu
    JMenu internetMenu = menuBar.add(new JMenu(utils.getString("InternetMenu.internet_label")));
    internetMenu.setMnemonic(utils.getMnemonic("InternetMenu.internet_mnemonic"));
    // Each Internet item passes a null action, so createMenuItem disables it.
    mi = createMenuItem(internetMenu, "InternetMenu.rom_label",
    "InternetMenu.rom_mnemonic",
    "InternetMenu.rom_accessible_description",
    "Rom.png",
    null);
    mi = createMenuItem(internetMenu, "InternetMenu.snap_label",
    "InternetMenu.snap_mnemonic",
    "InternetMenu.snap_accessible_description",
    "Image.png",
    null);
    mi = createMenuItem(internetMenu, "InternetMenu.flyer_label",
    "InternetMenu.flyer_mnemonic",
    "InternetMenu.flyer_accessible_description",
    "Image.png",
    null);
    mi = createMenuItem(internetMenu, "InternetMenu.marquee_label",
    "InternetMenu.marquee_mnemonic",
    "InternetMenu.marquee_accessible_description",
    "Image.png",
    null);
    mi = createMenuItem(internetMenu, "InternetMenu.cabinet_label",
    "InternetMenu.cabinet_mnemonic",
    "InternetMenu.cabinet_accessible_description",
    "Image.png",
    null);
    mi = createMenuItem(internetMenu, "InternetMenu.sample_label",
    "InternetMenu.sample_mnemonic",
    "InternetMenu.sample_accessible_description",
    "Tgz.png",
    null);
    mi = createMenuItem(internetMenu, "InternetMenu.artwork_label",
    "InternetMenu.artwork_mnemonic",
    "InternetMenu.artwork_accessible_description",
    "Tgz.png",
    null);
    //LinksMenu
    JMenu linksMenu = menuBar.add(new JMenu(utils.getString("LinksMenu.links_label")));
    String[] linkLabel = {"Xmame/xmess Homepage",
                          "MAME - The official Multiple Arcade Machine Emulator site",
                          "CATVER - Category and Version Information for Mame",
                          "history.dat - Tips / tricks and game history information",
                          "cheat.dat -  File to enable cheating in the games"};
    String[] address = {"http://x.mame.net/",
                        "http://www.mame.net/",
                        "http://www.catver.com/",
                        "http://fandemame.emu-france.com/",
                        "http://cheat.retrogames.com/"};
    // The label and address arrays are read in step with each other, so they must keep the same
    // length and order. A separator is inserted after the third link (i == 2), which divides the
    // three site links from the two data-file links.
    for(int i=0; i<linkLabel.length; i++){
      mi = createLinkMenuItem(linksMenu, linkLabel[i], address[i]);
      if(i==2){
        linksMenu.addSeparator();
      }
    }
    //HelpMenu
    JMenu helpMenu = menuBar.add(new JMenu(utils.getString("HelpMenu.help_label")));
    helpMenu.setMnemonic(utils.getMnemonic("HelpMenu.help_mnemonic"));
    mi = createMenuItem(helpMenu, "HelpMenu.content_label",
    "HelpMenu.content_mnemonic",
    "HelpMenu.content_accessible_description",
    "Help.png",
    null);
    // A null action disabled this item in createMenuItem; it is enabled again because
    // initializeRomeo attaches the help broker to it.
    mi.setEnabled(true);
    mi = createMenuItem(helpMenu, "HelpMenu.context_label",
    "HelpMenu.context_mnemonic",
    "HelpMenu.context_accessible_description",
    "Contexthelp.png",
    null);
    // Enabled for the same reason; initializeRomeo later adds the context-help tracking listener
    // to this item.
    mi.setEnabled(true);
    helpMenu.addSeparator();
    mi = createMenuItem(helpMenu, "HelpMenu.src_label",
    "HelpMenu.src_mnemonic",
    "HelpMenu.src_accessible_description",
    "Java_src.png",
    new SrcAction(this, this));
    helpMenu.addSeparator();
    mi = createMenuItem(helpMenu, "HelpMenu.web_label",
    "HelpMenu.web_mnemonic",
    "HelpMenu.web_accessible_description",
    "Network.png",
    new HomepageAction(this, this));
    mi = createMenuItem(helpMenu, "HelpMenu.release_label",
    "HelpMenu.release_mnemonic",
    "HelpMenu.release_accessible_description",
    "Romeo.png",
    new ReleaseAction(this, this));
    mi = createMenuItem(helpMenu, "HelpMenu.mail_label",
    "HelpMenu.mail_mnemonic",
    "HelpMenu.mail_accessible_description",
    "Mail_generic.png",
    new MailAction(this, this));
    helpMenu.addSeparator();
    mi = createMenuItem(helpMenu, "HelpMenu.about_label",
    "HelpMenu.about_mnemonic",
    "HelpMenu.about_accessible_description",
    "Info.png",
    new AboutAction(this, this));
    return menuBar;
  }

  //this method centralizes menuItems creation
  public JMenuItem createMenuItem(JMenu menu,
                                  String label,
                                  String mnemonic,
                                  String accessibleDescription,
                                  String filename,
                                  Action action){
    // label, mnemonic and accessibleDescription are resource keys, not display text; filename is
    // looked up as a 16x16 icon.
    JMenuItem mi = menu.add(new JMenuItem(utils.getString(label)));
    mi.setMnemonic(utils.getMnemonic(mnemonic));
    mi.getAccessibleContext().setAccessibleDescription(
    utils.getString(accessibleDescription));
    mi.setIcon(utils.createImageIcon16x16(filename));
    mi.addActionListener(action);
    // A null action leaves the item visible but disabled.
    if(action==null){
      mi.setEnabled(false);
    }
    return mi;
  }

  //this method centralizes checkboxmenuItems creation
  public JMenuItem createCheckBoxMenuItem(JMenu menu,
                                          String label,
                                          String mnemonic,
                                          String accessibleDescription,
                                          boolean selected,
                                          Action action){
    // No icon is set here; the check mark shows the state.
    JMenuItem mi = menu.add(new JCheckBoxMenuItem(utils.getString(label)));
    mi.setMnemonic(utils.getMnemonic(mnemonic));
    mi.getAccessibleContext().setAccessibleDescription(
    utils.getString(accessibleDescription));
    mi.addActionListener(action);
    if(action==null){
      mi.setEnabled(false);
    }
    try{
      // setSelected does not fire an action event, so presetting the box does not run the view
      // action during construction.
      mi.setSelected(selected);
    }
    catch(Exception e){
      System.err.println(e.toString());
    }
    return mi;
  }

  public JMenuItem createLafMenuItem(JMenu menu,
                                     String label,
                                     String mnemonic,
                                     String accessibleDescription,
                                     String laf){
    // Joining lafMenuGroup makes the look-and-feel items mutually exclusive radio items.
    JMenuItem mi = menu.add(new JRadioButtonMenuItem(utils.getString(label)));
    lafMenuGroup.add(mi);
    mi.setMnemonic(utils.getMnemonic(mnemonic));
    mi.getAccessibleContext().setAccessibleDescription(utils.getString(accessibleDescription));
    mi.addActionListener(new ChangeLookAndFeelAction(this, this, laf));
    // Look and feels that are not installed or not supported on this platform stay visible but
    // cannot be chosen.
    mi.setEnabled(isAvailableLookAndFeel(laf));
    return mi;
  }

  public JMenuItem createThemesMenuItem(JMenu menu,
                                        String label,
                                        String mnemonic,
                                        String accessibleDescription,
                                        DefaultMetalTheme theme){
    JMenuItem mi = menu.add(new JRadioButtonMenuItem(utils.getString(label)));
    themesMenuGroup.add(mi);
    mi.setMnemonic(utils.getMnemonic(mnemonic));
    mi.getAccessibleContext().setAccessibleDescription(utils.getString(accessibleDescription));
    // Each item holds its own theme instance, created once in createMenus and reused on every
    // selection.
    mi.addActionListener(new ChangeThemeAction(this, this, theme));
    return mi;
  }

  //this method centralizes linksMenuItems creation
  public JMenuItem createLinkMenuItem(JMenu menu,
                                      String label,
                                      String address){
    // Wrapping the label in an HTML anchor makes the item look like a hyperlink; the actual
    // address goes only to LinkAction.
    JMenuItem mi = menu.add(new JMenuItem("<html><a href=>" + label + "</a></html>"));
    mi.setIcon(utils.createImageIcon16x16("Network.png"));
    mi.addActionListener(new LinkAction(this, this, address));
    return mi;
  }

  /**
   * The names double as icon file stems and resource key prefixes; "Exec" loads Exec.png and the
   * tooltip key "Exec.togglebutton_accessible_description". The action array is parallel to the
   * names. Help and Contexthelp get null because addToggleButton wires them to the help broker
   * instead.
   */
  public void createToggleButtons(){
    String[] togglebuttons = {"Exec", "RandomExec", "Settings", "Reload", "Exit",
                              "Help", "Contexthelp", "Java_src", "Mail", "Gohome"};
    Action[] action = {new PlayAction(this, this),
                       new RandomPlayAction(this, this),
                       new SettingsAction(this, this),
                       new UpdateListOfGamesAction(this, this),
                       new ExitAction(this, this),
                       null,
                       null,
                       new SrcAction(this, this),
                       new MailAction(this, this),
                       new HomepageAction(this, this)};
    for(int i=0; i< togglebuttons.length; i++){
      JToggleButton tb = getToolBar().addToggleButton(
      action[i],
      togglebuttons[i],
      utils.createImageIcon24x24(togglebuttons[i] + ".png"),
      utils.getString(togglebuttons[i] + ".togglebutton_accessible_description"));
      // All ten buttons share one ButtonGroup, so only one of them can show as pressed at a time.
      getToolBarGroup().add(tb);
      // Only the first button finds the group empty, so Exec starts selected.
      if(getToolBarGroup().getSelection()==null){
        tb.setSelected(true);
      }
      // addToggleButton calls setAction, which copies the action's name into the text and clears
      // the tooltip, so both are set again here to keep icon-only buttons with a tooltip.
      tb.setText(null);
      tb.setToolTipText(utils.getString(
      togglebuttons[i] + ".togglebutton_accessible_description"));
      // The separator after the fifth button (i == 4) shifts later indexes by one: Help is 6,
      // Contexthelp 7, Java_src 8, Mail 9, Gohome 10. addContextHelp depends on these positions.
      if(i==4){
        getToolBar().addSeparator();
      }
    }
  }

  public void createToggleButtons2(){
    JLabel searchLabel = new JLabel();
    searchLabel.setMaximumSize(new Dimension(80, 20));
    searchLabel.setText(" " + utils.getString("SearchLabel.label"));
    getToolBar2().add(searchLabel);
    getToolBar2().addSeparator();
    // The leading space is part of each item; search compares the selected item with the same " "
    // + string, so the two must stay in step.
    String[] options = {" " + utils.getString("Table.column_description"),
                        " " + utils.getString("Table.column_name")};
    searchOptions = new JComboBox(options);
    searchOptions.setMaximumSize(new Dimension(120, 24));
    getToolBar2().add(searchOptions);
    getToolBar2().addSeparator();
    ignoreCaseBox = new JRadioButton(utils.getString("Radio.ignore_case"));
    ignoreCaseBox.setMinimumSize(new Dimension(120, 20));
    // The three match modes share searchGroup, so exactly one is selected, and ignore case is the
    // default.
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
    getToolBar2().addSeparator();
    searchField = new MemComboBox();
    searchField.setMaximumSize(new Dimension(600, 24));
    // Fills the drop-down with the queries saved from earlier sessions; the same path is used when
    // saving on exit.
    searchField.load(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "queries.dat");
    getToolBar2().add(searchField);
    getToolBar2().addSeparator();
    // The Find button gets its own group, separate from the main toolbar buttons.
    JToggleButton tb = getToolBar2().addToggleButton(
    new FindAction(this, this),
    "Find",
    utils.createImageIcon24x24("Find.png"),
    utils.getString("Find.togglebutton_accessible_description"));
    getToolBarGroup2().add(tb);
    tb.setText(null);
    tb.setToolTipText(utils.getString("Find.togglebutton_accessible_description"));
  }

  //here the processBar and labels representing different things is created
  public JPanel createStatusBar(){
    // Three text fields and the progress bar are arranged as west, centre and east (the east part
    // is a nested panel). All are read-only; the preferred widths 300, 250, 125 and 125 set their
    // starting share of the bar.
    statusbarPanel = new JPanel();
    statusbarPanel.setLayout(new BorderLayout());
    statusField = new JTextField();
    statusField.setEditable(false);
    statusField.setPreferredSize(new Dimension(300, 20));
    xmame = new Xmame(this);
    // Relies on games having been built in initializeRomeo; the version is that of the binary
    // currently selected in the Games tab.
    String version = xmame.getVersion(games.xmameComboBox.getSelectedItem().toString());
    statusField.setText(" " + version);
    statusbarPanel.add(statusField, BorderLayout.WEST);
    String userName = config.get("User.name");
    String hello = null;
    // A configured user name wins; otherwise the greeting uses the operating system login name.
    if(!userName.equals("")){
      hello = utils.getString("Romeo.Hello") + " " + userName + "!";
    }
    else{
      hello = utils.getString("Romeo.Hello") + " " + System.getProperty("user.name") + "!";
    }
    statusField2 = new JTextField(" " + hello);
    statusField2.setPreferredSize(new Dimension(250, 20));
    statusField2.setEditable(false);
    statusbarPanel.add(statusField2,BorderLayout.CENTER);
    statusPanel = new JPanel();
    statusPanel.setLayout(new BorderLayout());
    statusField3 = new JTextField();
    statusField3.setPreferredSize(new Dimension(125, 20));
    statusField3.setEditable(false);
    statusPanel.add(statusField3,BorderLayout.WEST);
    statusField4 = new JTextField();
    statusField4.setPreferredSize(new Dimension(125, 20));
    statusField4.setEditable(false);
    statusPanel.add(statusField4,BorderLayout.CENTER);
    progressBar = new JProgressBar();
    progressBar.setMinimum(0);
    progressBar.setStringPainted(true);
    statusPanel.add(progressBar,BorderLayout.EAST);
    statusbarPanel.add(statusPanel,BorderLayout.EAST);
    return statusbarPanel;
  }

  /**
   * Does nothing when no frame exists. Otherwise it restores the saved size and location, applies
   * a startup skin if one is configured, and then shows the frame, so the first paint already uses
   * the skin.
   */
  public void showRomeo(){
    if(getFrame() != null)
    {
      JFrame f = getFrame();
      f.setTitle(utils.getString("Romeo.Title"));
      Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/icons/16x16/Romeo.png"));
      f.setIconImage(icon);
      f.getContentPane().add(this, BorderLayout.CENTER);
      SIZE_X = utils.getFrameParameter(getFrame(), ".SIZE_X");
      SIZE_Y = utils.getFrameParameter(getFrame(), ".SIZE_Y");
      // Size is set before location, using the values stored by utils.saveFrameParameters on the
      // previous exit.
      f.setSize(SIZE_X, SIZE_Y);
      LOCATION_X = utils.getFrameParameter(getFrame(), ".LOCATION_X");
      LOCATION_Y = utils.getFrameParameter(getFrame(), ".LOCATION_Y");
      f.setLocation(LOCATION_X, LOCATION_Y);
      setStartupSkin();
      getFrame().show();
    }
  }

  /** METHODS FOR SKINS **/
  public void setStartupSkin(){
    // Only the configured Skin.path is used, and only when Use_skin is true.
    if(config.getBoolean("Use_skin")){
      String themepack = config.get("Skin.path");
      setSkinTheme(themepack);
    }
  }
  
  /**
   * Turning skins off unloads the current skin and reinstalls the stored look and feel; turning
   * them on loads newSkin the same way as at startup.
   */
  public void updateSkinTheme(String newSkin, boolean useSkin){
    if (!useSkin){
      Skin skin = SkinLookAndFeel.getSkin();
      skin.unload();
      updateLookAndFeel();
      SwingUtilities.updateComponentTreeUI(this);
    } else {
      setSkinTheme(newSkin);
    }
  }
  /**
   * A path ending in ".xml" is loaded as a theme pack definition through a file URL; any other
   * path is passed to loadThemePack as it is. Every exception, including a missing file, is
   * printed and the current look stays.
   */
  public void setSkinTheme(String skin){
    try{
      // load the skin
      if (skin.endsWith(".xml")) {
        SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePackDefinition(
          SkinUtils.toURL(new File(skin))));
      } else {
        SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePack(skin));
      }
      // activate the laf
      SkinLookAndFeel.enable();
      //a theme pack brings no file chooser icons (JFileChooser fails without them): Metal's stand in
      UIDefaults metal = new MetalLookAndFeel().getDefaults();
      for(Enumeration keys = metal.keys(); keys.hasMoreElements();){
        Object key = keys.nextElement();
        // Only icon entries missing from the active defaults are copied, so icons the skin does
        // provide are kept.
        if(metal.get(key) instanceof Icon && UIManager.get(key) == null)
          UIManager.getLookAndFeelDefaults().put(key, metal.get(key));
      }
      // retrieve the containing window
      Component c = SwingUtilities.getAncestorOfClass(Window.class, this);
  
      // Before the panel is inside a window, the search falls back to a Romeo ancestor; if neither
      // is found only the frame loop below refreshes the UI.
      if (c == null) {
        c = SwingUtilities.getAncestorOfClass(Romeo.class, this);
      }
      if (c != null) {
        SwingUtilities.updateComponentTreeUI(c);
      }
      
      // Every open frame is refreshed as well, so windows outside this panel's tree also take the
      // new skin.
      Frame[] frames = JFrame.getFrames();
      for(int i = 0; i < frames.length; i++){
        if(frames[i] != null){
          SwingUtilities.updateComponentTreeUI(frames[i]);
        }
      }
    }
    catch(Exception e){
     e.printStackTrace();
    }
  }
  
    
  protected boolean isAvailableLookAndFeel(String laf) {
    //the JDK's own look and feels (Motif) can only be made by UIManager, their packages are not exported
    UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
    // A look and feel listed by UIManager counts as available without being created.
    for(int i=0; i<installed.length; i++){
      if(installed[i].getClassName().equals(laf)){
        return true;
      }
    }
    // Otherwise the class is loaded and instantiated by name and asked whether it runs on this
    // platform. Any failure, such as a missing class, a failed cast or a constructor error, makes
    // it unavailable.
    try {
      Class lnfClass = Class
          .forName(laf);
      LookAndFeel newLAF = (LookAndFeel) (lnfClass
          .newInstance());
      return newLAF.isSupportedLookAndFeel();
    } catch (Exception e) { // If ANYTHING weird happens, return false
      return false;
    }
  }

  public void setLookAndFeel(String laf){
    // Choosing the current entry again does nothing. The comparison is by identity, which works
    // because the menu passes this class's own name fields.
    if (currentLookAndFeel != laf){
      currentLookAndFeel = laf;
      // Metal themes only make sense under Metal, so the themes menu is disabled for any other
      // look and feel.
      themesMenu.setEnabled(laf == metal);
      updateLookAndFeel();
    }
  }

  /**
   * Reinstalls the current look and feel (also needed after a Metal theme change), then refreshes
   * this panel and every open frame. A failure is printed, and the components keep whatever UI
   * they had.
   */
  public void updateLookAndFeel(){
    try
    {
      UIManager.setLookAndFeel(currentLookAndFeel);
      SwingUtilities.updateComponentTreeUI(this);
      Frame[] frames = JFrame.getFrames();
      for(int i = 0; i < frames.length; i++){
        if(frames[i] != null){
          SwingUtilities.updateComponentTreeUI(frames[i]);
        }
      }
    }
    catch (Exception ex) {
     System.out.println("Failed loading L&F: " + currentLookAndFeel);
     System.out.println(ex);
    }
  }

  /**
   * Null until the constructor runs createFrame.
   */
  public static JFrame getFrame(){
    return frame;
  }

  public JMenuBar getJMenuBar(){
    return menuBar;
  }

  public ToggleButtonToolBar getToolBar() {
    return toolbar;
  }

  public ButtonGroup getToolBarGroup() {
    return toolbarGroup;
  }

  public ToggleButtonToolBar getToolBar2() {
    return toolbar2;
  }

  public ButtonGroup getToolBarGroup2() {
    return toolbarGroup2;
  }

  public JTabbedPane getTabbedPane(){
    return tabbedPane;
  }

  /**
   * Resolved lazily and cached on first use; it stays null if called before the frame exists.
   */
  public Container getContentPane(){
    if(contentPane==null){
    if(getFrame() != null)
      contentPane = getFrame().getContentPane();
    }
    return contentPane;
  }

  /**
   * Closing the window saves the frame geometry and the query history before the program exits,
   * just as ExitAction does. The listener also adds a home button to the help viewer window the
   * first time the main frame loses focus after that viewer exists. Creating the frame also
   * installs the focus manager that sends every key event to dispatchKeyEvent.
   */
  public JFrame createFrame(){
    JFrame frame = new JFrame();
    WindowListener l = new WindowAdapter(){
      Frame helpFrame = null;
      // Saving must happen before System.exit, because nothing runs after it.
      public void windowClosing(WindowEvent e){
        utils.saveFrameParameters(getFrame(), info);
        searchField.save(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "queries.dat");
        System.exit(0);
      }
      // Called each time the frame loses activation, for example when the help window opens. After
      // the help frame has been found once, the helpFrame field makes later calls return at once,
      // so the home button is added only once.
      public void windowDeactivated(WindowEvent e) {
      if (helpFrame != null)
        return; // Already found the help window
      Frame[] frames = JFrame.getFrames();
      for(int k = 0; k < frames.length; k++) {
        if (frames[k] instanceof JFrame) {
          final JFrame jf = (JFrame)(frames[k]);
          // The help viewer is recognised as a JFrame whose first content component is a JHelp;
          // other frames are skipped.
          if (jf.getContentPane().getComponentCount() != 0) {
              Component c = jf.getContentPane().getComponent(0);
              if (c != null && c instanceof JHelp) {
                helpFrame = jf;
                JHelp jh = (JHelp)(c);
                for(int s = 0; s < jh.getComponentCount(); s++){
                  c = jh.getComponent(s);
                  if(c != null && c instanceof JToolBar){
                    JToolBar jtb = (JToolBar)c;
                    jtb.addSeparator();
                    // Clicking it jumps to the help set's home topic; any error from the broker is
                    // ignored.
                    final JButton home = new JButton(utils.createImageIcon24x24("Gohome.png"));
                    home.setToolTipText("Home Topic");
                    jtb.add(home);
                    ActionListener alst = new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                      try{
                        helpBroker.setCurrentID(helpSet.getHomeID());
                      }
                      catch(Exception ex){};
                    }};
                    home.addActionListener(alst);
                  }
                }
                // Connects each HistoryView navigator to its own JHelpNavigator, which that view
                // needs in order to work.
                Enumeration en = jh.getHelpNavigators();
                while(en.hasMoreElements()) {
                  JHelpNavigator jhn = (JHelpNavigator)(en.nextElement());
                  NavigatorView view = jhn.getNavigatorView();
                  // If this view is HistoryView then set the navigator to it
                  if (view instanceof HistoryView) {
                    ((HistoryView)view).setNavigator(jhn);
                  }
                }
              }
          }
        }
      }
    }
    };
    frame.addWindowListener(l);
    // Replacing the current keyboard focus manager makes this panel see every key event in the
    // application before the focused component does.
    dfocus = new DefaultFocusManager();
    KeyboardFocusManager.setCurrentKeyboardFocusManager(dfocus);
    dfocus.addKeyEventDispatcher(this);
    return frame;
  }

  /**
   * Depth-first: all children are handled before the container itself. Panels are never disabled;
   * instead they get the wait cursor while locked and the default cursor when unlocked. Every
   * other container is disabled or enabled. Calling it with false reverses a call with true.
   */
  public void setLocked(boolean locked, Container c){
    Component[] comp = c.getComponents();
    for(int i=0; i<comp.length; i++){
      if(comp[i] instanceof Container){
        setLocked(locked, (Container)comp[i]);
      }
    }
    if(c instanceof JPanel){
      if(locked){
        c.setCursor(waitCursor);
      }
      else{
        c.setCursor(defaultCursor);
      }
    }
    else{
      c.setEnabled(!locked);
    }
  }

  //Implementing KeyEventDispatcher Interface
  public boolean dispatchKeyEvent(KeyEvent e){
  // A true result tells the focus manager the event is handled, so it is not delivered again. Any
  // event that another handler has already consumed is passed through untouched.
  boolean consumed = e.isConsumed();
  JTextField m_editor = (JTextField)searchField.getEditor().getEditorComponent();
  if(e.getID() == KeyEvent.KEY_PRESSED){
    // F3 acts only on the Games tab. It moves to the next stored match, and after the last one
    // asks whether to start again from the first. Because the list is empty after an ignore case
    // search, F3 then does nothing but is still consumed.
    if(e.getKeyCode()==KeyEvent.VK_F3 && gamesTabIsSelected() && !consumed){
      if (searchResults != null){
        if (searchResults.size() > 1){
          resultIndex++;
          if(resultIndex < searchResults.size()){
            // Each entry looks like "Row 17"; dropping the first four characters ("Row ") and
            // trimming leaves "17", the table row to highlight in column 2.
            int row = Integer.parseInt(searchResults.elementAt(resultIndex).toString().substring(4).trim());
            games.highlightRow(games.table, row, 2);
          }
          else{ //ask if the search has to be started again
            // resultIndex is left past the end when the user declines, so each later F3 asks
            // again.
            int result = JOptionPane.showConfirmDialog(null, utils.getString("Find.highlight"));
            if(result == JOptionPane.OK_OPTION){
              resultIndex = 0;
              int row = Integer.parseInt(searchResults.elementAt(resultIndex).toString().substring(4).trim());
              games.highlightRow(games.table, row, 2);
            }
          }
        }
      }
      consumed = true;
    }
    else if(e.getKeyCode()==KeyEvent.VK_ENTER && searchFieldHasFocus(m_editor) && !consumed){
      // Enter in the search field runs a search, and an empty field is ignored; in both cases the
      // key is consumed.
      String keyword = m_editor.getText();
      if (keyword.length() != 0){
        search(keyword);
      }
      consumed = true;
    }
  }
  else if(e.getID() == KeyEvent.KEY_TYPED){
    // Only printable characters are completed; control characters such as Backspace pass through
    // untouched so editing still works.
    if(searchFieldHasFocus(m_editor) && !consumed){
      char ch = e.getKeyChar();
      if (ch != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(ch)){
        //the field takes the character first, then its text is completed
        dfocus.redispatchEvent(m_editor, e);
        consumed = true;
        // pos is the caret after the character was inserted, so it marks the end of what the user
        // actually typed.
        int pos = m_editor.getCaretPosition();
        String str = m_editor.getText();
        if (str.length() != 0){
          // The first history item, in list order, that starts with the typed text wins; the match
          // is case-sensitive.
          for (int k = 0; k < searchField.getItemCount(); k++){
            String item = searchField.getItemAt(k).toString();
            if (item.startsWith(str)){
              m_editor.setText(item);
              m_editor.setCaretPosition(item.length());
              // Setting the caret at the end and then moving it back to pos selects the completed
              // tail. For example, typing "pac" with "pacman" in the history shows "pacman" with
              // "man" selected (caret 6 moved to 3), so the next typed key replaces the
              // suggestion.
              m_editor.moveCaretPosition(pos);
              break;
            }
          }
        }
      }
    }
  }
  return consumed;
  }

  /**
   * True only for tab index 0, the Games tab added first in initializeRomeo.
   */
  public boolean gamesTabIsSelected(){
    int index = tabbedPane.getSelectedIndex();
    if(index == 0){
      return true;
    }
    return false;
  }

  /**
   * Compares the focus owner with the combo box's editor field, not the combo box itself, because
   * the editor is what receives keystrokes.
   */
  public boolean searchFieldHasFocus(JTextField m_editor){
    Component comp = dfocus.getFocusOwner();
    if(comp == m_editor){
      return true;
    }
    return false;
  }

  /**
   * Toolbar indexes follow createToggleButtons: 0 Exec, 2 Settings, 3 Reload, 4 Exit, then the
   * separator at 5 shifts the rest to 8 Java_src, 9 Mail and 10 Gohome. Adding or removing a
   * button before these positions requires renumbering. The search controls share one help ID, and
   * the Games and Info components get their own.
   */
  protected void addContextHelp(){
    CSH.setHelpIDString(getToolBar().getComponentAtIndex(0), "Play");
    CSH.setHelpIDString(getToolBar().getComponentAtIndex(2), "Settings");
    CSH.setHelpIDString(getToolBar().getComponentAtIndex(3), "Lists");
    CSH.setHelpIDString(getToolBar().getComponentAtIndex(4), "Exiting");
    CSH.setHelpIDString(getToolBar().getComponentAtIndex(8), "Src");
    CSH.setHelpIDString(getToolBar().getComponentAtIndex(9), "Mail");
    CSH.setHelpIDString(getToolBar().getComponentAtIndex(10), "Home");
    CSH.setHelpIDString(searchOptions, "Search");
    CSH.setHelpIDString(searchField, "Search");
    CSH.setHelpIDString(ignoreCaseBox, "Search");
    CSH.setHelpIDString(startsWithBox, "Search");
    CSH.setHelpIDString(endsWithBox, "Search");
    CSH.setHelpIDString(games.xmameComboBox, "Multiple");
    CSH.setHelpIDString(games.tree, "Tree");
    CSH.setHelpIDString(games.table2, "Table");
    CSH.setHelpIDString(games.table, "Table");
    CSH.setHelpIDString(games.table3, "Table");
    CSH.setHelpIDString(info.desktop, "Desktop");
  }

  /**
   * Reads only the first line of the release file. It offers a download when the named release
   * differs from the name compiled into this method, and reports that no update exists when the
   * names match. A missing prefix gives no message at all, and network or URL errors are only
   * printed.
   */
  public void checkNewRelease(){
    String romeoVersion = "Romeo-0.1.3pre4-binaries";
    String destination = System.getProperty("user.home");
    BufferedReader input = null;
    try{
      URL url = new URL("http://romeo.example/files/release.txt");
      URLConnection con = url.openConnection();
      input = new BufferedReader(new InputStreamReader(con.getInputStream()));
      String release = input.readLine();
      if(release != null && release.startsWith("Latest available release is:")){
        int suffix = release.indexOf(".tar.bz2");
        // The prefix "Latest available release is:" has 28 characters, so the name runs from index
        // 28 up to ".tar.bz2". For example, "Latest available release is:
        // Romeo-X-binaries.tar.bz2" gives "Romeo-X-binaries" after trimming.
        String filename = release.substring(28, suffix).trim();
        if(!filename.equals(romeoVersion)){
          int result = JOptionPane.showConfirmDialog(null, utils.getString("OptionPane.new_release_confirmquestion"));
          if(result == JOptionPane.OK_OPTION){
            JFileChooser fc = new JFileChooser();
            // The save dialog suggests the release name with ".zip", and that name is also what
            // gets downloaded.
            fc.setSelectedFile(new File(filename + ".zip"));
            int returnVal = fc.showSaveDialog(this);
            if(returnVal == JFileChooser.APPROVE_OPTION) {
              String path = fc.getSelectedFile().getPath();
              int idx = path.lastIndexOf(File.separator);
              // Keeps everything up to and including the last separator, so only the chosen folder
              // is used; the Downloader always gets the suggested file name, not a name the user
              // typed.
              destination = path.substring(0,idx + 1);
              downloader = new Downloader(
              "http://downloads.example/romeo/",
              destination,
              filename + ".zip");
            }
          }
          else if(result == JOptionPane.NO_OPTION){
            // Cancel or closing the confirm dialog skips this message; only an explicit No shows
            // it.
            JOptionPane.showMessageDialog(null,
            utils.getString("Messagebox.update_not_confirmed"),
            utils.getString("Messagebox.info_title"),
            JOptionPane.INFORMATION_MESSAGE);
          }
        }
        else{
          JOptionPane.showMessageDialog(null,
          utils.getString("Messagebox.update_not_available"),
          utils.getString("Messagebox.info_title"),
          JOptionPane.INFORMATION_MESSAGE);
        }
      }
    }
    catch(MalformedURLException mue){
      System.err.println(mue.getMessage());
    }
    catch(IOException ioe){
      System.err.println(ioe.getMessage());
    }
    finally{
      // The reader is closed whether the check succeeds or fails, and an error while closing is
      // ignored.
      try{
        if(input != null){
          input.close();
        }
      }
      catch(IOException ioe){}
    }
  }

  /**
   * The Description mode searches column 2 of games.table, and the Name mode searches column 0 of
   * games.table2. Ignore case means an exact, case-insensitive match, and only the first hit is
   * highlighted. Starts with and ends with are case-sensitive and collect every matching row as
   * "Row n", highlight the first, and start the blinking count when there is more than one match.
   * An empty list of games or no hit at all shows an error dialog.
   */
  public void search(String keyword){
    if(games.model.getRowCount() > 0){//search only when the list of games is not empty
      // Every searched keyword goes into the history that drives completion, even when nothing is
      // found.
      searchField.add(keyword);
      // A new list is made for each search, so F3 never steps through the matches of an earlier
      // query.
      searchResults = new Vector();
      if(resultIndex != 0){
        resultIndex = 0;
      }
      int result = 0;
      // Compared with the same " "-prefixed text that createToggleButtons2 put into the combo box.
      if(searchOptions.getSelectedItem().toString()
         .equals(" " + utils.getString("Table.column_description"))){
        if(ignoreCaseBox.isSelected()){
          for(int i = 0; i < games.table.getRowCount(); i++) {
             if (games.table.getValueAt(i, 2)
                 .toString().equalsIgnoreCase(keyword)){
                result = 1;
                // The exact match stops at the first row and stores nothing in searchResults, so
                // F3 has no further matches to visit.
                games.highlightRow(games.table, i, 2);
                break;
             }
          }
        }
        else if(startsWithBox.isSelected()){
          for(int i = 0; i < games.table.getRowCount(); i++) {
             if (games.table.getValueAt(i, 2)
                 .toString().startsWith(keyword)){
                result = 1;
                String searchResult = "Row " + i;
                searchResults.addElement(searchResult);
             }
          }
          if(result == 1){
            // The first stored entry, for example "Row 5", is parsed back to 5 and highlighted.
            int row = Integer.parseInt(searchResults.elementAt(0).toString().substring(4).trim());
            games.highlightRow(games.table, row, 2);
            if (searchResults.size() > 0){
              // setStatusFieldMessage checks for more than one match itself, so a single hit does
              // not blink.
              setStatusFieldMessage();
            }
          }
        }
        else if(endsWithBox.isSelected()){
          for(int i = 0; i < games.table.getRowCount(); i++) {
             if (games.table.getValueAt(i, 2)
                 .toString().endsWith(keyword)){
                result = 1;
                String searchResult = "Row " + i;
                searchResults.addElement(searchResult);
             }
          }
          if(result == 1){
            int row = Integer.parseInt(searchResults.elementAt(0).toString().substring(4).trim());
            games.highlightRow(games.table, row, 2);
            if (searchResults.size() > 0){
              setStatusFieldMessage();
            }
          }
        }
      }
      else{
        if(ignoreCaseBox.isSelected()){
          // The name branch counts rows through games.model rather than through the table it
          // reads.
          for(int i = 0; i < games.model.getRowCount(); i++) {
             if (games.table2.getValueAt(i, 0)
                 .toString().equalsIgnoreCase(keyword)){
                result = 1;
                games.highlightRow(games.table2, i, 0);
                break;
             }
          }
        }
        else if(startsWithBox.isSelected()){
          for(int i = 0; i < games.model.getRowCount(); i++) {
             if (games.table2.getValueAt(i, 0)
                 .toString().startsWith(keyword)){
                result = 1;
                String searchResult = "Row " + i;
                searchResults.addElement(searchResult);
             }
          }
          if(result == 1){
            int row = Integer.parseInt(searchResults.elementAt(0).toString().substring(4).trim());
            games.highlightRow(games.table2, row, 0);
            if (searchResults.size() > 0){
              setStatusFieldMessage();
            }
          }
        }
        else if(endsWithBox.isSelected()){
          for(int i = 0; i < games.model.getRowCount(); i++) {
             if (games.table2.getValueAt(i, 0)
                 .toString().endsWith(keyword)){
                result = 1;
                String searchResult = "Row " + i;
                searchResults.addElement(searchResult);
             }
          }
          if(result == 1){
            int row = Integer.parseInt(searchResults.elementAt(0).toString().substring(4).trim());
            games.highlightRow(games.table2, row, 0);
            if (searchResults.size() > 0){
              setStatusFieldMessage();
            }
          }
        }
      }
      if(result == 0){
        JOptionPane.showMessageDialog(null,
                                      utils.getString("Messagebox.error_stringnotfound"),
                                      utils.getString("Messagebox.error_title"),
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
    else{
      JOptionPane.showMessageDialog(null,
                                    utils.getString("Messagebox.error_search"),
                                    utils.getString("Messagebox.error_title"),
                                    JOptionPane.ERROR_MESSAGE);
    };
  }

  /**
   * Does nothing for zero or one match. Otherwise it writes the count to the Info message area and
   * makes statusField2 alternate between the count (in red) and a blank every second for five
   * cycles, then restores the original text and colour.
   */
  public void setStatusFieldMessage(){
    if (searchResults.size() > 1){
      final String previousMessage = statusField2.getText();
      final Color c = statusField2.getForeground();
      String foundGames = utils.getString("Find.results");
      // The first '$' in the localized text is replaced by the number of matches; with 12 matches
      // the '$' becomes "12".
      int dollarIndex = foundGames.indexOf('$');
      final String[] messages = {
        foundGames.substring(0,dollarIndex) + searchResults.size() + foundGames.substring(dollarIndex + 1),
        " ",
      };
      games.appendMessage("Info", messages[0]);
      if (timer != null){
        timer.stop();
        timer = null;
      }
      // Each tick shows the next entry of messages. After both entries have been shown the index
      // wraps to 0 and one cycle is counted, so with two entries and five cycles the blinking
      // lasts about ten seconds.
      timer = new Timer(1000, new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          statusField2.setForeground(java.awt.Color.red);
          statusField2.setText(messages[messageIndex++]);
          if (messageIndex == messages.length){
            messageIndex = 0;
            timer.restart();
            // loop and messageIndex are fields, and both are reset to 0 when the blinking ends,
            // ready for the next search.
            if (++loop == 5){
              timer.stop();
              statusField2.setForeground(c);
              statusField2.setText(previousMessage);
              loop = 0;
            }
          }
        }
      });
      timer.start();
    }
  }
  /**
   * Serializes the whole frame as XML bean properties into Romeo.xml in the program's settings
   * directory. Closing the encoder flushes and closes the file stream; any error reaches the
   * caller.
   */
  protected void saveComponents() throws Exception{
    XMLEncoder encoder = new XMLEncoder(
      new BufferedOutputStream(
        new FileOutputStream(
          System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Romeo.xml")));
    encoder.writeObject(getFrame());
    encoder.close();
  }

  /**
   * Stops the credits scroller and the memory monitor animation before hiding the dialog, so
   * neither keeps running while it is hidden. The dialog is only hidden, because AboutAction
   * reuses it.
   */
  static class OkAction extends AbstractAction {
    JDialog aboutBox;
    private final Romeo owner;
    protected OkAction(Romeo owner, JDialog aboutBox) {
      super("OkAction");
      this.owner = owner;
      this.aboutBox = aboutBox;
    }

    public void actionPerformed(ActionEvent e) {
      owner.scrollText.stop();
      owner.mm.surf.stop();
      aboutBox.setVisible(false);
    }
  }

  /**
   * Builds four tabs: about, credits, system information with a memory monitor tab, and licence.
   * It stores the scroller and the monitor into owner.scrollText and owner.mm, which OkAction and
   * AboutAction use later, so this panel must be built before they run.
   */
  static class AboutPanel extends JPanel {
    Romeo romeo;
    AboutRomeo ab;
    SystemInfo systemInfo;
    License license;
    JTabbedPane aboutTabbedPane;
    private final Romeo owner;
    public AboutPanel(Romeo owner, Romeo romeo) {
      this.owner = owner;
      this.romeo = romeo;
      this.setLayout(new BorderLayout());
      this.setOpaque(false);
      aboutTabbedPane = new JTabbedPane();
      ab = new AboutRomeo();
      aboutTabbedPane.addTab(owner.utils.getString("AboutBox.title"),
                        owner.utils.createImageIcon16x16("Info.png"), ab);
      owner.scrollText = new ScrollText();
      aboutTabbedPane.addTab(owner.utils.getString("AboutBox.credits_label"),
                        owner.utils.createImageIcon16x16("Video.png"), owner.scrollText);
      systemInfo = new SystemInfo();
      owner.mm = new MemoryMonitor();
      systemInfo.sPane.addTab("Memory Monitor", null, owner.mm);
      aboutTabbedPane.addTab(owner.utils.getString("AboutBox.system_label"),
                        owner.utils.createImageIcon16x16("Computer.gif"), systemInfo);
      license = new License();
      aboutTabbedPane.addTab(owner.utils.getString("AboutBox.license_label"),
                        owner.utils.createImageIcon16x16("Text.png"), license);
      this.add(aboutTabbedPane, BorderLayout.CENTER);
    }
  }

  /**
   * The dialog is built only on the first call. Every call resets its size to 400x300, centres it,
   * binds Escape, restarts the animations and shows it without blocking the main window.
   */
  static class AboutAction extends AbstractAction {
    Romeo romeo;
    final Romeo owner;
    protected AboutAction(Romeo owner, Romeo romeo) {
      super("AboutAction");
      this.owner = owner;
      this.romeo = romeo;
    }

    public void actionPerformed(ActionEvent e) {
      if (owner.aboutBox == null) {
        JPanel panel = new AboutPanel(owner, romeo);
        owner.aboutBox = new JDialog(getFrame(), owner.utils.getString("AboutBox.title"), false);
        owner.aboutBox.getContentPane().add(panel, BorderLayout.CENTER);
        JPanel buttonpanel = new JPanel();
        buttonpanel.setOpaque(false);
        JButton button = (JButton) buttonpanel.add(new JButton(owner.utils.getString("AboutBox.ok_button_text")));
        panel.add(buttonpanel, BorderLayout.SOUTH);
        button.addActionListener(new OkAction(owner, owner.aboutBox));
      }
      owner.aboutBox.setSize(400, 300);
      owner.aboutBox.setResizable(false);
      Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
      Rectangle frameDim = owner.aboutBox.getBounds();
      // Centring example: on a 1024x768 screen the 400x300 dialog goes to ((1024-400)/2,
      // (768-300)/2) = (312, 234).
      owner.aboutBox.setLocation((screenDim.width - frameDim.width) / 2,
                               (screenDim.height - frameDim.height) / 2);
      KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
      Action escapeAction = new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
            owner.scrollText.stop();
            owner.aboutBox.setVisible(false);
         }
      };
      // Escape works while any component of the dialog has focus; putting the binding again on
      // each call just replaces the earlier one.
      owner.aboutBox.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
      owner.aboutBox.getRootPane().getActionMap().put("ESCAPE", escapeAction);
      // Both animations start on every showing, because OkAction stops them on close.
      owner.scrollText.start();
      owner.mm.surf.start();
      owner.aboutBox.show();
    }
  }

  /**
   * Runs the same search as Enter in the search field; an empty field is ignored.
   */
  static class FindAction extends AbstractAction {
    Romeo romeo;
    private final Romeo owner;
    protected FindAction(Romeo owner, Romeo romeo) {
      super("FindAction");
      this.owner = owner;
      this.romeo = romeo;
    }

    public void actionPerformed(ActionEvent e) {
      String keyword = ((JTextField)owner.searchField.getEditor().getEditorComponent()).getText();
      if( keyword.length() > 0){
        owner.search(keyword);
      }
    }
  }

  /**
   * The first click only constructs the mail window; later clicks make the existing one visible
   * again.
   */
  static class MailAction extends AbstractAction {
    Romeo romeo;
    private final Romeo owner;
    protected MailAction(Romeo owner, Romeo romeo) {
      super("MailAction");
      this.owner = owner;
      this.romeo = romeo;
    }

    public void actionPerformed(ActionEvent e) {
      if(owner.mailer == null){
        owner.mailer = new Mailer();
      }
      else{
        owner.mailer.setVisible(true);
      }
    }
  }

  /**
   * Runs the same check as at startup, on the event thread, so the network read and its dialogs
   * happen before the click finishes.
   */
  static class ReleaseAction extends AbstractAction {
    Romeo romeo;
    private final Romeo owner;
    protected ReleaseAction(Romeo owner, Romeo romeo) {
      super("ReleaseAction");
      this.owner = owner;
      this.romeo = romeo;
    }

    public void actionPerformed(ActionEvent e){
      owner.checkNewRelease();
    }
  }

  /**
   * Opens the project homepage on a new thread, so the event thread is not blocked while the URL
   * is handled.
   */
  static class HomepageAction extends AbstractAction {
    Romeo romeo;
    final Romeo owner;
    protected HomepageAction(Romeo owner, Romeo romeo) {
      super("HomepageAction");
      this.owner = owner;
      this.romeo = romeo;
    }

    public void actionPerformed(ActionEvent e) {
      String homepage = "http://romeo.example/";
      Thread thread = new Thread() {
        public void run()
        {
          owner.utils.goToUrl(homepage);
        }
      };
      thread.start();
    }
  }

  /**
   * Same lazy pattern as MailAction: created on the first click and reshown afterwards.
   */
  static class SrcAction extends AbstractAction {
    Romeo romeo;
    private final Romeo owner;
    protected SrcAction(Romeo owner, Romeo romeo) {
      super("SrcAction");
      this.owner = owner;
      this.romeo = romeo;
    }

    public void actionPerformed(ActionEvent e) {
      if(owner.src == null){
        owner.src = new Src();
      }
      else{
        owner.src.setVisible(true);
      }
    }
  }

  /**
   * Each link item holds its own address and opens it on a separate thread, like HomepageAction.
   */
  static class LinkAction extends AbstractAction {
    Romeo romeo;
    String address;
    final Romeo owner;
    protected LinkAction(Romeo owner, Romeo romeo, String address) {
      super("LinkAction");
      this.owner = owner;
      this.romeo = romeo;
      this.address = address;
    }

    public void actionPerformed(ActionEvent e)
    {
      Thread thread = new Thread() {
        public void run()
        {
          owner.utils.goToUrl(address);
        }
      };
      thread.start();
    }
  }

  /**
   * Delegates to setLookAndFeel, which ignores choosing the current entry again and turns the
   * themes menu on or off.
   */
  static class ChangeLookAndFeelAction extends AbstractAction {
    Romeo romeo;
    String laf;
    private final Romeo owner;
    protected ChangeLookAndFeelAction(Romeo owner, Romeo romeo, String laf) {
      super("ChangeTheme");
      this.owner = owner;
      this.romeo = romeo;
      this.laf = laf;
    }

    public void actionPerformed(ActionEvent e) {
      romeo.setLookAndFeel(laf);
    }
  }

  /**
   * Holds the theme instance created for its menu item.
   */
  static class ChangeThemeAction extends AbstractAction {
    Romeo romeo;
    DefaultMetalTheme theme;
    private final Romeo owner;
    protected ChangeThemeAction(Romeo owner, Romeo romeo, DefaultMetalTheme theme) {
      super("ChangeTheme");
      this.owner = owner;
      this.romeo = romeo;
      this.theme = theme;
    }

    public void actionPerformed(ActionEvent e) {
      // The new Metal theme takes effect only when the look and feel is installed again, which is
      // why updateLookAndFeel follows.
      MetalLookAndFeel.setCurrentTheme(theme);
      romeo.updateLookAndFeel();
    }
  }

  /**
   * Showing the bar puts the three saved parts back in their places, and hiding it removes
   * everything from the panel. The choice is written to the newly read configuration and saved at
   * once.
   */
  static class ViewStatusBarAction extends AbstractAction {
    Romeo romeo;
    private final Romeo owner;
    protected ViewStatusBarAction(Romeo owner, Romeo romeo) {
      super("ViewStatusBarAction");
      this.owner = owner;
      this.romeo = romeo;
    }

    public void actionPerformed(ActionEvent e) {
      JCheckBoxMenuItem mi = (JCheckBoxMenuItem) e.getSource();
      //read again, so that the save keeps what others wrote to Romeo.ini since the start
      owner.config = new Config(owner.config_file);
      // The check box has already changed state when this runs, so isSelected is the state the
      // user just chose.
      if(mi.isSelected()){
        owner.statusbarPanel.add(owner.statusField, BorderLayout.WEST);
        owner.statusbarPanel.add(owner.statusField2, BorderLayout.CENTER);
        owner.statusbarPanel.add(owner.statusPanel, BorderLayout.EAST);
        // Refreshing the component tree makes the re-added fields lay out and paint right away.
        SwingUtilities.updateComponentTreeUI(owner);
        owner.config.add("View.statusbar", true);
      }
      else if(!mi.isSelected()){
        owner.statusbarPanel.removeAll();
        SwingUtilities.updateComponentTreeUI(owner);
        owner.config.add("View.statusbar", false);
      }
      owner.config.save();
    }
  }

  /**
   * Shows or hides the message area under the Games tab by changing the second component of its
   * vertical split pane, and saves the choice.
   */
  static class ViewMessageAreaAction extends AbstractAction {
    Romeo romeo;
    private final Romeo owner;
    protected ViewMessageAreaAction(Romeo owner, Romeo romeo) {
      super("ViewMessageAreaAction");
      this.owner = owner;
      this.romeo = romeo;
    }

    public void actionPerformed(ActionEvent e) {
      JCheckBoxMenuItem mi = (JCheckBoxMenuItem) e.getSource();
      //read again, so that the save keeps what others wrote to Romeo.ini since the start
      owner.config = new Config(owner.config_file);
      if(mi.isSelected()){
        // For example, with a split pane 600 high, a divider of 8 and a preferred area height of
        // 150, the divider is placed at 600 - 8 - 150 = 442.
        owner.games.vertSplitPane.setRightComponent(owner.games.messageAreaPanel);
        SwingUtilities.updateComponentTreeUI(owner);
        //the divider went to the bottom while the area was hidden: the area gets its preferred height back
        owner.games.vertSplitPane.setDividerLocation(owner.games.vertSplitPane.getHeight() -
          owner.games.vertSplitPane.getDividerSize() - owner.games.messageAreaPanel.getPreferredSize().height);
        owner.config.add("View.messageArea", true);
      }
      else if(!mi.isSelected()){
        // Removes the split pane's child at index 1; setRightComponent above puts the panel back.
        owner.games.vertSplitPane.remove(1);
        SwingUtilities.updateComponentTreeUI(owner);
        owner.config.add("View.messageArea", false);
      }
      owner.config.save();
    }
  }

  /**
   * toolBar is "first" for the upper toolbar; any other value stands for the search toolbar.
   */
  static class ViewToolBarAction extends AbstractAction {
    Romeo romeo;
    String toolBar;
    private final Romeo owner;
    protected ViewToolBarAction(Romeo owner, Romeo romeo, String toolBar) {
      super("ViewToolBarAction");
      this.owner = owner;
      this.romeo = romeo;
      this.toolBar = toolBar;
    }
    public void actionPerformed(ActionEvent e) {
      JCheckBoxMenuItem mi = (JCheckBoxMenuItem) e.getSource();
      //read again, so that the save keeps what others wrote to Romeo.ini since the start
      owner.config = new Config(owner.config_file);
      // The upper toolbar goes back to the north edge and the search toolbar to the south edge,
      // the same places initializeRomeo uses, so the order is kept whichever is shown first.
      if(toolBar.equals("first")){
        if(mi.isSelected()){
          owner.toolbarPanel.add(owner.toolbar, BorderLayout.NORTH);
          SwingUtilities.updateComponentTreeUI(owner);
          owner.config.add("View.toolbar1", true);
        }
        else{
          owner.toolbarPanel.remove(owner.toolbar);
          SwingUtilities.updateComponentTreeUI(owner);
          owner.config.add("View.toolbar1", false);
        }
      }
      else{
        if(mi.isSelected()){
          owner.toolbarPanel.add(owner.toolbar2, BorderLayout.SOUTH);
          SwingUtilities.updateComponentTreeUI(owner);
          owner.config.add("View.toolbar2", true);
        }
        else{
          owner.toolbarPanel.remove(owner.toolbar2);
          SwingUtilities.updateComponentTreeUI(owner);
          owner.config.add("View.toolbar2", false);
        }
      }
      owner.config.save();
    }
  }

  /**
   * Saves the same state as closing the window (frame geometry and query history) and then ends
   * the program.
   */
  static class ExitAction extends AbstractAction {
    Romeo romeo;
    private final Romeo owner;
    protected ExitAction(Romeo owner, Romeo romeo) {
      super("ExitAction");
      this.owner = owner;
      this.romeo = romeo;
    }

    public void actionPerformed(ActionEvent e) {
      owner.utils.saveFrameParameters(getFrame(), owner.info);
      owner.searchField.save(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "queries.dat");
      System.exit(0);
    }
  }

  /**
   * Reloading is skipped while an update dialog exists and is visible, so two reloads cannot run
   * at once.
   */
  static class UpdateListOfGamesAction extends AbstractAction {
    Romeo romeo;
    private final Romeo owner;
    protected UpdateListOfGamesAction(Romeo owner, Romeo romeo) {
      super("UpdateListOfGamesAction");
      this.owner = owner;
      this.romeo = romeo;
    }

    public void actionPerformed(ActionEvent e) {
      if(owner.updateDialog == null || !owner.updateDialog.isVisible()){
        owner.games.saveListOfGames();
      }
    }
  }

  /**
   * While settings_shown is true the existing window is reshown; otherwise a new Settings window
   * is built from the current configuration.
   */
  static class SettingsAction extends AbstractAction {
    Romeo romeo;
    private final Romeo owner;
    protected SettingsAction(Romeo owner, Romeo romeo) {
      super("SettingsAction");
      this.owner = owner;
      this.romeo = romeo;
    }

    public void actionPerformed(ActionEvent e) {
      //a closed (saved or cancelled) window is built again from Romeo.ini
      if(!owner.settings_shown){
        owner.settings = new Settings(owner);
      }
      else{
        owner.settings.setVisible(true);
      }
      // Stays true after this call; only code that clears the flag makes the next click build a
      // new window.
      owner.settings_shown = true;
    }
  }

  /**
   * Picks one available ROM at random for the selected xmame binary, counts a play in the
   * configuration, optionally iconifies every frame and launches xmame. With no ROMs it does
   * nothing.
   */
  static class RandomPlayAction extends AbstractAction {
    Romeo romeo;
    private final Romeo owner;
    protected RandomPlayAction(Romeo owner, Romeo romeo) {
      super("RandomPlayAction");
      this.owner = owner;
      this.romeo = romeo;
    }

    public void actionPerformed(ActionEvent e) {
      DataIO dataio = new DataIO(romeo);
      String xmamePath = owner.games.getXmamePath();
      int count = dataio.countRoms(xmamePath);
      if(count > 0){
        int randomIndex = 0;
        Random rand = new Random();
        // nextInt(count) returns a value from 0 to count-1, so with 40 ROMs the index is between 0
        // and 39 and is always a valid position in the list.
        randomIndex+=rand.nextInt(count);
        Vector availableRoms = dataio.getAvailableRoms();
        Object[] data = (Object[])availableRoms.elementAt(randomIndex);
        String gameName = (String)data[0];
        String[] romDir = owner.games.getRomDirs();
        // The ROM path lookup uses the game name without its ".zip" ending, while xmame still gets
        // the full name.
        String romPath = " -rompath " + owner.games.getGamePath(romDir,
                                           gameName.substring(0,gameName.indexOf(".zip")));
        try{
          owner.config = new Config(new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Romeo.ini"));
          // The counter is stored per list under "<list name>.total_played" in a newly read
          // Romeo.ini; a stored -1 counts as 0, so the first play saves 1 and a stored 4 becomes
          // 5.
          int n = owner.config.getInt(owner.games.getNameOfList(xmamePath) + ".total_played");
          if(n == -1) n = 0;
          int totalPlayed = n + 1;
          owner.config.add(owner.games.getNameOfList(xmamePath) + ".total_played", totalPlayed);
          owner.config.save();
          owner.games.setNumberOfPlayedMatches(gameName, totalPlayed);
          boolean iconified = owner.config.getBoolean("Iconify_before_playing");
          // Every open frame is minimized, not only the main one, so none covers the game.
          if(iconified){
            Frame[] frames = JFrame.getFrames();
            for(int i = 0; i < frames.length; i++){
              if(frames[i] != null){
                frames[i].setState(JFrame.ICONIFIED);
              }
            }
          }
          owner.xmame = new Xmame(romeo);
          // A new Xmame instance is created for each launch; the arguments are " name.zip -rompath
          // <dir>".
          owner.xmame.runMame(xmamePath, " " + gameName + romPath);
        }
        catch(IOException ioe){
          System.err.println(ioe.getMessage());
        }
      }
    }
  }
  
  /**
   * Starts the game chosen in the Options tab; the tab holds the launch logic.
   */
  static class PlayAction extends AbstractAction {
    Romeo romeo;
    private final Romeo owner;
    protected PlayAction(Romeo owner, Romeo romeo) {
      super("PlayAction");
      this.owner = owner;
      this.romeo = romeo;
    }

    public void actionPerformed(ActionEvent e) {
      owner.options.runMame();
    }
  }

  //here we create our ToggleButtonToolBar
  //we extend JToolBar to add JToggleButtons instead of JButtons
  protected static class ToggleButtonToolBar extends JToolBar {
  /**
   * Gives access to the owner's help broker and resources when buttons are added.
   */
  private final Romeo owner;
    public ToggleButtonToolBar(Romeo owner) {
      this.owner = owner;
    }
    //method to add JToggleButton to JToolBar
    JToggleButton addToggleButton(
    Action a, String tbName, ImageIcon tbIcon, String tbToolTipText){
      JToggleButton tb;
      //create the toggle button with tbName and tbIcon
      tb = new JToggleButton(tbName, tbIcon);
      // Minimum, preferred and maximum are all 30x30, so the toolbar layout cannot stretch or
      // shrink a button.
      tb.setMinimumSize(new Dimension(30, 30));
      tb.setPreferredSize(new Dimension(30, 30));
      tb.setMaximumSize(new Dimension(30, 30));
      // One Insets object is shared by all buttons; it is never changed, so sharing it is
      // harmless.
      tb.setMargin(zeroInsets);
      tb.setText(null);
      tb.setEnabled(true);
      tb.setToolTipText(owner.utils.getString(tbToolTipText));
      // Help and Contexthelp get no action: Help opens the help contents through the broker, and
      // Contexthelp starts the point-and-click help cursor. Without a loaded help set both stay
      // inert.
      if(tbName.equals("Help")){
        if(owner.helpBroker != null){
          owner.helpBroker.enableHelpOnButton(tb, "top", null);
        }
      }
      else if(tbName.equals("Contexthelp")){
        if(owner.helpBroker != null){
          tb.addActionListener(new CSH.DisplayHelpAfterTracking(owner.helpBroker));
        }
      }
      else{
        // setAction copies the action's properties onto the button, including the text and a null
        // icon when the action has none.
        tb.setAction(a);
      }
      // The icon is set again after setAction, which would otherwise leave the button without an
      // image.
      tb.setIcon(tbIcon);
      add(tb);
      return tb;
    }
  }
}
