/*
 * Paints a two-pixel etched rule, a gray line over a white one, across the whole width at a fixed
 * height of 20 pixels. When the label has text, a strip behind it is blanked and the text is drawn
 * over the rule, starting OFFSET pixels from the left.
 */
package com.aldafen.romeo.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;

/*- DialogSeparator.java <i>draws an etched horizontal line across a dialog</i>,
 *   with an optional title at its left end (section headings such as "Cpu").
 */
public class DialogSeparator extends JLabel {
  public static final int OFFSET = 15;

  public DialogSeparator() {
    this("");
  }

  public DialogSeparator(String title) {
    super(title);
  }

  public Dimension getPreferredSize() {
    return new Dimension(super.getPreferredSize().width, 20);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void paintComponent(Graphics g) {
    Dimension d = getSize();
    g.setColor(getBackground());
    g.fillRect(0, 0, d.width, d.height);
    // The rule sits near mid-height: for a height of 20, y = (20 - 3) / 2 = 8, so the lines fall
    // on rows 8 and 9.
    int y = (d.height - 3) / 2;
    g.setColor(Color.gray);
    g.drawLine(1, y, d.width - 1, y);
    g.setColor(Color.white);
    g.drawLine(1, y + 1, d.width - 1, y + 1);
    String text = getText();
    if (text == null || text.length() == 0)
      return;
    g.setFont(getFont());
    FontMetrics fm = g.getFontMetrics();
    int textWidth = fm.stringWidth(text);
    g.setColor(getBackground());
    // Clears five pixels on each side of the text, so the rule stops short of the title.
    g.fillRect(OFFSET - 5, 0, textWidth + 10, d.height);
    g.setColor(getForeground());
    g.drawString(text, OFFSET, (d.height + fm.getAscent() - fm.getDescent()) / 2);
  }
}
