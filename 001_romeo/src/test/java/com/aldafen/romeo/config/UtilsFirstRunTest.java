package com.aldafen.romeo.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Issue 3: the first run fills an empty home folder, a later run keeps what the user edited. */
class UtilsFirstRunTest
 {
  private String savedHome;
  private File home;

  @BeforeEach
  void freshHome () throws IOException
   {
    savedHome =System.getProperty ("user.home");
    home =new File (savedHome, "first-run");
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
    assertEquals (800, utils.getFrameParameter (frame, ".SIZE_X"));
    assertEquals (600, utils.getFrameParameter (frame, ".SIZE_Y"));

    Config config =new Config (new File (base, "Romeo.ini"));
    config.add ("User.name", "Tester");
    config.save ();
    Files.write (new File (base, "Languages/English.ini").toPath (), "Romeo.Title=My Romeo\n".getBytes (StandardCharsets.UTF_8));

    utils =new Utils ();
    assertEquals ("Tester", new Config (new File (base, "Romeo.ini")).get ("User.name"));
    assertEquals ("My Romeo", utils.getString ("Romeo.Title"));
   }

  @Test
  void everyLanguageHasEveryKeyAndItsTitleHasAFrameSize () throws IOException
   {
    new Utils ();
    File languages =new File (home, ".romeo4xmame/Languages");
    Config romeoIni =new Config (new File (home, ".romeo4xmame/Romeo.ini"));
    List english =keys (new File (languages, "English.ini"));
    String [] names = {"English", "Italian", "Spanish"};
    for (int n = 0; n < names.length; n++)
     {
      File file =new File (languages, names [n] + ".ini");
      assertEquals (english, keys (file), names [n]);
      Config language =new Config (file);
      for (Iterator i = english.iterator (); i.hasNext ();)
       {
        String key =(String) i.next ();
        assertFalse (language.get (key).trim ().isEmpty (), names [n] + ": " + key);
       }
      assertTrue (romeoIni.getInt (language.get ("Romeo.Title") + ".SIZE_X") > 0, names [n]);
     }
   }

  private static List keys (File file) throws IOException
   {
    List lines =Files.readAllLines (file.toPath (), StandardCharsets.UTF_8);
    for (int i = 0; i < lines.size (); i++)
     {
      String line =(String) lines.get (i);
      lines.set (i, line.substring (0, line.indexOf ('=')));
     }
    return lines;
   }

  private static void delete (File file)
   {
    File [] children =file.listFiles ();
    if (children != null) { for (int i = 0; i < children.length; i++) { delete (children [i]); } }
    file.delete ();
   }
 }
