package com.aldafen.romeo.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A key=value text file (Romeo.ini, the language files, the per-game rc files, the favourites
 * and played files). Each line is split at its first '=', so a value may hold '='; a file that
 * does not exist reads as empty and save creates it.
 */
public class Config
 {
  private File file =null;
  private LinkedHashMap entries =new LinkedHashMap ();

  public Config (File file)
   {
    this.file =file;
    if (! file.exists ()) { return; }
    try
     {
      BufferedReader reader =new BufferedReader (new InputStreamReader (new FileInputStream (file), "UTF-8"));
      String line;
      while ((line =reader.readLine ()) != null)
       {
        int index =line.indexOf ('=');
        if (index < 0) { continue; }
        add (line.substring (0, index), line.substring (index + 1));
       }
      reader.close ();
     }
    catch (IOException e) { System.err.println ("Config: cannot read " + file + ": " + e); }
   }

  /** Returns the value of key, or null when the key is not in the file. */
  public String get (String key)
   {
    return (String) entries.get (key);
   }

  /** Returns the value of key as an int, -1 when the key is not in the file. */
  public int getInt (String key)
   {
    String value =get (key);
    return (value == null) ? -1 : Integer.parseInt (value.trim ());
   }

  /** Returns the value of key as a boolean, false when the key is not in the file. */
  public boolean getBoolean (String key)
   {
    String value =get (key);
    return (value != null) && Boolean.valueOf (value.trim ()).booleanValue ();
   }

  /** Replaces the value of key when it is there, else appends the key. */
  public void add (String key, String value)
   {
    entries.put (key, value);
   }

  public void add (String key, int value) { add (key, String.valueOf (value)); }

  public void add (String key, boolean value) { add (key, String.valueOf (value)); }

  /** Writes every key back to the file, in the order they were read or added. */
  public void save ()
   {
    try
     {
      PrintWriter writer =new PrintWriter (new OutputStreamWriter (new FileOutputStream (file), "UTF-8"));
      for (Iterator i =entries.entrySet ().iterator (); i.hasNext ();)
       {
        Map.Entry entry =(Map.Entry) i.next ();
        writer.println (entry.getKey () + "=" + entry.getValue ());
       }
      writer.close ();
     }
    catch (IOException e) { System.err.println ("Config: cannot write " + file + ": " + e); }
   }
 }
