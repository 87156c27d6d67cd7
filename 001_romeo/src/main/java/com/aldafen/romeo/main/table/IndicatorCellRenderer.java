package com.aldafen.romeo.main.table;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/*- IndicatorCellRenderer.java <i>draws the played column</i>: how many times a game
 *   was played, as a bar against the maximum (the total of played games).
 */
public class IndicatorCellRenderer extends JProgressBar implements TableCellRenderer {

  public IndicatorCellRenderer(int min, int max) {
    super(JProgressBar.HORIZONTAL, min, max);
    setBorderPainted(false);
    setStringPainted(true);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {
    int n = 0;
    if (value instanceof Number) {
      n = ((Number)value).intValue();
    } else if (value != null) {
      try {
        n = Integer.parseInt(value.toString().trim());
      } catch (NumberFormatException e) {}
    }
    setValue(n);
    setString(String.valueOf(n));
    return this;
  }
}
