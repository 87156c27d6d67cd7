package com.aldafen.romeo.main.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/*- TableSorter.java <i>sorts the rows of a model</i> without changing it:
 *   the tables show this model, a click on a column header sorts by that column
 *   (a second click reverses the order), and any change of the wrapped model,
 *   or tableChanged(null), rebuilds the row order.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener {

  TableModel model;
  int[] indexes = new int[0];
  int sortColumn = -1;
  boolean ascending = true;

  public TableSorter(TableModel model) {
    this.model = model;
    model.addTableModelListener(this);
    reallocateIndexes();
  }

  public int getRowCount() { return indexes.length; }

  public int getColumnCount() { return model.getColumnCount(); }

  public String getColumnName(int column) { return model.getColumnName(column); }

  public Class getColumnClass(int column) { return model.getColumnClass(column); }

  public Object getValueAt(int row, int column) { return model.getValueAt(indexes[row], column); }

  public void tableChanged(TableModelEvent e) {
    reallocateIndexes();
    fireTableDataChanged();
  }

  void reallocateIndexes() {
    int n = model.getRowCount();
    indexes = new int[n];
    for(int i = 0; i < n; i++) {
      indexes[i] = i;
    }
    if(sortColumn >= 0) {
      sort();
    }
  }

  /* a stable insertion sort: values that are both numbers compare as numbers, others as text */
  void sort() {
    for(int i = 1; i < indexes.length; i++) {
      int idx = indexes[i];
      int j = i - 1;
      while(j >= 0 && compare(indexes[j], idx) > 0) {
        indexes[j + 1] = indexes[j];
        j--;
      }
      indexes[j + 1] = idx;
    }
  }

  int compare(int row1, int row2) {
    String s1 = String.valueOf(model.getValueAt(row1, sortColumn));
    String s2 = String.valueOf(model.getValueAt(row2, sortColumn));
    int result;
    try {
      result = Long.valueOf(s1.trim()).compareTo(Long.valueOf(s2.trim()));
    }
    catch(NumberFormatException nfe) {
      result = s1.compareToIgnoreCase(s2);
    }
    return ascending ? result : -result;
  }

  public void sortByColumn(int column) {
    if(column == sortColumn) {
      ascending = !ascending;
    }
    else {
      sortColumn = column;
      ascending = true;
    }
    tableChanged(null);
  }

  public void addMouseListenerToHeaderInTable(final JTable table) {
    table.getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
        if(viewColumn >= 0) {
          sortByColumn(table.convertColumnIndexToModel(viewColumn));
        }
      }
    });
  }
}
