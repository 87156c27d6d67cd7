/*
 * Lets the user pick the background colour of the main game table and saves it. The start colour
 * is what column 0's renderer gives for cell (0,0). After a choice, a ColorSwatch shows it on the
 * settings and main-window buttons, a new TableRenderer is set on every column but the played one,
 * and the RGB parts are written to Romeo.ini through a freshly built Config.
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

class InternalColorListener implements ActionListener {
    InternalColorListener(Settings.LnFSettings lnfSettings) {
         this.lnfSettings = lnfSettings;
    }
    
    public void actionPerformed(ActionEvent ae) {
        // With no rows, cell (0,0) cannot be read, so the click does nothing.
        if(lnfSettings.settings.romeo.games.table.getRowCount() > 0) {
           Color defaultIntColor = new Color(127,255,212);
           Component c1 = lnfSettings.settings.romeo.games.columnModel1.getColumn(0).getCellRenderer().
              getTableCellRendererComponent(lnfSettings.settings.romeo.games.table,lnfSettings.settings.romeo.games.table.getValueAt(0,0),false,false,0,0);
           Color defInTableColor = c1.getBackground();
           Color intColor = JColorChooser.showDialog(lnfSettings.settings,lnfSettings.settings.utils.getString("ColorChooser.title"), defInTableColor);
           // dialog was cancelled
           if(intColor == null)
              return;
           lnfSettings.settings.cs = new ColorSwatch(intColor);
           lnfSettings.settings.intTablesColor.setIcon(lnfSettings.settings.cs);
           lnfSettings.settings.romeo.games.intTablesColor.setIcon(lnfSettings.settings.cs);
           lnfSettings.settings.renderer = new TableRenderer(intColor);
           // The played column is found by its localized header text and keeps iRenderer. If its
           // header no longer matched this string, it would get the colour renderer instead.
           final String sPlayed = lnfSettings.settings.utils.getString("Table.column_played");
           for(int ii=0; ii<lnfSettings.settings.romeo.games.table.getColumnCount(); ii++) {
    				if(!lnfSettings.settings.romeo.games.table.getColumnName(ii).equals(sPlayed)) {
    					lnfSettings.settings.romeo.games.columnModel1.getColumn(ii).setCellRenderer(lnfSettings.settings.renderer);
    				}
    				else {
    					lnfSettings.settings.romeo.games.columnModel1.getColumn(ii).setCellRenderer(lnfSettings.settings.romeo.games.iRenderer);
    				}
           }  

           lnfSettings.settings.romeo.games.table.repaint();
           final int red    = intColor.getRed();
		     final int green  = intColor.getGreen();
	        final int blue   = intColor.getBlue();
           // Building a new Config replaces settings.config. For example, picking (0,128,255)
           // saves internal_red 0, internal_green 128 and internal_blue 255.
           lnfSettings.settings.config = new Config(new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + 
                                      File.separator + "Romeo.ini"));              
	        lnfSettings.settings.config.add("Table.internal_red", red);
           lnfSettings.settings.config.add("Table.internal_green", green);
           lnfSettings.settings.config.add("Table.internal_blue", blue);
           lnfSettings.settings.config.save();
        }          
    }  
    private final Settings.LnFSettings lnfSettings;
}
