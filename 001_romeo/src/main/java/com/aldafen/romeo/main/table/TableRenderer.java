/*
 * Picks how each table cell looks by comparing its column name with localized strings from Utils,
 * so changing those strings changes which branch a column takes. The icon, favorite and
 * availability columns become centered icons with no text. Every other column shows left-aligned
 * text in the font read from the user's Romeo.ini. After the column branch, selected cells take
 * the table's selection colors and the rest take the color given to the constructor.
 */
package com.aldafen.romeo.main.table;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/* 
 * TableRenderer shows icons for the icon, favorite and availability columns
 * and applies the configured font and background color to the other cells
 */
public class TableRenderer extends DefaultTableCellRenderer {
  
  Utils utils = new Utils();
  Color c;

  ImageIcon imgBookmark;
  ImageIcon imgRom;
  ImageIcon imgNoRom;
  String yes;
  
  public TableRenderer(Color c) {
    this.c = c;
    imgBookmark = utils.createImageIcon16x16("Bookmark.png");
    imgRom = utils.createImageIcon16x16("Rom.png");
    imgNoRom = utils.createImageIcon16x16("NoRom.png");
    yes = "Yes";
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    
    if(table.getColumnName(column).equals(utils.getString("Table.column_icon"))) {      
      ((JLabel) comp).setHorizontalAlignment(SwingConstants.CENTER);
      // A value of "-" shows no picture; any other value is used as an image file path, and a new
      // ImageIcon is built on each paint.
      if(value.toString().equals("-"))
        ((JLabel) comp).setIcon(null);
      else
        ((JLabel) comp).setIcon(new ImageIcon(value.toString()));
      ((JLabel) comp).setText("");
    }
    else if(table.getColumnName(column).equals(utils.getString("Table.column_favorite"))) {
      ((JLabel) comp).setHorizontalAlignment(SwingConstants.CENTER);
      // Any text ending in "Yes" shows the bookmark; everything else leaves the cell blank.
      if(value.toString().endsWith("Yes"))
        ((JLabel) comp).setIcon(imgBookmark);
      else
        ((JLabel) comp).setIcon(null);
      ((JLabel) comp).setText("");
    }
    else if(table.getColumnName(column).equals(utils.getString("Table.column_availability"))) {
      ((JLabel) comp).setHorizontalAlignment(SwingConstants.CENTER);
      // Unlike the favorite column, a value not ending in "Yes" still gets an icon, the no-ROM
      // one.
      if(value.toString().endsWith(yes))
        ((JLabel) comp).setIcon(imgRom);
      else
        ((JLabel) comp).setIcon(imgNoRom);
      ((JLabel) comp).setText("");
    }
    else {
      ((JLabel) comp).setHorizontalAlignment(SwingConstants.LEFT);
      ((JLabel) comp).setIcon(null);
      // A new Config is built from ~/.romeo4xmame/Romeo.ini on every paint of a text cell, so
      // edits to the file show at the next repaint.
      Config config = new Config(new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Romeo.ini"));
      String fontName = config.get("Table.font");
      int fontSize = config.getInt("Table.font_size");
      int fontStyle = config.getInt("Table.font_style");

      // An empty font name keeps the renderer's current font instead of building one from the
      // configured name, style and size.
      if(!fontName.equals(""))
        ((JLabel) comp).setFont(new Font(fontName, fontStyle, fontSize));
      else
        ((JLabel) comp).setFont(getFont());
      ((JLabel) comp).setText((value == null) ? "" : value.toString());
    }

    if(isSelected) {
      comp.setBackground(table.getSelectionBackground());
      comp.setForeground(table.getSelectionForeground());
    }
    else {
      comp.setBackground(c);
      // Only red and green decide the letter color: (250, 10, 10) gets black letters, while (0, 0,
      // 255) gets white ones.
      int r = c.getRed();
      int g = c.getGreen();
      int b = c.getBlue();
      
      /* Select whitish letters or blackish ones according to background color */
      if((r > 240) || (g > 240))
        comp.setForeground(Color.black);
      else
        comp.setForeground(Color.white);
    }
    return comp;
  }
}
