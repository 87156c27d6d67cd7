/*
 * Tests Xmame's queries against a stub executable, with user.home pointed at a scratch folder
 * whose Romeo.ini names only that executable. With a per-class lifecycle, setup runs once before
 * all tests and the original home is restored after them.
 */
package com.aldafen.romeo.xmame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/** The queries that read Romeo.ini and the version line, and the Windows path form. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class XmameTest {
  String home;
  File dir;
  /**
   * Resolved from the basedir property, or from the working directory when it is unset.
   */
  String stub = new File(System.getProperty("basedir", "."), "stubs/xmame/xmame").getAbsolutePath();
  Xmame xmame;

  @BeforeAll
  void start() throws Exception {
    home = System.getProperty("user.home");
    dir = new File(home, "xmame-queries");
    File ini = new File(dir, ".romeo4xmame/Romeo.ini");
    ini.getParentFile().mkdirs();
    // a Romeo.ini with no samples folder setting
    Files.write(ini.toPath(), ("xmame.executable_file=" + stub + "\n").getBytes(StandardCharsets.UTF_8));
    // Switched after the file is written and before Xmame is built, so the Xmame instance and its
    // queries see the scratch home.
    System.setProperty("user.home", dir.getPath());
    xmame = new Xmame(null);
  }

  @AfterAll
  void restore() {
    System.setProperty("user.home", home);
  }

  @Test
  void samplesAreListedWithNoSamplesFolderSet() {
    assertArrayEquals(new String[] {"Yes", "No"}, xmame.getRomsUsingSamples(stub, new String[] {"dkong", "pacman"}));
  }

  @Test
  void aMissingBinaryHasNoVersionNumbers() {
    // The scratch folder's "xmame" entry is never created, so the test expects three zeros.
    assertArrayEquals(new int[] {0, 0, 0}, xmame.getVersionNumbers(new File(dir, "xmame").getPath()));
  }

  @Test
  void everySeparatorOfAWindowsPathIsDoubled() {
    String s = File.separator;
    assertEquals("C:" + s + s + "xmame" + s + s + "0.106" + s + s + "xmame.exe -V",
                 xmame.parsePath("C:" + s + "xmame" + s + "0.106" + s + "xmame.exe -V"));
  }
}
