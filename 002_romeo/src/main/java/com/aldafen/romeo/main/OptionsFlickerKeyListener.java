package com.aldafen.romeo.main;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OptionsFlickerKeyListener extends KeyAdapter {
	private final Options options;
	OptionsFlickerKeyListener(Options options) {
		this.options = options;
	}

	public void keyTyped(KeyEvent k) {
		char c = k.getKeyChar();
		// Only digits, '.' (46), backspace (8) and delete (127) pass; others beep and are
		// consumed.
		if( (!Character.isDigit(c)) && (c!=46) && (c!= 8) && (c!=127) ) {
			options.getToolkit().beep();
			k.consume();
		}
	}

}
