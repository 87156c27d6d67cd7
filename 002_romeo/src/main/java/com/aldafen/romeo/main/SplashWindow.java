/*
 * Shows an undecorated window of 454x340 pixels, centered on the screen, with a background image.
 * Where RegionBuilder is supported, the window is shaped to the image. The constructor makes the
 * window visible at once.
 */
package com.aldafen.romeo.main;

import com.l2fprod.gui.region.Region;
import com.l2fprod.gui.region.RegionBuilder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JFrame;

class SplashWindow extends Window {
	Image splashIm = null;
	SplashWindow(JFrame parent,Image bgimage) {	
		super(parent);	
		splashIm = bgimage;
		setSize(454, 340);
		/* Setup the region for the background */
		if(RegionBuilder.isSupported()) {
			RegionBuilder builder = new RegionBuilder();
			Region region = builder.createRegion(splashIm);
			// Gives the window the shape of the image's region.
			builder.getInstance().setWindowRegion(this,region,true);
		}
		/* Centered on screen */
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle r = getBounds();
		// On a 1920x1080 screen this gives (733, 370).
		setLocation((screen.width - r.width) / 2, (screen.height - r.height) / 2);
		setVisible(true);
	}	

	public void paint(Graphics gfx) {
		/* Draw background */
		gfx.setColor(new Color(39,152,255));
		gfx.fillRect(0, 0, 454, 340);
		/* Draw the image splash */		
		if(splashIm!=null) {
			gfx.drawImage(splashIm,0,0,this);
		}
	}
}
