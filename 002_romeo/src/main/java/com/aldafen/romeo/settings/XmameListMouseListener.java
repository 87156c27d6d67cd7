/*
 * Updates the remove and set-default buttons after a click in the xmame list. Remove becomes
 * enabled for any entry, while set-default is enabled only for an entry that is not already the
 * default.
 */
package com.aldafen.romeo.settings;

import com.aldafen.romeo.main.list.ListItem;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class XmameListMouseListener extends MouseAdapter {
    XmameListMouseListener(Settings.XmameSettings xmameSettings) {
        this.xmameSettings = xmameSettings;
    }

    public void mouseClicked(MouseEvent mouseevent) {
        int index = xmameSettings.settings.xmameExecList.locationToIndex(mouseevent.getPoint());
        // -1 comes only from an empty list.
        if(index == -1)
           return;
        ListItem item = (ListItem)xmameSettings.settings.model.getElementAt(index);
        // Only the clicked cell's bounds are repainted.
        Rectangle rect = xmameSettings.settings.xmameExecList.getCellBounds(index, index);
        xmameSettings.settings.xmameExecList.repaint(rect);
        // The isEnabled checks only skip redundant setEnabled calls, and the end state is the same
        // either way.
        if(!xmameSettings.settings.removeXmameFromList.isEnabled())
           xmameSettings.settings.removeXmameFromList.setEnabled(true);
        // This is the suffix that SetDefaultXmameListener appends to the default entry.
        if(item.getValue().indexOf(" (DEFAULT)") > 0) {
           // An entry that is already the default cannot be made default again, so the button is
           // turned off for it.
           if(xmameSettings.settings.setXmameAsDefault.isEnabled())
              xmameSettings.settings.setXmameAsDefault.setEnabled(false);
        }
        else if(!xmameSettings.settings.setXmameAsDefault.isEnabled())
           xmameSettings.settings.setXmameAsDefault.setEnabled(true);
    }
    
    private final Settings.XmameSettings xmameSettings;
}
