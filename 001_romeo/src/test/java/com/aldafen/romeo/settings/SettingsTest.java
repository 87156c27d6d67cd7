/*
 * Opens the Settings window from Romeo's File menu. Romeo.ini lists the stubs/xmame/xmame script
 * as the only executable and one rom folder holding mspacman.zip; xmame2, a symbolic link to the
 * same script, serves as a second path to add. Nine tests in @Order share one Romeo and the ini
 * file. Order 1 checks that Cancel leaves the file byte-for-byte unchanged and keeps its second
 * window for orders 2 and 4; order 4 saves and checks every key. Later tests open new windows, and
 * orders 7 and 9 write the file back afterwards. Helpers find buttons by text and simulate typing,
 * clicks and file-chooser picks on the event thread.
 */
package com.aldafen.romeo.settings;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.main.Romeo;
import com.aldafen.romeo.main.list.ListItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

/** Opens the Settings window from Romeo's File menu, with the xmame stand-in set up. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SettingsTest {
  String home;
  File dir;
  /**
   * Romeo.ini under the test home; tests read it back with new Config objects or as raw bytes.
   */
  File ini;
  String stub;
  File roms;
  File xmame2;
  Romeo romeo;
  Settings settings;

  @BeforeAll
  void start() throws Exception {
    home = System.getProperty("user.home");
    dir = new File(home, "settings-test");
    delete(dir);
    dir.mkdirs();
    System.setProperty("user.home", dir.getPath());
    new Utils();
    ini = new File(dir, ".romeo4xmame/Romeo.ini");
    stub = new File(System.getProperty("basedir", "."), "stubs/xmame/xmame").getAbsolutePath();
    roms = new File(dir, "roms");
    roms.mkdirs();
    new File(roms, "mspacman.zip").createNewFile();
    xmame2 = new File(dir, "xmame2");
    // A second, distinct path to the same script, so it exists and can be added as another
    // executable; creating it fails on file systems without symbolic links.
    Files.createSymbolicLink(xmame2.toPath(), new File(stub).toPath());
    Config c = new Config(ini);
    c.add("Show_splashscreen", false);
    c.add("xmame.executable_file", stub);
    c.add("xmame.number_of_executable_files", 1);
    c.add("xmame.default_executable_file", 0);
    // Stored with a trailing separator; the saved value checked in order 4 keeps that form.
    c.add("xmame.rom_dir", roms.getPath() + File.separator);
    c.add("xmame.number_of_rom_dirs", 1);
    c.save();
    romeo = new Romeo();
    // Polls up to 30 s for the games table to fill, then asserts it has rows.
    for (int i = 0; i < 300 && romeo.games.table.getRowCount() == 0; i++) Thread.sleep(100);
    assertTrue(romeo.games.table.getRowCount() > 0);
  }

  @AfterAll
  void restore() {
    Frame[] f = Frame.getFrames();
    // Every open frame is disposed, including Settings windows a failed test left showing.
    for (int i = 0; i < f.length; i++) f[i].dispose();
    System.setProperty("user.home", home);
  }

  static void delete(File f) {
    File[] l = f.listFiles();
    for (int i = 0; l != null && i < l.length; i++) delete(l[i]);
    f.delete();
  }

  static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** File > Settings..., as the user opens it; returns the window shown. */
  Settings open() throws Exception {
    edt(new Runnable() { public void run() {
      JMenu file = romeo.getJMenuBar().getMenu(0);
      for (int i = 0; i < file.getItemCount(); i++) {
        JMenuItem item = file.getItem(i);
        // Matches the English label; menu separators come back as null items, hence the null
        // check.
        if (item != null && item.getText().equals("Settings...")) item.doClick();
      }
    }});
    // Once the click has run, the first showing Settings frame is returned, so earlier windows
    // that were hidden by Cancel or Save are skipped.
    Frame[] f = Frame.getFrames();
    for (int i = 0; i < f.length; i++) {
      if (f[i] instanceof Settings && f[i].isShowing()) return (Settings) f[i];
    }
    throw new AssertionError("no Settings window");
  }

  static AbstractButton button(Container c, String text) {
    // Depth-first search by exact button text; the first match in component order wins, and null
    // means none.
    Component[] l = c.getComponents();
    for (int i = 0; i < l.length; i++) {
      if (l[i] instanceof AbstractButton && text.equals(((AbstractButton) l[i]).getText())) return (AbstractButton) l[i];
      if (l[i] instanceof Container) {
        AbstractButton b = button((Container) l[i], text);
        if (b != null) return b;
      }
    }
    return null;
  }

  /** Shows the field (its tabs), focuses it, puts the text in and releases a key in it, as typing does. */
  static void type(final JTextField f, final String s) throws Exception {
    edt(new Runnable() { public void run() {
      // Selects each enclosing tab from the field up to the root, so the field can be shown and
      // take focus.
      for (Component c = f; c.getParent() != null; c = c.getParent()) {
        if (c.getParent() instanceof javax.swing.JTabbedPane) ((javax.swing.JTabbedPane) c.getParent()).setSelectedComponent(c);
      }
    }});
    edt(new Runnable() { public void run() { SwingUtilities.getWindowAncestor(f).toFront(); f.requestFocus(); }});
    // Waits up to 5 s for the focus, then asserts it.
    for (int i = 0; i < 50 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != f; i++) Thread.sleep(100);
    assertEquals(f, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
    edt(new Runnable() { public void run() {
      // setText replaces the field's content, then a single KEY_RELEASED with the last character
      // triggers key-release listeners; s must not be empty, or charAt(-1) throws.
      f.setText(s);
      f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
                                   KeyEvent.VK_UNDEFINED, s.charAt(s.length() - 1)));
    }});
  }

  static void click(final javax.swing.JList list, final int index) throws Exception {
    edt(new Runnable() { public void run() {
      // The selection is set before the MOUSE_CLICKED event (one click, 2 px inside the cell), so
      // click listeners see it; an index with no cell gives null bounds and a
      // NullPointerException.
      list.setSelectedIndex(index);
      Rectangle r = list.getCellBounds(index, index);
      list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                                        r.x + 2, r.y + 2, 1, false));
    }});
  }

  static String[] items(javax.swing.ListModel m) {
    String[] s = new String[m.getSize()];
    // Each element must be a ListItem; getValue gives its text, e.g. the script path followed by "
    // (DEFAULT)".
    for (int i = 0; i < s.length; i++) s[i] = ((ListItem) m.getElementAt(i)).getValue();
    return s;
  }

  @Test @Order(1)
  void cancelWritesNothingAndTheNextWindowShowsRomeoIni() throws Exception {
    // Raw bytes, so any rewrite of the file, even with equal values, fails the test.
    final byte[] before = Files.readAllBytes(ini.toPath());
    final Settings s = open();
    // the languages are listed sorted, so the bundled Language.index names English on any disk
    assertEquals(" English", s.languageComboBox.getSelectedItem());
    assertEquals(" Italian", s.languageComboBox.getItemAt(1));
    // optionList index 2 shows the page holding the executable fields.
    click(s.optionList, 2);
    type(s.xmameField, xmame2.getPath());
    edt(new Runnable() { public void run() {
      s.addXmameToList.doClick();
      assertEquals(2, s.model.getSize());
      s.showSplashScreen.doClick();
      s.nameField.setText("Jo");
      // aP2 is the choice that order 4 expects to save as data_storing_type 2.
      s.aP2.getRadioButton().doClick();
      button(s.getContentPane(), "Cancel").doClick();
    }});
    // An empty task after the click, so the window's hiding has been processed before it is
    // checked.
    edt(new Runnable() { public void run() {}});
    assertFalse(s.isShowing());
    assertArrayEquals(before, Files.readAllBytes(ini.toPath()));
    Settings next = open();
    assertNotSame(s, next);
    // The new window is built from the unchanged ini, so only the original script is listed,
    // marked as default.
    assertArrayEquals(new String[] {stub + " (DEFAULT)"}, items(next.model));
    assertEquals("", next.nameField.getText());
    assertTrue(next.aP0.getRadioButton().isSelected());
    // Kept for orders 2 and 4, which keep working in this window.
    settings = next;
  }

  @Test @Order(2)
  void addingAPathThatDoesNotExistIsRefused() throws Exception {
    final Settings s = settings;
    final File gone = new File(dir, "xmame-gone");
    // The link makes the typed path exist, so Add becomes enabled; it is deleted before the click,
    // and the add must be refused.
    Files.createSymbolicLink(gone.toPath(), new File(stub).toPath());
    click(s.optionList, 2);
    type(s.xmameField, gone.getPath());
    assertTrue(s.addXmameToList.isEnabled());
    // the path goes away once typed, as it does after a Backspace edit, which is not checked
    gone.delete();
    edt(new Runnable() { public void run() { s.addXmameToList.doClick(); }});
    assertEquals(1, s.model.getSize());
    assertEquals("", s.xmameField.getText());
    assertFalse(s.addXmameToList.isEnabled());
  }

  @Test @Order(3)
  void enterInTheSearchFieldStillSearchesWhileSettingsIsOpen() throws Exception {
    // The main window's search box is located by walking Romeo's components rather than through a
    // field.
    final JTextField editor = (JTextField) searchField(romeo).getEditor().getEditorComponent();
    type(editor, "Ms. Pac-Man");
    edt(new Runnable() { public void run() {
      // Enter must select the game row whose column 2 shows the typed text while Settings stays
      // open.
      editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                                        KeyEvent.VK_ENTER, '\n'));
    }});
    int row = romeo.games.table.getSelectedRow();
    assertTrue(row >= 0);
    assertEquals("Ms. Pac-Man", romeo.games.table.getValueAt(row, 2));
  }

  static JComboBox searchField(Container c) {
    // Returns the first JComboBox, depth-first, whose class simple name is MemComboBox, or null.
    Component[] l = c.getComponents();
    for (int i = 0; i < l.length; i++) {
      if (l[i] instanceof JComboBox && l[i].getClass().getSimpleName().equals("MemComboBox")) return (JComboBox) l[i];
      if (l[i] instanceof Container) {
        JComboBox b = searchField((Container) l[i]);
        if (b != null) return b;
      }
    }
    return null;
  }

  @Test @Order(4)
  void saveWritesWhatThePagesHoldAndRefillsTheExecutableCombo() throws Exception {
    final Settings s = settings;
    final File roms2 = new File(dir, "roms2");
    roms2.mkdirs();
    click(s.optionList, 2);
    type(s.xmameField, xmame2.getPath());
    edt(new Runnable() { public void run() { s.addXmameToList.doClick(); }});
    // Selecting xmame2 at index 1 and making it default moves the " (DEFAULT)" suffix onto it.
    click(s.xmameExecList, 1);
    edt(new Runnable() { public void run() { s.setXmameAsDefault.doClick(); }});
    assertArrayEquals(new String[] {stub, xmame2.getPath() + " (DEFAULT)"}, items(s.model));
    type(s.romField, roms2.getPath() + File.separator);
    edt(new Runnable() { public void run() {
      s.addRomDirToList.doClick();
      // Set directly, with no key event; Save is expected to store it as xmame.snap_dir.
      s.snapField.setText(roms2.getPath() + File.separator);
      s.aP2.getRadioButton().doClick();
      s.mysqlUser.setText("root");
      s.mysqlPasswd.setText("pw");
      s.mysqlHostname.setText("127.0.0.1");
      s.nameField.setText("Jo");
      s.mailField.setText("jo@127.0.0.1");
      s.smtpField.setText("127.0.0.1");
      s.browserField.setText("/bin/true");
      s.downRomsField.setText("ftp://127.0.0.1/roms");
      // Index 1 is the image type whose server ends up in xmame.flyer_server, according to the
      // last ini check below.
      s.imageType.setSelectedIndex(1);
    }});
    // Enter stores what is typed in the servers box for the image type shown
    click(s.optionList, 4);
    final JTextField editor = (JTextField) s.server.getEditor().getEditorComponent();
    edt(new Runnable() { public void run() {
      editor.setText("ftp://127.0.0.1/flyers");
      editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                                        KeyEvent.VK_ENTER, '\n'));
      // Save runs in the same task right after Enter, so the stored server is already in place.
      button(s.getContentPane(), "Save").doClick();
    }});
    edt(new Runnable() { public void run() {}});
    assertFalse(s.isShowing());
    Config c = new Config(ini);
    // Lists are saved joined with ';', with their counts beside them and the default as a 0-based
    // index.
    assertEquals(stub + ";" + xmame2.getPath(), c.get("xmame.executable_file"));
    assertEquals(2, c.getInt("xmame.number_of_executable_files"));
    assertEquals(1, c.getInt("xmame.default_executable_file"));
    assertEquals(roms.getPath() + File.separator + ";" + roms2.getPath() + File.separator, c.get("xmame.rom_dir"));
    assertEquals(2, c.getInt("xmame.number_of_rom_dirs"));
    assertEquals(roms2.getPath() + File.separator, c.get("xmame.snap_dir"));
    assertEquals(2, c.getInt("data_storing_type"));
    assertEquals("root", c.get("mysql.user"));
    assertEquals("pw", c.get("mysql.passwd"));
    assertEquals("127.0.0.1", c.get("mysql.hostname"));
    assertEquals("Jo", c.get("User.name"));
    assertEquals("jo@127.0.0.1", c.get("User.mail"));
    assertEquals("127.0.0.1", c.get("User.smtp"));
    assertEquals("/bin/true", c.get("User.browser"));
    assertEquals("ftp://127.0.0.1/roms", c.get("xmame.rom_server"));
    assertEquals("ftp://127.0.0.1/flyers", c.get("xmame.flyer_server"));
    // the main window's executables: refilled, the new default shown
    JComboBox combo = romeo.games.xmameComboBox;
    assertEquals(2, combo.getItemCount());
    assertEquals(stub, combo.getItemAt(0));
    assertEquals(xmame2.getPath(), combo.getSelectedItem());
  }

  @Test @Order(5)
  void aSavedLanguageIsTheNextWindowsLanguage() throws Exception {
    final Settings s = open();
    edt(new Runnable() { public void run() {
      for (int i = 0; i < s.languageComboBox.getItemCount(); i++) {
        // Matched on the trimmed label because entries carry a leading space.
        if (s.languageComboBox.getItemAt(i).toString().trim().equals("Italian")) s.languageComboBox.setSelectedIndex(i);
      }
      button(s.getContentPane(), "Save").doClick();
    }});
    edt(new Runnable() { public void run() {}});
    assertEquals("Italian", new Config(ini).get("Language"));
    Settings next = open();
    // The expected title comes from the Italian language file under the home folder, and the Save
    // button must now read "Salva".
    String title = new Config(new File(dir, ".romeo4xmame/Languages/Italian.ini")).get("Settings.Title");
    assertEquals(title, next.getTitle());
    assertTrue(button(next.getContentPane(), "Salva") != null);
  }

  /** Presses b; in the file chooser it opens, picks f and approves. Tells whether the chooser offered files. */
  static boolean choose(final javax.swing.JFileChooser fc, final AbstractButton b, final File f) throws Exception {
    // invokeLater returns at once, leaving this thread free to wait up to 5 s for the chooser and
    // approve it even if the click does not return until the chooser closes.
    SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); }});
    for (int i = 0; i < 50 && !fc.isShowing(); i++) Thread.sleep(100);
    assertTrue(fc.isShowing());
    // A one-element array lets the Runnable hand the flag back, since it can only capture final
    // locals.
    final boolean[] files = new boolean[1];
    edt(new Runnable() { public void run() {
      // Read before a file is set, so it reflects how the button configured the chooser.
      files[0] = fc.isFileSelectionEnabled();
      fc.setSelectedFile(f);
      fc.approveSelection();
    }});
    edt(new Runnable() { public void run() {}});
    return files[0];
  }

  @Test @Order(6)
  void theExecutableChooserOffersFilesAfterADirectoryWasChosen() throws Exception {
    final Settings s = open();
    click(s.optionList, 2);
    // Choosing a directory for snapshots first; the same chooser must then still offer files for
    // the executable.
    choose(s.filechooser, s.snapButton, roms);
    assertEquals(roms.getPath() + File.separator, s.snapField.getText());
    // the chooser button beside the executable's path field
    assertTrue(choose(s.filechooser, (AbstractButton) s.xmameField.getParent().getComponent(2), xmame2));
    assertEquals(xmame2.getPath(), s.xmameField.getText());
    cancel(s);
  }

  /** Cancel, in the window's own language. */
  static void cancel(final Settings s) throws Exception {
    // The label comes from s.utils under Settings.Cancel, so this works after Italian is saved at
    // order 5.
    edt(new Runnable() { public void run() { button(s.getContentPane(), s.utils.getString("Settings.Cancel")).doClick(); }});
    edt(new Runnable() { public void run() {}});
  }

  @Test @Order(7)
  void aClickInTheEmptyExecutableListOfAFirstRunEnablesNothing() throws Exception {
    // The file is written back in finally, so later tests see the saved state again.
    final byte[] saved = Files.readAllBytes(ini.toPath());
    // a first run lists no executable
    Config c = new Config(ini);
    // An empty list: no paths, a count of 0 and no default (-1).
    c.add("xmame.executable_file", "");
    c.add("xmame.number_of_executable_files", 0);
    c.add("xmame.default_executable_file", -1);
    c.save();
    try {
      final Settings s = open();
      click(s.optionList, 2);
      edt(new Runnable() { public void run() {
        // A click at (5, 5) in the empty list hits no cell; Remove and Set as default must stay
        // disabled.
        s.xmameExecList.dispatchEvent(new MouseEvent(s.xmameExecList, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                                                     5, 5, 1, false));
      }});
      assertFalse(s.removeXmameFromList.isEnabled());
      assertFalse(s.setXmameAsDefault.isEnabled());
      cancel(s);
    }
    finally {
      Files.write(ini.toPath(), saved);
    }
  }

  @Test @Order(8)
  void removeFromTheServersMenuWithTypedTextNotStoredKeepsTheFourEntries() throws Exception {
    final Settings s = open();
    click(s.optionList, 4);
    final JTextField editor = (JTextField) s.server.getEditor().getEditorComponent();
    final Object[] before = new Object[s.server.getItemCount()];
    // The box's entries before the Remove, to compare afterwards.
    for (int i = 0; i < before.length; i++) before[i] = s.server.getItemAt(i);
    // text typed and left without Enter is shown but selects no entry
    type(editor, "ftp://127.0.0.1/marquees");
    // Typing in another field moves the focus away, leaving the server text unconfirmed, and no
    // entry is selected.
    type(s.downSampleField, "ftp://127.0.0.1/samples");
    assertEquals(-1, s.server.getSelectedIndex());
    // Remove from the menu that a right click on the box opens
    edt(new Runnable() { public void run() {
      // A MOUSE_RELEASED with the popup flag and BUTTON3 opens the box's menu; its popup is the
      // first element of the MenuSelectionManager's selected path.
      editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                                          5, 5, 1, true, MouseEvent.BUTTON3));
      Container menu = (Container) MenuSelectionManager.defaultManager().getSelectedPath()[0].getComponent();
      button(menu, "Remove").doClick();
    }});
    Object[] after = new Object[s.server.getItemCount()];
    for (int i = 0; i < after.length; i++) after[i] = s.server.getItemAt(i);
    // With no entry selected, Remove must leave every entry in place.
    assertArrayEquals(before, after);
    cancel(s);
  }

  @Test @Order(9)
  void aStoredLanguageOrSkinPastTheListedFilesStillOpensTheWindow() throws Exception {
    final byte[] saved = Files.readAllBytes(ini.toPath());
    // saved with a fourth language file and a third skin, both deleted since
    Config c = new Config(ini);
    // Indices past the listed files; the window must fall back to English and skin 0.
    c.add("Language.index", 3);
    c.add("Skin.index", 2);
    c.save();
    try {
      final Settings s = open();
      assertEquals(" English", s.languageComboBox.getSelectedItem());
      assertEquals(0, s.skinBox.getSelectedIndex());
      cancel(s);
    }
    finally {
      Files.write(ini.toPath(), saved);
    }
  }
}
