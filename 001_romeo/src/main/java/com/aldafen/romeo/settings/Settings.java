/*
 * Builds the settings window: a list of five page titles on the left picks which of five option
 * pages fills the centre, and Save or Cancel at the bottom closes it. Each page is built once, up
 * front, by a nested panel class that creates its controls, stores them in fields of the enclosing
 * Settings and presets them from Romeo.ini under the user's home. Some controls change the main
 * window's table at once; the rest take effect when SaveAction copies every field into a fresh
 * Config, saves it and refreshes the main window. While open, the frame also acts as a key
 * dispatcher for the executable and ROM directory fields.
 */
package com.aldafen.romeo.settings;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.graphics.ColorSwatch;
import com.aldafen.romeo.graphics.DialogSeparator;
import com.aldafen.romeo.internet.Hyperlink;
import com.aldafen.romeo.main.Romeo;
import com.aldafen.romeo.main.list.JListCellRenderer;
import com.aldafen.romeo.main.list.ListItem;
import com.aldafen.romeo.main.table.TableRenderer;
import com.aldafen.romeo.xmame.Xmame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultFocusManager;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.filechooser.FileFilter;

/**
 * Being a KeyEventDispatcher lets the frame see key releases in its path fields before they reach
 * the text components. The constructor registers it and windowClosed removes it, so it is active
 * exactly while the window exists.
 */
public class Settings extends JFrame implements KeyEventDispatcher {

	/**
	 * The main window this dialog edits. Its settings_shown flag is cleared when the window hides
	 * or closes, and several listeners below change its games table, colour button, info panel and
	 * executable combo box directly.
	 */
	Romeo romeo = null;
	Utils utils = new Utils();

	/**
	 * The same path is built again inside SaveAction, so both this object and the saving code
	 * address one Romeo.ini file in the .romeo4xmame folder of the user's home directory.
	 */
	private String config_name = (System.getProperty("user.home")+File.separator+".romeo4xmame"+File.separator+"Romeo.ini");
	private File config_file = new File(config_name);
	/**
	 * Read by every page constructor to preset its controls. APanel's item listener writes
	 * data_storing_type into this object; the file itself is written from the separate Config that
	 * SaveAction builds.
	 */
	Config config = new Config(config_file);

	Xmame xmame = null;
	Hyperlink hyperlink = null;
	TableRenderer renderer = null;
	/**
	 * Holds whichever swatch was built last. LnFSettings builds the internal colour swatch and
	 * then the external one, so after construction this field refers to the external swatch, which
	 * the main window's button shares.
	 */
	ColorSwatch cs = null;
        /**
         * Each page constructor assigns its own header separator here in turn, so once the
         * constructor has built all five pages the field refers to the one on the Internet page.
         */
        DialogSeparator ds = null;

	/**
	 * Shared by the xmame executable picker, the directory pickers and the browser picker. Each of
	 * them sets the selection mode it needs before opening it, because the last user's mode would
	 * otherwise carry over.
	 */
	JFileChooser filechooser = new JFileChooser();
	/**
	 * Used for the .dat and catver.ini pickers. Each picker installs its own file filter right
	 * before showing the dialog, so the filter in effect always matches the button pressed.
	 */
	JFileChooser filechooser2 = new JFileChooser();

	/** GENERAL OPTIONS **/
	String info1 = utils.getString("Settings.panel1_label");
	JCheckBox showSplashScreen = null;
	JCheckBox loadListOfGames = null;
	JCheckBox newRelease = null;
	JCheckBox iconifyWindows = null;
	JComboBox languageComboBox = null;
	JLabel lCreditLabel = null;
	GeneralSettings gSettings = null;

	/** LOOK'N FEEL (APPEARANCE & TABLE OF GAMES) **/
	String info2 = utils.getString("Settings.panel2_label");

			/** APPEARANCE **/
	JCheckBox skinCheckBox = null;
	/**
	 * The appearance controls below are created by SkinPanel and LnFSettings. SaveAction reads
	 * skinCheckBox, useSkin and skinBox together to decide which skin keys to write.
	 */
	JLabel skinLabel = null;
	JLabel skinBoxLabel = null;
	JComboBox skinBox = null;
	JButton reloadSkins = null;
	JCheckBox useSkin = null;
	JLabel skinlf = null;
	JLabel javatoo = null;
	JLabel iconsLabel = null;
	ButtonGroup iconsGroup = null;
	JRadioButton iconSetButton1 = null;
	JRadioButton iconSetButton2 = null;
	JRadioButton iconSetButton3 = null;

			/** LIST OF GAMES **/
	public JLabel interCellSpacingLabel = null;
        /**
         * The sliders and check boxes of the list of games start from the main window's own
         * controls and push changes to its table as they move, so both windows show the same
         * values.
         */
        public JSlider interCellSpacingSlider = null;
	public JLabel rowHeightLabel = null;
	public JSlider rowHeightSlider = null;
     	public JComboBox fontBox = null;
        public JComboBox fontSizeBox = null;
        public JComboBox fontStyleBox = null;
	/**
	 * Font family names in the order GraphicsEnvironment returns them. Table.font_index stores a
	 * position in this vector, so the stored index only names the same family while the installed
	 * fonts stay the same.
	 */
	Vector fonts = null;
        public JCheckBox showHorizontalLinesCheckBox = null;
        public JCheckBox showVerticalLinesCheckBox = null;
        public JButton extTablesColor = null;
        public JButton intTablesColor = null;
	public JCheckBox showControls = null;
	LnFSettings lnfSettings = null;

	/** XMAME **/
	String info3 = utils.getString("Settings.panel3_label");

			/** EXECUTABLE **/
	JTextField xmameField = null;
	/**
	 * Shows the ListItem model below. The default executable is the entry whose text carries the "
	 * (DEFAULT)" suffix; SaveAction strips that suffix and records its position.
	 */
	JList xmameExecList = null;
	JButton addXmameToList = null;
	JButton removeXmameFromList = null;
	JButton setXmameAsDefault = null;
	/**
	 * One ListItem per configured xmame executable, in the order of the semicolon-separated
	 * xmame.executable_file value.
	 */
	DefaultListModel model = null;

			/** DIRECTORIES **/

				/** ROMS **/
	JTextField romField = null;
	JButton romButton = null;
	/**
	 * Shows model2; clicking a row enables the remove button next to it.
	 */
	JList romDirList = null;
	JButton addRomDirToList = null;
	JButton removeRomDirFromList = null;
	/**
	 * One ListItem per ROM directory. SaveAction joins their texts with ';' into xmame.rom_dir and
	 * stores their count.
	 */
	DefaultListModel model2 = null;
	JTextField snapField = null;
	JButton snapButton = null;
	JTextField flyerField = null;
	JButton flyerButton = null;
	JTextField marqueeField = null;
	JButton marqueeButton = null;
	JTextField cabinetField = null;
	JButton cabinetButton = null;
	JTextField sampleField = null;
	JButton sampleButton = null;
	JTextField artworkField = null;
	JButton artworkButton = null;
	JTextField iniField = null;
	JButton iniButton = null;
				/** CFG **/
	JTextField cfgField = null;
	JButton cfgButton = null;
	JTextField nvramField = null;
	JButton nvramButton = null;
	JTextField memcardField = null;
	JButton memcardButton = null;
	JTextField inputField = null;
	JButton inputButton = null;
	JTextField stateField = null;
	JButton stateButton = null;
	JTextField diffField = null;
	JButton diffButton = null;
	JTextField ctrlrField = null;
	JButton ctrlrButton = null;

			/** FILES **/
	JTextField cheatField = null;
	JButton cheatButton = null;
	JTextField hiscoreField = null;
	JButton hiscoreButton = null;
	JTextField historyField = null;
	JButton historyButton = null;
	JTextField mameinfoField = null;
	JButton mameinfoButton = null;
	JTextField catverField = null;
	JButton catverButton = null;
	XmameSettings xSettings = null;

	/** DATA STORING **/
	String info4 = utils.getString("Settings.panel4_label");
	DataStoringSettings dSettings = null;
		/** MySQL **/
	JTextField mysqlUser = null;
	JPasswordField mysqlPasswd = null;
	JTextField mysqlHostname = null;
	/**
	 * Two tabs on the data storing page: the choice of storage type and the MySQL connection
	 * fields.
	 */
	JTabbedPane tPane = null;
	/**
	 * The three storage radio panels. aP0, aP1 and aP2 stand for stored data_storing_type values
	 * 0, 1 and 2, in that order.
	 */
	APanel aP0 = null;
	APanel aP1 = null;
	APanel aP2 = null;

	/** INTERNET **/
	String info5 = utils.getString("Settings.panel5_label");
		/** YOU **/
	JTextField nameField = null;
	JTextField mailField = null;
	JTextField smtpField = null;
	JTextField browserField = null;
		/** ME **/
	JTextField downRomsField = null;
	JComboBox imageType = null;
	/**
	 * An EditableComboBox with exactly four entries lined up by position with imageType: snaps,
	 * flyers, marquees, cabinets. SaveAction reads entries 0 to 3 by index.
	 */
	JComboBox server = null;
	JTextField downSampleField = null;
	JTextField downArtworkField = null;
	InternetSettings iSettings = null;

	/**
	 * Holds the five info strings read from the language file. The same strings title the pages,
	 * and the click handler maps a clicked entry to a page by comparing text, so the first
	 * matching string wins if two translations were equal.
	 */
	DefaultListModel listModel = null;
	JList optionList = null;

	/**
	 * Installed as the application-wide focus manager by the constructor. Both key-related helpers
	 * ask it for the focus owner.
	 */
	DefaultFocusManager dfocus = null;

	/**
	 * Builds all five pages, lays out the list, page area and buttons, centres the frame, hooks
	 * the closing listeners, installs the key dispatcher and only then shows the frame.
	 */
	public Settings(Romeo romeo) {
		this.romeo = romeo;
		getContentPane().setLayout(new BorderLayout());
		// The icon is looked up on the class path, so it loads from inside the application's jar
		// as well as from a class folder.
		Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/images/icons/16x16/Settings.png"));
		setIconImage(icon);
		setTitle(utils.getString("Settings.Title"));
		// A fixed 660 by 485 frame that cannot be resized; the centring below relies on these
		// bounds.
		setSize(660,485);
		setResizable(false);

		/** LOAD ALL SETTINGS **/
		gSettings = new GeneralSettings(this);
		// All five pages are built now, not on first display, because SaveAction reads controls
		// from every page and would find their fields still null if a page had never been opened.
		lnfSettings = new LnFSettings(this);
		xSettings = new XmameSettings(this);
		dSettings = new DataStoringSettings(this);
		iSettings = new InternetSettings(this);

		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.setBorder(new EmptyBorder(10,10,10,10));
		listPanel.add(createOptionList(), BorderLayout.CENTER);
		getContentPane().add(listPanel, BorderLayout.WEST);
		// The general page is placed first, matching the list entry createOptionList preselects.
		getContentPane().add(gSettings, BorderLayout.CENTER);

		ImageIcon iconSave = new ImageIcon(getClass().getResource("/images/icons/24x24/Save.png"));
		JButton saveButton = new JButton(utils.getString("Settings.Save"));
		saveButton.setIcon(iconSave);
		saveButton.addActionListener(new SaveAction());

		ImageIcon iconCancel = new ImageIcon(getClass().getResource("/images/icons/24x24/Cancel.png"));
		JButton cancelButton = new JButton(utils.getString("Settings.Cancel"));
		cancelButton.setIcon(iconCancel);
		cancelButton.addActionListener(new CancelAction());

		// The panel's default FlowLayout lines up two 10 by 1 spacers and then the two buttons;
		// the outer panel puts this row at the east edge of the bottom strip.
		JPanel p = new JPanel();
		p.add(Box.createRigidArea(new Dimension(10,1)));
		p.add(Box.createRigidArea(new Dimension(10,1)));
		Vector vector = new Vector();
		vector.addElement(p.add(saveButton));
		vector.addElement(p.add(cancelButton));

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.add(p, BorderLayout.EAST);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Centring example: on a 1280 by 1024 screen the 660 by 485 frame lands at x = (1280 -
		// 660) / 2 = 310 and y = (1024 - 485) / 2 = 269, integer division dropping the half pixel.
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle frameDim = getBounds();
		setLocation((screenDim.width-frameDim.width)/2,(screenDim.height-frameDim.height)/2);

		/** ComponentListener TO SETTINGS **/
                addComponentListener(new ComponentAdapter() {
			// The close button hides the window and so fires componentHidden. dispose (Save,
			// Cancel) fires no componentHidden but windowClosed, below. Both clear settings_shown.
			public void componentHidden(ComponentEvent e) {
				// Romeo reads settings_shown to know whether this window is open; both listeners
				// reset it so closing by any route lets a new Settings window be opened.
				if(romeo.settings_shown == true)
					romeo.settings_shown = false;
			}
		});
		addWindowListener(new WindowAdapter() {
			// dispose from Save or Cancel ends up here, which both clears the open flag and
			// detaches this dispatcher from the focus manager so it no longer sees key events.
			public void windowClosed(WindowEvent e) {
				romeo.settings_shown = false;
				dfocus.removeKeyEventDispatcher(Settings.this);
			}
		});

		/** GETTING READY TO CATCH KEY STROKES **/
		dfocus = new DefaultFocusManager();
		// This replaces the application-wide keyboard focus manager, not one limited to this
		// frame. textFieldHasFocus and getTextField read the focus owner from it. Romeo's own
		// dispatcher (F3, Enter in the search field) is handed on to the new manager, after this
		// one. Save and Cancel (windowClosed) take this one off again.
		KeyboardFocusManager.setCurrentKeyboardFocusManager(dfocus);
		// This dispatcher is added before Romeo's, so it sees each key event first.
		dfocus.addKeyEventDispatcher(this);
		dfocus.addKeyEventDispatcher(romeo);

		// show() is the older form of setVisible(true); calling it last means the user never sees
		// a half-built frame.
		show();
	}

	/**
	 * The focus manager calls this for every key event in the application, not only those in this
	 * frame. Every event keeps its own consumed flag, so later dispatchers (Romeo's) and the
	 * components still get it. On a release in xmameField or romField, the matching add button is
	 * enabled only when the text names something that exists on disk.
	 */
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Captured before any work so the method hands back the flag the event arrived with.
		boolean consumed = e.isConsumed();
		// Only key releases are checked: by then the text component has already applied the typed
		// character, so getText returns the updated path.
		if(e.getID() == KeyEvent.KEY_RELEASED) {
			// Restricting the check to the two path fields keeps the cast in getTextField valid.
			if( textFieldHasFocus() && !consumed ) {
				JTextField editor = getTextField();
				char ch = e.getKeyChar();
				// Non-printing keys are skipped: Backspace and Delete produce control characters,
				// so deleting text leaves the add button in the state the last printable key set.
				if(ch != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(ch)) {
					int cursorPosition = editor.getCaretPosition();
					String str = editor.getText();
					// An empty field leaves the button state as it was.
					if (str.length() == 0) { }
					else {
				  		// exists() is true for directories as well as files. Typing
				  		// "/usr/games/xmame" letter by letter enables the button at "/" and "/usr"
				  		// already, disables it while the path names nothing, and enables it again
				  		// once it is complete.
				  		File f = new File(str);
		  			        if( f.exists() ) {
							// textFieldHasFocus admits only xmameField and romField, so every
							// editor other than xmameField reaching this point is romField.
							if(editor == xmameField)
								addXmameToList.setEnabled(true);
							else
								addRomDirToList.setEnabled(true);
						}
						else {
							if (editor == xmameField)
								addXmameToList.setEnabled(false);
							else
								addRomDirToList.setEnabled(false);
						}
					}
				}
                        }
                }
                // Returning the incoming consumed flag means this dispatcher never claims an event
                // for itself.
                return consumed;
	}

	/**
	 * Asks the application-wide focus manager installed in the constructor, so it answers
	 * correctly no matter which window's component has focus.
	 */
	public boolean textFieldHasFocus() {
		Component comp = dfocus.getFocusOwner();
		if(comp == xmameField
                   || comp == romField)
			return true;
		else
			return false;
	}

	/**
	 * The cast only holds when the focus owner is a JTextField; dispatchKeyEvent calls this only
	 * after textFieldHasFocus returned true.
	 */
	public JTextField getTextField() {
		Component comp = dfocus.getFocusOwner();
		return (JTextField)comp;
	}

	/**
	 * Builds the page list on the left. The entry order matches the page indexes addPanel
	 * understands, 0 for general up to 4 for internet.
	 */
	public JScrollPane createOptionList() {
		listModel = new DefaultListModel();
		listModel.addElement(info1);
		listModel.addElement(info2);
		listModel.addElement(info3);
		listModel.addElement(info4);
		listModel.addElement(info5);

		optionList = new JList(listModel);
		// Single selection so exactly one page is highlighted at a time.
		optionList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
		optionList.setCellRenderer(new SettingsListCellRenderer());
		// Pages are switched on mouse clicks only; moving the selection with the arrow keys
		// changes the highlight but not the page shown.
		optionList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// locationToIndex returns the nearest row for a click below the last entry and -1
				// only for an empty list, which cannot happen with five fixed entries.
				int index = optionList.locationToIndex(e.getPoint());
				String selection = (String)listModel.getElementAt(index);
				// The text of the clicked entry decides the page, compared against the same info
				// strings the model was filled with.
				if(selection.equals(info1))
					addPanel(0);
				else if(selection.equals(info2))
					addPanel(1);
				else if(selection.equals(info3))
					addPanel(2);
				else if(selection.equals(info4))
					addPanel(3);
				else if(selection.equals(info5))
					addPanel(4);
			}
		});
		// Highlights the general entry, matching the page the constructor puts in the centre
		// first.
		optionList.setSelectedIndex(0);

		JScrollPane listScroll = new JScrollPane(optionList);

		return listScroll;
	}

	/** METHOD TO JOIN PANELS TOGETHER WITH JLIST **/
	public void addPanel(int index) {
		// Adding to BorderLayout.CENTER only replaces the layout's reference; the previous page
		// would remain a child of the content pane and still be painted, so it is removed first.
		removePanel();
		if(index == 0) {
			getContentPane().add(gSettings, BorderLayout.CENTER);
			// updateComponentTreeUI reapplies the current look and feel to the whole content pane
			// and relays it out, so the new page appears at once. It also calls updateUI on every
			// component, which EditableComboBox handles below. An index outside 0 to 4 leaves the
			// centre empty.
			SwingUtilities.updateComponentTreeUI(getContentPane());
		}
		else if(index == 1) {
			getContentPane().add(lnfSettings, BorderLayout.CENTER);
			SwingUtilities.updateComponentTreeUI(getContentPane());
		}
		else if(index == 2) {
			getContentPane().add(xSettings,BorderLayout.CENTER);
			SwingUtilities.updateComponentTreeUI(getContentPane());
		}
		else if(index == 3) {
			getContentPane().add(dSettings, BorderLayout.CENTER);
			SwingUtilities.updateComponentTreeUI(getContentPane());
		}
		else if(index == 4) {
			getContentPane().add(iSettings, BorderLayout.CENTER);
			SwingUtilities.updateComponentTreeUI(getContentPane());
		}
	}

	/** METHOD TO REMOVE THE ACTUAL COMPONENT SHOWN (OPTION PANEL) **/
	protected void removePanel() {
		// Scans the content pane's children for the one page instance and removes it; the loop
		// stops at the first match because only one page is shown at a time.
		Component comp[] = getContentPane().getComponents();
			for(int i=0;i < comp.length; i++) {
				if(comp[i] instanceof GeneralSettings || comp[i] instanceof LnFSettings
				   || comp[i] instanceof XmameSettings || comp[i] instanceof DataStoringSettings
				   || comp[i] instanceof InternetSettings) {
					getContentPane().remove(comp[i]);
					SwingUtilities.updateComponentTreeUI(getContentPane());
					break;
				}
			}
	}

	/**
	 * Page 0: four start-up check boxes and the language chooser. Like every page class it is
	 * static and reaches the dialog through the settings reference, writing its controls into the
	 * enclosing object's fields.
	 */
	static class GeneralSettings extends JPanel {
		final Settings settings;

		public GeneralSettings(Settings settings) {
			this.settings = settings;
			setLayout(new BorderLayout());
			setBorder(new EmptyBorder(10,10,10,10));

			/** LABEL & SEPARATOR => NORTH **/
			JPanel northPanel = new JPanel(new BorderLayout());
			/** INFO LABEL **/
			JLabel infoLabel = new JLabel(settings.info1);
			// The header is the panel's own font made bold at 12 points.
			infoLabel.setFont(getFont().deriveFont(Font.BOLD,12f));
			northPanel.add(infoLabel, BorderLayout.NORTH);
			/** SEPARATOR **/
			settings.ds = new DialogSeparator();
		        northPanel.add(settings.ds, BorderLayout.SOUTH);
			add(northPanel, BorderLayout.NORTH);

			JPanel centerPanel = new JPanel(new BorderLayout());

			// Four rows, one per check box, each preset from its own Romeo.ini key.
			JPanel commonsPanel = new JPanel(new GridLayout(4,1));
			commonsPanel.setBorder(BorderFactory.createTitledBorder("Commons"));
			settings.showSplashScreen = new JCheckBox();
			settings.showSplashScreen.setText(settings.utils.getString("Settings.general_splashscreen_checkbox"));
			settings.showSplashScreen.setSelected(settings.config.getBoolean("Show_splashscreen"));
			commonsPanel.add(settings.showSplashScreen);
			settings.loadListOfGames = new JCheckBox();
			settings.loadListOfGames.setText(settings.utils.getString("Settings.general_loadList_checkbox"));
			settings.loadListOfGames.setSelected(settings.config.getBoolean("Load_list_of_games"));
			commonsPanel.add(settings.loadListOfGames);
			settings.newRelease = new JCheckBox();
			settings.newRelease.setText(settings.utils.getString("Settings.general_newRelease_checkbox"));
			settings.newRelease.setSelected(settings.config.getBoolean("Romeo.New_Release"));
			commonsPanel.add(settings.newRelease);
			settings.iconifyWindows = new JCheckBox();
			settings.iconifyWindows.setText(settings.utils.getString("Settings.general_iconifyWindows_checkbox"));
			settings.iconifyWindows.setSelected(settings.config.getBoolean("Iconify_before_playing"));
			commonsPanel.add(settings.iconifyWindows);
			centerPanel.add(commonsPanel, BorderLayout.CENTER);

			JPanel languagePanel = new JPanel(new BorderLayout());
			languagePanel.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.language_panel_label")));
			JLabel languageWarning = new JLabel();
			languageWarning.setText("<html>"+settings.utils.getString("Settings.language_warning")+"</html>");
			languageWarning.setBorder(new EmptyBorder(5,5,5,5));
			languagePanel.add(languageWarning, BorderLayout.NORTH);
			JPanel lanCompPanel = new JPanel(new BorderLayout());
			lanCompPanel.setBorder(new EmptyBorder(5,10,5,10));
			JLabel chooseLanguage = new JLabel();
			chooseLanguage.setText(settings.utils.getString("Settings.language_label"));
			chooseLanguage.setBorder(new EmptyBorder(5,5,5,5));
			lanCompPanel.add(chooseLanguage, BorderLayout.WEST);
			settings.lCreditLabel = new JLabel();
			// The credit label exists before the combo box listener is attached, because that
			// listener fills it in as soon as the stored language is selected.
			settings.languageComboBox = new JComboBox();
			/** DO A LANGUAGE SCAN **/
			settings.scanLanguageDir();
			// Picking a language switches it at once through utils and refreshes the credit label
			// with that language's flag and credit count.
			settings.languageComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// scanLanguageDir prefixes every name with a space; trim gives the bare name,
					// for example " English" becomes "English".
					settings.utils.setLanguage(settings.languageComboBox.getSelectedItem().toString().trim());
					// Stays 0 when getCompInfo throws, so the label then reports 0 credits instead
					// of failing.
					int comp=0;
					try {
						comp = settings.utils.getCompInfo();
					}
					catch (Exception ex) {}

					String lang = settings.utils.getLanguage();
					// The flag icon is named after the language, for example "Flags/English.png"
					// for English.
					settings.lCreditLabel.setIcon(settings.utils.createImageIcon16x16("Flags/"+ lang + ".png"));
					settings.lCreditLabel.setText("Powered by "+comp+" language credits");
				}
			});
			// This runs after the listener is attached, and JComboBox fires an action event on
			// every setSelectedIndex, even for the current index. So the stored language is
			// applied and the credit label filled at startup. A stored index past the scanned items
			// (a language file deleted since) selects the first item instead.
			int languageIndex = settings.config.getInt("Language.index");
			settings.languageComboBox.setSelectedIndex(languageIndex < settings.languageComboBox.getItemCount() ? languageIndex : 0);
			settings.languageComboBox.setBorder(new EmptyBorder(5,5,5,5));
			lanCompPanel.add(settings.languageComboBox, BorderLayout.CENTER);
			/** RELOAD LANGUAGES BUTTON **/
			JButton rescanLanguages = new JButton();
			rescanLanguages.setIcon(settings.utils.createImageIcon16x16("Reload.png"));
			rescanLanguages.setToolTipText(settings.utils.getString("Settings.reload_languages"));
			// rescanLanguageDirAction is an inner class of Settings; because this panel class is
			// static, an enclosing instance has to be named explicitly with settings.new.
			rescanLanguages.addActionListener(settings.new rescanLanguageDirAction());
			rescanLanguages.setBorder(new EmptyBorder(5,5,5,5));
			lanCompPanel.add(rescanLanguages, BorderLayout.EAST);
			/** LANGUAGE CREDIT SOUTH **/
			lanCompPanel.add(settings.lCreditLabel, BorderLayout.SOUTH);
			/** CHOOSE LANGUAGE => SOUTH **/
			languagePanel.add(lanCompPanel, BorderLayout.SOUTH);
			centerPanel.add(languagePanel, BorderLayout.SOUTH);
			/** ADD CENTER **/
			add(centerPanel, BorderLayout.CENTER);

			JPanel southPanel = new JPanel(new BorderLayout());
			/** SEPARATOR **/
			southPanel.add(new DialogSeparator(),BorderLayout.CENTER);
			add(southPanel, BorderLayout.SOUTH);
		}
	}

	/**
	 * Lets the reload button rebuild the language list from disk without reopening the window.
	 */
	public class rescanLanguageDirAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			scanLanguageDir();
		}
	}

	/**
	 * Fills the language combo box with the names of the .ini files in the user's Languages
	 * folder, or a single placeholder when there are none.
	 */
	public void scanLanguageDir() {
		// The listeners are lifted first because removeAllItems and the first addItem change the
		// selection and fire action events; otherwise the language would be switched for each
		// intermediate item.
		ActionListener[] al = languageComboBox.getActionListeners();
		for(int i=0; i<al.length; i++) {
			languageComboBox.removeActionListener(al[i]);
		}
		/** REMOVE ALL LANGUAGE ITEMS WHICH CURRENTLY ARE IN LANGUAGE COMBOBOX **/
		int count = languageComboBox.getItemCount();
		// Skipping an already empty box avoids a needless removal event; the listeners are
		// detached either way.
		if(count > 0)
			languageComboBox.removeAllItems();
		/** SCAN LANGUAGE DIRECTORY **/
		File languagesDir = new File(System.getProperty("user.home")+File.separator+".romeo4xmame"+File.separator+"Languages");
		FileNameFilter filter = new FileNameFilter();

		// File.list gives no guaranteed order, and Language.index stores a position in this list:
		// sorted, the saved index names the same language on every file system.
		String[] languagesList = languagesDir.list(filter);
		// list returns null when the folder is missing or unreadable, and an empty array when it
		// holds no .ini files; both lead to the placeholder.
		if(languagesList != null && languagesList.length > 0) {
			Arrays.sort(languagesList);
			for(int i=0; i<languagesList.length; i++) {
				// The name ends at its first dot: "English.ini" gives "English", and "pt.BR.ini"
				// gives only "pt". The filter guarantees at least one dot.
				int idx_p = languagesList[i].indexOf('.');
				languageComboBox.addItem(" "+languagesList[i].substring(0,idx_p));
			}
		} else {
			// SaveAction recognises this placeholder by its trimmed text and stores English with
			// index 0 instead.
			languageComboBox.addItem(" No file available");
		}
		// The listeners are restored only after refilling, so no event fires for the rebuilt list
		// and the language in use stays unchanged until the user picks one.
		for(int i=0; i<al.length; i++) {
			languageComboBox.addActionListener(al[i]);
		}
	}

	/** FILTER .INI LANGUAGE FILES **/
	class FileNameFilter implements FilenameFilter {
		/**
		 * The test is case-sensitive, so "English.INI" is not listed.
		 */
		public boolean accept(File dir, String name) {
			boolean acceptFile = false;
			if(name.endsWith(".ini"))
				acceptFile = true;
			return acceptFile;
		}
	}

	/**
	 * Page 1, with two tabs: appearance (skin and icon set) and the list of games (font, spacing,
	 * row height, colours, grid lines). Font, slider, colour and grid changes are applied to the
	 * main window's table immediately rather than on Save.
	 */
	static class LnFSettings extends JPanel {
		final Settings settings;

		public LnFSettings(Settings settings) {
			this.settings = settings;
			setLayout(new BorderLayout());
			setBorder(new EmptyBorder(10,10,10,10));

			/** LABEL & SEPARATOR => NORTH **/
			JPanel northPanel = new JPanel(new BorderLayout());
			/** INFO LABEL **/
			JLabel infoLabel = new JLabel(settings.info2);
			infoLabel.setFont(getFont().deriveFont(Font.BOLD,12f));
			northPanel.add(infoLabel, BorderLayout.NORTH);
			/** SEPARATOR **/
			settings.ds = new DialogSeparator();
		        northPanel.add(settings.ds, BorderLayout.SOUTH);
			add(northPanel, BorderLayout.NORTH);

			JTabbedPane lookTabbedPane = new JTabbedPane();

			JPanel appearancePanel = new JPanel(new BorderLayout());
			settings.skinCheckBox = new JCheckBox(settings.utils.getString("Settings.appearance_skin_label"));
			// Use_skin presets both this title check box and SkinPanel's own useSkin box.
			settings.skinCheckBox.setSelected(settings.config.getBoolean("Use_skin"));
			// The check box becomes the title of the titled pane that holds the skin controls.
			CompTitledPane skinPane = new CompTitledPane(settings.skinCheckBox);
			// Enables or disables every skin control together through the transmitter. It runs
			// only on later changes; the state read from Romeo.ini at build time does not pass
			// through it.
			settings.skinCheckBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					int state = e.getStateChange();
					if (state == ItemEvent.SELECTED) {
						skinPane.getTransmitter().setChildrenEnabled(true);
					}
					else {
						skinPane.getTransmitter().setChildrenEnabled(false);
					}
				}
			});
               		// SkinPanel builds the skin list, reload button and logos; it also serves as
               		// the transmitter whose setChildrenEnabled the listener above calls.
               		final SkinPanel skinPanel = new SkinPanel(settings);

			skinPane.setTransmittingAllowed(true);
			// Registered before any user event can reach the item listener, so getTransmitter
			// never returns the pane without its transmitter.
			skinPane.setTransmitter(skinPanel);
			skinPane.getContentPane().add(skinPanel);

			appearancePanel.add(skinPane, BorderLayout.CENTER);
			/** ICONS CHOOSER **/
			JPanel iconsPanel = new JPanel(new BorderLayout());
			iconsPanel.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.appearance_icons_label")));
			settings.iconsLabel = new JLabel();
			settings.iconsLabel.setBorder(new EmptyBorder(5,5,5,5));
			settings.iconsLabel.setText(settings.utils.getString("Settings.appearance_iconsLabel"));
			iconsPanel.add(settings.iconsLabel,BorderLayout.NORTH);
			JPanel chooseIconPanel = new JPanel(new BorderLayout());
			settings.iconsGroup = new ButtonGroup();
			ImageIcon icnRb = new ImageIcon(getClass().getResource("/images/buttons/rb.gif"));
			ImageIcon icnRbp = new ImageIcon(getClass().getResource("/images/buttons/rbp.gif"));
			ImageIcon icnRbr = new ImageIcon(getClass().getResource("/images/buttons/rbr.gif"));
			ImageIcon icnRbrs = new ImageIcon(getClass().getResource("/images/buttons/rbrs.gif"));
			ImageIcon icnRbs = new ImageIcon(getClass().getResource("/images/buttons/rbs.gif"));
			boolean selected = settings.config.getBoolean("Use_iconset1");
			settings.iconSetButton1 = new JRadioButton(settings.utils.getString("Settings.appearance_iconset1")+" http://www.iconset-one.example/");
			settings.iconSetButton1.setBorder(new EmptyBorder(5,5,5,5));
			settings.iconSetButton1.setIcon(icnRb);
			settings.iconSetButton1.setPressedIcon(icnRbp);
			settings.iconSetButton1.setRolloverIcon(icnRbr);
			settings.iconSetButton1.setRolloverSelectedIcon(icnRbrs);
			settings.iconSetButton1.setSelectedIcon(icnRbs);
			settings.iconsGroup.add(settings.iconSetButton1);
			chooseIconPanel.add(settings.iconSetButton1,BorderLayout.NORTH);
			settings.iconSetButton2 = new JRadioButton(settings.utils.getString("Settings.appearance_iconset2"));
			settings.iconSetButton2.setBorder(new EmptyBorder(5,5,5,5));
			settings.iconSetButton2.setIcon(icnRb);
			settings.iconSetButton2.setPressedIcon(icnRbp);
			settings.iconSetButton2.setRolloverIcon(icnRbr);
			settings.iconSetButton2.setRolloverSelectedIcon(icnRbrs);
			settings.iconSetButton2.setSelectedIcon(icnRbs);
			settings.iconsGroup.add(settings.iconSetButton2);
			chooseIconPanel.add(settings.iconSetButton2,BorderLayout.CENTER);
			settings.iconSetButton3 = new JRadioButton(settings.utils.getString("Settings.appearance_iconset3")+" http://www.iconset-three.example/");
			settings.iconSetButton3.setBorder(new EmptyBorder(5,5,5,5));
			settings.iconSetButton3.setIcon(icnRb);
			settings.iconSetButton3.setPressedIcon(icnRbp);
			settings.iconSetButton3.setRolloverIcon(icnRbr);
			settings.iconSetButton3.setRolloverSelectedIcon(icnRbrs);
			settings.iconSetButton3.setSelectedIcon(icnRbs);
			settings.iconsGroup.add(settings.iconSetButton3);
			chooseIconPanel.add(settings.iconSetButton3,BorderLayout.SOUTH);
			// Use_iconset holds 1, 2 or 3 as SaveAction writes them; any other value selects the
			// first set.
			int iconSet = settings.config.getInt("Use_iconset");
			if(iconSet == 1)
				settings.iconSetButton1.setSelected(true);
			else if(iconSet == 2)
				settings.iconSetButton2.setSelected(true);
			else if(iconSet == 3)
				settings.iconSetButton3.setSelected(true);
			else
				settings.iconSetButton1.setSelected(true);
			iconsPanel.add(chooseIconPanel, BorderLayout.CENTER);
			JLabel iconsChangeLabel = new JLabel();
			iconsChangeLabel.setBorder(new EmptyBorder(5,5,5,5));
			iconsChangeLabel.setText(settings.utils.getString("Settings.appearance_iconsChangeLabel"));
			iconsPanel.add(iconsChangeLabel,BorderLayout.SOUTH);
			appearancePanel.add(iconsPanel, BorderLayout.SOUTH);
			lookTabbedPane.addTab(settings.utils.getString("Settings.appearance_options_label"), settings.utils.createImageIcon16x16("Appearance.png"), appearancePanel);

			/** LOOK'N FEEL OF LIST OF GAMES **/
			JPanel tableControlsPanel = new JPanel(new BorderLayout());
			tableControlsPanel.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.listofgames_options_label")));
			/** FONT CHOOSER **/
			JPanel fontPanel = new JPanel(new BorderLayout());
			JLabel fontLabel = new JLabel("Font: ");
			fontLabel.setBorder(new EmptyBorder(5,5,5,5));
			fontPanel.add(fontLabel, BorderLayout.WEST);
			settings.fonts = new Vector();
			// The available family names fill the font combo box below, in the order the
			// environment reports them.
			GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			String[] envfonts = ge.getAvailableFontFamilyNames();
			for (int i = 0; i < envfonts.length; i++) {
				settings.fonts.addElement(envfonts[i]);
			}
			// One listener is shared by the three font combo boxes; it reads all three selections
			// each time, so changing any one applies a complete family, size and style to the
			// table.
			ItemListener il = new ItemListener() {
			        public void itemStateChanged(ItemEvent e) {
					int font_index = settings.fontBox.getSelectedIndex();
					int font_size_index = settings.fontSizeBox.getSelectedIndex();
					int font_style_index = settings.fontStyleBox.getSelectedIndex();
					int fontSize;
					// Size positions map to points: index 2 gives 14. Any other index, including
					// -1 for no selection, falls back to 12.
					if(font_size_index == 0)
						fontSize = 10;
					else if(font_size_index == 1)
						fontSize = 12;
					else if(font_size_index == 2)
						fontSize = 14;
					else if(font_size_index == 3)
						fontSize = 16;
					else if(font_size_index == 4)
						fontSize = 18;
					else
						fontSize = 12;
					int fontStyle;
					// Style positions follow the style box order; index 3 combines both flags,
					// Font.BOLD | Font.ITALIC, which is 1 | 2 = 3.
					if(font_style_index == 0)
						fontStyle = Font.PLAIN;
					else if(font_style_index == 1)
						fontStyle = Font.BOLD;
					else if(font_style_index == 2)
						fontStyle = Font.ITALIC;
					else if(font_style_index == 3)
						fontStyle = Font.BOLD | Font.ITALIC;
					else
						fontStyle = Font.PLAIN;
					// The family is passed as its index in the fonts vector rather than by name.
					settings.romeo.games.table.setFont(font_index,fontSize,fontStyle);
                    			settings.romeo.games.table.revalidate();
                    			settings.romeo.games.table.repaint();
					// Marks that the user changed the font on this page; SaveAction writes the
					// font keys only when it is set.
					settings.romeo.games.isAFontSelected = true;
				}
			};
			settings.fontBox = new JComboBox(settings.fonts);
			settings.fontBox.setMaximumRowCount(9);
			// The stored indexes are selected before the shared listener is attached, so
			// presetting does not apply a font or set the flag. Each stored index must lie below
			// the box's item count, which JComboBox checks.
			settings.fontBox.setSelectedIndex(settings.config.getInt("Table.font_index"));
			settings.fontBox.setBorder(new EmptyBorder(5,5,5,5));
			settings.fontBox.addItemListener(il);
			fontPanel.add(settings.fontBox, BorderLayout.CENTER);
			JPanel fontPanel2 = new JPanel(new BorderLayout());
			JLabel fontSizeLabel = new JLabel("Font size: ");
			fontSizeLabel.setBorder(new EmptyBorder(5,5,5,5));
			fontPanel2.add(fontSizeLabel, BorderLayout.WEST);
			// The entries and their order mirror the size mapping in the shared listener.
			settings.fontSizeBox = new JComboBox(new Object[] { "10", "12", "14", "16", "18" });
			settings.fontSizeBox.setMaximumRowCount(9);
			settings.fontSizeBox.setSelectedIndex(settings.config.getInt("Table.font_size_index"));
			settings.fontSizeBox.setBorder(new EmptyBorder(5,5,5,5));
			settings.fontSizeBox.addItemListener(il);
			fontPanel2.add(settings.fontSizeBox, BorderLayout.CENTER);
			JPanel fontPanel3 = new JPanel(new BorderLayout());
			JLabel fontStyleLabel = new JLabel("Font style: ");
			fontStyleLabel.setBorder(new EmptyBorder(5,5,5,5));
			fontPanel3.add(fontStyleLabel, BorderLayout.WEST);
			settings.fontStyleBox = new JComboBox(new Object[] { "PLAIN", "BOLD", "ITALIC", "BOLD & ITALIC" });
			settings.fontStyleBox.setMaximumRowCount(9);
			// Table.font_style stores the style position in this box, the same number SaveAction
			// writes back.
			settings.fontStyleBox.setSelectedIndex(settings.config.getInt("Table.font_style"));
			settings.fontStyleBox.setBorder(new EmptyBorder(5,5,5,5));
			settings.fontStyleBox.addItemListener(il);
			fontPanel3.add(settings.fontStyleBox, BorderLayout.CENTER);
			JPanel fontPanel4 = new JPanel(new BorderLayout());
			fontPanel4.add(fontPanel2, BorderLayout.WEST);
			fontPanel4.add(fontPanel3, BorderLayout.CENTER);
			fontPanel.add(fontPanel4, BorderLayout.SOUTH);
			tableControlsPanel.add(fontPanel, BorderLayout.NORTH);
			/** CELL SPACING & ROW HEIGHT CHOOSER **/
			JPanel centerPanel = new JPanel(new BorderLayout());
			centerPanel.setBorder(new EmptyBorder(5,5,5,5));
			JPanel sliderPanel = new JPanel(new BorderLayout());
			JPanel sliderPanel1 = new JPanel(new BorderLayout());
			settings.interCellSpacingLabel = new JLabel(settings.utils.getString("Table.intercell_spacing"));
			settings.interCellSpacingLabel.setBorder(new EmptyBorder(5,5,5,5));
			sliderPanel1.add(settings.interCellSpacingLabel, BorderLayout.NORTH);
                        // Spacing from 0 to 10, starting at the main window slider's current value
                        // so the two windows agree when this one opens.
                        settings.interCellSpacingSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, settings.romeo.games.interCellSpacingSlider.getValue());
			settings.interCellSpacingSlider.setBorder(new EmptyBorder(5,5,5,5));
			settings.interCellSpacingSlider.getAccessibleContext().setAccessibleName(settings.utils.getString("Table.intercell_spacing"));
			settings.interCellSpacingLabel.setLabelFor(settings.interCellSpacingSlider);
			settings.interCellSpacingSlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					// Each slider sends only its own value and passes -1 in the other argument.
					settings.romeo.games.table.setIntercellSpacingAndRowHeight(settings.interCellSpacingSlider.getValue(), -1);
				}
			});
			sliderPanel1.add(settings.interCellSpacingSlider, BorderLayout.SOUTH);
			sliderPanel.add(sliderPanel1, BorderLayout.WEST);
			JPanel sliderPanel2 = new JPanel(new BorderLayout());
			settings.rowHeightLabel = new JLabel(settings.utils.getString("Table.row_height"));
			settings.rowHeightLabel.setBorder(new EmptyBorder(5,5,5,5));
			sliderPanel2.add(settings.rowHeightLabel, BorderLayout.NORTH);
			// Row height from 20 to 100, again starting at the main window slider's current value.
			settings.rowHeightSlider = new JSlider(JSlider.HORIZONTAL, 20, 100, settings.romeo.games.rowHeightSlider.getValue());
			settings.rowHeightSlider.getAccessibleContext().setAccessibleName(settings.utils.getString("Table.row_height"));
			settings.rowHeightLabel.setLabelFor(settings.rowHeightSlider);
			settings.rowHeightSlider.setBorder(new EmptyBorder(5,5,5,5));
			settings.rowHeightSlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					settings.romeo.games.table.setIntercellSpacingAndRowHeight(-1, settings.rowHeightSlider.getValue());
				}
			});
			sliderPanel2.add(settings.rowHeightSlider, BorderLayout.SOUTH);
			sliderPanel.add(sliderPanel2, BorderLayout.EAST);
			centerPanel.add(sliderPanel, BorderLayout.NORTH);
			JPanel p0 = new JPanel(new BorderLayout());
			JPanel buttonPanel = new JPanel(new BorderLayout());
			JLabel colorLabel = new JLabel(settings.utils.getString("Table.background_colors"));
			colorLabel.setBorder(new EmptyBorder(5,5,5,5));
			buttonPanel.add(colorLabel, BorderLayout.WEST);
			JPanel p = new JPanel(new BorderLayout());
			// The internal background colour is rebuilt from three separate integer keys, one per
			// red, green and blue component.
			settings.cs = new ColorSwatch(new Color(settings.config.getInt("Table.internal_red"),settings.config.getInt("Table.internal_green"),settings.config.getInt("Table.internal_blue")));
			settings.intTablesColor = new JButton();
			settings.intTablesColor.setIcon(settings.cs);
			settings.intTablesColor.setBorder(new EmptyBorder(5,5,5,5));
			settings.intTablesColor.setPreferredSize(new Dimension(40,40));
			settings.intTablesColor.setMaximumSize(new Dimension(40,40));
			settings.intTablesColor.setToolTipText(settings.utils.getString("Table.internal_background_tooltip"));
			// 002's InternalColorListener and ExternalColorListener apply the chosen colour to the
			// tables and keep it in Romeo.ini; the chooser speaks the current language.
			JColorChooser.setDefaultLocale(settings.utils.getLocale());
			settings.intTablesColor.addActionListener(new InternalColorListener(this));
			// The field is overwritten with the external swatch, the one the main window's button
			// receives as well.
			settings.cs = new ColorSwatch(new Color(settings.config.getInt("Table.external_red"),settings.config.getInt("Table.external_green"),settings.config.getInt("Table.external_blue")));
			settings.extTablesColor = new JButton();
			settings.extTablesColor.setIcon(settings.cs);
			// The main window's button receives the same swatch instance as this dialog's button.
			settings.romeo.games.extTablesColor.setIcon(settings.cs);
			settings.extTablesColor.setBorder(new EmptyBorder(5,5,5,5));
			settings.extTablesColor.setPreferredSize(new Dimension(40,40));
			settings.extTablesColor.setMaximumSize(new Dimension(40,40));
			settings.extTablesColor.setToolTipText(settings.utils.getString("Table.external_background_tooltip"));
			settings.extTablesColor.addActionListener(new ExternalColorListener(this));
			p.add(settings.intTablesColor, BorderLayout.WEST);
			p.add(settings.extTablesColor, BorderLayout.EAST);
			JPanel bPanel = new JPanel(new BorderLayout());
			bPanel.add(p, BorderLayout.WEST);
			buttonPanel.add(bPanel, BorderLayout.CENTER);
			p0.add(buttonPanel, BorderLayout.NORTH);
			JPanel checkPanel = new JPanel(new BorderLayout());
			// Both grid line boxes start from the main window's boxes rather than from Romeo.ini.
			settings.showHorizontalLinesCheckBox = new JCheckBox(settings.utils.getString("Table.horz_lines"), settings.romeo.games.showHorizontalLinesCheckBox.isSelected());
			settings.showHorizontalLinesCheckBox.setBorder(new EmptyBorder(5,5,5,5));
			settings.showHorizontalLinesCheckBox.addActionListener(new ActionListener() {
		        	public void actionPerformed(ActionEvent e) {
					// Both boxes are read on each click so toggling one keeps the other's current
					// setting on the table.
					settings.romeo.games.table.setShowGrid(settings.showHorizontalLinesCheckBox.isSelected(),settings.showVerticalLinesCheckBox.isSelected());
					// A TableModelEvent built from just the model means all rows changed, so the
					// table redraws every row with the new grid setting.
					settings.romeo.games.table.tableChanged(new TableModelEvent(settings.romeo.games.table.getModel()));
				}
			});
			checkPanel.add(settings.showHorizontalLinesCheckBox, BorderLayout.NORTH);
			settings.showVerticalLinesCheckBox = new JCheckBox(settings.utils.getString("Table.vert_lines"), settings.romeo.games.showVerticalLinesCheckBox.isSelected());
			settings.showVerticalLinesCheckBox.setBorder(new EmptyBorder(5,5,5,5));
			settings.showVerticalLinesCheckBox.addActionListener(new ActionListener() {
		        	public void actionPerformed(ActionEvent e) {
					settings.romeo.games.table.setShowGrid(settings.showHorizontalLinesCheckBox.isSelected(),settings.showVerticalLinesCheckBox.isSelected());
					settings.romeo.games.table.tableChanged(new TableModelEvent(settings.romeo.games.table.getModel()));
				}
			});
			checkPanel.add(settings.showVerticalLinesCheckBox, BorderLayout.SOUTH);
			p0.add(checkPanel, BorderLayout.SOUTH);
			centerPanel.add(p0, BorderLayout.SOUTH);
			tableControlsPanel.add(centerPanel, BorderLayout.CENTER);
			JPanel p1 = new JPanel(new BorderLayout());
			p1.setBorder(new EmptyBorder(5,5,5,5));
			settings.showControls = new JCheckBox(settings.utils.getString("Settings.listofgames_show_options"));
			settings.showControls.setBorder(new EmptyBorder(5,5,5,5));
			// Tables.show_options presets this box; SaveAction writes its state back under the
			// same key.
			settings.showControls.setSelected(settings.config.getBoolean("Tables.show_options"));
			p1.add(settings.showControls, BorderLayout.WEST);
			tableControlsPanel.add(p1, BorderLayout.SOUTH);
			lookTabbedPane.addTab(settings.utils.getString("Settings.listofgames_label"), settings.utils.createImageIcon16x16("List.png"), tableControlsPanel);

			/** CENTER LOOK'N FEEL OPTIONS **/
			add(lookTabbedPane, BorderLayout.CENTER);

			/** SEPARATOR => SOUTH **/
			add(new DialogSeparator(),BorderLayout.SOUTH);
		}
    	}

	/**
	 * The body of the skin titled pane: skin list, reload button, use-skin box and two logo
	 * labels. As the pane's transmitter it lets the title check box switch all its controls on or
	 * off at once.
	 */
	public static class SkinPanel extends JPanel implements StateTransmitter {
		final Settings settings;

		/**
		 * Builds its controls into fields of the shared Settings object and presets them from
		 * Romeo.ini.
		 */
		public SkinPanel(Settings settings) {
			this.settings = settings;
			JPanel skinCompPanel = new JPanel(new BorderLayout());
			JPanel p = new JPanel(new BorderLayout());
			settings.skinLabel = new JLabel();
			settings.skinLabel.setText(settings.utils.getString("Settings.appearance_skin_skinBox")+" ");
			p.add(settings.skinLabel,BorderLayout.WEST);
	 		// Skin files are listed by file name; the renderer draws each entry with the archive
	 		// icon.
	 		settings.skinBox = new JComboBox();
			settings.skinBox.setPreferredSize(new Dimension(325,24));
			settings.skinBox.setRenderer(new ComboBoxRenderer(settings.skinBox,settings.utils.createImageIcon16x16("Tgz.png")));
			/** DO A SCAN ON SKINS DIR **/
			settings.scanSkindir();
			// SaveAction writes -1 when skins are turned off. That value is skipped, and so is an
			// index past the scanned items (skins deleted since), so the first item stays selected.
			int skinIndex = settings.config.getInt("Skin.index");
			// Skin.index is a position in the scanned list. Unlike the language list, the skin
			// list is not sorted, so the saved position relies on the order File.list returns.
			if(skinIndex != -1 && skinIndex < settings.skinBox.getItemCount())
	 			settings.skinBox.setSelectedIndex(skinIndex);
	 		// The listener is attached after the stored skin is selected, so presetting does not
	 		// trigger it.
	 		settings.skinBox.addActionListener(new SkinBoxListener(this));
	 		p.add(settings.skinBox, BorderLayout.CENTER);
			// The reload button rescans the skins folder through reloadSkinsAction.
			settings.reloadSkins = new JButton();
			settings.reloadSkins.setPreferredSize(new Dimension(24,24));
			settings.reloadSkins.setIcon(settings.utils.createImageIcon16x16("Reload.png"));
			settings.reloadSkins.setToolTipText(settings.utils.getString("Settings.appearance_skin_reloadSkins"));
			settings.reloadSkins.addActionListener(settings.new reloadSkinsAction());
			p.add(settings.reloadSkins, BorderLayout.EAST);
			skinCompPanel.add(p, BorderLayout.NORTH);
			settings.useSkin = new JCheckBox();
			settings.useSkin.setText(settings.utils.getString("Settings.appearance_skin_checkbox"));
			// Shares the Use_skin key with the title check box; SaveAction writes skin keys only
			// when both are ticked.
			settings.useSkin.setSelected(settings.config.getBoolean("Use_skin"));
			skinCompPanel.add(settings.useSkin, BorderLayout.CENTER);
			/** POWERED BY **/
			ImageIcon skinlfLogo = new ImageIcon(getClass().getResource("/images/poweredbyskinlf.jpg"));
			// The logo labels carry mouse listeners and a tooltip instead of being buttons.
			settings.skinlf = new JLabel(skinlfLogo, SwingConstants.CENTER);
			settings.skinlf.addMouseListener(new SkinLogoListener(this));
			ImageIcon javatooLogo = new ImageIcon(getClass().getResource("/images/linktojavootoo.gif"));
			settings.javatoo = new JLabel(javatooLogo, SwingConstants.CENTER);
			settings.javatoo.setToolTipText(settings.utils.getString("Settings.appearance_skin_linktojavatoo"));
			settings.javatoo.addMouseListener(new JavaTooListener(this));

			JPanel logoPanel = new JPanel();
			logoPanel.add(Box.createRigidArea(new Dimension(10,1)));
			logoPanel.add(Box.createRigidArea(new Dimension(10,1)));
			Vector vector = new Vector();
			vector.addElement(logoPanel.add(settings.skinlf));
			vector.addElement(logoPanel.add(settings.javatoo));

			JPanel labelPanel = new JPanel();
			labelPanel.setLayout(new BorderLayout());
			labelPanel.add(logoPanel, BorderLayout.EAST);
			skinCompPanel.add(labelPanel,BorderLayout.SOUTH);
			add(skinCompPanel, BorderLayout.CENTER);
		}
		/**
		 * The four controls the title check box switches together; the logo labels are not among
		 * them.
		 */
		public void setChildrenEnabled(boolean enabled) {
			settings.skinLabel.setEnabled(enabled);
	 		settings.skinBox.setEnabled(enabled);
			settings.reloadSkins.setEnabled(enabled);
			settings.useSkin.setEnabled(enabled);
		}
    	}

	/**
	 * Inner class of Settings so it can call scanSkindir on the enclosing dialog.
	 */
	public class reloadSkinsAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			scanSkindir();
		}
	}

	/**
	 * Fills the skin combo box with the .zip files of the skins folder, keeping the extension, or
	 * with a single placeholder. Listeners are lifted and restored around the refill as in
	 * scanLanguageDir.
	 */
	public void scanSkindir() {
		ActionListener[] al = skinBox.getActionListeners();
		for(int i=0; i<al.length; i++) {
			skinBox.removeActionListener(al[i]);
		}
		// Skipping an empty box avoids a needless removal event.
		int count = skinBox.getItemCount();
		if(count > 0)
			skinBox.removeAllItems();
	 	// A relative path, resolved against the process working directory rather than the user's
	 	// home; SaveAction stores the chosen file under this same relative folder.
	 	File skinsDir = new File("skins"+File.separator);
	 	SkinsFilter sfilter = new SkinsFilter();

		String[] skinsList = skinsDir.list(sfilter);
		// Null for a missing folder and an empty array for one without .zip files both lead to the
		// placeholder.
		if(skinsList != null && skinsList.length > 0) {
			for(int i=0; i<skinsList.length; i++) {
				skinBox.addItem(" "+skinsList[i]);
			}
		} else {
			// SaveAction compares the untrimmed text " No skin available" and writes no skin keys
			// while it is selected.
			skinBox.addItem(" No skin available");
		}
		// Restored after refilling, so the rebuilt list's automatic first-item selection fires no
		// skin listener.
		for(int i=0; i<al.length; i++) {
			skinBox.addActionListener(al[i]);
		}
	}

	/** SCAN SKINS FOLDER AND FILTER .ZIP FILE **/
	class SkinsFilter implements FilenameFilter {
		/**
		 * Case-sensitive suffix test: a file ending in ".ZIP" is not listed.
		 */
		public boolean accept(File dir, String name) {
			boolean acceptFile = false;
			if(name.endsWith(".zip"))
				acceptFile = true;
			return acceptFile;
		}
	}

	/**
	 * Page 2 with three tabs: the xmame executable list, the directories (split over three side
	 * tabs) and the support files.
	 */
	static class XmameSettings extends JPanel {
		final Settings settings;

		public XmameSettings(Settings settings) {
			this.settings = settings;
			setLayout(new BorderLayout());
			setBorder(new EmptyBorder(10,10,10,10));

			/** LABEL & SEPARATOR => NORTH **/
			JPanel northPanel = new JPanel(new BorderLayout());
			/** INFO LABEL **/
			JLabel infoLabel = new JLabel(settings.info3);
			infoLabel.setFont(getFont().deriveFont(Font.BOLD,12f));
			northPanel.add(infoLabel, BorderLayout.NORTH);
			/** SEPARATOR **/
			settings.ds = new DialogSeparator();
		        northPanel.add(settings.ds, BorderLayout.SOUTH);
			add(northPanel, BorderLayout.NORTH);

			/** MAIN OPTIONS **/
			JTabbedPane xmameTabbedPane = new JTabbedPane();

			/** XMAME EXECUTABLE FILE PANEL **/
			JPanel xmamePanel = new JPanel(new BorderLayout());
			// The executable tab: a path field with a picker, three list buttons and the list of
			// known executables.
			xmamePanel.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.xmame_executable")));
			JPanel nPanel = new JPanel(new BorderLayout());
			nPanel.setBorder(new EmptyBorder(5,5,5,5));
			JLabel xmameLabel = new JLabel(settings.utils.getString("Settings.xmame_executable_label"));
			nPanel.add(xmameLabel, BorderLayout.NORTH);
			// Starts empty; the picker or typing fills it, and dispatchKeyEvent enables the add
			// button only for an existing path.
			settings.xmameField = new JTextField();
			nPanel.add(settings.xmameField, BorderLayout.CENTER);
			JButton xmameButton = new JButton();
			xmameButton.setBorder(new EmptyBorder(5,5,5,5));
			xmameButton.setIcon(settings.utils.createImageIcon16x16("Exec.png"));
			xmameButton.addActionListener(new OpenXmameExecutable());
			nPanel.add(xmameButton, BorderLayout.EAST);
			xmamePanel.add(nPanel, BorderLayout.NORTH);

			/** LIST OF EXEC XMAME FILES **/
			JPanel panel = new JPanel(new BorderLayout());
			JPanel buttonPanel = new JPanel(new GridLayout(1,3));
			buttonPanel.setBorder(new EmptyBorder(5,5,5,5));
			settings.addXmameToList = new JButton(settings.utils.getString("Settings.xmame_add_executable"));
			settings.addXmameToList.setBorder(new EmptyBorder(5,5,5,5));
			settings.addXmameToList.setIcon(settings.utils.createImageIcon16x16("Add.png"));
			// Disabled until the picker returns a file or the key dispatcher finds the typed path
			// on disk.
			settings.addXmameToList.setEnabled(false);
			// 002's AddXmameListener adds the path only when its -V answer is xmame's and it is not
			// listed yet.
			settings.addXmameToList.addActionListener(new AddXmameListener(this));
			buttonPanel.add(settings.addXmameToList);
			settings.removeXmameFromList = new JButton(settings.utils.getString("Settings.xmame_remove_executable"));
			settings.removeXmameFromList.setBorder(new EmptyBorder(5,5,5,5));
			settings.removeXmameFromList.setIcon(settings.utils.createImageIcon16x16("Remove.png"));
			// Remove and set-default stay disabled until a click on a non-default row.
			settings.removeXmameFromList.addActionListener(new RemoveXmameListener(this));
			settings.removeXmameFromList.setEnabled(false);
			buttonPanel.add(settings.removeXmameFromList);
			settings.setXmameAsDefault = new JButton(settings.utils.getString("Settings.xmame_default_executable"));
			settings.setXmameAsDefault.setIcon(settings.utils.createImageIcon16x16("Ok.png"));
			settings.setXmameAsDefault.setBorder(new EmptyBorder(5,5,5,5));
			settings.setXmameAsDefault.setEnabled(false);
			settings.setXmameAsDefault.addActionListener(new SetDefaultXmameListener(this));
			buttonPanel.add(settings.setXmameAsDefault);
			panel.add(buttonPanel, BorderLayout.NORTH);
			JPanel listPanel = new JPanel(new BorderLayout());
			listPanel.setBorder(new EmptyBorder(5,5,5,5));
			settings.model = new DefaultListModel();
			// The stored list is rebuilt only when the count matches the number of ';'-separated
			// paths; on a mismatch the list starts empty and the next Save writes the empty list.
			int numberOfXmame = settings.config.getInt("xmame.number_of_executable_files");
			if(numberOfXmame > 0) {
				String[] xmameExecPaths = settings.utils.parseValues(settings.config.get("xmame.executable_file"), ';');
				if(numberOfXmame == xmameExecPaths.length) {
					int defaultIndex = settings.config.getInt("xmame.default_executable_file");
					for (int i=0; i < numberOfXmame; i++) {
						// The default entry carries a suffix: paths "a;b" with default index 1
						// become the rows "a" and "b (DEFAULT)".
						if(i == defaultIndex)
							xmameExecPaths[i] = xmameExecPaths[i] + " (DEFAULT)";
						// Every row uses the same cyan colour; only its text differs.
						ListItem li = new ListItem(Color.cyan, xmameExecPaths[i]);
						settings.model.addElement(li);
		    			}
				}
			}
			settings.xmameExecList = new JList(settings.model);
			settings.xmameExecList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			settings.xmameExecList.setCellRenderer(new JListCellRenderer(settings.utils.createImageIcon16x16("Exec.png")));
			settings.xmameExecList.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// A click below the last row returns the nearest row's index, so only an empty
					// list gives -1.
					int index = settings.xmameExecList.locationToIndex(e.getPoint());
					// -1 comes only from an empty list.
					if(index == -1)
						return;
					ListItem selection = (ListItem)settings.model.getElementAt(index);
					// The default row cannot be removed or made default again, so both buttons are
					// disabled for it and enabled for any other row.
					if(selection.getValue().endsWith(" (DEFAULT)")) {
						settings.setXmameAsDefault.setEnabled(false);
						settings.removeXmameFromList.setEnabled(false);
					}
					else {
						settings.setXmameAsDefault.setEnabled(true);
						settings.removeXmameFromList.setEnabled(true);
					}
				}
			});
			JScrollPane listScrollPane = new JScrollPane(settings.xmameExecList);
			listScrollPane.getViewport().setView(settings.xmameExecList);
			listPanel.add(listScrollPane, BorderLayout.CENTER);
			panel.add(listPanel, BorderLayout.CENTER);
			xmamePanel.add(panel, BorderLayout.CENTER);

			xmameTabbedPane.addTab("xmame", settings.utils.createImageIcon16x16("Exec.png"), xmamePanel);

			/** DIRECTORIES PANEL **/
			/** ROMS, PICS, SAMPLES, ARTWORKS, CFG, ETC  **/
			ActionListener al;
			// One picker listener and one focus listener serve every directory field; the event
			// source tells them which field they act on.
			al = new OpenDirectory();
			FocusListener fl;
			fl = new CheckPaths();

			ImageIcon fileopen = settings.utils.createImageIcon16x16("Fileopen.png");

			JTabbedPane dirsTabbedPane = new JTabbedPane();
			// Side tabs on the right, labelled (1) to (3), split the directory fields into three
			// pages.
			dirsTabbedPane.setTabPlacement(JTabbedPane.RIGHT);
			JPanel dirsPanel = new JPanel(new BorderLayout());
			dirsPanel.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.xmame_dirs")));
			JPanel p = new JPanel(new BorderLayout());
			p.setBorder(new EmptyBorder(5,5,5,5));
			JLabel romsLabel = new JLabel(settings.utils.getString("Settings.roms_label"));
			p.add(romsLabel, BorderLayout.NORTH);
			// Unlike the other directory fields, this one starts empty, because the ROM
			// directories live in the list below.
			settings.romField = new JTextField();
			// CheckPaths applies here too: leaving the field with a path that does not exist
			// empties it.
			settings.romField.addFocusListener(fl);
			p.add(settings.romField, BorderLayout.CENTER);
			settings.romButton = new JButton();
			settings.romButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.romButton.setIcon(fileopen);
			settings.romButton.addActionListener(al);
			p.add(settings.romButton, BorderLayout.EAST);
			dirsPanel.add(p, BorderLayout.NORTH);
			/** LIST OF EXEC ROMS DIRS **/
			p = new JPanel(new BorderLayout());
			buttonPanel = new JPanel(new GridLayout(1,3));
			buttonPanel.setBorder(new EmptyBorder(5,5,5,5));
			// Disabled until the directory picker or the key dispatcher shows that the field's
			// path exists.
			settings.addRomDirToList = new JButton(settings.utils.getString("Settings.xmame_add_executable"));
			settings.addRomDirToList.setBorder(new EmptyBorder(5,5,5,5));
			settings.addRomDirToList.setIcon(settings.utils.createImageIcon16x16("Add.png"));
			settings.addRomDirToList.setEnabled(false);
			settings.addRomDirToList.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The field's text is added as it stands. The button is then disabled until a
					// new key release or picker result enables it again.
					String path = settings.romField.getText();
					ListItem li = new ListItem(Color.cyan, path);
					settings.model2.addElement(li);
					if(settings.addRomDirToList.isEnabled())
						settings.addRomDirToList.setEnabled(false);
				}
			});
			buttonPanel.add(settings.addRomDirToList);
			settings.removeRomDirFromList = new JButton(settings.utils.getString("Settings.xmame_remove_executable"));
			settings.removeRomDirFromList.setBorder(new EmptyBorder(5,5,5,5));
			settings.removeRomDirFromList.setIcon(settings.utils.createImageIcon16x16("Remove.png"));
			settings.removeRomDirFromList.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The remove button is enabled only after a click on a row, so a row is
					// normally selected here.
					ListItem listItem = (ListItem)settings.romDirList.getSelectedValue();
					settings.model2.removeElement(listItem);
					// The button stays enabled while rows remain and turns off once the list is
					// empty.
					if(settings.model2.getSize() < 1)
						settings.removeRomDirFromList.setEnabled(false);
				}
			});
			settings.removeRomDirFromList.setEnabled(false);
			buttonPanel.add(settings.removeRomDirFromList);
			p.add(buttonPanel, BorderLayout.NORTH);
			listPanel = new JPanel(new BorderLayout());
			listPanel.setBorder(new EmptyBorder(5,5,5,5));
			settings.model2 = new DefaultListModel();
			// Same rule as for executables: a count that differs from the number of parsed paths
			// leaves the list empty.
			int numberOfRomDirs = settings.config.getInt("xmame.number_of_rom_dirs");
			if(numberOfRomDirs > 0) {
				String[] romDirPaths = settings.utils.parseValues(settings.config.get("xmame.rom_dir"), ';');
				if(numberOfRomDirs == romDirPaths.length) {
					File dir = null;
					for (int i=0; i < numberOfRomDirs; i++) {
						dir = new File(romDirPaths[i]);
						// Directories that no longer exist are left out at load, so the next Save
						// keeps only the ones still present.
						if(dir.exists()) {
							ListItem li = new ListItem(Color.cyan, romDirPaths[i]);
							settings.model2.addElement(li);
						}
		    			}
				}
			}
			settings.romDirList = new JList(settings.model2);
			settings.romDirList.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
			settings.romDirList.setCellRenderer(new JListCellRenderer(settings.utils.createImageIcon16x16("Folder.png")));
			settings.romDirList.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					int index = settings.romDirList.locationToIndex(e.getPoint());
					// Any click on a non-empty list enables removal.
					if(index != -1)
						settings.removeRomDirFromList.setEnabled(true);
				}
			});
			listScrollPane = new JScrollPane(settings.romDirList);
			listScrollPane.getViewport().setView(settings.romDirList);
			listPanel.add(listScrollPane, BorderLayout.CENTER);
			p.add(listPanel, BorderLayout.CENTER);
			dirsPanel.add(p, BorderLayout.CENTER);

			dirsTabbedPane.addTab("(1)",settings.utils.createImageIcon16x16("Folder.png"), dirsPanel);

			// Seven rows, each a label above a text field with a picker button; the third tab uses
			// the same layout for its seven fields.
			dirsPanel = new JPanel(new GridLayout(7,1));
			dirsPanel.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.xmame_dirs")));

			p = new JPanel(new BorderLayout());
			JLabel snapLabel = new JLabel(settings.utils.getString("Settings.snap_label"));
			p.add(snapLabel, BorderLayout.NORTH);
			// Each directory field is preset from its own xmame key and validated by CheckPaths
			// when it loses focus.
			settings.snapField = new JTextField(settings.config.get("xmame.snap_dir"));
			settings.snapField.addFocusListener(fl);
			p.add(settings.snapField, BorderLayout.CENTER);
			settings.snapButton = new JButton();
			settings.snapButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.snapButton.setIcon(fileopen);
			settings.snapButton.addActionListener(al);
			p.add(settings.snapButton, BorderLayout.EAST);
			dirsPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel flyersLabel = new JLabel(settings.utils.getString("Settings.flyers_label"));
			p.add(flyersLabel, BorderLayout.NORTH);
			settings.flyerField = new JTextField(settings.config.get("xmame.flyer_dir"));
			settings.flyerField.addFocusListener(fl);
			p.add(settings.flyerField, BorderLayout.CENTER);
			settings.flyerButton = new JButton();
			settings.flyerButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.flyerButton.setIcon(fileopen);
			settings.flyerButton.addActionListener(al);
			p.add(settings.flyerButton, BorderLayout.EAST);
			dirsPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel marqueesLabel = new JLabel(settings.utils.getString("Settings.marquees_label"));
			p.add(marqueesLabel, BorderLayout.NORTH);
			settings.marqueeField = new JTextField(settings.config.get("xmame.marquee_dir"));
			settings.marqueeField.addFocusListener(fl);
			p.add(settings.marqueeField, BorderLayout.CENTER);
			settings.marqueeButton = new JButton();
			settings.marqueeButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.marqueeButton.setIcon(fileopen);
			settings.marqueeButton.addActionListener(al);
			p.add(settings.marqueeButton, BorderLayout.EAST);
			dirsPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel cabinetsLabel = new JLabel(settings.utils.getString("Settings.cabinets_label"));
			p.add(cabinetsLabel, BorderLayout.NORTH);
			settings.cabinetField = new JTextField(settings.config.get("xmame.cabinet_dir"));
			settings.cabinetField.addFocusListener(fl);
			p.add(settings.cabinetField, BorderLayout.CENTER);
			settings.cabinetButton = new JButton();
			settings.cabinetButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.cabinetButton.setIcon(fileopen);
			settings.cabinetButton.addActionListener(al);
			p.add(settings.cabinetButton, BorderLayout.EAST);
			dirsPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel samplesLabel = new JLabel(settings.utils.getString("Settings.samples_label"));
			p.add(samplesLabel, BorderLayout.NORTH);
			settings.sampleField = new JTextField(settings.config.get("xmame.sample_dir"));
			settings.sampleField.addFocusListener(fl);
			p.add(settings.sampleField, BorderLayout.CENTER);
			settings.sampleButton = new JButton();
			settings.sampleButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.sampleButton.setIcon(fileopen);
			settings.sampleButton.addActionListener(al);
			p.add(settings.sampleButton, BorderLayout.EAST);
			dirsPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel artworksLabel = new JLabel(settings.utils.getString("Settings.artworks_label"));
			p.add(artworksLabel, BorderLayout.NORTH);
			settings.artworkField = new JTextField(settings.config.get("xmame.artwork_dir"));
			settings.artworkField.addFocusListener(fl);
			p.add(settings.artworkField, BorderLayout.CENTER);
			settings.artworkButton = new JButton();
			settings.artworkButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.artworkButton.setIcon(fileopen);
			settings.artworkButton.addActionListener(al);
			p.add(settings.artworkButton, BorderLayout.EAST);
			dirsPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel iniLabel = new JLabel(settings.utils.getString("Settings.ini_label"));
			p.add(iniLabel, BorderLayout.NORTH);
			settings.iniField = new JTextField(settings.config.get("xmame.ini_dir"));
			settings.iniField.addFocusListener(fl);
			p.add(settings.iniField, BorderLayout.CENTER);
			settings.iniButton = new JButton();
			settings.iniButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.iniButton.setIcon(fileopen);
			settings.iniButton.addActionListener(al);
			p.add(settings.iniButton, BorderLayout.EAST);
			dirsPanel.add(p);

			dirsTabbedPane.addTab("(2)",settings.utils.createImageIcon16x16("Folder.png"), dirsPanel);

			dirsPanel = new JPanel(new GridLayout(7,1));
			dirsPanel.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.xmame_dirs")));

			p = new JPanel(new BorderLayout());
			JLabel cfgLabel = new JLabel(settings.utils.getString("Settings.cfg_label"));
			p.add(cfgLabel, BorderLayout.NORTH);
			settings.cfgField = new JTextField(settings.config.get("xmame.cfg_dir"));
			settings.cfgField.addFocusListener(fl);
			p.add(settings.cfgField, BorderLayout.CENTER);
			settings.cfgButton = new JButton();
			settings.cfgButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.cfgButton.setIcon(fileopen);
			settings.cfgButton.addActionListener(al);
			p.add(settings.cfgButton, BorderLayout.EAST);
			dirsPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel nvramLabel = new JLabel(settings.utils.getString("Settings.nvram_label"));
			p.add(nvramLabel, BorderLayout.NORTH);
			settings.nvramField = new JTextField(settings.config.get("xmame.nvram_dir"));
			settings.nvramField.addFocusListener(fl);
			p.add(settings.nvramField, BorderLayout.CENTER);
			settings.nvramButton = new JButton();
			settings.nvramButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.nvramButton.setIcon(fileopen);
			settings.nvramButton.addActionListener(al);
			p.add(settings.nvramButton, BorderLayout.EAST);
			dirsPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel memcardLabel = new JLabel(settings.utils.getString("Settings.memcard_label"));
			p.add(memcardLabel, BorderLayout.NORTH);
			settings.memcardField = new JTextField(settings.config.get("xmame.memcard_dir"));
			settings.memcardField.addFocusListener(fl);
			p.add(settings.memcardField, BorderLayout.CENTER);
			settings.memcardButton = new JButton();
			settings.memcardButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.memcardButton.setIcon(fileopen);
			settings.memcardButton.addActionListener(al);
			p.add(settings.memcardButton, BorderLayout.EAST);
			dirsPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel inputLabel = new JLabel(settings.utils.getString("Settings.input_label"));
			p.add(inputLabel, BorderLayout.NORTH);
			settings.inputField = new JTextField(settings.config.get("xmame.input_dir"));
			settings.inputField.addFocusListener(fl);
			p.add(settings.inputField, BorderLayout.CENTER);
			settings.inputButton = new JButton();
			settings.inputButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.inputButton.setIcon(fileopen);
			settings.inputButton.addActionListener(al);
			p.add(settings.inputButton, BorderLayout.EAST);
			dirsPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel stateLabel = new JLabel(settings.utils.getString("Settings.state_label"));
			p.add(stateLabel, BorderLayout.NORTH);
			settings.stateField = new JTextField(settings.config.get("xmame.state_dir"));
			settings.stateField.addFocusListener(fl);
			p.add(settings.stateField, BorderLayout.CENTER);
			settings.stateButton = new JButton();
			settings.stateButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.stateButton.setIcon(fileopen);
			settings.stateButton.addActionListener(al);
			p.add(settings.stateButton, BorderLayout.EAST);
			dirsPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel diffLabel = new JLabel(settings.utils.getString("Settings.diff_label"));
			p.add(diffLabel, BorderLayout.NORTH);
			settings.diffField = new JTextField(settings.config.get("xmame.diff_dir"));
			settings.diffField.addFocusListener(fl);
			p.add(settings.diffField, BorderLayout.CENTER);
			settings.diffButton = new JButton();
			settings.diffButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.diffButton.setIcon(fileopen);
			settings.diffButton.addActionListener(al);
			p.add(settings.diffButton, BorderLayout.EAST);
			dirsPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel ctrlrLabel = new JLabel(settings.utils.getString("Settings.ctrlr_label"));
			p.add(ctrlrLabel, BorderLayout.NORTH);
			settings.ctrlrField = new JTextField(settings.config.get("xmame.ctrlr_dir"));
			settings.ctrlrField.addFocusListener(fl);
			p.add(settings.ctrlrField, BorderLayout.CENTER);
			settings.ctrlrButton = new JButton();
			settings.ctrlrButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.ctrlrButton.setIcon(fileopen);
			settings.ctrlrButton.addActionListener(al);
			p.add(settings.ctrlrButton, BorderLayout.EAST);
			dirsPanel.add(p);

			dirsTabbedPane.addTab("(3)",settings.utils.createImageIcon16x16("Folder.png"), dirsPanel);

			// The three directory side tabs form the second top-level tab of the page.
			xmameTabbedPane.addTab(settings.utils.getString("Settings.xmame_dirs"), settings.utils.createImageIcon16x16("Folder.png"), dirsTabbedPane);

			// Seven rows: five file fields and two empty labels that keep the rows the same height
			// as on the directory tabs.
			JPanel xmameFilesPanel = new JPanel(new GridLayout(7,1));
			xmameFilesPanel.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.xmame_files")));
			ImageIcon icon = settings.utils.createImageIcon16x16("Text.png");
			p = new JPanel(new BorderLayout());
			JLabel cheatLabel = new JLabel(settings.utils.getString("Settings.cheat.dat_label"));
			p.add(cheatLabel, BorderLayout.NORTH);
			// The file fields have no focus listener, so their text is not checked against the
			// disk.
			settings.cheatField = new JTextField(settings.config.get("xmame.cheat.dat_path"));
			p.add(settings.cheatField, BorderLayout.CENTER);
			settings.cheatButton = new JButton();
			settings.cheatButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.cheatButton.setIcon(fileopen);
			// Each file button gets its own openDatFiles instance; the listener tells the buttons
			// apart by event source.
			settings.cheatButton.addActionListener(new openDatFiles());
			p.add(settings.cheatButton, BorderLayout.EAST);
			xmameFilesPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel hiscoreLabel = new JLabel(settings.utils.getString("Settings.hiscore.dat_label"));
			p.add(hiscoreLabel, BorderLayout.NORTH);
			settings.hiscoreField = new JTextField(settings.config.get("xmame.hiscore.dat_path"));
			p.add(settings.hiscoreField, BorderLayout.CENTER);
			settings.hiscoreButton = new JButton();
			settings.hiscoreButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.hiscoreButton.setIcon(fileopen);
			settings.hiscoreButton.addActionListener(new openDatFiles());
			p.add(settings.hiscoreButton, BorderLayout.EAST);
			xmameFilesPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel historyLabel = new JLabel(settings.utils.getString("Settings.history.dat_label"));
			p.add(historyLabel, BorderLayout.NORTH);
			settings.historyField = new JTextField(settings.config.get("xmame.history.dat_path"));
			p.add(settings.historyField, BorderLayout.CENTER);
			settings.historyButton = new JButton();
			settings.historyButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.historyButton.setIcon(fileopen);
			settings.historyButton.addActionListener(new openDatFiles());
			p.add(settings.historyButton, BorderLayout.EAST);
			xmameFilesPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel mameinfoLabel = new JLabel(settings.utils.getString("Settings.mameinfo.dat_label"));
			p.add(mameinfoLabel, BorderLayout.NORTH);
			settings.mameinfoField = new JTextField(settings.config.get("xmame.mameinfo.dat_path"));
			p.add(settings.mameinfoField, BorderLayout.CENTER);
			settings.mameinfoButton = new JButton();
			settings.mameinfoButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.mameinfoButton.setIcon(fileopen);
			settings.mameinfoButton.addActionListener(new openDatFiles());
			p.add(settings.mameinfoButton, BorderLayout.EAST);
			xmameFilesPanel.add(p);

			p = new JPanel(new BorderLayout());
			JLabel catverLabel = new JLabel(settings.utils.getString("Settings.catver.ini_label"));
			p.add(catverLabel, BorderLayout.NORTH);
			settings.catverField = new JTextField(settings.config.get("xmame.catver.ini_path"));
			p.add(settings.catverField, BorderLayout.CENTER);
			settings.catverButton = new JButton();
			settings.catverButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.catverButton.setIcon(fileopen);
			settings.catverButton.addActionListener(new openCatverFile());
			p.add(settings.catverButton, BorderLayout.EAST);
			xmameFilesPanel.add(p);

			xmameFilesPanel.add(new JLabel());
			xmameFilesPanel.add(new JLabel());

			xmameTabbedPane.addTab(settings.utils.getString("Settings.xmame_files"), settings.utils.createImageIcon16x16("Misc.png"), xmameFilesPanel);

			add(xmameTabbedPane, BorderLayout.CENTER);

			/** SEPARATOR => SOUTH **/
			add(new DialogSeparator(),BorderLayout.SOUTH);
		}

		/**
		 * Fills the executable field from a file picker and enables the add button, since a picked
		 * file exists.
		 */
		public class OpenXmameExecutable implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				// OpenDirectory leaves the shared chooser on directories.
				settings.filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				// The dialog is centred over this page.
				int returnVal = settings.filechooser.showOpenDialog(XmameSettings.this);
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					// getPath keeps the path as the chooser returns it, without a trailing
					// separator.
					settings.xmameField.setText(settings.filechooser.getSelectedFile().getPath());
					/** ENABLE ADD TO LIST **/
					if(!settings.addXmameToList.isEnabled())
						settings.addXmameToList.setEnabled(true);
				}
			}
		}

		/**
		 * Sets the directory field that belongs to the pressed button from a directory picker,
		 * with a separator appended: "/home/u/roms" becomes "/home/u/roms/".
		 */
		public class OpenDirectory implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				// Every directory button shares this listener, so the source identifies which
				// field to fill.
				JButton b = (JButton)e.getSource();
				// Switched back to directories on each use because the executable and browser
				// pickers leave the shared chooser on files.
				settings.filechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = settings.filechooser.showOpenDialog(XmameSettings.this);
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					if (b == settings.romButton) {
						// Only the ROM button enables an add button, because only ROM directories
						// go into a list.
						settings.romField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
						settings.addRomDirToList.setEnabled(true);
					}
					else if (b == settings.snapButton) {
						settings.snapField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					}
					else if (b == settings.flyerButton) {
						settings.flyerField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					}
					else if (b == settings.marqueeButton) {
						settings.marqueeField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					}
					else if (b == settings.cabinetButton) {
						settings.cabinetField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					}
					else if (b == settings.sampleButton) {
						settings.sampleField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					}
					else if (b == settings.artworkButton) {
						settings.artworkField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					}
					else if (b == settings.iniButton) {
						settings.iniField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					}
					else if (b == settings.cfgButton) {
						settings.cfgField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					}
					else if (b == settings.nvramButton) {
						settings.nvramField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					}
					else if (b == settings.memcardButton) {
						settings.memcardField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					}
					else if (b == settings.inputButton) {
						settings.inputField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					}
					else if (b == settings.stateButton) {
						settings.stateField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					}
					else if (b == settings.diffButton) {
						settings.diffField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					}
					else if (b == settings.ctrlrButton) {
						settings.ctrlrField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					}
				}
			}
		}

		/**
		 * Validates a directory field when it loses focus: an empty field is allowed, an existing
		 * path gets a trailing separator, and a missing one is rejected.
		 */
		public class CheckPaths implements FocusListener {
			public void focusLost(FocusEvent e) {
				JTextField textField = (JTextField)e.getSource();
				String content = textField.getText();
				// Empty text skips every check, so a directory may be left unset.
				if(content.length() != 0) {
					File dir = new File(content);
		            		if(dir.exists()) {
						// Adds the separator only when absent: "/tmp" becomes "/tmp/", while
						// "/tmp/" stays as it is.
						if(!content.endsWith(File.separator)) {
							textField.setText(content+File.separator);
						}
					}
					else {
						// A path that does not exist is signalled audibly and then erased.
						getToolkit().beep();
						textField.setText("");
						// Focus is taken back so the user is returned to the field that was just
						// cleared.
						textField.requestFocus();
					}
		        	}
			}
			public void focusGained(FocusEvent e) {}
		}

		/**
		 * Fills one of the .dat fields from the second chooser, filtered to .dat files.
		 */
		class openDatFiles implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				JButton b = (JButton)e.getSource();
				// A new filter object is installed on every press, so the chooser shows .dat files
				// whichever picker used it last.
				settings.filechooser2.setFileFilter(new fileFilter());
				int returnVal = settings.filechooser2.showOpenDialog(XmameSettings.this);
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					if(b == settings.cheatButton) {
						settings.cheatField.setText(settings.filechooser2.getSelectedFile().getPath());
					}
					else if(b == settings.hiscoreButton) {
						settings.hiscoreField.setText(settings.filechooser2.getSelectedFile().getPath());
					}
					else if(b == settings.historyButton) {
						settings.historyField.setText(settings.filechooser2.getSelectedFile().getPath());
						// The history file is also passed straight to the main window's info
						// panel, so it is used there before Save.
						settings.romeo.info.historyField.setText(settings.filechooser2.getSelectedFile().getPath());
					}
					else if(b == settings.mameinfoButton) {
						settings.mameinfoField.setText(settings.filechooser2.getSelectedFile().getPath());
					}
				}
			}
		}

		/** EXTENDS FILTER  **/
	       static class fileFilter extends FileFilter {
			/**
			 * Directories are accepted so the user can navigate into them; files match on the
			 * lowercased path, so "HISTORY.DAT" passes.
			 */
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}
			    String path = f.getPath().toLowerCase();
				if (path.endsWith(".dat")) {
					return true;
				}
				return false;
		               }
			public String getDescription() {
			return "File (*.dat)";
			}
		}

		/**
		 * Fills the catver field from the second chooser, filtered to .ini files of any name.
		 */
		class openCatverFile implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				JButton b = (JButton)e.getSource();
				settings.filechooser2.setFileFilter(new catverFilter());
				int returnVal = settings.filechooser2.showOpenDialog(XmameSettings.this);
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					settings.catverField.setText(settings.filechooser2.getSelectedFile().getPath());
				}
			}
		}

		/** EXTENDS FILTER  **/
	       static class catverFilter extends FileFilter {
			/**
			 * Same rule as the .dat filter with the ".ini" suffix: directories pass and the test
			 * ignores case.
			 */
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}
			    String path = f.getPath().toLowerCase();
				if (path.endsWith(".ini")) {
					return true;
				}
				return false;
		               }
			public String getDescription() {
			return "File Catver (catver.ini)";
			}
		}
	}

	/**
	 * Page 3, with two tabs: the storage type as three radio panels in one button group, and the
	 * MySQL user, password and host fields.
	 */
	static class DataStoringSettings extends JPanel {
		private final Settings settings;

		public DataStoringSettings(Settings settings) {
			this.settings = settings;
			setLayout(new BorderLayout());
			setBorder(new EmptyBorder(10,10,10,10));

			/** LABEL & SEPARATOR => NORTH **/
			JPanel northPanel = new JPanel(new BorderLayout());
			/** INFO LABEL **/
			JLabel infoLabel = new JLabel(settings.info4);
			infoLabel.setFont(getFont().deriveFont(Font.BOLD,12f));
			northPanel.add(infoLabel, BorderLayout.NORTH);
			/** SEPARATOR **/
			settings.ds = new DialogSeparator();
		        northPanel.add(settings.ds, BorderLayout.SOUTH);
			add(northPanel, BorderLayout.NORTH);

			JPanel centerPanel = new JPanel(new BorderLayout());
                        JLabel labelStoring = new JLabel(settings.utils.getString("Settings.data_storing_label"));
			labelStoring.setBorder(new EmptyBorder(5,5,5,5));
			centerPanel.add(labelStoring, BorderLayout.NORTH);

			JPanel p = new JPanel();
		        p.setLayout(new GridLayout(3,1));
			p.setBorder(new EmptyBorder(10,10,10,10));
			ButtonGroup group = new ButtonGroup();
			// APanel types run 1 to 3 while the stored data_storing_type runs 0 to 2; APanel's
			// listener converts one into the other.
			settings.aP0 = new APanel(settings, group, "XML (recommended)", settings.utils.getString("Settings.data_xml"), 1);
			p.add(settings.aP0);
			settings.aP1 = new APanel(settings, group, "MySQL (EXPERIMENTAL)", settings.utils.getString("Settings.data_sql"), 2);
			p.add(settings.aP1);
			settings.aP2 = new APanel(settings, group, "Text (deprecated)", settings.utils.getString("Settings.data_txt"), 3);
			p.add(settings.aP2);
			// Stored values 0 to 2 select the matching panel and anything else selects XML.
			// Selecting a radio button here already fires APanel's listener, which writes the same
			// value into the dialog's config.
			int aPSelected = settings.config.getInt("data_storing_type");
			switch(aPSelected) {
			case 0:
				settings.aP0.getRadioButton().setSelected(true);
				break;
			case 1:
				settings.aP1.getRadioButton().setSelected(true);
				break;
			case 2:
				settings.aP2.getRadioButton().setSelected(true);
				break;
			default:
				settings.aP0.getRadioButton().setSelected(true);
				break;
			}
			centerPanel.add(p, BorderLayout.CENTER);

			JPanel mysqlPanel = new JPanel(new BorderLayout());
			JLabel label = new JLabel(settings.utils.getString("Settings.mysql_warning"));
			label.setBorder(new EmptyBorder(5,5,5,5));

			mysqlPanel.add(label, BorderLayout.NORTH);
			// Ten rows: three label and field pairs followed by four empty labels that keep the
			// fields at a compact height.
			p = new JPanel(new GridLayout(10,1));
	        	p.setBorder(new EmptyBorder(5,5,5,5));
			label = new JLabel(settings.utils.getString("Settings.mysql_username"));
			p.add(label);
			settings.mysqlUser = new JTextField(settings.config.get("mysql.user"));
			p.add(settings.mysqlUser);
			label = new JLabel(settings.utils.getString("Settings.mysql_password"));
			p.add(label);
			settings.mysqlPasswd = new JPasswordField(settings.config.get("mysql.passwd"));
			// A font that can draw the bullet echo character set next, so the hidden password
			// shows as dots.
			Font echoCharFont = new Font("Lucida Sans",Font.PLAIN,12);
			settings.mysqlPasswd.setFont(echoCharFont);
			settings.mysqlPasswd.setEchoChar('\u2022');
			p.add(settings.mysqlPasswd);
			label = new JLabel(settings.utils.getString("Settings.mysql_hostname"));
			p.add(label);
			settings.mysqlHostname = new JTextField(settings.config.get("mysql.hostname"));
			p.add(settings.mysqlHostname);
			p.add(new JLabel());
			p.add(new JLabel());
			p.add(new JLabel());
			p.add(new JLabel());
			mysqlPanel.add(p, BorderLayout.CENTER);

			// The first tab reuses the page title; the second holds the MySQL fields.
			settings.tPane = new JTabbedPane();
			settings.tPane.addTab(settings.info4, null, centerPanel);
			settings.tPane.addTab("MySQL", null, mysqlPanel);
			add(settings.tPane, BorderLayout.CENTER);
			add(new DialogSeparator(), BorderLayout.SOUTH);
		}
	}

	/**
	 * A titled pane whose title is a radio button; selecting it records the matching storage type.
	 */
	static class APanel extends CompTitledPane {
		JRadioButton titleComp;
		private final Settings settings;

		/**
		 * type is 1, 2 or 3 as passed by DataStoringSettings; group makes the three panels
		 * mutually exclusive.
		 */
		APanel(Settings settings, ButtonGroup group, String text, String info, int type) {
			this.settings = settings;
			titleComp = new JRadioButton(text);
			JLabel label = new JLabel(info);
			label.setPreferredSize(new Dimension(375,50));
			setTitleComponent(titleComp);
			this.titleComp = titleComp;
			group.add(this.titleComp);
			// Acts only on SELECTED; the deselection event of the previously chosen button writes
			// nothing.
			this.titleComp.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					int state = e.getStateChange();
					if (state == ItemEvent.SELECTED) {
						// Type 1 stores 0, type 2 stores 1, type 3 stores 2; any other type writes
						// nothing.
						if(type == 1)
							settings.config.add("data_storing_type",0);
						else if(type == 2)
							settings.config.add("data_storing_type",1);
						else if(type == 3)
							settings.config.add("data_storing_type",2);
					}
				}
			});
			getContentPane().add(label);
		}
		public JRadioButton getRadioButton() {
			return titleComp;
		}
	}

	/**
	 * Page 4: the user's name, mail, SMTP host and browser, then the download servers for ROMs,
	 * each image type, samples and artwork.
	 */
	static class InternetSettings extends JPanel {
		private final Settings settings;

		public InternetSettings(Settings settings) {
			this.settings = settings;
			setLayout(new BorderLayout());
			setBorder(new EmptyBorder(10,10,10,10));

			/** LABEL & SEPARATOR => NORTH **/
			JPanel northPanel = new JPanel(new BorderLayout());
			/** INFO LABEL **/
			JLabel infoLabel = new JLabel(settings.info5);
			infoLabel.setFont(getFont().deriveFont(Font.BOLD,12f));
			northPanel.add(infoLabel, BorderLayout.NORTH);
			/** SEPARATOR **/
			settings.ds = new DialogSeparator();
		        northPanel.add(settings.ds, BorderLayout.SOUTH);
			add(northPanel, BorderLayout.NORTH);

	  		JPanel panel = new JPanel(new BorderLayout());

			// Three rows: name, mail with SMTP side by side, and the browser path with its picker.
			JPanel you = new JPanel(new GridLayout(3,1));
	   		you.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.internet_you")));
			JPanel p = new JPanel(new BorderLayout());
			JLabel nameLabel = new JLabel(settings.utils.getString("Settings.internet_name_label"));
			p.add(nameLabel, BorderLayout.NORTH);
			settings.nameField = new JTextField(settings.config.get("User.name"));
			p.add(settings.nameField, BorderLayout.CENTER);
			you.add(p);
			p = new JPanel(new BorderLayout());
			JPanel p2 = new JPanel(new GridLayout(1,2));
			JPanel p3 = new JPanel(new BorderLayout());
			JLabel mailLabel = new JLabel(settings.utils.getString("Settings.internet_mail_label"));
			p3.add(mailLabel, BorderLayout.NORTH);
			settings.mailField = new JTextField(settings.config.get("User.mail"));
			p3.add(settings.mailField, BorderLayout.CENTER);
			p2.add(p3);
			JPanel p4 = new JPanel(new BorderLayout());
			JLabel smtpLabel = new JLabel(settings.utils.getString("Settings.internet_smtp_label"));
			p4.add(smtpLabel, BorderLayout.NORTH);
			settings.smtpField = new JTextField(settings.config.get("User.smtp"));
			p4.add(settings.smtpField, BorderLayout.CENTER);
			p2.add(p4);
			p.add(p2, BorderLayout.CENTER);
			you.add(p);

			p = new JPanel(new BorderLayout());
			JLabel browserLabel = new JLabel(settings.utils.getString("Settings.internet_browser_label"));
			p.add(browserLabel, BorderLayout.NORTH);
			settings.browserField = new JTextField(settings.config.get("User.browser"));
			p.add(settings.browserField, BorderLayout.CENTER);
			JButton browser = new JButton();
			browser.setBorder(new EmptyBorder(5,5,5,5));
			browser.setIcon(settings.utils.createImageIcon16x16("Exec.png"));
			browser.addActionListener(new openBrowserExecutable());
			p.add(browser, BorderLayout.EAST);
			you.add(p);
			panel.add(you, BorderLayout.NORTH);

	  		JPanel me = new JPanel(new GridLayout(4,1));
	   		me.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.internet_me")));

			p = new JPanel(new BorderLayout());
			JLabel downRomsLabel = new JLabel(settings.utils.getString("Settings.internet_downroms_label"));
			p.add(downRomsLabel, BorderLayout.NORTH);
			// The download fields are preset from the xmame server keys and saved back under the
			// same keys.
			settings.downRomsField = new JTextField(settings.config.get("xmame.rom_server"));
			p.add(settings.downRomsField, BorderLayout.CENTER);
			me.add(p);
			p = new JPanel(new BorderLayout());
			JLabel downImagesLabel = new JLabel(settings.utils.getString("Settings.internet_downimg_label"));
			p.add(downImagesLabel, BorderLayout.NORTH);
			// The leading spaces are part of the values; setImagesServer compares against these
			// exact strings.
			String[] imageTypes = { " snaps", " flyers", " marquees", " cabinets" };
			settings.imageType = new JComboBox(imageTypes);
			settings.imageType.setRenderer(new ComboBoxRenderer(settings.imageType,settings.utils.createImageIcon16x16("Image.png")));
			// Keeps the two combo boxes in step. JComboBox ignores an action event raised while it
			// is already firing one, so the back-and-forth between the two listeners stops after
			// one pass.
			settings.imageType.addActionListener(new setImagesServer());
			p.add(settings.imageType, BorderLayout.WEST);
			String[] servers = { " "+settings.config.get("xmame.snap_server"),
					     " "+settings.config.get("xmame.flyer_server"),
					     " "+settings.config.get("xmame.marquee_server"),
					     " "+settings.config.get("xmame.cabinet_server") };
			/** server IS USED BY class Settings AT public class SaveAction() **/
			for(int i=0; i<servers.length; i++)
				if(servers[i].equals(" ") || servers[i].equals(" null"))
					servers[i] = " "+i+")";
			// The four server entries line up by position with imageTypes. In Java, ' ' + null
			// yields ' null', so a missing key shows as ' null', and an empty one as ' '; both are
			// replaced with a placeholder naming its slot, ' 0)' to ' 3)'. Placeholders differ
			// from each other, so insertItemAt's duplicate check never blocks them.
			settings.server = new EditableComboBox(settings, servers);
			// Choosing a server entry selects the image type at the same position.
			settings.server.addActionListener(new setImageType());
			p.add(settings.server, BorderLayout.CENTER);
			me.add(p);

			p = new JPanel(new BorderLayout());
			JLabel downSampleLabel = new JLabel(settings.utils.getString("Settings.internet_downsample_label"));
			p.add(downSampleLabel, BorderLayout.NORTH);
			// Stored under xmame.sample_server; the artwork field below follows the same pattern.
			settings.downSampleField = new JTextField(settings.config.get("xmame.sample_server"));
			p.add(settings.downSampleField, BorderLayout.CENTER);
			me.add(p);
			p = new JPanel(new BorderLayout());
			JLabel downArtworkLabel = new JLabel(settings.utils.getString("Settings.internet_downartwork_label"));
			p.add(downArtworkLabel, BorderLayout.NORTH);
			settings.downArtworkField = new JTextField(settings.config.get("xmame.artwork_server"));
			p.add(settings.downArtworkField, BorderLayout.CENTER);
			me.add(p);
			panel.add(me, BorderLayout.CENTER);
			add(panel, BorderLayout.CENTER);
			add(new DialogSeparator(), BorderLayout.SOUTH);
		}

		public class openBrowserExecutable implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				// Set to files on each use because the directory pickers leave the shared chooser
				// on directories.
				settings.filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				int returnVal = settings.filechooser.showOpenDialog(InternetSettings.this);
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					settings.browserField.setText(settings.filechooser.getSelectedFile().getPath());
				}
			}
		}

		/**
		 * Maps the selected image type name to the server entry at the same position: " flyers"
		 * selects entry 1.
		 */
		public class setImagesServer implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				String file_type = (String) settings.imageType.getSelectedItem();
				if (file_type.equals(" snaps")) {
					settings.server.setSelectedIndex(0);
				}
				else if (file_type.equals(" flyers")) {
					settings.server.setSelectedIndex(1);
				}
				else if (file_type.equals(" marquees")) {
					settings.server.setSelectedIndex(2);
				}
				else if (file_type.equals(" cabinets")) {
					settings.server.setSelectedIndex(3);
				}
			}
		}
		public class setImageType implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				// Maps the selected server position back to the image type at the same position;
				// -1 for typed text that was not stored changes nothing.
				int i = settings.server.getSelectedIndex();
				if (i == 0) {
					settings.imageType.setSelectedIndex(0);
				}
				else if (i == 1) {
					settings.imageType.setSelectedIndex(1);
				}
				else if (i == 2) {
					settings.imageType.setSelectedIndex(2);
				}
				else if (i == 3) {
					settings.imageType.setSelectedIndex(3);
				}
			}
		}
	}

	/**
	 * An editable combo box whose entries stay at a fixed count: new text replaces the entry at
	 * the slot of the current image type instead of being appended. Enter stores the typed text,
	 * and a popup menu on the editor offers Remove.
	 */
	public static class EditableComboBox extends JComboBox implements KeyListener, MouseListener {
		private JPopupMenu popupMenu;
		private JTextField editor;
		private final Settings settings;

		/**
		 * Starts without items; the page itself uses the constructor that takes the four server
		 * entries.
		 */
		public EditableComboBox(Settings settings) {
			this.settings = settings;
			setEditable(true);
			setToolTipText("<html><center><font color=blue>"+settings.utils.getString("Settings.internet_downimg_tooltiptext")+"</font></center></html>");
			// The editor's text field carries the key and mouse listeners, since typing and
			// right-clicks happen there rather than on the combo box itself.
			editor = (JTextField)getEditor().getEditorComponent();
			editor.addKeyListener(this);
			editor.addMouseListener(this);
			// The popup's only entry is the RemoveAction for this box.
			popupMenu = new JPopupMenu();
			add(popupMenu);
			popupMenu.add(new RemoveAction(this));
		}

		public EditableComboBox(Settings settings, Object[] items) {
			super(items);
			this.settings = settings;
			setEditable(true);
			setToolTipText("<html><center><font color=blue>"+settings.utils.getString("Settings.internet_downimg_tooltiptext")+"</font></center></html>");
			editor = (JTextField)getEditor().getEditorComponent();
			editor.addKeyListener(this);
			editor.addMouseListener(this);
			popupMenu = new JPopupMenu();
			add(popupMenu);
			popupMenu.add(new RemoveAction(this));
		}

		/**
		 * A look and feel change (addPanel refreshes the whole page) brings a new editor
		 * component: the key and mouse listeners move to it. The super constructor calls this
		 * before editor is set.
		 */
		public void updateUI() {
			super.updateUI();
			if(editor != null) {
				editor.removeKeyListener(this);
				editor.removeMouseListener(this);
				editor = (JTextField)getEditor().getEditorComponent();
				editor.addKeyListener(this);
				editor.addMouseListener(this);
			}
		}

		/**
		 * Every add lands in the current image type's slot, replacing its entry, so the count
		 * stays at four.
		 */
		public void addItem(Object object) {
			insertItemAt(object, settings.imageType.getSelectedIndex());
		}

		/**
		 * No ComboBoxModel parameter: this is a separate method and does not replace
		 * JComboBox.setModel.
		 */
		public void setModel() throws Exception {
			throw new Exception("Can' t set Model in EditableComboBox");
		}

		/**
		 * Stores the editor's current text in the slot of the selected image type.
		 */
		public void addEditingItem() {
			insertItemAt(editor.getText(), settings.imageType.getSelectedIndex());
		}

		/** REPLACES THE ITEM AT index UNLESS object IS ALREADY LISTED OR BLANK **/
		public void insertItemAt(Object object, int index) {
			// Scans all items for one equal to the new object; equals is exact, so a typed "x" and
			// a loaded " x" with its leading space count as different.
			int k = 0;
			boolean unique = true;
			while (k < getItemCount()) {
				Object s = getItemAt(k);
				if (s.equals(object)) {
					unique= false;
					// Jumping k to the item count ends the scan at the first duplicate.
					k = getItemCount();
				}
				else {
					k++;
				}
			}
		    	// Text of only spaces is refused; trim is applied only for this test, not to the
		    	// stored value.
		    	if (unique && object.toString().trim().length() > 0) {
				super.insertItemAt(object, index);
				// Insert then remove the old entry just after it replaces the slot: [" a", " b", "
				// c", " d"] with "x" at 1 becomes [" a", "x", " b", " c", " d"] and then [" a",
				// "x", " c", " d"].
				super.removeItemAt(index+1);
			}
		}

		/**
		 * The popup's Remove entry, bound to one EditableComboBox.
		 */
		static class RemoveAction extends AbstractAction {
			private final EditableComboBox comboBox;

			public RemoveAction(EditableComboBox comboBox) {
				super("Remove");
				this.comboBox = comboBox;
			}
			public void actionPerformed(ActionEvent evt) {
				// Removes the selected entry, not the one under the pointer where the menu was
				// opened. Its slot's placeholder takes its place, so the combo keeps one entry per
				// image type for SaveAction. Typed text that was not stored selects none (-1), and
				// nothing is removed.
				int index = comboBox.getSelectedIndex();
				if(index != -1)
					comboBox.insertItemAt(" "+index+")", index);
			}
		}

		public void keyPressed(KeyEvent e) {
			// Only Enter stores text; other keys just edit the editor field.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				// Stores the typed text in the current image type's slot; SaveAction trims it
				// later.
				insertItemAt(editor.getText(), settings.imageType.getSelectedIndex());
				// Reselecting the slot shows the stored text; when insertItemAt refused it, the
				// slot's old entry is shown again.
				setSelectedIndex(settings.imageType.getSelectedIndex());
			}
		}

		public void keyReleased(KeyEvent e) {}
		public void keyTyped(KeyEvent e) {}

		public void mouseClicked(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}
		// X11 reports the popup trigger on press, Windows on release: both are tested.
		public void mousePressed(MouseEvent e) {
			// The press is checked with the release handler's logic.
			mouseReleased(e);
		}
		/**
		 * The popup trigger is tested only for clicks on the editor component, where this
		 * listener sits.
		 */
		public void mouseReleased(MouseEvent e) {
			// isPopupTrigger tells whether this press or release is the platform's context-menu
			// gesture.
			if(e.isPopupTrigger()) {
				int x = e.getX();
				int y = e.getY();
				// The menu opens at the pointer, with coordinates taken relative to the editor and
				// applied to the combo box.
				popupMenu.show(this, x, y);
			}
		}
	}

	/**
	 * Copies every control of the five pages into a freshly built Config, saves it, refreshes the
	 * main window's executable list, rebuilds the list of games when needed, then closes the
	 * window.
	 */
	public class SaveAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Built from the same parts as the field at the top, so Save writes the file the pages
			// were preset from.
			String config_name = (System.getProperty("user.home")+File.separator+".romeo4xmame"+File.separator+"Romeo.ini");
			File config_file = new File(config_name);
			/** WRITING TO CONFIGURATION FILE **/
			Config config = new Config(config_file);
			// The executable the main window shows before the refill below.
			String xmamePath = romeo.games.getXmamePath();

			// The four general check boxes are written as booleans under the keys they were read
			// from.
			config.add("Show_splashscreen", showSplashScreen.isSelected());
			config.add("Load_list_of_games", loadListOfGames.isSelected());
			config.add("Romeo.New_Release", newRelease.isSelected());
			if(iconifyWindows.isSelected())
				config.add("Iconify_before_playing", true);
			else
				config.add("Iconify_before_playing", false);

			// Trimmed so the leading space scanLanguageDir adds never reaches Romeo.ini.
			String lan = languageComboBox.getSelectedItem().toString().trim();
			// With no language files the only entry is the placeholder; English at index 0 is
			// stored instead.
			if(lan.equals("No file available")) {
				config.add("Language", "English");
				config.add("Language.index", 0);
			}
			else {
				config.add("Language", lan);
				config.add("Language.index", languageComboBox.getSelectedIndex());
			}

			// With skins enabled, keys are written only when useSkin is ticked and a real skin is
			// selected; otherwise none of the three skin keys is written here.
			if(skinCheckBox.isSelected()) {
				if(useSkin.isSelected()) {
					if(!skinBox.getSelectedItem().toString().equals(" No skin available")) {
						config.add("Use_skin", true);
						config.add("Skin.index", skinBox.getSelectedIndex());
						// The stored path joins the relative skins folder and the trimmed file
						// name, for example "skins/" followed by the name of the selected .zip
						// file.
						config.add("Skin.path", "skins"+File.separator+skinBox.getSelectedItem().toString().trim());
					}
				}
			} else {
				// Turning skins off stores -1 as the index, a value SkinPanel skips when
				// presetting.
				config.add("Use_skin", false);
				config.add("Skin.index", -1);
				config.add("Skin.path", "");
			}

			// Exactly one button is selected because all three share a group and one is preset;
			// the stored value is 1, 2 or 3.
			if(iconSetButton1.isSelected()) {
				config.add("Use_iconset", 1);
			}
			else if(iconSetButton2.isSelected())
				config.add("Use_iconset", 2);
			else if(iconSetButton3.isSelected())
				config.add("Use_iconset", 3);

			// The slider values are stored as numbers under Table keys.
			config.add("Table.intercell_spacing", interCellSpacingSlider.getValue());
			config.add("Table.row_height", rowHeightSlider.getValue());
			config.add("Tables.show_options", showControls.isSelected());
			// The table font once one was picked on this page (read back by the table renderers
			// and, as indexes, by this page), and the grid lines.
			if(romeo.games.isAFontSelected) {
				// Both name and index are written: the name for the table renderers, the index for
				// presetting this page.
				config.add("Table.font", fontBox.getSelectedItem().toString());
				config.add("Table.font_index", fontBox.getSelectedIndex());
				config.add("Table.font_size", fontSizeBox.getSelectedItem().toString());
				config.add("Table.font_size_index", fontSizeBox.getSelectedIndex());
				config.add("Table.font_style", fontStyleBox.getSelectedIndex());
			}
			// The grid line states are saved whether or not a font was chosen.
			config.add("Table.horz_lines", showHorizontalLinesCheckBox.isSelected());
			config.add("Table.vert_lines", showVerticalLinesCheckBox.isSelected());

			  /*** Xmame executables ***/
			Object[] xmameExec = model.toArray();
			// Stays null when the list is empty; the refill of the main window's combo below tests
			// for that.
			String[] path = null;
			if(xmameExec.length > 0) {
				path = new String[xmameExec.length];
				// Rows are read by index from the model; xmameExec only supplies the count.
				for(int i=0;i<xmameExec.length;i++) {
					ListItem li = (ListItem)model.getElementAt(i);
					if(li.getValue().endsWith(" (DEFAULT)"))
							{ int markerPos = li.getValue().indexOf(" (DEFAULT)");
						// The marker is cut off and its row recorded as the default:
						// "/usr/games/xmame (DEFAULT)" at row 1 gives path "/usr/games/xmame" and
						// default 1. With no marked row the default key is not written here.
						path[i] = li.getValue().substring(0, markerPos).trim();
						config.add("xmame.default_executable_file", i);
					}
					else
							{ path[i] = li.getValue();
					}
				}
				// The count stored next to the paths; on load the two must match for the list to
				// be rebuilt.
				config.add("xmame.number_of_executable_files", xmameExec.length);
			}
			else {
				// An empty list stores no default (-1) and a count of 0.
				config.add("xmame.default_executable_file", -1);
				config.add("xmame.number_of_executable_files", 0);
			}

			  /*** Rom directories ***/
			Object[] romDir = model2.toArray();
			// Stays null for an empty list; in that case the count key is not written here.
			String[] dir = null;
			if(romDir.length > 0) {
				dir = new String[romDir.length];
				for(int i=0;i<romDir.length;i++) {
					ListItem li = (ListItem)model2.getElementAt(i);
					dir[i] = li.getValue();
				}
				// The count of ROM directories, checked against the number of parsed paths on
				// load.
				config.add("xmame.number_of_rom_dirs", romDir.length);
			}

			/*** XMAME configurable options ***/
			String[] params = new String[]{
				"xmame.executable_file",
				"xmame.rom_dir",
				"xmame.snap_dir",
				"xmame.flyer_dir",
				"xmame.marquee_dir",
				"xmame.cabinet_dir",
				"xmame.sample_dir",
				"xmame.artwork_dir",
				"xmame.ini_dir",
				"xmame.cfg_dir",
				"xmame.nvram_dir",
				"xmame.memcard_dir",
				"xmame.input_dir",
				"xmame.state_dir",
				"xmame.diff_dir",
				"xmame.ctrlr_dir",
				"xmame.cheat.dat_path",
				"xmame.hiscore.dat_path",
				"xmame.history.dat_path",
				"xmame.mameinfo.dat_path",
				"xmame.catver.ini_path",
				"mysql.user",
				"mysql.passwd",
				"mysql.hostname",
				"User.name",
				"User.mail",
				"User.smtp",
				"User.browser",
				"xmame.rom_server",
				"xmame.snap_server",
				"xmame.flyer_server",
				"xmame.marquee_server",
				"xmame.cabinet_server",
				"xmame.sample_server",
				"xmame.artwork_server"
			};
			// Each value sits at the same position as its key in params: the joined executables
			// first, the joined ROM directories second, and the four server slots read by position
			// and trimmed.
			String[] values = new String[]{
				utils.concatenateValues(path, ";"),
				utils.concatenateValues(dir, ";"),
				snapField.getText(),
				flyerField.getText(),
				marqueeField.getText(),
				cabinetField.getText(),
				sampleField.getText(),
				artworkField.getText(),
				iniField.getText(),
				cfgField.getText(),
				nvramField.getText(),
				memcardField.getText(),
				inputField.getText(),
				stateField.getText(),
				diffField.getText(),
				ctrlrField.getText(),
				cheatField.getText(),
				hiscoreField.getText(),
				historyField.getText(),
				mameinfoField.getText(),
				catverField.getText(),
				mysqlUser.getText(),
				new String(mysqlPasswd.getPassword()),
				mysqlHostname.getText(),
				nameField.getText(),
				mailField.getText(),
				smtpField.getText(),
				browserField.getText(),
				downRomsField.getText(),
				server.getItemAt(0).toString().trim(),
				server.getItemAt(1).toString().trim(),
				server.getItemAt(2).toString().trim(),
				server.getItemAt(3).toString().trim(),
				downSampleField.getText(),
				downArtworkField.getText()
			};

			// params and values are parallel arrays, 35 entries each: values[i] is stored under
			// params[i]. The loop is bounded by values. A value added without its key throws
			// ArrayIndexOutOfBoundsException, and a key added without its value is never written.
			// New pairs go at the same position in both arrays.
			// The list of games is built over the ROM directories (see the end).
			boolean romDirsChanged = !values[1].equals(config.get("xmame.rom_dir"));
			// config.add replaces the value under each key, so this loop overwrites every one of
			// these keys.
			for (int i=0; i < values.length; i++) {
				config.add(params[i], values[i]);
			}

			// The same 0 to 2 encoding APanel writes; with no button selected, XML (0) is stored.
			if(aP0.getRadioButton().isSelected())
				config.add("data_storing_type", 0);
			else if(aP1.getRadioButton().isSelected())
				config.add("data_storing_type", 1);
			else if(aP2.getRadioButton().isSelected())
				config.add("data_storing_type", 2);
			else
				config.add("data_storing_type", 0);

			// Everything is written in one save, after all keys have been added.
			config.save();
			// The table renderers read the saved font when the tables are painted again.
			romeo.games.repaint();

			// With executables configured, the main window's combo box is refilled from the saved
			// paths in list order.
			if(path != null) {
				// Games' listeners are lifted so clearing and refilling does not make them react
				// to each intermediate item.
				ActionListener[] al = romeo.games.xmameComboBox.getActionListeners();
				for(int i=0; i<al.length; i++) {
					romeo.games.xmameComboBox.removeActionListener(al[i]);
				}
				int count = romeo.games.xmameComboBox.getItemCount();
				if(count > 0)
					romeo.games.xmameComboBox.removeAllItems();
				// The stored default marker is not part of these paths, so the main window shows
				// plain file paths.
				for(int i=0; i < path.length; i++) {
					romeo.games.xmameComboBox.addItem(path[i]);
				}
				// The default executable is shown. When it is not the one shown before, the
				// listeners are told once they are back, so Games shows its version, plug-ins and
				// list of games.
				int defaultIndex = config.getInt("xmame.default_executable_file");
				// The default index is used only when it names one of the refilled paths; -1 or a
				// stale index leaves the first path selected by the refill.
				if(defaultIndex >= 0 && defaultIndex < path.length)
					romeo.games.xmameComboBox.setSelectedIndex(defaultIndex);
				for(int i=0; i<al.length; i++) {
					romeo.games.xmameComboBox.addActionListener(al[i]);
				}
				if(!xmamePath.equals(romeo.games.getXmamePath()))
					romeo.games.xmameComboBox.setSelectedIndex(romeo.games.xmameComboBox.getSelectedIndex());
			}
			else {
				ActionListener[] al = romeo.games.xmameComboBox.getActionListeners();
				for(int i=0; i<al.length; i++) {
					romeo.games.xmameComboBox.removeActionListener(al[i]);
				}
				// With no executables the combo box holds a single placeholder.
				romeo.games.xmameComboBox.removeAllItems();
				romeo.games.xmameComboBox.addItem("<NOT SET>");
				for(int i=0; i<al.length; i++) {
					romeo.games.xmameComboBox.addActionListener(al[i]);
				}
				// Run after the listeners are back, so Games reacts once to the placeholder being
				// selected.
				romeo.games.xmameComboBox.setSelectedIndex(0);
			}
			// For the same executable, the list is built again over changed ROM directories.
			if(romDirsChanged && xmamePath.equals(romeo.games.getXmamePath()))
				romeo.games.saveListOfGames();

			// dispose fires windowClosed, which clears settings_shown and removes this dispatcher
			// from the focus manager.
			dispose();
		}
	}

	/**
	 * Closes without writing Romeo.ini. Changes already applied through live listeners stay in
	 * effect: the table font, spacing, row height, colours and grid lines, the chosen language and
	 * a history file passed to the info panel.
	 */
	public class CancelAction implements ActionListener {
        	public void actionPerformed(ActionEvent e) {
			// dispose triggers the same windowClosed clean-up as Save.
			dispose();
        	}
    	}
}
