package com.aldafen.romeo.internet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test side: a local HTTP server that every http:// address reaches through the JVM's
 * http.proxyHost and http.proxyPort, as a run is pointed at this machine; and the waits on windows
 * the tests share.
 */
class Web implements HttpHandler {
  HttpServer server;
  Map pages = new HashMap();
  /** address -> bytes sent at once before the rest trickles (0: the answer waits for the gate) */
  Map holds = new HashMap();
  CountDownLatch gate = new CountDownLatch(1);

  Web() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this);
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
  }

  void stop() {
    gate.countDown();
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    server.stop(0);
  }

  public void handle(HttpExchange ex) throws IOException {
    String url = ex.getRequestURI().toString();
    byte[] body = (byte[]) pages.get(url);
    Integer hold = (Integer) holds.get(url);
    try {
      if (hold != null && hold.intValue() == 0) gate.await(20, TimeUnit.SECONDS);
      if (body == null) {
        ex.sendResponseHeaders(404, -1);
        return;
      }
      ex.getResponseHeaders().set("Content-Type", url.endsWith(".html") || url.endsWith("/") ? "text/html" : "application/octet-stream");
      ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
      OutputStream out = ex.getResponseBody();
      int first = hold == null ? body.length : hold.intValue();
      out.write(body, 0, first);
      out.flush();
      // then a trickle, a slow transfer
      for (int i = first; i < body.length; i += 1000) {
        Thread.sleep(100);
        out.write(body, i, Math.min(1000, body.length - i));
        out.flush();
      }
      out.close();
    } catch (InterruptedException e) {
    } catch (IOException e) {
      // the client hung up
    } finally {
      ex.close();
    }
  }

  static void waitFor(String what, Check check) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (!check.ok()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
      Thread.sleep(50);
    }
  }

  interface Check { boolean ok() throws Exception; }

  /** The option pane of the showing dialog, waited for. */
  static JOptionPane optionPane() throws Exception {
    final JOptionPane[] pane = new JOptionPane[1];
    waitFor("a dialog", new Check() { public boolean ok() {
      Window[] w = Window.getWindows();
      for (int i = 0; i < w.length; i++) {
        if (w[i] instanceof JDialog && w[i].isShowing()
            && ((JDialog) w[i]).getContentPane().getComponentCount() > 0
            && ((JDialog) w[i]).getContentPane().getComponent(0) instanceof JOptionPane) {
          pane[0] = (JOptionPane) ((JDialog) w[i]).getContentPane().getComponent(0);
          return true;
        }
      }
      return false;
    }});
    return pane[0];
  }

  /** Answers the showing option dialog and returns its message. */
  static String answer(final Object value) throws Exception {
    final JOptionPane pane = optionPane();
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { pane.setValue(value); }});
    return String.valueOf(pane.getMessage());
  }

  static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Waits until the event thread has run what was posted to it so far. */
  static void flush() throws Exception {
    edt(new Runnable() { public void run() {} });
  }
}
