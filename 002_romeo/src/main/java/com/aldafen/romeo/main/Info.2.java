/*
 * Builds a Swing panel that holds a scrollable desktop of internal frames showing information
 * about the game selected in Romeo. The desktop carries a floating window watcher and a fixed
 * palette. The palette has four buttons, checkboxes choosing which image types to open, and a
 * field for the history file path. Each button action checks that a game is selected
 * (romeo.games.gameName is non-null), reads settings from Romeo.ini in the user's home, and calls
 * a create*Frame method. That method builds a JInternalFrame and adds it to the desktop at a
 * numbered layer. The shared state is config, which is reloaded from the ini by several actions,
 * the windowCount cascade counter and the last web pane in finalpane.
 */
package com.aldafen.romeo.main;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.main.dl.DialogSeparator;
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
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.net.URL;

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

/**
 * The window class which displays images, additional information and a palette window
 */
public class Info extends JPanel
{
    /**
     * Source of the selected game's state (games.gameName, cloneOf, driver, getXmamePath()), read
     * by every action and frame builder below.
     */
    Romeo romeo = null;
    Utils utils = new Utils();

    /**
     * Replaced with a freshly loaded Config by the palette builder, the image and history actions
     * and the path chooser, so each reads the ini as it is at that moment.
     */
    Config config = null;
    /**
     * Overwritten by each separator built in createInternalDetailedInfoFrame, so it only ever
     * refers to the last one made.
     */
    DialogSeparator ds = null;

    /**
     * Replaced with a new Xmame on each detailed-info click.
     */
    Xmame xmame = null;
    /**
     * Counts the image frames opened so far; only its value modulo 10 is used, to cascade their
     * positions.
     */
    int windowCount = 0;

    JDesktopPane desktop = null;
    WindowManager wm = null;
    JViewport viewport = null;
    public JInternalFrame palette = null;

    /**
     * Layer 4 is above layers 1 to 3, where the image, web, history and detail frames are added,
     * so those frames never cover the palette.
     */
    public Integer PALETTE_LAYER = new Integer(4);
    /**
     * wmX and wmY hold the previous viewport position (initially 0,0), so the viewport override
     * can move the window watcher by exactly the scroll delta.
     */
    public int PALETTE_X, PALETTE_Y, wmX, wmY;
    /**
     * Fixed palette size; the palette is not resizable, and its panels are placed at absolute
     * coordinates that fit inside these bounds.
     */
    public int PALETTE_WIDTH = 235;
    public int PALETTE_HEIGHT = 275;
    JButton b1=null, b2=null, b3=null, b4=null;

    /**
     * Checkbox order matches the index order of the image loop in ShowImagesAction: snapshot,
     * flyer, marquee, cabinet.
     */
    JCheckBox snapBox=null, flyerBox=null, marqueeBox=null, cabinetBox=null;

    /**
     * Public and read by ShowHistoryAction, which refuses to open the history when this field is
     * empty.
     */
    public JTextField historyField = null;

    /**
     * Set by every InfoScroller to the editor pane it created, so it holds the pane of the most
     * recently opened web frame.
     */
    JEditorPane finalpane = null;

    /**
     * One chooser is kept for the panel's lifetime, so each time it opens it starts in the folder
     * the user last browsed.
     */
    JFileChooser fileChooser = new JFileChooser();

    /**
     * Builds the desktop, puts it in a scroll pane whose viewport keeps the window watcher in
     * view, and then builds the palette.
     */
    public Info(Romeo romeo) {
        this.romeo = romeo;

        setLayout(new BorderLayout());

        //set up  the desktop
        desktop = new JDesktopPane();

        //put it in a scrollpane
        JScrollPane pane = new JScrollPane();

        //add the component for the window watcher
        wm = new WindowManager(desktop);


        // The window watcher sits on the standard palette layer, which is higher than layer 4, so
        // it stays above even the palette; its start bounds are 555,5, 200x150.
        desktop.add(wm.getWindowWatcher(), JLayeredPane.PALETTE_LAYER);
        wm.getWindowWatcher().setBounds(555, 5, 200, 150);

        // keep the window watcher at the same place in the visible area while scrolling
        viewport = new JViewport() {
            // After the base move, the watcher is shifted by the scroll change so it keeps its
            // place on screen; for example, scrolling from x=0 to x=100 moves the watcher from
            // x=555 to x=655.
            public void setViewPosition(Point p) {
                super.setViewPosition(p);
                wm.getWindowWatcher().setLocation(
                    wm.getWindowWatcher().getX() + (getViewPosition().x-wmX),
                    wm.getWindowWatcher().getY() + (getViewPosition().y-wmY));
                // Store the new position so the next scroll is measured from here rather than from
                // the origin.
                wmX = getViewPosition().x;
                wmY = getViewPosition().y;
            }
        };
        viewport.setView(desktop);
        pane.setViewport(viewport);

        // On resize the watcher is pinned to the top right of the visible area; for example, with
        // view x 0, width 800 and watcher width 200, it goes to x=585 (800-200-15), y=5.
        viewport.addComponentListener(new ComponentAdapter() {
            JViewport view = viewport;
            public void componentResized(ComponentEvent e) {
                wm.getWindowWatcher().setLocation(
                    view.getViewPosition().x + view.getWidth() -
                    wm.getWindowWatcher().getWidth() - 15,
                    view.getViewPosition().y + 5);
            }
        });

        // The desktop's preferred size of 1600x1200, set next, is larger than a usual view, which
        // is what makes the scroll bars, and the watcher tracking above, come into play.
        add(pane, BorderLayout.CENTER);

        //set the size
        desktop.setPreferredSize(new Dimension(1600, 1200));

         // Called last because the palette is added to desktop, which must already exist.
         createInternalFramePalette();
    }

    /**
     * Loads Romeo.ini for the palette position and history path, builds the palette with absolute
     * layout, adds it to the desktop at PALETTE_LAYER and returns it.
     */
    public JInternalFrame createInternalFramePalette() {
        config = new Config(
            new File(System.getProperty("user.home")
                + File.separator + ".romeo4xmame" + File.separator + "Romeo.ini"));

        palette = new JInternalFrame(
            utils.getString("InternalFrameDemo.palette_label"));
        // The client property asks look and feels that support it to draw this frame with palette
        // decorations.
        palette.putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);
        // A null layout means each child panel is placed only by its setBounds call below.
        palette.getContentPane().setLayout(null);

        PALETTE_X = config.getInt("Palette.LOCATION_X");
        PALETTE_Y = config.getInt("Palette.LOCATION_Y");

        // Only the location comes from the ini; the size is always the fixed PALETTE_WIDTH x
        // PALETTE_HEIGHT.
        palette.setBounds(PALETTE_X, PALETTE_Y, PALETTE_WIDTH, PALETTE_HEIGHT);
        palette.setResizable(false);
        palette.setIconifiable(true);
        palette.setFrameIcon(utils.createImageIcon16x16("Desktop.png"));
        desktop.add(palette, PALETTE_LAYER);

        //add buttons

        b1 = new JButton(utils.createImageIcon32x32("Image.png"));
        // Buttons are 45 px squares at x 10, 65, 120 and 175, leaving 10 px gaps, so the last ends
        // at 220 inside the 230 px button panel.
        b1.setBounds(10, 10, 45, 45);
        b1.setToolTipText(utils.getString("InternalFrameDemo.palette_images_tooltip"));
        // Each action gets this Info twice: once as parent, for config and checkboxes, and once as
        // info, for the frame builder.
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
        // The three panels are stacked down the palette: buttons at y 0–75, image checkboxes at
        // 75–165 and the history path at 175–235.
        buttonPanel.setBounds(0,0, 230, 75);
        buttonPanel.add(b1);
        buttonPanel.add(b2);
        buttonPanel.add(b3);
        buttonPanel.add(b4);

        palette.getContentPane().add(buttonPanel);

        //checkboxes
        snapBox = new JCheckBox();
        // The checkboxes are laid out two per row, at coordinates inside checkboxPanel, and all
        // start checked so every image type opens by default.
        snapBox.setBounds(10,20,90,24);
        snapBox.setText("Snapshot");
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
        checkboxPanel.setBorder(BorderFactory.createTitledBorder(
            utils.getString("InternalFrameDemo.palette_images_select")));

        checkboxPanel.setBounds(10,75,210,90);
        checkboxPanel.add(snapBox);
        checkboxPanel.add(flyerBox);
        checkboxPanel.add(marqueeBox);
        checkboxPanel.add(cabinetBox);
        palette.getContentPane().add(checkboxPanel);

        // history.dat Path text field
        historyField = new JTextField(config.get("xmame.history.dat_path"));
        // The field is 161 px wide, leaving 5 px before the 24 px chooser button at x=176.
        historyField.setBounds(10,20,161,24);

        JPanel historypathPanel = new JPanel();
        historypathPanel.setLayout(null);
        historypathPanel.setBorder(BorderFactory.createTitledBorder(
            utils.getString("InternalFrameDemo.palette_history.dat_path")));

        JButton historyfolderButton = new JButton();
        historyfolderButton.setBounds(176,20,24,24);
        historyfolderButton.setIcon(utils.createImageIcon16x16("Fileopen.png"));
        historyfolderButton.addActionListener(new openHistoryFile());

        historypathPanel.setBounds(10,175,210,60);
        historypathPanel.add(historyField);
        historypathPanel.add(historyfolderButton);
        palette.getContentPane().add(historypathPanel);

        // show() makes the frame visible on the desktop; the constructor does not use the returned
        // frame.
        palette.show();
        return palette;
    }

//  show images <snaps or flyers or marquees or cabinets>
    static class ShowImagesAction extends AbstractAction {
        /**
         * Both fields refer to the same Info in this file's calls; parent supplies config,
         * checkboxes and utils, and info creates the frames.
         */
        Info info;
        private final Info parent;
        public ShowImagesAction(Info parent, Info info) {
        super();
        this.parent=parent;
        this.info=info;
        }
        /**
         * Opens one image frame for each selected image type whose file exists, for the current
         * game or else for the game it is a clone of.
         */
        public void actionPerformed(ActionEvent evt) {
            // With no game selected, an error dialog is shown and nothing else happens.
            if (parent.romeo.games.gameName != null){

                //read the paths from the ini file
                        parent.config = new Config(
                            new File(System.getProperty("user.home")
                                + File.separator + ".romeo4xmame"
                                + File.separator + "Romeo.ini"));

                // Each dir entry is used as a direct prefix of the file name, so it must end with
                // a path separator to name a file inside that folder.
                String[] dir = {parent.config.get("xmame.snap_dir"),
                                    parent.config.get("xmame.flyers_dir"),
                                    parent.config.get("xmame.marquees_dir"),
                                        parent.config.get("xmame.cabinets_dir")};
                String[] srv = {parent.config.get("xmame.snaps_server"),
                                    parent.config.get("xmame.flyers_server"),
                                        parent.config.get("xmame.marquees_server"),
                                            parent.config.get("xmame.cabinets_server")};

                // If any one of the eight directory or server values is empty, no image is shown,
                // not even the configured ones.
                if (dir[0].equals("")||dir[1].equals("")||dir[2].equals("")||
                    dir[3].equals("")||srv[0].equals("")||srv[1].equals("")||
                        srv[2].equals("")||srv[3].equals(""))
                {
                    JOptionPane.showMessageDialog(null,
                        parent.utils.getString("Messagebox.software_not_configured"),
                            parent.utils.getString("Messagebox.error_title"),
                                JOptionPane.ERROR_MESSAGE);

                } else {

                    String[] images = {"Snapshot: ", "Flyer: ",
                                            "Marquee: ","Cabinet: "};

                    String cloneOf = parent.romeo.games.cloneOf;
                    String gameName = parent.romeo.games.gameName;
                    boolean[] boxesSelected = {parent.snapBox.isSelected(), parent.flyerBox.isSelected(),
                                        parent.marqueeBox.isSelected(),
                                            parent.cabinetBox.isSelected()};


                    // A '$' in a server value marks where the file extension starts; its position
                    // decides the extension for that image type.
                    int[] dollarAt = {srv[0].indexOf('$'), srv[1].indexOf('$'),
                                      srv[2].indexOf('$'), srv[3].indexOf('$')};

                    // Index c selects the same image type in dir, srv, dollarAt, images and
                    // boxesSelected.
                    for (int c = 0; c < dir.length; c++) {

                        String extension = ".png";
                        // Only a '$' after the first character counts; with none (-1) or one at
                        // index 0 the extension stays ".png". For example, "abc$.jpg" has '$' at 3
                        // and gives ".jpg".
                        if (dollarAt[c] > 0)
                        {
                            extension = srv[c].substring(dollarAt[c] + 1); // zB ".jpg"
                        }

                        String name = dir[c] + gameName + extension;

                        File imageFile = new File(name);
                        String title = gameName;

                        // fall back to the image of the parent game
                        if (!imageFile.exists() && !cloneOf.equals("")) {
                            name = dir[c] + cloneOf + extension;
                            imageFile = new File(name);
                            title = cloneOf;
                        }

                       // A frame opens only when the file, the game's or its parent's, exists and
                       // that type's checkbox is checked.
                       if (!dir[c].equals("") && imageFile.exists() && boxesSelected[c]) {

                                ImageIcon icon = new ImageIcon(name);
                                // Image frames go on layer 1, the lowest used for content frames,
                                // sized to the image's pixel width and height.
                                info.createInternalImageFrame(icon,
                                    new Integer(1), icon.getIconWidth(),
                                        icon.getIconHeight(), images[c], title);
                            }
                        }
                } // else if end

            } else {
                JOptionPane.showMessageDialog(null,
                    parent.utils.getString("Messagebox.error_nogameselected"),
                        parent.utils.getString("Messagebox.error_title"),
                            JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Builds a closable, resizable image frame titled with the image type and game, cascades its
     * position and adds it to the desktop at the given layer.
     */
    public JInternalFrame createInternalImageFrame(Icon pic,
        Integer layer,int picwidth,int picheight, String imagetext,
            String gamename)
    {
        JInternalFrame frame = new JInternalFrame(imagetext + " " + gamename);
        frame.setClosable(true);
        frame.setMaximizable(true);
        frame.setIconifiable(true);
        frame.setResizable(true);

        frame.setFrameIcon(utils.createImageIcon16x16("Image.png"));

        // The cascade wraps every ten frames: the tenth frame (count 9) is at 180,180 and the
        // eleventh (count 10) is back at 0,0.
        frame.setBounds(20 * (windowCount % 10), 20 * (windowCount % 10),
            picwidth, picheight);

        frame.setContentPane(new ImageScroller(this,this,pic, 0));

        // Incremented only after the position is computed, so the first frame is placed at 0,0.
        windowCount++;
        desktop.add(frame, layer);
        // If a listener vetoes selection, the exception is ignored and the frame is still shown,
        // just not selected.
        try {
            frame.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
        }

        frame.show() ;
        return frame;
    }

    /**
     * Wraps an icon in a white panel with a centred label inside a scroll pane; the frame's bounds
     * include its title bar and borders, so the image can exceed the content area and be scrolled.
     */
    static class ImageScroller
        extends JScrollPane {
        public ImageScroller(Info info,Info info1, Icon pic,
            int closeOperation) {

            super();

            JPanel panel = new JPanel();
            panel.setBackground(Color.white);
            panel.setLayout(new BorderLayout());

            panel.add(new JLabel(pic), BorderLayout.CENTER);

            getViewport().add(panel);
        }

        /**
         * The small minimum lets the frame be shrunk far below the image size.
         */
        public Dimension getMinimumSize() {
            return new Dimension(25, 25);
        }
    }

//show web info (mame.dk)
    static class ShowWebInfoAction
        extends AbstractAction {
        Info info;
        private final Info parent;
        public ShowWebInfoAction(Info parent, Info info) {
        super();
        this.parent = parent;
        this.info = info;
        }

        /**
         * With a game selected, opens a 400x300 web frame on layer 2; otherwise shows the no-game
         * error.
         */
        public void actionPerformed(ActionEvent evt) {

            if (parent.romeo.games.gameName != null){

            info.createInternalWebFrame(new Integer(2),400,300);

            }
            else {
                JOptionPane.showMessageDialog(null,
                    parent.utils.getString("Messagebox.error_nogameselected"),
                        parent.utils.getString("Messagebox.error_title"),
                            JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Builds a web frame for the current gameName at a fixed spot (590,270) and adds it to the
     * desktop at the given layer.
     */
    public JInternalFrame createInternalWebFrame(Integer layer,int width,int height) {

        JInternalFrame frame = new JInternalFrame("Mame Explorer - [mamedk] "+romeo.games.gameName);
        frame.setClosable(true);
        frame.setMaximizable(true);
        frame.setIconifiable(true);
        frame.setResizable(true);

        frame.setFrameIcon(utils.createImageIcon16x16("Mamedk.png"));

        frame.setBounds(590,270,width,height);

        frame.setContentPane(new InfoScroller(this, this, 6));

        //bring to front
        desktop.add(frame, layer);
        try {
            frame.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
        }

        frame.show();
        return frame;
    }

    /**
     * Loads the game-info web page for the current game into a read-only editor pane; activated
     * links load into that same pane.
     */
    static class InfoScroller
        extends JScrollPane {
        final Info info;

        public InfoScroller(Info info, Info info1, int closeOperation) {

            super();
            this.info=info;

            // The page address is this prefix followed directly by the game name.
            String prefix = "http://www.mame.dk/gameinfo/";
            String gameName = info.romeo.games.gameName;

            JPanel panel = new JPanel();
            panel.setBackground(Color.white);
            panel.setLayout(new BorderLayout());

            try {
                new URL("http://www.mame.dk/");

                // This constructor loads the page at once; if it fails, an IOException goes to the
                // catch below and the scroller is left without content.
                JEditorPane editorPane = new JEditorPane(prefix+gameName);
                editorPane.setEditable(false);

                // Listen for hyperlink events
                info.finalpane = new JEditorPane();
                // The pane created last is stored here; links load in the pane they are clicked in.
                info.finalpane = editorPane;
                // Only ACTIVATED events (clicks) load a page; entering and exiting links are
                // ignored. A failed load shows a warning over the Info panel.
                editorPane.addHyperlinkListener(new HyperlinkListener() {
                    public void hyperlinkUpdate(HyperlinkEvent e) {
                        try {
                            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                                ((JEditorPane) e.getSource()).setPage(e.getURL());
                            }
                        } catch (Exception e2) {
                            JOptionPane.showMessageDialog(InfoScroller.this.info, "Error: " + e2.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
                        }
                    }
                });

                panel.add(new JScrollPane(editorPane),BorderLayout.CENTER);

                getViewport().add(panel);
            } catch (IOException e) {
                // Any load failure, including a malformed address, ends here as a warning dialog.
                JOptionPane.showMessageDialog(info, "Error: " + e.toString(), "Warning", JOptionPane.WARNING_MESSAGE);
                }
        }

        public Dimension getMinimumSize() {
            return new Dimension(25, 25);
        }
    }

//show history.dat
    static class ShowHistoryAction
        extends AbstractAction {
        Info info;
        private final Info parent;
        public ShowHistoryAction(Info parent, Info info) {
            super();
            this.parent=parent;
            this.info=info;
        }

        /**
         * Needs a selected game and a non-empty history path both in the ini and in the palette
         * field; the path actually opened is the one from the ini.
         */
        public void actionPerformed(ActionEvent evt) {

            if (parent.romeo.games.gameName != null){

                String name = parent.romeo.games.gameName;

                      //read the path from the ini file
                        parent.config = new Config(
                            new File(System.getProperty("user.home")
                                + File.separator + ".romeo4xmame"
                                    + File.separator + "Romeo.ini"));

                String history_file = parent.config.get("xmame.history.dat_path");
                if(history_file.equals("") || parent.historyField.getText().equals("")){
                    JOptionPane.showMessageDialog(null,
                        parent.utils.getString("Messagebox.software_not_configured"),
                            parent.utils.getString("Messagebox.error_title"),
                                JOptionPane.ERROR_MESSAGE);

                } else {

                // History frames use layer 3, above the image and web frames.
                info.createInternalHistoryFrame(new Integer(3),400,300,name,history_file);

                } // else if end
            } else {
                JOptionPane.showMessageDialog(null,
                    parent.utils.getString("Messagebox.error_nogameselected"),
                        parent.utils.getString("Messagebox.error_title"),
                            JOptionPane.ERROR_MESSAGE);
                  }
           }
    }

    /**
     * Builds a history text frame at a fixed spot (20,270) for the named game and the given
     * history file.
     */
    public JInternalFrame createInternalHistoryFrame(
        Integer layer,int width,int height,String name,String history_file)
    {
        JInternalFrame frame = new JInternalFrame("History: " +  name);
        frame.setClosable(true);
        frame.setMaximizable(true);
        frame.setIconifiable(true);
        frame.setResizable(true);

        frame.setFrameIcon(utils.createImageIcon16x16("Info.png"));

        frame.setBounds(20,270,width,height);

        frame.setContentPane(new HistoryScroller(this, this, 0,name,history_file));
        desktop.add(frame, layer);
        try {
            frame.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
        }
        frame.show();
        return frame;
    }

    /**
     * Shows the history file's text entries for one game in a read-only text area, filled by
     * scanning the file line by line.
     */
    static class HistoryScroller
        extends JScrollPane {
        /**
         * line is a field so the anonymous runnables below can assign it while reading.
         */
        String gamename,cloneOf, finderPath;
        JTextArea history = null;
        String line;
        final Info info;

        public HistoryScroller(final Info info, Info info1, int closeOperation,
            String name, String historydatPath) {

            super();
            this.info=info;

            JPanel panel = new JPanel();
            panel.setBackground(Color.white);
            panel.setLayout(new BorderLayout());

            history = new JTextArea();
            history.setMargin(new Insets(5,5,5,5));
            history.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
            history.setEditable(false);

            // The new thread at once hands the work to invokeLater, so the file is read and the
            // text area filled on the event dispatch thread, after the constructor has returned.
            new Thread() {
              public void run() {
                SwingUtilities.invokeLater( new Runnable() {
                  public void run() {
                    try {
                    cloneOf = info.romeo.games.cloneOf;
                    LineNumberReader reader = new LineNumberReader(
                        new FileReader(new File(historydatPath)));
                    // The comma ends the first name, so a longer name starting with these
                    // characters is not taken.
                    String infoLine = "$info=" + name + ",";
                    int nextComma = 0;

                        // For a game that is not a clone, an entry matches when its first listed
                        // name is the game name. The whole file is scanned, so every matching
                        // entry is appended.
                        if (cloneOf.equals("")){
                        while ((line = reader.readLine()) != null) {
                            if (line.startsWith(infoLine)) {
                            reader.mark(reader.getLineNumber() + 2);
                            // Copies the entry's lines up to "$end" or end of file. Lines starting
                            // with '$', including "$end", become blank lines, so section markers
                            // turn into spacing.
                            do {
                                    if ((line = reader.readLine()) == null) break;
                                    if(line.startsWith("$")) {history.append("\n");}
                                    else history.append(line+"\n");
                            } while (!line.equals("$end"));
                            }
                            }
                            }
                         else {
                             // For a clone, the entry is found through the parent: any line
                             // starting with "$info=" and the parent name, followed by anything,
                             // is taken, and its later names are compared with the clone's name.
                             while ((line = reader.readLine()) != null) {
                            if (line.startsWith("$info=" + cloneOf)) {
                            // walk through the comma separated game names of the entry
                            int last = line.lastIndexOf(',');
                            int first = line.indexOf(',');
                            String rest = line.substring(first+1);
                            // Worked example for the line "$info=p,a,b,": first=7, last=11,
                            // rest="a,b,". The first pass compares "a" and moves first to 9. The
                            // second compares "b" and moves first to 11, which ends the loop. Only
                            // names followed by a comma are compared, and the name right after
                            // "$info=" never is.
                            for(;first<last;first+=nextComma+1){
                            // rest always starts at the next uncompared name, so this comma ends
                            // that name; the loop bound last, the final comma, means rest still
                            // has a comma here.
                            nextComma = rest.indexOf(',');
                            String cloneName=rest.substring(0,nextComma);
                                        if(cloneName.equals(name)) {
                                        // A name match copies the same way as the non-clone
                                        // branch, and the scan goes on through the remaining names
                                        // and lines.
                                        reader.mark(reader.getLineNumber() + 2);
                                    do {
                                    if ((line = reader.readLine()) == null) break;
                                    if(line.startsWith("$")) {history.append("\n");}
                                    else history.append(line+"\n");
                                    } while (!line.equals("$end"));


                                    }
                                    // Dropping the compared name and its comma keeps rest in step
                                    // with first, which the loop step advances by the same
                                    // nextComma+1 characters.
                                    rest = rest.substring(nextComma+1);
                                    }
                            }
                        }}
                 reader.close();

                        // Runs only after a scan without an IOException; then an empty area means
                        // no entry matched.
                        if(history.getText().equals("")) history.append("\nNo information found!");

                    } catch (IOException e) {
                      // On a read error the message goes only to standard error, and the text area
                      // keeps whatever was appended before the failure.
                      System.err.println (e.getMessage());
                    }
                  }
                });
              }
            }.start();

            panel.add(new JScrollPane(history),BorderLayout.CENTER);

            getViewport().add(panel);
        }

        /**
         * The small minimum lets the frame be shrunk well below the text's size.
         */
        public Dimension getMinimumSize() {
            return new Dimension(25, 25);
        }
    }

//show detailed info: cpu, sound and colors
     static class ShowDetailedInfoAction
        extends AbstractAction {
        Info info;
        private final Info parent;
        public ShowDetailedInfoAction(Info parent, Info info) {
            super();
            this.parent=parent;
            this.info=info;
        }

        /**
         * With a game selected, asks a new Xmame for the detailed info text and the colour list,
         * using the current xmame path, then opens a 600x150 detail frame on layer 3.
         */
        public void actionPerformed(ActionEvent evt) {

            String name = parent.romeo.games.gameName;
            if (name != null){
                String xmamePath = parent.romeo.games.getXmamePath();

                parent.xmame = new Xmame(parent.romeo);

                String outputText = parent.xmame.getDetailedInfo(xmamePath,name);

                String listofcolors = parent.xmame.getRomColors(xmamePath,name);

                parent.xmame.getListOfClonesOfAGame(xmamePath,name);

                info.createInternalDetailedInfoFrame(new Integer(3),600,150,name,outputText, listofcolors);

            } else {
                JOptionPane.showMessageDialog(null,
                    parent.utils.getString("Messagebox.error_nogameselected"),
                        parent.utils.getString("Messagebox.error_title"),
                            JOptionPane.ERROR_MESSAGE);
                  }
           }
    }

    /**
     * Builds a fixed-size info frame with Cpu, Sound and driver/colour sections, cut from
     * outputText by fixed column positions.
     */
    public JInternalFrame createInternalDetailedInfoFrame(
        Integer layer,int width,int height,String name,
            String outputText,String listofcolors)
    {
        JPanel content = new JPanel( new BorderLayout() );
        content.setBorder(new EmptyBorder( 5, 5, 5, 5 ) );

        JPanel n = new JPanel( new BorderLayout() );

            JPanel northpanel = new JPanel( new BorderLayout() );
            ds = new DialogSeparator("Cpu");
            northpanel.add(ds, BorderLayout.NORTH);
            // Two rows of eight cells hold eight label and field pairs, four Cpu pairs per row.
            JPanel gridpanel = new JPanel(new GridLayout(2, 8));
                gridpanel.add(new JLabel(" Cpu 1: "));
                // outputText is read as fixed columns: eight CPU fields of 9 characters from index
                // 19 to 91, then five sound fields of 12 characters from 91 to 151. For example,
                // Cpu 1 is characters 19–27 and Cpu 8 is 82–90. Shorter output (none when xmame
                // fails) is padded with spaces to 151 characters, so the missing fields stay empty.
                outputText = String.format("%-151s", outputText);
                JTextField field1 = new JTextField(outputText.substring(19,28).trim());
                field1.setEditable(false);
                gridpanel.add(field1);
                gridpanel.add(new JLabel(" Cpu 2: "));
                JTextField field2 = new JTextField(outputText.substring(28,37).trim());
                field2.setEditable(false);
                gridpanel.add(field2);
                gridpanel.add(new JLabel(" Cpu 3: "));
                JTextField field3 = new JTextField(outputText.substring(37,46).trim());
                field3.setEditable(false);
                gridpanel.add(field3);
                gridpanel.add(new JLabel(" Cpu 4: "));
                JTextField field4 = new JTextField(outputText.substring(46,55).trim());
                field4.setEditable(false);
                gridpanel.add(field4);
                gridpanel.add(new JLabel(" Cpu 5: "));
                JTextField field5 = new JTextField(outputText.substring(55,64).trim());
                field5.setEditable(false);
                gridpanel.add(field5);
                gridpanel.add(new JLabel(" Cpu 6: "));
                JTextField field6 = new JTextField(outputText.substring(64,73).trim());
                field6.setEditable(false);
                gridpanel.add(field6);
                gridpanel.add(new JLabel(" Cpu 7: "));
                JTextField field7 = new JTextField(outputText.substring(73,82).trim());
                field7.setEditable(false);
                gridpanel.add(field7);
                gridpanel.add(new JLabel(" Cpu 8: "));
                JTextField field8 = new JTextField(outputText.substring(82,91).trim());
                field8.setEditable(false);

                gridpanel.add(field8);
            northpanel.add(gridpanel, BorderLayout.SOUTH);
        n.add(northpanel, BorderLayout.NORTH);

            JPanel southpanel = new JPanel( new BorderLayout() );
            ds = new DialogSeparator("Sound");
            southpanel.add(ds, BorderLayout.NORTH);
            // One row of ten cells holds the five Sound label and field pairs.
            JPanel gridpanel2 = new JPanel(new GridLayout(1, 10));
                gridpanel2.add(new JLabel(" Sound 1: "));
                // Sound fields are 12 characters wide; for example, Sound 1 is characters 91–102
                // and Sound 5 is 139–150.
                JTextField field9 = new JTextField(outputText.substring(91,103).trim());
                field9.setEditable(false);
                gridpanel2.add(field9);
                gridpanel2.add(new JLabel(" Sound 2: "));
                JTextField field10 = new JTextField(outputText.substring(103,115).trim());
                field10.setEditable(false);
                gridpanel2.add(field10);
                gridpanel2.add(new JLabel(" Sound 3: "));
                JTextField field11 = new JTextField(outputText.substring(115,127).trim());
                field11.setEditable(false);
                gridpanel2.add(field11);
                gridpanel2.add(new JLabel(" Sound 4: "));
                JTextField field12 = new JTextField(outputText.substring(127,139).trim());
                field12.setEditable(false);
                gridpanel2.add(field12);
                gridpanel2.add(new JLabel(" Sound 5: "));
                JTextField field13 = new JTextField(outputText.substring(139,151).trim());
                field13.setEditable(false);
                gridpanel2.add(field13);
            southpanel.add(gridpanel2, BorderLayout.SOUTH);
        n.add(southpanel, BorderLayout.CENTER);

            JPanel southpanel2 = new JPanel( new BorderLayout() );
            ds = new DialogSeparator();
            southpanel2.add(ds, BorderLayout.NORTH);

            // The bottom line combines the selected game's driver with the colour list from Xmame,
            // under a localized label.
            String line = "Driver: " + romeo.games.driver + ", " +
                utils.getString("Popup.listcolors_messagebox_colors")
                    + ": " + listofcolors;

            southpanel2.add(new JLabel(line),BorderLayout.SOUTH);

        n.add(southpanel2, BorderLayout.SOUTH);

       content.add(n, BorderLayout.NORTH);

        JInternalFrame frame = new JInternalFrame("Info: " +  name);
        frame.setClosable(true);
        // Neither maximizable nor resizable, so the frame keeps the width and height from the
        // caller.
        frame.setMaximizable(false);
        frame.setIconifiable(true);
        frame.setResizable(false);

        frame.setFrameIcon(utils.createImageIcon16x16("Filter.png"));

        frame.setBounds(400, 10,width,height);

        frame.setContentPane(content);

        desktop.add(frame, layer);
        // A vetoed selection is ignored; the frame is still shown.
        try {
            frame.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
        }

        frame.show() ;
        return frame;
    }

    // change the path for the history.dat file
    class openHistoryFile implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            // Setting the filter on each click keeps the chooser limited to folders and .dat
            // files.
            fileChooser.setFileFilter(new fileFilter());

            // The dialog is centred on this panel; on cancel, neither the field nor the ini
            // changes.
            if (fileChooser.showOpenDialog(Info.this) ==
                JFileChooser.APPROVE_OPTION) {

                    historyField.setText(fileChooser.getSelectedFile().getPath());
                    // save to ini
                    config = new Config(
                        new File(System.getProperty("user.home")
                            + File.separator + ".romeo4xmame"
                             + File.separator + "Romeo.ini"));
                    config.add("xmame.history.dat_path",historyField.getText());

                    config.save();
            }

        }

    }

    /**
     * Limits the history chooser to .dat files, ignoring case, plus directories so the user can
     * still move between folders.
     */
    static class fileFilter extends javax.swing.filechooser.FileFilter {
        // Accept directories and *.dat files
        public boolean accept(File f) {

            if (f.isDirectory()) return true;

            if (f.getPath().toLowerCase().endsWith(".dat"))
                    return true;

            return false;
        }

        // Description for the type of file
        public String getDescription() {
            return "History File (*.dat)";
        }

    }

}
