package com.aldafen.romeo.settings;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 * Shows every entry of a combo box as its text beside one icon (the skin box's archive icon, the
 * image-type box's picture icon), in the combo box's font.
 */
public class ComboBoxRenderer extends JLabel implements ListCellRenderer {
	JComboBox comboBox;
	ImageIcon icon;

	public ComboBoxRenderer(JComboBox comboBox, ImageIcon icon) {
		this.comboBox = comboBox;
		this.icon = icon;
		setOpaque(true);
		setBorder(new EmptyBorder(1, 2, 1, 2));
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		setText((value == null) ? "" : value.toString());
		setIcon(icon);
		setFont(comboBox.getFont());
		setEnabled(comboBox.isEnabled());
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return this;
	}
}
