/*
 * Tests Utils.goToUrl with user.home pointed at a fresh folder. One test points User.browser at a
 * shell script and checks the address the script receives. The other two leave it empty and drive
 * the built-in Hyperlink window with events dispatched on the event thread, serving pages from
 * Web's map. The helpers at the end poll until a window shows, a text appears with loading
 * stopped, or a clock thread ends.
 */
package com.aldafen.romeo.internet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Utils.goToUrl runs the browser command of the settings, else the built-in browser. */
class BrowserTest {
  String home;
  File dir;
  Config ini;

  @BeforeEach
  void start() {
    // The real home is kept so that stop can restore it after each test.
    home = System.getProperty("user.home");
    dir = new File(home, "browser");
    delete(dir);
    dir.mkdirs();
    System.setProperty("user.home", dir.getPath());
    // Constructing Utils here fills the new home, so the Romeo.ini that ini opens already exists.
    new Utils();
    ini = new Config(new File(dir, ".romeo4xmame/Romeo.ini"));
  }

  @AfterEach
  void stop() throws Exception {
    System.setProperty("user.home", home);
    final Window[] w = Window.getWindows();
    Web.edt(new Runnable() { public void run() {
      for (int i = 0; i < w.length; i++) if (w[i] instanceof Hyperlink) w[i].dispose();
    }});
  }

  @Test
  void goToUrlRunsTheBrowserCommandWithTheAddress() throws Exception {
    File log = new File(dir, "browser.log");
    log.delete();
    File script = new File(dir, "browser.sh");
    // The script appends all its arguments, separated by spaces and ended by a newline, to the
    // log, so an exact match means one run with the address as its only argument.
    Files.write(script.toPath(), ("#!/bin/sh\necho \"$@\" >> " + log.getPath() + "\n").getBytes());
    script.setExecutable(true);
    ini.add("User.browser", script.getPath());
    ini.save();
    new Utils().goToUrl("http://romeo.example/");
    assertEquals("http://romeo.example/\n", new String(Files.readAllBytes(log.toPath())));
  }

  @Test
  void builtInBrowserLoadsAnAddressALinkAndKeepsItsHistory() throws Exception {
    // An empty command selects the built-in browser.
    ini.add("User.browser", "");
    ini.save();
    Web web = new Web();
    try {
      web.pages.put("http://romeo.example/", "<html><body>first page <a href=\"http://romeo.example/two.html\">two</a></body></html>".getBytes());
      web.pages.put("http://romeo.example/two.html", "<html><body>second page</body></html>".getBytes());
      web.pages.put("http://www.mame.net/", "<html><body>typed page</body></html>".getBytes());
      // This address is listed in holds and is expected to show only after gate.countDown below,
      // which gives the test time to see the clock turning.
      web.holds.put("http://www.mame.net/", new Integer(0));

      new Utils().goToUrl("http://romeo.example/");
      final Hyperlink browser = showing();
      shows(browser, "first page");

      // a mouse passing over the link loads nothing; a click loads it
      final int at = browser.m_browser.getDocument().getLength() - 2;
      final Rectangle r = browser.m_browser.modelToView(at);
      mouse(browser, MouseEvent.MOUSE_MOVED, r, 0);
      Thread.sleep(500);
      assertTrue(text(browser).contains("first page"));
      mouse(browser, MouseEvent.MOUSE_CLICKED, r, 1);
      shows(browser, "second page");

      // a typed address loads on Enter, and the clock turns until the page comes
      final JTextField editor = (JTextField) browser.m_locator.getEditor().getEditorComponent();
      Web.edt(new Runnable() { public void run() {
        editor.setText("http://www.mame.net/");
        // Enter is sent as KEY_PRESSED on the event thread, as a typed key would be.
        editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
      }});
      // An m_index above 1 is taken to mean the clock has moved; the gate opens only after that,
      // so the page cannot arrive first.
      Web.waitFor("the clock to turn", new Web.Check() { public boolean ok() { return browser.m_runner.m_index > 1; }});
      web.gate.countDown();
      shows(browser, "typed page");
      Web.waitFor("the clock to stop", new Web.Check() { public boolean ok() { return browser.m_runner.m_index == 0; }});

      // the history is kept across runs, and a new window loads its address even when that is
      // the one chosen last
      Web.edt(new Runnable() { public void run() {
        browser.dispatchEvent(new WindowEvent(browser, WindowEvent.WINDOW_CLOSING));
      }});
      assertFalse(browser.isShowing());
      final Hyperlink[] again = new Hyperlink[1];
      // A new window for the address chosen last must still load it and not treat it as already
      // shown.
      Web.edt(new Runnable() { public void run() { again[0] = new Hyperlink("http://www.mame.net/"); }});
      shows(again[0], "typed page");
      MemComboBox box = again[0].m_locator;
      assertEquals("http://www.mame.net/", box.getItemAt(0));
      assertEquals("http://romeo.example/two.html", box.getItemAt(1));
      assertEquals("http://romeo.example/", box.getItemAt(2));
    } finally {
      // This runs in finally so that Web is stopped even when an assertion fails.
      web.stop();
    }
  }

  @Test
  void eachLaterChoiceShowsTheWindowWithItsOwnAddress() throws Exception {
    ini.add("User.browser", "");
    ini.save();
    Web web = new Web();
    try {
      web.pages.put("http://x.mame.net/", "<html><body>xmame page</body></html>".getBytes());
      web.pages.put("http://romeo.example/", "<html><body>romeo page</body></html>".getBytes());
      // These are the clock threads that exist before the browser opens, so the later sets can be
      // narrowed to this browser's own.
      Set others = clocks();
      Utils utils = new Utils();
      utils.goToUrl("http://x.mame.net/");
      final Hyperlink browser = showing();
      shows(browser, "xmame page");
      final Set clock = clocks();
      clock.removeAll(others);
      Web.edt(new Runnable() { public void run() {
        browser.dispatchEvent(new WindowEvent(browser, WindowEvent.WINDOW_CLOSING));
      }});
      // the clock's thread ends with the window, and a new one turns it when the window shows again
      Web.waitFor("the clock's thread to end", new Web.Check() { public boolean ok() {
        // Waits until none of the first window's clock threads appears any more among the running
        // threads.
        return Collections.disjoint(clocks(), clock);
      }});
      utils.goToUrl("http://romeo.example/");
      assertSame(browser, showing());
      shows(browser, "romeo page");
      assertEquals("http://romeo.example/", browser.m_locator.getItemAt(0));
      Set again = clocks();
      again.removeAll(others);
      // Exactly one new clock thread must exist, so reopening starts a single clock and leaves no
      // old one behind.
      assertEquals(1, again.size());
    } finally {
      web.stop();
    }
  }

  static void delete(File f) {
    File[] l = f.listFiles();
    for (int i = 0; l != null && i < l.length; i++) delete(l[i]);
    f.delete();
  }

  /** The threads that turn a browser's clock. */
  static Set clocks() {
    // A thread counts when any frame of its current stack belongs to AnimatedLabel; the snapshot
    // can change as soon as it is taken.
    Set clocks = new HashSet();
    for (Iterator i = Thread.getAllStackTraces().entrySet().iterator(); i.hasNext();) {
      Map.Entry e = (Map.Entry) i.next();
      StackTraceElement[] stack = (StackTraceElement[]) e.getValue();
      for (int k = 0; k < stack.length; k++) {
        if (stack[k].getClassName().equals(AnimatedLabel.class.getName())) clocks.add(e.getKey());
      }
    }
    return clocks;
  }

  static Hyperlink showing() throws Exception {
    final Hyperlink[] h = new Hyperlink[1];
    Web.waitFor("the built-in browser", new Web.Check() { public boolean ok() {
      Window[] w = Window.getWindows();
      for (int i = 0; i < w.length; i++) if (w[i] instanceof Hyperlink && w[i].isShowing()) h[0] = (Hyperlink) w[i];
      return h[0] != null;
    }});
    return h[0];
  }

  static String text(Hyperlink h) throws Exception {
    return h.m_browser.getDocument().getText(0, h.m_browser.getDocument().getLength());
  }

  static void shows(final Hyperlink h, final String s) throws Exception {
    Web.waitFor(s, new Web.Check() { public boolean ok() throws Exception {
      // The text alone is not enough: the runner must also have stopped, so the page has finished
      // loading.
      return text(h).contains(s) && !h.m_runner.getRunning();
    }});
  }

  static void mouse(final Hyperlink h, final int id, final Rectangle r, final int clicks) throws Exception {
    Web.edt(new Runnable() { public void run() {
      // With clicks above 0 the event carries button 1 and its down mask, and otherwise no button,
      // as for a plain move. The point is one pixel right of the rectangle's left edge, at half
      // its height.
      h.m_browser.dispatchEvent(new MouseEvent(h.m_browser, id, System.currentTimeMillis(),
          clicks > 0 ? InputEvent.BUTTON1_DOWN_MASK : 0, r.x + 1, r.y + r.height / 2, clicks, false, clicks > 0 ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON));
    }});
  }
}
