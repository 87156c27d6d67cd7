/*
 * Focus listener that writes a slider's value to the settings file as the table row height once
 * the slider loses focus.
 */
package com.aldafen.romeo.main;

import com.aldafen.romeo.config.Config;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.JSlider;

//*****************************************************************************************************************************
//							       inner class Games$RowHeightFocusListener
//*****************************************************************************************************************************
class RowHeightFocusListener extends FocusAdapter{
     private final Games games;

     RowHeightFocusListener(final Games parent){ games = parent; }
     
	public void focusLost(FocusEvent e){
		int value;

		// Requires the event source to be a JSlider.
		value = ((JSlider) e.getSource()).getValue();

		// games.config is replaced by a new Config bound to the Romeo.ini path under the user's
		// home, so the save below targets that file with the new key added.
		games.config =  new Config(new File( System.getProperty("user.home") + File.separator + ".romeo4xmame" + 
						     											 File.separator + "Romeo.ini" ));

		games.config.add("Table.row_height", value);

		games.config.save();
	}
}
