package com.aldafen.romeo.main;

import com.aldafen.romeo.xmame.Xmame;

import java.awt.Frame;
import java.io.IOException;

import javax.swing.JFrame;

/**
 * Runs the emulator on its own thread so the caller does not wait for runMame. When iconified is
 * set, the windows are iconified before the game starts and restored once it has ended.
 */
class OptionsGameLauncher extends Thread {
	private final Options options;
	private final boolean iconified;
	private final String gameOptions;
	
	OptionsGameLauncher(Options options,boolean iconified,String gameOptions) {
		this.options = options;
		this.iconified = iconified;
		this.gameOptions = gameOptions;
	}

	public void run() {
		try {
			if(iconified) {
				// Optional windows are iconified only when open; the main frame always is.
				if(options.romeo.hyperlink!=null)
					options.romeo.hyperlink.setState (Frame.ICONIFIED);
				if(options.romeo.mailer!=null)
					options.romeo.mailer.setState (Frame.ICONIFIED);
				if(options.romeo.settings!=null)
					options.romeo.settings.setState (Frame.ICONIFIED);
				if(options.romeo.downloader!=null)
					options.romeo.downloader.getFrame().setState (Frame.ICONIFIED);
				if(options.romeo.src!=null)
					options.romeo.src.setState (Frame.ICONIFIED);
				Romeo.getFrame().setState (Frame.ICONIFIED);
			}
			options.xmame = new Xmame(options.romeo);
			options.xmame.runMame (options.romeo.games.getXmamePath(), gameOptions );
			if(iconified) {
				Frame[] frames = JFrame.getFrames();
				for(int i = 0; i < frames.length; i++) if(frames[i] != null) frames[i].setState (Frame.NORMAL); // restore all open windows
			}
		} catch (IOException ioe) {
			// Launch I/O failures are only printed, never shown to the user.
			System.err.println (ioe.getMessage());
		}
	}
}
