/*
 * Focus listener that saves a slider's value as the table intercell spacing when the slider loses
 * focus.
 */
package com.aldafen.romeo.main;

import com.aldafen.romeo.config.Config;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.JSlider;

//*****************************************************************************************************************************
//
//							               inner class Games$IntercellSpacingFocusListener
//
//*****************************************************************************************************************************
class IntercellSpacingFocusListener extends FocusAdapter{
     private final Games games;

     IntercellSpacingFocusListener(final Games parent){ games = parent; }

	public void focusLost(FocusEvent e){
		int value;
		
		// Assumes the listener is registered on a JSlider; any other source throws
		// ClassCastException.
		value = ((JSlider) e.getSource()).getValue();

		// A new Config bound to .romeo4xmame/Romeo.ini under the user's home directory replaces
		// games.config before the value is added and written.
		games.config =  new Config(new File( System.getProperty("user.home") + File.separator + ".romeo4xmame" + 
				       			    												 File.separator + "Romeo.ini" ));

		games.config.add("Table.intercell_spacing", value);

		games.config.save();
	}
}
