package com.aldafen.romeo.main.tree;

import java.net.MalformedURLException;
import java.net.URL;

/* RomsInfo class contains the name of the node and also a file URL built from the given name */
public class RomsInfo {

  public String nodeName;
  public URL romsURL;
  public String prefix = "file:";

  /**
   * romsFileName is appended to "file:" as given. A malformed result prints the error and leaves
   * romsURL null, so callers must check it.
   */
  public RomsInfo(String nodeName, String romsFileName) {
    this.nodeName = nodeName;
    try {
      romsURL = new URL(prefix+romsFileName);
    } catch(MalformedURLException exc) {
      System.err.println(exc.getMessage());
      romsURL = null;
    }
  }

  public String toString() {
    return nodeName;
  }
}
