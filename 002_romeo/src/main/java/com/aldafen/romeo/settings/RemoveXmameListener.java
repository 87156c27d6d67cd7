/*
 * Removes the selected executable from the list model and disables the remove and set-default
 * buttons, so another click in the list is needed before either can be used again.
 */
package com.aldafen.romeo.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveXmameListener implements ActionListener {
    
    RemoveXmameListener(final Settings.XmameSettings xmameSettings) {
         this.xmameSettings = xmameSettings;
    }
    public void actionPerformed(final ActionEvent ae) {
         // This needs a selection, since getSelectedIndex returns -1 when nothing is selected.
         xmameSettings.settings.model.removeElementAt(xmameSettings.settings.xmameExecList.getSelectedIndex());
         xmameSettings.settings.removeXmameFromList.setEnabled(false);
         if(xmameSettings.settings.setXmameAsDefault.isEnabled())
            xmameSettings.settings.setXmameAsDefault.setEnabled(false);       
    }
    
    private final Settings.XmameSettings xmameSettings;
}
