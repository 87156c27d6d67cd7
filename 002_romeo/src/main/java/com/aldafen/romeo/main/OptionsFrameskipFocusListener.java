/*
 * Checks the field's text on focus loss; if it is non-empty and not an int, it beeps, clears the
 * field, refocuses it and shows a localized error message.
 */
package com.aldafen.romeo.main;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

class OptionsFrameskipFocusListener extends FocusAdapter {
	private final Options options;
	OptionsFrameskipFocusListener(Options options) {
		this.options = options;
	}

	public void focusLost(FocusEvent e) {
		JTextField comp = (JTextField) e.getSource();
		String s = comp.getText();
		// An empty field is left alone and counts as valid.
		if (s.length() != 0) {
			try {
				// Text like "12a" or 3000000000, which is past the int range, throws here.
				Integer.parseInt(s);
			} catch (NumberFormatException f) {
				options.getToolkit().beep();
				comp.setText("");
				comp.requestFocus();
				JOptionPane.showMessageDialog(null, options.utils.getString("Messagebox.error_novalidint"), 
				options.utils.getString("Messagebox.error_title"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
}
