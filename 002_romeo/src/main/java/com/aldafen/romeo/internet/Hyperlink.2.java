package com.aldafen.romeo.internet;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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

public class Hyperlink extends JFrame  
{

    protected JEditorPane   m_browser;
    protected MemComboBox   m_locator;
    protected AnimatedLabel m_runner;
		    
  /**
   * One instance serves both the address box and links clicked in the page, and each request
   * starts a loader thread unless the clock is already animating. The clock is set animating
   * before the thread starts, so a second quick request is dropped.
   */
  class BrowserListener implements ActionListener, HyperlinkListener
  {
    public void actionPerformed(ActionEvent e) 
    {
      String sUrl = (String)m_locator.getSelectedItem();
      
      if (sUrl==null || sUrl.length()==0) return;
      
      if (m_runner.getRunning()) return; //one at a time
      
      m_runner.setRunning(true);
      new BrowserLoader(Hyperlink.this, sUrl).start();
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
     
      // Only a click (ACTIVATED) follows a link; the pointer entering or leaving it does not.
      if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
      URL url = e.getURL();
      // Events whose link could not form a URL carry null and are ignored.
      if (url == null) return;
      
      if (m_runner.getRunning()) return; //one at a time
      
      m_runner.setRunning(true);
      new BrowserLoader(Hyperlink.this, url.toString()).start();
    }
  }
  
  /**
   * Static, so it reaches the frame through the hyperlink field. The wait cursor and animation are
   * set before the load and are cleared after it, whether the load succeeds or throws.
   */
  static class BrowserLoader extends Thread 
  {
  	
  	protected String m_sUrl;
	private final Hyperlink hyperlink;
    
    public BrowserLoader(Hyperlink hyperlink, String sUrl) 
    {
	  this.hyperlink = hyperlink;
      m_sUrl = sUrl;
    }
    
    public void run() 
    {
    	hyperlink.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	hyperlink.m_runner.setRunning(true);
      	try {
        	URL url = new URL(m_sUrl);
        	hyperlink.m_browser.setPage(url);
        	// Reached only when setPage returned without throwing, so a failed address is not
        	// added.
        	hyperlink.m_locator.add(m_sUrl);
      	} catch (Exception ex) {
        	JOptionPane.showMessageDialog(hyperlink, "Error: " + ex.toString(), 
          	"Warning", JOptionPane.WARNING_MESSAGE);
      	}
      	
      	hyperlink.m_runner.setRunning(false);
      	hyperlink.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }
  
  public Hyperlink(String sUrl) 
    {
    super("HTML Browser"); 
    setSize(640, 480); 

   	setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/icons/16x16/Network.png")));

    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Read after setSize, so centring uses 640x480: on a 1920x1080 screen the corner lands at
    // 640,300.
    Rectangle r = getBounds();
    setLocation((d.width-r.width)/2, (d.height-r.height)/2);
    
    JPanel p = new JPanel();
    p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
    p.add(new JLabel("Address"));
    p.add(Box.createRigidArea(new Dimension(10, 1)));
      
    m_locator = new MemComboBox();
    m_locator.load(System.getProperty("user.home")+File.separator+".romeo4xmame"+File.separator+"Conf"+File.separator+"addresses.dat");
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
    
     addWindowListener(new WindowAdapter()
    {
        public void windowClosing(WindowEvent e)
        {
            // Saved to the same file that was loaded at start-up.
            m_locator.save(System.getProperty("user.home")+File.separator+".romeo4xmame"+File.separator+"Conf"+File.separator+"addresses.dat");
            dispose();
        }
    });
     
    setVisible(true);
    // Selecting the address loads it, even when it is the one chosen last; it joins the history
    // once it has loaded.
    m_locator.setSelectedItem(sUrl);
    m_locator.grabFocus();

  }

  /**
   * Shows the window again and loads sUrl as a typed address is loaded: selecting it starts the
   * load, and it joins the history once it has loaded.
   */
  public void goTo(String sUrl)
  {
    setVisible(true);
    m_locator.setSelectedItem(sUrl);
    m_locator.grabFocus();
  }

}
