/*
 * Drives Romeo's Games tab end to end against a stub xmame executable, a throwaway home folder and
 * a local MySQL server. start builds the folder of four ROM zips, a catver.ini and a wrapper
 * script, writes Romeo.ini and starts one Romeo that every test then shares. The tests run in
 * their @Order sequence and build on one another: the first leaves data_storing_type at 0 and
 * Load_list_of_games on, and later tests expect the 13-row list, the selected game and the stored
 * list that earlier steps left behind. restore puts user.home back and drops only the database
 * objects this class created.
 */
package com.aldafen.romeo.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.main.tree.TreeNode;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The Games tab, started as Romeo starts it, over the xmame stand-in. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GamesTest {
  /**
   * The user.home that start found, set back by restore once the tests end.
   */
  String home;
  /**
   * dir is the test's own home folder; xmame is the wrapper script that becomes the first
   * configured executable.
   */
  File dir, xmame;
  // the xmame stand-in, whatever folder the tests run in
  File stub = new File(System.getProperty("basedir", "."), "stubs/xmame/xmame").getAbsoluteFile();
  /**
   * One Romeo, and its Games tab, shared by every test in the class.
   */
  Romeo romeo;
  Games games;
  // the storing test's database is dropped after it when the test made it, else only its table
  boolean madeDatabase;

  /**
   * Builds everything before Romeo is constructed, because Romeo is created last and reads the
   * Romeo.ini written here.
   */
  @BeforeAll
  void start() throws Exception {
    home = System.getProperty("user.home");
    dir = new File(home, "games-tab");
    // Clears the folder left by an earlier run, so stale lists, logs and settings cannot leak into
    // this one.
    RomeoTest.delete(dir);
    File roms = new File(dir, "roms");
    roms.mkdirs();
    // Four games get ROM zips; tests that look for available games expect exactly these four.
    for (String g : new String[] {"1942", "dkong", "mslug", "pacman"}) new File(roms, g + ".zip").createNewFile();
    File catver = new File(dir, "catver.ini");
    // Only the [Category] entries matter here: pacman, puckman and mspacman become Maze and dkong
    // becomes Platform, which the tree test counts as three Maze games.
    write(catver, ";; catver\n[Category]\npacman=Maze\npuckman=Maze\nmspacman=Maze\ndkong=Platform\n[VerAdded]\n");
    // From here on user.home points at the test folder, so the .romeo4xmame folder and Romeo.ini
    // that ini() names live under dir.
    System.setProperty("user.home", dir.getPath());
    // the stand-in logs game runs; this wrapper keeps its log in the test folder
    xmame = new File(dir, "xmame");
    // The wrapper passes every argument through to the stub with exec and sets XMAME_STUB_LOG, so
    // the runs log lands in dir, where the play test reads it.
    write(xmame, "#!/bin/sh\nXMAME_STUB_LOG=" + new File(dir, "runs.log") + " exec "
          + stub.getPath() + " \"$@\"\n");
    xmame.setExecutable(true);
    new Utils();
    Config ini = ini();
    ini.add("Show_splashscreen", false);
    // The list is not loaded at startup; the first test loads it by pressing Reload, and only
    // later turns this setting on.
    ini.add("Load_list_of_games", false);
    ini.add("Iconify_before_playing", false);
    ini.add("xmame.executable_file", xmame.getPath());
    ini.add("xmame.number_of_executable_files", 1);
    ini.add("xmame.default_executable_file", 0);
    ini.add("xmame.rom_dir", roms.getPath());
    ini.add("xmame.number_of_rom_dirs", 1);
    ini.add("xmame.catver.ini_path", catver.getPath());
    ini.add("mysql.hostname", "127.0.0.1");
    ini.add("mysql.user", "root");
    ini.save();
    // The connection names no database, so it works whether or not romeo exists yet.
    try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?user=root&password=");
         Statement s = c.createStatement()) {
      // MySQL reports one affected row when CREATE DATABASE actually creates the database and zero
      // when it already existed, so a positive count means this run owns it and restore may drop
      // it whole.
      madeDatabase = s.executeUpdate("CREATE DATABASE IF NOT EXISTS romeo") > 0;
      // Drops any list0 table left behind, so the first test starts with no stored list.
      s.executeUpdate("DROP TABLE IF EXISTS romeo.list0");
    }
    romeo = new Romeo();
    games = romeo.games;
  }

  @AfterAll
  void restore() throws Exception {
    // Closes Romeo's frame before user.home is restored.
    Romeo.getFrame().dispose();
    System.setProperty("user.home", home);
    try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/?user=root&password=");
         Statement s = c.createStatement()) {
      // Removes the database only when start created it; otherwise it removes just the list0
      // table, leaving anything else in romeo alone.
      s.executeUpdate(madeDatabase ? "DROP DATABASE romeo" : "DROP TABLE IF EXISTS romeo.list0");
    }
  }

  Config ini() {
    // A new Config object over Romeo.ini on each call; tests call ini(), add keys and save to
    // change what Romeo reads next.
    return new Config(new File(dir, ".romeo4xmame/Romeo.ini"));
  }

  static void write(File f, String s) throws Exception {
    Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
  }

  interface Condition { boolean holds() throws Exception; }

  /**
   * Polls up to 300 times at 100 ms, about 30 seconds, then passes an empty task through
   * RomeoTest.edt and checks once more. A condition that never holds fails the assert and does not
   * hang.
   */
  static void waitFor(Condition c) throws Exception {
    for (int i = 0; i < 300 && !c.holds(); i++) Thread.sleep(100);
    RomeoTest.edt(new Runnable() { public void run() {} });
    assertTrue(c.holds());
  }

  /** the names (table2, column 0) the tables show */
  Set<String> shown() {
    Set<String> s = new TreeSet<String>();
    // Reads column 0 of table2 into a sorted set, so assertions can compare names without caring
    // about row order.
    for (int i = 0; i < games.table2.getRowCount(); i++) s.add(games.table2.getValueAt(i, 0).toString());
    return s;
  }

  int rowOf(String name) {
    for (int i = 0; i < games.table2.getRowCount(); i++) {
      // Returns the first matching view row, or -1 when the name is not shown; tests use the row
      // index across table, table2 and table3.
      if (games.table2.getValueAt(i, 0).equals(name)) return i;
    }
    return -1;
  }

  void select(final TreeNode node) throws Exception {
    // The tree selection is changed through RomeoTest.edt, like every Swing call these tests make.
    RomeoTest.edt(new Runnable() { public void run() { games.tree.setSelectionPath(new TreePath(node.getPath())); }});
  }

  int loads() {
    // Counts how many times the message area reports a 13-entry load. The -1 limit keeps the
    // trailing empty string, so a message at the very end still counts. For example, text with two
    // such messages, the second at the end, splits into 3 parts, which gives 2.
    return games.messageArea.getText().split("Loaded a list of games with 13 entries", -1).length - 1;
  }

  /**
   * Runs once for each storing type; the branches below treat 1 as MySQL, 2 as a text file and 0
   * as XML. The order 1, 2, 0 leaves type 0 in Romeo.ini for the tests that follow.
   */
  @ParameterizedTest @Order(1)
  @ValueSource(ints = {1, 2, 0})
  void updateStoresTheListAndStartReadsItBack(int type) throws Exception {
    Config ini = ini();
    ini.add("data_storing_type", type);
    ini.save();
    // Taking the count before Reload lets the wait below tell a fresh load from one that happened
    // earlier.
    final int before = loads();
    // the Reload button of the toolbar
    RomeoTest.edt(new Runnable() { public void run() { ((AbstractButton) romeo.getToolBar().getComponentAtIndex(3)).doClick(); }});
    waitFor(new Condition() { public boolean holds() {
      // The list is ready once a new load message has appeared, the tree is enabled again and
      // table2 shows all 13 rows.
      return loads() > before && games.tree.isEnabled() && games.table2.getRowCount() == 13;
    }});
    int row = rowOf("pacman");
    assertEquals("Pac-Man (Midway)", games.table.getValueAt(row, 2));
    assertEquals("Yes", games.table.getValueAt(row, 0));
    // Column 9 of the sorter holds the category that catver.ini gives pacman.
    assertEquals("Maze", games.sorter.getValueAt(row, 9));
    // the stored list is changed behind Romeo's back, so only reading it shows the change
    File txt = new File(dir, ".romeo4xmame/list0.txt");
    File xml = new File(dir, ".romeo4xmame/list0.xml");
    if (type == 1) {
      try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1/romeo?user=root&password=");
           Statement s = c.createStatement();
           PreparedStatement u = c.prepareStatement("UPDATE list0 SET Description=? WHERE Name=?")) {
        ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM list0");
        rs.next();
        // Before the edit, the table must hold all 13 games, which proves the update stored the
        // whole list.
        assertEquals(13, rs.getInt(1));
        u.setString(1, "Stored Pac-Man");
        u.setString(2, "pacman");
        u.executeUpdate();
      }
      assertEquals("list0", ini().get("mysql.table_created"));
    } else {
      File f = (type == 2) ? txt : xml;
      String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
      // "Stored Pac-Man" plus two spaces is 16 characters, the same as "Pac-Man (Midway)", so each
      // line keeps its length. The check after the reload trims the cell before comparing.
      write(f, s.replace("Pac-Man (Midway)", "Stored Pac-Man  "));
    }
    // Only the text type should leave list0.txt and no list0.xml; for types 0 and 1 this expects
    // false.
    assertEquals(type == 2, txt.exists() && !xml.exists());
    ini = ini();
    ini.add("Load_list_of_games", true);
    ini.save();
    // With Load_list_of_games now on, initGames should read the stored list back rather than
    // rebuild it, so the edited description shows up.
    games.initGames();
    waitFor(new Condition() { public boolean holds() {
      int r = rowOf("pacman");
      return r >= 0 && games.table.getValueAt(r, 2).toString().trim().equals("Stored Pac-Man");
    }});
    assertEquals(13, games.model.getRowCount());
    // Deleting both files keeps one run's stored list from satisfying the next run's checks.
    txt.delete();
    xml.delete();
  }

  @Test @Order(2)
  void treeNodesFilterTheTables() throws Exception {
    // listNodes[2] is expected to narrow the tables to exactly the four games that have zips.
    select(games.listNodes[2]);
    waitFor(new Condition() { public boolean holds() { return games.table2.getRowCount() == 4; }});
    assertEquals(new TreeSet<String>(Arrays.asList("1942", "dkong", "mslug", "pacman")), shown());
    TreeNode maze = null;
    for (int i = 0; i < games.categoriesNode.getChildCount(); i++) {
      // Looks up the Maze child by its label, because its index among the category nodes is not
      // fixed.
      if (games.categoriesNode.getChildAt(i).toString().equals("Maze")) maze = (TreeNode) games.categoriesNode.getChildAt(i);
    }
    select(maze);
    waitFor(new Condition() { public boolean holds() { return games.table2.getRowCount() == 3; }});
    assertEquals(new TreeSet<String>(Arrays.asList("mspacman", "pacman", "puckman")), shown());
    // Selecting listNodes[0] puts all 13 rows back, which the tests after this one rely on.
    select(games.listNodes[0]);
    waitFor(new Condition() { public boolean holds() { return games.table2.getRowCount() == 13; }});
  }

  @Test @Order(3)
  void selectingARowMakesItTheGameAndTheInfoListLinksToItsParent() throws Exception {
    // highlightRow on table2 must set the game fields and also select the same row in table and
    // table3.
    RomeoTest.edt(new Runnable() { public void run() { games.highlightRow(games.table2, rowOf("pacman"), 0); }});
    assertEquals("pacman", games.gameName);
    // pacman is a clone of puckman, so cloneOf names the parent.
    assertEquals("puckman", games.cloneOf);
    assertEquals("pacman", games.driver);
    assertEquals(rowOf("pacman"), games.table.getSelectedRow());
    assertEquals(rowOf("pacman"), games.table3.getSelectedRow());
    // A selected game enables the first item of the first menu, the first toolbar button and the
    // options defaultBox.
    assertTrue(romeo.getJMenuBar().getMenu(0).getItem(0).isEnabled());
    assertTrue(romeo.getToolBar().getComponentAtIndex(0).isEnabled());
    assertTrue(romeo.options.defaultBox.isEnabled());
    RomeoTest.edt(new Runnable() { public void run() {
      ((AbstractButton) games.getPopupMenu().getComponent(1)).doClick();
    }});
    assertTrue(games.infoDialog.isVisible());
    final javax.swing.JList list = games.infoPanel.infoList;
    // Entry 1 of the info list pairs the game with its parent, separated by a tab.
    assertEquals("pacman\tpuckman", list.getModel().getElementAt(1));
    RomeoTest.edt(new Runnable() { public void run() {
      list.setSelectedIndex(1);
      // A single click on that entry is expected to make the parent the current game, whose
      // cloneOf is then "-".
      list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    }});
    assertEquals("puckman", games.gameName);
    assertEquals("-", games.cloneOf);
  }

  @Test @Order(4)
  void popupRunPlaysTheGameAndCountsIt() throws Exception {
    RomeoTest.edt(new Runnable() { public void run() {
      games.highlightRow(games.table2, rowOf("dkong"), 0);
      ((AbstractButton) games.getPopupMenu().getComponent(0)).doClick();
    }});
    final File played = new File(dir, ".romeo4xmame/played0.ini");
    waitFor(new Condition() { public boolean holds() {
      // The play count must reach 1 in played0.ini and in column 10 of the table.
      return new Config(played).getInt("dkong") == 1 && games.table.getValueAt(rowOf("dkong"), 10).equals("1");
    }});
    waitFor(new Condition() { public boolean holds() throws Exception {
      File log = new File(dir, "runs.log");
      // The spaces around dkong make the match a whole word in the log the stub writes, so dkongjp
      // cannot satisfy it.
      return log.exists() && new String(Files.readAllBytes(log.toPath())).contains(" dkong ");
    }});
  }

  @Test @Order(6)
  void searchFindsByDescriptionAndF3StepsThroughTheMatches() throws Exception {
    // A search on a description, in lower case, selects mspacman.
    RomeoTest.edt(new Runnable() { public void run() { romeo.search("ms. pac-man"); }});
    assertEquals("mspacman", games.gameName);
    RomeoTest.edt(new Runnable() { public void run() {
      for (java.awt.Component c : romeo.getToolBar2().getComponents()) {
        // Choosing the "Starts" radio button switches the search to prefix matching before
        // "Donkey" is searched.
        if (c instanceof JRadioButton && ((JRadioButton) c).getText().startsWith("Starts")) ((JRadioButton) c).doClick();
      }
      romeo.search("Donkey");
    }});
    assertEquals("dkong", games.gameName);
    RomeoTest.edt(new Runnable() { public void run() {
      // F3 moves to the next match, dkongjp, and writes an "Info: " line to the message area.
      romeo.dispatchKeyEvent(new KeyEvent(games.table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED));
    }});
    assertEquals("dkongjp", games.gameName);
    assertTrue(games.messageArea.getText().contains("Info: "));
    // the Find button searches the text in the field, not the query committed before
    RomeoTest.edt(new Runnable() { public void run() {
      ((JTextField) romeo.searchField.getEditor().getEditorComponent()).setText("Galaga");
      ((AbstractButton) romeo.getToolBar2().getComponentAtIndex(romeo.getToolBar2().getComponentCount() - 1)).doClick();
    }});
    assertEquals("galaga", games.gameName);
  }

  @Test @Order(7)
  void tableControlsApplyAtOnceAndAreSaved() throws Exception {
    RomeoTest.edt(new Runnable() { public void run() {
      games.rowHeightSlider.setValue(30);
      // Calls the slider's last focus listener by hand, because that listener is what applies and
      // saves the value.
      games.rowHeightSlider.getFocusListeners()[games.rowHeightSlider.getFocusListeners().length - 1]
        .focusLost(new FocusEvent(games.rowHeightSlider, FocusEvent.FOCUS_LOST));
      games.showHorizontalLinesCheckBox.doClick();
    }});
    assertEquals(30, games.table2.getRowHeight());
    assertEquals(30, games.table3.getRowHeight());
    assertFalse(games.table.getShowHorizontalLines());
    // Both settings must already be saved in Romeo.ini, with no further action from the test.
    assertEquals(30, ini().getInt("Table.row_height"));
    assertFalse(ini().getBoolean("Table.horz_lines"));
  }

  @Test @Order(9)
  void choosingAnotherExecutableLoadsItsListAndPlugins() throws Exception {
    final File sdl = new File(dir, "xmame.SDL");
    // The link points at the same stub under a different file name, and the status text is then
    // expected to report the SDL build.
    Files.createSymbolicLink(sdl.toPath(), stub.toPath());
    Config ini = ini();
    ini.add("xmame.executable_file", xmame.getPath() + ";" + sdl.getPath());
    ini.save();
    final int before = loads();
    RomeoTest.edt(new Runnable() { public void run() {
      // The "stale" item must be replaced, so the box ends with exactly five display plugins for
      // the new executable.
      romeo.options.dspBox.addItem("stale");
      games.xmameComboBox.addItem(sdl.getPath());
      games.xmameComboBox.setSelectedIndex(1);
    }});
    assertTrue(romeo.statusField.getText().contains("xmame (SDL) version 0.106"));
    assertEquals(5, romeo.options.dspBox.getItemCount());
    waitFor(new Condition() { public boolean holds() {
      return loads() > before && games.table2.getRowCount() == 13;
    }});
    // The storing type left by the earlier tests is XML, and executable index 1 gets its own
    // list1.xml.
    assertTrue(new File(dir, ".romeo4xmame/list1.xml").exists());
  }

  void reload() throws Exception {
    RomeoTest.edt(new Runnable() { public void run() { ((AbstractButton) romeo.getToolBar().getComponentAtIndex(3)).doClick(); }});
  }

  @Test @Order(10)
  void aMissingRomFolderIsPassedOver() throws Exception {
    Config ini = ini();
    String roms = ini.get("xmame.rom_dir");
    // The missing folder comes first, so ROMs in the real folder must still be found after it is
    // passed over.
    ini.add("xmame.rom_dir", new File(dir, "gone").getPath() + ";" + roms);
    ini.add("xmame.number_of_rom_dirs", 2);
    ini.save();
    final int before = loads();
    reload();
    try {
      waitFor(new Condition() { public boolean holds() { return loads() > before && games.tree.isEnabled(); }});
      assertEquals("Yes", games.table.getValueAt(rowOf("pacman"), 0));
    } finally {
      ini = ini();
      ini.add("xmame.rom_dir", roms);
      ini.add("xmame.number_of_rom_dirs", 1);
      ini.save();
    }
  }

  @Test @Order(11)
  void theUpdateDialogClosesWhileNoListIsWritten() throws Exception {
    final DataIO io = new DataIO(romeo);
    RomeoTest.edt(new Runnable() { public void run() {
      io.showUpdateDialog();
      java.awt.event.WindowListener[] l = io.dialog.getWindowListeners();
      // Calls each window listener's windowClosing directly, since no list is being written during
      // this test.
      for (int i = 0; i < l.length; i++) l[i].windowClosing(new java.awt.event.WindowEvent(io.dialog, java.awt.event.WindowEvent.WINDOW_CLOSING));
    }});
    assertFalse(io.dialog.isDisplayable());
  }

  @ParameterizedTest @Order(12)
  @ValueSource(ints = {2, 0})
  void aListThatCannotBeWrittenStillEndsTheUpdate(int type) throws Exception {
    Config ini = ini();
    ini.add("data_storing_type", type);
    ini.save();
    // Works out the list file path for the current executable and storing type, using Romeo's own
    // naming.
    File list = new File(dir, ".romeo4xmame/" + games.getNameOfList(games.getXmamePath()) + (type == 2 ? ".txt" : ".xml"));
    list.delete();
    // The update must still end, its dialog hidden and the tree enabled, even though writing the
    // list fails.
    list.mkdir();   // a folder where the list goes: the list file cannot be opened
    final int before = loads();
    reload();
    waitFor(new Condition() { public boolean holds() { return loads() > before && games.tree.isEnabled(); }});
    assertFalse(games.dataio.updateDialog.isVisible());
    list.delete();
  }

  /** adds the executable to Romeo.ini and the box, chooses it and waits for its list */
  void choose(final File exe) throws Exception {
    Config ini = ini();
    // Appends with ";" so the executables configured before stay in Romeo.ini.
    ini.add("xmame.executable_file", ini.get("xmame.executable_file") + ";" + exe.getPath());
    ini.save();
    final int before = loads();
    RomeoTest.edt(new Runnable() { public void run() {
      games.xmameComboBox.addItem(exe.getPath());
      games.xmameComboBox.setSelectedItem(exe.getPath());
    }});
    waitFor(new Condition() { public boolean holds() {
      return loads() > before && games.table2.getRowCount() == 13;
    }});
  }

  @Test @Order(13)
  void anExecutableInAFolderWithASpaceLoadsItsList() throws Exception {
    File folder = new File(dir, "my xmame");
    folder.mkdirs();
    File exe = new File(folder, "xmame");
    Files.copy(stub.toPath(), exe.toPath());
    // The catalogue is copied next to the copied executable, just as it sits next to the stub.
    Files.copy(new File(stub.getParentFile(), "catalogue.txt").toPath(), new File(folder, "catalogue.txt").toPath());
    exe.setExecutable(true);
    choose(exe);
    // The folder name contains a space; loading the list and reading the version must still work
    // with that path.
    assertTrue(romeo.statusField.getText().contains("xmame (x11) version 0.106"));
  }

  @Test @Order(14)
  void anExecutableThatWritesMuchOnStandardErrorLoadsItsList() throws Exception {
    File exe = new File(dir, "xmame-warnings");
    // Only for -listfull does the script write 5000 warning lines to standard error before handing
    // over to the stub; choose then requires the full 13-row list.
    write(exe, "#!/bin/sh\n[ \"$1\" = -listfull ] && yes 'warning: no sound device found' | head -n 5000 >&2\n"
          + "exec " + stub.getPath() + " \"$@\"\n");
    exe.setExecutable(true);
    choose(exe);
  }
}
