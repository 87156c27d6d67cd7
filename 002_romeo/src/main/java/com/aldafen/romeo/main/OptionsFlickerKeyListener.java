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
		// Only digits, '.', backspace and delete pass; others beep and are
		// consumed.
		if( (!Character.isDigit(c)) && (c!='.') && (c!=KeyEvent.VK_BACK_SPACE) && (c!=KeyEvent.VK_DELETE) ) {
			options.getToolkit().beep();
			k.consume();
		}
	}

}
