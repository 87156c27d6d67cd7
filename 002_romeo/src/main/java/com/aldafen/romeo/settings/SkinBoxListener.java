/*
 * Applies the skin chosen in the combo box by passing its path under the skins directory to
 * romeo.setSkinTheme.
 */
package com.aldafen.romeo.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComboBox;

class SkinBoxListener implements ActionListener {
    SkinBoxListener(Settings.SkinPanel skinPanel) {
      this.skinPanel = skinPanel;
    }
  
    public void actionPerformed(ActionEvent ae) {
         JComboBox jcbSkins = (JComboBox)ae.getSource();
         // The placeholder entry is matched exactly, leading space included. Any other entry is
         // trimmed and joined, so " abc.zip" becomes "skins/abc.zip" on Unix.
         if(!jcbSkins.getSelectedItem().toString().equals(" No skin available")) {
            String sSkinName = "skins" + File.separator + jcbSkins.getSelectedItem().toString().trim();
            this.skinPanel.settings.romeo.setSkinTheme(sSkinName);
         }        
    }

    private final Settings.SkinPanel skinPanel;
}
