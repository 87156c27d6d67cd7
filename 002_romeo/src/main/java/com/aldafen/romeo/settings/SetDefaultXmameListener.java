package com.aldafen.romeo.settings;

import com.aldafen.romeo.main.list.ListItem;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetDefaultXmameListener implements ActionListener {
    SetDefaultXmameListener(final Settings.XmameSettings xmameSettings) {
         this.xmameSettings = xmameSettings;
    }
    
    /**
     * Makes the selected entry the only default.
     */
    public void actionPerformed(ActionEvent ae) {
         int n = xmameSettings.settings.model.getSize();
         // Strips " (DEFAULT)" from every entry first, so at most one entry keeps it.
         for(int i=0; i<n; i++) {
            ListItem item = (ListItem)xmameSettings.settings.model.getElementAt(i);
            int iPos = item.getValue().indexOf(" (DEFAULT)");
            if(iPos>0) {
               xmameSettings.settings.model.setElementAt(new ListItem(Color.cyan,item.getValue().substring(0,iPos).trim()),i);
            }
         }
         // The selected item is read after the loop, so its suffix is already gone and is never
         // doubled into "x (DEFAULT) (DEFAULT)".
         ListItem selectedItem = (ListItem)xmameSettings.settings.model.getElementAt(xmameSettings.settings.xmameExecList.getSelectedIndex());
         xmameSettings.settings.model.setElementAt(new ListItem(Color.cyan, selectedItem.getValue() + " (DEFAULT)"), xmameSettings.settings.xmameExecList.getSelectedIndex());
         xmameSettings.settings.removeXmameFromList.setEnabled(false);
         xmameSettings.settings.setXmameAsDefault.setEnabled(false);   
    }
    private final Settings.XmameSettings xmameSettings;
}
