package com.aldafen.romeo.main;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OptionsBufsizeKeyListener extends KeyAdapter	{
	private final Options options;
	OptionsBufsizeKeyListener(Options options) {
		this.options = options;
	}

	/**
	 * Only digits, '.', backspace and delete get through; others beep and are consumed.
	 */
	public void keyTyped(KeyEvent k) {
		char c = k.getKeyChar();
			if( (! Character.isDigit(c)) && (c!='.') &&
			(c!=KeyEvent.VK_BACK_SPACE) && (c!=KeyEvent.VK_DELETE)  ) {
				options.getToolkit().beep();
				k.consume();
			}
	}	

}
