package com.aldafen.romeo.internet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/** The Downloader's HTTP transfer cancelled halfway, and its FTP transfer. */
class DownloaderTest {
  File dir;
  byte[] data = new byte[300000];
  Downloader downloader;

  @BeforeEach
  void folder() {
    dir = new File(System.getProperty("user.home"), "downloads");
    dir.mkdirs();
    new Random(10).nextBytes(data);
  }

  @AfterEach
  void close() throws Exception {
    if (downloader != null) Web.edt(new Runnable() { public void run() { downloader.getFrame().dispose(); }});
  }

  void open(final String server, final String file) throws Exception {
    new File(dir, file).delete();
    Web.edt(new Runnable() { public void run() {
      downloader = new Downloader(server, dir.getPath() + File.separator, file);
      downloader.get.doClick();
    }});
  }

  @Test
  void cancelOrClosingTheWindowStopsTheTransferAndDeletesThePartFile() throws Exception {
    Web web = new Web();
    try {
      web.pages.put("http://downloads.example/romeo/part.zip", data);
      web.holds.put("http://downloads.example/romeo/part.zip", new Integer(50000));
      final File part = new File(dir, "part.zip");
      for (int way = 0; way < 2; way++) {
        open("http://downloads.example/romeo/", "part.zip");
        Web.waitFor("the first bytes", new Web.Check() { public boolean ok() { return part.length() >= 50000; }});
        Web.flush();
        assertEquals(data.length, downloader.progressBar.getMaximum());
        if (way == 0) {
          Web.edt(new Runnable() { public void run() { downloader.close.doClick(); }});
        } else {
          Web.edt(new Runnable() { public void run() {
            downloader.getFrame().dispatchEvent(new WindowEvent(downloader.getFrame(), WindowEvent.WINDOW_CLOSING));
          }});
        }
        assertFalse(part.exists());
        assertFalse(downloader.getFrame().isVisible());
      }
    } finally {
      web.stop();
    }
  }

  /** Waits until the Get button starts a download again, as it does once a transfer has ended. */
  void getWorksAgain() throws Exception {
    Web.waitFor("Get to work again", new Web.Check() { public boolean ok() {
      return Arrays.asList(downloader.get.getActionListeners()).contains(downloader.download);
    }});
    Web.flush();
  }

  @Test
  void aFileTheServerDoesNotHaveStopsAtItsMessageAndGetWorksAgain() throws Exception {
    Web web = new Web();
    try {
      open("http://downloads.example/romeo/", "gone.zip");
      assertEquals("Uh oh, could not find gone.zip on remote server!", Web.answer(new Integer(JOptionPane.OK_OPTION)));
      getWorksAgain();
      // no transfer was started: the clock of the elapsed time never ticks
      Thread.sleep(1500);
      Web.flush();
      assertEquals("", downloader.timeLabel2.getText());
      assertFalse(new File(dir, "gone.zip").exists());
    } finally {
      web.stop();
    }
  }

  FakeFtpServer ftpServer(UserAccount account) {
    FakeFtpServer ftp = new FakeFtpServer();
    ftp.setServerControlPort(0);
    ftp.setSystemName("UNIX");
    ftp.addUserAccount(account);
    UnixFakeFileSystem fs = new UnixFakeFileSystem();
    fs.add(new DirectoryEntry("/pub/romeo"));
    FileEntry entry = new FileEntry("/pub/romeo/Romeo-0.1.4.zip");
    entry.setContents(data);
    fs.add(entry);
    fs.add(new FileEntry("/pub/romeo/README", "x"));
    ftp.setFileSystem(fs);
    ftp.start();
    return ftp;
  }

  @Test
  void ftpDownloadLogsInChangesFolderAndFetchesTheFileWithItsListedSize() throws Exception {
    FakeFtpServer ftp = ftpServer(new UserAccount("romeo", "secret", "/"));
    try {
      open("ftp://romeo:secret@127.0.0.1:" + ftp.getServerControlPort() + "/pub/romeo", "Romeo-0.1.4.zip");
      Web.waitFor("the end of the transfer", new Web.Check() { public boolean ok() {
        return downloader.close.getText().equals(downloader.utils.getString("Downloader.button_close"));
      }});
      Web.flush();
      assertArrayEquals(data, Files.readAllBytes(new File(dir, "Romeo-0.1.4.zip").toPath()));
      assertEquals(data.length, downloader.progressBar.getMaximum());
      assertEquals("100 %", downloader.progressBar.getString());
      assertTrue(downloader.getFrame().isVisible());
    } finally {
      ftp.stop();
    }
  }

  @Test
  void ftpAddressWithAUserNameButNoPasswordLogsInAndFetchesTheFile() throws Exception {
    UserAccount account = new UserAccount("romeo", "", "/");
    account.setPasswordRequiredForLogin(false);
    FakeFtpServer ftp = ftpServer(account);
    try {
      open("ftp://romeo@127.0.0.1:" + ftp.getServerControlPort() + "/pub/romeo", "Romeo-0.1.4.zip");
      getWorksAgain();
      assertArrayEquals(data, Files.readAllBytes(new File(dir, "Romeo-0.1.4.zip").toPath()));
    } finally {
      ftp.stop();
    }
  }

  @Test
  void ftpLoginOrTransferFailureShowsInTheStatusAndGetWorksAgain() throws Exception {
    FakeFtpServer ftp = ftpServer(new UserAccount("romeo", "secret", "/"));
    try {
      open("ftp://romeo:wrong@127.0.0.1:" + ftp.getServerControlPort() + "/pub/romeo", "Romeo-0.1.4.zip");
      getWorksAgain();
      assertTrue(downloader.statusLabel2.getText().startsWith("java.io.IOException: 530"), downloader.statusLabel2.getText());
      Web.edt(new Runnable() { public void run() { downloader.getFrame().dispose(); }});

      // a file the folder does not hold: the transfer ends and leaves no empty file behind
      open("ftp://romeo:secret@127.0.0.1:" + ftp.getServerControlPort() + "/pub/romeo", "gone.zip");
      getWorksAgain();
      assertTrue(downloader.statusLabel2.getText().startsWith("java.io.IOException: 550"), downloader.statusLabel2.getText());
      assertFalse(new File(dir, "gone.zip").exists());
    } finally {
      ftp.stop();
    }
  }
}
