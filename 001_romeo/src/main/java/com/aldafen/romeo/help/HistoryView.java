/*
 * Keeps a list of help topic IDs, most recent first, and shows it as a navigator in a help window.
 * createNavigator wraps a JList over the shared list model in a JHelpNavigator. setNavigator moves
 * the listener registration to that navigator's help model, and from then on idChanged moves each
 * newly shown ID to the top. A double click on an entry pushes the chosen ID back into the same
 * model. The list model is a field, so every navigator this view creates shows the same history.
 */
package com.aldafen.romeo.help;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Locale;

import javax.help.HelpModel;
import javax.help.HelpSet;
import javax.help.InvalidHelpSetContextException;
import javax.help.JHelpNavigator;
import javax.help.Map;
import javax.help.NavigatorView;
import javax.help.event.HelpModelEvent;
import javax.help.event.HelpModelListener;
import javax.help.plaf.HelpNavigatorUI;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/*- HistoryView.java <i>is the History tab of the help window</i>: a JavaHelp
 *   navigator view (named in the help set) listing the topics visited. Once Romeo
 *   hands it its navigator (setNavigator), each topic shown is added to the list,
 *   and a double click on an entry shows that topic again.
 */
public class HistoryView extends NavigatorView implements HelpModelListener {
  private DefaultListModel history = new DefaultListModel();
  private JHelpNavigator navigator = null;

  public HistoryView(HelpSet hs, String name, String label, Locale locale, Hashtable params) {
    super(hs, name, label, locale, params);
  }

  public Component createNavigator(HelpModel model) {
    final JList list = new JList(history);
    list.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList l, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
        // Cells hold Map.ID objects; the renderer shows each one's ID string instead of its
        // toString.
        return super.getListCellRendererComponent(l, ((Map.ID) value).getIDString(), index,
          isSelected, cellHasFocus);
      }
    });
    JHelpNavigator nav = new JHelpNavigator(this, model) {
      public void updateUI() {
        // Installs an empty HelpNavigatorUI subclass rather than one looked up from the look and
        // feel, so the layout and scroll pane added below stay as set.
        setUI(new HelpNavigatorUI() {});
      }
    };
    nav.setLayout(new BorderLayout());
    nav.add(new JScrollPane(list), BorderLayout.CENTER);
    list.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Object id = list.getSelectedValue();
        // Acts only on a double click, and only after setNavigator has run; before that, double
        // clicks are ignored.
        if (e.getClickCount() == 2 && id != null && navigator != null) {
          try {
            navigator.getModel().setCurrentID((Map.ID) id);
          } catch (InvalidHelpSetContextException ex) {
            System.err.println(ex.getMessage());
          }
        }
      }
    });
    return nav;
  }

  public void setNavigator(JHelpNavigator jhn) {
    // Unregisters from the previous navigator's model first, so one view never listens to two
    // models at once.
    if (navigator != null && navigator.getModel() != null) {
      navigator.getModel().removeHelpModelListener(this);
    }
    navigator = jhn;
    jhn.getModel().addHelpModelListener(this);
  }

  public void idChanged(HelpModelEvent e) {
    Map.ID id = e.getID();
    if (id != null) {
      // Removing before inserting keeps each ID in the list only once: a revisited topic moves to
      // index 0 instead of being added again.
      history.removeElement(id);
      history.insertElementAt(id, 0);
    }
  }
}
