/*
 * A window that composes one email and sends it over SMTP with JavaMail. Its constructor builds a
 * menu bar, a toolbar, four labelled fields (host, sender, subject, attachment path) and a message
 * area. It fills the host and sender from the user's Romeo.ini, then shows itself. The send menu
 * item and the send button both call sendMail. sendMail reads the fields as they stand at that
 * moment, builds a plain or multipart message, sends it and reports the result in the status label
 * at the bottom. The attach actions only write a chosen path into the attachment field, and the
 * reset actions clear all five inputs.
 */
package com.aldafen.romeo.internet;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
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

/**
 * A Simple Mailer Class.
 *
 */

public class Mailer extends JFrame
{
  Utils utils = new Utils();
  /**
   * The settings file sits in the same per-user folder in which the browser window keeps its
   * addresses.dat.
   */
  private final String configFile =
    System.getProperty("user.home") + File.separator + 
		".romeo4xmame" + File.separator +
    "Romeo.ini";
  File config_file = new File(configFile);
  /**
   * Built during field initialization, before the constructor body runs, so the conf.get calls in
   * the constructor can already read it.
   */
  Config conf = new Config(config_file);
  private final String titleMailer = "Mailer";
  private String host;
  /**
   * Every message goes to this one fixed recipient; no field or menu changes it.
   */
  private String to = "feedback@mailer.example";
  private String from;
  private String subject;
  private String messageText;
  private String filename;
  /**
   * Passed to session.setDebug in sendMail; set it to true to have JavaMail print its protocol
   * exchange.
   */
  private boolean sessionDebug = false;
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

  public Mailer()
  {
    // Three regions: the north panel holds the toolbar and the field grid, the centre holds the
    // scrollable message text, and the south holds the status label.
    contentPaneMail.setLayout(mailBrd);
    contentPaneMail.setSize(400, 500);
    contentPaneMail.setOpaque(true);
    contentPaneMail.add(mailPnlNorth, BorderLayout.NORTH);
    contentPaneMail.add(new JScrollPane(txtMessage), BorderLayout.CENTER);
    contentPaneMail.add(mailPnlSouth, BorderLayout.SOUTH);

    mailerBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED,
      new Color(248, 254, 255),
      Color.white,
      new Color(121, 124, 136),
      new Color(84, 86, 95));
    MailerMenuBar.setOpaque(true);
    MailerMenuBar.setBorder(mailerBorder);
    MailerMenuBar.add(mailerFile);
    MailerMenuBar.add(mailerEdit);

    mailerFile.setOpaque(true);
    // Menu text and mnemonics come from Utils by key, so they can be changed without touching this
    // code.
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
    // The menu item and the toolbar send button run the same sendMail, so there is one send path
    // to change.
    mailerSend.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        sendMail();
      }
    });

    mailerFileName.setIcon(utils.createImageIcon16x16("Fileopen.png"));
    mailerFileName.setText(utils.getString("MailerMenu.file_attach"));
    mailerFileName.setMnemonic(utils.getMnemonic("MailerMenu.file_attach_mnemonic"));
    // Menu and toolbar each get their own openFile instance, which holds no state. Both use the
    // shared fileChooser, so the folder last browsed is where the next dialog opens.
    mailerFileName.addActionListener(new openFile());

    mailerReset.setIcon(utils.createImageIcon16x16("X.png"));
    mailerReset.setText(utils.getString("MailerMenu.file_reset"));
    mailerReset.setMnemonic(utils.getMnemonic("MailerMenu.file_reset_mnemonic"));
    mailerReset.addActionListener(new resetFields());

    mailerExit.setIcon(utils.createImageIcon16x16("Exit.png"));
    mailerExit.setText(utils.getString("MailerMenu.file_exit"));
    mailerExit.setMnemonic(utils.getMnemonic("MailerMenu.file_exit_mnemonic"));
    // Closes only this window; the rest of the program keeps running.
    mailerExit.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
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
    // DefaultEditorKit text actions work on the text component that last had focus, which lets one
    // menu item serve all five text inputs.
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
    btnSend.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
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
    btnClose.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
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

    // Zero rows means any number of rows in one column. The label grid and the field grid add
    // their four parts in the same order and get the same height in the north panel, so each label
    // lines up with its field.
    lblPnl.setLayout(new GridLayout(0, 1));
    lblPnl.add(lblHost);
    lblPnl.add(lblFrom);
    lblPnl.add(lblSubject);
    lblPnl.add(lblFile);

    lblHost.setText(utils.getString("Mailer.label_smtp") + " ");
    lblFrom.setText(utils.getString("Mailer.label_email") + " ");
    lblSubject.setText(utils.getString("Mailer.label_subject") + " ");
    lblFile.setText(utils.getString("Mailer.label_attach") + " ");

    txtPnl.setLayout(new GridLayout(0, 1));
    txtPnl.add(txtHost);
    txtPnl.add(txtFrom);
    txtPnl.add(txtSubject);
    txtPnl.add(txtFile);

    // Host and sender are pre-filled from the User.smtp and User.mail settings. The user can still
    // edit them, and sendMail uses whatever the fields hold.
    String mail = conf.get("User.mail");
    String smtp = conf.get("User.smtp");

    txtHost.setToolTipText(utils.getString("Mailer.text_area_smtp"));
    txtHost.setText(smtp);
    txtFrom.setToolTipText(utils.getString("Mailer.text_area_email"));
    txtFrom.setText(mail);
    txtSubject.setToolTipText(utils.getString("Mailer.text_area_subject"));
    txtFile.setToolTipText(utils.getString("Mailer.text_area_attach"));

    mailPnlSouth.setOpaque(true);
    mailPnlSouth.setLayout(mailBrdSouth);
    mailPnlSouth.add(statusLabel, BorderLayout.SOUTH);

    statusBorder = BorderFactory.createBevelBorder(
      BevelBorder.LOWERED,
      new Color(248, 254, 255),
      Color.white,
      new Color(121, 124, 136),
      new Color(84, 86, 95));

    statusLabel.setOpaque(true);
    statusLabel.setBorder(statusBorder);
    statusLabel.setText(utils.getString("Mailer.status_label"));

    Image iconMail = Toolkit.getDefaultToolkit().getImage(
      this.getClass().getResource("/images/icons/16x16/Mail_generic.png"));
    setIconImage(iconMail);

    setSize(400, 500);
    setResizable(true);
    getContentPane().add(contentPaneMail, BorderLayout.CENTER);
    // Centres the frame using the bounds set by setSize(400, 500); on a 1920x1080 screen that
    // gives (760, 290).
    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    Rectangle frameDim  = getBounds();
    setLocation((screenDim.width  - frameDim.width ) / 2,
                (screenDim.height - frameDim.height) / 2);
    setTitle(titleMailer);
    setJMenuBar(MailerMenuBar);

    // Without this listener a JFrame only hides on close; dispose releases its resources as the
    // Exit actions do.
    this.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        dispose();
      }
    });

    // The constructor shows the window itself, so creating a Mailer is all a caller does.
    setVisible(true);
  }

  private void sendMail()
  {
    // Fields are read at send time, so any edit made before pressing send is used.
    host = txtHost.getText();
    from = txtFrom.getText();
    subject = txtSubject.getText();
    messageText = txtMessage.getText();
    filename = txtFile.getText();

    // These are the JVM-wide system properties, so mail.host stays set after this call returns.
    Properties props = System.getProperties();
    props.put("mail.host", host);
    props.put("mail.transport.protocol", "smtp");

    // The default session is created on the first call and then reused. Because it is always given
    // this same system Properties object, a host typed later still reaches it through the put
    // above. The null authenticator means no login is sent.
    Session session = Session.getDefaultInstance(props, null);

    session.setDebug(sessionDebug);

    try
    {
      MimeMessage msg = new MimeMessage(session);
      // A malformed sender address throws AddressException, a MessagingException, so it lands in
      // the catch below.
      msg.setFrom(new InternetAddress(from));

      InternetAddress[] address = {new InternetAddress(to)};
      msg.setRecipients(Message.RecipientType.TO, address);
      msg.setSubject(subject);

      // An empty attachment field gives a single plain-text body. Otherwise the message is
      // multipart with the text first and the file second.
      if (filename.length()!=0)
      {
        // create and fill the first message part
        MimeBodyPart mbp1 = new MimeBodyPart();
        mbp1.setText(messageText);

        // create the second message part
        MimeBodyPart mbp2 = new MimeBodyPart();

        // attach the file to the message
        FileDataSource fds = new FileDataSource(filename);
        // FileDataSource does not read the file here; its bytes are read when the message is
        // written out during send.
        mbp2.setDataHandler(new DataHandler(fds));
        // getName gives only the last path element, so the recipient sees, for example, notes.txt
        // rather than the full local path.
        mbp2.setFileName(fds.getName());

        // create the Multipart and add its parts to it
        Multipart mp = new MimeMultipart();
        mp.addBodyPart(mbp1);
        mp.addBodyPart(mbp2);

        // add the Multipart to the message
        msg.setContent(mp);
      }
      else
      {
        msg.setText(messageText);
      }

      // The sent date is the local clock at the moment of sending.
      msg.setSentDate(new Date());

      // Opens the connection to the host, sends and closes. This runs on the thread that called
      // sendMail, which for the menu item and the button is the Swing event thread, so the window
      // does not repaint until it returns.
      Transport.send(msg);

      statusLabel.setText(utils.getString("Mailer.status_label_success"));

    }
    catch (MessagingException mex)
    {
      // The status label and the dialog show the same text; the details go only to the stack trace
      // on standard error. A null parent centres the dialog on the screen rather than on this
      // window.
      statusLabel.setText(utils.getString("Mailer.status_label_failed"));
      JOptionPane.showMessageDialog(null,
        utils.getString("Mailer.status_label_failed"),
        utils.getString("Messagebox.error_title"), JOptionPane.ERROR_MESSAGE);
      mex.printStackTrace();
    }
  }

  class openFile implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // The dialog is modal. Only an approved choice changes the field, so cancelling keeps any
      // earlier path.
      int returnVal = fileChooser.showOpenDialog(Mailer.this);
      if (returnVal == JFileChooser.APPROVE_OPTION)
      {
        File file = fileChooser.getSelectedFile();
        // The full path is stored as text; sendMail reads it back and treats any non-empty value
        // as a file to attach.
        txtFile.setText(file.getPath());
      }
    }
  }

  class resetFields implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // This also clears the host and sender that were pre-filled from the settings. Only a new
      // Mailer reads them again.
      txtHost.setText("");
      txtFrom.setText("");
      txtSubject.setText("");
      txtMessage.setText("");
      txtFile.setText("");
    }
  }
}
