/*
 * Builds the game list for the current games.selection on a separate thread.
 */
package com.aldafen.romeo.main;

class ShowGamesThread extends Thread {

    private final Games games;

    ShowGamesThread(Games games) {
        this.games = games;
    }

    public void run() {
        games.showListOfGames(games.selection);
    }
}
