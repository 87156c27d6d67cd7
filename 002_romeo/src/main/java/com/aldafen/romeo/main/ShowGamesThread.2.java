/*
 * Background thread that rebuilds the games list from the parent's current selection.
 */
package com.aldafen.romeo.main;

//*****************************************************************************************************************************
//
//                                          inner class Games$ShowGamesThread
//
//*****************************************************************************************************************************
class ShowGamesThread extends Thread{
     private final Games games;
     
     ShowGamesThread(final Games parent){ games = parent; }

	public void run(){
        // selection is read when run() executes, not when the thread is constructed, so a change
        // made before start() is picked up.
        games.showListOfGames(games.selection);
	}
}
