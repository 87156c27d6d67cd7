/*
 * Panel that shows the text of license.txt read-only in a scrolling text area.
 */
package com.aldafen.romeo.main;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//*****************************************************************************************************************************
//										    class License
//*****************************************************************************************************************************

public class License extends JPanel{
	
	JTextArea txtLicense = null;
	
		public License() {
			super();
	
		txtLicense = new JTextArea();
		txtLicense.setMargin(new Insets(5,5,5,5));
		txtLicense.setEditable(false);
		
		
		try{
			// A relative name, so the file is looked up in the process's working directory; if it
			// cannot be opened, the IOException message is printed and the area stays empty.
			FileReader text = new FileReader("license.txt");

			txtLicense.read(text, null);
	
			text.close();
		}
		catch(IOException ioe){ System.err.println(ioe.getMessage());}
		
		// BorderLayout.CENTER lets the scroll pane fill the whole panel.
		setLayout(new BorderLayout());
		add(new JScrollPane(txtLicense), BorderLayout.CENTER);
		
	}
		
}
