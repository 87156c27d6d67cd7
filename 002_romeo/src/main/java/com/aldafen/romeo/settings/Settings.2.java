/*
 * Builds and runs the settings window: a fixed-size frame with a four-entry option list on the
 * left, one of four option pages in the centre, and Save and Cancel buttons along the bottom. All
 * four pages are built once in the constructor from values read from Romeo.ini under the user's
 * home directory. Each page stores its widgets in fields of the enclosing frame rather than in
 * fields of its own. addPanel only swaps which page fills the centre, so switching pages keeps
 * every unsaved edit. SaveAction then reads those shared fields from all four pages at once,
 * writes them to the configuration file, refreshes the executable combo box of romeo.games and
 * closes the frame; CancelAction closes it without writing.
 */
package com.aldafen.romeo.settings;

import com.aldafen.romeo.commons.ColorSwatch;
import com.aldafen.romeo.commons.JListCellRenderer;
import com.aldafen.romeo.commons.ListItem;
import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.internet.Hyperlink;
import com.aldafen.romeo.main.Romeo;
import com.aldafen.romeo.main.dl.DialogSeparator;
import com.aldafen.romeo.main.table.TablesRenderer;
import com.aldafen.romeo.xmame.Xmame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

/**
 * The frame's fields double as the shared store for every page's widgets. The static nested page
 * classes fill them through the Settings reference they are given, so a widget field stays null
 * until the page that creates it has been constructed.
 */
public class Settings extends JFrame
{
	/**
	 * Stored by the constructor before any page is built, because LnFSettings reads the current
	 * state of romeo.games' widgets, openDatFiles writes into romeo.info, and SaveAction refills
	 * romeo.games' executable combo box.
	 */
	Romeo romeo = null;
	Utils utils = new Utils();
	/**
	 * Built from the user.home property, for example /home/u/.romeo4xmame/Romeo.ini on a Unix-like
	 * system. SaveAction rebuilds the same path on its own, so a change to the location has to be
	 * made in both places.
	 */
	private String config_name = System.getProperty("user.home")+File.separator+".romeo4xmame"+File.separator+"Romeo.ini";
	private File config_file = new File(config_name);
	/**
	 * Every page constructor reads its starting values from this object. Field initializers run
	 * before the constructor body, so it already exists when the pages are built. Saving does not
	 * go through this object: SaveAction creates a Config of its own.
	 */
	Config config = new Config(config_file);
	Xmame xmame = null;
	Hyperlink hyperlink = null;
	TablesRenderer renderer = null;
	/**
	 * Holds the most recently built colour swatch; LnFSettings assigns it twice, so after
	 * construction it refers to the external-colour swatch.
	 */
	ColorSwatch cs = null;
	/**
	 * Each page constructor replaces this with its own heading separator, so after the constructor
	 * finishes it holds the InternetSettings one.
	 */
	DialogSeparator ds = null;
	/**
	 * Shared by the executable, directory and browser pickers. The selection mode survives between
	 * uses, so every caller sets the mode it needs before showing the dialog.
	 */
	JFileChooser filechooser = new JFileChooser();
	/**
	 * Second chooser used only by the data-file pickers, which set a file filter on it instead of
	 * a selection mode.
	 */
	JFileChooser filechooser2 = new JFileChooser();
	/**
	 * Each of the four page titles is used twice: as an entry in the option list and as the bold
	 * heading at the top of its page.
	 */
	String info1 = utils.getString("Settings.panel1_label");
	JCheckBox showSplashScreen = null;
	JCheckBox loadListOfGames = null;
	JCheckBox newRelease = null;
	JCheckBox iconifyWindows = null;
	JComboBox languageComboBox = null;
	GeneralSettings gSettings = null;
	String info2 = utils.getString("Settings.panel2_label");
	JCheckBox skinCheckBox = null;
	JLabel skinBoxLabel = null;
	JComboBox skinBox = null;
	JButton reloadSkins = null;
	JCheckBox useSkin = null;
	JLabel skinlf = null;
	JLabel javatoo = null;
	JLabel iconsLabel = null;
	ButtonGroup iconsGroup = null;
	JRadioButton iconsSetButton1 = null;
	JRadioButton iconsSetButton2 = null;
	JRadioButton iconsSetButton3 = null;
	public JLabel interCellSpacingLabel = null;
	public JSlider interCellSpacingSlider = null;
	public JLabel rowHeightLabel = null;
	public JSlider rowHeightSlider = null;
	public JComboBox fontBox = null;
	public JComboBox fontSizeBox = null;
	public JComboBox fontStyleBox = null;
	/**
	 * Names of all installed font families, in the order the graphics environment reports them;
	 * Table.font_index is a position in this order.
	 */
	Vector fonts = null;
	public JCheckBox showHorizontalLinesCheckBox = null;
	public JCheckBox showVerticalLinesCheckBox = null;
	public JButton extTablesColor = null;
	public JButton intTablesColor = null;
	public JCheckBox showControls = null;
	LnFSettings lnfSettings = null;
	String info3 = utils.getString("Settings.panel3_label");
	JTextField xmameField = null;
	JList xmameExecList = null;
	JButton addXmameToList = null;
	JButton removeXmameFromList = null;
	JButton setAsDefault = null;
	/**
	 * List model behind the executable list. Entries are ListItem objects, and the default
	 * executable's text ends with the marker " (Default)", which SaveAction strips when it writes
	 * the paths back.
	 */
	DefaultListModel model = null;
	JTextField romsField = null;
	JButton romsButton = null;
	JTextField snapField = null;
	JButton snapButton = null;
	JTextField flyersField = null;
	JButton flyersButton = null;
	JTextField marqueesField = null;
	JButton marqueesButton = null;
	JTextField cabinetsField = null;
	JButton cabinetsButton = null;
	JTextField samplesField = null;
	JButton samplesButton = null;
	JTextField artworksField = null;
	JButton artworksButton = null;
	JTextField iniField = null;
	JButton iniButton = null;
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
	String info4 = utils.getString("Settings.panel4_label");
	JTextField nameField = null;
	JTextField mailField = null;
	JTextField smtpField = null;
	JTextField browserField = null;
	JTextField downRomsField = null;
	JComboBox imageType = null;
	JComboBox server = null;
	JTextField downSampleField = null;
	JTextField downArtworkField = null;
	InternetSettings iSettings = null;
	/**
	 * Model for the option list; its four entries are in the order that addPanel's option numbers
	 * follow.
	 */
	DefaultListModel listModel = null;
	JList optionList = null;

	/**
	 * Builds all four pages up front but attaches only the general page. The other pages stay
	 * detached until addPanel swaps them in, yet their widgets already exist, which SaveAction
	 * needs.
	 */
	public Settings(Romeo romeo)
	{
		super();

		// Must be assigned before the page constructors run below, since LnFSettings reads
		// romeo.games while it builds its sliders and checkboxes.
		this.romeo = romeo;

		getContentPane().setLayout(new BorderLayout());
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/images/icons/16x16/Settings.png")));
		this.setTitle(utils.getString("Settings.Title"));
		// The size is set before centring because the centring arithmetic further down reads the
		// frame's bounds.
		this.setSize(660,485);
		this.setResizable(false);

		// Each constructor overwrites the ds field and fills its own set of widget fields. All
		// four must succeed before Save can work, because SaveAction reads widgets from every
		// page.
		gSettings = new GeneralSettings(this);
		lnfSettings = new LnFSettings(this);
		xSettings = new XmameSettings(this);
		iSettings = new InternetSettings(this);

		JPanel optionsPanel = new JPanel(new BorderLayout());
		// Ten-pixel margin on every side of the option list.
		optionsPanel.setBorder(new EmptyBorder(10,10,10,10));
		optionsPanel.add(createOptionList(),BorderLayout.CENTER);
		getContentPane().add(optionsPanel,BorderLayout.WEST);

		// The general page is shown first, matching the index 0 that createOptionList pre-selects.
		getContentPane().add(gSettings,BorderLayout.CENTER);

		//Save
		ImageIcon saveIcon = new ImageIcon(this.getClass().getResource("/images/icons/24x24/Save.png"));
		JButton save = new JButton(utils.getString("Settings.Save"));
		save.setIcon(saveIcon);
		// SaveAction is an inner class, so it reads this frame's widget fields directly.
		save.addActionListener(new SaveAction());

		ImageIcon cancelIcon = new ImageIcon(this.getClass().getResource("/images/icons/24x24/Cancel.png"));
		JButton cancel = new JButton(utils.getString("Settings.Cancel"));
		cancel.setIcon(cancelIcon);
		cancel.addActionListener(new CancelAction());

		JPanel buttons = new JPanel();
		// Two ten-pixel rigid areas go in before the buttons in the flow-layout bar.
		buttons.add(Box.createRigidArea(new Dimension(10,1)));
		buttons.add(Box.createRigidArea(new Dimension(10,1)));

		Vector tmp = new Vector();
		tmp.addElement(buttons.add(save));
		tmp.addElement(buttons.add(cancel));

		JPanel south = new JPanel();
		south.setLayout(new BorderLayout());
		// Putting the button bar in the EAST slot keeps Save and Cancel flush right.
		south.add(buttons,BorderLayout.EAST);
		getContentPane().add(south,BorderLayout.SOUTH);

		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle frameDim = this.getBounds();
		// Centres the frame: on a 1024 by 768 screen the location is ((1024-660)/2, (768-485)/2) =
		// (182, 141).
		this.setLocation((screenDim.width - frameDim.width)/2, (screenDim.height - frameDim.height)/2);

		// Constructing the frame also displays it, so callers do not show it themselves.
		this.show();
	}

	/**
	 * The entry order fixes the numbering addPanel uses: 0 general, 1 look and feel, 2 xmame, 3
	 * internet.
	 */
	public JScrollPane createOptionList()
	{
		listModel = new DefaultListModel();

		listModel.addElement(info1);
		listModel.addElement(info2);
		listModel.addElement(info3);
		listModel.addElement(info4);

		optionList = new JList(listModel);
		// Single selection, matching the one page the centre can show at a time.
		optionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		optionList.setCellRenderer(new SettingsListCellRenderer());
		optionList.addMouseListener(new OptionListMouseListener(this));
		// Pre-selects the first entry so the list agrees with the general page the constructor put
		// in the centre.
		optionList.setSelectedIndex(0);

  		JScrollPane scrollPane = new JScrollPane(optionList);
		return scrollPane;
	}

	/**
	 * Replaces the centre page with the one for option. The page objects are reused rather than
	 * rebuilt, so their widgets keep any unsaved edits. A value outside 0 to 3 removes the current
	 * page and adds nothing, leaving the centre empty.
	 */
	public void addPanel(int option)
	{
		removePanel();

		if(option==0)
		{
			getContentPane().add(gSettings,BorderLayout.CENTER);
			// Re-applies the look and feel down the content pane and revalidates and repaints it,
			// so the newly added page is laid out and drawn.
			SwingUtilities.updateComponentTreeUI(getContentPane());
		}
		else if(option==1)
		{
			getContentPane().add(lnfSettings,BorderLayout.CENTER);
			SwingUtilities.updateComponentTreeUI(getContentPane());
		}
		else if(option==2)
		{
			getContentPane().add(xSettings,BorderLayout.CENTER);
			SwingUtilities.updateComponentTreeUI(getContentPane());
		}
		else if(option==3)
		{
			getContentPane().add(iSettings,BorderLayout.CENTER);
			SwingUtilities.updateComponentTreeUI(getContentPane());
		}
	}

	/**
	 * Removes the first page it finds in the content pane and stops. Because addPanel always
	 * removes before adding, at most one page is present at a time. The option list and button bar
	 * stay in place, since only the four page types match the test.
	 */
	protected void removePanel()
	{
		// Remove current items
		Component[] component = getContentPane().getComponents();
		for (int i=0; i < component.length; i++)
		{
			if((component[i] instanceof GeneralSettings) || (component[i] instanceof LnFSettings) || (component[i] instanceof XmameSettings) || (component[i] instanceof InternetSettings))
			{
				getContentPane().remove(component[i]);
				SwingUtilities.updateComponentTreeUI(getContentPane());
				break;
			}
		}
	}

	//========================================================================
	//=============================General Settings===========================
	//========================================================================
	static class GeneralSettings extends JPanel
	{
		private final Settings settings;
		/**
		 * Builds the general page: four checkboxes bound to boolean keys and a language chooser
		 * filled from the user's language folder. Every widget is stored in a settings field for
		 * SaveAction.
		 */
		public GeneralSettings(Settings settings)
		{
			this.settings = settings;

			this.setLayout(new BorderLayout());
			this.setBorder(new EmptyBorder(10,10,10,10));

			JPanel splitPanel = new JPanel(new BorderLayout());
			JLabel splitLabel = new JLabel(settings.info1); 
			// Derives a bold 12-point font from the panel's current font for the page heading.
			splitLabel.setFont(this.getFont().deriveFont(Font.BOLD, 12));
			splitPanel.add(splitLabel, BorderLayout.NORTH);
			settings.ds = new DialogSeparator();
			splitPanel.add(settings.ds, BorderLayout.SOUTH);
			this.add(splitPanel,BorderLayout.NORTH);

			JPanel commonsPanel = new JPanel(new BorderLayout());
			// Four equal grid rows, one for each checkbox.
			JPanel commons = new JPanel(new GridLayout(4,1));
			commons.setBorder(BorderFactory.createTitledBorder("Commons"));
			settings.showSplashScreen = new JCheckBox();
			settings.showSplashScreen.setText(settings.utils.getString("Settings.general_splashscreen_checkbox"));
			// Each of the four checkboxes starts from its own boolean key, and SaveAction writes
			// the same four keys back.
			settings.showSplashScreen.setSelected(settings.config.getBoolean("Show_splashscreen"));
			commons.add(settings.showSplashScreen);

			settings.loadListOfGames = new JCheckBox();
			settings.loadListOfGames.setText(settings.utils.getString("Settings.general_loadList_checkbox"));
			settings.loadListOfGames.setSelected(settings.config.getBoolean("Load_list_of_games"));
			commons.add(settings.loadListOfGames);

			settings.newRelease = new JCheckBox();
			settings.newRelease.setText(settings.utils.getString("Settings.general_newRelease_checkbox"));
			settings.newRelease.setSelected(settings.config.getBoolean("Romeo.New_Release"));
			commons.add(settings.newRelease);

			settings.iconifyWindows = new JCheckBox();
			settings.iconifyWindows.setText(settings.utils.getString("Settings.general_iconifyWindows_checkbox"));
			settings.iconifyWindows.setSelected(settings.config.getBoolean("Iconify_before_playing"));
			commons.add(settings.iconifyWindows);
			commonsPanel.add(commons,BorderLayout.CENTER);

			JPanel languagePanel = new JPanel(new BorderLayout());
			languagePanel.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.language_panel_label")));
			JLabel info = new JLabel();
			// HTML text lets the label wrap the longer warning across several lines.
			info.setText("<html>"+settings.utils.getString("Settings.language_warning")+"</html>");
			info.setBorder(new EmptyBorder(5,5,5,5));
			languagePanel.add(info,BorderLayout.NORTH);
			JPanel language = new JPanel(new BorderLayout());
			language.setBorder(new EmptyBorder(5,10,5,10));
			JLabel languageLabel = new JLabel();
			languageLabel.setText(settings.utils.getString("Settings.language_label"));
			languageLabel.setBorder(new EmptyBorder(5,5,5,5));
			language.add(languageLabel,BorderLayout.WEST);
			// The combo box has to exist before scanLanguageDir runs, because that method fills
			// this field.
			settings.languageComboBox = new JComboBox();
			// The combo box must be filled before the stored index is applied. An index past the
			// scanned entries (a language file deleted since) selects the first entry instead.
			settings.scanLanguageDir();
			int index = settings.config.getInt("Language.index");
			settings.languageComboBox.setSelectedIndex(index < settings.languageComboBox.getItemCount() ? index : 0);
			settings.languageComboBox.setBorder(new EmptyBorder(5,5,5,5));
			language.add(settings.languageComboBox,BorderLayout.CENTER);

			JButton rescanButton = new JButton();
			rescanButton.setIcon(settings.utils.createImageIcon16x16("Reload.png"));
			rescanButton.setToolTipText(settings.utils.getString("Settings.reload_languages"));
			// rescanLanguageDirAction is an inner class of Settings, so an instance needs an
			// enclosing Settings object, supplied here through settings.new.
			rescanButton.addActionListener(settings.new rescanLanguageDirAction());
			rescanButton.setBorder(new EmptyBorder(5,5,5,5));
			language.add(rescanButton,BorderLayout.EAST);
			languagePanel.add(language,BorderLayout.SOUTH);
			commonsPanel.add(languagePanel,BorderLayout.SOUTH);

			this.add(commonsPanel,BorderLayout.CENTER);

			JPanel south = new JPanel(new BorderLayout());
			// Bottom separator, matching the one at the foot of the other pages.
			south.add(new DialogSeparator(),BorderLayout.CENTER);
			this.add(south,BorderLayout.SOUTH);

		}
	}

	/**
	 * Rescans the language folder on demand, for example after files have been added; the entries
	 * and the current selection are rebuilt from scratch.
	 */
	public class rescanLanguageDirAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			scanLanguageDir();
		}
	}

	/**
	 * Fills languageComboBox with one entry per .ini file in the Languages folder under the user's
	 * home, each the file name up to its first dot with a leading space: Deutsch.ini gives "
	 * Deutsch" and a.b.ini gives " a". A missing or empty folder yields the single entry " No file
	 * available", which SaveAction recognises after trimming. File.list promises no ordering, so a
	 * stored Language.index is only as stable as the listing order.
	 */
	public void scanLanguageDir()
	{
		// The count check avoids clearing a box that is already empty.
		if(languageComboBox.getItemCount()>0)
			languageComboBox.removeAllItems();

		File languageDir = new File(System.getProperty("user.home")+File.separator+".romeo4xmame"+File.separator+"Languages");
		// File.list returns null when the folder does not exist or cannot be read, hence the null
		// check below.
		String[] languages = languageDir.list(new FileNameFilter());
		if(languages!=null && languages.length>0)
		{
			for(int i=0;i<languages.length;i++)
			{
				// Cannot be -1, because the filter only passes names ending in ".ini", so the
				// substring below is always valid.
				int index = languages[i].indexOf('.');
				// SaveAction trims the leading space before writing Language.
				languageComboBox.addItem(" "+languages[i].substring(0,index));
			}
		}
		else
			languageComboBox.addItem(" No file available");
	}

	/**
	 * Case-sensitive match on the name's ending, so a file called Italian.INI is not listed.
	 */
	class FileNameFilter implements FilenameFilter
	{
		public boolean accept(File dir, String name)
	 	{
			boolean acceptFile = false;

			if(name.endsWith(".ini"))
				acceptFile = true;

			return acceptFile;
		}
	}

	//========================================================================
	//=============================LnF Settings===============================
	//========================================================================
	static class LnFSettings extends JPanel
	{
		final Settings settings;
		/**
		 * Builds the look-and-feel page as two tabs: appearance (skin panel and icon-set choice)
		 * and list of games (font, sizing, colours and grid lines). Values come partly from config
		 * and partly from the current state of romeo.games' own widgets.
		 */
		public LnFSettings(Settings settings)
		{
			this.settings = settings;

			this.setLayout(new BorderLayout());
			this.setBorder(new EmptyBorder(10,10,10,10));

			JPanel splitPanel = new JPanel(new BorderLayout());
			JLabel splitLabel = new JLabel(settings.info2); 
			splitLabel.setFont(this.getFont().deriveFont(Font.BOLD, 12));
			splitPanel.add(splitLabel, BorderLayout.NORTH);
			settings.ds = new DialogSeparator();
			splitPanel.add(settings.ds, BorderLayout.SOUTH);
			this.add(splitPanel,BorderLayout.NORTH);

			JTabbedPane lnfOptions = new JTabbedPane();

			JPanel appearance = new JPanel(new BorderLayout());

			// SkinPanel fills the skin-related fields of settings as it is built.
			SkinPanel skinPanel = new SkinPanel(settings);
			appearance.add(skinPanel,BorderLayout.CENTER);

			JPanel icons = new JPanel(new BorderLayout());
			icons.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.appearance_icons_label")));

			settings.iconsLabel = new JLabel();
			settings.iconsLabel.setBorder(new EmptyBorder(5,5,5,5));
			settings.iconsLabel.setText(settings.utils.getString("Settings.appearance_iconsLabel"));
			icons.add(settings.iconsLabel,BorderLayout.NORTH);

			JPanel iconsSet = new JPanel(new BorderLayout());
			// The button group keeps exactly one of the three icon-set buttons selected once one
			// has been set.
			settings.iconsGroup = new ButtonGroup();

			// One set of five state images is shared by all three radio buttons.
			ImageIcon normalIcon = new ImageIcon(this.getClass().getResource("/images/buttons/rb.gif"));
			ImageIcon pressedIcon = new ImageIcon(this.getClass().getResource("/images/buttons/rbp.gif"));
			ImageIcon rolloverIcon = new ImageIcon(this.getClass().getResource("/images/buttons/rbr.gif"));
			ImageIcon rolloverSelectedIcon = new ImageIcon(this.getClass().getResource("/images/buttons/rbrs.gif"));
			ImageIcon selectedIcon = new ImageIcon(this.getClass().getResource("/images/buttons/rbs.gif"));

			settings.config.getBoolean("Use_iconset1");

			settings.iconsSetButton1 = new JRadioButton(settings.utils.getString("Settings.appearance_iconset1")+" http://www.iconset-one.example/");
			settings.iconsSetButton1.setBorder(new EmptyBorder(5,5,5,5));
			settings.iconsSetButton1.setIcon(normalIcon);
			settings.iconsSetButton1.setPressedIcon(pressedIcon);
			settings.iconsSetButton1.setRolloverIcon(rolloverIcon);
			settings.iconsSetButton1.setRolloverSelectedIcon(rolloverSelectedIcon);
			settings.iconsSetButton1.setSelectedIcon(selectedIcon);
			settings.iconsGroup.add(settings.iconsSetButton1);
			iconsSet.add(settings.iconsSetButton1,BorderLayout.NORTH);

			settings.iconsSetButton2 = new JRadioButton(settings.utils.getString("Settings.appearance_iconset2"));
			settings.iconsSetButton2.setBorder(new EmptyBorder(5,5,5,5));
			settings.iconsSetButton2.setIcon(normalIcon);
			settings.iconsSetButton2.setPressedIcon(pressedIcon);
			settings.iconsSetButton2.setRolloverIcon(rolloverIcon);
			settings.iconsSetButton2.setRolloverSelectedIcon(rolloverSelectedIcon);
			settings.iconsSetButton2.setSelectedIcon(selectedIcon);
			settings.iconsGroup.add(settings.iconsSetButton2);
			iconsSet.add(settings.iconsSetButton2,BorderLayout.CENTER);

			settings.iconsSetButton3 = new JRadioButton(settings.utils.getString("Settings.appearance_iconset3")+" http://www.iconset-three.example/");
			settings.iconsSetButton3.setBorder(new EmptyBorder(5,5,5,5));
			settings.iconsSetButton3.setIcon(normalIcon);
			settings.iconsSetButton3.setPressedIcon(pressedIcon);
			settings.iconsSetButton3.setRolloverIcon(rolloverIcon);
			settings.iconsSetButton3.setRolloverSelectedIcon(rolloverSelectedIcon);
			settings.iconsSetButton3.setSelectedIcon(selectedIcon);
			settings.iconsGroup.add(settings.iconsSetButton3);
			iconsSet.add(settings.iconsSetButton3,BorderLayout.SOUTH);

			// A stored Use_iconset of 1, 2 or 3 picks the matching button, and any other value
			// falls back to set 1. So one button is always selected, which SaveAction relies on
			// when it writes Use_iconset.
			if(settings.config.getInt("Use_iconset")==1)
				settings.iconsSetButton1.setSelected(true);
			else if(settings.config.getInt("Use_iconset")==2)
				settings.iconsSetButton2.setSelected(true);
			else if(settings.config.getInt("Use_iconset")==3)
				settings.iconsSetButton3.setSelected(true);
			else
				settings.iconsSetButton1.setSelected(true);

			icons.add(iconsSet,BorderLayout.CENTER);

			JLabel restart = new JLabel();
			restart.setBorder(new EmptyBorder(5,5,5,5));
			restart.setText(settings.utils.getString("Settings.appearance_iconsChangeLabel"));
			icons.add(restart,BorderLayout.SOUTH);

			appearance.add(icons,BorderLayout.SOUTH);

			lnfOptions.addTab(settings.utils.getString("Settings.appearance_options_label"),settings.utils.createImageIcon16x16("Appearance.png"),appearance);

			JPanel gList = new JPanel(new BorderLayout());
			gList.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.listofgames_options_label")));

			JPanel fontsAndStyles = new JPanel(new BorderLayout());
			JLabel selFont = new JLabel("Font: ");
			selFont.setBorder(new EmptyBorder(5,5,5,5));
			fontsAndStyles.add(selFont,BorderLayout.WEST);
			settings.fonts = new Vector();
			// Lists every font family the local graphics environment offers; the order of this
			// array fixes the meaning of Table.font_index.
			String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
			for (int i=0; i<fontNames.length; i++) 
				settings.fonts.addElement(fontNames[i]);
			// One listener instance serves all three font boxes. SaveAction writes none of the
			// font keys read below.
			FontChangeListener fontListener = new FontChangeListener(this);
			settings.fontBox = new JComboBox(settings.fonts);
			settings.fontBox.setMaximumRowCount(9);
			// The stored index must lie within the number of installed font families, because
			// setSelectedIndex rejects any index below -1 or past the last entry.
			settings.fontBox.setSelectedIndex(settings.config.getInt("Table.font_index"));
			settings.fontBox.setBorder(new EmptyBorder(5,5,5,5));
			settings.fontBox.addItemListener(fontListener);
			fontsAndStyles.add(settings.fontBox,BorderLayout.CENTER);

			JPanel sizesAndStyles = new JPanel(new BorderLayout());

			JPanel sizes = new JPanel(new BorderLayout());
			JLabel selSize = new JLabel("Font size: ");
			selSize.setBorder(new EmptyBorder(5,5,5,5));
			sizes.add(selSize,BorderLayout.WEST);
			// Index 0 to 4 maps to 10 to 18 points, two apart: index 2 shows 14.
			// Table.font_size_index is stored as this position, not as the size.
			settings.fontSizeBox = new JComboBox(new Object[] { "10", "12", "14", "16", "18" });
			settings.fontSizeBox.setMaximumRowCount(9);
			settings.fontSizeBox.setSelectedIndex(settings.config.getInt("Table.font_size_index"));
			settings.fontSizeBox.setBorder(new EmptyBorder(5,5,5,5));
			settings.fontSizeBox.addItemListener(fontListener);
			sizes.add(settings.fontSizeBox,BorderLayout.CENTER);
			sizesAndStyles.add(sizes,BorderLayout.WEST);

			JPanel styles = new JPanel(new BorderLayout());
			JLabel styleLabel = new JLabel("Font style: ");
			styleLabel.setBorder(new EmptyBorder(5,5,5,5));
			styles.add(styleLabel,BorderLayout.WEST);
			// The position of each entry equals its java.awt.Font style value: PLAIN 0, BOLD 1,
			// ITALIC 2, and BOLD combined with ITALIC gives 3.
			settings.fontStyleBox = new JComboBox(new Object[] { "PLAIN", "BOLD", "ITALIC", "BOLD & ITALIC" });
			settings.fontStyleBox.setMaximumRowCount(9);
			settings.fontStyleBox.setSelectedIndex(settings.config.getInt("Table.font_style"));
			settings.fontStyleBox.setBorder(new EmptyBorder(5,5,5,5));
			settings.fontStyleBox.addItemListener(fontListener);
			styles.add(settings.fontStyleBox,BorderLayout.CENTER);
			sizesAndStyles.add(styles,BorderLayout.CENTER);

			fontsAndStyles.add(sizesAndStyles,BorderLayout.SOUTH);
			gList.add(fontsAndStyles,BorderLayout.NORTH);

			JPanel sizingAndColors = new JPanel(new BorderLayout());
			sizingAndColors.setBorder(new EmptyBorder(5,5,5,5));

			JPanel sizing = new JPanel(new BorderLayout());

			JPanel rowsAndCols = new JPanel(new BorderLayout());
			settings.interCellSpacingLabel = new JLabel(settings.utils.getString("Table.intercell_spacing"));
			settings.interCellSpacingLabel.setBorder(new EmptyBorder(5,5,5,5));
			rowsAndCols.add(settings.interCellSpacingLabel,BorderLayout.NORTH);

			// Range 0 to 10, starting from the main table's own spacing slider rather than from
			// config. JSlider rejects a starting value outside its range, so the two sliders'
			// ranges have to agree.
			settings.interCellSpacingSlider = new JSlider(JSlider.HORIZONTAL, 0, 10, settings.romeo.games.interCellSpacingSlider.getValue());
			settings.interCellSpacingSlider.setBorder(new EmptyBorder(5,5,5,5));
			settings.interCellSpacingSlider.getAccessibleContext().setAccessibleName(settings.utils.getString("Table.intercell_spacing"));
			// Ties the label to the slider for accessibility, alongside the accessible name set
			// just above.
			settings.interCellSpacingLabel.setLabelFor(settings.interCellSpacingSlider);
			InterCellSpacingListener intelisten = new InterCellSpacingListener(this);
			settings.interCellSpacingSlider.addChangeListener(intelisten);
			rowsAndCols.add(settings.interCellSpacingSlider,BorderLayout.SOUTH);
			sizing.add(rowsAndCols,BorderLayout.WEST);

			JPanel rowHeight = new JPanel(new BorderLayout());
			settings.rowHeightLabel = new JLabel(settings.utils.getString("Table.row_height"));
			settings.rowHeightLabel.setBorder(new EmptyBorder(5,5,5,5));
			rowHeight.add(settings.rowHeightLabel,BorderLayout.NORTH);

			// Range 20 to 100, starting from the main table's row-height slider.
			settings.rowHeightSlider = new JSlider(JSlider.HORIZONTAL, 20, 100, settings.romeo.games.rowHeightSlider.getValue());
			settings.rowHeightSlider.getAccessibleContext().setAccessibleName(settings.utils.getString("Table.row_height"));
			settings.rowHeightLabel.setLabelFor(settings.rowHeightSlider);
			settings.rowHeightSlider.setBorder(new EmptyBorder(5,5,5,5));
			RowHeightListener rowlisten = new RowHeightListener(this);
			settings.rowHeightSlider.addChangeListener(rowlisten);
			rowHeight.add(settings.rowHeightSlider,BorderLayout.SOUTH);
			sizing.add(rowHeight,BorderLayout.EAST);

			sizingAndColors.add(sizing,BorderLayout.NORTH);

			JPanel colors = new JPanel(new BorderLayout());

			JPanel tablesColor = new JPanel(new BorderLayout());
			JLabel bgLabel = new JLabel(settings.utils.getString("Table.background_colors"));
			bgLabel.setBorder(new EmptyBorder(5,5,5,5));
			tablesColor.add(bgLabel,BorderLayout.WEST);
			JPanel second = new JPanel(new BorderLayout());

			// Builds the internal colour from three stored components; the Color constructor
			// rejects any component outside 0 to 255.
			settings.cs = new ColorSwatch(new Color(settings.config.getInt("Table.internal_red"), settings.config.getInt("Table.internal_green"), settings.config.getInt("Table.internal_blue")));
			settings.intTablesColor = new JButton();
			settings.intTablesColor.setIcon(settings.cs);
			settings.intTablesColor.setBorder(new EmptyBorder(5,5,5,5));
			settings.intTablesColor.setPreferredSize(new Dimension(40,40));
			settings.intTablesColor.setMaximumSize(new Dimension(40,40));
			settings.intTablesColor.setToolTipText(settings.utils.getString("Table.internal_background_tooltip"));
			InternalColorListener list = new InternalColorListener(this);
			settings.intTablesColor.addActionListener(list);
			// Replaces cs with the external-colour swatch, built from the Table.external_*
			// components.
			settings.cs = new ColorSwatch(new Color(settings.config.getInt("Table.external_red"), settings.config.getInt("Table.external_green"), settings.config.getInt("Table.external_blue")));
			settings.extTablesColor = new JButton();
			settings.extTablesColor.setIcon(settings.cs);
			// The main table's external-colour button receives this same swatch object as its
			// icon, so the two buttons share one icon instance.
			settings.romeo.games.extTablesColor.setIcon(settings.cs);
			settings.extTablesColor.setBorder(new EmptyBorder(5,5,5,5));
			settings.extTablesColor.setPreferredSize(new Dimension(40,40));
			settings.extTablesColor.setMaximumSize(new Dimension(40,40));
			settings.extTablesColor.setToolTipText(settings.utils.getString("Table.external_background_tooltip"));
			ExternalColorListener list2 = new ExternalColorListener(this);
			settings.extTablesColor.addActionListener(list2);
			second.add(settings.intTablesColor,BorderLayout.WEST);
			second.add(settings.extTablesColor,BorderLayout.EAST);
			JPanel second2 = new JPanel(new BorderLayout());
			second2.add(second,BorderLayout.WEST);
			tablesColor.add(second2,BorderLayout.CENTER);
			colors.add(tablesColor,BorderLayout.NORTH);

			JPanel lines = new JPanel(new BorderLayout());
			// Both grid-line checkboxes start from the main table's matching checkboxes, not from
			// config.
			settings.showHorizontalLinesCheckBox = new JCheckBox(settings.utils.getString("Table.horz_lines"), settings.romeo.games.showHorizontalLinesCheckBox.isSelected());
			settings.showHorizontalLinesCheckBox.setBorder(new EmptyBorder(5,5,5,5));
			settings.showHorizontalLinesCheckBox.addActionListener(new HorizontalLinesListener(this));
			lines.add(settings.showHorizontalLinesCheckBox,BorderLayout.NORTH);
			settings.showVerticalLinesCheckBox = new JCheckBox(settings.utils.getString("Table.vert_lines"), settings.romeo.games.showVerticalLinesCheckBox.isSelected());
			settings.showVerticalLinesCheckBox.setBorder(new EmptyBorder(5,5,5,5));
			settings.showVerticalLinesCheckBox.addActionListener(new VerticalLinesListener(this));
			lines.add(settings.showVerticalLinesCheckBox,BorderLayout.SOUTH);
			colors.add(lines,BorderLayout.SOUTH);

			sizingAndColors.add(colors,BorderLayout.SOUTH);
			gList.add(sizingAndColors,BorderLayout.CENTER);

			JPanel gListOptions = new JPanel(new BorderLayout());
			gListOptions.setBorder(new EmptyBorder(5,5,5,5));
			settings.showControls = new JCheckBox(settings.utils.getString("Settings.listofgames_show_options"));
			settings.showControls.setBorder(new EmptyBorder(5,5,5,5));
			// Reads Tables.show_options, the same key SaveAction writes for this checkbox.
			settings.showControls.setSelected(settings.config.getBoolean("Tables.show_options"));
			gListOptions.add(settings.showControls,BorderLayout.WEST);
			gList.add(gListOptions,BorderLayout.SOUTH);

			lnfOptions.addTab(settings.utils.getString("Settings.listofgames_label"),settings.utils.createImageIcon16x16("List.png"),gList);

			this.add(lnfOptions,BorderLayout.CENTER);
			this.add(new DialogSeparator(),BorderLayout.SOUTH);
		}
	}

	/**
	 * Builds the skin box on the appearance tab: an enabling checkbox, a combo box filled from the
	 * skins folder, a reload button, a second checkbox bound to Use_skin, and two logo labels with
	 * their own mouse listeners. SaveAction records a skin only when both skinCheckBox and useSkin
	 * are ticked.
	 */
	public static class SkinPanel extends JPanel
	{
		final Settings settings;
		public SkinPanel(Settings settings)
		{
			this.settings = settings;
			this.setLayout(new BorderLayout());
			this.setBorder(BorderFactory.createTitledBorder("Skin"));

			settings.skinCheckBox = new JCheckBox(settings.utils.getString("Settings.appearance_skin_label"));
			settings.skinCheckBox.setBorder(new EmptyBorder(5,5,5,5));
			boolean skinEnabled = settings.config.getBoolean("Use_skin");
			// Both skinCheckBox and useSkin start from the same Use_skin key.
			settings.skinCheckBox.setSelected(skinEnabled);
			settings.skinCheckBox.addItemListener(new SkinCheckListener(this));
			this.add(settings.skinCheckBox,BorderLayout.NORTH);

			JPanel temp = new JPanel(new BorderLayout());
			temp.setBorder(new EmptyBorder(5,5,5,5));
			settings.skinBoxLabel = new JLabel();
			settings.skinBoxLabel.setText(settings.utils.getString("Settings.appearance_skin_skinBox"));
			settings.skinBoxLabel.setBorder(new EmptyBorder(5,5,5,5));
			temp.add(settings.skinBoxLabel,BorderLayout.WEST);

			settings.skinBox = new JComboBox();
			settings.skinBox.setBorder(new EmptyBorder(5,5,5,5));
			// The box is filled before the stored index is applied below, since applying an index
			// needs the entries to be present.
			settings.scanSkindir();
			int index = settings.config.getInt("Skin.index");
			// -1 means no skin was chosen and leaves the default selection, and so does an index
			// past the scanned entries (skins deleted or not found since).
			if(index != -1 && index < settings.skinBox.getItemCount())
				settings.skinBox.setSelectedIndex(index);
			// The listener is added after the stored selection has been applied, so that initial
			// selection is not reported to SkinBoxListener.
			settings.skinBox.addActionListener(new SkinBoxListener(this));
			temp.add(settings.skinBox,BorderLayout.CENTER);

			settings.reloadSkins = new JButton();
			settings.reloadSkins.setBorder(new EmptyBorder(5,5,5,5));
			settings.reloadSkins.setIcon(settings.utils.createImageIcon16x16("Reload.png"));
			settings.reloadSkins.setToolTipText(settings.utils.getString("Settings.appearance_skin_reloadSkins"));
			// Inner-class instance created through settings, as with the language rescan button.
			settings.reloadSkins.addActionListener(settings.new reloadSkinsAction());
			temp.add(settings.reloadSkins,BorderLayout.EAST);

			settings.useSkin = new JCheckBox();
			settings.useSkin.setText(settings.utils.getString("Settings.appearance_skin_checkbox"));
			settings.useSkin.setSelected(settings.config.getBoolean("Use_skin"));
			temp.add(settings.useSkin,BorderLayout.SOUTH);
			this.add(temp,BorderLayout.CENTER);

			ImageIcon skinlfIcon = new ImageIcon(this.getClass().getResource("/images/poweredbyskinlf.jpg"));
			settings.skinlf = new JLabel(skinlfIcon, JLabel.CENTER);
			settings.skinlf.addMouseListener(new SkinLogoListener(this));
			ImageIcon jtIcon = new ImageIcon(this.getClass().getResource("/images/linktojavootoo.gif"));
			settings.javatoo = new JLabel(jtIcon, JLabel.CENTER);
			settings.javatoo.setToolTipText(settings.utils.getString("Settings.appearance_skin_linktojavatoo"));
			settings.javatoo.addMouseListener(new JavaTooListener(this));

			JPanel logos = new JPanel();
			logos.add(Box.createRigidArea(new Dimension(10,1)));
			logos.add(Box.createRigidArea(new Dimension(10,1)));

			Vector tmp = new Vector();
			// The logo labels go into a flow-layout panel after two ten-pixel rigid areas, like
			// the Save and Cancel bar.
			tmp.addElement(logos.add(settings.skinlf));
			tmp.addElement(logos.add(settings.javatoo));

			JPanel panel2 = new JPanel();
			panel2.setLayout(new BorderLayout());
			panel2.add(logos,BorderLayout.EAST);
			this.add(panel2,BorderLayout.SOUTH);
		}
	}

	/**
	 * Rebuilds the skin list on demand from the skins folder.
	 */
	public class reloadSkinsAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			scanSkindir();
		}
	}

	/**
	 * Fills skinBox with the .zip files in the skins folder. Unlike the language folder, this path
	 * is relative to the process working directory. Names keep their extension: theme.zip becomes
	 * " theme.zip", and SaveAction trims it into Skin.path, giving skins/theme.zip. An empty or
	 * missing folder yields the single entry " No skin available".
	 */
	public void scanSkindir()
	{
		if(skinBox.getItemCount()>0)
			skinBox.removeAllItems();

		File skinDir = new File("skins"+File.separator);
		// A null result, meaning a missing or unreadable folder, falls through to the placeholder
		// entry just like an empty listing.
		String[] skins = skinDir.list(new SkinsFilter());
		if(skins!=null && skins.length>0)
		{
			for(int i=0;i<skins.length;i++)
				skinBox.addItem(" "+skins[i]);
		}
		else
			skinBox.addItem(" No skin available");
	}

	/**
	 * Case-sensitive like the language filter: only names ending in lower-case ".zip" are listed.
	 */
	class SkinsFilter implements FilenameFilter
	{
		public boolean accept(File dir, String name)
	 	{
			boolean acceptFile = false;

			if(name.endsWith(".zip"))
				acceptFile = true;

			return acceptFile;
		}
	}

	static class XmameSettings extends JPanel
	{
		final Settings settings;
		/**
		 * Builds the xmame page as three tabs: an executable field with its list and buttons,
		 * fifteen directory fields spread over three tabs placed on the right, and five data-file
		 * fields. Its listener classes are inner classes of this page, so they reach settings
		 * through it.
		 */
		public XmameSettings(Settings settings)
		{
			this.settings = settings;

			this.setLayout(new BorderLayout());
			this.setBorder(new EmptyBorder(10,10,10,10));

			JPanel splitPanel = new JPanel(new BorderLayout());
			JLabel splitLabel = new JLabel(settings.info3); 
			splitLabel.setFont(this.getFont().deriveFont(Font.BOLD, 12));
			splitPanel.add(splitLabel, BorderLayout.NORTH);
			settings.ds = new DialogSeparator();
			splitPanel.add(settings.ds, BorderLayout.SOUTH);
			this.add(splitPanel,BorderLayout.NORTH);

			JTabbedPane xmameOptions = new JTabbedPane();

			JPanel xmame = new JPanel(new BorderLayout());
			xmame.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.xmame_executable")));
			JPanel exec = new JPanel(new BorderLayout());
			exec.setBorder(new EmptyBorder(5,5,5,5));
			JLabel l = new JLabel(settings.utils.getString("Settings.xmame_executable_label"));
			exec.add(l,BorderLayout.NORTH);

			// Starts from the unnumbered key xmame.executable_file, which SaveAction never writes;
			// saved executables go to the numbered keys instead.
			settings.xmameField = new JTextField(settings.config.get("xmame.executable_file"));
			settings.xmameField.addFocusListener(new CheckXmamePath());
			exec.add(settings.xmameField,BorderLayout.CENTER);
			JButton open = new JButton();
			open.setBorder(new EmptyBorder(5,5,5,5));
			open.setIcon(settings.utils.createImageIcon16x16("Exec.png"));
			open.addActionListener(new OpenXmameExecutable());
			exec.add(open,BorderLayout.EAST);
			xmame.add(exec,BorderLayout.NORTH);

			JPanel list = new JPanel(new BorderLayout());
			JPanel buttons = new JPanel(new GridLayout(1,3));
			buttons.setBorder(new EmptyBorder(5,5,5,5));
			settings.addXmameToList = new JButton(settings.utils.getString("Settings.xmame_add_executable"));
			settings.addXmameToList.setBorder(new EmptyBorder(5,5,5,5));
			settings.addXmameToList.setIcon(settings.utils.createImageIcon16x16("Add.png"));
			// The add button starts disabled and is enabled once a path has been browsed to, or
			// has been typed and found to exist on losing focus.
			settings.addXmameToList.setEnabled(false);
			settings.addXmameToList.addActionListener(new AddXmameListener(this));
			buttons.add(settings.addXmameToList);
			settings.removeXmameFromList = new JButton(settings.utils.getString("Settings.xmame_remove_executable"));
			settings.removeXmameFromList.setBorder(new EmptyBorder(5,5,5,5));
			settings.removeXmameFromList.setIcon(settings.utils.createImageIcon16x16("Remove.png"));
			settings.removeXmameFromList.addActionListener(new RemoveXmameListener(this));
			// Remove starts disabled, as does set-as-default below.
			settings.removeXmameFromList.setEnabled(false);
			buttons.add(settings.removeXmameFromList);
			settings.setAsDefault = new JButton(settings.utils.getString("Settings.xmame_default_executable"));
			settings.setAsDefault.setBounds(249,80,110,30);
			settings.setAsDefault.setEnabled(false);
			settings.setAsDefault.addActionListener(new SetDefaultXmameListener(this));
			buttons.add(settings.setAsDefault);
			list.add(buttons,BorderLayout.NORTH);

			JPanel xmameListPanel = new JPanel(new BorderLayout());
			xmameListPanel.setBorder(new EmptyBorder(5,5,5,5));

			settings.model = new DefaultListModel();
			// Loads the stored list. For example, a count of 2 with default index 1 gives the
			// entries "path0" and "path1 (Default)", read from xmame.executable_file0 and
			// xmame.executable_file1. With a count of 0 the list starts empty and no default index
			// is read.
			int numberOfXmame = settings.config.getInt("xmame.number_of_executable_files");
			int defaultIndex = 0;
			String[] paths = new String[numberOfXmame];
			if(numberOfXmame>0)
			{
				defaultIndex = settings.config.getInt("xmame.default_executable_file");
				for(int i=0;i<numberOfXmame;i++)
				{
					// The marker appended here is the one SaveAction looks for and strips to find
					// the default executable again.
					if(i==defaultIndex)
						paths[i] = settings.config.get("xmame.executable_file"+i)+" (Default)";
					else
						paths[i] = settings.config.get("xmame.executable_file"+i);
					ListItem xmameExecListItem = new ListItem(Color.cyan, paths[i]);
					settings.model.addElement(xmameExecListItem);
				}
			}
			settings.xmameExecList = new JList(settings.model);
			settings.xmameExecList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			settings.xmameExecList.setCellRenderer(new JListCellRenderer(settings.utils.createImageIcon16x16("Exec.png")));
			settings.xmameExecList.addMouseListener(new XmameListMouseListener(this));
			JScrollPane scrollPane = new JScrollPane(settings.xmameExecList);
			scrollPane.getViewport().setView(settings.xmameExecList);
			xmameListPanel.add(scrollPane,BorderLayout.CENTER);
			list.add(xmameListPanel,BorderLayout.CENTER);
			xmame.add(list,BorderLayout.CENTER);
			xmameOptions.addTab("xmame",settings.utils.createImageIcon16x16("Exec.png"),xmame);

			// One OpenDirectory and one CheckPaths instance are shared by all fifteen directory
			// rows; each tells the rows apart by the event source.
			OpenDirectory listener = new OpenDirectory();
			CheckPaths listener2 = new CheckPaths();
			ImageIcon folder = settings.utils.createImageIcon16x16("Fileopen.png");
			JTabbedPane dirs = new JTabbedPane();
			// Page tabs on the right leave the full width for the directory fields.
			dirs.setTabPlacement(JTabbedPane.RIGHT);

			// Seven equal rows per directory tab; the first two tabs are full.
			JPanel xmamedirs1 = new JPanel(new GridLayout(7,1));
			xmamedirs1.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.xmame_dirs")));

			JPanel roms = new JPanel(new BorderLayout());
			JLabel romsLabel = new JLabel(settings.utils.getString("Settings.roms_label"));
			roms.add(romsLabel,BorderLayout.NORTH);
			settings.romsField = new JTextField(settings.config.get("xmame.roms_dir"));
			settings.romsField.addFocusListener(listener2);
			roms.add(settings.romsField,BorderLayout.CENTER);
			settings.romsButton = new JButton();
			settings.romsButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.romsButton.setIcon(folder);
			settings.romsButton.addActionListener(listener);
			roms.add(settings.romsButton,BorderLayout.EAST);
			xmamedirs1.add(roms);

			JPanel snap = new JPanel(new BorderLayout());
			JLabel snapLabel = new JLabel(settings.utils.getString("Settings.snap_label"));
			snap.add(snapLabel,BorderLayout.NORTH);
			settings.snapField = new JTextField(settings.config.get("xmame.snap_dir"));
			settings.snapField.addFocusListener(listener2);
			snap.add(settings.snapField,BorderLayout.CENTER);
			settings.snapButton = new JButton();
			settings.snapButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.snapButton.setIcon(folder);
			settings.snapButton.addActionListener(listener);
			snap.add(settings.snapButton,BorderLayout.EAST);
			xmamedirs1.add(snap);

			JPanel flyers = new JPanel(new BorderLayout());
			JLabel flyersLabel = new JLabel(settings.utils.getString("Settings.flyers_label"));
			flyers.add(flyersLabel,BorderLayout.NORTH);
			settings.flyersField = new JTextField(settings.config.get("xmame.flyers_dir"));
			settings.flyersField.addFocusListener(listener2);
			flyers.add(settings.flyersField,BorderLayout.CENTER);
			settings.flyersButton = new JButton();
			settings.flyersButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.flyersButton.setIcon(folder);
			settings.flyersButton.addActionListener(listener);
			flyers.add(settings.flyersButton,BorderLayout.EAST);
			xmamedirs1.add(flyers);

			JPanel marquees = new JPanel(new BorderLayout());
			JLabel marqueesLabel = new JLabel(settings.utils.getString("Settings.marquees_label"));
			marquees.add(marqueesLabel,BorderLayout.NORTH);
			settings.marqueesField = new JTextField(settings.config.get("xmame.marquees_dir"));
			settings.marqueesField.addFocusListener(listener2);
			marquees.add(settings.marqueesField,BorderLayout.CENTER);
			settings.marqueesButton = new JButton();
			settings.marqueesButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.marqueesButton.setIcon(folder);
			settings.marqueesButton.addActionListener(listener);
			marquees.add(settings.marqueesButton,BorderLayout.EAST);
			xmamedirs1.add(marquees);

			JPanel cabinets = new JPanel(new BorderLayout());
			JLabel cabinetsLabel = new JLabel(settings.utils.getString("Settings.cabinets_label"));
			cabinets.add(cabinetsLabel,BorderLayout.NORTH);
			settings.cabinetsField = new JTextField(settings.config.get("xmame.cabinets_dir"));
			settings.cabinetsField.addFocusListener(listener2);
			cabinets.add(settings.cabinetsField,BorderLayout.CENTER);
			settings.cabinetsButton = new JButton();
			settings.cabinetsButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.cabinetsButton.setIcon(folder);
			settings.cabinetsButton.addActionListener(listener);
			cabinets.add(settings.cabinetsButton,BorderLayout.EAST);
			xmamedirs1.add(cabinets);

			JPanel samples = new JPanel(new BorderLayout());
			JLabel samplesLabel = new JLabel(settings.utils.getString("Settings.samples_label"));
			samples.add(samplesLabel,BorderLayout.NORTH);
			settings.samplesField = new JTextField(settings.config.get("xmame.samples_dir"));
			settings.samplesField.addFocusListener(listener2);
			samples.add(settings.samplesField,BorderLayout.CENTER);
			settings.samplesButton = new JButton();
			settings.samplesButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.samplesButton.setIcon(folder);
			settings.samplesButton.addActionListener(listener);
			samples.add(settings.samplesButton,BorderLayout.EAST);
			xmamedirs1.add(samples);

			JPanel artworks = new JPanel(new BorderLayout());
			JLabel artworksLabel = new JLabel(settings.utils.getString("Settings.artworks_label"));
			artworks.add(artworksLabel,BorderLayout.NORTH);
			settings.artworksField = new JTextField(settings.config.get("xmame.artworks_dir"));
			settings.artworksField.addFocusListener(listener2);
			artworks.add(settings.artworksField,BorderLayout.CENTER);
			settings.artworksButton = new JButton();
			settings.artworksButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.artworksButton.setIcon(folder);
			settings.artworksButton.addActionListener(listener);
			artworks.add(settings.artworksButton,BorderLayout.EAST);
			xmamedirs1.add(artworks);

			dirs.addTab("(1)",settings.utils.createImageIcon16x16("Folder.png"),xmamedirs1);

			JPanel xmamedirs2 = new JPanel(new GridLayout(7,1));
			xmamedirs2.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.xmame_dirs")));

			JPanel ini = new JPanel(new BorderLayout());
			JLabel iniLabel = new JLabel(settings.utils.getString("Settings.ini_label"));
			ini.add(iniLabel,BorderLayout.NORTH);
			settings.iniField = new JTextField(settings.config.get("xmame.ini_dir"));
			settings.iniField.addFocusListener(listener2);
			ini.add(settings.iniField,BorderLayout.CENTER);
			settings.iniButton = new JButton();
			settings.iniButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.iniButton.setIcon(folder);
			settings.iniButton.addActionListener(listener);
			ini.add(settings.iniButton,BorderLayout.EAST);
			xmamedirs2.add(ini);

			JPanel cfg = new JPanel(new BorderLayout());
			JLabel cfgLabel = new JLabel(settings.utils.getString("Settings.cfg_label"));
			cfg.add(cfgLabel,BorderLayout.NORTH);
			settings.cfgField = new JTextField(settings.config.get("xmame.cfg_dir"));
			settings.cfgField.addFocusListener(listener2);
			cfg.add(settings.cfgField,BorderLayout.CENTER);
			settings.cfgButton = new JButton();
			settings.cfgButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.cfgButton.setIcon(folder);
			settings.cfgButton.addActionListener(listener);
			cfg.add(settings.cfgButton,BorderLayout.EAST);
			xmamedirs2.add(cfg);

			JPanel nvram = new JPanel(new BorderLayout());
			JLabel nvramLabel = new JLabel(settings.utils.getString("Settings.nvram_label"));
			nvram.add(nvramLabel,BorderLayout.NORTH);
			settings.nvramField = new JTextField(settings.config.get("xmame.nvram_dir"));
			settings.nvramField.addFocusListener(listener2);
			nvram.add(settings.nvramField,BorderLayout.CENTER);
			settings.nvramButton = new JButton();
			settings.nvramButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.nvramButton.setIcon(folder);
			settings.nvramButton.addActionListener(listener);
			nvram.add(settings.nvramButton,BorderLayout.EAST);
			xmamedirs2.add(nvram);

			JPanel memcard = new JPanel(new BorderLayout());
			JLabel memcardLabel = new JLabel(settings.utils.getString("Settings.memcard_label"));
			memcard.add(memcardLabel,BorderLayout.NORTH);
			settings.memcardField = new JTextField(settings.config.get("xmame.memcard_dir"));
			settings.memcardField.addFocusListener(listener2);
			memcard.add(settings.memcardField,BorderLayout.CENTER);
			settings.memcardButton = new JButton();
			settings.memcardButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.memcardButton.setIcon(folder);
			settings.memcardButton.addActionListener(listener);
			memcard.add(settings.memcardButton,BorderLayout.EAST);
			xmamedirs2.add(memcard);

			JPanel input = new JPanel(new BorderLayout());
			JLabel inputLabel = new JLabel(settings.utils.getString("Settings.input_label"));
			input.add(inputLabel,BorderLayout.NORTH);
			settings.inputField = new JTextField(settings.config.get("xmame.input_dir"));
			settings.inputField.addFocusListener(listener2);
			input.add(settings.inputField,BorderLayout.CENTER);
			settings.inputButton = new JButton();
			settings.inputButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.inputButton.setIcon(folder);
			settings.inputButton.addActionListener(listener);
			input.add(settings.inputButton,BorderLayout.EAST);
			xmamedirs2.add(input);

			JPanel state = new JPanel(new BorderLayout());
			JLabel stateLabel = new JLabel(settings.utils.getString("Settings.state_label"));
			state.add(stateLabel,BorderLayout.NORTH);
			settings.stateField = new JTextField(settings.config.get("xmame.state_dir"));
			settings.stateField.addFocusListener(listener2);
			state.add(settings.stateField,BorderLayout.CENTER);
			settings.stateButton = new JButton();
			settings.stateButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.stateButton.setIcon(folder);
			settings.stateButton.addActionListener(listener);
			state.add(settings.stateButton,BorderLayout.EAST);
			xmamedirs2.add(state);

			JPanel diff = new JPanel(new BorderLayout());
			JLabel diffLabel = new JLabel(settings.utils.getString("Settings.diff_label"));
			diff.add(diffLabel,BorderLayout.NORTH);
			settings.diffField = new JTextField(settings.config.get("xmame.diff_dir"));
			settings.diffField.addFocusListener(listener2);
			diff.add(settings.diffField,BorderLayout.CENTER);
			settings.diffButton = new JButton();
			settings.diffButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.diffButton.setIcon(folder);
			settings.diffButton.addActionListener(listener);
			diff.add(settings.diffButton,BorderLayout.EAST);
			xmamedirs2.add(diff);
			dirs.addTab("(2)",settings.utils.createImageIcon16x16("Folder.png"),xmamedirs2);

			JPanel xmamedirs3 = new JPanel(new GridLayout(7,1));
			xmamedirs3.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.xmame_dirs")));

			JPanel ctrlr = new JPanel(new BorderLayout());
			JLabel ctrlrLabel = new JLabel(settings.utils.getString("Settings.ctrlr_label"));
			ctrlr.add(ctrlrLabel,BorderLayout.NORTH);
			settings.ctrlrField = new JTextField(settings.config.get("xmame.ctrlr_dir"));
			settings.ctrlrField.addFocusListener(listener2);
			ctrlr.add(settings.ctrlrField,BorderLayout.CENTER);
			settings.ctrlrButton = new JButton();
			settings.ctrlrButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.ctrlrButton.setIcon(folder);
			settings.ctrlrButton.addActionListener(listener);
			ctrlr.add(settings.ctrlrButton,BorderLayout.EAST);
			xmamedirs3.add(ctrlr);

			// Six blank labels fill the remaining cells, so the single controller row keeps the
			// same height as the rows on the full tabs.
			xmamedirs3.add(new JLabel());
			xmamedirs3.add(new JLabel());
			xmamedirs3.add(new JLabel());
			xmamedirs3.add(new JLabel());
			xmamedirs3.add(new JLabel());
			xmamedirs3.add(new JLabel());

			dirs.addTab("(3)",settings.utils.createImageIcon16x16("Folder.png"),xmamedirs3);

			xmameOptions.addTab(settings.utils.getString("Settings.xmame_dirs"),settings.utils.createImageIcon16x16("Folder.png"),dirs);

			JPanel files = new JPanel(new GridLayout(7,1));
			files.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.xmame_files")));
			settings.utils.createImageIcon16x16("Text.png");

			JPanel cheat = new JPanel(new BorderLayout());
			JLabel cheatLabel = new JLabel(settings.utils.getString("Settings.cheat.dat_label"));
			cheat.add(cheatLabel,BorderLayout.NORTH);
			// The data-file fields have no focus check, unlike the directory fields, so typed
			// paths are saved as entered.
			settings.cheatField = new JTextField(settings.config.get("xmame.cheat.dat_path"));
			cheat.add(settings.cheatField,BorderLayout.CENTER);
			settings.cheatButton = new JButton();
			settings.cheatButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.cheatButton.setIcon(folder);
			// Each data-file button gets its own openDatFiles instance; the listener still tells
			// the buttons apart by comparing the event source.
			settings.cheatButton.addActionListener(new openDatFiles());
			cheat.add(settings.cheatButton,BorderLayout.EAST);
			files.add(cheat);

			JPanel hiscore = new JPanel(new BorderLayout());
			JLabel hiscoreLabel = new JLabel(settings.utils.getString("Settings.hiscore.dat_label"));
			hiscore.add(hiscoreLabel,BorderLayout.NORTH);
			settings.hiscoreField = new JTextField(settings.config.get("xmame.hiscore.dat_path"));
			hiscore.add(settings.hiscoreField,BorderLayout.CENTER);
			settings.hiscoreButton = new JButton();
			settings.hiscoreButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.hiscoreButton.setIcon(folder);
			settings.hiscoreButton.addActionListener(new openDatFiles());
			hiscore.add(settings.hiscoreButton,BorderLayout.EAST);
			files.add(hiscore);

			JPanel history = new JPanel(new BorderLayout());
			JLabel historyLabel = new JLabel(settings.utils.getString("Settings.history.dat_label"));
			history.add(historyLabel,BorderLayout.NORTH);
			settings.historyField = new JTextField(settings.config.get("xmame.history.dat_path"));
			history.add(settings.historyField,BorderLayout.CENTER);
			settings.historyButton = new JButton();
			settings.historyButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.historyButton.setIcon(folder);
			settings.historyButton.addActionListener(new openDatFiles());
			history.add(settings.historyButton,BorderLayout.EAST);
			files.add(history);

			JPanel mameinfo = new JPanel(new BorderLayout());
			JLabel mameinfoLabel = new JLabel(settings.utils.getString("Settings.mameinfo.dat_label"));
			mameinfo.add(mameinfoLabel,BorderLayout.NORTH);
			settings.mameinfoField = new JTextField(settings.config.get("xmame.mameinfo.dat_path"));
			mameinfo.add(settings.mameinfoField,BorderLayout.CENTER);
			settings.mameinfoButton = new JButton();
			settings.mameinfoButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.mameinfoButton.setIcon(folder);
			settings.mameinfoButton.addActionListener(new openDatFiles());
			mameinfo.add(settings.mameinfoButton,BorderLayout.EAST);
			files.add(mameinfo);

			JPanel catver = new JPanel(new BorderLayout());
			JLabel catverLabel = new JLabel(settings.utils.getString("Settings.catver.ini_label"));
			catver.add(catverLabel,BorderLayout.NORTH);
			settings.catverField = new JTextField(settings.config.get("xmame.catver.ini_path"));
			catver.add(settings.catverField,BorderLayout.CENTER);
			settings.catverButton = new JButton();
			settings.catverButton.setBorder(new EmptyBorder(5,5,5,5));
			settings.catverButton.setIcon(folder);
			settings.catverButton.addActionListener(new openCatverFile());
			catver.add(settings.catverButton,BorderLayout.EAST);
			files.add(catver);

			// Two blank labels fill the seven-row grid below the five file rows.
			files.add(new JLabel());
			files.add(new JLabel());

			xmameOptions.addTab(settings.utils.getString("Settings.xmame_files"),settings.utils.createImageIcon16x16("Misc.png"),files);

			this.add(xmameOptions,BorderLayout.CENTER);
			this.add(new DialogSeparator(),BorderLayout.SOUTH);
		}

		//To be executed if you use the JButton when browsing for xmame path
		public class OpenXmameExecutable implements ActionListener
		{
			/**
			 * On approval the chosen file's path goes into xmameField and the add button is
			 * enabled; cancelling the dialog changes nothing.
			 */
			public void actionPerformed(ActionEvent event)
			{
				// OpenDirectory leaves the shared chooser on directories.
				settings.filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				int returnVal = settings.filechooser.showOpenDialog(XmameSettings.this);
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					settings.xmameField.setText(settings.filechooser.getSelectedFile().getPath());
					if(!settings.addXmameToList.isEnabled())
						settings.addXmameToList.setEnabled(true);
				}
			}
		}

		public class CheckXmamePath implements FocusListener
		{
			/**
			 * Empty text is left alone. A path that does not exist is cleared with a beep and
			 * focus is pulled back to the field. An existing path enables the add button; since
			 * only existence is tested, a directory passes too.
			 */
			public void focusLost(FocusEvent event)
			{
				JTextField field = (JTextField)event.getSource();
				String path = field.getText();
				if(path.length()!=0)
				{
					File xmame = new File(path);
					if(!xmame.exists())
					{
						getToolkit().beep();
						field.setText("");
						// Pulling focus back keeps the user in the field until it holds an
						// existing path or is left empty.
						field.requestFocus();
					}
					else
					{
						if(!settings.addXmameToList.isEnabled())
							settings.addXmameToList.setEnabled(true);
					}
				}
			}

			public void focusGained(FocusEvent event)
			{
				JTextField field = (JTextField)event.getSource();
				if(field.getText().length()==0)
					settings.xmameField.setText("");
			}
		}

		public class OpenDirectory implements ActionListener
		{
			/**
			 * A single handler for all fifteen directory buttons: it selects the text field by
			 * comparing the source with each button field, then writes the chosen directory with a
			 * trailing separator, so /home/u/roms becomes /home/u/roms/ on a Unix-like system.
			 */
			public void actionPerformed(ActionEvent event)
			{
				JButton button = (JButton)event.getSource(); 

				// Set on every use, because OpenXmameExecutable and openBrowserExecutable switch
				// the same chooser to files only.
				settings.filechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = settings.filechooser.showOpenDialog(XmameSettings.this);
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					// Identity comparison against the button fields; a source that matches none of
					// them is ignored.
					if(button==settings.romsButton)
						settings.romsField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					else if(button==settings.snapButton)
						settings.snapField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					else if(button==settings.flyersButton)
						settings.flyersField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					else if(button==settings.marqueesButton)
						settings.marqueesField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					else if(button==settings.cabinetsButton)
						settings.cabinetsField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					else if(button==settings.samplesButton)
						settings.samplesField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					else if(button==settings.artworksButton)
						settings.artworksField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					else if(button==settings.iniButton)
						settings.iniField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					else if(button==settings.cfgButton)
						settings.cfgField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					else if(button==settings.nvramButton)
						settings.nvramField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					else if(button==settings.memcardButton)
						settings.memcardField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					else if(button==settings.inputButton)
						settings.inputField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					else if(button==settings.stateButton)
						settings.stateField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					else if(button==settings.diffButton)
						settings.diffField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
					else if(button==settings.ctrlrButton)
						settings.ctrlrField.setText(settings.filechooser.getSelectedFile().getPath()+File.separator);
				}
			}
		}

		public class CheckPaths implements FocusListener
		{
			/**
			 * Applied to every directory field when it loses focus. Empty text is accepted as is.
			 * An existing path gets a trailing separator if it lacks one, so /opt/snap becomes
			 * /opt/snap/. A path that does not exist is cleared with a beep and focus returns to
			 * the field.
			 */
			public void focusLost(FocusEvent event)
			{
				JTextField field = (JTextField)event.getSource();
				String path = field.getText();
				if(path.length()!=0)
				{
					File dir = new File(path);
					if(dir.exists())
					{
						if(!path.endsWith(File.separator))
							field.setText(path+File.separator);
					}
					else
					{
						getToolkit().beep();
						field.setText("");
						field.requestFocus();
					}
				}
			}

			/**
			 * Empty: only losing focus is checked, but FocusListener requires this method.
			 */
			public void focusGained(FocusEvent event)
			{
			}
		}

		class openDatFiles implements ActionListener
		{
			/**
			 * Shows the second chooser with a .dat filter and writes the chosen file's full path
			 * into the field that belongs to the clicked button. For the history file, the main
			 * window's history field is updated at once as well.
			 */
			public void actionPerformed(ActionEvent event)
			{
				JButton button = (JButton)event.getSource(); 

				// A .dat filter is set before every showing, because openCatverFile puts an .ini
				// filter on the same chooser.
				settings.filechooser2.setFileFilter(new fileFilter(XmameSettings.this));
				int returnVal = settings.filechooser2.showOpenDialog(XmameSettings.this);
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					if(button==settings.cheatButton)
						settings.cheatField.setText(settings.filechooser2.getSelectedFile().getPath());
					else if(button==settings.hiscoreButton)
						settings.hiscoreField.setText(settings.filechooser2.getSelectedFile().getPath());
					else if(button==settings.historyButton)
					{
						settings.historyField.setText(settings.filechooser2.getSelectedFile().getPath());
						// This write into romeo.info happens immediately, not at save time, so
						// closing with Cancel does not undo it.
						settings.romeo.info.historyField.setText(settings.filechooser2.getSelectedFile().getPath());
					}
					else if(button==settings.mameinfoButton)
						settings.mameinfoField.setText(settings.filechooser2.getSelectedFile().getPath());
				}
			}
		}

		/**
		 * Passes directories so the user can still navigate, and matches the extension
		 * case-insensitively, so HISTORY.DAT is accepted.
		 */
		static class fileFilter extends FileFilter
		{
			private final XmameSettings xmameSettings;

			fileFilter(XmameSettings xmameSettings)
			{
				this.xmameSettings = xmameSettings;
			}

			public boolean accept(File f)
			{
				if (f.isDirectory())
					return true;

				if (	f.getPath().toLowerCase().endsWith(".dat"))
			    		return true;

			 	return false;
			}

			/**
			 * The description shown in the chooser's file-type selector.
			 */
			public String getDescription()
			{
				return "File (*.dat)";
			}
		}

		class openCatverFile implements ActionListener
		{
			/**
			 * Shows the second chooser with the .ini filter and writes the chosen path into
			 * catverField.
			 */
			public void actionPerformed(ActionEvent event)
			{
				JButton button = (JButton)event.getSource(); 

				settings.filechooser2.setFileFilter(new catverFilter(XmameSettings.this));
				int returnVal = settings.filechooser2.showOpenDialog(XmameSettings.this);
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					settings.catverField.setText(settings.filechooser2.getSelectedFile().getPath());
				}
			}
		}

		/**
		 * Accepts any .ini file, compared case-insensitively, not only one named catver.ini;
		 * directories stay visible for navigation.
		 */
		static class catverFilter extends FileFilter
		{
			private final XmameSettings xmameSettings;

			catverFilter(XmameSettings xmameSettings)
			{
				this.xmameSettings = xmameSettings;
			}

			public boolean accept(File f)
			{
				if (f.isDirectory())
					return true;

				if (	f.getPath().toLowerCase().endsWith(".ini"))
			    		return true;

			 	return false;
			}

			public String getDescription()
			{
				return "File Catver (catver.ini)";
			}
		}
	}

	static class InternetSettings extends JPanel
	{
		private final Settings settings;
		/**
		 * Builds the internet page: personal fields for name, mail, SMTP and browser, then
		 * download locations for ROMs, four image kinds, samples and artworks. The four image
		 * servers share one editable combo box whose positions are tied by index to the entries of
		 * the image-type box.
		 */
		public InternetSettings(Settings settings)
		{
			this.settings = settings;

			this.setLayout(new BorderLayout());
			this.setBorder(new EmptyBorder(10,10,10,10));

			JPanel splitPanel = new JPanel(new BorderLayout());
			JLabel splitLabel = new JLabel(settings.info4); 
			splitLabel.setFont(this.getFont().deriveFont(Font.BOLD, 12));
			splitPanel.add(splitLabel, BorderLayout.NORTH);
			settings.ds = new DialogSeparator();
			splitPanel.add(settings.ds, BorderLayout.SOUTH);
			this.add(splitPanel,BorderLayout.NORTH);

			JPanel internetOptions = new JPanel(new BorderLayout());

			JPanel mine = new JPanel(new GridLayout(3,1));
			mine.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.internet_you")));

			JPanel name = new JPanel(new BorderLayout());
			JLabel nameLabel = new JLabel(settings.utils.getString("Settings.internet_name_label"));
			name.add(nameLabel,BorderLayout.NORTH);
			// The personal fields start from the User.* keys that SaveAction writes back.
			settings.nameField = new JTextField(settings.config.get("User.name"));
			name.add(settings.nameField,BorderLayout.CENTER);
			mine.add(name);

			JPanel mailAndSmtp = new JPanel(new BorderLayout());
			JPanel internet = new JPanel(new GridLayout(1,2));

			JPanel mail = new JPanel(new BorderLayout());
			JLabel mailLabel = new JLabel(settings.utils.getString("Settings.internet_mail_label"));
			mail.add(mailLabel,BorderLayout.NORTH);
			settings.mailField = new JTextField(settings.config.get("User.mail"));
			mail.add(settings.mailField,BorderLayout.CENTER);
			internet.add(mail);

			JPanel smtp = new JPanel(new BorderLayout());
			JLabel smtpLabel = new JLabel(settings.utils.getString("Settings.internet_smtp_label"));
			smtp.add(smtpLabel,BorderLayout.NORTH);
			settings.smtpField = new JTextField(settings.config.get("User.smtp"));
			smtp.add(settings.smtpField,BorderLayout.CENTER);
			internet.add(smtp);

			mailAndSmtp.add(internet,BorderLayout.CENTER);
			mine.add(mailAndSmtp);

			JPanel browser = new JPanel(new BorderLayout());
			JLabel browserLabel = new JLabel(settings.utils.getString("Settings.internet_browser_label"));
			browser.add(browserLabel,BorderLayout.NORTH);
			settings.browserField = new JTextField(settings.config.get("User.browser"));
			browser.add(settings.browserField,BorderLayout.CENTER);
			JButton browserButton = new JButton();
			browserButton.setBorder(new EmptyBorder(5,5,5,5));
			browserButton.setIcon(settings.utils.createImageIcon16x16("Exec.png"));
			browserButton.addActionListener(new openBrowserExecutable());
			browser.add(browserButton,BorderLayout.EAST);
			mine.add(browser);
			internetOptions.add(mine,BorderLayout.NORTH);

			JPanel me = new JPanel(new GridLayout(4,1));
			me.setBorder(BorderFactory.createTitledBorder(settings.utils.getString("Settings.internet_me")));

			JPanel roms = new JPanel(new BorderLayout());
			JLabel romsLabel = new JLabel(settings.utils.getString("Settings.internet_downroms_label"));
			roms.add(romsLabel,BorderLayout.NORTH);
			settings.downRomsField = new JTextField(settings.config.get("xmame.roms_server"));
			roms.add(settings.downRomsField,BorderLayout.CENTER);
			me.add(roms);

			JPanel images = new JPanel(new BorderLayout());
			JLabel imgLabel = new JLabel(settings.utils.getString("Settings.internet_downimg_label"));
			images.add(imgLabel,BorderLayout.NORTH);

			// setImagesServer compares against these exact strings, leading space included, so
			// they must change together.
			String imgs[] = new String[] {" snaps", " flyers", " marquees", " cabinets"};
			settings.imageType = new JComboBox(imgs);
			settings.imageType.addActionListener(new setImagesServer());
			images.add(settings.imageType,BorderLayout.WEST);

			// Each stored server gets a leading space. A missing value turns into the text " null"
			// through string concatenation, which the loop below catches.
			String urls[] = new String[] {" "+settings.config.get("xmame.snaps_server"), " "+settings.config.get("xmame.flyers_server"), " "+settings.config.get("xmame.marquees_server"), " "+settings.config.get("xmame.cabinets_server")};
			for(int i=0;i<urls.length;i++)
			{
				// Replaces a missing server with a numbered placeholder: a missing marquees server
				// at index 2 becomes " 2)". This keeps four entries, so SaveAction can always read
				// items 0 to 3.
				if(urls[i].equals("") || urls[i].equals(" null"))
					urls[i] = " "+i+")";
			}
			// The model order is snaps, flyers, marquees, cabinets, the order SaveAction relies on
			// when it maps items 0 to 3 to the server keys.
			settings.server = new EditableComboBox(settings,urls);
			// Together with setImagesServer, keeps the server box and the image-type box pointing
			// at the same index.
			settings.server.addActionListener(new setImageType());
			images.add(settings.server,BorderLayout.CENTER);
			me.add(images);

			JPanel samples = new JPanel(new BorderLayout());
			JLabel smplsLabel = new JLabel(settings.utils.getString("Settings.internet_downsample_label"));
			samples.add(smplsLabel,BorderLayout.NORTH);
			settings.downSampleField = new JTextField(settings.config.get("xmame.samples_server"));
			samples.add(settings.downSampleField,BorderLayout.CENTER);
			me.add(samples);

			JPanel artworks = new JPanel(new BorderLayout());
			JLabel artkLabel = new JLabel(settings.utils.getString("Settings.internet_downartwork_label"));
			artworks.add(artkLabel,BorderLayout.NORTH);
			settings.downArtworkField = new JTextField(settings.config.get("xmame.artworks_server"));
			artworks.add(settings.downArtworkField,BorderLayout.CENTER);
			me.add(artworks);
			internetOptions.add(me,BorderLayout.SOUTH);

			this.add(internetOptions,BorderLayout.CENTER);
			this.add(new DialogSeparator(),BorderLayout.SOUTH);
		}

		public class openBrowserExecutable implements ActionListener
		{
			public void actionPerformed(ActionEvent event)
			{
				// Switches the shared chooser to files only, since OpenDirectory may have left it
				// on directories.
				settings.filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				int returnVal = settings.filechooser.showOpenDialog(InternetSettings.this);
				if (returnVal == JFileChooser.APPROVE_OPTION)
				{
					settings.browserField.setText(settings.filechooser.getSelectedFile().getPath());
				}
			}
		}

		public class setImagesServer implements ActionListener
		{
			public void actionPerformed(ActionEvent event)
			{
				// Maps the chosen image type to its server slot: " flyers" selects server entry 1.
				// Any other text leaves the server box as it is.
				String server = (String)settings.imageType.getSelectedItem();

				if(server.equals(" snaps"))
					settings.server.setSelectedIndex(0);
				else if(server.equals(" flyers"))
					settings.server.setSelectedIndex(1);
				else if(server.equals(" marquees"))
					settings.server.setSelectedIndex(2);
				else if(server.equals(" cabinets"))
					settings.server.setSelectedIndex(3);
			}
		}

		public class setImageType implements ActionListener
		{
			public void actionPerformed(ActionEvent event)
			{
				// The reverse mapping: a server selection at index 3 selects " cabinets". Typed
				// text that is not in the list gives -1 and leaves the image type unchanged.
				int type = settings.server.getSelectedIndex();

				if(type==0)
					settings.imageType.setSelectedIndex(0);
				else if(type==1)
					settings.imageType.setSelectedIndex(1);
				else if(type==2)
					settings.imageType.setSelectedIndex(2);
				else if(type==3)
					settings.imageType.setSelectedIndex(3);
			}
		}
	}

	/**
	 * An editable combo box that keeps a fixed number of entries: inserting replaces the entry at
	 * the index instead of growing the list. The index comes from settings.imageType, so entries
	 * stay aligned with image types. Enter stores the typed text in the current type's slot, and
	 * the right-click menu's Remove puts the slot's placeholder back.
	 */
	public static class EditableComboBox extends JComboBox implements KeyListener, MouseListener
	{
		private JPopupMenu popupMenu;
		/**
		 * The combo box's own editor component; the cast relies on that editor being a text field.
		 */
		private JTextField editor;
		private final Settings settings;
		/**
		 * Starts with no entries; the internet page uses the other constructor, which supplies the
		 * four slots.
		 */
		public EditableComboBox(Settings settings)
		{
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
		 * settings is assigned only after super(data) returns, so the overrides below that read
		 * settings must not be needed while the superclass is being built.
		 */
		public EditableComboBox(Settings settings, Object[] data)
		{
			super(data);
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
		 * Redirected to the replacing insert at the current image type's slot: with " flyers"
		 * chosen, addItem replaces entry 1 rather than appending.
		 */
		public void addItem(Object anObject)
		{
			insertItemAt(anObject, settings.imageType.getSelectedIndex());
		}

		public void setModel() throws Exception
		{
			throw new Exception(	"Can' t set Model in EditableComboBox");
		}

		/**
		 * Stores the editor's current text at the current image type's slot, as Enter does,
		 * without changing the selection.
		 */
		public void addEditingItem()
		{
			insertItemAt(editor.getText(), settings.imageType.getSelectedIndex());
		}

		// Replaces the entry at index, unless the item is already listed or blank
		public void insertItemAt(Object item, int index)
		{
			// Equality is exact, so "x" and " x" count as different entries.
			boolean unique = true;
			for(int i=0;i<getItemCount();i++)
			{
				if(getItemAt(i).equals(item))
				{
					unique = false;
					// Moving i past the end stops the scan at the first match.
					i = getItemCount();
				}
			}

			if(unique == true && item.toString().trim().length()>0)
			{
				// Inserting and then removing the following entry replaces the slot: with [" a", "
				// b", " c", " d"] and index 1, adding "x" gives [" a", "x", " b", " c", " d"] and
				// then [" a", "x", " c", " d"], so the count stays four.
				super.insertItemAt(item,index);
				super.removeItemAt(index+1);
			}
		}

		static class RemoveAction extends AbstractAction
		{
			/**
			 * The combo box whose selected slot this action resets.
			 */
			private final EditableComboBox box;
			public RemoveAction(EditableComboBox box)
			{
				super("Remove");
				this.box = box;
			}

			public void actionPerformed(ActionEvent e)
			{
				// Its slot's placeholder takes the selected entry's place, so the box keeps one
				// entry per image type for SaveAction. Typed text that was not stored selects none
				// (-1), and nothing is removed.
				int index = box.getSelectedIndex();
				// With entry 2 selected, the slot becomes " 2)", the same placeholder form the
				// internet page uses for a missing server. If that exact placeholder is already in
				// the box, insertItemAt treats it as a duplicate and nothing changes.
				if(index != -1)
					box.insertItemAt(" "+index+")", index);
			}
		}

		public void keyPressed(KeyEvent event)
		{
			// Enter stores the typed text in the slot of the current image type, subject to the
			// duplicate and blank checks in insertItemAt.
			if(event.getKeyCode()==KeyEvent.VK_ENTER)
			{
				insertItemAt(editor.getText(), settings.imageType.getSelectedIndex());
				// Then selects that slot, so the server box again matches the image-type box by
				// index.
				setSelectedIndex(settings.imageType.getSelectedIndex());
			}
		}

		public void keyReleased(KeyEvent event){}

		public void keyTyped(KeyEvent event){}

		public void mouseClicked(MouseEvent event){}

		public void mouseEntered(MouseEvent event){}

		public void mouseExited(MouseEvent event){}

		public void mousePressed(MouseEvent event){}

		/**
		 * Shows the Remove menu where the pointer was released, when the platform treats a release
		 * as the popup trigger.
		 */
		public void mouseReleased(MouseEvent event)
		{
			if(event.isPopupTrigger())
			{
				int x = event.getX();
				int y = event.getY();
				popupMenu.show(EditableComboBox.this, x, y);
			}
		}
	}

	//============================================================================
	//============================================================================
	//============================================================================
	//===================================LISTENERS================================
	//============================================================================
	//============================================================================
	//============================================================================

	public class SaveAction implements ActionListener
	{
		/**
		 * Gathers every page's widgets into a new Config for the same Romeo.ini path and saves it
		 * once. It then refills romeo.games' executable combo box from the list and closes the
		 * frame. It reads fields from all four pages, which the constructor builds before the
		 * frame can be used.
		 */
		public void actionPerformed(ActionEvent event)
		{
			// The same path as config_name, rebuilt here, so both must be kept the same.
			String path = System.getProperty("user.home")+File.separator+".romeo4xmame"+File.separator+"Romeo.ini";
			File cfgFile = new File(path);
			Config cfg = new Config(cfgFile);

			cfg.add("Show_splashscreen",showSplashScreen.isSelected());
			cfg.add("Load_list_of_games",loadListOfGames.isSelected());
			cfg.add("Romeo.New_Release", newRelease.isSelected());
			if(iconifyWindows.isSelected())
				cfg.add("Iconify_before_playing", true);
			else
				cfg.add("Iconify_before_playing", false);

			// Trims the leading space that scanLanguageDir adds to every entry.
			String lang = languageComboBox.getSelectedItem().toString().trim();
			if(lang.equals("No file available"))
			{
				// With no language files found, the placeholder entry is saved as English at index
				// 0 instead of its own text.
				cfg.add("Language","English");
				cfg.add("Language.index",0);
			}
			else
			{
				cfg.add("Language",lang);
				cfg.add("Language.index",languageComboBox.getSelectedIndex());
			}

			//Appearance
			if(skinCheckBox.isSelected())
			{
				if(	useSkin.isSelected() &&
					!skinBox.getSelectedItem().toString().equals(" No skin available"))
				{
					cfg.add("Use_skin", true);
					cfg.add("Skin.index",skinBox.getSelectedIndex());
					// Builds Skin.path from the trimmed entry: " theme.zip" becomes
					// skins/theme.zip on a Unix-like system.
					cfg.add("Skin.path","skins"+File.separator+(skinBox.getSelectedItem().toString().trim()));
				}
			}
			else
			{
				cfg.add("Use_skin", false);
				cfg.add("Skin.index",-1);
				cfg.add("Skin.path","");
			}

			// The constructor always selects one of the three buttons, so one of these branches
			// writes Use_iconset.
			if(iconsSetButton1.isSelected())
				cfg.add("Use_iconset",1);
			else if(iconsSetButton2.isSelected())
				cfg.add("Use_iconset",2);
			else if(iconsSetButton3.isSelected())
				cfg.add("Use_iconset",3);

			// Only the two slider values and the show-options checkbox are written from the
			// list-of-games tab.
			cfg.add("Table.intercell_spacing", interCellSpacingSlider.getValue());
			cfg.add("Table.row_height", rowHeightSlider.getValue());
			cfg.add("Tables.show_options",showControls.isSelected());

			//****************************************************
			//************************Xmame***********************
			//****************************************************
			Object[] xmameExec = model.toArray();
			// Kept after saving, because the main window's executable combo box is refilled from
			// it below.
			String[] paths = new String[xmameExec.length];
			if(xmameExec.length>0)
			{
				for(int i=0;i<xmameExec.length;i++)
				{
					ListItem li = (ListItem)model.getElementAt(i);
					// Strips the marker to recover the bare path: "/usr/games/xmame (Default)"
					// gives "/usr/games/xmame", and i is written as the default index. Entries
					// without the marker are written exactly as listed.
					if(li.getValue().endsWith(" (Default)"))
					{
						int markerPos = li.getValue().indexOf(" (Default)");
						paths[i] = (li.getValue().substring(0,markerPos).trim());
						cfg.add("xmame.default_executable_file",i);
					}
					else
						paths[i] = (li.getValue());
							
					cfg.add("xmame.executable_file"+i, paths[i]);
				}
				// Written only when the list has entries; with an empty list neither the count nor
				// any executable key is written.
				cfg.add("xmame.number_of_executable_files", xmameExec.length);
			}

			//Files and dirs and other options
			String[] keys = new String[]	{ "xmame.roms_dir", "xmame.snap_dir", "xmame.flyers_dir", "xmame.marquees_dir", "xmame.cabinets_dir", "xmame.samples_dir",
								"xmame.artworks_dir", "xmame.ini_dir", "xmame.cfg_dir", "xmame.nvram_dir", "xmame.memcard_dir", "xmame.input_dir", "xmame.state_dir", "xmame.diff_dir", "xmame.ctrlr_dir",
								"xmame.cheat.dat_path", "xmame.hiscore.dat_path", "xmame.history.dat_path", "xmame.mameinfo.dat_path", "xmame.catver.ini_path",
								"User.name", "User.mail", "User.smtp", "User.browser",
								"xmame.roms_server", "xmame.snaps_server", "xmame.flyers_server", "xmame.marquees_server", "xmame.cabinets_server", "xmame.samples_server", "xmame.artworks_server"
			};

			// Server items 0 to 3 are trimmed before saving, so a placeholder such as " 2)" is
			// written as "2)".
			String[] values = new String[]	{ romsField.getText(), snapField.getText(), flyersField.getText(), marqueesField.getText(), cabinetsField.getText(), samplesField.getText(),
								artworksField.getText(), iniField.getText(), cfgField.getText(), nvramField.getText(), memcardField.getText(), inputField.getText(), stateField.getText(), diffField.getText(), ctrlrField.getText(),
								cheatField.getText(), hiscoreField.getText(), historyField.getText(), mameinfoField.getText(), catverField.getText(),
								nameField.getText(), mailField.getText(), smtpField.getText(), browserField.getText(),
								downRomsField.getText(), server.getItemAt(0).toString().trim(), server.getItemAt(1).toString().trim(), server.getItemAt(2).toString().trim(), server.getItemAt(3).toString().trim(), downSampleField.getText(), downArtworkField.getText()
			};

			for(int i=0;i<values.length;i++)
				cfg.add(keys[i],values[i]);
			//****************************************************
			//************************Save************************
			//****************************************************
			cfg.save();

			//Extra settings
			if(paths.length>0)
			{
				if(romeo.games.xmameComboBox.getItemCount()>0)
					romeo.games.xmameComboBox.removeAllItems();
				for(int i=0;i<paths.length;i++)
					romeo.games.xmameComboBox.addItem(paths[i]);
			}
			else
			{
				if(romeo.games.xmameComboBox.getItemCount()>0)
					romeo.games.xmameComboBox.removeAllItems();
				romeo.games.xmameComboBox.addItem("<NOT SET>");
			}

			// Closes the frame only after the file has been saved and the main window updated.
			dispose();
		}
	}

	/**
	 * Closes the frame without writing anything to the configuration file. Changes already pushed
	 * into romeo, such as the history path set by openDatFiles, remain.
	 */
	public class CancelAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			dispose();
		}
	}
}
