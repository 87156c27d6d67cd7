/*
 * Swing action that hides the shared info dialog of Games; hiding keeps the same dialog object for
 * later display.
 */
package com.aldafen.romeo.main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InfoDialogCloseAction extends AbstractAction {

    private final Games games;

    InfoDialogCloseAction(Games games) {
        this.games = games;
    }

    public void actionPerformed(ActionEvent e) {
        games.infoDialog.setVisible(false);
    }
}
