package com.aldafen.romeo.main;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * This is the <i>ComponentListener</i> that resizes the right panel
 * when the application's window is resized.
 */

class GamesResizeListener extends ComponentAdapter {

    private final Games games;

    /**
     * The class constructor.
     * @param games The application's content pane.
     */
    GamesResizeListener(Games games) {
        this.games = games;
    }

    /**
     * Moving the window needs no relayout; only a size change passes the right panel to resize.
     */
    public void componentMoved(ComponentEvent e) { }

    public void componentResized(ComponentEvent e) {
        // Notifies the new window size
        games.resize(games.rightPanel);
    }
}
