/*
 * Builds a scrollable desktop of internal frames that show information about the game currently
 * selected in romeo.games: its image files, a web page, its history.dat entry and CPU and sound
 * details from Xmame. The constructor wraps a 1600 by 1200 JDesktopPane in a scroll pane, keeps a
 * WindowManager watcher pinned to the visible corner, and then creates a palette whose four
 * buttons fire the nested action classes. Each action first checks that gameName is set, rereads
 * Romeo.ini from the user's home directory so settings changed since startup take effect, and then
 * calls one of the createInternal...Frame methods on this panel. The image and history actions
 * read the palette's check boxes and path field, so the palette must exist before any action runs.
 */
package com.aldafen.romeo.main;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.graphics.DialogSeparator;
import com.aldafen.romeo.xmame.Xmame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.filechooser.FileFilter;

public class Info extends JPanel
{
	/**
	 * Source of the current selection: the actions read romeo.games.gameName, cloneOf, driver and
	 * the Xmame path at the moment they run, not when the panel is built.
	 */
	Romeo romeo = null;
	Utils utils = new Utils();
	/**
	 * Replaced by a new Config each time Romeo.ini is reread (palette creation, every action,
	 * choosing a history file), so it holds whatever the file held at the last reread.
	 */
	Config config = null;
	/**
	 * Reassigned for each separator in the detailed info frame, so only the last one created stays
	 * referenced here.
	 */
	DialogSeparator ds = null;
	Xmame xmame = null;

    /**
     * Counts image frames opened so far; createInternalImageFrame uses it modulo 10 to cascade
     * their positions.
     */
    int windowCount = 0;
    JDesktopPane desktop = null;
    WindowManager wm = null;
	JViewport viewport = null;

    public JInternalFrame palette = null;
	/**
	 * Layer 4 keeps the palette above image frames (layer 1), web frames (2) and history and
	 * detailed info frames (3), because the desktop stacks higher layers on top.
	 */
	public Integer PALETTE_LAYER = new Integer(4);
    /**
     * PALETTE_X and PALETTE_Y come from Romeo.ini; wmX and wmY hold the viewport position seen by
     * the last setViewPosition call and start at 0, matching a view that begins at the desktop
     * origin.
     */
    public int PALETTE_X, PALETTE_Y, wmX, wmY;
    public int PALETTE_WIDTH = 235;
    public int PALETTE_HEIGHT = 275;

    JButton b1=null, b2=null, b3=null, b4=null;
    JCheckBox snapBox=null, flyerBox=null, marqueeBox=null, cabinetBox=null;

    /**
     * ShowHistoryAction only checks that this field is non-empty; the path it actually reads comes
     * from Romeo.ini, which openHistoryFile keeps in step with the field.
     */
    public JTextField historyField = null;

    /**
     * Set by InfoScroller to the editor pane of the most recent web frame.
     */
    JEditorPane finalpane = null;

    /**
     * One chooser is kept for the life of the panel, so a second open dialog starts in the
     * directory used last time.
     */
    JFileChooser fileChooser = new JFileChooser();

    public Info(Romeo romeo)
    {
        this.romeo = romeo;

        this.setLayout(new BorderLayout());
        desktop = new JDesktopPane();
		JScrollPane scroller = new JScrollPane();
		// The WindowManager tracks the desktop's frames; its watcher component is the small
		// overview placed in the top right corner of the visible area.
		wm = new WindowManager(desktop);

		// JLayeredPane.PALETTE_LAYER is 100, so the watcher stays above the palette (4) and every
		// content frame (1 to 3).
		desktop.add(wm.getWindowWatcher(), JLayeredPane.PALETTE_LAYER);
   
		wm.getWindowWatcher().setBounds(555,5,200,150);
		
		// Create and init the viewport which we use to implement the watcher
		viewport = new JViewport() {
			// Here we override setViewPosition(), so we can update
			// the window watcher when the desktop is scrolled
			public void setViewPosition(Point p) {
				// Once super has run, getViewPosition returns the new position, and the watcher is
				// shifted by the same amount the view moved, so it stays in place on screen.
				// Example: a scroll from (0,0) to (100,50) moves a watcher at (555,5) to (655,55).
				super.setViewPosition(p);
				wm.getWindowWatcher().setLocation(wm.getWindowWatcher().getX() +
										(getViewPosition().x - wmX),
										wm.getWindowWatcher().getY() +
										(getViewPosition().y - wmY));
				// Storing the position here gives the next scroll a correct delta; without it each
				// scroll would add the full offset from the origin again.
				wmX = getViewPosition().x;
				wmY = getViewPosition().y;
    		}
		};
		viewport.setView(desktop);
    	scroller.setViewport(viewport);
    
		// Set up to reposition the watcher when the window is resized
		ComponentAdapter ca = new ComponentAdapter() {
			// Keep a reference to the viewport in this anonymous adapter
			JViewport view = viewport;
			
			// Puts the watcher 15 pixels inside the right edge and 5 pixels below the top of the
			// visible area. Example: a view at x 0 that is 800 wide, with a watcher 200 wide,
			// gives x = 0 + 800 - 200 - 15 = 585.
			public void componentResized(ComponentEvent e) {
				wm.getWindowWatcher().setLocation(view.getViewPosition().x +
										view.getWidth() - wm.getWindowWatcher().getWidth() - 15,
										view.getViewPosition().y + 5);
			}
		};
		// The listener sits on the viewport because the viewport is what changes size when this
		// panel is resized.
		viewport.addComponentListener(ca);
		
		this.add(scroller, BorderLayout.CENTER);		
		// A preferred size larger than the window gives the scroll pane room to scroll, which in
		// turn drives the watcher repositioning above.
		desktop.setPreferredSize(new Dimension(1600, 1200));
        
        // Runs last because the palette adds itself to the desktop created above.
        createInternalFramePalette();
    }

	//*********************************
	//** Palette **
	//*********************************
    public JInternalFrame createInternalFramePalette()
    {
        // Romeo.ini lives in a .romeo4xmame folder in the user's home directory; every reread in
        // this class uses the same path.
        config = new Config(new File(System.getProperty("user.home") + File.separator +
                                ".romeo4xmame" + File.separator + "Romeo.ini"));

        // create palette
        palette = new JInternalFrame(utils.getString("InternalFrameDemo.palette_label"));
        // The Metal look and feel honours this client property and draws the frame with a smaller
        // palette style title bar.
        palette.putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
        // With a null layout every child is placed by setBounds, and the hard coded bounds below
        // are sized to fit the 235 by 275 palette.
        palette.getContentPane().setLayout(null);

        PALETTE_X = config.getInt("Palette.LOCATION_X");
        PALETTE_Y = config.getInt("Palette.LOCATION_Y");

        // Only the position is restored from Romeo.ini; the size is fixed and setResizable(false)
        // keeps it that way.
        palette.setBounds(PALETTE_X, PALETTE_Y, PALETTE_WIDTH, PALETTE_HEIGHT);
        palette.setResizable(false);
        palette.setIconifiable(true);
        palette.setFrameIcon(utils.createImageIcon16x16("Desktop.png"));
        desktop.add(palette, PALETTE_LAYER);

        // The four 45 pixel buttons sit at x = 10, 65, 120 and 175, one every 55 pixels, inside
        // the 230 pixel wide button panel.
        b1 = new JButton(utils.createImageIcon32x32("Image.png"));
        b1.setBounds(10,10,45,45);
        b1.setToolTipText(utils.getString("InternalFrameDemo.palette_images_tooltip"));
        // The same Info is passed twice; each action reads state through outer and opens frames
        // through info.
        b1.addActionListener(new ShowImagesAction(this,this));

        b2 = new JButton(utils.createImageIcon32x32("Web.png"));
        b2.setBounds(65,10,45,45);
        b2.setToolTipText(utils.getString("InternalFrameDemo.palette_mamedk_tooltip"));
        b2.addActionListener(new ShowWebInfoAction(this,this));

        b3 = new JButton(utils.createImageIcon32x32("History.png"));
        b3.setBounds(120,10,45,45);
        b3.setToolTipText(utils.getString("InternalFrameDemo.palette_history_tooltip"));
        b3.addActionListener(new ShowHistoryAction(this,this));

        b4 = new JButton(utils.createImageIcon32x32("Filter.png"));
        b4.setBounds(175,10,45,45);
        b4.setToolTipText(utils.getString("InternalFrameDemo.palette_detailedinfo_tooltip"));
        b4.addActionListener(new ShowDetailedInfoAction(this,this));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(null);
        buttonPanel.setBounds(0,0,230,75);
        buttonPanel.add(b1);
        buttonPanel.add(b2);
        buttonPanel.add(b3);
        buttonPanel.add(b4);
        palette.getContentPane().add(buttonPanel);

        snapBox = new JCheckBox();
        snapBox.setBounds(10,20,90,24);
        snapBox.setText("Snapshot");
        // All four boxes start ticked, so by default every configured image type is shown.
        snapBox.setSelected(true);

        flyerBox = new JCheckBox();
        flyerBox.setBounds(110,20,90,24);
        flyerBox.setText("Flyer");
        flyerBox.setSelected(true);

        marqueeBox = new JCheckBox();
        marqueeBox.setBounds(10,54,90,24);
        marqueeBox.setText("Marquee");
        marqueeBox.setSelected(true);

        cabinetBox = new JCheckBox();
        cabinetBox.setBounds(110,54,90,24);
        cabinetBox.setText("Cabinet");
        cabinetBox.setSelected(true);

        JPanel checkboxPanel = new JPanel();
        checkboxPanel.setLayout(null);
        checkboxPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("InternalFrameDemo.palette_images_select")));
        // The palette is stacked vertically: buttons from y 0 to 75, check boxes from 75 to 165
        // and the history path from 175 to 235.
        checkboxPanel.setBounds(10,75,210,90);
        checkboxPanel.add(snapBox);
        checkboxPanel.add(flyerBox);
        checkboxPanel.add(marqueeBox);
        checkboxPanel.add(cabinetBox);
        palette.getContentPane().add(checkboxPanel);

        // Starts with the stored history.dat path; the folder button beside it changes both this
        // field and Romeo.ini.
        historyField = new JTextField(config.get("xmame.history.dat_path"));
        historyField.setBounds(10,20,161,24);

        JPanel historyPathPanel = new JPanel();
        historyPathPanel.setLayout(null);
        historyPathPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("InternalFrameDemo.palette_history.dat_path")));
        JButton historyButton = new JButton();
        historyButton.setBounds(176,20,24,24);
        historyButton.setIcon(utils.createImageIcon16x16("Fileopen.png"));
        historyButton.addActionListener(new openHistoryFile());
        historyPathPanel.setBounds(10,175,210,60);
        historyPathPanel.add(historyField);
        historyPathPanel.add(historyButton);
        palette.getContentPane().add(historyPathPanel);

        // show() makes the palette visible on the desktop it was added to above.
        palette.show();

        return palette;
    }

	//*********************************
	//** Images **
	//*********************************
    static class ShowImagesAction extends AbstractAction
    {
        Info info;
        private final Info outer;

        public ShowImagesAction(Info outer, Info info)
        {
            this.outer = outer;
            this.info = info;
        }

        public void actionPerformed(ActionEvent e)
        {
            // With no game selected the whole action is skipped and only the error dialog appears.
            if(outer.romeo.games.gameName != null)
            {
                // Reread so directories and file names set in Settings since startup are used.
                outer.config = new Config(new File(System.getProperty("user.home") + File.separator +
							          ".romeo4xmame" + File.separator + "Romeo.ini"));

                // The four arrays below are parallel: index 0 is snapshot, 1 flyer, 2 marquee, 3
                // cabinet, matching titles and the check boxes.
                String[] prefixes =
                    {outer.config.get("xmame.snap_dir"),
                     outer.config.get("xmame.flyer_dir"),
                     outer.config.get("xmame.marquee_dir"),
                     outer.config.get("xmame.cabinet_dir")};

                String[] extensions =
                    {outer.config.get("xmame.snap_server"),
                     outer.config.get("xmame.flyer_server"),
                     outer.config.get("xmame.marquee_server"),
                     outer.config.get("xmame.cabinet_server")};

                // Any one of the eight settings being empty blocks every image type, not just the
                // unconfigured one.
                if(prefixes[0].equals("") || prefixes[1].equals("") || prefixes[2].equals("") || prefixes[3].equals("")
                    || extensions[0].equals("") || extensions[1].equals("") || extensions[2].equals("") || extensions[3].equals("") )
                {
                        JOptionPane.showMessageDialog(null, outer.utils.getString("Messagebox.software_not_configured"),
                                            outer.utils.getString("Messagebox.error_title"),
                                            JOptionPane.ERROR_MESSAGE);
                }

                else
                {
                    String[] titles =
                        {"Snapshot: ",
                         "Flyer: ",
                         "Marquee: ",
                         "Cabinet: "};

                    String cloneOf = outer.romeo.games.cloneOf;
                    String gameName = outer.romeo.games.gameName;

                    boolean[] boxesSelected =
                        {outer.snapBox.isSelected(),
                         outer.flyerBox.isSelected(),
                         outer.marqueeBox.isSelected(),
                         outer.cabinetBox.isSelected()};

                    // The file extension is taken from after the '$' in each server setting.
                    int[] dollarAt =
                        {extensions[0].indexOf('$'),
                         extensions[1].indexOf('$'),
                         extensions[2].indexOf('$'),
                         extensions[3].indexOf('$')};

                    String extension;
                    for (int i=0; i < prefixes.length; i++)
                    {
                        // A '$' at index 0 or no '$' at all gives ".png". Example: a setting
                        // "s$.jpg" has '$' at 1 and yields ".jpg".
                        if(dollarAt[i] > 0)
                            extension = extensions[i].substring(dollarAt[i]+1);
                        else
                            extension = ".png";

                        // Example: directory "/snap/", game "pacman" and ".png" give
                        // "/snap/pacman.png".
                        String imagePath = prefixes[i] + gameName + extension;
                        File image = new File(imagePath);

                        String title = gameName;
                        // A cloneOf of "-" is taken to mean the game has no parent; otherwise a
                        // missing image falls back to the parent's file, and the frame title then
                        // names the parent.
                        if(!image.exists() && !cloneOf.equals("-"))
                        {
                            imagePath = prefixes[i] + cloneOf + extension;
                            image = new File(imagePath);
                            title = cloneOf;
                        }

                        Integer layer = new Integer(1);

                        // An image that is not found, even after the parent fallback, or whose box
                        // is unticked, is skipped without any message.
                        if(!prefixes[i].equals("") && image.exists() && boxesSelected[i])
                        {
                            ImageIcon img = new ImageIcon(imagePath);
                            // The frame is sized to the image's pixel width and height.
                            info.createInternalImageFrame(img, layer, img.getIconWidth(), img.getIconHeight(), titles[i], title);
                        }
                    }
                }
            }

            else
            {
		        JOptionPane.showMessageDialog(null, outer.utils.getString("Messagebox.error_nogameselected"),
                                    outer.utils.getString("Messagebox.error_title"),
                                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public JInternalFrame createInternalImageFrame(Icon icon, Integer layer, int width, int height, String title, String gameName)
    {
        // The title joins the image type prefix, which already ends in ": ", with the game or
        // parent name.
        JInternalFrame jif = new JInternalFrame(title + " " + gameName);

        jif.setClosable(true);
        jif.setMaximizable(true);
        jif.setIconifiable(true);
        jif.setResizable(true);
        jif.setFrameIcon(utils.createImageIcon16x16("Image.png"));
        // Cascades new frames 20 pixels apart along the diagonal; the modulo wraps them back.
        // Example: the 11th frame (windowCount 10) opens at (0,0) again, the 12th at (20,20).
        jif.setBounds(20*(windowCount%10),20*(windowCount%10), width, height);
        // The layer argument passed here is 0 and ImageScroller ignores it; the frame's layer is
        // set by desktop.add below.
        jif.setContentPane(new ImageScroller(this,this,icon,0));

        windowCount++;

        desktop.add(jif, layer);
        // A vetoed selection is ignored, so the frame still opens, only without focus.
        try { jif.setSelected(true); } catch (PropertyVetoException e2) {}
        jif.show();

        return jif;
    }

    static class ImageScroller extends JScrollPane
    {
        public ImageScroller(Info outer, Info info, Icon icon, int layer)
        {
            //Create a picture
            JPanel p = new JPanel();
            // The image is centred on a white panel inside the scroll pane, so any extra space
            // around a small image shows white.
            p.setBackground(Color.white);
            p.setLayout(new BorderLayout());
            p.add(new JLabel(icon), BorderLayout.CENTER);
            getViewport().add(p);
        }

        /**
         * A small minimum size lets the frame be shrunk well below the image size, with scroll
         * bars taking over.
         */
        public Dimension getMinimumSize()
        {
            return new Dimension(25, 25);
        }
    }

	//******************************************
	//** MAME Web Site Info **
	//******************************************
    static class ShowWebInfoAction extends AbstractAction
    {
        Info info;
        final Info outer;

        public ShowWebInfoAction(Info outer, Info info)
		{
            	this.outer = outer;
            	this.info = info;
        	}

        public void actionPerformed(ActionEvent e)
		{
            	if(outer.romeo.games.gameName != null)
            	{
				// Reread, so a browser set in Settings since startup is used.
				outer.config = new Config(new File(System.getProperty("user.home") + File.separator +
							          ".romeo4xmame" + File.separator + "Romeo.ini"));
				// A configured browser gets the page through utils.goToUrl; with an empty setting
				// the page is shown in an internal frame instead.
				if(outer.config.get("User.browser").length() > 0)
				{
					// The call runs on a new thread rather than on the Swing event thread that
					// delivered the button press.
					Thread thread = new Thread()
			        {
						public void run()
			            {
			                // open the game's page in the configured browser
			                outer.utils.goToUrl("http://caesar.logiqx.com/html/emus/multi/mame/" + outer.romeo.games.gameName + ".shtml");
			            }
			        };

			        thread.start();
				}
				else
				{
                		// Layer 2 places the web frame above image frames and below history,
                		// detailed info and the palette.
                		Integer layer = new Integer(2);
        	        	info.createInternalWebFrame(layer, 400, 300);
				}
            	}
            	else
            	{
                		JOptionPane.showMessageDialog(null,outer.utils.getString("Messagebox.error_nogameselected"),
                                    outer.utils.getString("Messagebox.error_title"),
                                    JOptionPane.ERROR_MESSAGE);
            	}
        }
    }

    public JInternalFrame createInternalWebFrame(Integer layer, int width, int height)
    {
        // The title is built from the selection current when the frame is created; later selection
        // changes do not alter it.
        JInternalFrame jif = new JInternalFrame("Mame Explorer - " + romeo.games.gameName);

        jif.setClosable(true);
        jif.setMaximizable(true);
        jif.setIconifiable(true);
        jif.setResizable(true);
        jif.setFrameIcon(utils.createImageIcon16x16("Mamedk.png"));
        // Fixed position toward the right of the desktop; width and height come from the caller
        // (400 by 300).
        jif.setBounds(590,270,width,height);
        jif.setContentPane(new InfoScroller(this,this,6));

        desktop.add(jif, layer);
        try { jif.setSelected(true); } catch (PropertyVetoException e2) {}
        jif.show();

        return jif;
    }

    static class InfoScroller extends JScrollPane
    {
        final Info outer;

        public InfoScroller(Info outer, Info info, int layer)
        {
            this.outer = outer;

            // The page address is the prefix, then the game name, then the suffix, with the name
            // inserted unescaped.
            String prefix = "http://caesar.logiqx.com/html/emus/multi/mame/";
            String gameName = outer.romeo.games.gameName;
            String suffix = ".shtml";

            JPanel p = new JPanel();
            p.setBackground(Color.white);
            p.setLayout(new BorderLayout());

            try
            {
                // This constructor loads the page from the address and throws IOException when it
                // cannot, which lands in the catch below.
                JEditorPane pane = new JEditorPane(prefix + gameName + suffix);
                pane.setEditable(false);
                // The pane created first is replaced at once, so finalpane ends up referring to
                // the pane shown in this frame.
                outer.finalpane = new JEditorPane();
                outer.finalpane = pane;

                pane.addHyperlinkListener(new HyperlinkListener()
                {
                    public void hyperlinkUpdate(HyperlinkEvent event)
                    {
                        try
                        {
                            // Only clicks are acted on; hover enter and exit events are ignored.
                            if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                            {
                                // The page loads in the pane whose link was clicked.
                                ((JEditorPane) event.getSource()).setPage(event.getURL());
                            }
                        }
                        catch (Exception e)
                        {
                            // A link that fails to load leaves the current page in place and shows
                            // a warning.
                            JOptionPane.showMessageDialog(outer, "Error: " + e.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
                        }
                    }
                });

                // The editor pane gets its own scroll pane inside the white panel so long pages
                // scroll.
                p.add(new JScrollPane(pane), BorderLayout.CENTER);
                getViewport().add(p);
            }
            catch (IOException ioe)
            {
                // On failure nothing is added to the viewport, so the frame still opens, but
                // empty.
                JOptionPane.showMessageDialog(outer, "Error: " + ioe.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
            }
        }

        public Dimension getMinimumSize()
        {
            return new Dimension(25, 25);
        }
    }

    //*********************************
	//** History.DAT **
	//*********************************
    static class ShowHistoryAction extends AbstractAction
	{
        Info info;
        private final Info outer;

        public ShowHistoryAction(Info outer, Info info)
		{
            this.outer = outer;
            this.info = info;
        }

	public void actionPerformed(ActionEvent e)
		{
        	    if(outer.romeo.games.gameName != null)
        	    {
			// The name is captured before the config reread so the frame shows the selection as of
			// the click.
			String gameName = outer.romeo.games.gameName;
			outer.config = new Config(new File(System.getProperty("user.home") + File.separator +
							            ".romeo4xmame" + File.separator + "Romeo.ini"));
        	        String historydatPath = outer.config.get("xmame.history.dat_path");

			// The field must be non-empty too, but the path passed on is the one from Romeo.ini.
			if(historydatPath.equals("") || outer.historyField.getText().equals(""))
			{
				JOptionPane.showMessageDialog(null, outer.utils.getString("Messagebox.software_not_configured"),
					        outer.utils.getString("Messagebox.error_title"),
					        JOptionPane.ERROR_MESSAGE);
        	        }

			else
			{
				// Layer 3 puts the history frame above image and web frames.
				Integer layer = new Integer(3);
	    	    		info.createInternalHistoryFrame(layer, 400, 300, gameName, historydatPath);
        	        }
		    }
        	    else
        	    {
                	    JOptionPane.showMessageDialog(null,outer.utils.getString("Messagebox.error_nogameselected"),
                    	                        outer.utils.getString("Messagebox.error_title"),
                        	                    JOptionPane.ERROR_MESSAGE);
        	    }
        }
    }

    public JInternalFrame createInternalHistoryFrame(Integer layer, int width, int height, String gameName, String historydatPath)
    {
        JInternalFrame jif = new JInternalFrame("History: " + gameName);

        jif.setClosable(true);
        jif.setMaximizable(true);
        jif.setIconifiable(true);
        jif.setResizable(true);
        jif.setFrameIcon(utils.createImageIcon16x16("Info.png"));
  	    // Fixed position at the left of the desktop, below where the cascaded image frames start.
  	    jif.setBounds(20,270,width,height);
        jif.setContentPane(new HistoryScroller(this,this,0,gameName,historydatPath));
        
        desktop.add(jif, layer);
        try { jif.setSelected(true); } catch (PropertyVetoException e2) {}
        jif.show();

        return jif;
    }

    //Create a simple text area and make it scrollable.
    static class HistoryScroller extends JScrollPane
    {
        String gameName;
        String cloneOf;
        String historydatPath;
        JTextArea history = null;
        /**
         * Shared by both search loops below; it holds the last line read from the file.
         */
        String line;

        final Info outer;

        public HistoryScroller(Info outer, Info info, int layer, String gameName, String historydatPath)
        {
            this.outer = outer;
            JPanel p = new JPanel();
            p.setBackground(Color.white);
            p.setLayout(new BorderLayout());
            history = new JTextArea();
            history.setMargin(new Insets(5,5,5,5));
            history.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            history.setEditable(false);

            // The thread only posts the runner with invokeLater, so the file read and the appends
            // to the text area both run on the Swing event thread after this constructor returns.
            Thread thread = new Thread()
            {
                public void run()
                {
                    Runnable runner = new Runnable()
                    {
                        public void run()
                        {  
							// read the game's entry from history.dat into the text area
                            try
                            {
								cloneOf = outer.romeo.games.cloneOf;
								// The file is read from the start for each frame opened.
								LineNumberReader nr = new LineNumberReader(new FileReader(new File(historydatPath)));

								// "-" marks a game with no parent: its entry is found by its own
								// name on a $info line.
								if(cloneOf.equals("-"))
								{
									while ((line = nr.readLine()) != null)
									{
										// The trailing comma keeps one name from matching another
										// that begins with it: "$info=pac," does not match a line
										// for "pacman".
										if(line.startsWith("$info=" + gameName + ","))
										{
											int lineNumber = nr.getLineNumber();
											nr.mark(lineNumber+2);
											// Copies lines up to "$end"; every line starting with
											// '$', "$end" included, becomes an empty line instead
											// of being shown.
											while ((line = nr.readLine()) != null)
											{
												if(line.startsWith("$"))
													history.append("\n");
												else
													history.append(line+ "\n");
												// After the break the outer loop keeps scanning, so
												// any later $info line that also matches adds its
												// entry too.
												if(line.equals("$end"))
													break;
											}
										}
									}
								}
								else
								{
									while ((line = nr.readLine()) != null)
									{
										// For a clone, lines are matched on the parent's name,
										// without a trailing comma, and the names listed after it
										// are then compared with the clone.
										if(line.startsWith("$info=" + cloneOf))
										{
											String parsed = line;
											// The names on the $info line are comma separated,
											// and the first one, the parent, is skipped.
											int lastComma = parsed.lastIndexOf(',');
											// Example: "$info=p,a,b," has lastComma 11 and comma
											// 7; parsed becomes "a,b,". The first pass checks "a"
											// and moves comma to 9, the second checks "b" and
											// moves comma to 11, which ends the loop.
											int comma = parsed.indexOf(',');
											parsed = parsed.substring(comma+1);
											while(comma < lastComma)
											{
												int comma2 = parsed.indexOf(',');
												String cloneName = parsed.substring(0, comma2);
												if(cloneName.equals(gameName))
												{
													int lineNumber = nr.getLineNumber();
													nr.mark(lineNumber+2);
													while ((line = nr.readLine()) != null)
													{
														if(line.startsWith("$"))
															history.append("\n");
														else
															history.append(line+ "\n");
														if(line.equals("$end"))
															break;
													}
												}
												parsed = parsed.substring(comma2+1);
												// comma stays an index into the whole line while
												// parsed is cut from the front, which lets it be
												// compared with lastComma.
												comma = comma + comma2 + 1;
											}
										}
									}
								}
								nr.close();

								// An empty area after the whole file has been scanned means no
								// entry matched; if opening or reading fails, this line is skipped
								// and the area stays empty.
								if(history.getText().equals(""))
									history.append("\nNo information found!");
                            }

                            catch (IOException ioe)
                            {
                                // Read errors only reach standard error, not the user.
                                System.err.println(ioe.getMessage());
                            }
                        }
                    };

                    SwingUtilities.invokeLater(runner);
                }
            };

            thread.start();

            p.add(new JScrollPane(history), BorderLayout.CENTER);
            getViewport().add(p);
        }

        public Dimension getMinimumSize()
        {
            return new Dimension(25, 25);
        }
    }

    //*********************************
    //** Detailed Info **
    //*********************************
    static class ShowDetailedInfoAction extends AbstractAction
    {
        Info info;
        private final Info outer;

        public ShowDetailedInfoAction(Info outer, Info info)
        {
            this.outer = outer;
            this.info = info;
        }

	public void actionPerformed(ActionEvent e)
	{
		// Read once so the name used for the Xmame queries and the frame title is the same.
		String gameName = outer.romeo.games.gameName;
		if(gameName != null)
		{
			// The Xmame executable path comes from romeo.games, not from Romeo.ini.
			String xmamePath = outer.romeo.games.getXmamePath();

            // create Xmame class
            outer.xmame = new Xmame(outer.romeo);
			// These calls run in sequence on the Swing event thread before the frame is built.
			String detailedInfo = outer.xmame.getDetailedInfo(xmamePath, gameName);  // get detailed info
			String colors = outer.xmame.getRomColors(xmamePath, gameName);  // get colors number
			outer.xmame.getClonesOfGame(xmamePath, gameName);  // get clones list

			Integer layer = new Integer(3);
			// Layer 3, the same as history frames, so the two stack by order of opening.
			info.createInternalDetailedInfoFrame(layer,600,175,gameName,detailedInfo,colors);
		}
        else
        {
			JOptionPane.showMessageDialog(null,outer.utils.getString("Messagebox.error_nogameselected"),
				            outer.utils.getString("Messagebox.error_title"),
							JOptionPane.ERROR_MESSAGE);
		}
    }
    }

    public JInternalFrame createInternalDetailedInfoFrame(Integer layer, int width, int height, String gameName, String detailedInfo, String colors)
    {
	    // The empty border leaves 5 pixels between the frame edge and the grouped panels.
	    JPanel panel = new JPanel(new BorderLayout());
	    panel.setBorder(new EmptyBorder(5, 5, 5, 5));

	    JPanel panel0 = new JPanel(new BorderLayout());
		
        JPanel panel1 = new JPanel(new BorderLayout());
		    // The separator carries a "Cpu" heading above the CPU grid.
		    ds = new DialogSeparator("Cpu");
		    panel1.add(ds,BorderLayout.NORTH);

		    // Two rows of eight cells hold eight label and field pairs, four pairs per row.
		    JPanel cpuPanel = new JPanel(new GridLayout(2,8));

		    JLabel l = new JLabel(" Cpu 1: ");
		    cpuPanel.add(l);
		    // detailedInfo is read as fixed-width columns: eight CPU fields of 9 characters from
		    // index 19 to 91, then five sound fields of 12 characters from 91 to 151. Shorter output
		    // (none when xmame fails) is padded with spaces to 151 characters, so the missing fields
		    // stay empty. Example: Cpu 3 is characters 37 to 46.
		    detailedInfo = String.format("%-151s", detailedInfo);
		    JTextField tf = new JTextField(detailedInfo.substring(19,28).trim());
		    tf.setEditable(false);
		    cpuPanel.add(tf);

		    l = new JLabel(" Cpu 2: ");
		    cpuPanel.add(l);
		    tf = new JTextField(detailedInfo.substring(28,37).trim());
		    tf.setEditable(false);
		    cpuPanel.add(tf);

		    l = new JLabel(" Cpu 3: ");
		    cpuPanel.add(l);
		    tf = new JTextField(detailedInfo.substring(37,46).trim());
		    tf.setEditable(false);
		    cpuPanel.add(tf);

		    l = new JLabel(" Cpu 4: ");
		    cpuPanel.add(l);
		    tf = new JTextField(detailedInfo.substring(46,55).trim());
		    tf.setEditable(false);
		    cpuPanel.add(tf);

		    l = new JLabel(" Cpu 5: ");
		    cpuPanel.add(l);
		    tf = new JTextField(detailedInfo.substring(55,64).trim());
		    tf.setEditable(false);
		    cpuPanel.add(tf);

		    l = new JLabel(" Cpu 6: ");
		    cpuPanel.add(l);
		    tf = new JTextField(detailedInfo.substring(64,73).trim());
		    tf.setEditable(false);
		    cpuPanel.add(tf);

		    l = new JLabel(" Cpu 7: ");
		    cpuPanel.add(l);
		    tf = new JTextField(detailedInfo.substring(73,82).trim());
		    tf.setEditable(false);
		    cpuPanel.add(tf);

		    l = new JLabel(" Cpu 8: ");
		    cpuPanel.add(l);
		    tf = new JTextField(detailedInfo.substring(82,91).trim());
		    tf.setEditable(false);
		    cpuPanel.add(tf);

	    panel1.add(cpuPanel,BorderLayout.SOUTH);
	    panel0.add(panel1,BorderLayout.NORTH);

	    JPanel panel2 = new JPanel(new BorderLayout());
		    ds = new DialogSeparator("Sound");
		    panel2.add(ds,BorderLayout.NORTH);

		    // One row of ten cells holds the five sound label and field pairs.
		    JPanel soundPanel = new JPanel(new GridLayout(1,10));

		    l = new JLabel(" Sound 1: ");
		    soundPanel.add(l);
		    tf = new JTextField(detailedInfo.substring(91,103).trim());
		    tf.setEditable(false);
		    soundPanel.add(tf);

		    l = new JLabel(" Sound 2: ");
		    soundPanel.add(l);
		    tf = new JTextField(detailedInfo.substring(103,115).trim());
		    tf.setEditable(false);
		    soundPanel.add(tf);

		    l = new JLabel(" Sound 3: ");
		    soundPanel.add(l);
		    tf = new JTextField(detailedInfo.substring(115,127).trim());
		    tf.setEditable(false);
		    soundPanel.add(tf);

		    l = new JLabel(" Sound 4: ");
		    soundPanel.add(l);
		    tf = new JTextField(detailedInfo.substring(127,139).trim());
		    tf.setEditable(false);
		    soundPanel.add(tf);

		    l = new JLabel(" Sound 5: ");
		    soundPanel.add(l);
		    tf = new JTextField(detailedInfo.substring(139,151).trim());
		    tf.setEditable(false);
		    soundPanel.add(tf);

	    panel2.add(soundPanel,BorderLayout.SOUTH);
	    panel0.add(panel2,BorderLayout.CENTER);

	    JPanel panel3 = new JPanel(new BorderLayout());
		    ds = new DialogSeparator();
		    panel3.add(ds,BorderLayout.NORTH);

		            // The driver is read from romeo.games at build time; colors is the string
		            // returned by getRomColors.
		            String extraInfo = "Driver: " + romeo.games.driver + ", " +
					utils.getString("Popup.listcolors_messagebox_colors") + ": " + colors;

		    l = new JLabel(extraInfo);
		    panel3.add(l,BorderLayout.SOUTH);

	    panel0.add(panel3,BorderLayout.SOUTH);

        panel.add(panel0,BorderLayout.NORTH);
		
        // The frame title uses the gameName passed in, not a fresh read of the selection.
        JInternalFrame jif = new JInternalFrame("Info: " + gameName);

        jif.setClosable(true);
        jif.setMaximizable(false);
        jif.setIconifiable(true);
        // Fixed size: the 600 by 175 bounds passed in hold the grids and the driver line.
        jif.setResizable(false);
        jif.setFrameIcon(utils.createImageIcon16x16("Filter.png"));
  	    // Fixed position at the top of the desktop, to the right of the palette's default area.
  	    jif.setBounds(400,10,width,height);

        jif.setContentPane(panel);

        desktop.add(jif, layer);
        try { jif.setSelected(true); } catch (PropertyVetoException e2) {}
        jif.show();

	return jif;
    }

	//******************************************
	//** Open History.dat **
	//******************************************
    class openHistoryFile implements ActionListener
	{
        public void actionPerformed(ActionEvent e)
        {
            // A new filter is set on each open; setFileFilter replaces the previous one, so they
            // do not pile up.
            fileChooser.setFileFilter(new fileFilter());
            // Passing this panel as parent centres the dialog over it.
            int returnVal = fileChooser.showOpenDialog(Info.this);

            // Cancel or an error leaves both the field and Romeo.ini unchanged.
            if (returnVal==JFileChooser.APPROVE_OPTION)
            {
                historyField.setText(fileChooser.getSelectedFile().getPath());
                // Reread just before writing so the one changed key is saved over the current file
                // contents rather than an older copy.
                config = new Config(new File(System.getProperty("user.home") + File.separator +
                                        ".romeo4xmame" + File.separator + "Romeo.ini"));

                // write history.dat path
                config.add("xmame.history.dat_path", historyField.getText());
                // Once saved, the next ShowHistoryAction reread picks up the new path.
                config.save();  // save changes
            }
        }
    }

   	static class fileFilter extends FileFilter
	{
		public boolean accept(File f)
        {
			// Directories are accepted so the user can move through folders in the chooser.
			if(f.isDirectory())
				return true;
			// Lower-casing first makes the match ignore case, so "HISTORY.DAT" is accepted as well
			// as "history.dat".
			String path = f.getPath().toLowerCase();
			if (path.endsWith(".dat"))
				return true;
			return false;
        }

		public String getDescription()
        {
			return "History File (*.dat)";
        }
    }
}
