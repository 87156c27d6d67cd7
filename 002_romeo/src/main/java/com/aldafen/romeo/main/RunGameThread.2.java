/*
 * Thread that starts the selected game: it hands the work to the Swing event thread, which hides
 * the games popup menu and then calls runMame on the options object.
 */
package com.aldafen.romeo.main;

import javax.swing.SwingUtilities;

//*****************************************************************************************************************************
//
//                                            class Games$RunGameThread
//
//*****************************************************************************************************************************
class RunGameThread extends Thread{
     final Games.RunGameAction action;
     
     RunGameThread(final Games.RunGameAction parent){
         action = parent;
     }

     public void run(){
         // invokeLater makes the Swing calls run on the event dispatch thread; this thread only
         // posts the task and ends.
         SwingUtilities.invokeLater(new Runnable(){
             public void run(){
                 action.games.getPopupMenu().setVisible(false);
                 action.games.romeo.options.runMame();
             }
         });    
     }
}
