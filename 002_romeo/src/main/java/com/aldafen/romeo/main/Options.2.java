/*
 * Builds the per-game emulator options panel and turns its controls either into a command line or
 * into a saved rc file. The constructor assembles three regions: a north strip with the
 * default-options box and the play and save buttons, an audio column, and a tabbed video area.
 * Every control is kept in a field so the nested action classes, runMame, save and loadYourOptions
 * can reach it. Small AbstractAction subclasses enable or disable dependent controls when a master
 * control changes. setOptionsComponentsLocked or the default box decide whether the game's rc file
 * under the user's home directory is loaded into the controls. runMame reads the controls, or only
 * the ROM name and ROM path in default mode, and starts an Xmame run on a new thread.
 */
package com.aldafen.romeo.main;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.help.Src;
import com.aldafen.romeo.internet.Downloader;
import com.aldafen.romeo.internet.Hyperlink;
import com.aldafen.romeo.internet.Mailer;
import com.aldafen.romeo.main.table.IndicatorCellRenderer;
import com.aldafen.romeo.settings.Settings;
import com.aldafen.romeo.xmame.Xmame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A Swing panel that owns every option control as a package-visible field. The nested static
 * action classes receive this instance as owner and read or toggle those fields when events
 * arrive. All fields are assigned by the constructor before it returns, so they are in place
 * before any user event can reach those actions.
 */
public class Options extends JPanel
{	
	//dependencies
	Romeo romeo							= null;	
	/**
	 * Supplies localized label text through getString and the 24x24 button icons. Unlike the other
	 * dependencies it is created with the panel, and SliderListener and loadYourOptions also use
	 * it for the brightness label text.
	 */
	Utils utils							= new Utils();
	/**
	 * Assigned in createAudioPanel, so it stays null until that method has run; runMame creates
	 * its own Xmame for each launch instead of using this field.
	 */
	Xmame xmame							= null;
	Hyperlink hyperlink					= null;
	Mailer mailer						= null;
	Settings settings					= null;
	Downloader downloader				= null;
	Src src								= null;
	IndicatorCellRenderer iRenderer		= null;
	
	
	//create icons that change according to rollover, pressed ect
	ImageIcon icnRb				= new ImageIcon(getClass().getResource("/images/buttons/rb.gif"));
	ImageIcon icnRbp			= new ImageIcon(getClass().getResource("/images/buttons/rbp.gif"));
	ImageIcon icnRbr			= new ImageIcon(getClass().getResource("/images/buttons/rbr.gif"));
	ImageIcon icnRbrs			= new ImageIcon(getClass().getResource("/images/buttons/rbrs.gif"));
	ImageIcon icnRbs			= new ImageIcon(getClass().getResource("/images/buttons/rbs.gif"));

	//declare components of the north panel
	JCheckBox defaultBox 		= null;
	/**
	 * Starts a launch through PlayGameAction, which calls runMame.
	 */
	JButton runRom				= null;
	/**
	 * Kept disabled while the default-options box is ticked, since there is nothing personal to
	 * write; SetComponentEnabledAction and setOptionsComponentsLocked switch it.
	 */
	JButton saveOptions			= null;
	
	//declare components for createAudioPanel
	public JComboBox dspPlugin 			= null;
	JCheckBox timerBox 					= null;
	/**
	 * dspPlugin and mixer start with no items here. runMame and SetAudioEnabledAction treat the
	 * item text "<NOT SET>" as no choice, while save and loadYourOptions store and restore only
	 * the selected index.
	 */
	public JComboBox mixer				= null;
	JCheckBox soundBox 					= null;
	JCheckBox samplesBox 				= null;
	JCheckBox fakesoundBox 				= null;
	JComboBox samplefreq 				= null;
	JTextField bufsize					= null;
	JComboBox volume					= null;
	JTextField audiodevice			 	= null;
	JTextField mixerdevice			 	= null;	
	
	//declare components for createVideoPanel
	JRadioButton autoButton				= null;
	JRadioButton eigthButton			= null;
	JRadioButton sixteenButton			= null;
	ButtonGroup colordepthGroup			= null;
	JTextField arbheight				= null;
	JTextField heightscale				= null;
	JTextField widthscale				= null;
	JRadioButton effectzeroButton		= null;
	JRadioButton effectoneButton		= null;
	JRadioButton effecttwoButton		= null;
	JRadioButton effectthreeButton		= null;
	JRadioButton effectfourButton		= null;
	JRadioButton effectfiveButton		= null;
	ButtonGroup videoeffectGroup		= null;
	JCheckBox artworkBox				= null;
	JCheckBox backdropBox				= null;
	JCheckBox overlayBox				= null;
	JCheckBox bezelBox					= null;
	JCheckBox cropBox					= null;
	JTextField artworkresolution		= null;
	JCheckBox scanlines					= null;
	JCheckBox autodouble				= null;
	JList gamma							= null;
	JLabel brightnessLabel				= null;
	/**
	 * Last formatted brightness text, written by SliderListener and by loadYourOptions just before
	 * it goes into brightnessLabel; runMame reads the label, not this field.
	 */
	String value;
	/**
	 * Slider positions 5 to 20 stand for brightness 0.5 to 2.0 in tenths. save stores the raw
	 * position and loadYourOptions feeds it back through setValue.
	 */
	JSlider brightness					= null;
	JCheckBox rotate					= null;
	JCheckBox rotateright				= null;
	JCheckBox rotateleft				= null;
	JCheckBox flipx						= null;
	JCheckBox flipy						= null;
	JCheckBox autoframeskip				= null;
	JRadioButton dosButton				= null;
	JRadioButton enhancedButton			= null;
	ButtonGroup frameskipGroup			= null;
	JTextField maxautoframeskip			= null;
	JCheckBox throttle					= null;
	JTextField vectorres				= null;
	JTextField beam						= null;
	JTextField flicker					= null;
	JTextField intensity				= null;
	JCheckBox antialias					= null;
	JCheckBox translucency				= null;
	JRadioButton normalButton			= null;
	JRadioButton fullscreenButton		= null;
	ButtonGroup videomodeGroup			= null;
	JCheckBox cursor					= null;
	JTextField root_window_id			= null;
	JTextField geometry					= null;
	JComboBox joytype					= null;
	JTextField joydevname				= null;
	JCheckBox analogstick				= null;
	JCheckBox hotrod					= null;
	JCheckBox hotrodse					= null;
	JCheckBox rapidfire					= null;
	
	
	
	/**
	 * Builds the three regions in a fixed order. The north panel creates defaultBox and
	 * saveOptions, the audio panel creates the audio controls and an Xmame tied to romeo, and the
	 * video panel creates the rest. romeo must be set before createAudioPanel runs, because that
	 * method dereferences romeo.games.
	 */
	public Options(Romeo romeo)
	{
		this.romeo = romeo;
		
		setLayout(new BorderLayout());
		
		//add components to panel
		add(createNorthPanel(),BorderLayout.NORTH);
		add(createAudioPanel(),BorderLayout.WEST);
		add(createVideoPanel(),BorderLayout.CENTER);
	}
	
	
	
	/**
	 * Places the default-options box on the left half and the play and save buttons on the right
	 * half of a 1x2 grid. Clicking the box runs SetComponentEnabledAction, which locks or unlocks
	 * the option controls for the current game.
	 */
	public JPanel createNorthPanel()
	{
		defaultBox = new JCheckBox();
		defaultBox.setText(utils.getString("Options.jcheckbox_default"));
		// Clicking runs SetComponentEnabledAction; programmatic setSelected calls such as the ones
		// in setOptionsComponentsLocked do not fire action events, so they do not run it.
		defaultBox.addActionListener(new SetComponentEnabledAction(this, this));
		
		JPanel defaultPanel = new JPanel();
		defaultPanel.setLayout(new BorderLayout());
		defaultPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.default")));
		defaultPanel.add(defaultBox,BorderLayout.WEST);
		
		JPanel buttonsPanel = new JPanel();
		// Absolute layout: setBounds places the two 30x30 buttons at x 10 and x 45, leaving a
		// 5-pixel gap, so moving or resizing one means adjusting its neighbour's bounds as well.
		buttonsPanel.setLayout(null);
		buttonsPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.your_options")));
		
		runRom = new JButton();
		runRom.setIcon(utils.createImageIcon24x24("Exec.png"));
		runRom.setToolTipText(utils.getString("Options.play"));
		runRom.setBounds(10,15,30,30);
		runRom.addActionListener(new PlayGameAction(this, this));
		buttonsPanel.add(runRom);
		
		saveOptions = new JButton();
		saveOptions.setIcon(utils.createImageIcon24x24("Save.png"));
		saveOptions.setToolTipText(utils.getString("Options.save"));
		saveOptions.setBounds(45,15,30,30);
		saveOptions.addActionListener(new SaveYourOptionsAction(this, this));
		buttonsPanel.add(saveOptions);
		
		JPanel northPanelContainer = new JPanel();
		northPanelContainer.setLayout(new GridLayout(1,2));
		northPanelContainer.add(defaultPanel);
		northPanelContainer.add(buttonsPanel);
		
		return northPanelContainer;
		
	}	
	
	
	
	/**
	 * Builds the audio column: a digital-audio block (plugin, timer, mixer) above a 14-row grid of
	 * general sound settings. The defaults set here are sound, samples and timer ticked, 44100 Hz,
	 * buffer 3.000000 and volume -3. runMame reads these values until loadYourOptions overwrites
	 * them.
	 */
	public JPanel createAudioPanel()
	{
		// The xmame field is first set here.
		xmame = new Xmame(romeo);
		romeo.games.getXmamePath();
		
		dspPlugin = new JComboBox();
		dspPlugin.setPreferredSize(new Dimension(200,24));
		// Each selection change, including setSelectedIndex calls from loadYourOptions, runs
		// SetAudioEnabledAction. That action enables the nine sound controls only when the chosen
		// item is not "<NOT SET>".
		dspPlugin.addActionListener(new SetAudioEnabledAction(this, this));
		
		timerBox = new JCheckBox();
		timerBox.setText(utils.getString("Options.timer"));
		timerBox.setSelected(true);
		
		mixer = new JComboBox();
		mixer.setPreferredSize(new Dimension(200,24));

		JPanel digitalAudioPanel = new JPanel();
		digitalAudioPanel.setLayout(new GridLayout(5,1));
		digitalAudioPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.digital_audio")));
		digitalAudioPanel.add(new JLabel(utils.getString("Options.dsp_label")));
		digitalAudioPanel.add(dspPlugin);
		digitalAudioPanel.add(timerBox);
		digitalAudioPanel.add(new JLabel(utils.getString("Options.mixer_label")));
		digitalAudioPanel.add(mixer);
		
		soundBox = new JCheckBox();
		soundBox.setText(utils.getString("Options.sound"));
		soundBox.setSelected(true);
		
		samplesBox = new JCheckBox();
		samplesBox.setText(utils.getString("Options.samples"));
		samplesBox.setSelected(true);		
		
		fakesoundBox = new JCheckBox();
		fakesoundBox.setText(utils.getString("Options.fakesound"));
		
		// The leading space in each rate is removed with trim() when runMame builds -sf. save
		// keeps only the index, so reordering this array changes what an existing rc file selects.
		String [] sample = {" 11025", " 22050", " 44100", " 48000"};
		samplefreq = new JComboBox(sample);
		samplefreq.setPreferredSize(new Dimension(200,24));
		// Index 2 selects 44100.
		samplefreq.setSelectedIndex(2);
		
		// Initial buffer text; the focus listener below writes the same value back whenever the
		// field is left blank.
		bufsize = new JTextField("3.000000");
		bufsize.addKeyListener(new KeyAdapter()
		{			
			public void keyTyped(KeyEvent ke)
			{	
				char keyChar = ke.getKeyChar();
				// Allows digits plus the characters for backspace, delete, enter, period, escape
				// and tab. The VK_ constants used here share their numeric values with those
				// characters, so they can be compared with the typed char. Any other key beeps
				// through romeo's toolkit and is consumed, so it is not inserted.
				if (!((keyChar >= '0') && (keyChar <= '9') || keyChar == KeyEvent.VK_BACK_SPACE || keyChar == KeyEvent.VK_DELETE || keyChar == KeyEvent.VK_ENTER || keyChar == KeyEvent.VK_PERIOD || keyChar == KeyEvent.VK_ESCAPE || keyChar == KeyEvent.VK_TAB))
				{
					romeo.getToolkit().beep();
					ke.consume();
				}
			}
		});
		// Leaving the field blank restores 3.000000, so runMame and save see the default rather
		// than an empty string once focus has moved away.
		bufsize.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent focusEvent)
			{
				if(bufsize.getText().trim().equals(""))
				{
					bufsize.setText("3.000000");
				}
			}
		});
		
		// 33 levels from -32 to 0. Entry i stands for i - 32, so entry 29 is -3 and entry 32 is 0;
		// runMame trims the leading space.
		String [] vol = {" -32"," -31"," -30"," -29"," -28"," -27"," -26"," -25"," -24"," -23"," -22"," -21"," -20"," -19"," -18"," -17"," -16"," -15"," -14"," -13"," -12"," -11"," -10"," -9"," -8"," -7"," -6"," -5"," -4"," -3"," -2"," -1","0"};
		volume = new JComboBox(vol);
		volume.setPreferredSize(new Dimension(200,24));
		volume.setSelectedIndex(29);
		
		audiodevice = new JTextField();
		mixerdevice = new JTextField();
		
		JPanel audioOptionsPanel = new JPanel();
		// Fourteen single-column rows: three check boxes, one spacer, then five label-and-field
		// pairs.
		audioOptionsPanel.setLayout(new GridLayout(14,1));
		audioOptionsPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.general")));
		audioOptionsPanel.add(soundBox);
		audioOptionsPanel.add(samplesBox);
		audioOptionsPanel.add(fakesoundBox);
		// A label holding only "<html>" renders as empty text, so it fills one grid cell as a
		// spacer between the check boxes and the labelled fields.
		audioOptionsPanel.add(new JLabel("<html>"));
		audioOptionsPanel.add(new JLabel(utils.getString("Options.samplefreq")));
		audioOptionsPanel.add(samplefreq);
		audioOptionsPanel.add(new JLabel(utils.getString("Options.bufsize")));
		audioOptionsPanel.add(bufsize);
		audioOptionsPanel.add(new JLabel(utils.getString("Options.volume")));
		audioOptionsPanel.add(volume);
		audioOptionsPanel.add(new JLabel(utils.getString("Options.audiodevice")));
		audioOptionsPanel.add(audiodevice);
		audioOptionsPanel.add(new JLabel(utils.getString("Options.mixerdevice")));
		audioOptionsPanel.add(mixerdevice);
		
		JPanel audioPanel = new JPanel();
		audioPanel.setLayout(new BorderLayout());
		audioPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.audio")));
		audioPanel.add(digitalAudioPanel,BorderLayout.NORTH);
		audioPanel.add(audioOptionsPanel,BorderLayout.CENTER);
		
		return audioPanel;
		
	}
	

	
	/**
	 * Wraps the X11 video options in a tabbed pane with a single tab, inside a titled border.
	 */
	public JPanel createVideoPanel()
	{	
		JTabbedPane videoTabbedPane = new JTabbedPane();
		videoTabbedPane.addTab("X11",createX11VideoPanel());
		
		JPanel videoPanel = new JPanel(new BorderLayout());
		videoPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.video")));
		videoPanel.add(videoTabbedPane,BorderLayout.CENTER);
		
		return videoPanel;
		
	}
	
	
	
	/**
	 * Builds three columns in a 1x3 grid, each a 3x1 stack of titled panels: colour depth, video
	 * effect and artwork; then various, display and frameskip; then vector, X11 video and input.
	 * Each radio group gets one preselected button. runMame and save walk those buttons with
	 * else-if chains, so a new button needs a branch there and in loadYourOptions.
	 */
	public JPanel createX11VideoPanel()
	{
		// save stores the three depth buttons as 0, 1 and 2, while runMame turns them into -bpp 0,
		// 8 and 16; loadYourOptions maps the stored index back to the button.
		colordepthGroup = new ButtonGroup();
		autoButton = new JRadioButton();
		colordepthGroup.add(autoButton);
		autoButton.setText(" auto ( 0 )");
		autoButton.setSelected(true);
		autoButton.setIcon(icnRb);
		autoButton.setPressedIcon(icnRbp);
		autoButton.setRolloverIcon(icnRbr);
		autoButton.setRolloverSelectedIcon(icnRbrs);
		autoButton.setSelectedIcon(icnRbs);
		
		eigthButton = new JRadioButton();
		colordepthGroup.add(eigthButton);
		eigthButton.setText(" 8");
		eigthButton.setIcon(icnRb);
		eigthButton.setPressedIcon(icnRbp);
		eigthButton.setRolloverIcon(icnRbr);
		eigthButton.setRolloverSelectedIcon(icnRbrs);
		eigthButton.setSelectedIcon(icnRbs);
		
		sixteenButton = new JRadioButton();
		colordepthGroup.add(sixteenButton);
		sixteenButton.setText(" 16");
		sixteenButton.setIcon(icnRb);
		sixteenButton.setPressedIcon(icnRbp);
		sixteenButton.setRolloverIcon(icnRbr);
		sixteenButton.setRolloverSelectedIcon(icnRbrs);
		sixteenButton.setSelectedIcon(icnRbs);
		
		// Arbitrary height starts at 0. runMame sends the text after -arbheight, or 0 when the
		// field holds 0 or is blank.
		arbheight = new JTextField("0");
		arbheight.addKeyListener(new KeyAdapter()
		{			
			public void keyTyped(KeyEvent ke)
			{	
				char keyChar = ke.getKeyChar();
				if (!((keyChar >= '0') && (keyChar <= '9') || keyChar == KeyEvent.VK_BACK_SPACE || keyChar == KeyEvent.VK_DELETE || keyChar == KeyEvent.VK_ENTER || keyChar == KeyEvent.VK_PERIOD || keyChar == KeyEvent.VK_ESCAPE || keyChar == KeyEvent.VK_TAB))
				{
					romeo.getToolkit().beep();
					ke.consume();
				}
			}
		});
		arbheight.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent focusEvent)
			{
				if(arbheight.getText().trim().equals(""))
				{
					arbheight.setText("0");
				}
			}
		});
		
		JPanel arbheightPanel = new JPanel();
		arbheightPanel.setLayout(new GridLayout(1,2));
		arbheightPanel.add(new JLabel(utils.getString("Options.arbheight") + " "));
		arbheightPanel.add(arbheight);
		
		// Both scale fields start at 1. runMame sends them only when neither is blank; otherwise
		// it sends 1 for both.
		heightscale = new JTextField("1");
		heightscale.addKeyListener(new KeyAdapter()
		{			
			public void keyTyped(KeyEvent ke)
			{	
				char keyChar = ke.getKeyChar();
				if (!((keyChar >= '0') && (keyChar <= '9') || keyChar == KeyEvent.VK_BACK_SPACE || keyChar == KeyEvent.VK_DELETE || keyChar == KeyEvent.VK_ENTER || keyChar == KeyEvent.VK_PERIOD || keyChar == KeyEvent.VK_ESCAPE || keyChar == KeyEvent.VK_TAB))
				{
					romeo.getToolkit().beep();
					ke.consume();
				}
			}
		});
		heightscale.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent focusEvent)
			{
				if(heightscale.getText().trim().equals(""))
				{
					heightscale.setText("1");
				}
			}
		});
		
		JPanel heightscalePanel = new JPanel();
		heightscalePanel.setLayout(new GridLayout(1,2));
		heightscalePanel.add(new JLabel(utils.getString("Options.heightscale") + " "));
		heightscalePanel.add(heightscale);
		
		widthscale = new JTextField("1");
		widthscale.addKeyListener(new KeyAdapter()
		{			
			public void keyTyped(KeyEvent ke)
			{	
				char keyChar = ke.getKeyChar();
				if (!((keyChar >= '0') && (keyChar <= '9') || keyChar == KeyEvent.VK_BACK_SPACE || keyChar == KeyEvent.VK_DELETE || keyChar == KeyEvent.VK_ENTER || keyChar == KeyEvent.VK_PERIOD || keyChar == KeyEvent.VK_ESCAPE || keyChar == KeyEvent.VK_TAB))
				{
					romeo.getToolkit().beep();
					ke.consume();
				}
			}
		});
		widthscale.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent focusEvent)
			{
				if(widthscale.getText().trim().equals(""))
				{
					widthscale.setText("1");
				}
			}
		});
		
		JPanel widthscalePanel = new JPanel();
		widthscalePanel.setLayout(new GridLayout(1,2));
		widthscalePanel.add(new JLabel(utils.getString("Options.widthscale") + " "));
		widthscalePanel.add(widthscale);	
		
		JPanel colordepthPanel = new JPanel();
		// Six rows: the three depth buttons followed by the arbitrary-height pair and the two
		// scale pairs.
		colordepthPanel.setLayout(new GridLayout(6,1));
		colordepthPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.colordepth")));
		colordepthPanel.add(autoButton);
		colordepthPanel.add(eigthButton);
		colordepthPanel.add(sixteenButton);
		colordepthPanel.add(arbheightPanel);
		colordepthPanel.add(heightscalePanel);
		colordepthPanel.add(widthscalePanel);
		
		// The effect buttons match by position -effect 0 to 5 in runMame and stored values 0 to 5
		// in save and loadYourOptions.
		videoeffectGroup = new ButtonGroup();
		effectzeroButton = new JRadioButton();
		videoeffectGroup.add(effectzeroButton);		
		effectzeroButton.setText(" 0 none (default)");
		effectzeroButton.setSelected(true);
		effectzeroButton.setIcon(icnRb);
		effectzeroButton.setPressedIcon(icnRbp);
		effectzeroButton.setRolloverIcon(icnRbr);
		effectzeroButton.setRolloverSelectedIcon(icnRbrs);
		effectzeroButton.setSelectedIcon(icnRbs);
		
		effectoneButton = new JRadioButton();
		videoeffectGroup.add(effectoneButton);		
		effectoneButton.setText(" 1 scale2x (smooth scaling effect)");
		effectoneButton.setIcon(icnRb);
		effectoneButton.setPressedIcon(icnRbp);
		effectoneButton.setRolloverIcon(icnRbr);
		effectoneButton.setRolloverSelectedIcon(icnRbrs);
		effectoneButton.setSelectedIcon(icnRbs);
		
		effecttwoButton = new JRadioButton();
		videoeffectGroup.add(effecttwoButton);		
		effecttwoButton.setText(" 2 scan2 (light scanlines)");
		effecttwoButton.setIcon(icnRb);
		effecttwoButton.setPressedIcon(icnRbp);
		effecttwoButton.setRolloverIcon(icnRbr);
		effecttwoButton.setRolloverSelectedIcon(icnRbrs);
		effecttwoButton.setSelectedIcon(icnRbs);
		
		effectthreeButton = new JRadioButton();
		videoeffectGroup.add(effectthreeButton);		
		effectthreeButton.setText(" 3 rgbstripe (3x2 rgb vertical stripes)");
		effectthreeButton.setIcon(icnRb);
		effectthreeButton.setPressedIcon(icnRbp);
		effectthreeButton.setRolloverIcon(icnRbr);
		effectthreeButton.setRolloverSelectedIcon(icnRbrs);
		effectthreeButton.setSelectedIcon(icnRbs);
		
		effectfourButton = new JRadioButton();
		videoeffectGroup.add(effectfourButton);		
		effectfourButton.setText(" 4 rgbscan (2x3 rgb horizontal scanlines)");
		effectfourButton.setIcon(icnRb);
		effectfourButton.setPressedIcon(icnRbp);
		effectfourButton.setRolloverIcon(icnRbr);
		effectfourButton.setRolloverSelectedIcon(icnRbrs);
		effectfourButton.setSelectedIcon(icnRbs);
		
		effectfiveButton = new JRadioButton();
		videoeffectGroup.add(effectfiveButton);		
		effectfiveButton.setText(" 5 scan3 (3x3 deluxe scanlines)");
		effectfiveButton.setIcon(icnRb);
		effectfiveButton.setPressedIcon(icnRbp);
		effectfiveButton.setRolloverIcon(icnRbr);
		effectfiveButton.setRolloverSelectedIcon(icnRbrs);
		effectfiveButton.setSelectedIcon(icnRbs);
		
		JPanel videoeffectPanel = new JPanel();
		videoeffectPanel.setLayout(new GridLayout(6,1));
		videoeffectPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.videoeffect")));
		videoeffectPanel.add(effectzeroButton);
		videoeffectPanel.add(effectoneButton);
		videoeffectPanel.add(effecttwoButton);
		videoeffectPanel.add(effectthreeButton);
		videoeffectPanel.add(effectfourButton);
		videoeffectPanel.add(effectfiveButton);
		
		artworkBox = new JCheckBox();
		artworkBox.setText(utils.getString("Options.use_artwork"));
		artworkBox.setSelected(false);
		// Ticking or unticking artwork runs SetArtworkEnabledAction. It enables the four artwork
		// kinds and the resolution field only while the box is ticked, and runMame likewise reads
		// them only in that case.
		artworkBox.addActionListener(new SetArtworkEnabledAction(this, this));
		
		backdropBox = new JCheckBox();
		backdropBox.setText(utils.getString("Options.use_backdrop_artwork"));
		
		overlayBox = new JCheckBox();
		overlayBox.setText(utils.getString("Options.use_overlay_artwork"));
		
		bezelBox = new JCheckBox();
		bezelBox.setText(utils.getString("Options.use_bezel_artwork"));
		
		cropBox = new JCheckBox();
		cropBox.setText(utils.getString("Options.use_crop_artwork"));
		
		// Artwork resolution starts at 0 and goes back to 0 when left blank; runMame also sends
		// -artres 0 for a blank field.
		artworkresolution = new JTextField("0");
		artworkresolution.addKeyListener(new KeyAdapter()
		{			
			public void keyTyped(KeyEvent ke)
			{	
				char keyChar = ke.getKeyChar();
				if (!((keyChar >= '0') && (keyChar <= '9') || keyChar == KeyEvent.VK_BACK_SPACE || keyChar == KeyEvent.VK_DELETE || keyChar == KeyEvent.VK_ENTER || keyChar == KeyEvent.VK_PERIOD || keyChar == KeyEvent.VK_ESCAPE || keyChar == KeyEvent.VK_TAB))
				{
					romeo.getToolkit().beep();
					ke.consume();
				}
			}
		});
		artworkresolution.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent focusEvent)
			{
				if(artworkresolution.getText().trim().equals(""))
				{
					artworkresolution.setText("0");
				}
			}
		});
		
		JPanel artworkresolutionPanel = new JPanel();
		artworkresolutionPanel.setLayout(new GridLayout(1,2));
		artworkresolutionPanel.add(new JLabel(utils.getString("Options.artworkresolution") + " "));
		artworkresolutionPanel.add(artworkresolution);
		
		JPanel artworkPanel = new JPanel();
		artworkPanel.setLayout(new GridLayout(6,1));
		artworkPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.artwork")));
		artworkPanel.add(artworkBox);
		artworkPanel.add(backdropBox);
		artworkPanel.add(overlayBox);
		artworkPanel.add(bezelBox);
		artworkPanel.add(cropBox);
		artworkPanel.add(artworkresolutionPanel);
		
		// First column: colour depth, video effect and artwork stacked in equal thirds.
		JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayout(3,1));
		panel1.add(colordepthPanel);
		panel1.add(videoeffectPanel);
		panel1.add(artworkPanel);
		
		scanlines = new JCheckBox();
		scanlines.setText(utils.getString("Options.scanlines"));
	
		autodouble = new JCheckBox();
		autodouble.setText(utils.getString("Options.autodouble"));
		
		String[] gammaLevels = {
			"0.5", "0.6", "0.7", "0.8", "0.9", "1.0", "1.1", "1.2",
			"1.3", "1.4", "1.5", "1.6", "1.7", "1.8", "1.9", "2.0"
		};
		// Gamma entries run from 0.5 to 2.0 in 0.1 steps, and index 0 (0.5) is selected at first.
		// runMame sends the selected text and save stores its index. Single selection means
		// getSelectedValue gives one entry.
		gamma = new JList(gammaLevels);
		gamma.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		gamma.setSelectedIndex(0);
				
		JScrollPane listScrollPane = new JScrollPane(gamma);
		
		JPanel gammaPanel = new JPanel();
		gammaPanel.setLayout(new GridLayout(1,2));
		gammaPanel.add(new JLabel(utils.getString("Options.gamma") + " "));
		gammaPanel.add(listScrollPane);
		
		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new GridLayout(3,1));
		optionsPanel.add(scanlines);
		optionsPanel.add(autodouble);
		optionsPanel.add(gammaPanel);
		
		// Starts at 1.0 to match the slider's initial position 10. runMame later parses the
		// brightness value back out of this label text, so its format matters.
		brightnessLabel = new JLabel(utils.getString("Options.slider_value") + " 1.0");
		SliderListener sliderListener = new SliderListener(brightnessLabel);
		
		// Horizontal slider from 5 to 20, starting at 10, with a tick at every step.
		// SliderListener turns a position p into the text for p/10.
		brightness = new JSlider(JSlider.HORIZONTAL, 5, 20, 10);
		// Asks the Metal look and feel to fill the track up to the thumb; other looks can ignore
		// this client property.
		brightness.putClientProperty("JSlider.isFilled",Boolean.TRUE);
		brightness.setPaintTicks(true);
		brightness.setMajorTickSpacing(1);
		brightness.addChangeListener(sliderListener);
		
		JPanel brightnesssliderPanel = new JPanel();
		brightnesssliderPanel.setLayout(new GridLayout(2,1));
		brightnesssliderPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.brightness")));
		brightnesssliderPanel.add(brightness);
		brightnesssliderPanel.add(brightnessLabel);
		
		JPanel variousPanel = new JPanel();		
		variousPanel.setLayout(new GridLayout(2,1));
		variousPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.various")));
		variousPanel.add(optionsPanel);
		variousPanel.add(brightnesssliderPanel);
		
		rotate = new JCheckBox();
		rotate.setText(utils.getString("Options.rotate"));
		rotate.setSelected(true);
		// Ticked by default, which here means the sub-options are off.
		// SetRotateComponentEnabledAction enables rotate right, rotate left and the two flips only
		// while rotate is unticked. runMame sends -norotate while it is ticked.
		rotate.addActionListener(new SetRotateComponentEnabledAction(this, this));
		
		rotateright = new JCheckBox();
		rotateright.setText(utils.getString("Options.rotateright"));
		
		rotateleft = new JCheckBox();
		rotateleft.setText(utils.getString("Options.rotateleft"));
		
		flipx = new JCheckBox();
		flipx.setText(utils.getString("Options.flipx"));
		
		flipy = new JCheckBox();
		flipy.setText(utils.getString("Options.flipy"));
		
		JPanel displayPanel = new JPanel();		
		displayPanel.setLayout(new GridLayout(6,1));		
		displayPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.display")));		
		displayPanel.add(rotate);
		displayPanel.add(rotateright);
		displayPanel.add(rotateleft);
		displayPanel.add(flipx);
		displayPanel.add(flipy);
		// Empty HTML label used as a spacer to fill the sixth grid row.
		displayPanel.add(new JLabel("<html>"));
		
		autoframeskip = new JCheckBox();
		autoframeskip.setText(utils.getString("Options.autoframeskip"));
		autoframeskip.setSelected(true);
		// Auto frameskip starts ticked. Its action enables the two frameskipper buttons and the
		// maximum field only while it stays ticked.
		autoframeskip.addActionListener(new SetFrameskipComponentEnabledAction(this, this));
		
		frameskipGroup = new ButtonGroup();
		dosButton = new JRadioButton();
		frameskipGroup.add(dosButton);
		dosButton.setText(" 0 Dos frameskip code");
		dosButton.setIcon(icnRb);
		dosButton.setPressedIcon(icnRbp);
		dosButton.setRolloverIcon(icnRbr);
		dosButton.setRolloverSelectedIcon(icnRbrs);
		dosButton.setSelectedIcon(icnRbs);
		
		enhancedButton = new JRadioButton();
		frameskipGroup.add(enhancedButton);
		enhancedButton.setText(" 1 Enhanced frameskip code");
		enhancedButton.setSelected(true);
		enhancedButton.setIcon(icnRb);
		enhancedButton.setPressedIcon(icnRbp);
		enhancedButton.setRolloverIcon(icnRbr);
		enhancedButton.setRolloverSelectedIcon(icnRbrs);
		enhancedButton.setSelectedIcon(icnRbs);
		
		// Maximum auto frameskip defaults to 8 and goes back to 8 when the field is left blank.
		maxautoframeskip = new JTextField("8");
		maxautoframeskip.addKeyListener(new KeyAdapter()
		{			
			public void keyTyped(KeyEvent ke)
			{	
				char keyChar = ke.getKeyChar();
				if (!((keyChar >= '0') && (keyChar <= '9') || keyChar == KeyEvent.VK_BACK_SPACE || keyChar == KeyEvent.VK_DELETE || keyChar == KeyEvent.VK_ENTER || keyChar == KeyEvent.VK_PERIOD || keyChar == KeyEvent.VK_ESCAPE || keyChar == KeyEvent.VK_TAB))
				{
					romeo.getToolkit().beep();
					ke.consume();
				}
			}
		});
		maxautoframeskip.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent focusEvent)
			{
				if(maxautoframeskip.getText().trim().equals(""))
				{
					maxautoframeskip.setText("8");
				}
			}
		});
		
		JPanel maxautoframePanel = new JPanel();
		maxautoframePanel.setLayout(new GridLayout(1,2));
		maxautoframePanel.add(new JLabel(utils.getString("Options.maxautoframeskip") + " "));
		maxautoframePanel.add(maxautoframeskip);
		
		throttle = new JCheckBox();
		throttle.setText(utils.getString("Options.throttle"));
		
		JPanel frameskipPanel = new JPanel();		
		frameskipPanel.setLayout(new GridLayout(6,1));		
		frameskipPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.frameskip")));		
		frameskipPanel.add(autoframeskip);
		frameskipPanel.add(new JLabel(utils.getString("Options.frameskip_label")));
		frameskipPanel.add(dosButton);
		frameskipPanel.add(enhancedButton);
		frameskipPanel.add(maxautoframePanel);
		frameskipPanel.add(throttle);
		
		JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayout(3,1));
		panel2.add(variousPanel);
		panel2.add(displayPanel);
		panel2.add(frameskipPanel);
		
		// Vector resolution has no key filter and starts empty. runMame sends the whole vector
		// group (-vres, beam, flicker, intensity, antialias, translucency) only when this field is
		// not empty.
		vectorres = new JTextField();
		
		JPanel vectorresPanel = new JPanel();
		vectorresPanel.setLayout(new GridLayout(1,2));
		vectorresPanel.add(new JLabel(utils.getString("Options.vectorres") + " "));
		vectorresPanel.add(vectorres);
		
		// 1.000000 is also what the focus listener restores when the field is left blank; besides
		// the characters named below, the filter lets enter, escape and tab through.
		beam = new JTextField("1.000000");
		//only accept digits, backspace, delete, .
		beam.addKeyListener(new KeyAdapter()
		{			
			public void keyTyped(KeyEvent ke)
			{	
				char keyChar = ke.getKeyChar();
				if (!((keyChar >= '0') && (keyChar <= '9') || keyChar == KeyEvent.VK_BACK_SPACE || keyChar == KeyEvent.VK_DELETE || keyChar == KeyEvent.VK_ENTER || keyChar == KeyEvent.VK_PERIOD || keyChar == KeyEvent.VK_ESCAPE || keyChar == KeyEvent.VK_TAB))
				{
					romeo.getToolkit().beep();
					ke.consume();
				}
			}
		});
		beam.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent focusEvent)
			{
				if(beam.getText().trim().equals(""))
				{
					beam.setText("1.000000");
				}
			}
		});
		
		JPanel beamPanel = new JPanel();
		beamPanel.setLayout(new GridLayout(1,2));
		beamPanel.add(new JLabel(utils.getString("Options.beam") + " "));
		beamPanel.add(beam);
		
		// Flicker defaults to 0.000000 and is restored to that value when left blank.
		flicker = new JTextField("0.000000");
		//only accept digits, backspace, delete	, .
		flicker.addKeyListener(new KeyAdapter()
		{			
			public void keyTyped(KeyEvent ke)
			{	
				char keyChar = ke.getKeyChar();
				if (!((keyChar >= '0') && (keyChar <= '9') || keyChar == KeyEvent.VK_BACK_SPACE || keyChar == KeyEvent.VK_DELETE || keyChar == KeyEvent.VK_ENTER || keyChar == KeyEvent.VK_PERIOD || keyChar == KeyEvent.VK_ESCAPE || keyChar == KeyEvent.VK_TAB))
				{
					romeo.getToolkit().beep();
					ke.consume();
				}
			}
		});
		flicker.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent focusEvent)
			{
				if(flicker.getText().trim().equals(""))
				{
					flicker.setText("0.000000");
				}
			}
		});
		
		JPanel flickerPanel = new JPanel();
		flickerPanel.setLayout(new GridLayout(1,2));
		flickerPanel.add(new JLabel(utils.getString("Options.flicker") + " "));
		flickerPanel.add(flicker);
		
		// Intensity defaults to 1.500000 and is restored to that value when left blank.
		intensity = new JTextField("1.500000");
		//only accept digits, backspace, delete, .
		intensity.addKeyListener(new KeyAdapter()
		{			
			public void keyTyped(KeyEvent ke)
			{	
				char keyChar = ke.getKeyChar();
				if (!((keyChar >= '0') && (keyChar <= '9') || keyChar == KeyEvent.VK_BACK_SPACE || keyChar == KeyEvent.VK_DELETE || keyChar == KeyEvent.VK_ENTER || keyChar == KeyEvent.VK_PERIOD || keyChar == KeyEvent.VK_ESCAPE || keyChar == KeyEvent.VK_TAB))
				{
					romeo.getToolkit().beep();
					ke.consume();
				}
			}
		});
		intensity.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent focusEvent)
			{
				if(intensity.getText().trim().equals(""))
				{
					intensity.setText("1.500000");
				}
			}
		});
		
		JPanel intensityPanel = new JPanel();
		intensityPanel.setLayout(new GridLayout(1,2));
		intensityPanel.add(new JLabel(utils.getString("Options.intensity") + " "));
		intensityPanel.add(intensity);
		
		antialias = new JCheckBox();
		antialias.setText(utils.getString("Options.antialias"));
		
		translucency = new JCheckBox();
		translucency.setText(utils.getString("Options.translucency"));
		
		JPanel vectorPanel = new JPanel();
		vectorPanel.setLayout(new GridLayout(6,1));
		vectorPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.vector")));
		vectorPanel.add(vectorresPanel);
		vectorPanel.add(beamPanel);
		vectorPanel.add(flickerPanel);
		vectorPanel.add(intensityPanel);
		vectorPanel.add(antialias);
		vectorPanel.add(translucency);
		
		videomodeGroup = new ButtonGroup();
		normalButton = new JRadioButton();
		videomodeGroup.add(normalButton);
		normalButton.setText(utils.getString("Options.normal"));
		normalButton.setSelected(true);
		normalButton.setIcon(icnRb);
		normalButton.setPressedIcon(icnRbp);
		normalButton.setRolloverIcon(icnRbr);
		normalButton.setRolloverSelectedIcon(icnRbrs);
		normalButton.setSelectedIcon(icnRbs);
		
		fullscreenButton = new JRadioButton();
		videomodeGroup.add(fullscreenButton);
		fullscreenButton.setText(utils.getString("Options.fullscreen"));
		fullscreenButton.setIcon(icnRb);
		fullscreenButton.setPressedIcon(icnRbp);
		fullscreenButton.setRolloverIcon(icnRbr);
		fullscreenButton.setRolloverSelectedIcon(icnRbrs);
		fullscreenButton.setSelectedIcon(icnRbs);
		
		cursor = new JCheckBox();
		cursor.setText(utils.getString("Options.cursor"));
		
		// Accepts the same characters as the numeric fields but has no focus listener, so it can
		// stay empty. runMame sends -noroot when it is empty and -root -rid with the text
		// otherwise.
		root_window_id = new JTextField();
		//only accept digits, backspace, delete
		root_window_id.addKeyListener(new KeyAdapter()
		{			
			public void keyTyped(KeyEvent ke)
			{	
				char keyChar = ke.getKeyChar();
				if (!((keyChar >= '0') && (keyChar <= '9') || keyChar == KeyEvent.VK_BACK_SPACE || keyChar == KeyEvent.VK_DELETE || keyChar == KeyEvent.VK_ENTER || keyChar == KeyEvent.VK_PERIOD || keyChar == KeyEvent.VK_ESCAPE || keyChar == KeyEvent.VK_TAB))
				{
					romeo.getToolkit().beep();
					ke.consume();
				}
			}
		});
		
		JPanel root_window_idPanel = new JPanel();
		root_window_idPanel.setLayout(new GridLayout(1,2));
		root_window_idPanel.add(new JLabel(utils.getString("Options.root_window_id")));
		root_window_idPanel.add(root_window_id);
		
		geometry = new JTextField();
		// The listener does nothing, so any typed text reaches the field. runMame sends -geo with
		// the trimmed text when the field is not empty.
		geometry.addKeyListener(new KeyAdapter()
		{			
			public void keyTyped(KeyEvent ke)
			{
				//any input is accepted here
			}
		});
		
		JPanel geometryPanel = new JPanel();
		geometryPanel.setLayout(new GridLayout(1,2));
		geometryPanel.add(new JLabel(utils.getString("Options.geometry")));
		geometryPanel.add(geometry);
		
		JPanel x11videoPanel = new JPanel();
		x11videoPanel.setLayout(new GridLayout(6,1));
		x11videoPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.x11video")));
		x11videoPanel.add(new JLabel(utils.getString("Options.x11video_label")));
		x11videoPanel.add(normalButton);
		x11videoPanel.add(fullscreenButton);
		x11videoPanel.add(cursor);
		x11videoPanel.add(root_window_idPanel);
		x11videoPanel.add(geometryPanel);
		
		// Each entry begins with a space and a digit equal to its index. runMame takes the first
		// two characters (such as " 3") for -jt, SetInputEnabledAction treats a " 0" prefix as no
		// joystick, and save stores only the index.
		String[] joytypes = {" 0 No joystick"," 1 i386 style joystick driver"," 2 Fm Town Pad support"," 3 X11 input extension joystick"," 4 new i386 linux 1.x.x joystick driver"," 5 NetBSD USB joystick driver"," 6 PS2-Linux native pad"," 7 SDL joystick driver"};
		joytype = new JComboBox(joytypes);
		joytype.setSelectedIndex(0);
		// Changing the type runs SetInputEnabledAction. It enables the device name, analog stick,
		// hotrod, hotrodse and rapid-fire controls only for a type other than 0.
		joytype.addActionListener(new SetInputEnabledAction(this, this));
		
		JPanel joytypePanel = new JPanel();
		joytypePanel.setLayout(new GridLayout(1,2));
		joytypePanel.add(new JLabel(utils.getString("Options.joytype") + " "));
		joytypePanel.add(joytype);
	
		// Default joystick device text. runMame sends it as -jdev only when the type is not 0 and
		// the field is not empty.
		joydevname = new JTextField("/dev/js");
		
		JPanel joydevnamePanel = new JPanel();
		joydevnamePanel.setLayout(new GridLayout(1,2));
		joydevnamePanel.add(new JLabel(utils.getString("Options.joydevname") + " "));
		joydevnamePanel.add(joydevname);
		
		analogstick = new JCheckBox();
		analogstick.setText(utils.getString("Options.analogstick"));
		
		hotrod = new JCheckBox();
		hotrod.setText(utils.getString("Options.hotrod"));
		
		hotrodse = new JCheckBox();
		hotrodse.setText(utils.getString("Options.hotrodse"));
		
		rapidfire = new JCheckBox();
		rapidfire.setText(utils.getString("Options.rapidfire"));
		
		JPanel inputPanel = new JPanel();
		inputPanel.setLayout(new GridLayout(6,1));
		inputPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.input")));
		inputPanel.add(joytypePanel);
		inputPanel.add(joydevnamePanel);
		inputPanel.add(analogstick);
		inputPanel.add(hotrod);
		inputPanel.add(hotrodse);
		inputPanel.add(rapidfire);
		
		JPanel panel3 = new JPanel();
		panel3.setLayout(new GridLayout(3,1));
		panel3.add(vectorPanel);
		panel3.add(x11videoPanel);
		panel3.add(inputPanel);
		
		// Three equal columns, left to right.
		JPanel videoFullPanel = new JPanel();
		videoFullPanel.setLayout(new GridLayout(1,3));
		videoFullPanel.add(panel1);
		videoFullPanel.add(panel2);
		videoFullPanel.add(panel3);
		
		return videoFullPanel;
	}
	
	
	
	/**
	 * Non-static inner class, so it can write the enclosing value field and use utils.
	 * loadYourOptions repeats the same mapping, so the two must change together.
	 */
	class SliderListener implements ChangeListener
	{	
		JLabel label;

		public SliderListener(JLabel label)
		{
			this.label = label;
		}

		/**
		 * Maps position p to text. Below 10 it gives "0." + p (5 gives 0.5), 10 gives 1.0, 11 to
		 * 19 drop the extra digit from "1.p" (15 gives 1.5), and 20 gives 2.0. The label then
		 * shows the slider_value resource, a space and this text.
		 */
		public void stateChanged(ChangeEvent e)
		{
			JSlider source = (JSlider)e.getSource();
			
			if (source.getValue() < 10)
			{
				value = "0." + source.getValue();
			}
			else if (source.getValue() == 10)
			{
				value = "1.0" ;
			}
			else if (source.getValue() > 10 && source.getValue() < 20)
			{
				// For 15, "1.15" becomes "1." + "5" = "1.5": substring(0,2) keeps "1." and
				// substring(3) skips the tens digit of the position.
				String _newValue = "1." + source.getValue();
				value = _newValue.substring(0,2) + _newValue.substring(3);
			}
			else if (source.getValue() == 20)
			{
				value = "2.0" ;
			}
			
    		label.setText(utils.getString("Options.slider_value") + " " + value);
		}
	}
	

	
	//disables/enables components depending on whether the default options checkbox is selected
	static class SetComponentEnabledAction extends AbstractAction
	{
		/**
		 * Every construction shown passes this same Options as both arguments; actionPerformed
		 * works through owner.
		 */
		Options options;
		private final Options owner;
		
		protected SetComponentEnabledAction(Options owner, Options options)
		{
			super("SetComponentEnabled");
			this.owner = owner;
			this.options = options;
		}
	    
		/**
		 * Runs when the default box is clicked, after the click has toggled it. Ticked: every
		 * option control and the save button are disabled. Unticked with no rc file for the
		 * current game: the masters are enabled, their dependants stay disabled and save is
		 * enabled so a file can be created. Unticked with an existing file: save is enabled and
		 * loadYourOptions sets every value and enabled state.
		 */
		public void actionPerformed(ActionEvent ev)

		{	
			// Masters and independent controls, which a user can change directly once personal
			// options are on.
			JComponent [] testCompOne ={ owner.dspPlugin, owner.fakesoundBox, owner.autoButton, owner.eigthButton, owner.sixteenButton, owner.arbheight, owner.heightscale, owner.widthscale, owner.effectzeroButton, owner.effectoneButton, owner.effecttwoButton, owner.effectthreeButton, owner.effectfourButton, owner.effectfiveButton, owner.artworkBox, owner.scanlines, owner.autodouble, owner.gamma, owner.brightness, owner.rotate, owner.autoframeskip, owner.dosButton, owner.enhancedButton, owner.maxautoframeskip, owner.throttle, owner.vectorres, owner.beam, owner.flicker, owner.intensity, owner.antialias, owner.translucency, owner.normalButton, owner.fullscreenButton, owner.cursor, owner.root_window_id, owner.geometry, owner.joytype };
			// Dependants whose enabled state follows a master in the first array: the audio group
			// follows dspPlugin, the artwork group artworkBox, the rotation group rotate and the
			// input group joytype. The same lists appear in the action classes and in
			// setOptionsComponentsLocked, so a new control must be added to each.
			JComponent [] testCompTwo ={ owner.timerBox, owner.mixer, owner.soundBox, owner.samplesBox, owner.samplefreq, owner.bufsize, owner.volume, owner.audiodevice, owner.mixerdevice, owner.backdropBox, owner.overlayBox, owner.bezelBox, owner.cropBox, owner.rotateright, owner.rotateleft, owner.flipx, owner.flipy, owner.artworkresolution, owner.joydevname, owner.analogstick, owner.hotrod, owner.hotrodse, owner.rapidfire };
			
			if (owner.defaultBox.isSelected())//default options is used
			{
				owner.saveOptions.setEnabled(false);//no option needs to be saved
				
				for(int i=0;i<testCompOne.length;i++)
				{
					testCompOne[i].setEnabled(false);
				}
				
				for(int i=0;i<testCompTwo.length;i++)
				{
					testCompTwo[i].setEnabled(false);
				}
			}
			else//your options
			{	
				// Same layout as in setOptionsComponentsLocked and save: the home directory,
				// .romeo4xmame, Games, then the game name with rc appended directly. A game named
				// abc gives the file abcrc.
				File configFile = new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Games" + File.separator + owner.romeo.games.gameName + "rc");
				
				if(!configFile.exists())//if not a modified rc file
				{
					owner.saveOptions.setEnabled(true);//options need to be saved
					
					//enable all the panel's components except the panels that belong to the default rc file
					for(int i=0;i<testCompOne.length;i++)
					{
						testCompOne[i].setEnabled(true);
						
					}
					
					for(int i=0;i<testCompTwo.length;i++)
					{
						testCompTwo[i].setEnabled(false);
					}

				}
				else//if already a personal options rc file matching that game exists in ~/.romeo4xmame/Games
				{
					owner.saveOptions.setEnabled(true);
					
					// loadYourOptions sets both values and enabled states, so the two arrays are
					// left untouched on this path.
					owner.loadYourOptions(configFile);
				}
			}
		}
	}
	
	
	
	/**
	 * Called with a game's name to prepare the panel for that game. Without an rc file it ticks
	 * the default box, disables save and disables every option control; with one it unticks the
	 * box, enables save and loads the file. setSelected does not fire action events, so this
	 * method sets the enabled states itself instead of relying on SetComponentEnabledAction.
	 */
	public void setOptionsComponentsLocked(String gameName)
	{
		JComponent [] testCompOne ={ dspPlugin, fakesoundBox, autoButton, eigthButton, sixteenButton, arbheight, heightscale, widthscale, effectzeroButton, effectoneButton, effecttwoButton, effectthreeButton, effectfourButton, effectfiveButton, artworkBox, scanlines, autodouble, gamma, brightness, rotate, autoframeskip, dosButton, enhancedButton, maxautoframeskip, throttle, vectorres, beam, flicker, intensity, antialias, translucency, normalButton, fullscreenButton, cursor, root_window_id, geometry, joytype };
		JComponent [] testCompTwo ={ timerBox, mixer, soundBox, samplesBox, samplefreq, bufsize, volume, audiodevice, mixerdevice, backdropBox, overlayBox, bezelBox, cropBox, rotateright, rotateleft, flipx, flipy, artworkresolution, joydevname, analogstick, hotrod, hotrodse, rapidfire };

		// Built from the gameName argument rather than from romeo.games.gameName, which
		// SetComponentEnabledAction and save use.
		File gameConfig = new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Games" + File.separator + gameName + "rc");
		
		if(!gameConfig.exists())//if not a modified rc file
		{
			defaultBox.setSelected(true);
			saveOptions.setEnabled(false);
			
			for(int loop=0;loop<testCompOne.length;loop++)
			{
				testCompOne[loop].setEnabled(false);
			}
				
			for(int loop=0;loop<testCompTwo.length;loop++)
			{
				testCompTwo[loop].setEnabled(false);				
			}

		}
		else//if already a personal options rc file matching that game exists in ~/.romeo4xmame/Games
		{	
			defaultBox.setSelected(false);
			saveOptions.setEnabled(true);					
			loadYourOptions(gameConfig);
		}
	}	
	
	
	
	//disables/enables the audio components depending on whether a dsp plugin is set
	static class SetAudioEnabledAction extends AbstractAction
	{
		/**
		 * Recomputed on every event and read only within the same call.
		 */
		Options options;
		boolean enabled;
		private final Options owner;
		
		protected SetAudioEnabledAction(Options owner, Options options)
		{
			super("SetAudioEnabled");
			this.owner = owner;
			this.options = options;
		}
	    
		/**
		 * Enables the nine sound controls when the plugin item is anything other than "<NOT SET>"
		 * and disables them when it is. loadYourOptions relies on setSelectedIndex triggering this
		 * listener.
		 */
		public void actionPerformed(ActionEvent ev)

		{
			JComponent [] testComp ={ owner.timerBox, owner.mixer, owner.soundBox, owner.samplesBox, owner.samplefreq, owner.bufsize, owner.volume, owner.audiodevice, owner.mixerdevice};

			if (((String) owner.dspPlugin.getSelectedItem()).equals("<NOT SET>"))
			{
				enabled = false;
			}
			else
			{
				enabled = true;
			}
			for(int k=0;k<testComp.length;k++)
			{
				testComp[k].setEnabled(enabled);
			}

		}
	}
	
	
	
	/**
	 * Enables the rotate-right, rotate-left and flip boxes only while rotate is unticked, matching
	 * runMame, which reads those boxes only in that case.
	 */
	static class SetRotateComponentEnabledAction extends AbstractAction
	{
		Options options;
		boolean enabled;
		private final Options owner;
		
		protected SetRotateComponentEnabledAction(Options owner, Options options)
		{
			super("SetRotateComponentEnabled");
			this.owner = owner;
			this.options = options;
		}
	    
		public void actionPerformed(ActionEvent ev)

		{
			JComponent [] testComp ={ owner.rotateright, owner.rotateleft, owner.flipx, owner.flipy};

			if (owner.rotate.isSelected())
			{
				enabled = false;
			}
			else
			{
				enabled = true;
			}
			for(int k=0;k<testComp.length;k++)
			{
				testComp[k].setEnabled(enabled);
			}

		}
	}
	
	
	
	/**
	 * Enables the two frameskipper buttons and the maximum field only while auto frameskip is
	 * ticked. Throttle is left alone because runMame reads it in both states.
	 */
	static class SetFrameskipComponentEnabledAction extends AbstractAction
	{
		Options options;
		boolean enabled;
		private final Options owner;
		
		protected SetFrameskipComponentEnabledAction(Options owner, Options options)
		{
			super("SetFrameskipComponentEnabled");
			this.owner = owner;
			this.options = options;
		}
	    
		public void actionPerformed(ActionEvent ev)

		{
			JComponent [] testComp ={ owner.dosButton, owner.enhancedButton, owner.maxautoframeskip};

			if (owner.autoframeskip.isSelected())
			{
				enabled = true;
			}
			else
			{
				enabled = false;
			}
			for(int k=0;k<testComp.length;k++)
			{
				testComp[k].setEnabled(enabled);
			}

		}
	}
	
	
	
	/**
	 * Enables the four artwork kinds and the resolution field only while artworkBox is ticked, the
	 * same condition runMame uses to send -art with them rather than -noart.
	 */
	static class SetArtworkEnabledAction extends AbstractAction
	{
		Options options;
		boolean enabled;
		private final Options owner;
		
		protected SetArtworkEnabledAction(Options owner, Options options)
		{
			super("SetArtworkEnabled");
			this.owner = owner;
			this.options = options;
		}
	    
		public void actionPerformed(ActionEvent ev)

		{
			JComponent [] testComp ={ owner.backdropBox, owner.overlayBox, owner.bezelBox, owner.cropBox, owner.artworkresolution};

			if (owner.artworkBox.isSelected())
			{
				enabled = true;
			}
			else
			{
				enabled = false;
			}
			for(int k=0;k<testComp.length;k++)
			{
				testComp[k].setEnabled(enabled);
			}

		}
	}
	
	
	
	//disables/enables components depending on whether no joytype is selected
	static class SetInputEnabledAction extends AbstractAction
	{
		Options options;
		boolean enabled;
		private final Options owner;
		
		protected SetInputEnabledAction(Options owner, Options options)
		{
			super("SetInputEnabled");
			this.owner = owner;
			this.options = options;
		}
	    
		public void actionPerformed(ActionEvent ev)

		{
			JComponent [] testComp ={ owner.joydevname, owner.analogstick, owner.hotrod, owner.hotrodse, owner.rapidfire};

			// Type entries begin with a space and a digit, so " 0" matches only the first entry;
			// any other type enables the five input controls.
			if (((String) owner.joytype.getSelectedItem()).startsWith(" 0"))
			{
				enabled = false;
			}
			else
			{
				enabled = true;
			}
			for(int k=0;k<testComp.length;k++)
			{
				testComp[k].setEnabled(enabled);
			}
		}
	}
	
	
	//action for the play game button
	static class PlayGameAction extends AbstractAction
	{
		Options options;
		private final Options owner;
		
		protected PlayGameAction(Options owner,Options options)
		{
			super("PlayGame");
			this.owner = owner;
			this.options = options;
		}
		
		public void actionPerformed(ActionEvent e)

		{			
			// runMame reads the controls at click time, so whatever the panel shows then is what
			// gets launched.
			owner.runMame();
		}
	}
	
	
	//action for the button that saves your options as ~/.romeo4xmame/Games/<gamename>rc
	static class SaveYourOptionsAction extends AbstractAction
	{
		Options options;
		private final Options owner;
		
		protected SaveYourOptionsAction(Options owner,Options options)
		{
			super("SaveYourOptions");
			this.owner = owner;
			this.options = options;
		}
		
		public void actionPerformed(ActionEvent e)

		{	
			// save writes all controls to the game's rc file and does not change which controls
			// are enabled.
			owner.save();
		}
	}
	
	
	/**
	 * Counts the launch, then builds one command string and starts Xmame with it on a new thread.
	 * In personal mode each control group adds a fragment that is empty or starts with a space.
	 * The fragments are joined in a fixed order after the ROM name and -rompath. In default mode
	 * only those two parts are sent.
	 */
	public void runMame()
	{
		String romname = romeo.games.gameName;
		
		// Romeo.ini under .romeo4xmame in the home directory supplies the settings read here: the
		// play counter, the iconify flag and the ROM directory.
		File configFile = new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Romeo.ini");
		Config romeoConfig = new Config(configFile);
		
		// Read, incremented and saved before anything else, so a launch is counted even if
		// building the command or running Xmame fails afterwards. A stored total of 41 becomes 42
		// and is also passed to romeo.games with this ROM name.
		int countPlayed				= romeoConfig.getInt("Total_of_played_games") + 1;
		romeoConfig.add("Total_of_played_games",countPlayed);
		romeoConfig.save();
		romeo.games.setNumberOfPlayedMatches(romname, countPlayed);
		
		// When true the main frame is hidden during play; otherwise romeo.setTrayIcon is called.
		// This local is captured by the launch threads below.
		boolean lockblindmode		= romeoConfig.getBoolean("Iconify_before_playing");
		
		// The ROM directory setting is appended after a space, so a setting of roms gives "
		// -rompath roms".
		String rompath = " -rompath " + romeoConfig.get("xmame.roms_dir");
		
		// Each fragment ends up either empty or as flags that begin with a space, so they can be
		// joined without separators.
		String snd						= null;
		String dsp						= null;
		String timer					= null;
		String smp						= null;
		String samples					= null;
		String fakesnd					= null;
		String sf						= null;
		String bs						= null;
		String v						= null;
		String ad						= null;
		String md						= null;

		String bpp						= null;
		String ah						= null;
		String hs						= null;
		String ws						= null;
		String effect					= null;
		String art						= null;
		String backdrop					= null;
		String overlay					= null;
		String bezel					= null;
		String crop						= null;
		String artres					= null;
		String sl						= null;
		String adb						= null;
		String gc						= null;
		String brt						= null;
		String rot						= null;
		String ror						= null;	
		String rol						= null;
		String fx						= null;
		String fy						= null;
		String afs						= null;
		String frameskipper				= null;
		String mafs						= null;
		String th						= null;
		String vres						= null;
		String beamArg					= null;
		String flickerArg				= null;
		String intensityArg				= null;
		String aa						= null;
		String t						= null;
		String x11						= null;
		String cu						= null;
		String root						= null;
		String geo						= null;
		String jdev						= null;
		String as						= null;
		String hr						= null;
		String hrse						= null;
		String rapidf					= null;
		String jt						= null;		
			
			
		
		
		//if SOUND OPTIONS ENABLED
		if(!soundBox.isSelected())
		{
			// With sound off only -nosnd is sent, and none of the other audio controls are read.
			snd =" -nosnd"; 
		}
		else
		{
			//DIGITAL AUDIO OPTIONS
			if(!dspPlugin.getSelectedItem().toString().equals("<NOT SET>"))
			{
				// The plugin name is trimmed and sent after -dp; "<NOT SET>" contributes nothing.
				dsp =" -dp " + dspPlugin.getSelectedItem().toString().trim();
			}
			else
			{
				dsp = "";
			}
			
			if(!timerBox.isSelected())
			{
				timer =" -noti";
			}
			else
			{
				timer =" -ti";
			}
			
			if(!mixer.getSelectedItem().toString().equals("<NOT SET>"))
			{
				smp =" -smp " + mixer.getSelectedItem().toString().trim();
			}
			else
			{
				smp = "";
			}
			//done DIGITAL AUDIO OPTIONS
			
			
			
			if(!samplesBox.isSelected())
			{
				samples =" -nosam";
			}
			else
			{
				samples =" -sam";
			}
			
			// With the initial settings and both combos showing "<NOT SET>", the group assembles
			// to " -snd -ti -sam -sf 44100 -bs 3.000000 -v -3".
			sf =" -sf " + samplefreq.getSelectedItem().toString().trim();
			
			if(!bufsize.getText().trim().equals(""))
			{
				bs =" -bs " + bufsize.getText().trim();
			}
			else
			{
				bs = "";
			}
			
			// With the default index 29 this yields " -v -3".
			v =" -v " + volume.getSelectedItem().toString().trim();
			
			if(!audiodevice.getText().trim().equals(""))
			{
				ad =" -ad " + audiodevice.getText().trim();
			}
			else
			{
				ad = "";
			}
			
			if(!mixerdevice.getText().trim().equals(""))
			{
				md =" -md " + mixerdevice.getText().trim();
			}
			else
			{
				md = "";
			}
			
			//snd arguments
			snd =" -snd" + dsp + timer + smp + samples + sf + bs + v + ad + md;
			
			//done SOUND OPTIONS
		}
		
		
		// Fake sound does not depend on the sound box and is computed in both modes.
		if(!fakesoundBox.isSelected())
		{
			fakesnd = "";
		}
		else
		{
			fakesnd =" -fsnd";
		}
		
		
		
		//if YOUR OPTIONS BUT VIDEO OPTIONS NOT LOCKED IN
		if(!defaultBox.isSelected())
		{
			//VIDEO OPTIONS
			if(autoButton.isSelected())
			{
				// At most one of these three branches can match because the buttons share
				// colordepthGroup.
				bpp =" -bpp 0";
			}
			else if(eigthButton.isSelected())
			{
				bpp =" -bpp 8 ";
			}
			else if(sixteenButton.isSelected())
			{
				bpp =" -bpp 16";
			}
			
			// Any text other than 0 or blank is passed through, so 480 gives " -arbheight 480".
			if(!arbheight.getText().trim().equals("0") && !arbheight.getText().trim().equals(""))
			{
				ah =" -arbheight " + arbheight.getText().trim();
			}
			else
			{
				ah =" -arbheight 0";
			}
			
			// Both scales must be filled for either to be used; if one is blank, both fall back to
			// 1.
			if(!heightscale.getText().trim().equals("") && !widthscale.getText().trim().equals(""))
			{
				hs =" -heightscale " + heightscale.getText().trim();
				ws =" -widthscale " + widthscale.getText().trim();
			}
			else
			{
				hs =" -heightscale 1";
				ws =" -widthscale 1";
			}
			
			if(effectzeroButton.isSelected())
			{
				effect =" -effect 0";
			}
			else if(effectoneButton.isSelected())
			{
				effect =" -effect 1";
			}
			else if(effecttwoButton.isSelected())
			{
				effect =" -effect 2";
			}
			else if(effectthreeButton.isSelected())
			{
				effect =" -effect 3";
			}
			else if(effectfourButton.isSelected())
			{
				effect =" -effect 4";
			}
			else if(effectfiveButton.isSelected())
			{
				effect =" -effect 5";
			}
			
			
			//ARTWORK OPTONS
			if(artworkBox.isSelected())
			{
				// Each artwork kind is sent explicitly as on or off, and the group is prefixed by
				// -art only while artwork is ticked.
				if(backdropBox.isSelected())
				{
					backdrop =" -use_backdrops";
				}
				else
				{
					backdrop =" -nobackdrop";
				}
				
				if(overlayBox.isSelected())
				{
					overlay =" -use_overlays";
				}
				else
				{
					overlay =" -nooverlay";
				}
				
				if(bezelBox.isSelected())
				{
					bezel =" -use_bezels";
				}
				else
				{
					bezel =" -nobezel";
				}
				
				if(cropBox.isSelected())
				{
					crop =" -artwork_crop";
				}
				else
				{
					crop =" -noartwork_crop";
				}
				
				if(!artworkresolution.getText().trim().equals(""))
				{
					artres =" -artres " + artworkresolution.getText().trim();
				}
				else
				{
					artres =" -artres 0";
				}
				
				// With backdrops ticked, the other three unticked and resolution 0, this gives "
				// -art -use_backdrops -nooverlay -nobezel -noartwork_crop -artres 0".
				art =" -art" + backdrop + overlay + bezel + crop + artres;
			}
			else
			{
				art =" -noart";
			}
			//ARTWORK OPTONS END
			
			if(scanlines.isSelected())
			{
				sl =" -sl";
			}
			else
			{
				sl =" -nosl";
			}
				
			if(autodouble.isSelected())
			{
				adb =" -adb";
			}
			else
			{
				adb =" -noadb";
			}
			
			// Sends the selected list entry as text, such as " -gc 0.5" for the initial selection.
			gc =" -gc " + gamma.getSelectedValue().toString();
			
			// Reads brightness back from the label rather than from the slider. It takes the text
			// after the first colon and trims it, so a label ending in 1.5 gives " -brt 1.5". The
			// slider_value resource text therefore decides where the number starts.
			int k = brightnessLabel.getText().indexOf(':') + 1;
			brt =" -brt " + brightnessLabel.getText().substring(k).trim();
			
			//DISPLAY OPTIONS START
			if(!rotate.isSelected())
			{
				if(rotateright.isSelected())
				{
					ror =" -rr";
				}
				else
				{
					ror ="";
				}
				
				if(rotateleft.isSelected())
				{
					rol =" -rl";
				}
				else
				{
					rol ="";
				}
				
				if(flipx.isSelected())
				{
					fx =" -fx";
				}
				else
				{
					fx ="";
				}
				
				if(flipy.isSelected())
				{
					fy =" -fy";
				}
				else
				{
					fy
					="";
				}
				
				// Only the ticked sub-options contribute, so with all four unticked rot is empty
				// and no rotation flag is sent.
				rot = ror + rol + fx + fy;
			}
			else
			{
				// -norotate is sent while rotate is ticked, and the four sub-options are ignored.
				rot =" -norotate";
			}
			//DISPLAY OPTIONS END
			
			//FRAMESKIP OPTONS
			if(autoframeskip.isSelected())
			{
				if(dosButton.isSelected())
				{
					frameskipper =" -frameskipper 0";
				}
				else if(enhancedButton.isSelected())
				{
					frameskipper =" -frameskipper 1";
				}
				
				if(!maxautoframeskip.getText().equals(""))
				{
					mafs =" -mafs " + maxautoframeskip.getText().trim();
				}
				else
				{
					mafs = "";
				}
				
				// With the initial settings this gives " -afs -frameskipper 1 -mafs 8".
				afs =" -afs" + frameskipper + mafs;
			}
			else
			{
				afs =" -noafs";
			}
			
			// Throttle is read whether or not auto frameskip is on.
			if(throttle.isSelected())
			{
				th =" -th";
			}
			else
			{
				th =" -noth";
			}
			//FRAMESKIP OPTONS END
			
			
			//VECTOR OPTIONS
			if(!vectorres.getText().equals(""))
			{		
				if(!beam.getText().equals(""))
				{
					beamArg =" -beam " + beam.getText().trim();
				}
				else
				{
					beamArg = "";
				}
				
				if(!flicker.getText().equals(""))
				{
					flickerArg =" -flicker " + flicker.getText().trim();
				}
				else
				{
					flickerArg = "";
				}
				
				if(!intensity.getText().equals(""))
				{
					intensityArg =" -intensity " + intensity.getText().trim();
				}
				else
				{
					intensityArg = "";
				}

				if(antialias.isSelected())
				{
					aa =" -aa";
				}
				else
				{
					aa =" -noaa";
				}
				
				if(translucency.isSelected())
				{
					t =" -t";
				}
				else
				{
					t =" -not";
				}
				
				// With the initial beam, flicker and intensity, both boxes unticked and a
				// resolution of 640x480, this gives " -vres 640x480 -beam 1.000000 -flicker
				// 0.000000 -intensity 1.500000 -noaa -not".
				vres =" -vres " + vectorres.getText().trim() + beamArg + flickerArg + intensityArg + aa + t;
			}
			else
			{
				vres ="";
			}
			//VECTOR OPTIONS END
			
			//X11 OPTONS
			if(normalButton.isSelected())
			{
				// Normal and full-screen map to -x11 0 and -x11 1.
				x11 =" -x11 0";
			}
			else if(fullscreenButton.isSelected())
			{
				x11 =" -x11 1";
			}
			
			
			if(cursor.isSelected())
			{
				cu =" -cu";
			}
			else
			{
				cu =" -nocu";
			}
			
			if(!root_window_id.getText().equals(""))
			{
				// A filled root window id turns on -root together with -rid and the id.
				root =" -root -rid " + root_window_id.getText().trim();
			}
			else
			{
				root =" -noroot";
			}
			
			if(!geometry.getText().equals(""))
			{
				geo =" -geo " + geometry.getText().trim();
			}
			else
			{
				geo ="";
			}
			//X11 OPTIONS END
			
			if(joytype.getSelectedItem().toString().startsWith(" 0"))
			{
				// Type 0 sends only -jt 0 and skips the device and button controls.
				jt =" -jt 0";
			}
			else
			{
				//INPUT OPTONS
				if(!joydevname.getText().equals(""))
				{
					jdev =" -jdev " + joydevname.getText().trim();
				}
				else
				{
					jdev ="";
				}
				
				if(analogstick.isSelected())
				{
					as =" -as";
				}
				else 
				{
					as =" -noas";
				}
				
				if(hotrod.isSelected())
				{
					hr =" -hr";
				}
				else 
				{
					hr =" -nohr";
				}
				
				if(hotrodse.isSelected())
				{
					hrse =" -hrse";
				}
				else 
				{
					hrse =" -nohrse";
				}
				
				if(rapidfire.isSelected())
				{
					rapidf =" -rapidf";
				}
				else 
				{
					rapidf =" -norapidf";
				}
				
				// substring(0,2) keeps the space and the digit. Type 3 with device /dev/js and
				// nothing ticked gives " -jt 3 -jdev /dev/js -noas -nohr -nohrse -norapidf".
				jt =" -jt" + joytype.getSelectedItem().toString().substring(0,2) + jdev + as + hr + hrse + rapidf;
			}
			//INPUT OPTONS END
			
			
			
			//CONSTRUCT COMMAND LINE OPTIONS
			String command = " " + romname + rompath + snd + fakesnd + bpp + ah + hs + ws + effect + art + sl + adb + gc + brt + rot + afs + th + vres + x11 + cu + root + geo + jt;
			
			// Logs the full option string, with the ROM name first, before the launch; statusField
			// supplies the game text shown in the message.
			romeo.games.appendMessage("Info","Running " + romeo.statusField.getText() + " with these options: " + command);
			// The launch runs on a separate thread so this handler returns while the emulator
			// runs. On that thread, hiding the frame or setting the tray icon happens before Xmame
			// starts.
			new Thread(new Runnable()
			{
				public void run()
				{
					if(lockblindmode)
					{
						romeo.getFrame().setVisible(false);
					}
					else
					{
						romeo.setTrayIcon();
					}
					
					try
					{
						// A new Xmame for each launch receives the whole command through setData
						// and then runs. Any exception is caught and reported through
						// appendMessage as an Error, together with the status text.
						Xmame xmameObj = new Xmame(romeo);
						xmameObj.setData(command);
						xmameObj.run();						
					}
					catch(Exception ex)
					{
						romeo.games.appendMessage("Error",romeo.statusField.getText() + "\n" + ex.toString());
					}
				}
			}).start();
		}
		else //DEFAULT OPTIONS
		{
			// Default mode passes only the ROM name and -rompath, so no control value reaches the
			// command.
			String defaultCommand = " " + romname + rompath;
			
			romeo.games.appendMessage("Info","Running " + romeo.statusField.getText() + " with default options.");
			
			new Thread(new Runnable()
			{
				public void run()
				{
					if(lockblindmode)
					{
						romeo.getFrame().setVisible(false);
					}
					else
					{
						romeo.setTrayIcon();
					}
					
					try
					{
						Xmame xmameObj = new Xmame(romeo);
						xmameObj.setData(defaultCommand);
						xmameObj.run();						
					}
					catch(Exception ex)
					{
						romeo.games.appendMessage("Error",romeo.statusField.getText() + "\n" + ex.toString());
					}
				}
			}).start();
		}
	}
	
	//loads previously saved user config settings
	public void loadYourOptions(File file)
	{
		// These arrays only switch enabled state. Positions matter where indexed: audio[0] is
		// dspPlugin and audio[5] is fakesoundBox.
		JComponent [] audio ={ dspPlugin, timerBox, mixer, soundBox, samplesBox, fakesoundBox, samplefreq, bufsize, volume, audiodevice, mixerdevice};
		JComponent [] display ={ autoButton, eigthButton, sixteenButton, arbheight, heightscale, widthscale};
		JComponent [] effects ={ effectzeroButton, effectoneButton, effecttwoButton, effectthreeButton, effectfourButton, effectfiveButton};
		JComponent [] artwork ={ backdropBox, overlayBox, bezelBox, cropBox, artworkresolution};
		JComponent [] various ={ scanlines, autodouble, gamma, brightness};
		JComponent [] display2 ={ rotateright, rotateleft, flipx, flipy};
		JComponent [] frameskip ={ dosButton, enhancedButton, maxautoframeskip};
		JComponent [] vector ={ vectorres, beam, flicker, intensity, antialias, translucency};
		JComponent [] x11 ={ normalButton, fullscreenButton, cursor, root_window_id, geometry};
		JComponent [] input ={ joydevname, analogstick, hotrod, hotrodse, rapidfire};
		
		// Reads the file passed in; the key names below must match the ones save writes.
		Config thisConfig = new Config(file);
		
		// Booleans by index: 0 timer, 1 sound, 2 samples, 3 fakesound, 4 artwork, 5 to 8 backdrop,
		// overlay, bezel, crop, 9 scanlines, 10 autodouble, 11 rotate, 12 to 15 ror, rol, fx, fy,
		// 16 afs, 17 throttle, 18 aa, 19 t, 20 cursor, 21 to 24 as, hr, hrse, rapidf. The code
		// below uses only these positions, so inserting a key shifts every later use.
		boolean[] booleans = new boolean[] {thisConfig.getBoolean("timer"), 
											thisConfig.getBoolean("sound"),
											thisConfig.getBoolean("samples"),
											thisConfig.getBoolean("fakesound"),
											thisConfig.getBoolean("artwork"),
											thisConfig.getBoolean("backdrop"),
											thisConfig.getBoolean("overlay"),
											thisConfig.getBoolean("bezel"),
											thisConfig.getBoolean("crop"),
											thisConfig.getBoolean("scanlines"),
											thisConfig.getBoolean("autodouble"),
											thisConfig.getBoolean("rotate"),
											thisConfig.getBoolean("ror"),
											thisConfig.getBoolean("rol"),
											thisConfig.getBoolean("fx"),
											thisConfig.getBoolean("fy"),
											thisConfig.getBoolean("afs"),
											thisConfig.getBoolean("throttle"),
											thisConfig.getBoolean("aa"),
											thisConfig.getBoolean("t"),
											thisConfig.getBoolean("cursor"),
											thisConfig.getBoolean("as"),
											thisConfig.getBoolean("hr"),
											thisConfig.getBoolean("hrse"),
											thisConfig.getBoolean("rapidf")
											};
											
		// Strings by index: 0 bufsize, 1 audiodevice, 2 mixerdevice, 3 ah, 4 hs, 5 ws, 6
		// resolution, 7 mafs, 8 vres, 9 beam, 10 flicker, 11 intensity, 12 rid, 13 geometry, 14
		// jdev.
		String[] strings = new String[] {	thisConfig.get("bufsize"),
											thisConfig.get("audiodevice"),
											thisConfig.get("mixerdevice"),
											thisConfig.get("ah"),
											thisConfig.get("hs"),
											thisConfig.get("ws"),
											thisConfig.get("resolution"),
											thisConfig.get("mafs"),
											thisConfig.get("vres"),
											thisConfig.get("beam"),
											thisConfig.get("flicker"),
											thisConfig.get("intensity"),
											thisConfig.get("rid"),
											thisConfig.get("geometry"),
											thisConfig.get("jdev")
										};
										
		// Integers by index: 0 dsp, 1 smp, 2 samplefreq, 3 volume, 4 bpp (0, 1, 2 for auto, 8,
		// 16), 5 effect, 6 gamma, 7 brightness as a slider position 5 to 20, 8 frameskipper, 9
		// x11, 10 jt. All are list or button indexes, as save stored them.
		int[] combos = new int[] {	thisConfig.getInt("dsp"),
									thisConfig.getInt("smp"),
									thisConfig.getInt("samplefreq"),
									thisConfig.getInt("volume"),
									thisConfig.getInt("bpp"),
									thisConfig.getInt("effect"),
									thisConfig.getInt("gamma"),
									thisConfig.getInt("brightness"),
									thisConfig.getInt("frameskipper"),
									thisConfig.getInt("x11"),
									thisConfig.getInt("jt")
								};
		
		// The audio controls are enabled and filled only when a DSP index other than 0 is stored
		// and sound is on. Otherwise every audio control but dspPlugin and fakesoundBox is
		// disabled, and only their values and the sound box are restored; choosing a plugin
		// enables the others again.
		if(combos[0]!=0 && booleans[1])
		{
			for(int i=0;i<audio.length;i++)
			{
				audio[i].setEnabled(true);
			}
			
			dspPlugin.setSelectedIndex(combos[0]);
			timerBox.setSelected(booleans[0]);
			mixer.setSelectedIndex(combos[1]);
			soundBox.setSelected(booleans[1]);
			samplesBox.setSelected(booleans[2]);
			fakesoundBox.setSelected(booleans[3]);
			samplefreq.setSelectedIndex(combos[2]);
			bufsize.setText(strings[0]);
			volume.setSelectedIndex(combos[3]);
			audiodevice.setText(strings[1]);
			mixerdevice.setText(strings[2]);
		}
		else
		{
			// Set before the loop, which takes back what SetAudioEnabledAction enables here.
			dspPlugin.setSelectedIndex(combos[0]);
			for(int i=0;i<audio.length;i++)
			{
				if(i==0 || i==5)
					audio[i].setEnabled(true);
				else
					audio[i].setEnabled(false);
			}
			
			soundBox.setSelected(booleans[1]);
			fakesoundBox.setSelected(booleans[3]);
		}
			
		for(int i=0;i<display.length;i++)
		{
			display[i].setEnabled(true);
		}
		
		// bpp 0, 1 and 2 select auto, 8 and 16; any other number leaves the current button
		// selected.
		if(combos[4]==0)
		{
			autoButton.setSelected(true);
		}
		else if(combos[4]==1)
		{
			eigthButton.setSelected(true);
		}
		else if(combos[4]==2)
		{
			sixteenButton.setSelected(true);
		}
		
		arbheight.setText(strings[3]);
		heightscale.setText(strings[4]);
		widthscale.setText(strings[5]);	

		for(int i=0;i<effects.length;i++)		
		{		
			effects[i].setEnabled(true);		
		}
		
		// Effect index 0 to 5 selects the matching button; other numbers leave the selection as it
		// was.
		if(combos[5]==0)
		{
			effectzeroButton.setSelected(true);
		}
		else if(combos[5]==1)
		{
			effectoneButton.setSelected(true);
		}
		else if(combos[5]==2)
		{
			effecttwoButton.setSelected(true);
		}
		else if(combos[5]==3)
		{
			effectthreeButton.setSelected(true);
		}
		else if(combos[5]==4)
		{
			effectfourButton.setSelected(true);
		}
		else if(combos[5]==5)
		{
			effectfiveButton.setSelected(true);
		}
		
		// artworkBox itself stays enabled in both branches. Only its dependants follow the stored
		// flag, and their saved values are restored only when artwork was on.
		if(booleans[4])
		{
			artworkBox.setEnabled(true);
			artworkBox.setSelected(true);
			
			for(int i=0;i<artwork.length;i++)
			{			
				artwork[i].setEnabled(true);
			}
			
			backdropBox.setSelected(booleans[5]);
			overlayBox.setSelected(booleans[6]);
			bezelBox.setSelected(booleans[7]);
			cropBox.setSelected(booleans[8]);
			artworkresolution.setText(strings[6]);
		}
		else
		{
			artworkBox.setEnabled(true);
			artworkBox.setSelected(false);
			
			for(int i=0;i<artwork.length;i++)
			{			
				artwork[i].setEnabled(false);
			}
		}
		
		for(int i=0;i<various.length;i++)
		{			
			various[i].setEnabled(true);
		}
		
		scanlines.setSelected(booleans[9]);
		
		autodouble.setSelected(booleans[10]);
		
		// Gamma comes back as a list index, so a stored 6 selects 1.1.
		gamma.setSelectedIndex(combos[6]);
		

		// setValue notifies SliderListener only when the position actually changes, so the label
		// is recomputed here too, covering a stored value equal to the current one. The mapping
		// matches SliderListener: 12 gives 1.2.
		brightness.setValue(combos[7]);
		if (combos[7] < 10)
		{
			value = "0." + combos[7];
		}
		else if (combos[7] == 10)
		{
			value = "1.0" ;
		}
		else if (combos[7] > 10 && combos[7] < 20)
		{
			String _newValue = "1." + combos[7];
			value = _newValue.substring(0,2) + _newValue.substring(3);
		}
		else if (combos[7] == 20)
		{
			value = "2.0" ;
		}
		brightnessLabel.setText(utils.getString("Options.slider_value") + " " + value);

		
		// A stored rotate of true disables the four sub-options, matching
		// SetRotateComponentEnabledAction; their saved values are restored only when rotate was
		// off.
		if(booleans[11])//if rotate==true all sub options are disabled
		{
			rotate.setEnabled(true);
			rotate.setSelected(true);
			
			for(int i=0;i<display2.length;i++)
			{			
				display2[i].setEnabled(false);
			}
		}
		else//if rotate==false
		{
			rotate.setEnabled(true);
			rotate.setSelected(false);
			
			for(int i=0;i<display2.length;i++)
			{
				display2[i].setEnabled(true);
			}
			rotateright.setSelected(booleans[12]);
			rotateleft.setSelected(booleans[13]);
			flipx.setSelected(booleans[14]);
			flipy.setSelected(booleans[15]);
		}
		
		// With auto frameskip stored as off, the frameskipper buttons and maximum field keep their
		// current values but are disabled.
		if(booleans[16])
		{
			autoframeskip.setEnabled(true);
			autoframeskip.setSelected(true);
			
			for(int i=0;i<frameskip.length;i++)
			{			
				frameskip[i].setEnabled(true);
			}
			
			if(combos[8]==0)
			{
				dosButton.setSelected(true);
			}
			else if(combos[8]==1)
			{
				enhancedButton.setSelected(true);
			}	
			
			maxautoframeskip.setText(strings[7]);
		}
		else
		{
			autoframeskip.setEnabled(true);
			autoframeskip.setSelected(false);
			
			for(int i=0;i<frameskip.length;i++)
			{			
				frameskip[i].setEnabled(false);
			}
		}
		
		// throttle is not in the frameskip group: as in SetFrameskipComponentEnabledAction and
		// runMame, it counts with auto frameskip on or off.
		throttle.setEnabled(true);
		throttle.setSelected(booleans[17]);

		for(int i=0;i<vector.length;i++)
		{
			vector[i].setEnabled(true);
		}
		// The vector fields are enabled and refilled whatever the stored resolution is, since
		// runMame decides on the resolution text alone.
		vectorres.setText(strings[8]);
		beam.setText(strings[9]);
		flicker.setText(strings[10]);
		intensity.setText(strings[11]);
		antialias.setSelected(booleans[18]);
		translucency.setSelected(booleans[19]);
		
		for(int i=0;i<x11.length;i++)
		{
			x11[i].setEnabled(true);
		}
	
		if(combos[9]==0)
		{
			normalButton.setSelected(true);
		}
		else if(combos[9]==1)
		{
			fullscreenButton.setSelected(true);
		}
		
		cursor.setSelected(booleans[20]);
		root_window_id.setText(strings[12]);
		geometry.setText(strings[13]);
		

		// For a stored type other than 0, selecting it also triggers SetInputEnabledAction, and
		// the input controls are enabled and filled. For 0 the type is reset to the first entry
		// and the input controls are disabled without restoring their saved values.
		if(combos[10]!=0)// if you have no joystick, this is skipped
		{
			joytype.setEnabled(true);
			joytype.setSelectedIndex(combos[10]);
			
			for(int i=0;i<input.length;i++)
			{
				input[i].setEnabled(true);
			}
		
			joydevname.setText(strings[14]);

			analogstick.setSelected(booleans[21]);
			hotrod.setSelected(booleans[22]);
			hotrodse.setSelected(booleans[23]);
			rapidfire.setSelected(booleans[24]);
		}
		else
		{
			joytype.setEnabled(true);
			joytype.setSelectedIndex(0);
			for(int i=0;i<input.length;i++)
			{
				input[i].setEnabled(false);
			}
		}
	}
	
	
//saves the options in a rc file
	public void save()
	{

		// Writes to the same per-game path that setOptionsComponentsLocked and
		// SetComponentEnabledAction test, so after a save those paths load this file instead of
		// locking the panel.
		File gameConfig = new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Games" + File.separator + romeo.games.gameName + "rc");
		
		// Every control is written whatever its enabled state, so the file also keeps the values
		// of disabled dependants.
		Config configuration = new Config(gameConfig);
		
		//DIGITAL AUDIO OPTIONS
		configuration.add("dsp",dspPlugin.getSelectedIndex());

		if(timerBox.isSelected())
		{
			configuration.add("timer",true);
		}
		else
		{
			configuration.add("timer",false);
		}
		
		// Combos are saved by index, so the dsp and smp values stay meaningful only while the
		// plugin and mixer lists keep the same items in the same order.
		configuration.add("smp",mixer.getSelectedIndex());
		
		//SOUND OPTIONS
		if(soundBox.isSelected())
		{
			configuration.add("sound",true);
		}
		else
		{
			configuration.add("sound",false);	
		}
		
		if(samplesBox.isSelected())
		{
			configuration.add("samples",true);
		}
		else
		{
			configuration.add("samples",false);
		}
		
		if(fakesoundBox.isSelected())
		{
			configuration.add("fakesound",true);
		}
		else
		{
			configuration.add("fakesound",false);
		}
		
		configuration.add("samplefreq",samplefreq.getSelectedIndex());
		
		configuration.add("bufsize",bufsize.getText());
		
		configuration.add("volume",volume.getSelectedIndex());
		
		configuration.add("audiodevice",audiodevice.getText());
		configuration.add("mixerdevice",mixerdevice.getText());
		//done SOUND OPTIONS
		
		//VIDEO OPTIONS
		if(autoButton.isSelected())
		{
			// Depth is saved as 0, 1 or 2 for auto, 8 and 16. loadYourOptions expects this
			// encoding, unlike the -bpp values runMame sends.
			configuration.add("bpp",0);
		}
		else if(eigthButton.isSelected())
		{
			configuration.add("bpp",1);
		}
		else if(sixteenButton.isSelected())
		{
			configuration.add("bpp",2);
		}
		
		configuration.add("ah",arbheight.getText());
		
		configuration.add("hs",heightscale.getText());
		configuration.add("ws",widthscale.getText());
		
		if(effectzeroButton.isSelected())
		{
			configuration.add("effect",0);
		}
		else if(effectoneButton.isSelected())
		{
			configuration.add("effect",1);
		}
		else if(effecttwoButton.isSelected())
		{
			configuration.add("effect",2);
		}
		else if(effectthreeButton.isSelected())
		{
			configuration.add("effect",3);
		}
		else if(effectfourButton.isSelected())
		{
			configuration.add("effect",4);
		}
		else if(effectfiveButton.isSelected())
		{
			configuration.add("effect",5);
		}
		
		//ARTWORK OPTIONS
		if(artworkBox.isSelected())
		{
			configuration.add("artwork",true);
		}
		else
		{
			configuration.add("artwork",false);
		}

		if(backdropBox.isSelected())
		{
			configuration.add("backdrop",true);
		}
		else
		{
			configuration.add("backdrop",false);
		}				
					
		if(overlayBox.isSelected())
		{		
			configuration.add("overlay",true);
		}
		else
		{
			configuration.add("overlay",false);
		}
		
		if(bezelBox.isSelected())
		{
			configuration.add("bezel",true);
		}
		else
		{
			configuration.add("bezel",false);
		}			
		
		if(cropBox.isSelected())
		{
			configuration.add("crop",true);
		}
		else
		{
			configuration.add("crop",false);
		}
		
		configuration.add("resolution",artworkresolution.getText());
		//ARTWORK OPTIONS END
		
		if(scanlines.isSelected())
		{
			configuration.add("scanlines",true);
		}
		else
		{
			configuration.add("scanlines",false);
		}
			
		if(autodouble.isSelected())
		{
			configuration.add("autodouble",true);
		}
		else
		{
			configuration.add("autodouble",false);
		}
		
		configuration.add("gamma",gamma.getSelectedIndex());

		// The raw slider position from 5 to 20 is stored, not the formatted label text.
		configuration.add("brightness",brightness.getValue());
		
		
		//DISPLAY OPTIONS START
		if(rotate.isSelected())
		{
			configuration.add("rotate",true);
		}
		else
		{
			configuration.add("rotate",false);
		}
		
		if(rotateright.isSelected())
		{
			configuration.add("ror",true);
		}
		else
		{
			configuration.add("ror",false);
		}
		
		if(rotateleft.isSelected())
		{
			configuration.add("rol",true);
		}
		else
		{
			configuration.add("rol",false);
		}
		
		if(flipx.isSelected())
		{
			configuration.add("fx",true);
		}
		else
		{
			configuration.add("fx",false);
		}
		
		if(flipy.isSelected())
		{
			configuration.add("fy",true);
		}
		else
		{
			configuration.add("fy",false);
		}
		//DISPLAY OPTIONS END
		
		//FRAMESKIP OPTONS
		if(autoframeskip.isSelected())
		{
			configuration.add("afs",true);
		}
		else
		{
			configuration.add("afs",false);
		}
		
		// frameskipper and mafs are stored even while auto frameskip is off.
		if(dosButton.isSelected())
		{
			configuration.add("frameskipper",0);
		}
		else if(enhancedButton.isSelected())
		{
			configuration.add("frameskipper",1);
		}
		
		configuration.add("mafs",maxautoframeskip.getText());
		
		if(throttle.isSelected())
		{
			configuration.add("throttle",true);
		}
		else
		{
			configuration.add("throttle",false);
		}
		//FRAMESKIP OPTONS END
		
		//VECTOR OPTIONS
		configuration.add("vres",vectorres.getText());
		
		configuration.add("beam",beam.getText());
		
		configuration.add("flicker",flicker.getText());
	
		configuration.add("intensity",intensity.getText());
		
		if(antialias.isSelected())
		{
			configuration.add("aa",true);
		}
		else 
		{
			configuration.add("aa",false);
		}
		
		if(translucency.isSelected())
		{
			configuration.add("t",true);
		}
		else
		{
			configuration.add("t",false);
		}
		//VECTOR OPTIONS END
		
		//X11 OPTONS
		if(normalButton.isSelected())
		{
			configuration.add("x11",0);
		}
		else if(fullscreenButton.isSelected())
		{
			configuration.add("x11",1);
		}
		
		if(cursor.isSelected())
		{
			configuration.add("cursor",true);
		}
		else 
		{
			configuration.add("cursor",false);
		}
		
		configuration.add("rid",root_window_id.getText());

		configuration.add("geometry",geometry.getText());
		//X11 OPTIONS END		
		
		//INPUT OPTONS
		configuration.add("jt",joytype.getSelectedIndex());
		
		configuration.add("jdev",joydevname.getText());
		
		if(analogstick.isSelected())
		{
			configuration.add("as",true);
		}
		else
		{
			configuration.add("as",false);
		}
		
		if(hotrod.isSelected())
		{
			configuration.add("hr",true);
		}
		else 
		{
			configuration.add("hr",false);
		}
		
		if(hotrodse.isSelected())
		{
			configuration.add("hrse",true);
		}
		else
		{
			configuration.add("hrse",false);
		}
		
		if(rapidfire.isSelected())
		{
			configuration.add("rapidf",true);
		}
		else
		{
			configuration.add("rapidf",false);
		}
		//INPUT OPTONS END
		
		configuration.save();//save software options
	}
}
