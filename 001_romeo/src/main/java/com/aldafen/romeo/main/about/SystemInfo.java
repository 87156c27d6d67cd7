package com.aldafen.romeo.main.about;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/**
 * The System page of the About box: the properties of the Java system and of the
 * operating system, in the tabbed pane sPane (Romeo adds the memory monitor to it).
 */
public class SystemInfo extends JPanel {
    public JTabbedPane sPane;

    public SystemInfo() {
        setLayout(new BorderLayout());
        sPane = new JTabbedPane();
        sPane.addTab("Java", new JScrollPane(table(new String[] {"java.", "javax."}, true)));
        sPane.addTab("System", new JScrollPane(table(new String[] {"java.", "javax."}, false)));
        add(sPane, BorderLayout.CENTER);
    }

    // a two-column table (property, value) of the properties that start (or, with
    // java false, do not start) with one of the prefixes, sorted by name
    private JTable table(String[] prefixes, boolean java) {
        Properties p = System.getProperties();
        String[] names = p.stringPropertyNames().toArray(new String[0]);
        Arrays.sort(names);
        java.util.Vector rows = new java.util.Vector();
        for (int i = 0; i < names.length; i++) {
            boolean match = false;
            for (int k = 0; k < prefixes.length; k++)
                match |= names[i].startsWith(prefixes[k]);
            if (match == java)
                rows.add(new Object[] {names[i], p.getProperty(names[i])});
        }
        Object[][] data = (Object[][]) rows.toArray(new Object[0][]);
        JTable t = new JTable(data, new Object[] {"Property", "Value"});
        t.setEnabled(false);
        return t;
    }
}
