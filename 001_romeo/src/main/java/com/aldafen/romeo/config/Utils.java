/*
 * Holds the application's settings file and current language file, each wrapped in a Config, and
 * offers helpers built on them for the Swing interface. Every constructor first runs checkFiles,
 * which creates the .romeo4xmame folders under the user home and copies any missing bundled ini
 * and license files there, so the settings file exists before Config reads it. Translated strings,
 * mnemonics and the locale come from languageConfig, while icon paths, the browser command and
 * saved frame geometry come from config. The remaining methods post label and progress bar changes
 * to the Swing event thread, open links, and join or split delimited rows.
 */
package com.aldafen.romeo.config;

import com.aldafen.romeo.internet.Hyperlink;
import com.aldafen.romeo.main.Info;

import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class Utils
 {
  /**
   * Settings file behind config; goToUrl and saveFrameParameters build a fresh Config from it, so
   * they see the file's current content.
   */
  private File config_file   =null;
  /**
   * Null after the one-argument constructors, and getLanguage then falls back to the Language
   * setting in config.
   */
  private File language_file =null;
  
  Config config = null;
  /**
   * Left null by the one-argument constructors, in which case getString catches the failed lookup
   * and returns its placeholder text.
   */
  Config languageConfig = null;
  
  Hyperlink hyperlink = null;
  Info info =null;

  /***********************************************************************
   *                                                                
   *                         CONSTRUCTORS    
   *                                                                
   **********************************************************************/  
  public Utils (String name)
   { 
    // checkFiles runs before the Config is built, so the home folders and default files exist
    // before any Config reads them.
    checkFiles ();
    this.config_file  =new File (name);
    this.config  =new Config (config_file);
   }
  
  public Utils (File file)
   { 
    checkFiles ();
    this.config_file  =file;
    this.config  =new Config (config_file);
   }

  public Utils (String name, String languageName)
   { 
    checkFiles ();
    this.config_file  =new File (name);
    this.config  =new Config (config_file);

    this.language_file  =new File (languageName);
    this.languageConfig  =new Config (language_file); 
   }
  
  public Utils (File file, File languageFile)
   { 
    checkFiles ();
    this.config_file  =file;
    this.config  =new Config (config_file);
    
    this.language_file  =languageFile;
    this.languageConfig  =new Config (language_file); 
   }
  
  public Utils ()
   { 
    checkFiles ();

    String configPath =System.getProperty ("user.home") + File.separator + ".romeo4xmame" + File.separator + "Romeo.ini";
    this.config_file  =new File (configPath);
    this.config  =new Config (config_file);
    
    // The Language value names the file under Languages, e.g. English gives Languages/English.ini.
    String language =config.get ("Language");     
    String languagePath =System.getProperty ("user.home") + File.separator + ".romeo4xmame" + File.separator + "Languages" + File.separator + language + ".ini";
    this.language_file  =new File (languagePath);
    this.languageConfig  =new Config (language_file); 
   }

  /***********************************************************************
   *                                                                
   *                  CREATE APPLICATION NEEDED FOLDER & FILES   
   *                                                                
   **********************************************************************/  
  /**
   * Checks for folders and creates them in the user home directory. 
   * Checks for the language files and creates them in the user folder too
   */
  public void checkFiles ()
   {    
    // Parent first: mkdir creates only the last path element, so .romeo4xmame must exist before
    // Games and Languages can be made.
    File [] dirs =new File [] 
            {
  		new File (System.getProperty ("user.home") + File.separator + ".romeo4xmame"),
      		new File (System.getProperty ("user.home") + File.separator + ".romeo4xmame" + File.separator + "Games"),
        	new File (System.getProperty ("user.home") + File.separator + ".romeo4xmame" + File.separator + "Languages")
            };
  
    for (int i = 0; i < dirs.length; i++) 
     { if (! dirs [i].exists ()) { dirs [i].mkdir (); } }
    
    
    // path[i] is copied to files[i], so the two arrays must keep the same length and order.
    String [] path =new String []
                    {
                     "/resources/Italian.ini",
                     "/resources/English.ini",
                     "/resources/Spanish.ini",
                     "/resources/LICENSE",
                     "/resources/Romeo.ini",
                    };
    File [] files =new File []
            { 
             new File (System.getProperty ("user.home") + File.separator + ".romeo4xmame" + File.separator + "Languages" + File.separator + "Italian.ini"),
             new File (System.getProperty ("user.home") + File.separator + ".romeo4xmame" + File.separator + "Languages" + File.separator + "English.ini"),
             new File (System.getProperty ("user.home") + File.separator + ".romeo4xmame" + File.separator + "Languages" + File.separator + "Spanish.ini"),
             new File (System.getProperty ("user.home") + File.separator + ".romeo4xmame" + File.separator + "Languages" + File.separator + "LICENSE"),
             new File (System.getProperty ("user.home") + File.separator + ".romeo4xmame" + File.separator + "Romeo.ini"),
            };
    for (int i = 0; i < files.length; i++) 
     { 
      // Existing files are left alone, so user edits to Romeo.ini or a language file survive
      // restarts.
      if (! files [i].exists ()) 
       {
        URL url =getClass ().getResource (path [i]);
    
        try
         {
          InputStream is = url.openStream ();
          InputStreamReader isr = new InputStreamReader (is);
          BufferedReader reader = new BufferedReader (isr);
          
          BufferedWriter writer =new BufferedWriter (new FileWriter (files [i]));

          // Lines are copied one at a time with \n endings, read and written in the platform
          // default charset.
          for (String line = reader.readLine ();line != null;line = reader.readLine ()) 
           {
            writer.write (line + "\n");
           }
          writer.close ();
          reader.close ();   
          isr.close ();  
          is.close ();
         }
        catch (IOException ioe) { System.err.println (ioe.getMessage ()); }
       }
     }
   }

  /***********************************************************************
   *                                                                
   *                     LANGUAGE MANAGEMENT METHODS
   *                                                                
   **********************************************************************/   
  public char getMnemonic (String key)
    {
     // getString never returns null, but the value must be non-empty, since charAt(0) on an empty
     // string throws.
     return getString (key).charAt (0);
    }
  
  /**
   * Return an ImageIcon from the configured icon set.
   */
  public ImageIcon createImageIcon16x16 (String filename) 
    {
     ImageIcon icon =null;

     // Use_iconset 1, 2 and 3 select icons, icons2 and icons3; any other number falls back to
     // icons, e.g. 5 gives /images/icons/16x16/ followed by the filename.
     int iconSet =config.getInt ("Use_iconset");    
     String path =null;

     if (iconSet == 1) { path ="/images/icons/16x16/" + filename; } 
     else if (iconSet == 2) { path ="/images/icons2/16x16/" + filename; }
     else if (iconSet == 3) { path ="/images/icons3/16x16/" + filename; }
     else { path ="/images/icons/16x16/" + filename; } 
    
     icon =new ImageIcon (getClass ().getResource (path)); 
    
     return icon;
    }
    
  public ImageIcon createImageIcon24x24 (String filename) 
    {
   // Same icon set selection as createImageIcon16x16; only the size folder differs, as in
   // createImageIcon32x32.
   ImageIcon icon =null;

   int iconSet =config.getInt ("Use_iconset");
   
   String path =null;

   if (iconSet == 1) { path ="/images/icons/24x24/" + filename; } 
   else if (iconSet == 2) { path ="/images/icons2/24x24/" + filename; }
   else if (iconSet == 3) { path ="/images/icons3/24x24/" + filename; }
   else { path ="/images/icons/24x24/" + filename; }

   icon =new ImageIcon (getClass ().getResource (path)); 

   return icon;
    }
    
  public ImageIcon createImageIcon32x32 (String filename) 
    {
   ImageIcon icon =null;

   int iconSet =config.getInt ("Use_iconset");
   
   String path =null;

   if (iconSet == 1) { path ="/images/icons/32x32/" + filename; } 
   else if (iconSet == 2) { path ="/images/icons2/32x32/" + filename; }
   else if (iconSet == 3) { path ="/images/icons3/32x32/" + filename; }
   else { path ="/images/icons/32x32/" + filename; }

   icon =new ImageIcon (getClass ().getResource (path)); 

   return icon;
    }
    
  /** return the string for the given key from the language file */ 
  public String getString (String key)
   {  
    String value =null; 
    
    // Any failure, including a null languageConfig, is caught and handled like a missing key.
    try { value =languageConfig.get (key); }
    catch (Exception e) { System.err.println ("Could not find value for: " + key); }        

    // A missing key yields visible placeholder text instead of null, so callers can put the result
    // straight into a label.
    if (value == null) { value ="Could not find resource: " + key + "  "; }
    
    return value;
   }

  /** switch getString to the language file Languages/<language>.ini (e.g. "Italian") */
  public void setLanguage (String language)
   {
    // Only the in-memory language changes; the Language entry in Romeo.ini is not written here.
    this.language_file  =new File (System.getProperty ("user.home") + File.separator + ".romeo4xmame" + File.separator + "Languages" + File.separator + language + ".ini");
    this.languageConfig  =new Config (language_file);
   }

  /** the name of the language getString reads, e.g. "English" */
  public String getLanguage ()
   {
    // Strips the .ini suffix from the file name, e.g. Spanish.ini gives Spanish.
    if (language_file == null) { return config.get ("Language"); }
    String name =language_file.getName ();
    return name.endsWith (".ini") ? name.substring (0, name.length () - 4) : name;
   }

  /** the number of strings (key=value lines) the current language file supplies */
  public int getCompInfo () throws IOException
   {
    int count =0;
    // Reads as UTF-8; a line counts when '=' appears after its first character, so key=value and
    // key= count but =value does not. A missing file throws IOException to the caller.
    BufferedReader reader =new BufferedReader (new InputStreamReader (new FileInputStream (language_file), "UTF-8"));
    for (String line = reader.readLine ();line != null;line = reader.readLine ())
     {
      if (line.indexOf ('=') > 0) { count++; }
     }
    reader.close ();
    return count;
   }

  /** the Locale whose English language name is the current language, else the default one */
  public Locale getLocale ()
   {
    String language =getLanguage ();
    Locale [] locales =Locale.getAvailableLocales ();
    for (int i = 0; i < locales.length; i++)
     {
      // Only language-only locales (no country) are compared, by their English name, so Italian
      // matches a locale such as it rather than it_IT.
      if (locales [i].getCountry ().length () == 0 && locales [i].getDisplayLanguage (Locale.ENGLISH).equalsIgnoreCase (language)) { return locales [i]; }
     }
    return Locale.getDefault ();
   }

  /***********************************************************************
   *                                                                
   *                         MOST USEFULL STUFF
   *                                                                
   **********************************************************************/
  /** print out a message on a label */
  public void message (final JLabel label, final String text)
   {
    // Null text is dropped; otherwise the change is queued on the Swing event thread, so it
    // happens after this returns and in call order.
    if (text != null) 
     {
      Runnable runner =new Runnable () 
            {
             public void run () { label.setText (text); } 
            };
       SwingUtilities.invokeLater (runner); 
     }
   }
    
  public void setProgressBarValue (final JProgressBar progressBar, final int value)
   {
    // Like message, the update runs later on the event thread; calls from one thread apply in
    // order, so set the maximum before a value above the old maximum.
    Runnable runner =new Runnable () 
          {
           public void run () { progressBar.setValue (value); } 
          };
     SwingUtilities.invokeLater (runner); 
   }
  
  public void setProgressBarMaximum (final JProgressBar progressBar, final int value)
   {
    Runnable runner =new Runnable () 
          {
           public void run () { progressBar.setMaximum (value); } 
          };
     SwingUtilities.invokeLater (runner); 
   }
    
  public void setProgressBarString (final JProgressBar progressBar, final String string)
   {
    Runnable runner =new Runnable () 
          {
           public void run () { progressBar.setString (string); } 
          };
     SwingUtilities.invokeLater (runner); 
   }
    
  public void goToUrl (String homepage)
   {     	
    // Rebuilt from config_file so a browser changed in the file since startup is used.
    config  =new Config (config_file);     
    String browser =config.get ("User.browser");
    
    // An empty User.browser means no external program, and the link opens in the Hyperlink window
    // instead.
    if (!browser.equals (""))
     {
      try 
       {
        // exec splits the command on whitespace, and waitFor then blocks the calling thread until
        // the browser process exits.
        Process proc =Runtime.getRuntime ().exec (browser + " " + homepage);
		 
        try { proc.waitFor (); } 
        catch (InterruptedException ie) { System.err.println ("Process was interrupted"); }
		 
        // isAlive is checked first because exitValue throws while the process still runs, which
        // can happen when waitFor was interrupted.
        if (!proc.isAlive () && proc.exitValue () != 0) { System.err.println ("Exit value was non-zero"); }
       } 
      catch (IOException ioe) 
       { 
        // When the browser cannot be started, the link falls back to the Hyperlink window.
        System.err.println (ioe.getMessage ());
        try 
         {
          // The Hyperlink window is built once; later calls show it again with their homepage.
          if (hyperlink == null) { hyperlink =new Hyperlink (homepage); } 
          else { hyperlink.goTo (homepage); }
         } 
        catch (Exception eee) { System.err.println (eee.getMessage ()); } 
       }
     }  
    else
     {
      try 
       {
        if (hyperlink == null) { hyperlink =new Hyperlink (homepage); }
        else { hyperlink.goTo (homepage); }
       } 
      catch (Exception ee) { System.err.println (ee.getMessage ()); } 
     }    
   }
    
  public String concatenateValues (String [] values, String separator)
   {
    String row =new String ();
    
    if (values != null && values.length > 0) 
     {
      // Each value gets a trailing separator and the last one is cut off, e.g. [a, b] with ","
      // becomes "a,b," then "a,b"; null or empty input returns an empty string.
      for (int i = 0; i < values.length; i++) { row =row + values [i] + separator; }
      row =row.substring (0, row.lastIndexOf (separator));
     }
    
    return row;
   }
  
  public String [] parseValues (String row, char separator)
   {
    ArrayList values =new ArrayList ();
    
    // Trace for "a;;b;" with ';': first "a", then "" for the doubled separator, then "b"; the
    // empty field after the final separator is dropped. A row without a separator gives one value,
    // or none if empty.
    int idx_separator =row.indexOf (separator);
    
    // An empty field (a leading or doubled separator) is kept as "", so the fields after it follow.
    if (idx_separator >= 0) 
     {  
      int last_idx_separator =row.lastIndexOf (separator);        

      String parsed =row.substring (0, idx_separator); 
      values.add (parsed); 

      String rest =new String ();
      // idx_separator marks the separator just consumed; the loop stops once no separator follows
      // it.
      while (idx_separator <= last_idx_separator) 
       {
        rest =row.substring (idx_separator + 1); 

        int new_idx_separator =rest.indexOf (separator); 

        if (new_idx_separator >= 0) 
         {                                                             
          parsed =row.substring (idx_separator + 1, idx_separator + new_idx_separator + 1);  
          values.add (parsed);                                         
          // new_idx_separator was measured in rest, so it is shifted back to a position in row.
          idx_separator =idx_separator + new_idx_separator + 1; 
         }
        else 
         {
          if (rest.length() > 0) 
           {
            values.add (rest); 
           }
          break; 
         }
       }     
     }
    else
     {
      if (row.length() > 0) { values.add (row); }
     }
    
    return (String [])values.toArray (new String [0]);  
   }
  
  /***********************************************************************
   *                                                                
   *                     FRAME PARAMETERS MANAGEMENT
   *                                                                
   **********************************************************************/
  public int x =0;
  
  /**
   * Hold the geometry last written by saveFrameParameters; getFrameParameter reads config, not
   * these fields.
   */
  private int SIZE_X =0;
  private int SIZE_Y =0;
    
  private int LOCATION_X =0;
  private int LOCATION_Y =0;    
  
  /**
   * Key is the frame title followed by parameter, so parameter must carry the dot, as in ".SIZE_X", to
   * match what saveFrameParameters writes. On failure the shared field x keeps its previous value
   * and that is returned.
   */
  public int getFrameParameter (JFrame frame, String parameter)
   {     
    try
     {       
      String frameTitle =frame.getTitle (); 
            
      // E.g. a frame titled Romeo with ".SIZE_X" reads the key Romeo.SIZE_X.
      x =config.getInt (frameTitle + parameter);                   
     }
    catch (Exception e) { System.err.println (e.getMessage ()); }  
    
    return x;
   }    
  
  public void saveFrameParameters (JFrame frame, Info info)
   {
    // A null frame saves nothing.
    if (frame != null) 
     {
      try
       {       
        String frameTitle =frame.getTitle ();       
      
        // getLocationOnScreen throws when the frame is not showing, and the catch below then skips
        // the whole save.
        Point location =frame.getLocationOnScreen ();
        LOCATION_X =location.x;
        LOCATION_Y =location.y; 
      
        Dimension size =frame.getSize ();  
        SIZE_X =size.width;  
        SIZE_Y =size.height;    
        
        // Taken from the info argument, which must be non-null with a palette, else the catch
        // skips the save.
        Point paletteLocation =info.palette.getLocation ();      
        
        // The keys go into a fresh Config from config_file before save, e.g. title Romeo gives
        // Romeo.LOCATION_X through Romeo.SIZE_Y.
        config  =new Config (config_file);
        config.add (frameTitle + "." + "LOCATION_X", LOCATION_X);
        config.add (frameTitle + "." + "LOCATION_Y", LOCATION_Y);
        config.add (frameTitle + "." + "SIZE_X", SIZE_X);
        config.add (frameTitle + "." + "SIZE_Y", SIZE_Y);
        config.add ("Palette.LOCATION_X", paletteLocation.x);
        config.add ("Palette.LOCATION_Y", paletteLocation.y);
        config.save ();
       }
      catch (Exception e) { System.err.println (e); }             
     }
   }
 }
