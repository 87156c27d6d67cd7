package com.aldafen.romeo.main;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

//*****************************************************************************************************************************
//
//                                   inner class Games$ResizeListener
//
//*****************************************************************************************************************************
class ResizeListener extends ComponentAdapter{
     private final Games games;
     
     ResizeListener(final Games parent){ games = parent; }
 	/**
 	 * Moving the frame needs no relayout; only size changes are handled.
 	 */
 	public void componentMoved(ComponentEvent e){}

	public void componentResized(ComponentEvent e){

		Dimension dim;
		
		// Width left for the right pane is frame width minus divider position minus 280, e.g. 1000
		// - 300 - 280 = 420.
		int w = (int) ((games.frame.getSize().width - games.horzSplitPane.getDividerLocation()) - 280);

		int tableHeight = (int) games.table.getPreferredSize().getHeight();

		dim = games.headerPort2.getPreferredSize();
		int h = (int) dim.getHeight();

		// Header and table viewport get the same width; each keeps its own height.
		games.headerPort2.setPreferredSize(new Dimension(w, h));

		SwingUtilities.updateComponentTreeUI(games.headerPort2);

		games.innerPort.setPreferredSize(new Dimension(w, tableHeight));

		SwingUtilities.updateComponentTreeUI(games.innerPort);

	}
}
