/*
 * Starts one Romeo on the stub xmame, with its home redirected to a fresh romeo-info folder, and
 * checks the Info tab: the palette position, the history, image, detailed-info and web-page
 * buttons, and the grey tree icon. start writes Romeo.ini with a saved palette position and, for
 * each picture kind, a local folder and a server address. Each test sets the current game by
 * writing the Games fields directly through select, then presses one of the Info buttons b1 to b4
 * and looks for the internal frame it opens by title. Buttons that open modal windows are clicked
 * later with click, so the test thread can go on to find the dialog.
 */
package com.aldafen.romeo.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.main.tree.GraydIcon;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/** The Info tab's palette, in Romeo started on the xmame stand-in. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class InfoTest {
  /**
   * The user.home that start found, restored by stop.
   */
  String home;
  File dir, data;
  Romeo romeo;
  Info info;

  @BeforeAll
  void start() throws Exception {
    // user.home is changed before Utils and Romeo are created, so Romeo.ini and .romeo4xmame end
    // up under dir.
    home = System.getProperty("user.home");
    dir = new File(home, "romeo-info");
    RomeoTest.delete(dir);
    System.setProperty("user.home", dir.getPath());
    data = new File(dir, "data");
    data.mkdirs();
    new Utils();
    Config ini = ini();
    ini.add("Show_splashscreen", false);
    ini.add("xmame.executable_file", new File(System.getProperty("basedir", "."), "stubs/xmame/xmame").getAbsolutePath());
    ini.add("xmame.number_of_executable_files", 1);
    ini.add("xmame.default_executable_file", 0);
    // The palette is expected to open at this saved position; paletteStandsWhereTheLastRunLeftIt
    // checks it.
    ini.add("Palette.LOCATION_X", 50);
    ini.add("Palette.LOCATION_Y", 60);
    String[] kinds = {"snap", "flyer", "marquee", "cabinet"};
    for (int i = 0; i < kinds.length; i++) {
      new File(data, kinds[i]).mkdirs();
      // Each picture folder is stored with a trailing separator.
      ini.add("xmame." + kinds[i] + "_dir", new File(data, kinds[i]).getPath() + File.separator);
      ini.add("xmame." + kinds[i] + "_server", "http://127.0.0.1/" + kinds[i] + "/$.png");
    }
    // Replaces the flyer server set in the loop with one ending in .jpg, so flyers are looked up
    // as JPEG while the other kinds stay PNG.
    ini.add("xmame.flyer_server", "http://127.0.0.1/flyer/$.jpg");
    ini.save();
    romeo = new Romeo();
    info = romeo.info;
  }

  @AfterAll
  void stop() {
    Romeo.getFrame().dispose();
    System.setProperty("user.home", home);
  }

  Config ini() {
    return new Config(new File(dir, ".romeo4xmame/Romeo.ini"));
  }

  void select(final String game, final String cloneOf, final String driver) throws Exception {
    RomeoTest.edt(new Runnable() { public void run() {
      // Writes the three fields highlightRow would set, without needing the game list loaded.
      romeo.games.gameName = game;
      romeo.games.cloneOf = cloneOf;
      romeo.games.driver = driver;
    }});
  }

  /**
   * Waits for the click to finish, for buttons whose result the test checks right away.
   */
  static void press(final AbstractButton b) throws Exception {
    RomeoTest.edt(new Runnable() { public void run() { b.doClick(); }});
  }

  /** Clicks later, for a button that opens a modal window. */
  static void click(final AbstractButton b) {
    // Returns before the click runs. A modal window opened by the click would otherwise keep the
    // waiting test from ever reaching the dialog.
    SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); }});
  }


  /**
   * Returns the first desktop frame whose title matches exactly, or null if none does.
   */
  JInternalFrame frameNow(String title) {
    JInternalFrame[] f = info.desktop.getAllFrames();
    for (int j = 0; j < f.length; j++) if (f[j].getTitle().equals(title)) return f[j];
    return null;
  }

  /**
   * Polls up to 100 times at 100 ms for a showing dialog that contains a component of the given
   * class anywhere inside it, and returns null after about 10 seconds.
   */
  static JDialog dialog(Class with) throws Exception {
    for (int i = 0; i < 100; i++) {
      Window[] w = Window.getWindows();
      for (int j = 0; j < w.length; j++) {
        if (w[j] instanceof JDialog && w[j].isShowing() && !find((Container) w[j], with).isEmpty()) return (JDialog) w[j];
      }
      Thread.sleep(100);
    }
    return null;
  }

  /**
   * Searches depth first through every nested container, so a component inside a nested panel is
   * found as well.
   */
  static List find(Container c, Class type) {
    List found = new ArrayList();
    Component[] cs = c.getComponents();
    for (int i = 0; i < cs.length; i++) {
      if (type.isInstance(cs[i])) found.add(cs[i]);
      if (cs[i] instanceof Container) found.addAll(find((Container) cs[i], type));
    }
    return found;
  }

  static void image(File f, String format) throws IOException {
    // Writes a blank 40 by 30 image in the given format; only the file's existence and format
    // matter to the tests.
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), format, f);
  }

  @Test
  void paletteStandsWhereTheLastRunLeftIt() {
    assertEquals(new Point(50, 60), info.palette.getLocation());
    // The window watcher must sit on the Info desktop itself.
    assertTrue(info.wm.getWindowWatcher().getParent() == info.desktop);
  }

  @Test
  void historyIsReadFromTheChosenFileForAGameAndForACloneThroughItsParent() throws Exception {
    File dat = new File(data, "history.dat");
    GamesTest.write(dat, "$info=dkong3,\n$bio\nDonkey Kong 3 text\n$end\n"
             + "$info=dkong,dkongjp,\n$bio\nDonkey Kong text\n$end\n"
             + "$info=puckman,pacman,\n$bio\nPuck Man text\n$end\n");
    // The history file chooser is opened by the first button in the panel that holds historyField.
    JButton open = (JButton) find(info.historyField.getParent(), JButton.class).get(0);
    click(open);
    final JFileChooser chooser = (JFileChooser) find(dialog(JFileChooser.class), JFileChooser.class).get(0);
    final File chosen = dat;
    RomeoTest.edt(new Runnable() { public void run() {
      chooser.setSelectedFile(chosen);
      chooser.approveSelection();
    }});
    // The chosen path is saved after the modal chooser closes, so the test polls Romeo.ini for up
    // to about 5 seconds.
    for (int i = 0; i < 50 && !dat.getPath().equals(ini().get("xmame.history.dat_path")); i++) Thread.sleep(100);
    assertEquals(dat.getPath(), ini().get("xmame.history.dat_path"));
    assertEquals(dat.getPath(), info.historyField.getText());

    assertEquals("\nDonkey Kong text\n\n", history("dkong", "-"));
    // pacman, a clone of puckman, gets the bio of the entry that lists puckman and pacman.
    assertEquals("\nPuck Man text\n\n", history("pacman", "puckman"));
    // A game with no entry gets the not-found text.
    assertEquals("\nNo information found!", history("kinst", "-"));
  }

  String history(String game, String cloneOf) throws Exception {
    select(game, cloneOf, game);
    press(info.b3);
    final JInternalFrame f = frameNow("History: " + game);
    final String[] text = new String[1];
    // The history loads after the frame opens, so the text is polled for up to 50 times, 100 ms
    // apart, until it is non-empty.
    for (int i = 0; i < 50 && (text[0] == null || text[0].equals("")); i++) {
      Thread.sleep(100);
      RomeoTest.edt(new Runnable() { public void run() {
        text[0] = ((Info.HistoryScroller) f.getContentPane()).history.getText();
      }});
    }
    // Closing the frame lets a later call find a fresh frame under the same title.
    f.dispose();
    return text[0];
  }

  @Test
  void imagesShowEachTickedKindFallingBackToTheParentsPicture() throws Exception {
    image(new File(data, "snap/puckman.png"), "png");
    image(new File(data, "snap/pacman.jpg"), "jpg");
    image(new File(data, "flyer/pacman.jpg"), "jpg");
    image(new File(data, "marquee/puckman.png"), "png");
    image(new File(data, "cabinet/puckman.png"), "png");
    // pacman's parent is puckman; each kind is expected to show the clone's picture when it exists
    // and the parent's otherwise.
    select("pacman", "puckman", "pacman");
    info.cabinetBox.setSelected(false);
    press(info.b1);
    // The snap server ends in .png and pacman has only a .jpg snapshot, so the frame shown is
    // puckman's.
    assertNotNull(frameNow("Snapshot:  puckman"));
    assertNotNull(frameNow("Flyer:  pacman"));
    assertNotNull(frameNow("Marquee:  puckman"));
    // With cabinetBox cleared, no cabinet frame opens, even though puckman has a cabinet picture.
    assertNull(frameNow("Cabinet:  puckman"));
    info.cabinetBox.setSelected(true);

    Config ini = ini();
    // An empty cabinet server address makes b1 open a modal message instead, so it is clicked
    // later and the dialog is looked up.
    ini.add("xmame.cabinet_server", "");
    ini.save();
    click(info.b1);
    JDialog d = dialog(JOptionPane.class);
    JOptionPane pane = (JOptionPane) find(d, JOptionPane.class).get(0);
    assertEquals("Romeo is not configured: set the paths in Settings.", pane.getMessage());
    d.dispose();
  }

  @Test
  void detailedInfoShowsTheCpusSoundsDriverAndColoursXmameLists() throws Exception {
    select("galaga", "-", "galaga");
    press(info.b4);
    JInternalFrame f = frameNow("Info: galaga");
    List fields = find(f.getContentPane(), JTextField.class);
    // The 13 text fields are compared in the order find returns them, which follows the order of
    // the components in the frame.
    String[] expected = {"Z80", "Z80", "Z80", "", "", "", "", "", "Namco", "Samples", "", "", ""};
    assertEquals(expected.length, fields.size());
    for (int i = 0; i < expected.length; i++) assertEquals(expected[i], ((JTextField) fields.get(i)).getText());
    JLabel extra = null;
    List labels = find(f.getContentPane(), JLabel.class);
    for (int i = 0; i < labels.size(); i++) {
      if (((JLabel) labels.get(i)).getText().startsWith("Driver")) extra = (JLabel) labels.get(i);
    }
    assertEquals("Driver: galaga, Colors: 576", extra.getText());
    Point bottom = SwingUtilities.convertPoint(extra, 0, extra.getHeight(), f.getContentPane());
    // The bottom of the driver label, converted to content-pane coordinates, must fall inside the
    // pane, so the line is fully visible.
    assertTrue(bottom.y <= f.getContentPane().getHeight(), "the driver line is cut off at " + bottom.y + " of " + f.getContentPane().getHeight());
    f.dispose();
  }

  @Test
  void webPageOpensInTheTabsOwnPaneOrInTheBrowserSetInSettings() throws Exception {
    final List asked = new ArrayList();
    // A local server on a free port becomes the JVM's HTTP proxy, so the tab's request for the
    // game page reaches it.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", new HttpHandler() {
      public void handle(HttpExchange ex) throws IOException {
        asked.add(ex.getRequestURI().toString());
        byte[] page = "<html><body>Galaga page</body></html>".getBytes();
        ex.getResponseHeaders().set("Content-Type", "text/html");
        ex.sendResponseHeaders(200, page.length);
        OutputStream out = ex.getResponseBody();
        out.write(page);
        out.close();
      }
    });
    server.start();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    try {
      select("galaga", "-", "galaga");
      press(info.b2);
      JInternalFrame f = frameNow("Mame Explorer - galaga");
      JEditorPane page = (JEditorPane) find(f.getContentPane(), JEditorPane.class).get(0);
      for (int i = 0; i < 50 && !page.getText().contains("Galaga page"); i++) Thread.sleep(100);
      assertTrue(page.getText().contains("Galaga page"));
      // The first request the server saw must be the full address of the galaga page.
      assertEquals("http://caesar.logiqx.com/html/emus/multi/mame/galaga.shtml", asked.get(0));
      f.dispose();
    } finally {
      // The proxy settings and the server are removed even if the checks fail, so later tests
      // connect directly.
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
      server.stop(0);
    }

    File browser = new File(data, "browser");
    File opened = new File(data, "opened");
    // The browser script writes its arguments to a file, and the test waits up to about 10 seconds
    // for that file to appear.
    GamesTest.write(browser, "#!/bin/sh\necho \"$@\" > " + opened.getPath() + "\n");
    browser.setExecutable(true);
    Config ini = ini();
    ini.add("User.browser", browser.getPath());
    ini.save();
    press(info.b2);
    for (int i = 0; i < 100 && !opened.exists(); i++) Thread.sleep(100);
    assertEquals("http://caesar.logiqx.com/html/emus/multi/mame/galaga.shtml",
                 new String(Files.readAllBytes(opened.toPath())).trim());
    // With a browser set, the page opens outside Romeo, and no Mame Explorer frame is created.
    assertNull(frameNow("Mame Explorer - galaga"));
  }

  @Test
  void greyIconIsDrawnWhereItIsFirstPainted() throws Exception {
    BufferedImage red = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
    Graphics g = red.getGraphics();
    g.setColor(Color.red);
    g.fillRect(0, 0, 16, 16);
    final GraydIcon icon = new GraydIcon(new ImageIcon(red));
    final BufferedImage row = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
    RomeoTest.edt(new Runnable() { public void run() { icon.paintIcon(info, row.getGraphics(), 20, 20); }});
    // Point (28,28) lies inside the 16-pixel square painted from (20,20), so the pixel shows the
    // icon was drawn at the origin it was given.
    assertEquals(new Color(85, 85, 85).getRGB(), row.getRGB(28, 28));
  }
}
