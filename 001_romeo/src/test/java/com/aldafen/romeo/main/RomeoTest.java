/*
 * Builds one Romeo in an emptied romeo-start home folder and checks the main window: menus and
 * tabs, search completion, help IDs, the credits thread, a theme, the View toggles, the About box
 * and exit. The tests run in @Order on the shared instance and ini file, so state carries over:
 * pacman, added to the search history at order 2, is read back at order 6. Order 6 also starts a
 * second Romeo to check what exit saved, and order 7 starts one without docs/Help.jar. The static
 * delete and edt helpers are also used by OptionsTest.
 */
package com.aldafen.romeo.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.themes.AquaTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.File;
import java.security.Permission;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

/** Starts Romeo as its start command does, into an empty home folder. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RomeoTest {
  String home;
  File dir;
  Romeo romeo;

  @BeforeAll
  void start() {
    home = System.getProperty("user.home");
    dir = new File(home, "romeo-start");
    delete(dir);
    dir.mkdirs();
    // Set before new Romeo(), so Romeo.ini and the Languages folder are created under dir, where
    // ini() and the license check read them.
    System.setProperty("user.home", dir.getPath());
    romeo = new Romeo();
  }

  @AfterAll
  void restore() {
    System.setProperty("user.home", home);
  }

  static void delete(File f) {
    // Depth-first: children go before their folder, since File.delete fails on a non-empty
    // directory; listFiles is null for plain or missing files, which ends the recursion, and
    // failed deletes are ignored.
    File[] l = f.listFiles();
    for (int i = 0; l != null && i < l.length; i++) delete(l[i]);
    f.delete();
  }

  Config ini() {
    return new Config(new File(dir, ".romeo4xmame/Romeo.ini"));
  }

  static void edt(Runnable r) throws Exception {
    // Blocks until r has run on the event thread; an exception inside r comes back wrapped in
    // InvocationTargetException, and calling this from the event thread itself throws.
    SwingUtilities.invokeAndWait(r);
  }

  @Test @Order(1)
  void startBuildsTheMainWindow() {
    assertTrue(Romeo.getFrame().isShowing());
    assertEquals("Romeo - xmame frontend", Romeo.getFrame().getTitle());
    JMenuBar mb = romeo.getJMenuBar();
    // Expected menu titles in menu-bar order; the count is checked first so a missing or extra
    // menu fails cleanly.
    String[] menus = {"File", "View", "Look & Feel", "Themes", "Internet", "Links", "Help"};
    assertEquals(menus.length, mb.getMenuCount());
    for (int i = 0; i < menus.length; i++) assertEquals(menus[i], mb.getMenu(i).getText());
    JTabbedPane tabs = romeo.getTabbedPane();
    assertEquals(3, tabs.getTabCount());
    assertEquals("Games", tabs.getTitleAt(0));
    assertEquals("Info", tabs.getTitleAt(1));
    assertEquals("Options", tabs.getTitleAt(2));
    assertTrue(romeo.getToolBar().isShowing());
    assertTrue(romeo.getToolBar2().isShowing());
    assertTrue(romeo.statusField2.isShowing());
  }

  @Test @Order(2)
  void typingReachesTheSearchFieldAndCompletesFromTheHistory() throws Exception {
    final JTextField editor = (JTextField) romeo.searchField.getEditor().getEditorComponent();
    edt(new Runnable() { public void run() {
      // Puts pacman in the history that typing completes from, then empties the editor and asks
      // for focus.
      romeo.searchField.add("pacman");
      editor.setText("");
      editor.requestFocusInWindow();
    }});
    // Waits up to 5 s for focus without asserting it; a focus failure shows up as a text mismatch
    // below.
    for (int i = 0; i < 50 && romeo.dfocus.getFocusOwner() != editor; i++) Thread.sleep(100);
    // "zx" matches no history entry and stays as typed; "pa" completes to pacman with the untyped
    // tail "cman" selected, so the next typed character replaces it.
    type(editor, "zx");
    assertEquals("zx", editor.getText());
    edt(new Runnable() { public void run() { editor.setText(""); }});
    type(editor, "pa");
    assertEquals("pacman", editor.getText());
    assertEquals("cman", editor.getSelectedText());
  }

  static void type(final JTextField f, final String s) throws Exception {
    edt(new Runnable() { public void run() {
      for (int i = 0; i < s.length(); i++) {
        // One KEY_TYPED event per character, dispatched straight to the field on the event thread
        // rather than routed through the focus manager.
        f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                                     KeyEvent.VK_UNDEFINED, s.charAt(i)));
      }
    }});
  }

  @Test @Order(2)
  void whatsThisOnAToolbarButtonOpensItsOwnTopic() {
    java.awt.Component[] c = romeo.getToolBar().getComponents();
    for (int i = 0; i < c.length; i++) {
      // Components without a button action are skipped; the help ID is then checked by action
      // class.
      javax.swing.Action a = c[i] instanceof javax.swing.AbstractButton ? ((javax.swing.AbstractButton) c[i]).getAction() : null;
      if (a instanceof Romeo.SrcAction) assertEquals("Src", javax.help.CSH.getHelpIDString(c[i]));
      if (a instanceof Romeo.ExitAction) assertEquals("Exiting", javax.help.CSH.getHelpIDString(c[i]));
    }
  }

  @Test @Order(2)
  void aStoppedCreditsScrollEnds() throws Exception {
    ScrollText credits = new ScrollText();
    credits.start();
    Thread first = credits.runner;
    credits.stop();
    // join only waits 2 s and returns quietly on timeout, so isAlive is the actual check.
    first.join(2000);
    assertFalse(first.isAlive());
  }

  @Test @Order(3)
  void themesMenuRecoloursTheWindow() throws Exception {
    // Menu 3 is Themes; its item 1 is expected to install AquaTheme and its primary control
    // colour.
    edt(new Runnable() { public void run() { romeo.getJMenuBar().getMenu(3).getItem(1).doClick(); }});
    assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof AquaTheme);
    assertEquals(new Color(159, 235, 235), MetalLookAndFeel.getPrimaryControl());
  }

  @Test @Order(4)
  void viewMenuShowsAndHidesAndKeepsTheChoice() throws Exception {
    JMenu view = romeo.getJMenuBar().getMenu(1);
    // Item 0 of the View menu is a submenu whose first item toggles the toolbar; keys lists the
    // ini key for each item in the same order.
    final JMenuItem[] items = {((JMenu) view.getItem(0)).getItem(0), view.getItem(1), view.getItem(2)};
    String[] keys = {"View.toolbar1", "View.messageArea", "View.statusbar"};
    // Another Config writes the row height before the toggles; the final assertion checks the
    // value survives every View change.
    Config other = ini();   // written meanwhile, as the Games tab's row height slider does
    other.add("Table.row_height", 33);
    other.save();
    // Pass k = 0 hides all three and expects false in the ini after each click; pass k = 1 shows
    // them again and expects true.
    for (int k = 0; k < 2; k++) {
      for (int i = 0; i < items.length; i++) {
        final JMenuItem item = items[i];
        edt(new Runnable() { public void run() { item.doClick(); }});
        assertEquals(k == 1, ini().getBoolean(keys[i]), keys[i]);
      }
      Thread.sleep(300);   // painted, then laid out again (the divider goes down while the area is hidden)
      // Layout is redone and then an empty task is waited on, so visibility and height are checked
      // after the layout has settled.
      edt(new Runnable() { public void run() { romeo.games.vertSplitPane.revalidate(); }});
      edt(new Runnable() { public void run() {} });
      assertEquals(k == 1, romeo.getToolBar().isShowing());
      // The height is checked too, because the panel can count as showing while the split pane
      // gives it no height.
      assertEquals(k == 1, romeo.games.messageAreaPanel.isShowing() && romeo.games.messageAreaPanel.getHeight() > 0);
      assertEquals(k == 1, romeo.statusField2.isShowing());
    }
    assertEquals(33, ini().getInt("Table.row_height"));
  }

  @Test @Order(5)
  void aboutBoxShowsItsPagesAndTheLicense() throws Exception {
    // Menu 6 is Help; item 9 is expected to open the About box.
    edt(new Runnable() { public void run() { romeo.getJMenuBar().getMenu(6).getItem(9).doClick(); }});
    assertTrue(romeo.aboutBox.isShowing());
    // The About box's first content component is an AboutPanel; its tab 3 holds a scroll pane
    // whose view is the license text area.
    JTabbedPane tabs = (JTabbedPane) ((Romeo.AboutPanel) romeo.aboutBox.getContentPane().getComponent(0)).aboutTabbedPane;
    assertEquals(4, tabs.getTabCount());
    JTextArea license = (JTextArea) ((javax.swing.JScrollPane) ((java.awt.Container) tabs.getComponentAt(3))
        .getComponent(0)).getViewport().getView();
    assertTrue(license.getText().length() > 0);
    // Compared, trimmed, with the LICENSE copy under the home folder's Languages folder.
    assertEquals(new String(java.nio.file.Files.readAllBytes(new File(dir, ".romeo4xmame/Languages/LICENSE").toPath())).trim(),
                 license.getText().trim());
    // OkAction is invoked directly with a null event; it must hide the About box.
    edt(new Runnable() { public void run() { new Romeo.OkAction(romeo, romeo.aboutBox).actionPerformed(null); }});
    assertFalse(romeo.aboutBox.isShowing());
  }

  @Test @Order(6)
  void exitSavesTheWindowAndSearchesForTheNextStart() throws Exception {
    edt(new Runnable() { public void run() {
      Romeo.getFrame().setBounds(30, 40, 700, 500);
      romeo.searchField.add("galaga");
    }});
    // checkPermission allows everything so the test keeps running, while checkExit throws, so
    // System.exit surfaces as a SecurityException instead of ending the JVM.
    SecurityManager noExit = new SecurityManager() {
      public void checkPermission(Permission p) {}
      public void checkExit(int status) { throw new SecurityException("exit " + status); }
    };
    System.setSecurityManager(noExit);
    try {
      // File menu item 5 is expected to be Exit; its first listener is called directly, on the
      // test thread.
      final JMenuItem exit = romeo.getJMenuBar().getMenu(0).getItem(5);
      assertThrows(SecurityException.class, new org.junit.jupiter.api.function.Executable() {
        public void execute() { exit.getActionListeners()[0].actionPerformed(null); }
      });
    } finally {
      // Cleared in finally, so no later code runs under it even if the assertion fails.
      System.setSecurityManager(null);
    }
    String title = Romeo.getFrame().getTitle();
    Romeo.getFrame().dispose();
    // Position keys are prefixed with the frame title, e.g. "Romeo - xmame frontend.LOCATION_X".
    assertEquals(30, ini().getInt(title + ".LOCATION_X"));
    assertEquals(40, ini().getInt(title + ".LOCATION_Y"));
    // A second Romeo must restore the 700 × 500 size and the history newest first: galaga from
    // this test, then pacman from order 2.
    Romeo next = new Romeo();
    assertEquals(new Dimension(700, 500), Romeo.getFrame().getSize());
    assertEquals("galaga", next.searchField.getItemAt(0));
    assertEquals("pacman", next.searchField.getItemAt(1));
    Romeo.getFrame().dispose();
  }

  @Test @Order(7)
  void startsWithoutTheHelpSet() throws Exception {
    File help = new File("docs/Help.jar"), away = new File("docs/Help.jar.away");
    // Asserted before the try, so the finally only renames back a file this test actually moved.
    assertTrue(help.renameTo(away));
    java.net.URLConnection any = away.toURI().toURL().openConnection();
    // setDefaultUseCaches changes the default for every URLConnection; any instance can set it,
    // and the finally sets it back to true.
    any.setDefaultUseCaches(false);   // the help set is read again, not from the jar cache
    try {
      new Romeo();
      assertTrue(Romeo.getFrame().isShowing());
      Romeo.getFrame().dispose();
    } finally {
      any.setDefaultUseCaches(true);
      away.renameTo(help);
    }
  }
}
