package com.aldafen.romeo.settings;

import com.aldafen.romeo.config.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * A custom cell renderer for the JList containing the 
 * items for the settings navigator
 */
public class SettingsListCellRenderer extends JLabel implements ListCellRenderer {

    /**
     * One Utils serves both the icon loading and the label lookups, so the five icons are loaded
     * once per renderer rather than once per painted cell.
     */
    Utils utils = new Utils();
    ImageIcon configureIcon = utils.createImageIcon32x32("Configure.png");
    ImageIcon lookAndFeelIcon = utils.createImageIcon32x32("Looknfeel.png");
    ImageIcon xmameIcon = utils.createImageIcon32x32("Exec.png");
    ImageIcon dataStoringIcon = utils.createImageIcon32x32("Save.png");
    ImageIcon internetIcon = utils.createImageIcon32x32("Internet.png");

    public SettingsListCellRenderer() {
        super();
        // A JLabel is transparent by default, so without this the background colours set below
        // would never be painted.
        setOpaque(true);
    }

    /**
     * Return a generated Component for the Cell
     * 
     * @param list The JList we're painting.
     * @param value The value returned by list.getModel().getElementAt(index).
     * @param index The cells index.
     * @param isSelected True if the specified cell was selected.
     * @param cellHasFocus True if the specified cell has the focus.
     * @return A Component whose paint() method will render the specified
     * value.
     */
    @Override
    public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected,
            boolean cellHasFocus) {

        // Set the look according to whether it's been selected or not
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
            setBorder(BorderFactory.createLineBorder(Color.blue, 2));
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
            // The border keeps the same 2-pixel width as the selected border, so the cell size and
            // text position stay the same when the selection changes.
            setBorder(BorderFactory.createLineBorder(list.getBackground(), 2));
        }

        // A null list element would throw a NullPointerException here.
        String name = value.toString();
        // Center the element horizontally
        setHorizontalAlignment(CENTER);
        // If the text matches none of the five labels, setIcon is never called, and the icon from
        // the previously rendered cell stays on this one.
        if (name.equals(utils.getString("Settings.panel1_label"))) {
            setIcon(configureIcon);
        } else if (name.equals(utils.getString("Settings.panel2_label"))) {
            setIcon(lookAndFeelIcon);
        } else if (name.equals(utils.getString("Settings.panel3_label"))) {
            setIcon(xmameIcon);
        } else if (name.equals(utils.getString("Settings.panel4_label"))) {
            setIcon(dataStoringIcon);
        } else if (name.equals(utils.getString("Settings.panel5_label"))) {
            setIcon(internetIcon);
        }

        // Bold font, size 12
        setFont(list.getFont().deriveFont(Font.BOLD, 12.0F));

        // Add markings around the elements (space from the prior element and 
        // next element).
        setText(" " + name + " ");
        // This line will position the text to start under the icon instead of 
        // next to it.
        setVerticalTextPosition(JLabel.BOTTOM);
        // This line will make the element to be centered horizontally.
        setHorizontalTextPosition(JLabel.CENTER);

        // This one label is returned for every cell, so each call must reset every property it
        // sets.
        return this;
    }
}
