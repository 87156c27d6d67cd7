/*
 * Reloads the list of games on a background thread when the xmame path points to an existing file.
 * It disables the selection tree and empties the shown rows, builds a new DataIO, and stores its
 * list in games.row. It then reports the count and calls updateRomeo only when that list is
 * non-empty.
 */
package com.aldafen.romeo.main;

import java.awt.Dimension;
import java.io.File;

class LoadGamesThread extends Thread {

    private final Games games;

    LoadGamesThread(Games games) {
        this.games = games;
    }

    public void run() {
        String xmamePath = games.getXmamePath();
        File xmameFile = new File(xmamePath);
        // A missing executable leaves the tree, rows and table untouched and only prints a notice.
        if(xmameFile.exists()) {
            if(games.tree != null) {
                if(games.tree.isEnabled()) {
                    games.tree.setEnabled(false);
                    games.appendMessage("Error", "Selection tree disabled.");
                }
            }
            // Both lists are cleared and the sorter told, then the viewport's preferred height is
            // set to zero while its width is kept, so old rows vanish before loading.
            if(games.row != null && games.dataRows != null) {
                games.row.clear();
                games.dataRows.clear();
                games.sorter.tableChanged(null);
                games.innerPort.setPreferredSize(new Dimension((int)games.innerPort.getPreferredSize().getWidth(), 0));
            }
            try {
                games.dataio = new DataIO(games.romeo);
                games.row = games.dataio.saveListOfGames(games.getXmamePath(), games.getNameOfList(xmamePath));
            }
            catch(InterruptedException ie) {
                System.err.println(ie.getMessage());
            }
            games.appendMessage("Info", "Loaded a list of games with " + games.row.size() + " entries.");
            if(games.row.size() > 0) {
                games.updateRomeo(xmamePath);
            }
        }
        else
            System.out.println("xmame executable not found");
    }
}
