/*
 * Lets the user pick the background colour of the second and third game tables and saves it. The
 * current colour is read from the renderer component of table2's cell (0,0) and offered as the
 * chooser's start value. The chosen colour becomes a ColorSwatch icon on both the settings and
 * main-window buttons, and a new TableRenderer on column 0 of table2 and table3. Its RGB parts go
 * to Romeo.ini under the user's home directory.
 */
package com.aldafen.romeo.settings;

import com.aldafen.romeo.graphics.ColorSwatch;
import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.main.table.TableRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JColorChooser;

class ExternalColorListener implements ActionListener {
    ExternalColorListener(Settings.LnFSettings lnfSettings) {
         this.lnfSettings = lnfSettings;
    }
    
    public void actionPerformed(ActionEvent ae) {
        // The click does nothing while the main table has no rows, because the cell (0,0) read
        // below needs a row.
        if(lnfSettings.settings.romeo.games.table.getRowCount() > 0) {
           Color defaultExtColor = new Color(127,255,212);
           Component c2 = lnfSettings.settings.romeo.games.columnModel2.getColumn(0).getCellRenderer().
              getTableCellRendererComponent(lnfSettings.settings.romeo.games.table2,lnfSettings.settings.romeo.games.table2.getValueAt(0,0),false,false,0,0);
           Color defExTableColor = c2.getBackground();
           Color extColor = JColorChooser.showDialog(lnfSettings.settings,lnfSettings.settings.utils.getString("ColorChooser.title"), defExTableColor);
           // dialog was cancelled
           if(extColor == null)
              return;
           lnfSettings.settings.cs = new ColorSwatch(extColor);
           lnfSettings.settings.extTablesColor.setIcon(lnfSettings.settings.cs);
           lnfSettings.settings.romeo.games.extTablesColor.setIcon(lnfSettings.settings.cs);
           // One renderer instance is set on both column models, so table2 and table3 show the
           // same colour.
           lnfSettings.settings.renderer = new TableRenderer(extColor);
    		lnfSettings.settings.romeo.games.columnModel2.getColumn(0).setCellRenderer(lnfSettings.settings.renderer);															
    		lnfSettings.settings.romeo.games.table2.repaint();
    		lnfSettings.settings.romeo.games.columnModel3.getColumn(0).setCellRenderer(lnfSettings.settings.renderer);                   
    		lnfSettings.settings.romeo.games.table3.repaint();
				
			final int red    = extColor.getRed();
		    final int green  = extColor.getGreen();
	        final int blue   = extColor.getBlue();
			// A fresh Config is built from the file, replacing settings.config, before the three
			// keys are added and saved. For example, picking (255,0,0) stores external_red 255,
			// external_green 0 and external_blue 0.
			lnfSettings.settings.config = new Config(new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + 
                                      File.separator + "Romeo.ini"));              
	        lnfSettings.settings.config.add("Table.external_red", red);
            lnfSettings.settings.config.add("Table.external_green", green);
            lnfSettings.settings.config.add("Table.external_blue", blue);
            lnfSettings.settings.config.save();
        }          
    }
    private final Settings.LnFSettings lnfSettings;    
}
