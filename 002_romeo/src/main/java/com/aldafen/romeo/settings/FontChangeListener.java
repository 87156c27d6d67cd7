/*
 * Stores the table font choice made in one of three combo boxes and reapplies renderers so the
 * tables pick it up. Only SELECTED events act, so the DESELECTED event paired with each switch is
 * ignored. The box that changed decides which keys go to settings.config, which is saved at once.
 * Then each table gets a new TableRenderer built from the background its current renderer gives
 * cell (0,0), which keeps the colours while renewing the renderer.
 */
package com.aldafen.romeo.settings;

import com.aldafen.romeo.main.table.TableRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontChangeListener implements ItemListener {
    FontChangeListener(final Settings.LnFSettings lnfSettings) {
         this.lnfSettings = lnfSettings;
    }
    
    public void itemStateChanged(ItemEvent ie) {
         if(ie.getStateChange() == ItemEvent.SELECTED) {
            Object source = ie.getSource();
            // Sources are told apart by identity, and any source other than fontBox and
            // fontStyleBox is treated as fontSizeBox.
            if(source == lnfSettings.settings.fontBox) {
               final String sFontName = (String)lnfSettings.settings.fontBox.getSelectedItem();
               final int iIndex       = lnfSettings.settings.fontBox.getSelectedIndex();
               // Both the name and its list index are kept. For example, choosing the third font
               // stores its name and index 2.
               lnfSettings.settings.config.add("Table.font", sFontName);
               lnfSettings.settings.config.add("Table.font_index", iIndex);
            }
            else if(source == lnfSettings.settings.fontStyleBox) {
               final int iIndex       = lnfSettings.settings.fontStyleBox.getSelectedIndex();
               // Only the index is stored for the style, not its text.
               lnfSettings.settings.config.add("Table.font_style", iIndex);
            }
            else {
               final String sFontSize = (String)lnfSettings.settings.fontSizeBox.getSelectedItem();
               final int iIndex       = lnfSettings.settings.fontSizeBox.getSelectedIndex();
               lnfSettings.settings.config.add("Table.font_size", sFontSize);
               lnfSettings.settings.config.add("Table.font_size_index", iIndex);
            }
            // Saving comes before the row check, so the font choice persists even when the table
            // is empty.
            lnfSettings.settings.config.save();                          
				// The background of cell (0,0) is read back so the new renderer keeps the colour
				// already in use. This needs at least one row in the table. The three tables show
				// one model, so with no rows none has a cell to repaint; their renderers read the
				// saved font once rows come.
				if(lnfSettings.settings.romeo.games.table.getRowCount() == 0)
					return;
				Component c1  = lnfSettings.settings.romeo.games.columnModel1.getColumn(0).getCellRenderer().
					getTableCellRendererComponent(lnfSettings.settings.romeo.games.table,lnfSettings.settings.romeo.games.table.getValueAt(0,0),false,false,0,0);
				Color color1 = c1.getBackground();
				lnfSettings.settings.renderer = new TableRenderer(color1);
				String sPlayed = lnfSettings.settings.utils.getString("Table.column_played");
				// Every column of the main table gets the new renderer except the one whose header
				// equals the localized played-column name, which keeps iRenderer.
				for(int ii=0; ii<lnfSettings.settings.romeo.games.table.getColumnCount(); ii++) {
					if(!lnfSettings.settings.romeo.games.table.getColumnName(ii).equals(sPlayed)) {
						lnfSettings.settings.romeo.games.columnModel1.getColumn(ii).setCellRenderer(lnfSettings.settings.renderer);
					}
					else {
						lnfSettings.settings.romeo.games.columnModel1.getColumn(ii).setCellRenderer(lnfSettings.settings.romeo.games.iRenderer);
					}
				}
				lnfSettings.settings.romeo.games.table.repaint();
				Component c2 = lnfSettings.settings.romeo.games.columnModel2.getColumn(0).getCellRenderer().
					getTableCellRendererComponent(lnfSettings.settings.romeo.games.table2,lnfSettings.settings.romeo.games.table2.getValueAt(0,0),false,false,0,0);
				Color color2 = c2.getBackground();
				// table2 and table3 share one renderer built from table2's colour, so their column
				// 0 stays matched.
				lnfSettings.settings.renderer = new TableRenderer(color2);
				lnfSettings.settings.romeo.games.columnModel2.getColumn(0).setCellRenderer(lnfSettings.settings.renderer);															
				lnfSettings.settings.romeo.games.table2.repaint();
				lnfSettings.settings.romeo.games.columnModel3.getColumn(0).setCellRenderer(lnfSettings.settings.renderer);															
				lnfSettings.settings.romeo.games.table3.repaint();				
         }          
    }
    
    private final Settings.LnFSettings lnfSettings;
}
