/*
 * Scrolls a fixed list of credit lines upward in a 390 by 230 black panel. A separate thread moves
 * the shared offset current up one pixel, requests a repaint and sleeps, repeating until runner no
 * longer names it. Each paint draws all lines into an off-screen image at that offset and copies
 * it to the screen in one call. start must be called to begin scrolling, and stop ends it.
 */
package com.aldafen.romeo.main.about;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class ScrollText extends JPanel implements Runnable {
    String credits[] = {
        "Romeo - a java frontend for xmame",
        " ",
        "Programming:",
        "                                        Alex Marlow",
        " ",
        "Suggestions:",
        "                                        Peter Vance",
        "                                        Henry Colt",
        "                                        Marco Ferri",
        "                                        Ravi Dunmore",
        "                                        Carla Webb",
        "                                        Owen T. Reed",
        "                                        Paolo Sarti",
        "                                        Neil Porter",
        "                                        Greg Hollis",
        "                                        Daniel K. Moss",
        "                                        Simon Ashby",
        "                                        Kyle Brandt",
        "                                        Ethan Lowe",
        " ",
        "Graphic:",
        "                                        Alex Marlow",
        "                                        R. Castelli",
        "                                        Icons by Tiberio",
        "                                        and Quintus",
        " ",
        "Translations:",
        "                                        Diego Ramon Ortega",
        " ",
        "Software Houses:",
        "                                        Linux Mandrake",
        "                                        Sun Microsystems",
        "                                        l2fprod.com",
        "                                        JavaMail Team",
        "                                        The Gimp Team",
        "                                        javazoom.com",
        " ",
        "Special Thanks To:",
        "                                        Elena",
        "                                        Pupazzo",
        "                                        Gina",
        "                                        Bruno",
        "                                        Zio Tonio",
        "                                        Rosa",
        "                                        Fabio",
        "                                        Lucia",
        "                                        Vittorio",
        "                                        Matteo",
        " ",
        "That' s all, folks!",
        " "
    };
    /**
     * Milliseconds slept between one-pixel steps, so the text moves about 10 pixels per second.
     */
    int delay = 100;
    /**
     * Baseline of the first credit line; starting at 230, the panel height, puts the first line at
     * the bottom edge.
     */
    int current = 230;
    /**
     * Vertical distance in pixels between the baselines of consecutive lines.
     */
    int spacing = 20;
    int height = 230;
    Image offImage;
    Graphics offGrfx;
    /**
     * Volatile so the null written by stop is seen by the scrolling thread, which checks this
     * field on each pass.
     */
    volatile Thread runner;

    public ScrollText() {
        setLayout(new BorderLayout());
    }

    public void paint(Graphics screen) {
        // A fresh image is made on each paint; everything is drawn there first and shown at once.
        offImage = createImage(390, 230);
        offGrfx = offImage.getGraphics();
        offGrfx.setColor(Color.black);
        offGrfx.fillRect(0, 0, 390, 230);
        offGrfx.setColor(Color.white);
        offGrfx.setFont(new Font("Arial", Font.PLAIN, 16));
        for(int i = 0; i < credits.length; i++)
            offGrfx.drawString(credits[i], 20, current + (i * spacing));
        screen.drawImage(offImage, 0, 0, this);
        offGrfx.dispose();
    }

    /**
     * Repaint requests come through here and go straight to paint, which redraws the whole frame
     * itself.
     */
    public void update(Graphics screen) {
        paint(screen);
    }

    public void start() {
        // Only one scrolling thread exists at a time; repeated calls while it runs do nothing.
        if(runner == null) {
            runner = new Thread(this);
            runner.start();
        }
    }

    public void run() {
        // The loop ends once runner stops pointing at this thread, which is what stop does by
        // setting it to null.
        while(runner == Thread.currentThread()) {
            repaint();
            current--;
            // The 51 lines span 1020 pixels, so the wrap happens when current drops below -1020,
            // at -1021. It is then reset to 250, just below the panel. From 230 that takes 1251
            // steps, about 125 seconds.
            if(current + (credits.length * spacing) < 0)
                current = height + spacing;
            try {
                // An interrupt only cuts the sleep short; the loop condition alone decides when
                // scrolling ends.
                Thread.sleep(delay);
            }
            catch(InterruptedException e) { }
        }
    }

    /**
     * Clearing runner ends the loop after its current sleep; a later start then creates a new
     * thread.
     */
    public void stop() {
        if(runner != null) {
            runner = null;
        }
    }
}
