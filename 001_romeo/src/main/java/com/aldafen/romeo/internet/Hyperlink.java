package com.aldafen.romeo.internet;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;

/**
 * Browser window: an address combo box with saved history, a busy indicator, and a read-only HTML
 * pane that follows clicked links.
 */
public class Hyperlink extends JFrame
{
	protected JEditorPane m_browser;
	protected MemComboBox m_locator;
	protected AnimatedLabel m_runner;

	public Hyperlink(String website)
	{

    super("HTML Browser");
		setSize(640,480);

    Image iconWeb = Toolkit.getDefaultToolkit().getImage(
      this.getClass().getResource("/images/icons/16x16/Network.png"));
    setIconImage(iconWeb);

    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    // Bounds are read after setSize, so a 1024x768 screen gives a top-left of (192, 144).
    Rectangle frameDim  = getBounds();
    setLocation(
			(screenDim.width  - frameDim.width ) / 2,
      (screenDim.height - frameDim.height) / 2
    );

    JPanel p = new JPanel();
    p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
    p.add(new JLabel("Address"));
    p.add(Box.createRigidArea(new Dimension(10, 1)));
    m_locator = new MemComboBox();

    // History is loaded from the same per-user path that windowClosing saves to.
    m_locator.load(
			System.getProperty("user.home") +	File.separator + 
			".romeo4xmame" + File.separator + "addresses.dat"
		);

    BrowserListener lst = new BrowserListener();
    m_locator.addActionListener(lst);
    new MemComboAgent(m_locator);

    p.add(m_locator);
    p.add(Box.createRigidArea(new Dimension(10, 1)));
    m_runner = new AnimatedLabel("clock", 8);
    p.add(m_runner);

    getContentPane().add(p, BorderLayout.NORTH);
    m_browser = new JEditorPane();
    m_browser.setEditable(false);
    m_browser.addHyperlinkListener(lst);

    JScrollPane sp = new JScrollPane();
    sp.getViewport().add(m_browser);
    getContentPane().add(sp, BorderLayout.CENTER);


    WindowListener wndCloser = new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
				m_locator.save(
						System.getProperty("user.home") + File.separator +
						".romeo4xmame" + File.separator + "addresses.dat"
				);
        dispose();
      }
    };
    addWindowListener(wndCloser);
    // The starting address is loaded only after the frame is visible.
    goTo(website);
  }

  /**
   * Shows the window and loads website as a typed address is loaded: selecting it starts the
   * load, and it joins the history once it has loaded.
   */
  public void goTo(String website)
  {
    setVisible(true);
    m_locator.setSelectedItem(website);
    m_locator.grabFocus();
  }


  class BrowserListener 
		implements ActionListener, HyperlinkListener
  {
    public void actionPerformed(ActionEvent evt)
    {
      String sUrl = (String)m_locator.getSelectedItem();
      // A null or empty selection starts no load.
      if (sUrl == null || sUrl.length()==0)
        return;
      // While a load is running, a new request is dropped, not queued.
      if (m_runner.getRunning())
        return;

      // Enter in the editable box fires two action events: the first load is marked running
      // here, before its thread starts, so the second is dropped.
      m_runner.setRunning(true);
      BrowserLoader loader = new BrowserLoader(sUrl);
      loader.start();
    }

    /**
     * Only a click (ACTIVATED) starts a load; the pointer entering or leaving a link does not.
     */
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
      if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED)
        return;
      URL url = e.getURL();
      if (url == null)
        return;
      if (m_runner.getRunning())
        return;

      // Marked running before its thread starts, as a typed address is, so a second quick click
      // is dropped.
      m_runner.setRunning(true);
      BrowserLoader loader = new BrowserLoader(url.toString());
      loader.start();
    }
  }


  /**
   * Fetches off the event thread so the window keeps repainting during network I/O.
   */
  class BrowserLoader extends Thread
  {

    protected String m_sUrl;

    public BrowserLoader(String sUrl)
    {
      m_sUrl = sUrl;
    }

    public void run()
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      m_runner.setRunning(true);

      try
      {
        URL source = new URL(m_sUrl);
        // With the page shown marked for synchronous loading, setPage opens the address on this
        // thread (as it always did before Java 7) and only reads the page in the background.
        ((AbstractDocument)m_browser.getDocument()).setAsynchronousLoadPriority(-1);
        m_browser.setPage(source);
        // The address joins the history only once setPage returns without throwing.
        m_locator.add(m_sUrl);
      }
      catch (Exception e)
      {
        JOptionPane.showMessageDialog(
					Hyperlink.this, "Error: " + e.toString(), "Warning",
          JOptionPane.WARNING_MESSAGE
				);
      }

      // Runs after both success and failure, because every Exception is caught above.
      m_runner.setRunning(false);
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

}
