/*
 * Runs Utils with user.home pointed at an emptied folder. The first construction must lay out
 * .romeo4xmame with its Games folder, Romeo.ini and the language files; the test then edits two of
 * them and checks that a second construction keeps the edits. user.home is set before each test
 * and restored after it, so other tests see the real home.
 */
package com.aldafen.romeo.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The first run fills an empty home folder, a later run keeps what the user edited. */
class UtilsFirstRunTest
 {
  private String savedHome;
  private File home;

  @BeforeEach
  void freshHome () throws IOException
   {
    savedHome =System.getProperty ("user.home");
    home =new File (savedHome, "first-run");
    // Leftovers from an earlier run are deleted first, so each test starts with an empty home.
    delete (home);
    home.mkdirs ();
    System.setProperty ("user.home", home.getPath ());
   }

  @AfterEach
  void restoreHome ()
   {
    System.setProperty ("user.home", savedHome);
   }

  @Test
  void firstRunCreatesTheFilesAndASecondRunKeepsTheUsersEdit () throws IOException
   {
    File base =new File (home, ".romeo4xmame");
    Utils utils =new Utils ();

    assertTrue (new File (base, "Games").isDirectory ());
    String [] shipped = {"Romeo.ini", "Languages/English.ini", "Languages/Italian.ini", "Languages/Spanish.ini", "Languages/LICENSE"};
    for (int i = 0; i < shipped.length; i++) { assertTrue (new File (base, shipped [i]).isFile (), shipped [i]); }
    assertEquals ("Romeo - xmame frontend", utils.getString ("Romeo.Title"));
    assertEquals ('F', utils.getMnemonic ("FileMenu.file_mnemonic"));

    // The frame opens at the size Romeo.ini holds under the title of the language in use.
    JFrame frame =new JFrame (utils.getString ("Romeo.Title"));
    // These assertions expect the shipped Romeo.ini to hold 800 by 600 for a frame with this
    // title.
    assertEquals (800, utils.getFrameParameter (frame, ".SIZE_X"));
    assertEquals (600, utils.getFrameParameter (frame, ".SIZE_Y"));

    Config config =new Config (new File (base, "Romeo.ini"));
    config.add ("User.name", "Tester");
    config.save ();
    Files.write (new File (base, "Languages/English.ini").toPath (), "Romeo.Title=My Romeo\n".getBytes (StandardCharsets.UTF_8));

    // A second Utils must read the edited files and not overwrite them with the shipped ones.
    utils =new Utils ();
    assertEquals ("Tester", new Config (new File (base, "Romeo.ini")).get ("User.name"));
    assertEquals ("My Romeo", utils.getString ("Romeo.Title"));
   }

  @Test
  void parseValuesKeepsAnEmptyFieldAndTheFieldsAfterIt ()
   {
    // A leading separator and two adjacent ones each give an empty field, and no field after them
    // is dropped.
    assertArrayEquals (new String [] {"", "a", "", "b"}, new Utils ().parseValues (";a;;b", ';'));
   }

  private static void delete (File file)
   {
    // listFiles gives null for a plain file or a missing path, which ends the recursion.
    File [] children =file.listFiles ();
    if (children != null) { for (int i = 0; i < children.length; i++) { delete (children [i]); } }
    file.delete ();
   }
 }
