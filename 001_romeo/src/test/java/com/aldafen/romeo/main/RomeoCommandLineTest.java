/*
 * Runs Romeo.main with -V, -H, -? and -x while System.out goes to a buffer. It expects the banner
 * first and the usage text at least twice (first and last index differ). "-x" must be reported as
 * not found at the very end. Romeo.getFrame() must return the same object as before, so no new
 * window was built.
 */
package com.aldafen.romeo.main;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class RomeoCommandLineTest {

  @Test
  void optionsPrintAndStartNoWindow() {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    JFrame before = Romeo.getFrame();
    System.setOut(new PrintStream(buf, true));
    try {
      Romeo.main(new String[] {"-V", "-H", "-?", "-x"});
    } finally {
      // Restored in finally, so a throwing main does not leave System.out redirected for later
      // tests.
      System.setOut(out);
    }
    String s = buf.toString();
    assertTrue(s.startsWith("\nThis is Romeo-0.1.3pre4, running on " + System.getProperty("os.name")), s);
    assertTrue(s.indexOf("Usage: java -jar Romeo.jar") != s.lastIndexOf("Usage: java -jar Romeo.jar"), s);
    assertTrue(s.endsWith("Option \"-x\" not found" + System.lineSeparator()), s);
    assertSame(before, Romeo.getFrame());
  }
}
