package com.aldafen.romeo.main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//*****************************************************************************************************************************
//
//                                           inner class Games$CloseInfoAction
//
//*****************************************************************************************************************************
class CloseInfoAction extends AbstractAction{
     private final Games games;
     
     CloseInfoAction(final Games parent){
         games = parent;
     }
     /**
      * Only hides the dialog; it is not disposed, so it can be shown again later.
      */
     public void actionPerformed(ActionEvent ev){
         games.infoDialog.setVisible(false);
     }
}
