package com.aldafen.romeo.main;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OptionsGeometryKeyListener extends KeyAdapter	{
	private final Options options;
	OptionsGeometryKeyListener(Options options)    {
		this.options = options;
	}

	public void keyTyped(KeyEvent k)   {
		char c = k.getKeyChar();
		// Only digits, lowercase 'x', backspace and delete pass; others beep and are
		// consumed.
		if( (!Character.isDigit(c)) && (c!='x') &&
			(c!=KeyEvent.VK_BACK_SPACE) && (c!=KeyEvent.VK_DELETE) ) {
			options.getToolkit().beep();
			k.consume();
		}
	}
}
