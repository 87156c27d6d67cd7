package com.aldafen.romeo.main.list;

import java.awt.Color;

/*- ListItem.java <i>is one entry of the executables and ROM directories lists</i>:
 *   a text drawn by JListCellRenderer on its background colour.
 */
public class ListItem {
  private Color color;
  private String value;

  public ListItem(Color color, String value) {
    this.color = color;
    this.value = value;
  }

  public Color getColor() {
    return color;
  }

  public String getValue() {
    return value;
  }
}
