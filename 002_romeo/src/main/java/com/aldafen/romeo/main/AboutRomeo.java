/*
 * About panel showing an HTML description and license notice, with a mail button and a web button
 * below it. All children use absolute bounds: a 380x160 scrolling label on top and a 380x50 button
 * strip starting at y 160. The mail button opens a single Mailer that is created once and
 * redisplayed afterwards; the web button opens the project page through utils.goToUrl on a
 * background thread.
 */
package com.aldafen.romeo.main;

import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.internet.Hyperlink;
import com.aldafen.romeo.internet.Mailer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

//***************************************************************************************************************************
//	                                   class AboutRomeo
//***************************************************************************************************************************
public class AboutRomeo extends JPanel{
	/**
	 * Supplies the localized button texts and tooltips and the 24x24 icons.
	 */
	Utils utils = new Utils();

	/**
	 * Created lazily by Mail on the first click and kept for later clicks.
	 */
	Mailer mailer = null;
	Hyperlink hyperlink = null;

	public AboutRomeo(){
		super();
		
		// With a null layout nothing is sized automatically, so every component added here and in
		// the sub-panels needs explicit setBounds.
		setLayout(null);

		String about_text = "<html><center>A Java Frontend for xmame.<br><br>" +
		"Romeo Version 0.1.3pre1,<br>" + "Copyright (C) 2002 - 2003 by John Doe.</center><br><br>" +
		"This program is free software; you can redistribute it and/or<br>" +
		"modify it under the terms of the GNU General Public License<br>" +
		"as published by the Free Software Foundation; either version 2<br>" +
		"of the License, or (at your option) any later version.<br><br>" +
		"This program is distributed in the hope that it will be useful,<br>" +
		"but WITHOUT ANY WARRANTY; without even the implied warranty of<br>" +
		"MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE.  See the<br>" +
		"GNU General Public License for more details.<br><br>" +
		"You should have received a copy of the GNU General Public License<br>"+
		"along with this program; if not, write to the Free Software<br>" +
		"Foundation, Inc., 59 Temple Place - Suite 330, Boston, MA  02111-1307, USA.</center></html>";

		JLabel label = new JLabel(about_text, null, JLabel.CENTER);
		label.setBounds( 0, 0, 380, 160);

		JScrollPane scroll = new JScrollPane ( label ); 
		scroll.setBounds( 0, 0, 380, 160);

		JPanel scrollPanel = new JPanel();
		scrollPanel.setLayout(null);
		scrollPanel.setBounds( 0, 0, 380, 160);
		scrollPanel.add(scroll);

		add(scrollPanel);
		
		JButton mailButton = new JButton();
		// Button bounds are relative to buttonPanel, so y 10 places the button 10 pixels below
		// that panel's top edge at 160.
		mailButton.setBounds( 90, 10, 90, 30);
		mailButton.setIcon(utils.createImageIcon24x24("Mail.png"));
		mailButton.setText(utils.getString("AboutBox.romeo_email_button"));
		mailButton.setToolTipText(utils.getString("HelpMenu.mail_label"));

		mailButton.addActionListener(new Mail());

		JButton webButton = new JButton();
		webButton.setBounds( 200, 10, 90, 30);
		webButton.setIcon(utils.createImageIcon24x24("Gohome.png"));
		// Wrapping the text in an HTML anchor makes the button label render in link style.
		webButton.setText("<html><a href=>"+utils.getString("AboutBox.romeo_web_button")+"</a></html>" );
		webButton.setToolTipText(utils.getString("HelpMenu.web_label"));

		webButton.addActionListener(new Web());

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		buttonPanel.setBounds( 0, 160, 380, 50);
		buttonPanel.add(mailButton);
		buttonPanel.add(webButton);

		add(buttonPanel);

	}

	class Mail implements ActionListener{

		public void actionPerformed(ActionEvent ev){

			// Only the first click constructs a Mailer; later clicks reuse that instance and make
			// it visible again.
			if (mailer == null) {
				mailer =  new Mailer();
			}
			else {
				mailer.setVisible(true);
			}
		}
	}

	class Web implements ActionListener{

		public void actionPerformed(ActionEvent ev){
			// goToUrl runs on a new thread so the click handler returns at once instead of holding
			// the event thread while the page is opened.
			new Thread(){
				public void run(){

					utils.goToUrl("http://romeo.example/index.html");
				}
			}.start();
		}
	}
}
