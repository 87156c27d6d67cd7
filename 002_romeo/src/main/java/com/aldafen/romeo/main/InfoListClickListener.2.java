/*
 * Mouse listener for a game info panel's list that jumps to a related game in the games table. A
 * clicked entry is searched for the gameName marker first, then for the cloneOf marker; the name
 * found next to the marker is matched case-insensitively against column 0 of table2, and the first
 * matching row is highlighted.
 */
package com.aldafen.romeo.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

//*****************************************************************************************************************************
//
//                                      inner class Games$InfoListClickListener
//
//*****************************************************************************************************************************
class InfoListClickListener extends MouseAdapter{
     private final Games.InfoPanel panel;
     private final String gameName;
     private final String cloneOf;
     
     InfoListClickListener(final Games.InfoPanel p, final String name, final String clone){
         panel = p;
         gameName = name;
         cloneOf = clone;
     }
     
     public void mouseClicked(final MouseEvent e){
         // A click that leaves no entry selected, e.g. on an empty list, does nothing.
         if (panel.infoList.isSelectionEmpty()) return;
         String selected = panel.infoList.getSelectedValue().toString();
         String gameLink;
         String cloneLink;
         String gamename;
         
         // l must be greater than 0, since a marker at position 0 leaves no name before it. E.g.
         // if the marker starts at index 7, substring(0, 7).trim() is the seven characters before
         // it.
         int l = selected.lastIndexOf(gameName);
         if (l > 0) {
             gameLink = selected.substring(0, l).trim();
             for (int i = 0; i < panel.games.table2.getRowCount(); i++) {
                 gamename = panel.games.table2.getValueAt(i, 0).toString();
                 if (gamename.equalsIgnoreCase(gameLink)) {
                     panel.games.highlightRow(panel.games.table2, i, 0);
                     return;
                 }
             }
             // Returning here means an entry holding the gameName marker is never checked for
             // cloneOf, even if no row matched.
             return;
         }
         l = selected.lastIndexOf(cloneOf);
         if (l > 0) {
             // Keeps the text from the last cloneOf occurrence to the end, marker included,
             // trimmed of surrounding spaces.
             cloneLink = selected.substring(l).trim();
             for (int i = 0; i < panel.games.table2.getRowCount(); i++) {
                 gamename = panel.games.table2.getValueAt(i, 0).toString();
                 if (gamename.equalsIgnoreCase(cloneLink)) {
                     panel.games.highlightRow(panel.games.table2, i, 0);
                     return;
                 }
             }
             return;
        }
     }
}
