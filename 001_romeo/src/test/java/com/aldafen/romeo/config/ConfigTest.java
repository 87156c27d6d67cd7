/*
 * Checks Config against real files in a JUnit temporary folder. A missing file reads as empty and
 * save creates it, each getter falls back to its default for an absent key, and add replaces a key
 * in place or appends it. A fresh Config is built from the saved file, so what is asserted after
 * save is what a later reader sees.
 */
package com.aldafen.romeo.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The key=value rules every Romeo.ini, language and game file rests on. */
class ConfigTest
 {
  @TempDir
  File dir;

  @Test
  void missingFileReadsEmptyAndSaveCreatesIt () throws Exception
   {
    File file =new File (dir, "Romeo.ini");
    Config config =new Config (file);
    // Nothing was read, so every key is absent until add is called.
    assertNull (config.get ("Language"));

    config.add ("Language", "English");
    config.save ();
    assertEquals (Arrays.asList ("Language=English"), Files.readAllLines (file.toPath (), StandardCharsets.UTF_8));
   }

  @Test
  void missingKeyGivesEachGetterItsDefault () throws Exception
   {
    File file =new File (dir, "Romeo.ini");
    // The third line has no '=', so the reader skips it rather than storing it as a key.
    Files.write (file.toPath (), Arrays.asList ("Use_iconset=2", "View.toolbar1=true", "no equals sign here"), StandardCharsets.UTF_8);
    Config config =new Config (file);
    assertEquals (2, config.getInt ("Use_iconset"));
    assertTrue (config.getBoolean ("View.toolbar1"));
    assertNull (config.get ("User.name"));
    assertEquals (-1, config.getInt ("Skin.index"));
    assertFalse (config.getBoolean ("Use_skin"));
    assertNull (config.get ("no equals sign here"));
   }

  @Test
  void addReplacesInPlaceOrAppendsAndSaveReadsBack () throws Exception
   {
    File file =new File (dir, "pacmanrc");
    Files.write (file.toPath (), Arrays.asList ("sound=false", "volume=-3", "frameskip=2"), StandardCharsets.UTF_8);
    Config config =new Config (file);
    // sound and volume already exist, so they keep the first and second places, and geometry and
    // the keys after it are written after frameskip.
    config.add ("sound", true);
    config.add ("volume", -12);
    config.add ("geometry", "640x480");
    // The value itself holds '=', so reading it back depends on the split at the first '='.
    config.add ("xmame.snap_server", "http://127.0.0.1/snap?game=$.png");
    // A non-ASCII value checks that both reading and writing use UTF-8.
    config.add ("Table.column_year", "Año");
    config.save ();

    assertEquals (Arrays.asList ("sound=true", "volume=-12", "frameskip=2", "geometry=640x480",
      "xmame.snap_server=http://127.0.0.1/snap?game=$.png", "Table.column_year=Año"),
      Files.readAllLines (file.toPath (), StandardCharsets.UTF_8));

    Config again =new Config (file);
    assertTrue (again.getBoolean ("sound"));
    assertEquals (-12, again.getInt ("volume"));
    assertEquals ("2", again.get ("frameskip"));
    assertEquals ("http://127.0.0.1/snap?game=$.png", again.get ("xmame.snap_server"));
    assertEquals ("Año", again.get ("Table.column_year"));
   }
 }
