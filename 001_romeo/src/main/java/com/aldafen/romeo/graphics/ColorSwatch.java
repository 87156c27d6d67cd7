package com.aldafen.romeo.graphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/*- ColorSwatch.java <i>is a small filled rectangle of one colour</i>, the icon of the
 *   table colour buttons; getColor gives the colour back.
 */
public class ColorSwatch implements Icon {
  private Color color;

  public ColorSwatch(Color color) {
    this.color = color;
  }

  public Color getColor() {
    return color;
  }

  public int getIconWidth() {
    return 16;
  }

  public int getIconHeight() {
    return 16;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.setColor(Color.black);
    g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
    g.setColor(color);
    g.fillRect(x + 1, y + 1, getIconWidth() - 2, getIconHeight() - 2);
  }
}
