/*
 * Paints a scaled-down map of a desktop pane's internal frames, with the selected frame filled
 * blue and the others light grey. paintComponent reads the desktop's size and frames afresh on
 * every paint, so the panel keeps no frame state and a caller only needs repaint() after frames
 * change.
 */
package com.aldafen.romeo.main;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/*- WindowWatcher.java <i>paints a miniature map of the Info desktop</i>: one rectangle
 *   per internal frame (the selected one filled), scaled to the watcher's size.
 */
public class WindowWatcher extends JPanel {
  private JDesktopPane desktop;

  public WindowWatcher(JDesktopPane desktop) {
    this.desktop = desktop;
    setBackground(Color.gray);
    setBorder(BorderFactory.createLineBorder(Color.black));
  }

  public void paintComponent(Graphics g) {
    super.paintComponent(g);
    Dimension d = desktop.getPreferredSize();
    // The preferred size is tried first, then the actual size; if both are empty nothing is drawn,
    // which also keeps the scale factors below from dividing by zero.
    if (d.width <= 0 || d.height <= 0)
      d = desktop.getSize();
    if (d.width <= 0 || d.height <= 0)
      return;
    double sx = (double) getWidth() / d.width;
    double sy = (double) getHeight() / d.height;
    JInternalFrame[] frames = desktop.getAllFrames();
    // Walking from the last frame to the first draws the frame at index 0 last, over the others.
    for (int i = frames.length - 1; i >= 0; i--) {
      if (!frames[i].isVisible())
        continue;
      // An iconified frame is shown where its desktop icon lies, not at its restored bounds.
      Rectangle r = frames[i].isIcon() && frames[i].getDesktopIcon() != null ?
                    frames[i].getDesktopIcon().getBounds() : frames[i].getBounds();
      int x = (int) (r.x * sx), y = (int) (r.y * sy);
      // At a scale of 0.1 a 15-pixel-wide frame would be 1 pixel wide, so it is raised to 2 and
      // stays visible.
      int w = Math.max(2, (int) (r.width * sx)), h = Math.max(2, (int) (r.height * sy));
      g.setColor(frames[i].isSelected() ? Color.blue : Color.lightGray);
      g.fillRect(x, y, w, h);
      g.setColor(Color.black);
      g.drawRect(x, y, w, h);
    }
  }
}
