package com.aldafen.romeo.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class UtilsLanguageTest {

  @Test
  void choosingALanguageSwitchesTheStringsFile() throws Exception {
    String home = System.getProperty("user.home");
    File dir = new File(home, "utils-language");
    dir.mkdirs();
    System.setProperty("user.home", dir.getPath());
    try {
      Utils utils = new Utils();   // creates ~/.romeo4xmame with English as the language
      assertEquals("English", utils.getLanguage());
      FileWriter w = new FileWriter(new File(dir, ".romeo4xmame/Languages/German.ini"));
      w.write("TabbedPane.games_label=Spiele\n# no entry\nTabbedPane.info_label=Info\n");
      w.close();
      utils.setLanguage("German");
      assertEquals("German", utils.getLanguage());
      assertEquals("Spiele", utils.getString("TabbedPane.games_label"));
      assertEquals(2, utils.getCompInfo());
      assertEquals(Locale.GERMAN, utils.getLocale());
    } finally {
      System.setProperty("user.home", home);
    }
  }
}
