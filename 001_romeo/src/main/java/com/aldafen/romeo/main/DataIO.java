/*
 * Builds the list of games known to xmame, with availability, metadata, category, rom path and
 * icon for each, then stores it and reads it back in one of three formats chosen by the
 * data_storing_type key in ~/.romeo4xmame/Romeo.ini: 0 an XML document, 1 a MySQL table, 2 a
 * fixed-width text file, and any other value XML. The public dispatchers (saveListOfGames,
 * listOfGamesExists, updateListOfGames, getListOfGames) reload the config, derive the names the
 * backend needs and call the matching save, update, check or read method. Every path passes rows
 * as a Vector of Object[] holding 14 Strings in one fixed column order. Save methods do their work
 * on a worker thread but join it, and they report progress through the UpdateDialog, so
 * showUpdateDialog must run before them. Update methods start a thread and return at once. The
 * methods share instance fields (vector, row, cell, bw, the JDBC handles) as working storage.
 */
package com.aldafen.romeo.main;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.xmame.Xmame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * Column order used by every row: 0 availability, 1 description, 2 name, 3 year, 4 manufacturer, 5
 * working status, 6 clone-of, 7 favorite, 8 driver, 9 category, 10 sample, 11 played, 12 rom path,
 * 13 icon path.
 */
public class DataIO {
	
	/**
	 * Rebuilt from user.home by almost every method, so a changed config file is picked up on the
	 * next call.
	 */
	String config_name;
	File config_file;
	/**
	 * Replaced by each method that loads Romeo.ini; getRomCategories reads it without reloading,
	 * so it relies on an earlier method having set it.
	 */
	Config config = null;
	Xmame xmame = null;
	Utils utils = new Utils();
	/**
	 * Assigned only by showUpdateDialog; getData and the three save methods dereference it, so
	 * they need that call first.
	 */
	UpdateDialog updateDialog = null;
	/**
	 * The save threads hide this dialog when they finish and then set the field to null.
	 */
	public JDialog dialog = null;
	String listOfGamesPath;
	File listOfGamesFile;
	/**
	 * Filled by getData, which clears and returns this same Vector on each call.
	 */
	Vector dataRows = new Vector();
	/**
	 * Holds whichever Vector the last save or read produced; after a save it is the same object as
	 * dataRows because the worker assigns the result of getData to it.
	 */
	Vector vector = new Vector();
	Object[] dataRow = null;
	Object[] row = null;
	StringBuffer bufferLine;
	/**
	 * Non-null only while a text list is being written, and the dialog's close handler reads it to
	 * refuse closing during that time.
	 */
	BufferedWriter bw = null;
	/**
	 * These names serve as XML element names, SQL column names and result-set labels at the same
	 * time, so changing one changes all three stored formats and makes lists already saved
	 * unreadable by name.
	 */
	public static String gameDocRoot = "Games";
	public static String gameDocEntry = "Entry";
    public static String gameDocAvailability = "Available";
    public static String gameDocDescription = "Description";
    public static String gameDocName = "Name";
	public static String gameDocProductionYear = "Year";
	public static String gameDocManufacturer = "Manufacturer";
	public static String gameDocWorkingStatus = "Working";
	public static String gameDocCloneOf = "CloneOf";
	public static String gameDocFavorite = "Favorite";
	public static String gameDocDriver = "Driver";
	public static String gameDocCategory = "Category";
	public static String gameDocSample = "Sample";
	public static String gameDocPlayed = "Played";
	public static String gameDocPath = "Path";
	public static String gameDocIcon = "Icon";
	/**
	 * Fourteen slots reused for every row read; each row gets a fresh Object[] built from these
	 * values, so later rows do not overwrite earlier ones.
	 */
	String cell[] = new String[14];
    XMLWriter xmlw = null;
	/**
	 * Opened by setUp and closed by tearDown; saveSQLTable, updateSQLTable and getSQLData all use
	 * the same fields.
	 */
	protected Connection conn = null;
	protected ResultSet rs = null;
	protected Statement stmt = null;
	protected PreparedStatement pstmt = null;
	/**
	 * Static, so every instance shares the last URL built by setUp.
	 */
	protected static String dbUrl = null;
	/**
	 * Holds the most recently started worker; the update methods overwrite it without waiting for
	 * the previous one.
	 */
	Thread thread = null;
	Romeo romeo = null;
	
	
	/**
	 * The Romeo instance is kept only to hand to each Xmame created here.
	 */
	public DataIO(Romeo romeo) { this.romeo = romeo; }
	
	
	/**
	 * The method to call in order to retrieve data and save it to a file.
	 * @param xmame_path
	 * @param list_name
	 * @return
	 * @throws InterruptedException
	 */
	public Vector saveListOfGames(String xmame_path, String list_name) throws InterruptedException {
		// Stays an empty Vector if the selected save finds no rows.
		Vector data = new Vector();
		// Show the dialog window
		showUpdateDialog();
		// All config access goes through ~/.romeo4xmame/Romeo.ini, rebuilt from user.home each
		// time.
		config_name = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
		File.separator + "Romeo.ini";
		config_file = new File(config_name);
		config = new Config(config_file);
		// xmame.executable_file holds several executable paths separated by ';'.
		String xmame_execs = config.get("xmame.executable_file");
		String[] xmame_file = utils.parseValues(xmame_execs, ';');
		// The SQL table name is "list" plus the index of xmame_path in that list: with executables
		// "a;b" and path "b" it becomes "list1"; with no match it stays "list".
		String list = "list";
		for(int i =0; i < (xmame_file.length); i++) {
			if(xmame_file[i].equals(xmame_path)) {
				list = "list" + i;
				break;
			}
		}
		int data_storing_type = getDataStoringType();
		
		// Save the list of available games
		switch(data_storing_type) {
		case 0:
			data = saveXMLDocument(xmame_path, list_name);
			break;
		case 1:
			// listOfGamesExists runs first so that saveSQLTable knows whether to drop an older
			// table before recreating it.
			data = saveSQLTable(xmame_path, list_name, list, listOfGamesExists(xmame_path, list_name));
			break;
		case 2:
			data = saveTextFile(xmame_path, list_name);
			break;
		// An unknown storage type falls back to XML, the same choice made by the other
		// dispatchers.
		default:
			data = saveXMLDocument(xmame_path, list_name);
			break;
		}
		// The save methods join their worker, so the rows are complete here; the Vector is empty
		// when xmame gave no games or the collected arrays differed in length.
		return data;
	}
	
	
	/**
	 * Creates a new dialog on every call and stores it in updateDialog and dialog; closing is
	 * handled only by the listener added below.
	 */
	public void showUpdateDialog() {
		updateDialog = new UpdateDialog(Romeo.getFrame(),
				utils.getString("UpdateDialog.title"), false);
		dialog = updateDialog.getDialog();
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		WindowListener wl = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Only the text writer sets bw, so closing is refused during a text write but
				// allowed while an XML or SQL list is saved.
				if(bw != null) {
					// Do nothing while a list is being written
				} else {
					dialog.setVisible(false);
					dialog.dispose();
					// After the first close the dialog is disposed, so later close requests need
					// no handling.
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				}
			}
		};
		dialog.addWindowListener(wl);
	}
	
	
	/**
	 * 
	 * @param xmame_path
	 * @param list_name
	 * @return
	 */
	public boolean listOfGamesExists(String xmame_path, String list_name) {
		config_name = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
		File.separator + "Romeo.ini";
		config_file = new File(config_name);
		config = new Config(config_file);
		// mysql.table_created lists the table names createTable has recorded, separated by ';'.
		String table_created = config.get("mysql.table_created");
		String xmame_execs = config.get("xmame.executable_file");
		String[] xmame_file = utils.parseValues(xmame_execs, ';');
		String list = "list";
		for(int i =0; i < (xmame_file.length); i++) {
			if(xmame_file[i].equals(xmame_path)) {
				list = "list" + i;
				break;
			}
		}
		int data_storing_type = getDataStoringType();
		boolean listExists = false;
		
		// XML and text lists are found by file name from list_name, while the SQL check compares
		// the derived "listN" name with the names recorded in the config, not with the database
		// itself.
		switch(data_storing_type) {
		case 0:
			listExists = XMLDocumentExists(list_name);
			break;
		case 1:
			listExists = SQLTableExists(list, table_created);
			break;
		case 2:
			listExists = textFileExists(list_name);
			break;
		default:
			listExists = XMLDocumentExists(list_name);
			break;
		}
		return listExists;
	}
	
	
	/**
	 * 
	 * @param vector
	 * @param xmame_path
	 * @param list_name
	 */
	public void updateListOfGames(Vector vector, String xmame_path, String list_name) {
		// The chosen update method writes on its own thread and returns before the data is stored.
		int data_storing_type = getDataStoringType();
		config_name = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
		File.separator + "Romeo.ini";
		config_file = new File(config_name);
		config = new Config(config_file);
		String xmame_execs = config.get("xmame.executable_file");
		String[] xmame_file = utils.parseValues(xmame_execs, ';');
		String list = "list";
		for(int i =0; i < (xmame_file.length); i++) {
			if(xmame_file[i].equals(xmame_path)) {
				list = "list" + i;
				break;
			}
		}
		
		// XML and text updates use list_name as the file name, SQL uses the "listN" table name
		// derived above.
		switch(data_storing_type) {
		case 0:
			updateXMLDocument(vector, xmame_path, list_name);
			break;
		case 1:
			updateSQLTable(vector, xmame_path, list);
			break;
		case 2:
			updateTextFile(vector, xmame_path, list_name);
			break;
		default:
			updateXMLDocument(vector, xmame_path, list_name);
			break;
		}
	}
	
	
	/**
	 * 
	 * @param xmame_path
	 * @param list_name
	 * @return
	 */
	public Vector getListOfGames(String xmame_path, String list_name) {
		// Cleared first, but then replaced by the Vector the read method returns.
		vector.clear();
		config_name = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
		File.separator + "Romeo.ini";
		config_file = new File(config_name);
		config = new Config(config_file);
		String xmame_execs = config.get("xmame.executable_file");
		String[] xmame_file = utils.parseValues(xmame_execs, ';');
		String list = "list";
		for(int i =0; i < (xmame_file.length); i++) {
			if(xmame_file[i].equals(xmame_path)) {
				list = "list" + i;
				break;
			}
		}
		int data_storing_type = getDataStoringType();
		
		// Each reader returns an empty Vector when its file or table cannot be read, since errors
		// are printed and not thrown.
		switch(data_storing_type) {
		case 0:
			vector = getXMLData(list_name);
			break;
		case 1:
			vector = getSQLData(list);
			break;
		case 2:
			vector = getTextData(list_name);
			break;
		default:
			vector = getXMLData(list_name);
			break;
		}
		return vector;
	}
	
	
	public int getDataStoringType() {
		config_name = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
		File.separator + "Romeo.ini";
		config_file = new File(config_name);
		config = new Config(config_file);
		// 0 selects XML, 1 SQL, 2 text; the dispatchers send every other value to XML.
		return config.getInt("data_storing_type");
	}
	
	
	/*******************************************************************
	 * The methods beneath are used when save information to XML file. *
	 *******************************************************************/
	
	protected boolean XMLDocumentExists(String list_name) {
		// Check if the XML document of the list exists
		listOfGamesPath = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
		File.separator + list_name + ".xml";
		// Looks for ~/.romeo4xmame/<list_name>.xml.
		listOfGamesFile = new File(listOfGamesPath);
		if(listOfGamesFile.exists()) { return true; }
		return false;
	}
		
	
	/**
	 * 
	 * @param xmame_path
	 * @param list_name
	 * @return
	 */
	protected Vector saveXMLDocument(final String xmame_path, final String list_name) {
		// Cleared before the worker runs; the worker then points vector at the Vector from
		// getData.
		vector.clear();
		thread = new Thread() {
			public void run() {
				// getData drives the first progress bar through all stages before any XML is
				// built.
				vector =  getData(xmame_path, list_name);
				if(vector.size() > 0) {
					// One step per row plus one for the file write: with 500 rows the maximum is
					// 501, the loop sets 0 to 499 and the write sets 501.
					updateDialog.setProgressBarMaximum(updateDialog.pBar2, vector.size() + 1);
					updateDialog.message(updateDialog.saving, utils.getString("UpdateDialog.creating_list"));
		            // The document has a Games root with one Entry per row, and each Entry has 14
		            // child elements in column order.
		            Document listOfGames = DocumentHelper.createDocument(DocumentHelper.createElement(gameDocRoot));
		            Element root = listOfGames.getRootElement();                
					for (int i = 0; i < vector.size(); i++) {
		                // Each element must be an Object[] with at least 14 entries castable to
		                // String, or the cast and indexing throw.
		                row = (Object[]) vector.elementAt(i);
		                Element entry = DocumentHelper.createElement(gameDocEntry);
		                root.add(entry);
		                Element availability = DocumentHelper.createElement(gameDocAvailability);
		                availability.setText((String) row[0]);
		                entry.add(availability);
		                Element description = DocumentHelper.createElement(gameDocDescription);
		                description.setText((String) row[1]);
		                entry.add(description);
		                Element name = DocumentHelper.createElement(gameDocName);
		                name.setText((String) row[2]);
		                entry.add(name);
		                Element year = DocumentHelper.createElement(gameDocProductionYear);
		                year.setText((String) row[3]);
		                entry.add(year);
		                Element manufacturer = DocumentHelper.createElement(gameDocManufacturer);
		                manufacturer.setText((String) row[4]);
		                entry.add(manufacturer);
		                Element working = DocumentHelper.createElement(gameDocWorkingStatus);
		                working.setText((String) row[5]);
		                entry.add(working);
		                Element cloneof = DocumentHelper.createElement(gameDocCloneOf);
		                cloneof.setText((String) row[6]);
		                entry.add(cloneof);
		                Element fav = DocumentHelper.createElement(gameDocFavorite);
		                fav.setText((String) row[7]);
		                entry.add(fav);
		                Element driver = DocumentHelper.createElement(gameDocDriver);
		                driver.setText((String) row[8]);
		                entry.add(driver);
		                Element category = DocumentHelper.createElement(gameDocCategory);
		                category.setText((String) row[9]);
		                entry.add(category);
		                Element sample = DocumentHelper.createElement(gameDocSample);
		                sample.setText((String) row[10]);
		                entry.add(sample);
		                Element played = DocumentHelper.createElement(gameDocPlayed);
		                played.setText((String) row[11]);
		                entry.add(played);
		                Element path = DocumentHelper.createElement(gameDocPath);
		                path.setText((String) row[12]);
		                entry.add(path);
		                Element iconPath = DocumentHelper.createElement(gameDocIcon);
		                iconPath.setText((String) row[13]);
		                entry.add(iconPath);
		                // Update the progressbar
		                updateDialog.setProgressBarValue(updateDialog.pBar2, i);
		            }
					// The second argument enables new lines, so each element goes on its own
					// tab-indented line.
					OutputFormat of = new OutputFormat("\t", true); // ==> use TAB character as indent.
		            try {
		            	updateDialog.message(updateDialog.saving, utils.getString("UpdateDialog.saving_list"));
						listOfGamesPath = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
						File.separator + list_name + ".xml";
						listOfGamesFile = new File(listOfGamesPath);
						// FileOutputStream replaces any existing file of the same name.
						xmlw = new XMLWriter(new FileOutputStream(listOfGamesFile), of);
						xmlw.write(listOfGames);
						updateDialog.setProgressBarValue(updateDialog.pBar2, vector.size() + 1);
						xmlw.close();
						xmlw = null;
						// Close the dialog window
						dialog = updateDialog.getDialog();
						dialog.setVisible(false);
						dialog = null;
					} catch (Exception e) {
						System.out.println(e.getMessage());
						try { if(xmlw != null) xmlw.close(); } catch (IOException ioe) { }
						xmlw = null;
						// Close the dialog window
						dialog = updateDialog.getDialog();
						dialog.setVisible(false);
						dialog = null;
					}
				} else {
					// Close the dialog window
					dialog = updateDialog.getDialog();
					dialog.setVisible(false);
					dialog = null;
				}
			}
		};
		// The caller blocks until the worker finishes; if the join is interrupted, the message is
		// printed and the current vector is returned, possibly before the worker has filled it.
		thread.start();
		try { thread.join(); } catch (InterruptedException ie) { System.out.println(ie.getMessage()); }
		return vector;
	}
	
	
	/**
     * Update the element with the modified data.
     * 
     * @param vector
     * @param xmame_path
     * @param list_name
     */
    protected void updateXMLDocument(final Vector vector, String xmame_path, final String list_name) {
    	// Rebuilds the same document as saveXMLDocument from the given rows, without progress
    	// updates, and overwrites the file; the thread is not joined, so a read right after this
    	// call may still see the old file.
    	thread = new Thread() {
			public void run() {
		    	// An empty Vector leaves the existing file untouched.
		    	if(vector.size() > 0) {
		            Document listOfGames = DocumentHelper.createDocument(DocumentHelper.createElement(gameDocRoot));
		            Element root = listOfGames.getRootElement();                
					for (int i = 0; i < vector.size(); i++) {
		                row = (Object[]) vector.elementAt(i);
		                Element entry = DocumentHelper.createElement(gameDocEntry);
		                root.add(entry);
		                Element availability = DocumentHelper.createElement(gameDocAvailability);
		                availability.setText((String) row[0]);
		                entry.add(availability);
		                Element description = DocumentHelper.createElement(gameDocDescription);
		                description.setText((String) row[1]);
		                entry.add(description);
		                Element name = DocumentHelper.createElement(gameDocName);
		                name.setText((String) row[2]);
		                entry.add(name);
		                Element year = DocumentHelper.createElement(gameDocProductionYear);
		                year.setText((String) row[3]);
		                entry.add(year);
		                Element manufacturer = DocumentHelper.createElement(gameDocManufacturer);
		                manufacturer.setText((String) row[4]);
		                entry.add(manufacturer);
		                Element working = DocumentHelper.createElement(gameDocWorkingStatus);
		                working.setText((String) row[5]);
		                entry.add(working);
		                Element cloneof = DocumentHelper.createElement(gameDocCloneOf);
		                cloneof.setText((String) row[6]);
		                entry.add(cloneof);
		                Element fav = DocumentHelper.createElement(gameDocFavorite);
		                fav.setText((String) row[7]);
		                entry.add(fav);
		                Element driver = DocumentHelper.createElement(gameDocDriver);
		                driver.setText((String) row[8]);
		                entry.add(driver);
		                Element category = DocumentHelper.createElement(gameDocCategory);
		                category.setText((String) row[9]);
		                entry.add(category);
		                Element sample = DocumentHelper.createElement(gameDocSample);
		                sample.setText((String) row[10]);
		                entry.add(sample);
		                Element played = DocumentHelper.createElement(gameDocPlayed);
		                played.setText((String) row[11]);
		                entry.add(played);
		                Element path = DocumentHelper.createElement(gameDocPath);
		                path.setText((String) row[12]);
		                entry.add(path);
		                Element iconPath = DocumentHelper.createElement(gameDocIcon);
		                iconPath.setText((String) row[13]);
		                entry.add(iconPath);
		            }
					OutputFormat of = new OutputFormat("\t", true); // ==> use TAB character as indent.
		            try {
						listOfGamesPath = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
						File.separator + list_name + ".xml";
						listOfGamesFile = new File(listOfGamesPath);
						// Overwrites ~/.romeo4xmame/<list_name>.xml.
						xmlw = new XMLWriter(new FileOutputStream(listOfGamesFile), of);
						xmlw.write(listOfGames);
						xmlw.close();
						xmlw = null;
					} catch (Exception e) {
						System.out.println(e.getMessage());
						try { if(xmlw != null) xmlw.close(); } catch (IOException ioe) { }
						xmlw = null;
					}
		    	}
			}
    	};
    	thread.start();
    }
    
    
    protected Vector getXMLData(String list_name) {
    	// Rows are appended to the shared vector, so its previous content is discarded first.
    	vector.clear();
    	try {
    		listOfGamesPath = System.getProperty("user.home") + File.separator + ".romeo4xmame" + 
    		File.separator + list_name + ".xml";
    		// A missing or malformed file throws here, the catch below prints it and an empty
    		// Vector is returned.
    		Document listOfGames = getXMLDoc(new URL("file:" + listOfGamesPath));
    		Element root = listOfGames.getRootElement();
	    	if(!root.elements().isEmpty()) {
	    		// Only children named Entry become rows; other children of the root are ignored.
	    		Iterator lit = root.elementIterator(gameDocEntry);
	    		while(lit.hasNext()) {
	    			Element e = (Element) lit.next();
	    			// Only the first child with each name is read; if an Entry lacks one, next()
	    			// throws NoSuchElementException, which the outer catch turns into an early
	    			// stop that keeps the rows already read.
	    			Iterator ge = e.elementIterator(gameDocAvailability);
	    			if(ge != null) {
	    				Element tmp = (Element) ge.next(); cell[0] = tmp.getText(); }
	    			ge = e.elementIterator(gameDocDescription);
	    			if(ge != null) {
	    				Element tmp = (Element) ge.next(); cell[1] = tmp.getText(); }
	    			ge = e.elementIterator(gameDocName);
	    			if(ge != null) {
	    				Element tmp = (Element) ge.next(); cell[2] = tmp.getText(); }
	    			ge = e.elementIterator(gameDocProductionYear);
	    			if(ge != null) {
	    				Element tmp = (Element) ge.next(); cell[3] = tmp.getText(); }
	    			ge = e.elementIterator(gameDocManufacturer);
	    			if(ge != null) {
	    				Element tmp = (Element) ge.next(); cell[4] = tmp.getText(); }
	    			ge = e.elementIterator(gameDocWorkingStatus);
	    			if(ge != null) {
	    				Element tmp = (Element) ge.next(); cell[5] = tmp.getText(); }
	    			ge = e.elementIterator(gameDocCloneOf);
	    			if(ge != null) {
	    				Element tmp = (Element) ge.next(); cell[6] = tmp.getText(); }
	    			ge = e.elementIterator(gameDocFavorite);
	    			if(ge != null) {
	    				Element tmp = (Element) ge.next(); cell[7] = tmp.getText(); }
	    			ge = e.elementIterator(gameDocDriver);
	    			if(ge != null) {
	    				Element tmp = (Element) ge.next(); cell[8] = tmp.getText(); }
	    			ge = e.elementIterator(gameDocCategory);
	    			if(ge != null) {
	    				Element tmp = (Element) ge.next(); cell[9] = tmp.getText(); }
	    			ge = e.elementIterator(gameDocSample);
	    			if(ge != null) {
	    				Element tmp = (Element) ge.next(); cell[10] = tmp.getText(); }
	    			ge = e.elementIterator(gameDocPlayed);
	    			if(ge != null) {
	    				Element tmp = (Element) ge.next(); cell[11] = tmp.getText(); }
	    			ge = e.elementIterator(gameDocPath);
	    			if(ge != null) { 
	    				Element tmp = (Element) ge.next(); cell[12] = tmp.getText(); }
	    			ge = e.elementIterator(gameDocIcon);
	    			if(ge != null) { 
	    				Element tmp = (Element) ge.next(); cell[13] = tmp.getText(); }
	    			// A new array is built per row because cell is reused for the next Entry.
	    			row = new Object[] { cell[0], cell[1], cell[2], cell[3], cell[4], cell[5], cell[6], cell[7],
	    					cell[8], cell[9], cell[10], cell[11], cell[12], cell[13] };
	    			vector.addElement(row);
	    		}
	    	}
    	} catch (Exception e) { System.err.println(e.toString()); }
		return vector;
    }
    
    
    /**
     * Returns a Document for the specified URL.
     * 
     * @param url URL specifying location to read document from.
     * @return a Document created from the URL.
     * @throws DocumentException if a document can't be created
     *         from the URL.
     */
    public Document getXMLDoc(URL url) throws DocumentException {
        // A new reader per call, so the feature settings below apply only to this document.
        SAXReader reader = new SAXReader();
        // Do not resolve external entities or DTDs
        try {
            // These three settings turn off external general entities, external parameter entities
            // and loading of external DTDs; if the parser rejects a feature the error is printed
            // and parsing goes on with its defaults.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) { System.err.println(e.toString()); }
        // DocumentException from read is passed to the caller.
        Document document = reader.read(url);
        return document;
    }
    
    
    /**
     * Walks the tree merging the attributes of this document into the other document 
     * (if they are absent).
     */
    public void listOfGamesWalk(Document document) { this.listOfGamesWalk(document, document.getRootElement()); }
    
    
    /**
     * Walks the tree merging the attributes of the document root with the target document element.
     */
    public void listOfGamesWalk(Document document, Element element) {
        // nodeCount counts text nodes too, so non-element nodes are checked and skipped by the
        // instanceof test.
        int size = element.nodeCount();
        for ( int i = 0; i < size; i++ ) {
            // Each element found is matched by its path in the given document, and that element's
            // attributes are set on it.
            Node node = element.node( i );
            if ( node instanceof Element ) {
                // Get the next element's attributes in the target document
                List tgtDocNodeAttrs = ((Element) node).attributes();
                // Get the same element's attributes in the source document                
                List srcDocNodeAttrs = ((Element) document.selectSingleNode(((Element) node).getPath())).attributes();
                // Set the source document's element attributes in the target doc 
                ((Element) node).setAttributes(srcDocNodeAttrs);                
                // Every attribute the element had before setAttributes is printed, detached from
                // its old parent and added to the element again.
                int a=0;
                // Put back the removed target attributes (the ones the source didn't have yet)
                for (; a < tgtDocNodeAttrs.size(); a ++) {
                    Attribute tmp = (Attribute) tgtDocNodeAttrs.get(a);
                    // Prints each re-added attribute to standard output.
                    System.out.println(tmp.toString());
                    tmp.detach();
                    ((Element) node).add(tmp);
                }
                // Recursive call
                this.listOfGamesWalk( document, (Element) node );                
            } else {
                // Leaf
            }
        }
    }
 
    
    /**************************************************************
     * The methods beneath are used when save information to SQL. *
     **************************************************************/

	/**
	 * Check if an SQL table exists to save the list of games in.
	 * @param list_name
	 * @param table_created
	 * @return
	 */
	protected boolean SQLTableExists(String list_name, String table_created) {
		// A table counts as existing only if its exact name is recorded in the config; an empty
		// record gives false at once.
		boolean listExists = false;
		if(table_created.length() > 0) {
			// With a record of "list;list1", list_name "list1" matches the second entry and the
			// method returns true.
			String[] list = utils.parseValues(table_created, ';');
			for(int i=0; i < list.length; i++) {
				if(list[i].equals(list_name)) {
					listExists = true;
					return listExists;
				}
			}
		} else { return listExists; }
		return listExists;
	}
	
	
	/**
	 * 
	 * @param xmame_path
	 * @param list_name
	 * @param list
	 * @param listExists
	 * @return
	 */
	protected Vector saveSQLTable(final String xmame_path, final String list_name, final String list, final boolean listExists) {
		// Cleared before the worker runs; the worker then points vector at the Vector from
		// getData.
		vector.clear();
		thread = new Thread() {
			public void run() {
				vector = getData(xmame_path, list_name);
				// With no rows no database work is done.
				if(vector.size() > 0) {
					// Unlike the XML path, the maximum is the row count with no extra step for
					// writing.
					updateDialog.setProgressBarMaximum(updateDialog.pBar2, vector.size());
					try {
						// Opens conn and stmt from the config values.
						setUp();
						// Drop the table if it already exists
						if(listExists) {
							// listExists comes from the config record, so a table not recorded
							// there is not dropped, and createTable then keeps it because of IF
							// NOT EXISTS.
							stmt.executeUpdate("DROP TABLE " + list + ";");
						}
						// Creates the table if needed and records its name in mysql.table_created.
						createTable(list);
						// The column list follows the row order exactly, so placeholder n receives
						// row[n-1].
						String insert = "INSERT INTO " + list + "(" + 
						gameDocAvailability +
						"," +
						gameDocDescription +
						"," +
						gameDocName +
						"," + 
						gameDocProductionYear +
						"," +
						gameDocManufacturer + 
						"," +
						gameDocWorkingStatus +
						"," +
						gameDocCloneOf +
						"," +
						gameDocFavorite +
						"," +
						gameDocDriver +
						"," +
						gameDocCategory +
						"," +
						gameDocSample +
						"," +
						gameDocPlayed +
						"," +
						gameDocPath +
						"," +
						gameDocIcon +
						") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
						// One prepared statement is reused for all rows; each executeUpdate
						// inserts one row, and under the JDBC default of auto-commit each insert
						// is committed on its own.
						pstmt = conn.prepareStatement(insert);
						updateDialog.message(updateDialog.saving, utils.getString("UpdateDialog.saving_list"));
						for(int i=0; i < vector.size(); i++) {
							row = (Object[]) vector.elementAt(i);
							pstmt.setString(1, (String)row[0]);
							pstmt.setString(2, (String)row[1]);
							pstmt.setString(3, (String)row[2]);
							pstmt.setString(4, (String)row[3]);
							pstmt.setString(5, (String)row[4]);
							pstmt.setString(6, (String)row[5]);
							pstmt.setString(7, (String)row[6]);
							pstmt.setString(8, (String)row[7]);
							pstmt.setString(9, (String)row[8]);
							pstmt.setString(10, (String)row[9]);
							pstmt.setString(11, (String)row[10]);
							pstmt.setString(12, (String)row[11]);
							pstmt.setString(13, (String)row[12]);
							pstmt.setString(14, (String)row[13]);
							pstmt.executeUpdate();
							// Update the progressbar
							updateDialog.setProgressBarValue(updateDialog.pBar2, i);
						}
						// Closes the result set, statements and connection; only the success path
						// reaches this call.
						tearDown();
						// Close the dialog window
						dialog = updateDialog.getDialog();
						dialog.setVisible(false);
						dialog = null;
					} catch (SQLException ex) {
						System.out.println("SQLException: " + ex.getMessage());
						System.out.println("SQLState: " + ex.getSQLState());
						System.out.println("VendorError: " + ex.getErrorCode());
						// Close the dialog window
						dialog = updateDialog.getDialog();
						dialog.setVisible(false);
						dialog = null;
					} catch (Exception e) {
						System.out.println("Exception: " + e.getMessage());
						// Close the dialog window
						dialog = updateDialog.getDialog();
						dialog.setVisible(false);
						dialog = null;
					}
				}
			}
		};
		// The caller blocks until the worker has finished inserting.
		thread.start();
		try { thread.join(); } catch (InterruptedException ie) { System.out.println(ie.getMessage()); }
		return vector;
	}
	
	
	/**
	 * 
	 * @param vector
	 * @param xmame_path
	 * @param list_name
	 */
	protected void updateSQLTable(final Vector vector, String xmame_path, final String list_name) {
		// Replaces the whole table with the given rows on a separate thread and returns without
		// waiting.
		thread = new Thread() {
			public void run() {
				// An empty Vector leaves the table unchanged.
				if(vector.size() > 0) {
					try {
						// The table must already exist: if the DROP fails, the SQLException skips
						// the create and the inserts.
						setUp();
						// First we drop the table and then create it with the new information
						stmt.executeUpdate("DROP TABLE " + list_name + ";");
						createTable(list_name);
						String insert = "INSERT INTO " + list_name + "("+ gameDocAvailability +
						"," +
						gameDocDescription +
						"," +
						gameDocName +
						"," + 
						gameDocProductionYear +
						"," +
						gameDocManufacturer + 
						"," +
						gameDocWorkingStatus +
						"," +
						gameDocCloneOf +
						"," +
						gameDocFavorite +
						"," +
						gameDocDriver +
						"," +
						gameDocCategory +
						"," +
						gameDocSample +
						"," +
						gameDocPlayed +
						"," +
						gameDocPath +
						"," +
						gameDocIcon +
						") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
						// Same insert as in saveSQLTable, with placeholder n taking row[n-1].
						pstmt = conn.prepareStatement(insert);
						for (int i=0; i < vector.size(); i++) {
							row = (Object[]) vector.elementAt(i);
							pstmt.setString(1, (String)row[0]);
							pstmt.setString(2, (String)row[1]);
							pstmt.setString(3, (String)row[2]);
							pstmt.setString(4, (String)row[3]);
							pstmt.setString(5, (String)row[4]);
							pstmt.setString(6, (String)row[5]);
							pstmt.setString(7, (String)row[6]);
							pstmt.setString(8, (String)row[7]);
							pstmt.setString(9, (String)row[8]);
							pstmt.setString(10, (String)row[9]);
							pstmt.setString(11, (String)row[10]);
							pstmt.setString(12, (String)row[11]);
							pstmt.setString(13, (String)row[12]);
							pstmt.setString(14, (String)row[13]);
							pstmt.executeUpdate();
						}
						tearDown();
					} catch (SQLException ex) {
						System.out.println("SQLException: " + ex.getMessage());
						System.out.println("SQLState: " + ex.getSQLState());
						System.out.println("VendorError: " + ex.getErrorCode());
					} catch (Exception e) {
						System.out.println("Exception: " + e.getMessage());
					}
				}
			}
		};
		thread.start();
	}
	
	
	protected Vector getSQLData(String list_name) {
		// Rows are appended to the shared vector, so its previous content is discarded first.
		vector.clear();
		try {
			setUp();
			// Columns are read by label below, so their order in the table does not matter.
			rs = stmt.executeQuery("SELECT * FROM " + list_name + ";"); 
			while (rs.next()) {
				cell[0] = rs.getString(gameDocAvailability);
				cell[1] = rs.getString(gameDocDescription);
				cell[2] = rs.getString(gameDocName);
				cell[3] = rs.getString(gameDocProductionYear);
				cell[4] = rs.getString(gameDocManufacturer);
				cell[5] = rs.getString(gameDocWorkingStatus);
				cell[6] = rs.getString(gameDocCloneOf);
				cell[7] = rs.getString(gameDocFavorite);
				cell[8] = rs.getString(gameDocDriver);
				cell[9] = rs.getString(gameDocCategory);
				cell[10] = rs.getString(gameDocSample);
				cell[11] = rs.getString(gameDocPlayed);
				cell[12] = rs.getString(gameDocPath);
				cell[13] = rs.getString(gameDocIcon);
				row = new Object[] {cell[0], cell[1], cell[2], cell[3], cell[4], cell[5], cell[6],
						cell[7], cell[8], cell[9], cell[10], cell[11], cell[12], cell[13] };
				vector.addElement(row);
			}
			// Reached only when the whole result set was read without an exception.
			tearDown();
		} catch (SQLException ex) {
			System.out.println("SQLException: " + ex.getMessage());
			System.out.println("SQLState: " + ex.getSQLState());
			System.out.println("VendorError: " + ex.getErrorCode());
		} catch (Exception e) {
			System.out.println("Exception: " + e.getMessage());
		}
		return vector;
	}
	
	
	/**
	 * Reads user, password and host from Romeo.ini on every call and opens a new connection.
	 */
	protected void setUp() throws Exception {
	    config_name = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
		File.separator + "Romeo.ini";
		config_file = new File(config_name);
		config = new Config(config_file);
		String mysql_user = config.get("mysql.user");
		String mysql_passwd = config.get("mysql.passwd");
		String mysql_hostname = config.get("mysql.hostname");
	    // Connects to the database named romeo on the configured host, with the user and password
	    // passed as URL parameters exactly as stored.
	    dbUrl = "jdbc:mysql://" + mysql_hostname + "/romeo?user=" + mysql_user + "&password=" + mysql_passwd;
		// Load the MySQL JDBC driver so that it registers itself with the DriverManager.
        Class.forName("com.mysql.jdbc.Driver").newInstance();
        conn = DriverManager.getConnection(dbUrl);
        // This plain statement serves the DROP, CREATE and SELECT commands.
        stmt = conn.createStatement();
	}


	/**
	 * 
	 * @param list_name
	 * @throws Exception
	 */
	protected void createTable(String list_name) throws Exception {
		// Create the table for at first write
		String createTableStatement = "CREATE TABLE IF NOT EXISTS " + list_name + " (ID INT NOT NULL AUTO_INCREMENT PRIMARY KEY, " + 
		gameDocAvailability + " VARCHAR(3) NOT NULL, " + 
		gameDocDescription + " VARCHAR(150) NOT NULL, " +
		gameDocName + " VARCHAR(100) NOT NULL, " + 
		gameDocProductionYear + " VARCHAR(4) NOT NULL, " + 
		gameDocManufacturer + " VARCHAR(100) NOT NULL, " + 
		gameDocWorkingStatus + " VARCHAR(3) NOT NULL, " +  
		gameDocCloneOf + " VARCHAR(100) NOT NULL, " +
		gameDocFavorite + " VARCHAR(3) NOT NULL, " + 
		gameDocDriver + " VARCHAR(100) NOT NULL, " + 
		gameDocCategory + " VARCHAR(150) NOT NULL, " +
		gameDocSample + " VARCHAR(100) NOT NULL, " + 
		gameDocPlayed + " VARCHAR(100) NOT NULL, " +
		gameDocPath + " VARCHAR(255) NOT NULL, " +
		gameDocIcon + " VARCHAR(255) NOT NULL);";
		// Every data column is NOT NULL, so inserting a row with a null cell fails; ID is
		// generated by the database and is not part of the rows.
		stmt.executeUpdate(createTableStatement);
		// Update the config file
		config_name = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
		File.separator + "Romeo.ini";
		config_file = new File(config_name);
		config = new Config(config_file);
		// The name is recorded once: an empty record becomes "list", then adding list1 gives
		// "list;list1", and a name already present is not added again.
		String table_created = config.get("mysql.table_created");
		if(table_created.length() > 0) {
			if(!SQLTableExists(list_name, table_created)) { 
				config.add("mysql.table_created", table_created + ";" + list_name); }
		} else {
			config.add("mysql.table_created", list_name);
		}
		// Saving writes the updated record back to Romeo.ini.
		config.save();
	}


	/**
	 * Closes in the order result set, statement, prepared statement, connection and ignores close
	 * errors; the fields keep their references, and closing an already closed JDBC object has no
	 * effect.
	 */
	public void tearDown() throws Exception {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException SQLE) {}
        }
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException SQLE) {}
        }
        if (pstmt != null) {
            try {
                pstmt.close();
            } catch (SQLException SQLE) {}
        }
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException SQLE) {}
        }
    }
	
	
	/**************************************************************
     * The methods beneath are used when save information to text.*
     **************************************************************/
     
	protected boolean textFileExists(String list_name) {
		// Check if the text file of the list exists
		listOfGamesPath = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
		File.separator + list_name + ".txt";
		// Looks for ~/.romeo4xmame/<list_name>.txt.
		listOfGamesFile = new File(listOfGamesPath);
		if(listOfGamesFile.exists()) { return true; }
		return false;
	}
	
	
	/**
	 * 
	 * @param xmame_path
	 * @param list_name
	 * @return
	 */
	protected Vector saveTextFile(final String xmame_path, final String list_name) {
		// Cleared before the worker runs; the worker then points vector at the Vector from
		// getData.
		vector.clear();
		thread = new Thread() {
			public void run() {
				vector = getData(xmame_path, list_name);
				if(vector.size() > 0) {
					// One step per row, with no extra step for writing.
					updateDialog.setProgressBarMaximum(updateDialog.pBar2, vector.size());
					try {
						listOfGamesPath = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
						File.separator + list_name + ".txt";
						listOfGamesFile = new File(listOfGamesPath);
						// FileWriter replaces any existing file; setting bw also stops the dialog
						// from closing until the write ends.
						bw = new BufferedWriter(new FileWriter(listOfGamesFile));
						// Headline and separator begin with "AVAILABLE" and "----", the prefixes
						// getTextData skips when reading.
						String headline = "AVAILABLE DESCRIPTION                                                                                          NAME                           YEAR   MANUFACTURER                                                 WORKING CLONE OF                       FAVORITE  DRIVER          CATEGORY               SAMPLE               PLAYED PATH                              ICON\n";
						String separator = "--------- ---------------------------------------------------------------------------------------------------- ------------------------------ ------ ------------------------------------------------------------ ------- ------------------------------ --------- --------------- ---------------------- -------------------- ------ --------------------------------- -------------------------------------------\n";
						bw.write(headline);
						bw.write(separator);
						updateDialog.message(updateDialog.saving, utils.getString("UpdateDialog.saving_list"));
						for(int i=0; i < vector.size(); i++) {
							row = (Object[]) vector.elementAt(i);
							// 350 is only the starting capacity; the buffer grows to hold the
							// padding and values.
							bufferLine = new StringBuffer(350);
							// 500 spaces of padding give every column a position to insert at.
							for(int j=0; j < 500; j++) { bufferLine.insert(j," "); }
							// Each value goes in at its fixed start column, and later values start
							// further right, so they land there as long as every value fits before
							// the next offset: "Yes" at 0 leaves spaces 3 to 9, and the
							// description starts at 10.
							bufferLine.insert(0,(String)row[0]);
							bufferLine.insert(10,(String)row[1]);    
							bufferLine.insert(111,(String)row[2]); 
							bufferLine.insert(142,(String)row[3]); 
							bufferLine.insert(149,(String)row[4]);
							bufferLine.insert(210,(String)row[5]);
							bufferLine.insert(218,(String)row[6]); 
							bufferLine.insert(249,(String)row[7]); 
							bufferLine.insert(259,(String)row[8]); 
							bufferLine.insert(275,(String)row[9]);
							bufferLine.insert(298,(String)row[10]); 
							bufferLine.insert(319,(String)row[11]);  
							bufferLine.insert(325,(String)row[12]); 
							bufferLine.insert(358,(String)row[13]);
							// Each line is 500 characters plus the total length of its values,
							// always longer than the 358 columns the reader needs.
							bw.write(bufferLine.toString() + "\n");
							// Update the progressbar
							updateDialog.setProgressBarValue(updateDialog.pBar2, i);
						}
						// bw is reset to null after closing, which lets the dialog be closed
						// again.
						bw.flush();
						bw.close();
						bw = null;
						// Close the dialog window
						dialog = updateDialog.getDialog();
						dialog.setVisible(false);
						dialog = null;
					} catch(IOException ioe) {
						System.err.println(ioe.getMessage());
						try { if(bw != null) bw.close(); } catch(IOException e) { }
						bw = null;
						// Close the dialog window
						dialog = updateDialog.getDialog();
						dialog.setVisible(false);
						dialog = null;
					}
				} else {
					// Close the dialog window
					dialog = updateDialog.getDialog();
					dialog.setVisible(false);
					dialog = null;
				}
			}
		};
		// The caller blocks until the file has been written.
		thread.start();
		try { thread.join(); } catch (InterruptedException ie) { System.out.println(ie.getMessage()); }
		return vector;
	}
	
	
	/**
	 * Writes the same fixed-width layout as saveTextFile without progress updates, on a thread
	 * that is not joined.
	 */
	protected void updateTextFile(final Vector vector, String xmame_path, final String list_name) {
		thread = new Thread() {
			public void run() {
				// An empty Vector leaves the existing file untouched.
				if(vector.size() > 0) {
					try {
						listOfGamesPath = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
						File.separator + list_name + ".txt";
						listOfGamesFile = new File(listOfGamesPath);
						bw = new BufferedWriter(new FileWriter(listOfGamesFile));
						String headline = "AVAILABLE DESCRIPTION                                                                                          NAME                           YEAR   MANUFACTURER                                                 WORKING CLONE OF                       FAVORITE  DRIVER          CATEGORY               SAMPLE               PLAYED PATH                              ICON\n";
						String separator = "--------- ---------------------------------------------------------------------------------------------------- ------------------------------ ------ ------------------------------------------------------------ ------- ------------------------------ --------- --------------- ---------------------- -------------------- ------ --------------------------------- -------------------------------------------\n";
						bw.write(headline);
						bw.write(separator);
						for(int i=0; i < vector.size(); i++) {
							row = (Object[]) vector.elementAt(i);
							bufferLine = new StringBuffer(350);
							// The same padding and insert offsets as saveTextFile, so both produce
							// lines getTextData can read.
							for(int j=0; j < 500; j++) { bufferLine.insert(j," "); }
							bufferLine.insert(0,(String)row[0]);
							bufferLine.insert(10,(String)row[1]);    
							bufferLine.insert(111,(String)row[2]); 
							bufferLine.insert(142,(String)row[3]); 
							bufferLine.insert(149,(String)row[4]);
							bufferLine.insert(210,(String)row[5]);
							bufferLine.insert(218,(String)row[6]); 
							bufferLine.insert(249,(String)row[7]); 
							bufferLine.insert(259,(String)row[8]); 
							bufferLine.insert(275,(String)row[9]);
							bufferLine.insert(298,(String)row[10]); 
							bufferLine.insert(319,(String)row[11]);  
							bufferLine.insert(325,(String)row[12]); 
							bufferLine.insert(358,(String)row[13]);
							bw.write(bufferLine.toString() + "\n");
						}
						bw.flush();
						bw.close();
						bw = null;
					} catch(IOException ioe) {
						System.err.println(ioe.getMessage());
						try { if(bw != null) bw.close(); } catch(IOException e) { }
						bw = null;
					}
				}
			}
		};
		thread.start();
	}
	
	
	protected Vector getTextData(String list_name) {
		vector.clear();
		try {
			listOfGamesPath = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
			File.separator + list_name + ".txt";
			listOfGamesFile = new File(listOfGamesPath);
			// A missing file throws FileNotFoundException, caught below, which gives an empty
			// Vector.
			BufferedReader br = new BufferedReader(new FileReader(listOfGamesFile));
			String line;
			while ((line = br.readLine()) != null) {
				// Skips the headline and the separator written by both text writers.
				if(!line.startsWith("AVAILABLE") && !line.startsWith("----")) {
					// Offsets match the writer's columns, and trim removes the padding: a line
					// starting "Yes" followed by spaces gives cell 0 as "Yes". A line shorter than
					// 358 characters throws StringIndexOutOfBoundsException, which is not an
					// IOException and reaches the caller.
					cell[0] = line.substring(0,9).trim();
					cell[1] = line.substring(10,110).trim();
					cell[2] = line.substring(111,141).trim();
					cell[3] = line.substring(142,148).trim();
					cell[4] = line.substring(149,209).trim();
					cell[5] = line.substring(210,217).trim();
					cell[6] = line.substring(218,249).trim();
					cell[7] = line.substring(249,259).trim();
					cell[8] = line.substring(259,275).trim();
					cell[9] = line.substring(275,298).trim();
					cell[10] = line.substring(298,319).trim();
					cell[11] = line.substring(319,325).trim();
					cell[12] = line.substring(325,358).trim();
					// The icon path runs to the end of the line.
					cell[13] = line.substring(358).trim();
					for(int j=0; j < cell.length; j++) {
						row = new Object[] { cell[0], cell[1], cell[2], cell[3], cell[4],
								cell[5], cell[6], cell[7], cell[8], cell[9], cell[10],
								cell[11], cell[12], cell[13]};
					}
					// Each row is a new array, so reusing cell for the next line does not change
					// it.
					vector.addElement(row);
				}
			}
			br.close();
		} catch (IOException e) {
			System.err.println(e.getMessage());
		}
		return vector;
	}
	
    
    /**
     * Collects the data of every game known to xmame, one row per game,
     * while updating the progress bar of the dialog window.
     * 
     * @param xmame_path
     * @param list_name
     * @return
     */
    protected Vector getData(String xmame_path, String list_name) {
    	// Rows from the previous call are discarded, so the returned Vector is the same object
    	// each time.
    	dataRows.clear();
    	updateDialog.message(updateDialog.updating, utils.getString("UpdateDialog.retrieving_data"));
		// Seventeen stages, each advancing the first progress bar by one.
		updateDialog.setProgressBarMaximum(updateDialog.pBar, 17);
		// A new Xmame per call runs the xmame queries below.
		xmame = new Xmame(romeo);
		// Retrieve listfull
		String[] listFull = xmame.listFull(xmame_path);
		updateDialog.setProgressBarValue(updateDialog.pBar, 1);
		// Get all game names from listfull
		String[] gameName = xmame.getRomNames(listFull);
		updateDialog.setProgressBarValue(updateDialog.pBar, 2);
		// Get the availability of roms
		Vector availableRoms = getAvailableRoms();
		// availableRoms serves both availability here and the rom paths at stage 16, so both come from one
		// directory scan.
		String[] availableGame = getListOfAvailableRoms(availableRoms, gameName);
		updateDialog.setProgressBarValue(updateDialog.pBar, 3);
		// Get the description of each game
		String[] description = xmame.getRomDescriptions(listFull);
		updateDialog.setProgressBarValue(updateDialog.pBar, 4);
		// Retrieve listgames
		String[] listGames = xmame.listGames(xmame_path);
		updateDialog.setProgressBarValue(updateDialog.pBar, 5);
		// Get the production year of each game
		String[] year = xmame.getRomYears(listGames);
		updateDialog.setProgressBarValue(updateDialog.pBar, 6);
		// Get the manufacturer of each game
		String[] manufacturer = xmame.getRomManufacturers(listGames);
		updateDialog.setProgressBarValue(updateDialog.pBar, 7);
		// Get the working status of each game
		String[] workingRom = xmame.getWorkingRoms(xmame_path);
		updateDialog.setProgressBarValue(updateDialog.pBar, 8);
		String[] listClones = xmame.listClones(xmame_path);
		updateDialog.setProgressBarValue(updateDialog.pBar, 9);
		// Get the clone status of each game
		String[] clone = xmame.getClones(gameName, listClones);
		updateDialog.setProgressBarValue(updateDialog.pBar, 10);
		String[] favoriteRom = xmame.getFavoriteRoms(gameName, list_name);
		updateDialog.setProgressBarValue(updateDialog.pBar, 11);
		// Get the driver source file of each game
		String[] sourceFile = xmame.getSourceFiles(xmame_path);
		updateDialog.setProgressBarValue(updateDialog.pBar, 12);
		// Get the category for each game
		String[] romCategory = getRomCategories(gameName);
		updateDialog.setProgressBarValue(updateDialog.pBar, 13);
		String[] audioSample = xmame.getRomsUsingSamples(xmame_path, gameName);
		updateDialog.setProgressBarValue(updateDialog.pBar, 14);
		String[] number = xmame.getNumberOfPlayedMatches(gameName, list_name);
		updateDialog.setProgressBarValue(updateDialog.pBar, 15);
		String[] romPath = getRomPaths(availableRoms, gameName);
		updateDialog.setProgressBarValue(updateDialog.pBar, 16);
		// Get the path to icon file.
		String[] icon = getMamuIcons(gameName, clone);
		updateDialog.setProgressBarValue(updateDialog.pBar, 17);
		// Populate the list
		if(availableGame.length == description.length && description.length == gameName.length && 
		gameName.length == year.length && year.length == manufacturer.length && 
		manufacturer.length == workingRom.length && workingRom.length == clone.length &&
		clone.length == favoriteRom.length &&
		favoriteRom.length == sourceFile.length &&
		sourceFile.length == romCategory.length &&
		romCategory.length == audioSample.length &&
		audioSample.length == number.length &&
		number.length == romPath.length &&
		romPath.length == icon.length) {
			for(int i=0; i < gameName.length; i++) {
				for(int j=0; j < 14; j++) {
					dataRow = new Object[] { 
							availableGame[i], description[i], gameName[i], year[i], manufacturer[i],
							workingRom[i], clone[i], favoriteRom[i],
							sourceFile[i], romCategory[i],
							audioSample[i], number[i], romPath[i], icon[i] };
				}
				// One row per game in the order of gameName.
				dataRows.addElement(dataRow);
			}
			updateDialog.message(updateDialog.updating, utils.getString("UpdateDialog.retrieving_data_done"));	
		} else { System.out.println("Could not create the list of games: arrays do not have same length!"); }
		return dataRows;
	}
    
    
    /**
     * 
     * @param gameName
     * @param clone
     * @return
     */
    public String[] getMamuIcons(String[] gameName, String[] clone) {
    	// Returns one entry per game, either a full icon path or "-".
    	ArrayList iconList = new ArrayList();
    	String iconPath = new String();
    	// Icons are read from ~/.romeo4xmame/MamuIcons.
    	String prefix = System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "MamuIcons";
    	File mamuDir = new File(prefix);
    	if(mamuDir.exists()) {
    		// File names only, each ending in .png.
    		String[] path = scanMamuDir(prefix);
			for (int i=0; i < gameName.length; i++) {
				// "-" stays when no matching icon is found.
				iconPath = "-";
				String icon = gameName[i] + ".png";
				// Check if an icon belongs to a clone or an original game
				for(int j=0; j < path.length; j++) {
					// A game with clone "-" looks for <name>.png; a clone looks for its parent's
					// file, so a game b that is a clone of a gets a.png.
					if(clone[i].equals("-")) {
						if(icon.equals(path[j])) {
							iconPath = prefix + File.separator + icon;
							break;
						}
					} else {
						String originalGameIcon = clone[i] + ".png";
						if(originalGameIcon.equals(path[j])) {
							iconPath = prefix + File.separator + originalGameIcon;
							break;
						}
					}
				}
				iconList.add(iconPath);
			}
    	} else {
    		// Without the directory every game gets "-", keeping the array as long as gameName.
    		for (int i=0; i < gameName.length; i++) { iconList.add("-"); }
    	}
    	return (String[])iconList.toArray(new String[0]);
    }
    
    
    /**
     * Returns bare file names accepted by the filter; File.list returns null if the path is not a
     * readable directory.
     */
    public String[] scanMamuDir(String prefix) {
    	File mamuDir = new File(prefix + File.separator);
    	MamuFilter filter = new MamuFilter();
        String[] iconList = mamuDir.list(filter);
        return iconList;
    }
    
    
    /**
     * MamuFilter to read only the png files from the /MamuIcons direcotry.
     *
     */
    class MamuFilter implements FilenameFilter {
    	/**
    	 * Matching is case-sensitive, so a file ending in ".PNG" is skipped.
    	 */
    	public boolean accept(File dir, String name) {
    		boolean acceptFile = false;
    		if(name.endsWith(".png")) { acceptFile = true; }
    		return acceptFile;
    	}
    }
    
    
    /**
     * 
     * @param xmame_path
     * @return
     */
    public int countRoms(String xmame_path) {
       // Counts distinct zip file names over all rom directories; as a side effect the count is
       // saved to xmame.available_roms.
       Vector availableRoms = getAvailableRoms();
       return availableRoms.size();
   }
    
    
    /**
     * For each game, "Yes" if some zip name without its ".zip" equals the game name, else "No";
     * this scans every rom for every game.
     */
    public String[] getListOfAvailableRoms(Vector rom, String[] gameName) {
    	ArrayList availableRomList = new ArrayList();
    	String result = new String();
    	for(int i=0; i < gameName.length; i++) {
    		result = "No";
    		for(int j=0; j < rom.size(); j++) {
    			Object[] vector_row = (Object[])rom.elementAt(j);
    			// Entries come from RomFilter, so ".zip" is present and idx_zip is never -1:
    			// "abc.zip" is compared as "abc".
    			int idx_zip = ((String)vector_row[0]).indexOf(".zip");
    			if(gameName[i].equals(((String)vector_row[0]).substring(0,idx_zip))) {
    				// This game is available
    				result = "Yes";
    				break;
    			}
    		}
    		availableRomList.add(result);
    	}
    	return (String[])availableRomList.toArray(new String[0]);
    }
    
    
    /**
     * 
     * @param rom
     * @param gameName
     * @return
     */
    public String[] getRomPaths(Vector rom, String[] gameName) {
    	// Matches names as getListOfAvailableRoms does and returns the absolute directory holding
    	// the game's zip, or "-".
    	ArrayList romPathList = new ArrayList();
    	String result = new String();
    	for(int i=0; i < gameName.length; i++) {
    		result = "-";
    		for(int j=0; j < rom.size(); j++) {
    			Object[] vector_row = (Object[])rom.elementAt(j);
    			int idx_zip = ((String)vector_row[0]).indexOf(".zip");
    			if(gameName[i].equals(((String)vector_row[0]).substring(0,idx_zip))) {
    				// This game is available
    				result = (String)vector_row[1];
    				break;
    			}
    		}
    		romPathList.add(result);
    	}
    	return (String[])romPathList.toArray(new String[0]);
    }
    
    
    /**
     * A method to get all roms from the user-defined directories that contains roms.
     */
    public Vector getAvailableRoms() {
    	// Each row is {zip file name, absolute directory path}.
    	Vector rom_list = new Vector();
    	File[] romDir = getRomDirs();
		RomFilter romFilter = new RomFilter();
		xmame = new Xmame(romeo);
		for(int i = 0; i < romDir.length; i++) {
			// list returns null for a missing or unreadable directory, which the loop condition
			// below skips.
			String[] listOfAvailableRoms = (romDir[i].list(romFilter));
			for(int j=0; listOfAvailableRoms != null && j < (listOfAvailableRoms.length); j++) {
				// Duplicate file names are dropped, so the first directory listed in the config
				// wins; the check is linear over the rows found so far.
				boolean already_present = false;
				for(int z=0; z < rom_list.size(); z++) {
					Object[] list = (Object[])rom_list.elementAt(z);
					if(listOfAvailableRoms[j].equals(list[0])) {
						already_present = true;
						break;
					}
				}
				if(!already_present) {
					rom_list.addElement(new Object[] { listOfAvailableRoms[j], romDir[i].getAbsolutePath() } ); }
			}
		}
		// Update the amount of available roms.
		config_name = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
		File.separator + "Romeo.ini";
		config_file = new File(config_name);
		config = new Config(config_file);
		// Runs on every call, so each scan rewrites the stored rom count.
		config.add("xmame.available_roms", rom_list.size());
		config.save();
		return rom_list;
    }
    
    
    
    /**
     * Get all the rom-containing directories set by user.
     */
    public File[] getRomDirs() {
    	// One File per configured path, in config order; the paths are not checked here.
    	String[] romDirPath = getRomDirPaths();
		int numberOfRomDirs = romDirPath.length;
		File[] romDir = new File[numberOfRomDirs];
		for(int i=0; i < numberOfRomDirs; i++) { romDir[i] = new File(romDirPath[i]); }
		return romDir;
    }
    
    
    public String[] getRomDirPaths() {
    	config_name = System.getProperty("user.home") + File.separator + ".romeo4xmame" +
		File.separator + "Romeo.ini";
		config_file = new File(config_name);
		config = new Config(config_file);
		// xmame.rom_dir holds several directories separated by ';'.
		String rom_dir = config.get("xmame.rom_dir");
		String[] dir = utils.parseValues(rom_dir, ';');
		return dir;
    }
    
    
    /**
     * RomFilter to read all files ending with .zip
     *
     */
    class RomFilter implements FilenameFilter {
    	/**
    	 * Matching is case-sensitive, so a file ending in ".ZIP" is skipped.
    	 */
    	public boolean accept(File dir, String name) {
    		boolean acceptFile = false;
    		if(name.endsWith(".zip")) { acceptFile = true; }
    		return acceptFile;
    	}
    }
    
    
    /**
     * 
     * @param gameName
     * @return
     */
    public String[] getRomCategories(String[] gameName) {
    	// Returns one category per game, "[Unknown]" when no line matches.
    	String romCategory = "[Unknown]";
    	// Uses the config field as last loaded by another method.
    	String catverPath = config.get("xmame.catver.ini_path");
		String[] catverLines = getInfoFromCatver(catverPath);
		ArrayList listOfCategories = new ArrayList();
		for(int i=0; i < gameName.length; i++) {
			romCategory = "[Unknown]";
			for(int j=0; j < catverLines.length; j++) {
				// Lines have the form name=category: "abc=Puzzle" gives "Puzzle" for game abc, and
				// idx_e > 0 skips lines with no '=' or with '=' first.
				int idx_e = catverLines[j].indexOf('=');
				if(idx_e > 0) {
					if(gameName[i].equals(catverLines[j].substring(0,idx_e))) {
						romCategory = catverLines[j].substring((idx_e+1));
						break;
					}
				}
			}
			listOfCategories.add(romCategory);
		}
		return (String[])listOfCategories.toArray(new String[0]);
    }
    
    
    /**
     * 
     * @param catverPath
     * @return
     */
    public String[] getInfoFromCatver(String catverPath) {
    	ArrayList lines = new ArrayList();
		try {
			File catver = new File(catverPath);
			// A missing catver file gives an empty array, so every game gets "[Unknown]".
			if(catver.exists()) {
				BufferedReader br = new BufferedReader(new FileReader(catver));
				String line;
				while ((line = br.readLine()) != null) {
					// Comments, the "[Category]" header and blank lines are skipped; reading stops
					// at either spelling of the version section marker or at "[VerAdded]", which
					// is itself kept but has no '=' and so matches no game.
					if(!line.startsWith(";") && !line.equals("[Category]") && !line.equals("")) { lines.add(line.trim()); }
					// Break-off if we have reached the end of the list of games
					if(line.equals("; ****************** Version Informaion *************") || line.equals("; ****************** Version Information *************") || line.equals("[VerAdded]")) { break; }
				}
				br.close();
			}
		} catch (IOException e) { System.err.println(e); }
		return (String[])lines.toArray(new String[0]);
	}
}
