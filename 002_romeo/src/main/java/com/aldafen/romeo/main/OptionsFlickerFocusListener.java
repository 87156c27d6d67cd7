/*
 * Validates a text field as a float when it loses focus; invalid text triggers a beep, is wiped,
 * focus is requested back, and the error message comes from the resource bundle.
 */
package com.aldafen.romeo.main;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

class OptionsFlickerFocusListener extends FocusAdapter {
	private final Options options;
	OptionsFlickerFocusListener(Options options) {
		this.options = options;
	}

	public void focusLost(FocusEvent e) {
		// The event source must be a JTextField, or this cast throws ClassCastException.
		JTextField comp = (JTextField) e.getSource();
		String s = comp.getText();

		// Empty text is accepted unchanged. Text like "1.2.3" fails and is cleared, but "1" plus
		// 39 zeros parses to Infinity.
		if (s.length() != 0) {
			try {
				Float.parseFloat(s);
			} catch (NumberFormatException f) {
				options.getToolkit().beep();
				comp.setText("");
				comp.requestFocus();
				JOptionPane.showMessageDialog(null, options.utils.getString("Messagebox.error_novalidfloat"), 
				options.utils.getString("Messagebox.error_title"), JOptionPane.ERROR_MESSAGE); 			
			}
		}
	}
}
