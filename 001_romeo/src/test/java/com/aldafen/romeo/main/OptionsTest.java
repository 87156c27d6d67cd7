/*
 * Plays games from the main window's Options tab. A home folder holds a Romeo.ini pointing at a
 * shell wrapper around stubs/xmame/xmame, so each launch appends one command line to runs.log. The
 * three tests run in @Order on one shared Romeo, so each depends on the state the one before left
 * behind. Order 1 plays pacman with default options, order 2 saves per-game options and plays
 * again, and order 3 launches from the toolbar. After each test the log holds one more line and
 * list0.total_played reads 1, 2, then 3.
 */
package com.aldafen.romeo.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

/** Playing the selected game with its options, through the xmame stand-in. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OptionsTest {
  /**
   * The real user.home, kept so restore() can put it back after start() points it at dir.
   */
  String home;
  File dir, log, roms;
  String stub;
  Romeo romeo;
  Options options;

  @BeforeAll
  void start() throws Exception {
    home = System.getProperty("user.home");
    dir = new File(home, "options-play");
    // Deleting any leftover folder first makes runs.log start empty, so the line numbers that
    // run(n) expects match the test order.
    RomeoTest.delete(dir);
    roms = new File(dir, "roms");
    roms.mkdirs();
    new File(roms, "pacman.zip").createNewFile();
    // Switched before Config and Romeo are created, so the files Romeo reads and writes under the
    // home folder land in dir, where ini() and the pacmanrc check look for them.
    System.setProperty("user.home", dir.getPath());
    // the stand-in logs each game run; this wrapper keeps its log in the test folder
    log = new File(dir, "runs.log");
    // The basedir property, when set, anchors the script path, otherwise the working directory
    // does; the absolute path is also the prefix every expected command line starts with.
    stub = new File(System.getProperty("basedir", "."), "stubs/xmame/xmame").getAbsolutePath();
    File xmame = new File(dir, "xmame");
    // XMAME_STUB_LOG is set only for the exec'd process, and "$@" passes each argument through
    // unchanged.
    GamesTest.write(xmame, "#!/bin/sh\nXMAME_STUB_LOG=" + log + " exec " + stub + " \"$@\"\n");
    xmame.setExecutable(true);
    new Utils();
    Config ini = ini();
    ini.add("Show_splashscreen", false);
    // Each list key has a count and a default index beside it: here one executable, at index 0,
    // and one rom folder.
    ini.add("xmame.executable_file", xmame.getPath());
    ini.add("xmame.number_of_executable_files", 1);
    ini.add("xmame.default_executable_file", 0);
    ini.add("xmame.rom_dir", roms.getPath());
    ini.add("xmame.number_of_rom_dirs", 1);
    ini.add("xmame.cfg_dir", new File(dir, "cfg").getPath());
    ini.save();
    romeo = new Romeo();
    options = romeo.options;
    // Polls for up to 300 × 100 ms = 30 s until the sorted view shows 13 rows; a slow load then
    // fails the first assertion of order 1 instead of hanging.
    for (int i = 0; i < 300 && romeo.games.sorter.getRowCount() < 13; i++) Thread.sleep(100);
  }

  @AfterAll
  void restore() {
    // Disposed so the window does not outlive this class; user.home is then restored for the tests
    // that follow.
    Romeo.getFrame().dispose();
    System.setProperty("user.home", home);
  }

  Config ini() {
    // A new Config on each call, so counts such as list0.total_played are looked up after the
    // latest launch has written them.
    return new Config(new File(dir, ".romeo4xmame/Romeo.ini"));
  }

  void select(final String game) throws Exception {
    // Runs on the event thread through invokeAndWait, so selection listeners have finished when
    // select returns; with several matching rows the last one stays selected, and no match selects
    // nothing.
    RomeoTest.edt(new Runnable() { public void run() {
      for (int r = 0; r < romeo.games.sorter.getRowCount(); r++) {
        if (romeo.games.sorter.getValueAt(r, 2).equals(game)) romeo.games.table.changeSelection(r, 0, false, false);
      }
    }});
  }

  void click(final AbstractButton b) throws Exception {
    RomeoTest.edt(new Runnable() { public void run() { b.doClick(); }});
  }

  /** Waits for the launcher to run the stand-in and returns the command line it logged. */
  String run(int n) throws Exception {
    // Waits up to 10 s for at least n lines, then asserts exactly n, so an extra launch fails too;
    // returns line n counted from 1, e.g. run(2) returns list index 1.
    for (int i = 0; i < 100 && lines() < n; i++) Thread.sleep(100);
    assertEquals(n, lines());
    List l = Files.readAllLines(log.toPath());
    return (String) l.get(n - 1);
  }

  int lines() throws Exception {
    // A missing log counts as zero lines, the state before the first launch.
    return log.exists() ? Files.readAllLines(log.toPath()).size() : 0;
  }

  @Test @Order(1)
  void playWithDefaultOptionsRunsTheGameWithItsRomFolderOnly() throws Exception {
    assertEquals(13, romeo.games.sorter.getRowCount());
    // No game is selected yet, so the default box starts disabled and is enabled once pacman is
    // selected.
    assertFalse(options.defaultBox.isEnabled());
    select("pacman");
    assertTrue(options.defaultBox.isEnabled());
    assertTrue(options.defaultBox.isSelected());
    click(options.runRom);
    // With default options the only option passed is -rompath and the configured rom folder.
    assertEquals(stub + " pacman -rompath " + roms, run(1));
    assertEquals(1, ini().getInt("list0.total_played"));
    // An empty task run with invokeAndWait returns only after the events posted before it, so the
    // message area text is current.
    RomeoTest.edt(new Runnable() { public void run() {} });
    assertTrue(romeo.games.messageArea.getText().contains("Info: Running  xmame (x11) version 0.106 (Jan  1 2006) with default options."));
  }

  @Test @Order(2)
  void chosenOptionsAreSavedReadBackAndPlayed() throws Exception {
    click(options.defaultBox);
    assertTrue(options.saveOptions.isEnabled());
    assertEquals(5, options.dspBox.getItemCount());
    // The letter is handed straight to every key listener of the frameskip field; the test expects
    // one of them to consume it, so letters do not reach the field.
    KeyEvent letter = new KeyEvent(options.frameskipField, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a');
    KeyListener[] kl = options.frameskipField.getKeyListeners();
    for (int i = 0; i < kl.length; i++) kl[i].keyTyped(letter);
    assertTrue(letter.isConsumed());
    // All changes and the Save click run as one event-thread task, so Save sees every new value.
    RomeoTest.edt(new Runnable() { public void run() {
      options.dspBox.setSelectedItem("alsa");
      options.fakesoundBox.setSelected(true);
      options.autodoubleBox.setSelected(true);
      options.frameskipField.setText("5");
      options.gammaBox.setSelectedIndex(5);
      options.saveOptions.doClick();
    }});
    Config rc = new Config(new File(dir, ".romeo4xmame/Games/pacmanrc"));
    // The dsp choice is stored as its combo index and frameskip as its text.
    assertEquals(options.dspBox.getSelectedIndex(), rc.getInt("dsp"));
    assertEquals("5", rc.get("frameskip"));

    select("dkong");
    // dkong never had options saved, so it shows defaults; going back to pacman must bring back
    // the saved ones.
    assertTrue(options.defaultBox.isSelected());
    assertFalse(options.fakesoundBox.isSelected());
    select("pacman");
    assertFalse(options.defaultBox.isSelected());
    assertEquals("alsa", options.dspBox.getSelectedItem());
    assertTrue(options.fakesoundBox.isSelected());

    click(options.runRom);
    String line = run(2);
    // The options come out in a fixed order, so the test checks a prefix, a few fragments and the
    // ending rather than the whole line.
    assertTrue(line.startsWith(stub + " pacman -dp alsa -timer -sound -samples -fakesound -samplefreq 44100 -bufsize 3.000 -volume 0"), line);
    assertTrue(line.contains(" -frameskip 5 "), line);
    assertTrue(line.contains(" -gamma 1.0 "), line);
    assertTrue(line.contains(" -autodouble "), line);
    assertTrue(line.endsWith(" -translucency -cfg_directory " + new File(dir, "cfg") + " -rompath " + roms), line);
    assertEquals(2, ini().getInt("list0.total_played"));
  }

  @Test @Order(3)
  void randomPlayCountsTheSameTotal() throws Exception {
    click((AbstractButton) romeo.getToolBar().getComponentAtIndex(1));
    // Unlike the selected-game launch, this one passes the file name pacman.zip; it is the only
    // file in the rom folder.
    assertEquals(stub + " pacman.zip -rompath " + roms, run(3));
    assertEquals(3, ini().getInt("list0.total_played"));
  }
}
