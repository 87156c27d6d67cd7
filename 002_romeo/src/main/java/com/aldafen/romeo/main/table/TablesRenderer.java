/*
 * Renders JTable cells, with a background colour fixed at construction. Each call picks a
 * presentation by the column's header text. The favourite column shows a bookmark icon or nothing,
 * and the availability column shows one of two ROM icons. Every other column shows the value as
 * text, in a font read from Romeo.ini under the user's home folder. Then selected cells take the
 * table's selection colours, and other cells take the fixed background with black or white text
 * chosen from it.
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
import javax.swing.table.DefaultTableCellRenderer;

public class TablesRenderer extends DefaultTableCellRenderer {
    Utils utils = new Utils();
    Color color;
    ImageIcon imgBookmark;
    ImageIcon imgRom;
    ImageIcon imgNoRom;
    String yes;
    
    public TablesRenderer(Color color) {
        this.color = color;
        // The three icons are loaded once here and reused for every cell this renderer paints.
        imgBookmark = utils.createImageIcon16x16("Bookmark.png");
        imgRom = utils.createImageIcon16x16("Rom.png");
        imgNoRom = utils.createImageIcon16x16("NoRom.png");
        yes = "Yes";
    }
    
    public Component getTableCellRendererComponent (JTable table,
                                                    Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int row,
                                                    int column) {
        
        Component c = super.getTableCellRendererComponent (table, value,
                                                           isSelected, hasFocus,
                                                           row, column);
        // Columns are matched by header text against the strings stored under these keys, so a
        // header that matches neither falls through to the plain text branch.
        if (table.getColumnName(column).equals(utils.getString("Table.column_favorite"))) {
            ((JLabel) c).setHorizontalAlignment(JLabel.CENTER);
            // Only the ending is tested, so any value whose text ends in "Yes" shows the bookmark,
            // and any other value leaves the cell blank.
            if (value.toString().endsWith("Yes")) {
                ((JLabel) c).setIcon(imgBookmark);
            } else {
                ((JLabel) c).setIcon(null);
            }
            ((JLabel) c).setText("");
        } else if (table.getColumnName(column).equals(utils.getString("Table.column_availability"))) {
            ((JLabel) c).setHorizontalAlignment(JLabel.CENTER);
            if (value.toString().endsWith(yes)) {
                ((JLabel) c).setIcon(imgRom);
            } else {
                ((JLabel) c).setIcon(imgNoRom);
            }
            ((JLabel) c).setText("");
        } else {
            ((JLabel) c).setHorizontalAlignment(JLabel.LEFT);
            ((JLabel) c).setIcon(null);
            // The settings file is opened each time a cell in a text column is painted.
            Config config = new Config(new File(System.getProperty("user.home")+
                                                File.separator+".romeo4xmame"+File.separator+"Romeo.ini"));
            String tableFont = config.get("Table.font");
            int tableFontSize = config.getInt("Table.font_size");
            int tableFontStyle = config.getInt("Table.font_style");
            // An empty font name keeps the renderer's own font and ignores the stored size and
            // style.
            if (!tableFont.equals("")) {
                ((JLabel) c).setFont(new Font(tableFont, tableFontStyle, tableFontSize));
            } else {
                ((JLabel) c).setFont(getFont());
            }
            ((JLabel) c).setText((value == null) ? "" : value.toString());
        }
        if (isSelected) {
            c.setBackground(table.getSelectionBackground());
            c.setForeground(table.getSelectionForeground());
        } else {
            c.setBackground(color);
            int red = color.getRed();
            int green = color.getGreen();
            int blue = color.getBlue();
            
            // Only red and green are tested: Color(250, 100, 100) gets black text, while
            // Color(200, 200, 255) gets white although its blue is bright.
            if ((red > 240) || (green > 240)) {
                c.setForeground(Color.black);
            } else {
                c.setForeground(Color.white);
            }
            
        }
        return c;
    }    
}
