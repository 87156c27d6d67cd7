/*
 * Panel for the about box: a scrolling HTML label with the program's description and license
 * notice, and below it a mail button and a web button. Every child is placed by fixed bounds. Both
 * buttons take their text and tooltips from utils.getString keys and their icons from
 * createImageIcon24x24. The single Mailer is created lazily and reused, and the web page is opened
 * from a new thread.
 */
package com.aldafen.romeo.main.about;

import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.internet.Hyperlink;
import com.aldafen.romeo.internet.Mailer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

// This class contains information of Romeo

public class AboutRomeo extends JPanel {
    Utils utils = new Utils();
    /**
     * Shared by every click on the mail button, so at most one Mailer is built for this panel.
     */
    Mailer mailer = null;
    Hyperlink hyperlink = null;

    public AboutRomeo() {
        // With no layout manager, each child shows only where its setBounds puts it.
        setLayout(null);

        // HTML markup lets a JLabel show centered, multi-line text with line breaks.
        String about = "<html>" +
                "<center>A Java based M.A.M.E. Frontend<br><br>" +
                "Romeo Version 0.1.3pre4,<br>" +
                "Copyright (C) 2002 - 2003 by Alex Marlow.</center><br><br>" +
                "This program is free software; you can redistribute it and/or<br>" +
                "modify it under the terms of the GNU General Public License<br>" +
                "as published by the Free Software Foundation; either version 2<br>" +
                "of the License, or (at your option) any later version.<br><br>" +
                "This program is distributed in the hope that it will be useful,<br>" +
                "but WITHOUT ANY WARRANTY; without even the implied warranty of<br>" +
                "MERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE.  See the<br>" +
                "GNU General Public License for more details.<br><br>" +
                "You should have received a copy of the GNU General Public License<br>" +
                "along with this program; if not, write to the Free Software<br>" +
                "Foundation, Inc., 59 Temple Place - Suite 330, Boston, MA  02111-1307, USA." +
                "</center>" +
                "</html>";
        JLabel lblAbout = new JLabel(about, null, SwingConstants.CENTER);
        lblAbout.setBounds(0, 0, 380, 160);
        // The label and its scroll pane share the same 380 by 160 area at the top of the panel.
        JScrollPane scroll = new JScrollPane(lblAbout);
        scroll.setBounds(0, 0, 380, 160);
        JPanel scrollPanel = new JPanel();
        scrollPanel.setLayout(null);
        scrollPanel.setBounds(0, 0, 380, 160);
        scrollPanel.add(scroll);
        add(scrollPanel);
        JButton mailto = new JButton();
        mailto.setBounds(90, 10, 90, 30);
        mailto.setIcon(utils.createImageIcon24x24("Mail.png"));
        mailto.setText(utils.getString("AboutBox.romeo_email_button"));
        mailto.setToolTipText(utils.getString("HelpMenu.mail_label"));
        mailto.addActionListener(new Mail());
        JButton web = new JButton();
        web.setBounds(200, 10, 90, 30);
        web.setIcon(utils.createImageIcon24x24("Gohome.png"));
        // The text is wrapped in an HTML anchor so the button label looks like a link.
        web.setText("<html><a href=>" + utils.getString("AboutBox.romeo_web_button") + "</a></html>");
        web.setToolTipText(utils.getString("HelpMenu.web_label"));
        web.addActionListener(new Web());
        JPanel buttons = new JPanel();
        buttons.setLayout(null);
        // The button strip starts at y 160, directly below the 160-pixel scroll area; button x
        // positions 90 and 200 are relative to this strip.
        buttons.setBounds(0, 160, 380, 50);
        buttons.add(mailto);
        buttons.add(web);
        add(buttons);
    }
    /**
     * This inner class opens the mailer window
     */
    class Mail implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // The first click only constructs the Mailer; later clicks reuse it and call
            // setVisible(true) on the same window.
            if(mailer == null)
                mailer = new Mailer();
            else
                mailer.setVisible(true);
        }
    }

    /**
     * This inner class opens the Romeo web page
     */
    class Web implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String homepage = "http://frontend-author.example/";
            // goToUrl runs on its own thread, so the button's handler returns without waiting for
            // it.
            Thread thread = new Thread() {
                public void run() {
                    utils.goToUrl(homepage);
                }
            };
            thread.start();
        }
    }

}
