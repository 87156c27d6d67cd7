/*
 * Enables the skin label, the combo box, the reload button and the use-skin control while the
 * checkbox is selected, and disables them when it is cleared. Nothing is saved.
 */
package com.aldafen.romeo.settings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SkinCheckListener implements ItemListener {
    SkinCheckListener(Settings.SkinPanel skinPanel) {
      this.skinPanel = skinPanel;
    }
    
    public void itemStateChanged(ItemEvent ie) {
         skinPanel.settings.skinLabel.setEnabled(ie.getStateChange() == ItemEvent.SELECTED);
         skinPanel.settings.skinBox.setEnabled(ie.getStateChange() == ItemEvent.SELECTED);
         skinPanel.settings.reloadSkins.setEnabled(ie.getStateChange() == ItemEvent.SELECTED);
         skinPanel.settings.useSkin.setEnabled(ie.getStateChange() == ItemEvent.SELECTED);
    }

    private final Settings.SkinPanel skinPanel;
}
