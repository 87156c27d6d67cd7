/*
 * Editable combo box that keeps a most-recent-first history of strings, capped at MAX_MEM_LEN
 * entries, and persists its whole model to a file with Java object serialization. add() maintains
 * the order and the cap; load() replaces the current items with a model read back from a file
 * written by save().
 */
package com.aldafen.romeo.internet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

//*****************************************************************************************************************************
//	                  class MemComboBox
//*****************************************************************************************************************************
class MemComboBox extends JComboBox{

	/**
	 * Upper bound on history length; add() trims one trailing entry when the count passes it, e.g.
	 * 31 items become 30.
	 */
	public static final int MAX_MEM_LEN = 30;

	public MemComboBox(){
		super();
		setEditable(true);
	}
	public void add(String str){

		// Removing first keeps each string once: re-adding an existing entry moves it to the top
		// instead of duplicating it, so the count stays unchanged.
		removeItem(str);
		insertItemAt(str, 0);
		setSelectedItem(str);

		if ( getItemCount() > MAX_MEM_LEN ) removeItemAt( getItemCount() - 1 );
	}
	public void load(String filename) {

		try  {
			// Items are cleared before the file check, so a missing or unreadable file leaves the
			// box empty.
			if ( getItemCount() > 0 ) removeAllItems();

			File f = new File(filename);

			if ( !f.exists() ) return;

			FileInputStream lInStream = new FileInputStream( f );
			ObjectInput lInput;

			// Closed in the finally, so a file that cannot be read is not left open.
			try {
				lInput = new ObjectInputStream(lInStream);

				Object o = lInput.readObject();
				
				// Anything read that is not a ComboBoxModel is ignored and the box stays empty.
				if( o instanceof ComboBoxModel ) setModel((ComboBoxModel)o);

				lInput.close();
			} finally {
				lInStream.close();
			}
			}
			catch(Exception e) {
				e.printStackTrace();
				System.err.println("Serialization error: " + e.toString());
			}
	}
	public void save(String filename) {

		try {
			FileOutputStream lOutStream = new FileOutputStream(filename);
			ObjectOutput lOutput;

			// Closed in the finally, so a model that cannot be written does not leave the file open.
			try {
				lOutput = new ObjectOutputStream(lOutStream);

				lOutput.writeObject(getModel());

				lOutput.flush();
				lOutput.close();
			} finally {
				lOutStream.close();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			System.err.println("Serialization error: " + e.toString());
		}

	}

}
