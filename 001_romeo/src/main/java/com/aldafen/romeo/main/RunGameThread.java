/*
 * Runs the selected game: the thread only queues one task on the Swing event thread, which hides
 * the popup menu first and then calls runMame.
 */
package com.aldafen.romeo.main;

import javax.swing.SwingUtilities;

class RunGameThread extends Thread {

    final Games.RunGameAction runGameAction;

    RunGameThread(Games.RunGameAction runGameAction) {
        this.runGameAction = runGameAction;
    }

    public void run() {
        Runnable runner = new Runnable() {
            public void run() {
                runGameAction.games.getPopupMenu().setVisible(false);
                runGameAction.games.romeo.options.runMame();
            }
        };
        SwingUtilities.invokeLater(runner);
    }
}
