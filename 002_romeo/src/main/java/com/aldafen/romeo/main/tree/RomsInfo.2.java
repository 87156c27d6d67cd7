package com.aldafen.romeo.main.tree;

import java.net.MalformedURLException;
import java.net.URL;

public class RomsInfo {
    public String nodeName;
    public URL romsURL;
    public String prefix;
    
    /**
     * The "file:" prefix makes romsFileName a local path URL. If the URL is malformed, the message
     * is printed and romsURL is null.
     */
    public RomsInfo(String nodeName, String romsFileName) {
        prefix = "file:";
        this.nodeName = nodeName;
        try {
            romsURL = new URL(prefix + romsFileName);
        } catch (MalformedURLException e) {
            System.err.println(e.getMessage());
            romsURL = null;
        }
    }
    /**
     * The tree shows this name, and the renderer's name tests match against it.
     */
    public String toString() {
        return nodeName;
    }
}
