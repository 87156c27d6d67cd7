/*
 * Builds a games list file on a worker thread while a modal dialog shows two progress bars. The
 * constructor lays out the panel, and the panel's constructor starts the worker. The constructor
 * then blocks in show() until the worker queues a hide. The worker runs fifteen Xmame queries,
 * advancing the first bar one step after each. It then checks that the twelve resulting column
 * arrays agree in length and writes a header, a dashed separator and one fixed-column row per
 * game, advancing the second bar. The worker changes Swing components only through the invokeLater
 * helpers below.
 */
package com.aldafen.romeo.main;

import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.xmame.Xmame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 *  UpdateDialog is the dialog for updating the list of games file.
 ***********************************************************/

 public class UpdateDialog extends JDialog {
   Romeo romeo;
   String xmamePath;
   String listPath;
   Utils utils = new Utils();
   String title;
   Xmame xmame = null;
   public JLabel updating = null; // This component warns that data update process is running
   public JLabel saving  = null; // This component warns that data saving process is running
   public JProgressBar pBar = null;
   public JProgressBar pBar2 = null;
   String romsInfoFilePath;
   File romsInfoFile;
   StringBuffer bufferLine; // Each output line is formatted into this buffer
   /**
    * Stays null until the output file is opened and is never reset afterwards; the window listener
    * reads it on the event thread as a "writing has started" flag.
    */
   BufferedWriter bw = null;
   public JDialog dialog;

public UpdateDialog(Romeo romeo, String title, boolean modal,
		  String xmamePath, String listPath) {
     super(Romeo.getFrame(), title, true);
     // Create an instance of the saving data panel
     SavingDataPanel dataPanel = new SavingDataPanel(this, romeo, xmamePath, listPath);
     Container content = getContentPane();
     // Place the saving data panel in the center
     content.add(dataPanel, BorderLayout.CENTER);
     // Establish dialog size
     setSize(300, 140);
     setResizable(false);
     // Position dialog box in the center of the screen
     Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
     // Dimension of the dialog box
     Rectangle appSize = getBounds();
     // Centers the 300x140 dialog; on a 1920x1080 screen this gives (810, 470).
     setLocation((scrSize.width - appSize.width) / 2,
		 (scrSize.height - appSize.height) / 2);
     // Disable closing the dialog window while thread is running
	 setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	 // Closing is refused by default so the user cannot hide the dialog mid-write; this listener
	 // allows it only in the narrow case tested below.
	 addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			// Before the writer exists, closing hides and disposes the dialog, which also releases
			// the blocking show(); once writing has begun the click is ignored and only the
			// worker's queued hide closes it.
			if (bw == null)
			{
			JDialog dialog = getDialog();
			dialog.setVisible(false);
			dialog.dispose();
			dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			}
		}
	});
     // On a modal dialog this call blocks until the dialog is hidden. The worker thread started
     // from the panel constructor ends that wait with the hide it queues on the event thread,
     // which runs only once this call shows the dialog.
     show();
}

/**
 * Panel that creates the dialog's labels and bars, stores them in the owner's public fields, and
 * then starts the update.
 */
static class SavingDataPanel extends JPanel {
	Romeo romeo;
	String xmamePath;
	private final UpdateDialog owner;

	public SavingDataPanel(UpdateDialog owner, Romeo romeo, String xmamePath,
			String list) {
		this.owner = owner;
		this.romeo = romeo;
		this.xmamePath = xmamePath;
		// With no layout manager, each component is placed by its setBounds rectangle, stacked at
		// y = 10, 30, 50 and 70 inside the fixed-size dialog.
		setLayout(null);
		setOpaque(false);

		owner.updating = new JLabel(owner.utils.getString("SavingProgress.updating"));
		
		owner.updating.setBounds(10, 10, 270, 20);
		add(owner.updating);

		owner.pBar = new JProgressBar();
		owner.pBar.setBounds(10, 30, 270, 15);
		owner.pBar.setMinimum(0);
		owner.pBar.setStringPainted(true);

		add(owner.pBar);

		owner.saving = new JLabel();
		owner.saving.setBounds(10, 50, 270, 20);
		add(owner.saving);

		owner.pBar2 = new JProgressBar();
		owner.pBar2.setBounds(10, 70, 270, 15);
		owner.pBar2.setMinimum(0);
		owner.pBar2.setStringPainted(true);
		add(owner.pBar2);
		// Must stay last: the worker thread reads updating, saving, pBar and pBar2, so all four
		// have to exist before it starts.
		owner.createListOfGames(xmamePath, list);
	}
}

/***********************************************************
 *  createListOfGames is our method for creating the list of games file.
 ***********************************************************/

 public void createListOfGames(final String xmamePath, final String list) {

 // Runs the slow Xmame queries and file writing off the event thread so the dialog can repaint its
 // bars meanwhile.
 new Thread() {
	 public void run() {
	 // Queued on each branch below; hiding the modal dialog on the event thread is what lets the
	 // constructor's show() return.
	 Runnable close = new Runnable() {
		 public void run() {
			 setVisible(false);
		 }
	 };

   // If the configured executable path does not exist, nothing is queried and the dialog is simply
   // hidden.
   if ((new File(xmamePath)).exists()) {
     xmame = new Xmame(romeo);
     // The output lives under the user's home, e.g. list "games" gives <home>/.romeo4xmame/games.
     romsInfoFilePath = System.getProperty("user.home") + File.separator + ".romeo4xmame" + 
    	 File.separator + list;
     romsInfoFile = new File(romsInfoFilePath); 
    	 // Fifteen matches the number of queries that follow, so the bar reaches 100% after the
    	 // last one.
    	 setProgressBarMaximum(pBar, 15);
     String[] tmpListFull = xmame.getListFull(xmamePath);
     setProgressBarValue(pBar, 1);
     String[] tmpRomsNames = xmame.getRomsNames(tmpListFull);
     setProgressBarValue(pBar, 2);
     String[] tmpAvailableRoms = xmame.getAvailableRoms(tmpRomsNames);
     setProgressBarValue(pBar, 3);
     String[] tmpRomsDescriptions = xmame.getRomsDescriptions(tmpListFull);
     setProgressBarValue(pBar, 4);
     String[] tmpListGames = xmame.getListGames(xmamePath);
     setProgressBarValue(pBar, 5);
     String[] tmpRomsYears = xmame.getRomsYears(tmpListGames);
     setProgressBarValue(pBar, 6);
     String[] tmpRomsManufacturers = xmame.getRomsManufacturers(tmpListGames);
     setProgressBarValue(pBar, 7);
     String[] tmpWorkingRoms = xmame.getWorkingRoms(xmamePath);
     setProgressBarValue(pBar, 8);
     String[] tmpListOfClones = xmame.getListOfClones(xmamePath);
     setProgressBarValue(pBar, 9);
     String[] tmpRomsClonesOf = xmame.getRomsClonesOf(tmpRomsNames, tmpListOfClones);
     setProgressBarValue(pBar, 10);
     String[] tmpFavoritesRoms = xmame.getFavoriteRoms(tmpRomsNames, list);
     setProgressBarValue(pBar, 11);
     String[] tmpListOfSourceFiles = xmame.getListOfSourceFiles(xmamePath);
     setProgressBarValue(pBar, 12);
     String[] tmpRomsCategories = xmame.getRomsCategories(tmpRomsNames);
     setProgressBarValue(pBar, 13);
     String[] tmpRomsUsingSamples = xmame.getRomsUsingSamples(xmamePath, tmpRomsNames);
     setProgressBarValue(pBar, 14);
     String[] tmpNumberOfPlayedMatches = xmame.getNumberOfPlayedMatches(tmpRomsNames, list);
     setProgressBarValue(pBar, 15);

     // The chained comparisons make all twelve column arrays equal in length, so index i below
     // addresses the same game in each; the raw lists used only as inputs are not checked.
     if ( (tmpAvailableRoms.length == tmpRomsDescriptions.length) && 
     		(tmpRomsDescriptions.length == tmpRomsNames.length) &&
     		(tmpRomsNames.length == tmpRomsYears.length) &&
   tmpRomsYears.length == tmpRomsManufacturers.length &&
   tmpRomsManufacturers.length == tmpWorkingRoms.length &&
   tmpWorkingRoms.length == tmpRomsClonesOf.length &&
   tmpWorkingRoms.length == tmpFavoritesRoms.length &&
   tmpFavoritesRoms.length == tmpListOfSourceFiles.length &&
   tmpListOfSourceFiles.length == tmpRomsCategories.length &&
   tmpRomsCategories.length == tmpRomsUsingSamples.length &&
   tmpRomsUsingSamples.length == tmpNumberOfPlayedMatches.length
   ) {
	message(updating, utils.getString("SavingProgress.updating_done"));
     // One unit per game; the loop sets the value to i, so the last row leaves it at length minus
     // one.
     setProgressBarMaximum(pBar2, tmpRomsNames.length);
     
    	try {
    	String mainTitle = "AVAILABLE DESCRIPTION                                                                                          " + 
    	"NAME                           YEAR   MANUFACTURER                                                 " +
    	"WORKING CLONE OF                       FAVORITE  DRIVER          CATEGORY               SAMPLE               PLAYED\n";
    	// Each dashed run plus its space matches the next insert offset: 9+1 = 10, 10+100+1 = 111,
    	// 111+30+1 = 142, and so on up to 319.
    	String separator = "--------- ---------------------------------------------------------------------------------------------------- " + 
    	"------------------------------ ------ ------------------------------------------------------------ ------- " + 
    	"------------------------------ --------- --------------- ---------------------- -------------------- --------\n";
     // FileWriter replaces any existing file; if the .romeo4xmame directory is missing it throws,
     // and the catch below hides the dialog.
     bw = new BufferedWriter(new FileWriter(romsInfoFile));
     bw.write(mainTitle);
     bw.write(separator);
     message(saving, utils.getString("SavingProgress.saving"));
     for (int i = 0; i < tmpRomsNames.length; i++) {
     bufferLine = new StringBuffer(500);
     
     // Pads the row to 500 spaces so every insert offset up to 319 is a valid index.
     for (int k = 0; k < 500; k++) {
		  bufferLine.insert(k, " ");
		  }
	 // insert shifts text rather than overwriting it, so a value lands at its column only when
	 // earlier values fit their gaps: "yes" at 0 leaves index 10 a space, but a 12-character value
	 // would push later columns right.
	 bufferLine.insert(0, tmpAvailableRoms[i]);
	 bufferLine.insert(10, tmpRomsDescriptions[i]);
	 bufferLine.insert(111, tmpRomsNames[i]);
	 bufferLine.insert(142, tmpRomsYears[i]);
	 bufferLine.insert(149, tmpRomsManufacturers[i]);
	 bufferLine.insert(210, tmpWorkingRoms[i]);
	 bufferLine.insert(218, tmpRomsClonesOf[i]);
	 bufferLine.insert(249, tmpFavoritesRoms[i]);
	 bufferLine.insert(259, tmpListOfSourceFiles[i]);
	 bufferLine.insert(275, tmpRomsCategories[i]);
	 bufferLine.insert(298, tmpRomsUsingSamples[i]);
	 bufferLine.insert(319, tmpNumberOfPlayedMatches[i]);
	 
     bw.write(bufferLine.toString() + "\n" );
     setProgressBarValue(pBar2, i);
     }
     bw.flush();
     bw.close();
     SwingUtilities.invokeLater(close);
     JDialog dialog = getDialog();
     dialog = null;
   }
   catch(IOException e1){
       // Reports the failure and still closes the writer and hides the dialog, so show() returns
       // even when writing fails.
       System.err.println(e1.getMessage());
       try { if (bw != null) bw.close(); } catch (IOException e2) { }
       SwingUtilities.invokeLater(close);
       }
    }
    else {
    	 // A length mismatch writes nothing and hides the dialog.
    	 System.out.println("Could not create a list of games: arrays length does not match.");
    	 SwingUtilities.invokeLater(close);
         JDialog dialog = getDialog();
         dialog = null;
    	 }
     }
     else {
		 System.out.println("Software not configured or xmame executable not found");
		 SwingUtilities.invokeLater(close);
	     JDialog dialog = getDialog();
	     dialog = null;
	  }
 }
 }.start();
}

/***********************************************************
 *  message is the method to update label content.
 ***********************************************************/
 
 // Use a Runnable to update swing objects
 
 public void message(final JLabel label, final String text) {
	 // A null text is dropped, so the label keeps its previous content.
	 if(text != null) SwingUtilities.invokeLater(new Runnable() {
		  public void run() {
			  label.setText(text);
		  }
	  	});
	  }
  
/**
 * Queued on the event thread because the worker calls it; updates run in the order they were
 * posted.
 */
public void setProgressBarValue(final JProgressBar pb, final int progress) {
	SwingUtilities.invokeLater(new Runnable() {
        public void run() {
			pb.setValue(progress);
        }
    });
}

/**
 * Must be queued before the first value so the bar scales correctly; invokeLater preserves that
 * order.
 */
public void setProgressBarMaximum(final JProgressBar pb, final int max) {
	SwingUtilities.invokeLater(new Runnable() {
        public void run() {
		    pb.setMaximum(max);
        }
    });
}

/**
 * Sets the text painted on the bar, replacing the percentage that setStringPainted shows.
 */
public void setProgressBarString(final JProgressBar pb, final String text) {
	SwingUtilities.invokeLater(new Runnable() {
        public void run() {
		    pb.setString(text);
        }
    });
}

/***********************************************************
 *  getDialog returns this dialog.
 ***********************************************************/

public JDialog getDialog() {
return this;
}
}
