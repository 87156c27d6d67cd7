/*
 * Panel that shows the license text read from the Languages folder under the user's .romeo4xmame
 * directory. The text area is read-only and sits in a scroll pane filling the panel.
 */
package com.aldafen.romeo.main.about;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This panel shows the license agreement
 */
public class License extends JPanel {
    JTextArea txtLicense = null;

    public License() {
        txtLicense = new JTextArea();
        txtLicense.setMargin(new Insets(5, 5, 5, 5));
        txtLicense.setEditable(false);
        try {
            // The path is built from the user.home property and File.separator, so it follows the
            // running platform.
            FileReader rLicense = new FileReader(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Languages" + File.separator + "LICENSE");
            txtLicense.read(rLicense, null);
            rLicense.close();
        }
        catch(IOException e) {
            System.err.println(e.getMessage());
        }
        setLayout(new BorderLayout());
        add(new JScrollPane(txtLicense), BorderLayout.CENTER);
    }
}
