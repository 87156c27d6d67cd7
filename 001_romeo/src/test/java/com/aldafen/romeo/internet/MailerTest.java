package com.aldafen.romeo.internet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.io.FileWriter;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Help > Send mail sends through the SMTP host of its field, port from mail.smtp.port. */
class MailerTest {
  String home;
  GreenMail smtp;
  Mailer mailer;
  Utils utils;

  @BeforeEach
  void start() {
    home = System.getProperty("user.home");
    File dir = new File(home, "mailer");
    dir.mkdirs();
    System.setProperty("user.home", dir.getPath());
    utils = new Utils();
    Config ini = new Config(new File(dir, ".romeo4xmame/Romeo.ini"));
    ini.add("User.smtp", "127.0.0.1");
    ini.add("User.mail", "player@romeo.example");
    ini.save();
    smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
    smtp.start();
    System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
  }

  @AfterEach
  void stop() throws Exception {
    smtp.stop();
    System.clearProperty("mail.smtp.port");
    System.clearProperty("mail.host");
    System.clearProperty("mail.transport.protocol");
    System.setProperty("user.home", home);
    if (mailer != null) Web.edt(new Runnable() { public void run() { mailer.dispose(); }});
  }

  @Test
  void sendsSubjectBodyAndTheChosenFileToTheLocalServer() throws Exception {
    final File file = new File(System.getProperty("user.home"), "note.txt");
    FileWriter w = new FileWriter(file);
    w.write("attached words\n");
    w.close();
    Web.edt(new Runnable() { public void run() {
      mailer = new Mailer();
      mailer.txtSubject.setText("Romeo report");
      mailer.txtMessage.setText("Hello from the body");
      mailer.txtFile.setText(file.getPath());
      mailer.btnSend.doClick();
    }});
    assertEquals(utils.getString("Mailer.status_label_success"), mailer.statusLabel.getText());
    assertTrue(smtp.waitForIncomingEmail(5000, 1));
    MimeMessage m = smtp.getReceivedMessages()[0];
    assertEquals("Romeo report", m.getSubject());
    assertEquals("player@romeo.example", m.getFrom()[0].toString());
    assertEquals("feedback@mailer.example", m.getAllRecipients()[0].toString());
    String raw = GreenMailUtil.getWholeMessage(m);
    assertTrue(raw.contains("Hello from the body"), raw);
    assertTrue(raw.contains("filename=note.txt"), raw);
    assertTrue(raw.contains("attached words"), raw);
  }

  @Test
  void aRefusedConnectionShowsTheFailureAndClearEmptiesTheFields() throws Exception {
    smtp.stop();
    Web.edt(new Runnable() { public void run() { mailer = new Mailer(); }});
    assertEquals("127.0.0.1", mailer.txtHost.getText());
    SwingUtilities.invokeLater(new Runnable() { public void run() {
      mailer.txtSubject.setText("lost");
      mailer.btnSend.doClick(0);
    }});
    assertEquals(utils.getString("Mailer.status_label_failed"), Web.answer(new Integer(JOptionPane.OK_OPTION)));
    assertEquals(utils.getString("Mailer.status_label_failed"), mailer.statusLabel.getText());
    Web.edt(new Runnable() { public void run() { mailer.btnReset.doClick(0); }});
    assertEquals("", mailer.txtHost.getText() + mailer.txtFrom.getText() + mailer.txtSubject.getText());
  }
}
