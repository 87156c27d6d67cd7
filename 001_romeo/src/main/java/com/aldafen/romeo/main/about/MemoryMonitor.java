/*
 * Shows the running JVM's heap use as a text readout and a scrolling line graph. start() launches
 * a daemon thread that runs run(), appending one used-memory percentage per second to pts and
 * repainting. paintComponent reads the current totals directly and draws the stored history.
 * stop() clears the thread field and wakes the waiting loop so it exits.
 */
package com.aldafen.romeo.main.about;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The memory monitor of the About box: a live graph of the heap the JVM uses.
 * surf.start() begins sampling (once a second), surf.stop() ends it.
 */
public class MemoryMonitor extends JPanel {
    public Surface surf;

    public MemoryMonitor() {
        setLayout(new BorderLayout());
        surf = new Surface();
        add(surf, BorderLayout.CENTER);
    }

    public class Surface extends JPanel implements Runnable {
        /**
         * Marked volatile so that run() on the sampling thread sees stop()'s null and ends; the
         * loop also ends when a later start() replaces it with a new thread.
         */
        private volatile Thread thread;
        private long sleepAmount = 1000;
        // used memory in per cent of the total, one sample a second, newest last
        private int[] pts = new int[0];

        public Surface() {
            setBackground(Color.black);
            setPreferredSize(new Dimension(135, 80));
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Runtime r = Runtime.getRuntime();
            long total = r.totalMemory();
            long used = total - r.freeMemory();
            FontMetrics fm = g.getFontMetrics();
            int w = getWidth(), h = getHeight();
            g.setColor(Color.green);
            g.drawString(total / 1024 + "K allocated", 4, fm.getAscent() + 2);
            g.drawString(used / 1024 + "K used", 4, h - fm.getDescent() - 2);
            // The graph lies between the two text lines, each of which takes a font height plus 4
            // pixels.
            int top = fm.getHeight() + 4, bottom = h - fm.getHeight() - 4;
            int gh = bottom - top;
            if (gh <= 0)
                return;
            g.setColor(new Color(46, 139, 87));
            // Draws grid lines about a tenth of the graph height apart, with a step of at least 1
            // pixel.
            for (int y = top; y <= bottom; y += Math.max(gh / 10, 1))
                g.drawLine(0, y, w, y);
            g.setColor(Color.yellow);
            int n = pts.length;
            for (int i = 1; i < n; i++) {
                // Each sample takes 2 pixels, and the newest sits at the right edge: with 3
                // samples and w = 100, the points are at x 96, 98 and 100.
                int x1 = w - (n - i) * 2, x2 = w - (n - i - 1) * 2;
                g.drawLine(x1, bottom - pts[i - 1] * gh / 100, x2, bottom - pts[i] * gh / 100);
            }
        }

        public void start() {
            thread = new Thread(this, "MemoryMonitor");
            thread.setDaemon(true);
            thread.start();
        }

        public synchronized void stop() {
            thread = null;
            notify();
        }

        public void run() {
            Thread me = Thread.currentThread();
            while (thread == me) {
                Runtime r = Runtime.getRuntime();
                long total = r.totalMemory();
                // Gives the percentage of allocated heap in use: 30 MB used of 120 MB gives 25.
                int used = (int) ((total - r.freeMemory()) * 100 / total);
                // At most one sample is kept per 2 pixels of width, so a width of 135 keeps 67,
                // and older samples drop off the left.
                int max = Math.max(getWidth() / 2, 1);
                int[] next = new int[Math.min(pts.length + 1, max)];
                // Copies the newest next.length - 1 old samples, which skips the oldest once the
                // array is full.
                System.arraycopy(pts, pts.length + 1 - next.length, next, 0, next.length - 1);
                next[next.length - 1] = used;
                pts = next;
                repaint();
                synchronized (this) {
                    try {
                        // Waits up to sleepAmount milliseconds, and stop()'s notify() cuts the
                        // wait short; an interrupt ends the loop.
                        wait(sleepAmount);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
    }
}
