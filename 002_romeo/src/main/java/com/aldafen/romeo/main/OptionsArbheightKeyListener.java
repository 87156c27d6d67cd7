/*
 * Filters typed characters so that only digits, backspace and delete reach the text field.
 */
package com.aldafen.romeo.main;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OptionsArbheightKeyListener extends KeyAdapter {
	private final Options options;
	OptionsArbheightKeyListener(Options options) {
		this.options = options;
	}
	
	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if ((!Character.isDigit(c)) && (c != KeyEvent.VK_BACK_SPACE)
				&& (c != KeyEvent.VK_DELETE)) {
			options.getToolkit().beep();
			// Consuming the event keeps the rejected character out of the field.
			e.consume();
		}
	}
}
