/*
 * Copies the settings slider's value to the main window's row-height slider whenever it changes.
 * This listener itself changes no table and saves nothing.
 */
package com.aldafen.romeo.settings;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RowHeightListener implements ChangeListener {
    RowHeightListener(final Settings.LnFSettings lnfSettings) {
         this.lnfSettings = lnfSettings;
    }
    
    public void stateChanged(ChangeEvent ce) {
         JSlider slider = (JSlider)ce.getSource();
         lnfSettings.settings.romeo.games.rowHeightSlider.setValue(slider.getValue());    
    }    
    private final Settings.LnFSettings lnfSettings;
}
