/*
 * Paints each list entry as an opaque label with the fixed icon, the entry's text and its own
 * color as background. The letter color is picked from that background, and a two-pixel border
 * marks selection.
 */
package com.aldafen.romeo.main.list;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class JListCellRenderer extends JLabel implements ListCellRenderer {

  ImageIcon icon;

  public JListCellRenderer(ImageIcon icon) {
    this.icon = icon;
    setOpaque(true);
  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

    setIcon(icon);
    setFont(list.getFont());
    // Every value must be a ListItem, or the cast throws.
    setText(((ListItem) value).getValue());
    Color c = ((ListItem) value).getColor();
    setBackground(c);
    int r = c.getRed();
    int g = c.getGreen();
    int b = c.getBlue();
    
    /* Select whitish letters or blackish ones according to background color */
    if((r > 240) || (g > 240))
      setForeground(Color.black);
    else
      setForeground(Color.white);

    // Unselected cells get a border in the list's own background color, so a cell keeps the same
    // size whether selected or not.
    if(isSelected)
      setBorder(BorderFactory.createLineBorder(Color.blue, 2));
    else
      setBorder(BorderFactory.createLineBorder(list.getBackground(), 2));

    return this;
  }

}
