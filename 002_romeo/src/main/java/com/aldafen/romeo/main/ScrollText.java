/*
 * Scrolls a list of credit lines upward inside a panel. start() launches a thread that repaints,
 * moves the text up one pixel and sleeps, and it wraps the text back below the bottom once the
 * last line is gone. paint draws every line into a fresh 390x230 off-screen image and copies it to
 * the screen in one step. stop() clears runner, which ends the loop.
 */
package com.aldafen.romeo.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * <P>
 * A graphic credits text.
 */

public class ScrollText extends JPanel implements Runnable {
	/**
	 * Each entry is drawn as one line; " " entries give blank gaps, and leading spaces indent the
	 * names under each heading.
	 */
	String[] credits = { "Romeo - a java frontend for xmame", " ",
			"Programming:", "                                        Marco Esempio",
			" ", "Suggestions:",
			"                                        Adam Sample",
			"                                        Brian Placeholder",
			"                                        Carlo Fittizio",
			"                                        Dana Testwell",
			"                                        Erin Mockford",
			"                                        Frank J. Dummy",
			"                                        Gino Inventato",
			"                                        Hal Stubbs",
			"                                        Ian Fakesley",
			"                                        Jack R. Madeup",
			"                                        Kurt Nobody",
			"                                        Leo Sampleton",
			"                                        Max Specimen", " ",
			"Graphic:", "                                        Marco Esempio",
			"                                        G. Immaginario",
			"                                        Icons by Nemo",
			"                                        and Tizio", " ",
			"Software Houses:", "                                        Linux Mandrake",
			"                                        Sun Microsystems",
			"                                        l2fprod.com",
			"                                        JavaMail Team",
			"                                        The Gimp Team",
			"                                        javazoom.com", " ",
			"Special Thanks To:", "                                        Anna",
			"                                        Pallino",
			"                                        Bice",
			"                                        Caio",
			"                                        Sempronio",
			"                                        Delia",
			"                                        Ettore",
			"                                        Flavia",
			"                                        Guido",
			"                                        Ugo", " ",
			"That' s all, folks!", " " };

	// delay and length of scroll loop
	int delay = 100;

	/**
	 * Baseline y of the first line; 230 puts it at the bottom edge of the 230-pixel image, so
	 * scrolling starts from below.
	 */
	int current = 230;

	/**
	 * Vertical distance between baselines in pixels.
	 */
	int spacing = 20;

	/**
	 * Reset point for current, used together with spacing.
	 */
	int height = 230;

	Image offImage;

	Graphics offGrfx;

	/**
	 * Volatile so that run sees stop setting it to null.
	 */
	volatile Thread runner;

	public ScrollText() {
		setLayout(new BorderLayout());
	}

	public void paint(Graphics g) {
		// Drawing off-screen first avoids showing half-drawn frames.
		offImage = createImage(390, 230);
		offGrfx = offImage.getGraphics();
		offGrfx.setColor(Color.black);
		offGrfx.fillRect(0, 0, 390, 230);
		offGrfx.setColor(Color.white);
		offGrfx.setFont(new Font("Arial", Font.PLAIN, 16));
		// Line i sits at current + i*20, so all lines move together as current drops.
		for (int i = 0; i < credits.length; i++)
			offGrfx.drawString(credits[i], 20, current + i * spacing);
		g.drawImage(offImage, 0, 0, this);
		offGrfx.dispose();
	}

	/**
	 * Calling paint directly skips the default background clear before drawing.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public void start() {
		// A second start while running does nothing.
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	public void run() {
		// The loop goes on only while this thread is still the registered runner.
		while (runner == Thread.currentThread()) {
			repaint();
			// One pixel every 100 ms scrolls at about 10 pixels per second.
			current--;
			// With 48 entries the block spans 960 pixels, so at current = -961 it resets to 250,
			// just below the visible area.
			if (current + credits.length * spacing < 0)
				current = height + spacing;
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
			}
		}
	}

	public void stop() {
		// The thread stops after its current sleep.
		if (runner != null)
			runner = null;
	}
}
