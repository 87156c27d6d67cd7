/*
 * Draws each entry of the settings option list as a centred bold label with a 32x32 icon above its
 * text. The icon is chosen by comparing the entry's text with the four localized panel labels. An
 * entry that matches none keeps whatever icon the previous cell left, because this one JLabel is
 * reused for every cell.
 */
package com.aldafen.romeo.settings;

import com.aldafen.romeo.config.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class SettingsListCellRenderer extends JLabel implements ListCellRenderer {

   /**
    * The four icons are loaded once, when the renderer is created, not on every paint.
    */
   Utils utils                    = new Utils();
   ImageIcon configureIcon        = utils.createImageIcon32x32("Configure.png");
   ImageIcon lookAndFeelIcon      = utils.createImageIcon32x32("Looknfeel.png");
   ImageIcon xmameIcon            = utils.createImageIcon32x32("Exec.png");
   ImageIcon internetIcon         = utils.createImageIcon32x32("Internet.png");
   
   
	public SettingsListCellRenderer() {
      // The renderer must be opaque, or the background colours set below would not be painted.
      setOpaque(true);
	}
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
      if (isSelected) {
         setBackground(list.getSelectionBackground());
         setForeground(list.getSelectionForeground());      
			setBorder(BorderFactory.createLineBorder(Color.blue,2));
      }
      else {
         setBackground(list.getBackground());
         setForeground(list.getForeground());
			// Unselected cells get a 2-pixel border in the list background colour, so a cell keeps
			// the same size whether or not it is selected.
			setBorder(BorderFactory.createLineBorder(list.getBackground(),2));
      }
		String label = value.toString();
		setHorizontalAlignment(CENTER);
		if(label.equals(utils.getString("Settings.panel1_label"))) 
			setIcon(configureIcon);
		else if(label.equals(utils.getString("Settings.panel2_label"))) 
			setIcon(lookAndFeelIcon);
		else if(label.equals(utils.getString("Settings.panel3_label"))) 
			setIcon(xmameIcon);
		else if(label.equals(utils.getString("Settings.panel4_label"))) 
			setIcon(internetIcon);		
      setFont(list.getFont().deriveFont(Font.BOLD,12f));
		// The spaces around the text add a little horizontal padding.
		setText (" " + label + " ");
		setVerticalTextPosition(BOTTOM);
		setHorizontalTextPosition(CENTER);
		return this;
	}	  
}
