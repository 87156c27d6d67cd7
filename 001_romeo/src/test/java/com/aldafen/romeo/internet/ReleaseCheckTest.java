package com.aldafen.romeo.internet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.main.Romeo;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The release check reads release.txt at the release address and offers the download,
 * both reached on a local server through http.proxyHost and http.proxyPort.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ReleaseCheckTest {
  static final String RELEASE = "http://romeo.example/files/release.txt";
  String home;
  File dir;
  Web web;
  Utils utils;
  Romeo romeo;

  @BeforeAll
  void start() throws Exception {
    home = System.getProperty("user.home");
    dir = new File(home, "release");
    BrowserTest.delete(dir);
    dir.mkdirs();
    System.setProperty("user.home", dir.getPath());
    utils = new Utils();
    Config ini = new Config(new File(dir, ".romeo4xmame/Romeo.ini"));
    ini.add("Romeo.New_Release", true);
    ini.save();
    web = new Web();
  }

  @AfterAll
  void stop() {
    web.stop();
    Window[] w = Window.getWindows();
    for (int i = 0; i < w.length; i++) w[i].dispose();
    System.setProperty("user.home", home);
  }

  @Test @Order(1)
  void atStartTheReleaseInUseIsReportedAsTheLatest() throws Exception {
    web.pages.put(RELEASE, "Latest available release is: Romeo-0.1.3pre4-binaries.tar.bz2\n".getBytes());
    Thread main = new Thread() { public void run() { romeo = new Romeo(); } };
    main.start();
    assertEquals(utils.getString("Messagebox.update_not_available"), Web.answer(new Integer(JOptionPane.OK_OPTION)));
    main.join(20000);
    assertNotNull(romeo);
  }

  @Test @Order(3)
  void aNewerReleaseIsOfferedAndDownloadedIntoTheChosenFolder() throws Exception {
    byte[] data = new byte[60000];
    new Random(4).nextBytes(data);
    web.pages.put(RELEASE, "Latest available release is: Romeo-0.1.4-binaries.tar.bz2\n".getBytes());
    web.pages.put("http://downloads.example/romeo/Romeo-0.1.4-binaries.zip", data);
    web.holds.put("http://downloads.example/romeo/Romeo-0.1.4-binaries.zip", new Integer(20000));
    final File file = new File(dir, "Romeo-0.1.4-binaries.zip");

    SwingUtilities.invokeLater(new Runnable() { public void run() { romeo.checkNewRelease(); }});
    assertEquals(utils.getString("OptionPane.new_release_confirmquestion"), Web.answer(new Integer(JOptionPane.YES_OPTION)));
    final JFileChooser chooser = (JFileChooser) showing(JDialog.class);
    assertEquals(file.getName(), chooser.getSelectedFile().getName());
    Web.edt(new Runnable() { public void run() {
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    }});
    final Downloader downloader = (Downloader) showing(JFrame.class);
    Web.edt(new Runnable() { public void run() { downloader.get.doClick(); }});
    Web.waitFor("the end of the transfer", new Web.Check() { public boolean ok() {
      return downloader.close.getText().equals(utils.getString("Downloader.button_close"));
    }});
    Web.flush();
    assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    assertEquals("100 %", downloader.progressBar.getString());
    assertEquals("58 KB " + utils.getString("Downloader.label_kb_of") + " 58 KB", downloader.transferedKbLabel2.getText());
    assertTrue(downloader.timeLabel2.getText().matches("00:00:0[1-9]"), downloader.timeLabel2.getText());
    assertTrue(downloader.timeLeftLabel2.getText().matches("00:00:0\\d"), downloader.timeLeftLabel2.getText());
    assertTrue(downloader.transferRateLabel2.getText().matches("\\d+ KB/S"), downloader.transferRateLabel2.getText());
  }

  /** The first component of the showing window of that kind whose content is a chooser or a downloader. */
  static Object showing(final Class kind) throws Exception {
    final Object[] found = new Object[1];
    Web.waitFor(kind.getName(), new Web.Check() { public boolean ok() {
      Window[] w = Window.getWindows();
      for (int i = 0; i < w.length; i++) {
        if (kind.isInstance(w[i]) && w[i].isShowing()) {
          java.awt.Container c = kind == JDialog.class ? ((JDialog) w[i]).getContentPane() : ((JFrame) w[i]).getContentPane();
          if (c.getComponentCount() > 0 && (c.getComponent(0) instanceof JFileChooser || c.getComponent(0) instanceof Downloader)) found[0] = c.getComponent(0);
        }
      }
      return found[0] != null;
    }});
    return found[0];
  }
}
