/*
 * Handles the add button for xmame executables. The path typed in xmameField is run through a
 * fresh Xmame to get its version text. Only when that text starts with "xmame" is the path checked
 * against the entries already in the shared list model. A new path is appended as a cyan ListItem,
 * and a duplicate brings up a localized error box. Every outcome clears the text field and
 * disables addXmameToList, so another add needs fresh input first.
 */
package com.aldafen.romeo.settings;

import com.aldafen.romeo.main.list.ListItem;
import com.aldafen.romeo.xmame.Xmame;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class AddXmameListener implements ActionListener {

	AddXmameListener(final Settings.XmameSettings xmameSettings) {
		this.xmameSettings = xmameSettings;
	}
	public void actionPerformed(ActionEvent ae) {
		boolean alreadyAdded = false;
		String sNewXmameExec = xmameSettings.settings.xmameField.getText();
		// A new Xmame replaces settings.xmame on each click, whether or not the path is later
		// added.
		xmameSettings.settings.xmame = new Xmame(xmameSettings.settings.romeo);
		String sXmameVersion = xmameSettings.settings.xmame.getVersion(sNewXmameExec);
		// A path whose version text does not start with "xmame" is dropped without any message.
		if(sXmameVersion.startsWith("xmame")) {
         Object xmArray[] = xmameSettings.settings.model.toArray();
         if(xmArray.length > 0) {
            for(int i=0; i<xmArray.length;i++) {
               ListItem item = (ListItem)xmameSettings.settings.model.getElementAt(i);
               String sXmameVersionOnList = "";
               // Default entries carry a " (DEFAULT)" suffix, which is stripped before comparing,
               // so "xmame.x11 (DEFAULT)" matches "xmame.x11". The match is exact and
               // case-sensitive.
               int iPos = item.getValue().indexOf(" (DEFAULT)");
               // The test is iPos>0 rather than >=0, so a value that is only the suffix, found at
               // index 0, is compared whole.
               if(iPos>0) {
                  sXmameVersionOnList = item.getValue().substring(0,iPos).trim();
               }
               else {
                  sXmameVersionOnList = item.getValue().toString();
               }
               if(sXmameVersionOnList.equals(sNewXmameExec)) {
                  alreadyAdded = true;
                  break;
               }
            }
         }
         // A path is added only when no entry matched it.
         if(!alreadyAdded) {
            ListItem item = new ListItem(Color.cyan, sNewXmameExec);
            xmameSettings.settings.model.addElement(item);
            xmameSettings.settings.xmameField.setText("");
            xmameSettings.settings.addXmameToList.setEnabled(false);            
         }
         else if(alreadyAdded) {
            JOptionPane.showMessageDialog(null, xmameSettings.settings.utils.getString("Messagebox.xmame_already_added"), 
                  xmameSettings.settings.utils.getString("Messagebox.error_title"), JOptionPane.ERROR_MESSAGE);
            xmameSettings.settings.xmameField.setText("");
            xmameSettings.settings.addXmameToList.setEnabled(false);
         }
		} 
		else {
			xmameSettings.settings.xmameField.setText("");
			xmameSettings.settings.addXmameToList.setEnabled(false);
		}			
	}
	
	private final Settings.XmameSettings xmameSettings;
}
