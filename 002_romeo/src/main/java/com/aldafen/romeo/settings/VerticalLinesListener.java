/*
 * Applies the vertical grid-line checkbox to table, table2 and table3, mirrors its state on the
 * main window's checkbox, and saves it as Table.vert_lines.
 */
package com.aldafen.romeo.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class VerticalLinesListener implements ActionListener {
    VerticalLinesListener(final Settings.LnFSettings lnfSettings) {
         this.lnfSettings = lnfSettings;
    }
    
    public void actionPerformed(ActionEvent ae) {
         // The source must be a JCheckBox, or the cast fails.
         JCheckBox checkBox = (JCheckBox)ae.getSource();
			boolean showLines = checkBox.isSelected();
			lnfSettings.settings.romeo.games.showVerticalLinesCheckBox.setSelected(showLines);
			lnfSettings.settings.romeo.games.table2.setShowVerticalLines(showLines);
			lnfSettings.settings.romeo.games.table2.repaint();
			lnfSettings.settings.romeo.games.table.setShowVerticalLines(showLines);
			lnfSettings.settings.romeo.games.table.repaint();
			lnfSettings.settings.romeo.games.table3.setShowVerticalLines(showLines);	
			lnfSettings.settings.romeo.games.table3.repaint();	
			// The key is added to settings.config as it stands, unlike the colour listeners, which
			// rebuild it from Romeo.ini first.
			lnfSettings.settings.config.add("Table.vert_lines", showLines);
         lnfSettings.settings.config.save();               
    }
    
    private final Settings.LnFSettings lnfSettings;
}
