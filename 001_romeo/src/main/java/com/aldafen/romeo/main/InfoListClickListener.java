package com.aldafen.romeo.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This is the <i>MouseListener</i> for the "clone of" and "see
 * also:" links
 */

class InfoListClickListener extends MouseAdapter {

    private final String gameName;
    private final String cloneOf;
    private final Games.InfoPanel infoPanel;

    /**
     * The class constructor.
     * @param infoPanel The panel holding the info list.
     * @param gameName The file name of the game.
     * @param cloneOf The file name of the "master" game.
     */
    InfoListClickListener(Games.InfoPanel infoPanel, String gameName, String cloneOf) {
        this.infoPanel = infoPanel;
        this.gameName = gameName;
        this.cloneOf = cloneOf;
    }

    /**
     * A line holding the game's own name selects the text before it; otherwise a line holding the
     * parent name selects the text from that name on.
     */
    public void mouseClicked(MouseEvent e) {
        if(infoPanel.infoList.isSelectionEmpty()) return;
        String line = infoPanel.infoList.getSelectedValue().toString();
        // Only a match past index 0 counts, so there is text before it. E.g. line "xyz abc" with
        // gameName "abc" gives index 4 and value "xyz".
        int last_idx_gameName = line.lastIndexOf(gameName);
        if(last_idx_gameName > 0) {
            String value = line.substring(0, last_idx_gameName).trim();
            // The first row whose first column equals the value, ignoring case, is highlighted;
            // with no match the selection stays as it was.
            for(int i = 0; i < infoPanel.games.table2.getRowCount(); i++) {
                if(infoPanel.games.table2.getValueAt(i, 0).toString().equalsIgnoreCase(value)) {
                    infoPanel.games.highlightRow(infoPanel.games.table2, i, 0);
                    return;
                }
            }
        }
        else {
            int last_idx_cloneOf = line.lastIndexOf(cloneOf);
            if(last_idx_cloneOf > 0) {
                String value = line.substring(last_idx_cloneOf).trim();
                for(int i = 0; i < infoPanel.games.table2.getRowCount(); i++) {
                    if(infoPanel.games.table2.getValueAt(i, 0).toString().equalsIgnoreCase(value)) {
                        infoPanel.games.highlightRow(infoPanel.games.table2, i, 0);
                        return;
                    }
                }
            }
        }
    }
}
