/*
 * Builds a mail-composing window and sends what it holds through an SMTP server. The constructor
 * lays out the menu bar, a toolbar, four labelled fields (host, sender, subject, attachment path)
 * over a message area, and a status label, and fills host and sender from the settings file. The
 * Send menu item and the Send button both call sendMail, which reads every field, builds the
 * message and reports the outcome in the status label. The Attach and Reset actions only change
 * field contents, so they may run in any order before sending.
 */
package com.aldafen.romeo.internet;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.text.DefaultEditorKit;

/*	
	Mailer.java

	Description: This class implements a mailer utility with attachment
	
*/

public class Mailer extends JFrame {
	
	/**
	 * Supplies each menu label, mnemonic, tooltip, status text and icon by key, so every visible
	 * string and image below comes from it.
	 */
	Utils utils = new Utils();

	/**
	 * The settings file sits in the user's home directory, under the same folder the browser
	 * window uses for its address history.
	 */
	private final String configFile = System.getProperty("user.home")+File.separator+".romeo4xmame"+File.separator+"Romeo.ini";

	File config_file = new File(configFile);

	/**
	 * Read once, when the window is built; a later change to the settings file does not reach an
	 * open window.
	 */
	Config conf = new Config(config_file);

	private final String titleMailer = "Mailer";

	/**
	 * The recipient is fixed here, and no field or action in the window changes it, so every
	 * message goes to the same address; the other five values are copied from the fields at each
	 * send.
	 */
	private String host, to = "support@mailer.example", from, subject, messageText, filename;
	
	private boolean sessionDebug = false;
	
	/**
	 * One chooser serves both the Attach menu item and the Attach button, so a second attach opens
	 * in the folder where the previous one ended.
	 */
	JFileChooser fileChooser = new JFileChooser();
	
	Border mailerBorder;
	
	JMenuBar MailerMenuBar = new JMenuBar();
	BorderLayout mailBrd = new BorderLayout();
	JPanel contentPaneMail = new JPanel();
	JMenu mailerFile = new JMenu();
	JMenuItem mailerSend = new JMenuItem();
	JMenuItem mailerFileName = new JMenuItem();
	JMenuItem mailerReset = new JMenuItem();
	JMenuItem mailerExit = new JMenuItem();
	JMenu mailerEdit = new JMenu();
	JMenuItem mailerCut = new JMenuItem();
	JMenuItem mailerCopy = new JMenuItem();
	JMenuItem mailerPaste = new JMenuItem();
	JMenuItem mailerSelectAll = new JMenuItem();
	JToolBar mailerToolBar = new JToolBar();
	JButton btnSend = new JButton();
	JButton btnFile = new JButton();
	JButton btnReset = new JButton();
	JButton btnClose = new JButton();
	JButton btnCut = new JButton();
	JButton btnCopy = new JButton();
	JButton btnPaste = new JButton();
	JLabel lblHost = new JLabel();
	JLabel lblFrom = new JLabel();
	JLabel lblSubject = new JLabel();
	JLabel lblFile = new JLabel();
	JPanel lblPnl = new JPanel();
	JTextField txtHost = new JTextField();
	JTextField txtFrom = new JTextField();
	JTextField txtSubject = new JTextField();
	JTextField txtFile = new JTextField();
	JPanel txtPnl = new JPanel();
	BorderLayout mailBrdNorth = new BorderLayout();
	JPanel mailPnlNorth = new JPanel();
	JTextArea txtMessage = new JTextArea();
	String status;
	Border statusBorder;
	JLabel statusLabel = new JLabel();
	BorderLayout mailBrdSouth = new BorderLayout();
	JPanel mailPnlSouth = new JPanel();
	
	/**	Mail constructor.
	
	*/
	public Mailer() {
		contentPaneMail.setLayout(mailBrd);
		contentPaneMail.setSize(400, 500);
		contentPaneMail.setOpaque(true);
		contentPaneMail.add(mailPnlNorth, BorderLayout.NORTH);
		contentPaneMail.add(new JScrollPane(txtMessage), BorderLayout.CENTER);
		contentPaneMail.add(mailPnlSouth, BorderLayout.SOUTH);
		mailerBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED, new Color(248, 254, 255), Color.white, new Color(121, 124, 136), new Color(84, 86, 95));
		MailerMenuBar.setOpaque(true);
		MailerMenuBar.setBorder(mailerBorder);
		MailerMenuBar.add(mailerFile);
		MailerMenuBar.add(mailerEdit);
		mailerFile.setOpaque(true);
		mailerFile.setText(utils.getString("MailerMenu.file_label"));
		mailerFile.setMnemonic(utils.getMnemonic("MailerMenu.file_mnemonic"));
		mailerFile.add(mailerSend);
		mailerFile.add(mailerFileName);
		mailerFile.add(mailerReset);
		mailerFile.add(new JSeparator());
		mailerFile.add(mailerExit);
		mailerSend.setIcon(utils.createImageIcon16x16("Mail_generic.png"));
		mailerSend.setText(utils.getString("MailerMenu.file_send"));
		mailerSend.setMnemonic(utils.getMnemonic("MailerMenu.file_send_mnemonic"));
		// Menu item and toolbar button each get their own listener, but both lead to the same
		// sendMail, so either way the same fields are read.
		mailerSend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sendMail();
			}
		});
		mailerFileName.setIcon(utils.createImageIcon16x16("Fileopen.png"));
		mailerFileName.setText(utils.getString("MailerMenu.file_attach"));
		mailerFileName.setMnemonic(utils.getMnemonic("MailerMenu.file_attach_mnemonic"));
		mailerFileName.addActionListener(new openFile());
		mailerReset.setIcon(utils.createImageIcon16x16("X.png"));
		mailerReset.setText(utils.getString("MailerMenu.file_reset"));
		mailerReset.setMnemonic(utils.getMnemonic("MailerMenu.file_reset_mnemonic"));
		mailerReset.addActionListener(new resetFields());
		mailerExit.setIcon(utils.createImageIcon16x16("Exit.png"));
		mailerExit.setText(utils.getString("MailerMenu.file_exit"));
		mailerExit.setMnemonic(utils.getMnemonic("MailerMenu.file_exit_mnemonic"));
		mailerExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		mailerEdit.setOpaque(true);
		mailerEdit.setText(utils.getString("MailerMenu.edit_label"));
		mailerEdit.setMnemonic(utils.getMnemonic("MailerMenu.edit_mnemonic"));
		mailerEdit.add(mailerCut);
		mailerEdit.add(mailerCopy);
		mailerEdit.add(mailerPaste);
		mailerCut.setIcon(utils.createImageIcon16x16("Editcut.png"));
		mailerCut.setText(utils.getString("MailerMenu.edit_cut"));
		mailerCut.setMnemonic(utils.getMnemonic("MailerMenu.edit_cut_mnemonic"));
		// These editor-kit actions work on the text component that last had focus, so the same
		// actions serve all four fields and the message area without knowing which one is meant.
		mailerCut.addActionListener(new DefaultEditorKit.CutAction());
		mailerCopy.setIcon(utils.createImageIcon16x16("Editcopy.png"));
		mailerCopy.setText(utils.getString("MailerMenu.edit_copy"));
		mailerCopy.setMnemonic(utils.getMnemonic("MailerMenu.edit_copy_mnemonic"));
		mailerCopy.addActionListener(new DefaultEditorKit.CopyAction());
		mailerPaste.setIcon(utils.createImageIcon16x16("Editpaste.png"));
		mailerPaste.setText(utils.getString("MailerMenu.edit_paste"));
		mailerPaste.setMnemonic(utils.getMnemonic("MailerMenu.edit_paste_mnemonic"));
		mailerPaste.addActionListener(new DefaultEditorKit.PasteAction());
		mailPnlNorth.setOpaque(true);
		mailPnlNorth.setLayout(mailBrdNorth);
		mailPnlNorth.add(mailerToolBar, BorderLayout.NORTH);
		mailPnlNorth.add(lblPnl, BorderLayout.WEST);
		mailPnlNorth.add(txtPnl, BorderLayout.CENTER);
		mailerToolBar.setOpaque(true);
		mailerToolBar.setBorder(BorderFactory.createEtchedBorder());
		mailerToolBar.add(btnSend);
		mailerToolBar.add(btnFile);
		mailerToolBar.add(btnReset);
		mailerToolBar.add(btnClose);
		mailerToolBar.add(btnCut);
		mailerToolBar.add(btnCopy);
		mailerToolBar.add(btnPaste);
		btnSend.setOpaque(true);
		btnSend.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		btnSend.setIcon(utils.createImageIcon24x24("Mail_send.png"));
		btnSend.setToolTipText(utils.getString("MailerMenu.file_send"));
		btnSend.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sendMail();
			}
		});
		btnFile.setOpaque(true);
		btnFile.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		btnFile.setIcon(utils.createImageIcon24x24("Attach.png"));
		btnFile.setToolTipText(utils.getString("MailerMenu.file_attach"));
		btnFile.addActionListener(new openFile());
		btnReset.setOpaque(true);
		btnReset.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		btnReset.setIcon(utils.createImageIcon24x24("Redo.png"));
		btnReset.setToolTipText(utils.getString("MailerMenu.file_reset"));
		btnReset.addActionListener(new resetFields());
		btnClose.setOpaque(true);
		btnClose.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		btnClose.setIcon(utils.createImageIcon24x24("Exit.png"));
		btnClose.setToolTipText(utils.getString("MailerMenu.file_exit"));
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		btnCut.setOpaque(true);
		btnCut.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		btnCut.setIcon(utils.createImageIcon24x24("Editcut.png"));
		btnCut.setToolTipText(utils.getString("MailerMenu.edit_cut"));
		btnCut.addActionListener(new DefaultEditorKit.CutAction());
		btnCopy.setOpaque(true);
		btnCopy.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		btnCopy.setIcon(utils.createImageIcon24x24("Editcopy.png"));
		btnCopy.setToolTipText(utils.getString("MailerMenu.edit_copy"));
		btnCopy.addActionListener(new DefaultEditorKit.CopyAction());
		btnPaste.setOpaque(true);
		btnPaste.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		btnPaste.setIcon(utils.createImageIcon24x24("Editpaste.png"));
		btnPaste.setToolTipText(utils.getString("MailerMenu.edit_paste"));
		btnPaste.addActionListener(new DefaultEditorKit.PasteAction());
		// A single column with any number of rows; the label panel and the field panel each get
		// four rows in the same order and share the height of the north panel, so each label lines
		// up beside its field.
		lblPnl.setLayout(new GridLayout(0, 1));
		lblPnl.add(lblHost);
		lblPnl.add(lblFrom);
		lblPnl.add(lblSubject);
		lblPnl.add(lblFile);
		lblHost.setText(utils.getString("Mailer.label_smtp")+" ");
		lblFrom.setText(utils.getString("Mailer.label_email")+" ");
		lblSubject.setText(utils.getString("Mailer.label_subject")+" ");
		lblFile.setText(utils.getString("Mailer.label_attach")+" ");
		txtPnl.setLayout(new GridLayout(0, 1));
		txtPnl.add(txtHost);
		txtPnl.add(txtFrom);
		txtPnl.add(txtSubject);
		txtPnl.add(txtFile);
		// These two values prefill the host and sender fields; they are set only here, so after a
		// Reset the user must type them again until the window is reopened.
		String userMail = conf.get("User.mail");
		String userSmtp = conf.get("User.smtp");
		txtHost.setToolTipText(utils.getString("Mailer.text_area_smtp"));
		txtHost.setText(userSmtp);
		txtFrom.setToolTipText(utils.getString("Mailer.text_area_email"));
		txtFrom.setText(userMail);
		txtSubject.setToolTipText(utils.getString("Mailer.text_area_subject"));
		txtFile.setToolTipText(utils.getString("Mailer.text_area_attach"));
		mailPnlSouth.setOpaque(true);
		mailPnlSouth.setLayout(mailBrdSouth);
		mailPnlSouth.add(statusLabel, BorderLayout.SOUTH);
		statusBorder = BorderFactory.createBevelBorder(BevelBorder.LOWERED, new Color(248, 254, 255), Color.white, new Color(121, 124, 136), new Color(84, 86, 95));
		statusLabel.setOpaque(true);
		statusLabel.setBorder(statusBorder);
		statusLabel.setText(utils.getString("Mailer.status_label"));
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/icons/16x16/Mail_generic.png")));

		// The size is set before getBounds is read so that centring uses the real size: on a 1920
		// by 1080 screen the window goes to (760, 290).
		setSize(400, 500);
		setResizable(true);
		getContentPane().add(contentPaneMail, BorderLayout.CENTER);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();	
		Rectangle r = getBounds();
		setLocation((d.width-r.width)/2, (d.height-r.height)/2);
		setTitle(titleMailer);
		setJMenuBar(MailerMenuBar);
		// Closing the window disposes it instead of just hiding it, the same as the Exit menu item
		// and the Close button.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		setVisible(true);
	}

	
	/**	Send message.
	
	*/
	private void sendMail() {
		// Runs on the event thread that delivered the click, so the fields are read and the
		// message is sent before the status label changes.
		host = txtHost.getText();
		from = txtFrom.getText();
		subject = txtSubject.getText();
		messageText = txtMessage.getText();
		filename = txtFile.getText();
		
		// Set the host smtp address
		Properties props = System.getProperties();
		// Written into the JVM-wide system properties, so the host stays set for the rest of the
		// process, not only for this message.
		props.put("mail.host", host);
		props.put("mail.transport.protocol", "smtp");
		
		// Create a mail session
		Session session = Session.getDefaultInstance(props, null);
		// With sessionDebug false the session prints no protocol trace; set it true to see the
		// SMTP exchange on standard output.
		session.setDebug(sessionDebug);
		
		try {
			// Create a new message 
			MimeMessage msg = new MimeMessage(session);
			
			// Edit the message
			msg.setFrom(new InternetAddress(from));
			// A single-entry array, because setRecipients takes an array even for one address.
			InternetAddress[] address = { new InternetAddress(to) };
			msg.setRecipients(Message.RecipientType.TO, address);
			msg.setSubject(subject);
			// An empty attachment field sends a plain single-part text message; any text at all is
			// taken as a file path and makes a two-part message, text first and file second.
			if (filename.length() != 0) {
				// Create the message-part and set the text
				MimeBodyPart mbpText = new MimeBodyPart();
				mbpText.setText(messageText);
				// Create the message-part (attachment) and set the file
				MimeBodyPart mbpFile = new MimeBodyPart();
				// The attachment is named by its last path element only: a path of /home/u/a.zip
				// is sent as a.zip.
				FileDataSource fds = new FileDataSource(filename);
				mbpFile.setDataHandler(new DataHandler(fds));
				mbpFile.setFileName(fds.getName());
				// Create a multi-part and add the parts
				Multipart mp = new MimeMultipart();
				mp.addBodyPart(mbpText);
				mp.addBodyPart(mbpFile);
				// Set it as the email-message content
				msg.setContent(mp);
			} else {
				msg.setText(messageText);
			}

			// set the Date: header
			msg.setSentDate(new Date());
			
			// Send the message
			Transport.send(msg);
			// Reached only when Transport.send returns without throwing, so the success text means
			// the server accepted the message.
			statusLabel.setText(utils.getString("Mailer.status_label_success"));
		} catch (MessagingException mex) {
			// A malformed sender or recipient address throws AddressException, a
			// MessagingException, and lands here as well, as does any failure talking to the
			// server.
			statusLabel.setText(utils.getString("Mailer.status_label_failed"));
			JOptionPane.showMessageDialog(null, utils.getString("Mailer.status_label_failed"), utils.getString("Messagebox.error_title"), JOptionPane.ERROR_MESSAGE);
			mex.printStackTrace();
		}
	}
	
	
	/**	Attach file.
	
	*/	
	class openFile implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Cancelling the dialog leaves the attachment field as it was, so an earlier choice is
			// kept.
			int returnVal = fileChooser.showOpenDialog(Mailer.this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fileChooser.getSelectedFile();
                txtFile.setText(file.getPath());
            }
		}
	}
	
	
	/**	Clear fields.
	
	*/
	class resetFields implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Clears every field including host and sender, which were prefilled from the settings
			// file, but leaves the status label showing the last outcome.
			txtHost.setText("");
			txtFrom.setText("");
			txtSubject.setText("");
			txtMessage.setText("");
			txtFile.setText("");
		}
	}

}
