/*
 * Builds the per-game emulator options panel and turns its controls into an xmame command line.
 * The constructor checks os.name once and builds either the Windows or the Linux set of panels, so
 * the controls of the other set stay null; reset, load, save and the option getters all branch on
 * the same test. Each control is paired with a String field holding its command-line fragment,
 * which the control's listener keeps current and getWindowsOptions or getLinuxOptions joins. The
 * default checkbox switches between xmame's own defaults and a per-game file under the user's home
 * directory, and the play button hands the assembled line to OptionsGameLauncher.
 */
package com.aldafen.romeo.main;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.main.table.IndicatorCellRenderer;
import com.aldafen.romeo.xmame.Xmame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Options extends JPanel {
    /**
     * Main window object; its games member supplies the selected game name, the xmame path and the
     * ROM directories, and its statusField supplies the text used in log messages.
     */
    Romeo romeo = null;
    Utils utils = new Utils();
    Config config = null;
    Xmame xmame = null;
    IndicatorCellRenderer iRenderer = null;
    /**
     * Scratch reference that every create...Panel method, createNorthPanel included, reassigns
     * before filling and returning it. It only ever points at the most recently built panel, so
     * callers must use each method's return value, not this field.
     */
    JPanel panel = null;
    JPanel northPanel = null;
    JPanel centerPanel = null;
    JLabel label = null;
    /**
     * Holds only the most recently created SliderListener; each slider keeps its own instance
     * registered, so this field is just a temporary during construction.
     */
    ChangeListener sListener = null;

    /**
     * Full argument string for one run, rebuilt by runMame: a leading space and the game name,
     * then the option fragments, then the ROM path fragment.
     */
    String gameOptions = new String();
    String gameName = new String();
    String mamePath = new String();
    String romPath = new String();
    boolean iconifyWindows = false;

    // default checkbox
    JCheckBox defaultBox = null;

    // play button and save options button
    JButton runRom = null;
    JButton saveOptions = null;

    // digital sound options
    public JComboBox dspBox = null;
    /**
     * Each control field here is paired with a String holding its command-line fragment, either
     * empty or starting with a space, so the option getters can concatenate them directly. The
     * initializer is the fragment in use until the control's listener first fires.
     */
    String dsp = "";
    JCheckBox timerBox = null;
    String timer = " -timer";

    // samples mixer
    public JComboBox mixerBox = null;
    String mixer = "";

    // general audio options
    JCheckBox soundBox = null;
    String sound = " -sound";
    JCheckBox samplesBox = null;
    String samples = " -samples";
    JCheckBox fakesoundBox = null;
    String fakesound = "";
    JComboBox samplefreqBox = null;
    String samplefreq = "";
    JTextField bufsizeField = null;
    String bufsize = "";
    JSlider volumeBox = null;
    /**
     * The slider runs from -32 to 0, and SliderListener writes the raw value, so a position of -10
     * gives " -volume -10".
     */
    String volume = " -volume 0";
    JTextField audiodeviceField = null;
    String audiodevice = "";
    JTextField mixerdeviceField = null;
    String mixerdevice = "";
    JCheckBox resamplefilterBox = null;
    String resamplefilter = " -resamplefilter";
    JPanel audioPanel = null;

    // frameskip
    JCheckBox autoframeskipBox = null;
    String autoframeskip = " -autoframeskip";
    JComboBox frameskipTypeBox = null;
    /**
     * Linux only: the number is frameskipTypeBox's selected index, 0 or 1.
     */
    String frameskipType = " -frameskipper 0";
    ButtonGroup frameskipGroup = null;
    JTextField frameskipField = null;
    String frameskip = " -frameskip 8";

    // video options
    JCheckBox windowBox = null;
    /**
     * Starts empty; the constructor sets it to " -nowindow" on Windows, and windowBox's listener
     * replaces it on either platform.
     */
    String window = "";
    JCheckBox scanlinesBox = null;
    String scanlines = " -noscanlines";
    JCheckBox throttleBox = null;
    String throttle = " -throttle";
    JComboBox effectBox = null;
    String effect = "";
    JCheckBox autodoubleBox = null;
    String autodouble = " -noautodouble";
    JList gammaBox = null;
    /**
     * Replaced from the selected gamma list entry by mouse events or by setTextOptions, e.g. index
     * 1 gives " -gamma 0.6".
     */
    String gamma = " -gamma 0.5";
    JSlider brightnessBox = null;
    String brightness = " -brightness 1";
    JTextField geometryField = null;
    String geometry = "";

    // rotation and artwork
    JCheckBox rotateBox = null;
    String rotate = " -nonorotate";
    JCheckBox autororBox = null;
    String autoror = " -noautoror";
    JCheckBox autorolBox = null;
    String autorol = " -noautorol";
    JCheckBox rorBox = null;
    String ror = " -noror";
    JCheckBox rolBox = null;
    String rol = " -norol";
    JCheckBox flipxBox = null;
    String flipx = " -noflipx";
    JCheckBox flipyBox = null;
    String flipy = " -noflipy";
    JCheckBox artworkBox = null;
    String artwork = " -artwork";
    JCheckBox backdropBox = null;
    String backdrop = " -backdrop";
    JCheckBox overlayBox = null;
    String overlay = " -overlay";
    JCheckBox bezelBox = null;
    String bezel = " -bezel";
    JCheckBox cropBox = null;
    String crop = " -noartcrop";
    JTextField aresolutionField = null;
    String artworkresolution = " -artres 0";
    JTextField vectorField = null;

    // vector options
    JSlider beamBox = null;
    /**
     * Derived from beamBox, whose range of 1000 to 16000 is divided by 1000, so this fragment
     * carries 1.0 to 16.0.
     */
    String beam = " -beam 1";
    JSlider flickerBox = null;
    String flicker =" -flicker 0";
    JSlider intensityBox = null;
    String intensity = " -intensity 1.5";
    JCheckBox antialiasBox = null;
    String antialias = " -antialias";
    JCheckBox tlucencyBox = null;
    String translucency = " -translucency";

    // input
    JCheckBox mouseBox = null;
    String mouse = " -nomouse";
    JComboBox joytypeBox = null;
    /**
     * Linux only: the number is joytypeBox's selected index, 0 to 7.
     */
    String joytype = " -joytype 0";
    JCheckBox joystickBox = null;
    /**
     * Stays empty until joystickBox's listener fires. That box exists only in the Windows input
     * panel, so on Linux this fragment stays empty even though getLinuxOptions includes it.
     */
    String joystick = "";
    JCheckBox steadykeyBox = null;
    String steadykey = "";
    JCheckBox keyboardledsBox = null;
    String keyboardleds = "";
    JComboBox ctrlrBox = null;
    String ctrlr = "";
    JTextField joydevnameField = null;
    String joydevname = "";
    JCheckBox analogstickBox = null;
    String analogstick = "";
    JCheckBox hotrodBox = null;
    String hotrod = "";
    JCheckBox hotrodseBox = null;
    String hotrodse = "";
    JCheckBox usbpspadBox = null;
    String usbpspad = "";
    JCheckBox rapidfireBox = null;
    String rapidfire = "";

    /**
     * Stores the main window, puts the north panel with the default box and the two buttons on
     * top, and builds the platform's center panel. The create methods assign the control fields
     * that reset, load, save and the option getters read later, and only the platform's own set is
     * created here.
     */
    public Options(Romeo romeo) {
        this.romeo = romeo;
        setLayout(new BorderLayout());

        add(createNorthPanel(), BorderLayout.NORTH);

        // show panels with options depending on OS
        String OS = System.getProperty("os.name").toLowerCase();
        // A lower-cased os.name containing "windows" selects the Windows layout; every other name
        // takes the xmame layout below. runMame, resetOptions, loadYourOptions and save repeat the
        // same test, so they always reach the controls built here.
        if(OS.indexOf("windows") > -1) {
            // On Windows the window fragment starts as " -nowindow", the same value the windowBox
            // listener writes when its box is selected.
            window = " -nowindow";

            // Audio goes on the west. The video panel in the center holds the platform's video
            // controls on the west, artwork over rotation in the middle, and input over vector
            // options on the east. centerPanel is the container enableComponents passes to
            // romeo.setLocked, so everything in it follows the default box.
            centerPanel = new JPanel(new BorderLayout());
                centerPanel.add(createWindowsAudioPanel(), BorderLayout.WEST);

                // video
                JPanel videoPanel = new JPanel();
                    videoPanel.setLayout(new BorderLayout());
                    videoPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.video")));
                        videoPanel.add(createWindowsVideoPanel(), BorderLayout.WEST);

                        JPanel videoPanel2 = new JPanel();
                        videoPanel2.setLayout(new GridLayout(2, 1));
                            videoPanel2.add(createArtworkOptionsPanel());
                            videoPanel2.add(createDisplayRotationPanel());
                        videoPanel.add(videoPanel2, BorderLayout.CENTER);

                        JPanel videoPanel3 = new JPanel();
                        videoPanel3.setLayout(new GridLayout(2, 1));
                            videoPanel3.add(createWindowsInputPanel());
                            videoPanel3.add(createVectorGamesOptionsPanel());
                        videoPanel.add(videoPanel3, BorderLayout.EAST);
                centerPanel.add(videoPanel, BorderLayout.CENTER);
            add(centerPanel, BorderLayout.CENTER);
        } else {
            // Same arrangement as the Windows branch, built from the Linux audio, video and input
            // panels. These create the Linux-only controls such as timerBox, bufsizeField,
            // geometryField and joytypeBox.
            centerPanel = new JPanel(new BorderLayout());
                centerPanel.add(createLinuxAudioPanel(), BorderLayout.WEST);
                
                // video
                JPanel videoPanel = new JPanel();
                    videoPanel.setLayout(new BorderLayout());
                    videoPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.video")));
                        videoPanel.add(createLinuxVideoPanel(), BorderLayout.WEST);

                        JPanel videoPanel2 = new JPanel();
                        videoPanel2.setLayout(new GridLayout(2, 1));
                            videoPanel2.add(createArtworkOptionsPanel());
                            videoPanel2.add(createDisplayRotationPanel());
                        videoPanel.add(videoPanel2, BorderLayout.CENTER);

                        JPanel videoPanel3 = new JPanel();
                        videoPanel3.setLayout(new GridLayout(2, 1));
                            videoPanel3.add(createLinuxInputPanel());
                            videoPanel3.add(createVectorGamesOptionsPanel());
                        videoPanel.add(videoPanel3, BorderLayout.EAST);
                centerPanel.add(videoPanel, BorderLayout.CENTER);
            add(centerPanel, BorderLayout.CENTER);
        }
    }

    /**
     * Builds the top row: one titled panel with the default checkbox and a second holding the play
     * and save buttons. defaultBox and saveOptions are created here, and the defaultBox listener
     * and runMame rely on both.
     */
    public JPanel createNorthPanel() {
        northPanel = new JPanel();
            northPanel.setLayout(new GridLayout(1, 2));

            // default checkbox and play button
            defaultBox = new JCheckBox();
                defaultBox.setText(utils.getString("Options.jcheckbox_default"));
                // Selecting the box resets every control to the built-in values, passes true to
                // enableComponents and disables saving, so runMame then sends only the game name
                // and ROM path. Deselecting resets, passes false, enables saving and, when the
                // game's file exists, loads the saved values over the reset ones. For a game named
                // abc, the file checked is .romeo4xmame/Games/abcrc in the home directory.
                defaultBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) {
                            resetOptions();
                            enableComponents(true); // set locked components on frame
                            saveOptions.setEnabled(false); // disables save button
                        } else {
                            // The reset runs before the load so the listener-kept fragments start
                            // from the built-in values. Loading then changes only the controls
                            // whose stored value differs from the reset value.
                            resetOptions();
                            enableComponents(false); // set locked components on frame
                            saveOptions.setEnabled(true); // enables save button

                            // load your game options or default options
                            File gameConfig = new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Games" + File.separator + romeo.games.gameName + "rc");
                            // With no saved file the else branch resets a second time, so the
                            // controls end on built-in values either way.
                            if(gameConfig.exists() == true) loadYourOptions();
                            else resetOptions();
                        }
                    }
                });
                panel = new JPanel();
                    panel.setLayout(new BorderLayout());
                    panel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.default")));
                        panel.add(defaultBox, BorderLayout.WEST);
                northPanel.add(panel);

            panel = new JPanel();
                // Null layout: the two buttons are placed by absolute bounds, 30 by 30 pixels at x
                // 10 and x 45, which leaves a 5-pixel gap between them.
                panel.setLayout(null);
                panel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.your_options")));

                runRom = new JButton();
                    runRom.setIcon(utils.createImageIcon24x24("Exec.png"));
                    runRom.setToolTipText(utils.getString("Options.play"));
                    runRom.setBounds(10, 15, 30, 30);
                    // The play action calls runMame on this panel; the save action below calls
                    // save.
                    runRom.addActionListener(new PlayGameAction(this));
                panel.add(runRom);

                saveOptions = new JButton();
                    saveOptions.setIcon(utils.createImageIcon24x24("Save.png"));
                    saveOptions.setToolTipText(utils.getString("Options.save"));
                    saveOptions.setBounds(45, 15, 30, 30);
                    saveOptions.addActionListener(new SaveYourOptionsAction(this));
                panel.add(saveOptions);
            northPanel.add(panel);
        return northPanel;
    }

    /**
     * Windows audio panel: sound and samples checkboxes, sample rate, volume slider and resample
     * filter, stacked in a 17-row grid whose last 10 rows are empty labels, so each row is as tall
     * as a row in the 17-row video panel. It assigns the controls that resetWindowsOptions,
     * loadWindowsOptions and saveWindowsOptions index.
     */
    public JPanel createWindowsAudioPanel() {
        soundBox = new JCheckBox();
            soundBox.setText(utils.getString("Options.sound"));
            soundBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // Checkbox item listeners fire only when the state actually changes, so a
                    // fragment keeps its previous value, at first the field initializer, until a
                    // toggle. Here selected gives " -sound" and cleared gives " -nosound".
                    if(e.getStateChange() == ItemEvent.SELECTED) sound = " -sound";
                    else sound = " -nosound";
                }
            });

        samplesBox = new JCheckBox();
            samplesBox.setText(utils.getString("Options.samples"));
            samplesBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if(e.getStateChange() == ItemEvent.SELECTED) samples = " -samples";
                    else samples = " -nosamples";
                }
            });

        // The label text starts at 0 to match the slider's initial value. SliderListener is given
        // this label and rewrites it with the dB value on each change.
        JLabel vl = new JLabel(utils.getString("Options.volume") + " 0");
        // Range is -32 to 0 with 0 as the initial value; with a major tick every unit, 33 tick
        // marks are drawn.
        volumeBox = new JSlider(-32, 0, 0);
            volumeBox.setPreferredSize(new Dimension(200, 40));
            volumeBox.putClientProperty("JSlider.isFilled", Boolean.TRUE);
            volumeBox.setPaintTicks(true);
            volumeBox.setMajorTickSpacing(1);
            sListener = new SliderListener(vl);
            volumeBox.addChangeListener(sListener);

        // Items keep a leading space, and the Windows listener appends the item as it is, so index
        // 2 gives " -samplerate  44100" with two spaces before the number.
        String[] rate = {" 11025", " 22050", " 44100", " 48000"};
        samplefreqBox = new JComboBox(rate);
            samplefreqBox.setPreferredSize(new Dimension(200, 24));
            samplefreqBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JComboBox cb = (JComboBox) e.getSource();
                    samplefreq = " -samplerate " + cb.getSelectedItem().toString();
                }
            });

        resamplefilterBox = new JCheckBox();
            resamplefilterBox.setText("Resample filter");
            resamplefilterBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if(e.getStateChange() == ItemEvent.SELECTED) resamplefilter = " -resamplefilter";
                    else resamplefilter = " -noresamplefilter";
                }
            });

        // audio
        panel = new JPanel();
            panel.setLayout(new GridLayout(17, 1));
            panel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.audio")));
                panel.add(soundBox);
                panel.add(samplesBox);
                panel.add(new JLabel(utils.getString("Options.samplefreq")));
                panel.add(samplefreqBox);
                panel.add(new JLabel(utils.getString("Options.volume")));
                panel.add(volumeBox);
                panel.add(resamplefilterBox);
                panel.add(new JLabel("<html>")); // empty space
                panel.add(new JLabel("<html>"));
                panel.add(new JLabel("<html>"));
                panel.add(new JLabel("<html>"));
                panel.add(new JLabel("<html>"));
                panel.add(new JLabel("<html>"));
                panel.add(new JLabel("<html>"));
                panel.add(new JLabel("<html>"));
                panel.add(new JLabel("<html>"));
                panel.add(new JLabel("<html>"));
        return panel;
    }

    /**
     * Linux audio panel, wrapped in audioPanel: a digital-audio block on top with the two plugin
     * lists and the timer switch, and a general block below with sound switches, sample rate,
     * buffer size, volume and device names. It creates the Linux-only timerBox, dspBox, mixerBox,
     * fakesoundBox, bufsizeField, audiodeviceField and mixerdeviceField that the Linux reset, load
     * and save methods index.
     */
    public JPanel createLinuxAudioPanel() {
        xmame = new Xmame(romeo);
        romeo.games.getXmamePath();

        // digital options
        audioPanel = new JPanel();
            audioPanel.setLayout(new BorderLayout());
            audioPanel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.audio")));
                dspBox = new JComboBox();
                dspBox.setPreferredSize(new Dimension(200, 24));
                    dspBox.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            JComboBox cb = (JComboBox) e.getSource();
                            // The entry text is trimmed before use, so an entry " x " gives " -dp
                            // x". The literal entry <NOT SET> clears the fragment, and no -dp flag
                            // is passed.
                            if(cb.getSelectedItem().toString().equals("<NOT SET>") == false) dsp = " -dp " + cb.getSelectedItem().toString().trim();
                            else dsp = "";
                        }
                    });
                timerBox = new JCheckBox();
                    timerBox.setText(utils.getString("Options.timer"));
                    timerBox.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            if(e.getStateChange() == ItemEvent.SELECTED) timer = " -timer";
                            else timer = " -notimer";
                        }
                    });
                mixerBox = new JComboBox();
                mixerBox.setPreferredSize(new Dimension(200, 24));
                    mixerBox.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            JComboBox cb = (JComboBox) e.getSource();
                            // Same rule as dspBox but with the -smp flag: an entry " y" becomes "
                            // -smp y", and <NOT SET> gives nothing.
                            if(cb.getSelectedItem().toString().equals("<NOT SET>") == false) mixer = " -smp " + cb.getSelectedItem().toString().trim();
                            else mixer = "";
                        }
                    });
                panel = new JPanel();
                panel.setLayout(new GridLayout(5, 1));
                panel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.digital_audio")));
                    panel.add(new JLabel(utils.getString("Options.dsp_label")));
                    panel.add(dspBox);
                    panel.add(timerBox);
                    panel.add(new JLabel(utils.getString("Options.mixer_label")));
                    panel.add(mixerBox);
            audioPanel.add(panel, BorderLayout.NORTH);

        // general audio options
        soundBox = new JCheckBox();
            soundBox.setText(utils.getString("Options.sound"));
            soundBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if(e.getStateChange() == ItemEvent.SELECTED) sound = " -sound";
                    else sound = " -nosound";
                }
            });

        samplesBox = new JCheckBox();
            samplesBox.setText(utils.getString("Options.samples"));
            samplesBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if(e.getStateChange() == ItemEvent.SELECTED) samples = " -samples";
                    else samples = " -nosamples";
                }
            });

        fakesoundBox = new JCheckBox();
            fakesoundBox.setText(utils.getString("Options.fakesound"));
            fakesoundBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if(e.getStateChange() == ItemEvent.SELECTED) fakesound = " -fakesound";
                    else fakesound = "";
                }
            });

        // Unlike the Windows panel, this label is added to the grid. Its text tracks the slider:
        // moving to -5 shows the volume string followed by " -5db".
        JLabel vl = new JLabel(utils.getString("Options.volume") + " 0");
        volumeBox = new JSlider(-32, 0, 0);
            volumeBox.setPreferredSize(new Dimension(200, 40));
            volumeBox.putClientProperty("JSlider.isFilled", Boolean.TRUE);
            volumeBox.setPaintTicks(true);
            volumeBox.setMajorTickSpacing(1);
            sListener = new SliderListener(vl);
            volumeBox.addChangeListener(sListener);
            
        String[] rate = {" 11025", " 22050", " 44100", " 48000"};
        samplefreqBox = new JComboBox(rate);
            samplefreqBox.setPreferredSize(new Dimension(200, 24));
            samplefreqBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JComboBox cb = (JComboBox) e.getSource();
                    // Linux uses -samplefreq, and the item's own leading space remains, so index 0
                    // gives " -samplefreq  11025".
                    samplefreq = " -samplefreq " + cb.getSelectedItem().toString();
                }
            });

        // Besides OptionsBufsizeKeyListener and OptionsBufsizeFocusListener, two inline listeners
        // rebuild the fragment from the whole field text on every key and focus event. Swing calls
        // key listeners before the field inserts a typed character, so keyTyped and keyPressed see
        // the old text and keyReleased catches the new one. Focus events cover changes made
        // without keys, and an empty field still yields " -bufsize " at this point.
        bufsizeField = new JTextField();
            bufsizeField.addKeyListener(new OptionsBufsizeKeyListener(this));
            bufsizeField.addFocusListener(new OptionsBufsizeFocusListener(this));
            bufsizeField.addKeyListener(new KeyListener() {
                public void keyTyped(KeyEvent e) {
                    bufsize = " -bufsize " + bufsizeField.getText();
                }
                public void keyPressed(KeyEvent e) {
                    bufsize = " -bufsize " + bufsizeField.getText();
                }
                public void keyReleased(KeyEvent e) {
                    bufsize = " -bufsize " + bufsizeField.getText();
                }
            });
            bufsizeField.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    bufsize = " -bufsize " + bufsizeField.getText();
                }
                public void focusLost(FocusEvent e) {
                    bufsize = " -bufsize " + bufsizeField.getText();
                }
            });

        // Updated only on permanent focus changes and only while the field is non-empty. Clearing
        // the field therefore leaves the previous -audiodevice fragment in place until
        // setTextOptions rebuilds it, and temporary focus changes, such as switching windows, are
        // ignored.
        audiodeviceField = new JTextField();
            audiodeviceField.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    if(e.isTemporary() == false && audiodeviceField.getText().length() > 0) audiodevice = " -audiodevice " + audiodeviceField.getText();
                }
                public void focusLost(FocusEvent e) {
                    if(e.isTemporary() == false && audiodeviceField.getText().length() > 0) audiodevice = " -audiodevice " + audiodeviceField.getText();
                }
            });
            
        mixerdeviceField = new JTextField();
            mixerdeviceField.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    if(e.isTemporary() == false && mixerdeviceField.getText().length() > 0) mixerdevice = " -mixerdevice " + mixerdeviceField.getText();
                }
                public void focusLost(FocusEvent e) {
                    if(e.isTemporary() == false && mixerdeviceField.getText().length() > 0) mixerdevice = " -mixerdevice " + mixerdeviceField.getText();
                }
            });

        // audio
        panel = new JPanel();
            panel.setLayout(new GridLayout(14, 1));
            panel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.general")));
                panel.add(soundBox);
                panel.add(samplesBox);
                panel.add(fakesoundBox);
                panel.add(new JLabel("<html>")); // empty space
                panel.add(new JLabel(utils.getString("Options.samplefreq")));
                panel.add(samplefreqBox);
                panel.add(new JLabel(utils.getString("Options.bufsize")));
                panel.add(bufsizeField);
                panel.add(vl);
                panel.add(volumeBox);
                panel.add(new JLabel(utils.getString("Options.audiodevice")));
                panel.add(audiodeviceField);
                panel.add(new JLabel(utils.getString("Options.mixerdevice")));
                panel.add(mixerdeviceField);
            audioPanel.add(panel, BorderLayout.CENTER);
        return audioPanel;
    }

    /**
     * Windows video controls: frame skipping, fullscreen, throttle, scanlines, effect list, gamma
     * list and brightness slider, in a 17-row grid padded with five empty labels.
     * createLinuxVideoPanel assigns the same fields, and the constructor builds only one of the
     * two.
     */
    public JPanel createWindowsVideoPanel() {
        // video
        panel = new JPanel();
            panel.setLayout(new GridLayout(17, 1));
            panel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.video")));

            autoframeskipBox = new JCheckBox();
                autoframeskipBox.setText(utils.getString("Options.autoframeskip"));
                autoframeskipBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) autoframeskip = " -autoframeskip";
                        else autoframeskip = " -noautoframeskip";
                    }
                });

            // Same scheme as bufsizeField: the Options key and focus listener classes are
            // registered first, then inline listeners recompute " -frameskip " plus the text on
            // each key and focus event.
            frameskipField = new JTextField();
                frameskipField.addKeyListener(new OptionsFrameskipKeyListener(this));
                frameskipField.addFocusListener(new OptionsFrameskipFocusListener(this));
                frameskipField.addKeyListener(new KeyListener() {
                    public void keyTyped(KeyEvent e) {
                        frameskip = " -frameskip " + frameskipField.getText();
                    }
                    public void keyPressed(KeyEvent e) {
                        frameskip = " -frameskip " + frameskipField.getText();
                    }
                    public void keyReleased(KeyEvent e) {
                        frameskip = " -frameskip " + frameskipField.getText();
                    }
                });
                frameskipField.addFocusListener(new FocusListener() {
                    public void focusGained(FocusEvent e) {
                        frameskip = " -frameskip " + frameskipField.getText();
                    }
                    public void focusLost(FocusEvent e) {
                        frameskip = " -frameskip " + frameskipField.getText();
                    }
                });

            windowBox = new JCheckBox();
                windowBox.setText(utils.getString("Options.fullscreen"));
                windowBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        // The box is labelled fullscreen, so selected means " -nowindow" and
                        // cleared means " -window".
                        if(e.getStateChange() == ItemEvent.SELECTED) window = " -nowindow";
                        else window = " -window";
                    }
                });

            throttleBox = new JCheckBox();
                throttleBox.setText(utils.getString("Options.throttle"));
                throttleBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) throttle = " -throttle";
                        else throttle = " -nothrottle";
                    }
                });

            scanlinesBox = new JCheckBox();
                scanlinesBox.setText(utils.getString("Options.scanlines"));
                scanlinesBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) scanlines = " -scanlines";
                        else scanlines = " -noscanlines";
                    }
                });

            // Entry text goes into the fragment as it is, leading space included, so index 1 gives
            // " -effect  sharp".
            String[] effects = {" none", " sharp", " scan25", " scan50", " scan75", " scan75v", " rgb3", " rgb4", " rgb4v", " rgb6", " rgb16", " rgbtiny"};
            effectBox= new JComboBox(effects);
                effectBox.setPreferredSize(new Dimension(200, 24));
                effectBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        JComboBox cb = (JComboBox) e.getSource();
                        effect = " -effect " + cb.getSelectedItem().toString();
                    }
                });

            // Final so the inner mouse listener can index it. List positions are what
            // saveWindowsOptions stores under the gamma key, e.g. index 5 is 1.0.
            final String[] gamma_values = {"0.5", "0.6", "0.7", "0.8", "0.9", "1.0", "1.1", "1.2", "1.3", "1.4", "1.5", "1.6", "1.7", "1.8", "1.9", "2.0"};
            gammaBox = new JList(gamma_values);
            gammaBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                // Only mouse events update gamma: click, press and release each read the current
                // selection. A selection made from the keyboard reaches the fragment only through
                // setTextOptions.
                gammaBox.addMouseListener(new MouseListener() {
                    public void mouseClicked(MouseEvent e) {
                        gamma = " -gamma " + gamma_values[gammaBox.getSelectedIndex()];
                    }
                    public void mousePressed(MouseEvent e) {
                        gamma = " -gamma " + gamma_values[gammaBox.getSelectedIndex()];
                    }
                    public void mouseReleased(MouseEvent e) {
                        gamma = " -gamma " + gamma_values[gammaBox.getSelectedIndex()];
                    }
                    public void mouseEntered(MouseEvent e) {
                        /*do nothing*/
                    }
                    public void mouseExited(MouseEvent e) {
                        /*do nothing*/
                    }
                });
            JScrollPane listScrollPane = new JScrollPane(gammaBox);
                // A 24-pixel preferred height makes the list show through a short scrolling
                // window.
                listScrollPane.setPreferredSize(new Dimension(200, 24));

            JLabel btl = new JLabel(utils.getString("Options.brightness") + ": 1.0");
            // Range is 5 to 20, starting at 10. SliderListener turns the position into a
            // one-decimal factor, 5 giving 0.5 and 20 giving 2.0, which matches the label's
            // initial 1.0.
            brightnessBox = new JSlider(5, 20, 10);
                brightnessBox.putClientProperty("JSlider.isFilled", Boolean.TRUE);
                sListener = new SliderListener(btl);
                brightnessBox.addChangeListener(sListener);

            panel.add(autoframeskipBox);
            panel.add(new JLabel(utils.getString("Options.maxautoframeskip") + ":"));
            panel.add(frameskipField);
            panel.add(windowBox);
            panel.add(throttleBox);
            panel.add(scanlinesBox);
            panel.add(new JLabel(utils.getString("Options.videoeffect") + ":"));
            panel.add(effectBox);
            panel.add(new JLabel("gamma:"));
            panel.add(listScrollPane);
            panel.add(btl);
            panel.add(brightnessBox);
            panel.add(new JLabel("<html>")); // empty space
            panel.add(new JLabel("<html>"));
            panel.add(new JLabel("<html>"));
            panel.add(new JLabel("<html>"));
            panel.add(new JLabel("<html>"));
        return panel;
    }

    /**
     * Linux video controls: the Windows set plus the frameskipper choice, a geometry field and
     * autodouble, filling all 17 grid rows without padding. Here windowBox asks xmame for its
     * version on each change to pick the flag spelling, and effects are passed by index rather
     * than by name.
     */
    public JPanel createLinuxVideoPanel() {
        // video
        panel = new JPanel();
            panel.setLayout(new GridLayout(17, 1));
            panel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.video")));

            autoframeskipBox = new JCheckBox();
                autoframeskipBox.setText(utils.getString("Options.autoframeskip"));
                autoframeskipBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) autoframeskip = " -autoframeskip";
                        else autoframeskip = " -noautoframeskip";
                    }
                });

            // Only the selected index is used, so index 1 gives " -frameskipper 1"; the text after
            // the number is for display.
            String[] types = {" 0 Dos frameskip code", " 1 Enhanced frameskip code"};
            frameskipTypeBox = new JComboBox(types);
                frameskipTypeBox.setPreferredSize(new Dimension(200, 24));
                frameskipTypeBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        JComboBox cb = (JComboBox) e.getSource();
                        frameskipType = " -frameskipper " + cb.getSelectedIndex();
                    }
                });

            frameskipField = new JTextField();
                frameskipField.addKeyListener(new OptionsFrameskipKeyListener(this));
                frameskipField.addFocusListener(new OptionsFrameskipFocusListener(this));
                frameskipField.addKeyListener(new KeyListener() {
                    public void keyTyped(KeyEvent e) {
                        frameskip = " -frameskip " + frameskipField.getText();
                    }
                    public void keyPressed(KeyEvent e) {
                        frameskip = " -frameskip " + frameskipField.getText();
                    }
                    public void keyReleased(KeyEvent e) {
                        frameskip = " -frameskip " + frameskipField.getText();
                    }
                });
                frameskipField.addFocusListener(new FocusListener() {
                    public void focusGained(FocusEvent e) {
                        frameskip = " -frameskip " + frameskipField.getText();
                    }
                    public void focusLost(FocusEvent e) {
                        frameskip = " -frameskip " + frameskipField.getText();
                    }
                });

            windowBox = new JCheckBox();
                windowBox.setText(utils.getString("Options.fullscreen"));
                // A new Xmame is created and queried for its version on every state change,
                // including changes made by reset and load. The text between the first '(' and the
                // first ')' picks the flag: SDL gives -fullscreen or -nofullscreen, x11 gives -x11
                // 1 or -x11 0, and any other name leaves window unchanged.
                windowBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        xmame = new Xmame(romeo);
                        String version = xmame.getVersion(romeo.games.getXmamePath());
                        String versionName = version.substring(version.indexOf('(') + 1, version.indexOf(')'));

                        if(e.getStateChange() == ItemEvent.SELECTED) {
                            if(versionName.equals("SDL")) window = " -fullscreen";
                            else if(versionName.equals("x11")) window = " -x11 1";
                        } else {
                            if(versionName.equals("SDL")) window = " -nofullscreen";
                            else if(versionName.equals("x11")) window = " -x11 0";
                        }
                    }
                });

            throttleBox = new JCheckBox();
                throttleBox.setText(utils.getString("Options.throttle"));
                throttleBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) throttle = " -throttle";
                        else throttle = " -nothrottle";
                    }
                });

            scanlinesBox = new JCheckBox();
                scanlinesBox.setText(utils.getString("Options.scanlines"));
                scanlinesBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) scanlines = " -scanlines";
                        else scanlines = " -noscanlines";
                    }
                });

            // Entries start with their number, but the listener sends only the index, so entry
            // order must match those numbers; index 3 gives " -effect 3".
            String[] effects = {" 0 none (default)", " 1 scale2x (smooth scaling effect)", " 2 scan2 (light scanlines)", " 3 rgbstripe (3x2 rgb vertical stripes)", " 4 rgbscan (2x3 rgb horizontal scanlines)", " 5 scan3 (3x3 deluxe scanlines)"};
            effectBox = new JComboBox(effects);
                effectBox.setPreferredSize(new Dimension(200, 24));
                effectBox.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        JComboBox cb = (JComboBox) e.getSource();
                        effect = " -effect " + cb.getSelectedIndex();
                    }
                });
                
            final String [] gamma_values = {"0.5", "0.6", "0.7", "0.8", "0.9", "1.0", "1.1", "1.2", "1.3", "1.4", "1.5", "1.6", "1.7", "1.8", "1.9", "2.0"};
            gammaBox = new JList(gamma_values);
            gammaBox.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                // Here clicks are ignored, and only press and release read the selection; keyboard
                // changes again wait for setTextOptions.
                gammaBox.addMouseListener(new MouseListener() {
                    public void mouseClicked(MouseEvent e) {
                        // do nothing
                    }
                    public void mousePressed(MouseEvent e) {
                        gamma = " -gamma " + gamma_values[gammaBox.getSelectedIndex()];
                    }
                    public void mouseReleased(MouseEvent e) {
                        gamma = " -gamma " + gamma_values[gammaBox.getSelectedIndex()];
                    }
                    public void mouseEntered(MouseEvent e) {
                        /*do nothing*/
                    }
                    public void mouseExited(MouseEvent e) {
                        /*do nothing*/
                    }
                });
            JScrollPane listScrollPane = new JScrollPane(gammaBox);
                listScrollPane.setPreferredSize(new Dimension(200, 24));
            
            JLabel btl = new JLabel(utils.getString("Options.brightness") + ": 1.0");
            brightnessBox = new JSlider(5, 20, 10);
                brightnessBox.putClientProperty("JSlider.isFilled", Boolean.TRUE);
                sListener = new SliderListener(btl);
                brightnessBox.addChangeListener(sListener);

            // Registers OptionsGeometryKeyListener plus inline key and focus listeners. Each
            // inline event rebuilds " -geometry " plus the text, and setTextOptions later drops
            // the flag when the field is empty.
            geometryField = new JTextField();
                geometryField.addKeyListener(new OptionsGeometryKeyListener(this));
                geometryField.addKeyListener(new KeyListener() {
                    public void keyTyped(KeyEvent e) {
                        geometry = " -geometry " + geometryField.getText();
                    }
                    public void keyPressed(KeyEvent e) {
                        geometry = " -geometry " + geometryField.getText();
                    }
                    public void keyReleased(KeyEvent e) {
                        geometry = " -geometry " + geometryField.getText();
                    }
                });
                geometryField.addFocusListener(new FocusListener() {
                    public void focusGained(FocusEvent e) {
                        geometry = " -geometry " + geometryField.getText();
                    }
                    public void focusLost(FocusEvent e) {
                        geometry = " -geometry " + geometryField.getText();
                    }
                });

            autodoubleBox = new JCheckBox();
                autodoubleBox.setText(utils.getString("Options.autodouble"));
                autodoubleBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) autodouble = " -autodouble";
                        else autodouble = " -noautodouble";
                    }
                });

            panel.add(autoframeskipBox);
            panel.add(new JLabel(utils.getString("Options.autoframeskip")));
            panel.add(frameskipTypeBox);
            panel.add(new JLabel(utils.getString("Options.maxautoframeskip") + " "));
            panel.add(frameskipField);
            panel.add(windowBox);
            panel.add(throttleBox);
            panel.add(scanlinesBox);
            panel.add(new JLabel(utils.getString("Options.videoeffect") + ":"));
            panel.add(effectBox);
            panel.add(new JLabel("gamma:"));
            panel.add(listScrollPane);
            panel.add(btl);
            panel.add(brightnessBox);
            panel.add(new JLabel(utils.getString("Options.geometry")));
            panel.add(geometryField);
            panel.add(autodoubleBox);
        return panel;
    }

    /**
     * Shared by both platforms: four artwork switches, the artwork resolution field and the crop
     * switch, in a 7-row grid. Each checkbox fragment stays at its field initializer until the
     * first toggle.
     */
    public JPanel createArtworkOptionsPanel() {
        panel = new JPanel();
            panel.setLayout(new GridLayout(7, 1));
            panel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.artwork")));
            artworkBox = new JCheckBox();
                artworkBox.setText(utils.getString("Options.use_artwork"));
                artworkBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) artwork = " -artwork";
                        else artwork = " -noartwork";
                    }
                });

            backdropBox = new JCheckBox();
                backdropBox.setText(utils.getString("Options.use_backdrop_artwork"));
                backdropBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) backdrop = " -backdrop";
                        else backdrop = " -nobackdrop";
                    }
                });

            overlayBox = new JCheckBox();
                overlayBox.setText(utils.getString("Options.use_overlay_artwork"));
                overlayBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) overlay = " -overlay";
                        else overlay = " -nooverlay";
                    }
                });

            bezelBox = new JCheckBox();
                bezelBox.setText(utils.getString("Options.use_bezel_artwork"));
                bezelBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) bezel = " -bezel";
                        else bezel = " -nobezel";
                    }
                });

            cropBox = new JCheckBox();
                cropBox.setText(utils.getString("Options.use_crop_artwork"));
                cropBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) crop = " -artcrop";
                        else crop = " -noartcrop";
                    }
                });

            // Same key and focus scheme as frameskipField, producing " -artres " plus the text.
            // The reset methods write "0", which setTextOptions turns into " -artres 0".
            aresolutionField = new JTextField();
                aresolutionField.addKeyListener(new OptionsArtworkResolutionKeyListener(this));
                aresolutionField.addFocusListener(new OptionsArtworkResolutionFocusListener(this));
                aresolutionField.addKeyListener(new KeyListener() {
                    public void keyTyped(KeyEvent e) {
                        artworkresolution = " -artres " + aresolutionField.getText();
                    }
                    public void keyPressed(KeyEvent e) {
                        artworkresolution = " -artres " + aresolutionField.getText();
                    }
                    public void keyReleased(KeyEvent e) {
                        artworkresolution = " -artres " + aresolutionField.getText();
                    }
                });
                aresolutionField.addFocusListener(new FocusListener() {
                    public void focusGained(FocusEvent e) {
                        artworkresolution = " -artres " + aresolutionField.getText();
                    }
                    public void focusLost(FocusEvent e) {
                        artworkresolution = " -artres " + aresolutionField.getText();
                    }
                });

            panel.add(artworkBox);
            panel.add(backdropBox);
            panel.add(overlayBox);
            panel.add(bezelBox);
            panel.add(new JLabel(utils.getString("Options.artworkresolution") + " "));
            panel.add(aresolutionField);
            panel.add(cropBox);
        return panel;
    }

    /**
     * Shared by both platforms: seven rotation and flip checkboxes in a 7-row grid, each mapping
     * selected and cleared to a pair of flags.
     */
    public JPanel createDisplayRotationPanel() {
        // display and rotation
        panel = new JPanel();
            panel.setLayout(new GridLayout(7, 1));
            panel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.display")));
                rotateBox = new JCheckBox();
                    rotateBox.setText(utils.getString("Options.rotate"));
                    rotateBox.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            if(e.getStateChange() == ItemEvent.SELECTED) rotate = " -nonorotate";
                            else rotate = " -norotate";
                        }
                    });

                autororBox = new JCheckBox();
                    autororBox.setText("autoror");
                    autororBox.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            if(e.getStateChange() == ItemEvent.SELECTED) autoror = " -autoror";
                            else autoror = " -noautoror";
                        }
                    });

                autorolBox = new JCheckBox();
                    autorolBox.setText("autorol");
                    autorolBox.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            if(e.getStateChange() == ItemEvent.SELECTED) autorol = " -autorol";
                            else autorol = " -noautorol";
                        }
                    });

                rorBox = new JCheckBox();
                    rorBox.setText(utils.getString("Options.rotateright"));
                    rorBox.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            if(e.getStateChange() == ItemEvent.SELECTED) ror = " -ror";
                            else ror = " -noror";
                        }
                    });

                rolBox = new JCheckBox();
                    rolBox.setText(utils.getString("Options.rotateleft"));
                    rolBox.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            if(e.getStateChange() == ItemEvent.SELECTED) rol = " -rol";
                            else rol = " -norol";
                        }
                    });

                flipxBox = new JCheckBox();
                    flipxBox.setText(utils.getString("Options.flipx"));
                    flipxBox.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            if(e.getStateChange() == ItemEvent.SELECTED) flipx = " -flipx";
                            else flipx = " -noflipx";
                        }
                    });
                    
                flipyBox = new JCheckBox();
                    flipyBox.setText(utils.getString("Options.flipy"));
                    flipyBox.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            if(e.getStateChange() == ItemEvent.SELECTED) flipy = " -flipy";
                            else flipy = " -noflipy";
                        }
                    });

                panel.add(rotateBox);
                panel.add(autororBox);
                panel.add(autorolBox);
                panel.add(rorBox);
                panel.add(rolBox);
                panel.add(flipxBox);
                panel.add(flipyBox);
        return panel;
    }

    /**
     * Shared vector-display options: beam, flicker and intensity sliders, whose integer positions
     * SliderListener scales into decimal fragments, plus antialias and translucency switches. They
     * sit in an 8-row grid as label and slider pairs.
     */
    public JPanel createVectorGamesOptionsPanel() {
        // vector options
        panel = new JPanel();
            panel.setLayout(new GridLayout(8, 1));
            panel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.vector")));
            JLabel bl = new JLabel(utils.getString("Options.beam") + " 1.0");
            // Beam positions 1000 to 16000 map to 1.0 to 16.0 by dividing by 1000; the label
            // starts at 1.0 for the initial 1000.
            beamBox = new JSlider(1000, 16000, 1000);
                beamBox.setPreferredSize(new Dimension(200, 40));
                beamBox.putClientProperty("JSlider.isFilled", Boolean.TRUE);
                sListener = new SliderListener(bl);
                beamBox.addChangeListener(sListener);

            JLabel fl = new JLabel(utils.getString("Options.flicker") + " 0.0");
            // Flicker positions 0 to 100000 map to 0.0 to 100.0 by the same division, e.g. 2500
            // gives 2.5.
            flickerBox = new JSlider(0, 100000, 0);
                flickerBox.setPreferredSize(new Dimension(200, 40));
                flickerBox.putClientProperty("JSlider.isFilled", Boolean.TRUE);
                sListener = new SliderListener(fl);
                flickerBox.addChangeListener(sListener);

            JLabel il = new JLabel(utils.getString("Options.intensity") + " 1.5");
            // Intensity runs from 5 to 30 in tenths, starting at 15 for 1.5; SliderListener builds
            // the decimal string from the digits.
            intensityBox = new JSlider(5, 30, 15);
                intensityBox.setPreferredSize(new Dimension(200, 40));
                intensityBox.putClientProperty("JSlider.isFilled", Boolean.TRUE);
                sListener = new SliderListener(il);
                intensityBox.addChangeListener(sListener);

            antialiasBox = new JCheckBox();
                antialiasBox.setText(utils.getString("Options.antialias"));
                antialiasBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) antialias = " -antialias";
                        else antialias = " -noantialias";
                    }
                });

            tlucencyBox = new JCheckBox();
                tlucencyBox.setText(utils.getString("Options.translucency"));
                tlucencyBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) translucency = " -translucency";
                        else translucency = " -notranslucency";
                    }
                });
                
            panel.add(bl);
            panel.add(beamBox);
            panel.add(fl);
            panel.add(flickerBox);
            panel.add(il);
            panel.add(intensityBox);
            panel.add(antialiasBox);
            panel.add(tlucencyBox);
        return panel;
    }


    // windows input
    public JPanel createWindowsInputPanel() {
        // input
        panel = new JPanel();
            // Windows input panel: four switches and a controller list in a 5-row grid. These
            // boxes and ctrlrBox exist only on Windows, matching the keys saveWindowsOptions
            // writes.
            panel.setLayout(new GridLayout(5, 1));
            panel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.input")));
                mouseBox = new JCheckBox();
                    mouseBox.setText("mouse");
                    mouseBox.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            if(e.getStateChange() == ItemEvent.SELECTED) mouse = " -mouse";
                            else mouse = " -nomouse";
                        }
                    });

                joystickBox = new JCheckBox();
                    joystickBox.setText("joystick");
                    joystickBox.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            if(e.getStateChange() == ItemEvent.SELECTED) joystick = " -joystick";
                            else joystick = " -nojoystick";
                        }
                    });

                steadykeyBox = new JCheckBox();
                    steadykeyBox.setText("steady key");
                    steadykeyBox.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            if(e.getStateChange() == ItemEvent.SELECTED) steadykey = " -steadykey";
                            else steadykey = " -nosteadykey";
                        }
                    });

                keyboardledsBox = new JCheckBox();
                    keyboardledsBox.setText("keyboard leds");
                    keyboardledsBox.addItemListener(new ItemListener() {
                        public void itemStateChanged(ItemEvent e) {
                            if(e.getStateChange() == ItemEvent.SELECTED) keyboardleds = " -keyboard_leds";
                            else keyboardleds = " -nokeyboard_leds";
                        }
                    });


                JPanel ctrlrPanel = new JPanel(new BorderLayout());
                    ctrlrPanel.add(new JLabel("Enables support for special controllers:"), BorderLayout.CENTER);

                // Entries are trimmed before use, so index 1 gives " -ctrlr hotrodse".
                // resetWindowsOptions selects index 0, and JComboBox fires its action listeners on
                // that call even when the index is unchanged, so the fragment is always set after
                // a reset.
                String[] ctrlrs = {" hotrod", " hotrodse", " slikstik", " xarcade"};
                ctrlrBox = new JComboBox(ctrlrs);
                    ctrlrBox.setPreferredSize(new Dimension(200, 24));
                    ctrlrBox.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            JComboBox cb = (JComboBox) e.getSource();
                            ctrlr = " -ctrlr " + cb.getSelectedItem().toString().trim();
                        }
                    });
                ctrlrPanel.add(ctrlrBox, BorderLayout.SOUTH);
            panel.add(mouseBox);
            panel.add(joystickBox);
            panel.add(steadykeyBox);
            panel.add(keyboardledsBox);
            panel.add(ctrlrPanel);
        return panel;
    }
    
    /**
     * Linux input panel: a joystick type list and a device name on labelled rows, then six
     * switches, in an 8-row grid. It creates its own mouseBox, so mouseBox refers to whichever
     * input panel the constructor built.
     */
    public JPanel createLinuxInputPanel() {
        panel = new JPanel();
            panel.setLayout(new GridLayout(8, 1));
            panel.setBorder(BorderFactory.createTitledBorder(utils.getString("Options.input")));

            JPanel joytypePanel = new JPanel();
            joytypePanel.setLayout(new BorderLayout());
                joytypePanel.add(new JLabel(utils.getString("Options.joytype") + " "), BorderLayout.WEST);
                    String [] joytypes = {" 0 No joystick", " 1 i386 style joystick driver", " 2 Fm Town Pad support", " 3 X11 input extension joystick", " 4 new i386 linux 1.x.x joystick driver", " 5 NetBSD USB joystick driver", " 6 PS2-Linux native pad", " 7 SDL joystick driver"};
                    joytypeBox = new JComboBox(joytypes);
                    joytypeBox.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            JComboBox cb = (JComboBox) e.getSource();
                            // The index is passed as the type number, so list order must match the
                            // leading numbers; index 7 gives " -joytype 7".
                            joytype = " -joytype " + cb.getSelectedIndex();
                        }
                    });
                joytypePanel.add(joytypeBox, BorderLayout.CENTER);

            JPanel joydevnamePanel = new JPanel();
            joydevnamePanel.setLayout(new BorderLayout());
            joydevnamePanel.add(new JLabel(utils.getString("Options.joydevname") + " "), BorderLayout.WEST);
                joydevnameField = new JTextField();
                    // Same rule as audiodeviceField: only permanent focus changes on a non-empty
                    // field set the fragment.
                    joydevnameField.addFocusListener(new FocusListener() {
                        public void focusGained(FocusEvent e) {
                            if(e.isTemporary() == false && joydevnameField.getText().length() > 0) joydevname = " -joydevname " + joydevnameField.getText();
                        }
                        public void focusLost(FocusEvent e) {
                            if(e.isTemporary() == false && joydevnameField.getText().length() > 0) joydevname = " -joydevname " + joydevnameField.getText();
                        }
                    });
                joydevnamePanel.add(joydevnameField, BorderLayout.CENTER);
                
            mouseBox = new JCheckBox();
                mouseBox.setText("mouse");
                mouseBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) mouse = " -mouse";
                        else mouse = " -nomouse";
                    }
                });
                
            analogstickBox = new JCheckBox();
                analogstickBox.setText(utils.getString("Options.analogstick"));
                analogstickBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) analogstick = " -analogstick";
                        else analogstick = " -noanalogstick";
                    }
                });
                
            hotrodBox = new JCheckBox();
                hotrodBox.setText(utils.getString("Options.hotrod"));
                hotrodBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) hotrod = " -hotrod";
                        else hotrod = " -nohotrod";
                    }
                });
                
            hotrodseBox = new JCheckBox();
                hotrodseBox.setText(utils.getString("Options.hotrodse"));
                hotrodseBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) hotrodse = " -hotrodse";
                        else hotrodse = " -nohotrodse";
                    }
                });

            usbpspadBox = new JCheckBox();
                usbpspadBox.setText("USB PS Game Pads");
                usbpspadBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) usbpspad = " -usbpspad";
                        else usbpspad = " -nousbpspad";
                    }
                });
            rapidfireBox = new JCheckBox();
                rapidfireBox.setText(utils.getString("Options.rapidfire"));
                rapidfireBox.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        if(e.getStateChange() == ItemEvent.SELECTED) rapidfire = " -rapidfire";
                        else rapidfire = " -norapidfire";
                    }
                });

            panel.add(joytypePanel);
            panel.add(joydevnamePanel);
            panel.add(mouseBox);
            panel.add(analogstickBox);
            panel.add(hotrodBox);
            panel.add(hotrodseBox);
            panel.add(usbpspadBox);
            panel.add(rapidfireBox);
        return panel;
    }
    
    /**
     * One listener class serves all five sliders. It tells them apart by comparing the event
     * source with the slider fields, writes the matching fragment and updates the label it was
     * built with. A slider not named in the chain changes nothing.
     */
    class SliderListener implements ChangeListener {
        JLabel label;

        public SliderListener(JLabel label) {
            this.label = label;
        }

        public void stateChanged(ChangeEvent e) {
            String s = new String();
            JSlider slider = (JSlider) e.getSource();
            if(slider == volumeBox) {
                volume = " -volume " + slider.getValue();
                label.setText(utils.getString("Options.volume") + " " + slider.getValue() + "db");
            } else if(slider == beamBox) {
                // Float division keeps the fraction: beam at 2500 gives 2.5, so the fragment
                // becomes " -beam 2.5".
                float value = slider.getValue() / 1000f;
                beam = " -beam " + value;
                label.setText(utils.getString("Options.beam") + " " + value);
            } else if(slider == flickerBox) {
                float value = slider.getValue() / 1000f;
                flicker = " -flicker " + value;
                label.setText(utils.getString("Options.flicker") + " " + value);
            } else if(slider == intensityBox) {
                // Builds one decimal from tenths without division. Below 10 it prefixes "0.", so 7
                // gives 0.7. For 11 to 19, "1." plus the value gives e.g. "1.13", and removing the
                // character at index 2 leaves "1.3". 21 to 29 work the same from "2.", so 27 gives
                // 2.7, while 10, 20 and 30 are spelled out.
                if(slider.getValue() < 10) s = "0." + slider.getValue();
                else if(slider.getValue() == 10) s = "1.0";
                else if(slider.getValue() > 10 && slider.getValue() < 20) {
                    String parse = "1." + slider.getValue();
                    s = parse.substring(0, 2) + parse.substring(3);
                }
                else if(slider.getValue() == 20) s = "2.0";
                else if(slider.getValue() > 20 & slider.getValue() < 30) {
                    String parse = "2." + slider.getValue();
                    s = parse.substring(0, 2) + parse.substring(3);
                }
                else if(slider.getValue() == 30) s = "3.0";

                // s stays empty only for positions outside 5 to 30, which the slider's range
                // excludes.
                intensity = " -intensity " + s;
                label.setText(utils.getString("Options.intensity") + " " + s);
            } else if(slider == brightnessBox) {
                // Same digit scheme over 5 to 20: 12 gives "1.12" and then "1.2", and 20 gives
                // 2.0.
                if(slider.getValue() < 10) s = "0." + slider.getValue();
                else if(slider.getValue() == 10) s = "1.0";
                else if(slider.getValue() > 10 && slider.getValue() < 20) {
                    String parse = "1." + slider.getValue();
                    s = parse.substring(0, 2) + parse.substring(3);
                }
                else if(slider.getValue() == 20) s = "2.0";

                brightness = " -brightness " + s;
                label.setText(utils.getString("Options.brightness") + ": " + s);
            }
        }
    }

    /**
     * Forces the defaultBox listener to run for the current game. setSelected fires an item event
     * only when the state changes, so flipping the box first guarantees at least one event. The
     * second call settles on cleared when the game's file exists, which loads it, or on selected
     * otherwise; if the flip already matches that target, the second call does nothing and the
     * flip's event is the one that counts.
     */
    public void setOptionsComponentsLocked() {
        if(defaultBox.isSelected() == true) defaultBox.setSelected(false);
        else defaultBox.setSelected(true);

        File gameConfig = new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Games" + File.separator + romeo.games.gameName + "rc");
        if(gameConfig.exists() == true) defaultBox.setSelected(false);
        else defaultBox.setSelected(true);
    }

    /**
     * Button action that keeps the panel it was built for; pressing play calls runMame on it.
     */
    static class PlayGameAction extends AbstractAction {
        Options options = null;
        protected PlayGameAction(Options options) {
            super("PlayGame");
            this.options = options;
        }

        public void actionPerformed(ActionEvent e) {
            options.runMame();
        }
    }

    /**
     * Takes the game name, xmame path and ROM path from romeo.games, raises the play counter in
     * Romeo.ini, builds gameOptions and starts OptionsGameLauncher. The ROM path fragment always
     * goes last, after the platform options and the directory options from getOtherOptions.
     */
    public void runMame() {
        xmame = new Xmame(romeo);
        // Romeo.ini in .romeo4xmame under the home directory holds the global settings used here:
        // the play counters, the iconify switch and, through getOtherOptions, the directories.
        config = new Config(new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Romeo.ini"));
        gameName = romeo.games.gameName;
        mamePath = romeo.games.getXmamePath();
        // romPath carries its own flag and leading space, so it can be appended as it is.
        romPath = " -rompath " + romeo.games.getGamePath(romeo.games.getRomDirs(), gameName);

        // update total played
        int n = config.getInt(romeo.games.getNameOfList(mamePath) + ".total_played");
        // A -1 from getInt is counted as zero, so the first run stores 1, and a stored 4 becomes
        // 5. The key starts with the list name derived from the xmame path, and the new count also
        // goes to setNumberOfPlayedMatches.
        if(n == -1) n = 0;
        int totalPlayed = n + 1;
        config.add(romeo.games.getNameOfList(mamePath) + ".total_played", totalPlayed);
        // The count is saved before the launch, so it grows whether or not the game then starts.
        config.save();
        romeo.games.setNumberOfPlayedMatches(gameName, totalPlayed);

        // The setting is handed to the launcher, which iconifies the windows before the game
        // starts and restores them when it has ended.
        iconifyWindows = config.getBoolean("Iconify_before_playing");

        // select options to run
        if(defaultBox.isSelected() == false) { // don't use default options
            // Same os.name test as the constructor, so the option getter matches the controls that
            // exist.
            String OS = System.getProperty("os.name").toLowerCase();
            // Order is game name, platform options, directory options and ROM path, e.g. " abc
            // -sound ... -rompath roms".
            if(OS.indexOf("windows") > -1) gameOptions = " " + gameName + getWindowsOptions() + getOtherOptions() + romPath;
            else gameOptions = " " + gameName + getLinuxOptions() + getOtherOptions() + romPath;
            // The log shows the line from its first '-', and the -rompath fragment guarantees that
            // one exists.
            romeo.games.appendMessage("Info", "Running " + romeo.statusField.getText() + " with options: " + gameOptions.substring(gameOptions.indexOf('-')));
        } else {
            // Default mode passes only the game name and ROM path, leaving every other setting to
            // xmame.
            gameOptions = " " + gameName + romPath;
            romeo.games.appendMessage("Info", "Running " + romeo.statusField.getText() + " with default options.");
        }
        // The launcher runs xmame on its own thread, so runMame returns at once. xmame.runMame
        // splits the command on whitespace, which is why every fragment starts with a space.
        new OptionsGameLauncher(this, iconifyWindows, gameOptions).start();
    }

    /**
     * Passes the flag and the whole centerPanel to romeo.setLocked; the defaultBox listener passes
     * true when defaults are chosen and false otherwise.
     */
    public void enableComponents(boolean enable) {
        romeo.setLocked(enable, centerPanel);
    }

    /**
     * Puts the running platform's controls to built-in values, then calls setTextOptions. Combo
     * boxes fire their action listeners on setSelectedIndex, and sliders fire change listeners
     * when the value differs, so those fragments follow without extra code.
     */
    public void resetOptions() {
        String OS = System.getProperty("os.name").toLowerCase();
        if(OS.indexOf("windows") > -1) resetWindowsOptions();
        else resetLinuxOptions();
        setTextOptions();
    }

    /**
     * Each array pair is positional: value i goes to control i, so a new control needs an entry at
     * the same index in both arrays. Index 4, for example, resets windowBox to cleared, whose
     * listener writes " -window" if the box was selected.
     */
    public void resetWindowsOptions() {
        // booleans
        boolean[] bvalues = {true, true, true, true, false, true, false, true, true, true, true, false, true, false, false, false, false, false, false, false, false, false, true, true, true};
        JCheckBox[] bcomp = {soundBox, samplesBox, resamplefilterBox, autoframeskipBox, windowBox, throttleBox, scanlinesBox, artworkBox, backdropBox, overlayBox, bezelBox, cropBox, rotateBox, autororBox, autorolBox, rorBox, rolBox, flipxBox, flipyBox, mouseBox, joystickBox, steadykeyBox, keyboardledsBox, antialiasBox, tlucencyBox};
        for(int i = 0; i < bvalues.length; i++) bcomp[i].setSelected(bvalues[i]);

        // integers
        int[] ivalues = {2, 0, 0};
        JComboBox[] icomp = {samplefreqBox, effectBox, ctrlrBox};
        // samplefreqBox index 2 is 44100, effectBox index 0 is none and ctrlrBox index 0 gives "
        // -ctrlr hotrod".
        for(int i = 0; i < ivalues.length; i++) icomp[i].setSelectedIndex(ivalues[i]);

        // gamma value
        gammaBox.setSelectedIndex(1);

        // JSliders
        int[] svalues = {0, 10, 1000, 0, 15};
        JSlider[] scomp = {volumeBox, brightnessBox, beamBox, flickerBox, intensityBox};
        // These are slider positions, not decimal values: brightness 10 is 1.0, beam 1000 is 1.0
        // and intensity 15 is 1.5. A slider already at its value fires no change event, so its
        // fragment keeps what it had.
        for(int i = 0; i < svalues.length; i++) scomp[i].setValue(svalues[i]);

        // Strings
        String[] tvalues = {"0", "0"};
        JTextField[] tcomp = {frameskipField, aresolutionField};
        // Both fields reset to "0", so setTextOptions makes " -frameskip 0" and " -artres 0".
        for(int i = 0; i < tvalues.length; i++) tcomp[i].setText(tvalues[i]);
    }

    /**
     * Linux counterpart over the 29 Linux checkboxes, six lists, the same five sliders and seven
     * text fields, each pair of arrays matched by position. Some defaults differ from Windows;
     * scanlines, for one, starts selected here.
     */
    public void resetLinuxOptions() {
        // booleans
        boolean[] bvalues = {true, true, true, false, true, false, false, true, true, true, true, true, true, false, true, false, false, false, false, false, false, false, false, false, false, false, false, true, true};
        JCheckBox[] bcomp = {timerBox, soundBox, samplesBox, fakesoundBox, autoframeskipBox, autodoubleBox, windowBox, throttleBox, scanlinesBox, artworkBox, backdropBox, overlayBox, bezelBox, cropBox, rotateBox, autororBox, autorolBox, rorBox, rolBox, flipxBox, flipyBox, mouseBox, analogstickBox, hotrodBox, hotrodseBox, usbpspadBox, rapidfireBox, antialiasBox, tlucencyBox};
        for(int i = 0; i < bvalues.length; i++) bcomp[i].setSelected(bvalues[i]);

        // integers
        int[] ivalues = {0, 0, 2, 1, 0, 0};
        JComboBox[] icomp = {dspBox, mixerBox, samplefreqBox, frameskipTypeBox, effectBox, joytypeBox};
        // dspBox and mixerBox go to index 0, frameskipTypeBox to 1 for " -frameskipper 1", and
        // joytypeBox to 0 for " -joytype 0".
        for(int i = 0; i < ivalues.length; i++) icomp[i].setSelectedIndex(ivalues[i]);

        // gamma value
        gammaBox.setSelectedIndex(1);

        // JSliders
        int[] svalues = {0, 10, 1000, 0, 15};
        JSlider[] scomp = {volumeBox, brightnessBox, beamBox, flickerBox, intensityBox};
        for(int i = 0; i < svalues.length; i++) scomp[i].setValue(svalues[i]);

        // Strings
        String[] tvalues = {"8", "3.000", "", "", "0", "", ""};
        JTextField[] tcomp = {frameskipField, bufsizeField, audiodeviceField, mixerdeviceField, aresolutionField, geometryField, joydevnameField};
        // frameskip becomes 8 and bufsize 3.000. setTextOptions drops the empty device, geometry
        // and joystick name fields, and turns the artwork resolution into " -artres 0".
        for(int i = 0; i < tvalues.length; i++) tcomp[i].setText(tvalues[i]);
    }

    /**
     * Applies the game's saved file for the running platform, then rebuilds the text-field and
     * gamma fragments. The defaultBox listener calls it only after checking that the file exists.
     */
    public void loadYourOptions() {
        String OS = System.getProperty("os.name").toLowerCase();
        if(OS.indexOf("windows") > -1) loadWindowsOptions();
        else loadLinuxOptions();
        setTextOptions();
    }

    /**
     * setText and setSelectedIndex fire none of the key, focus and mouse listeners that keep the
     * fragments of the text fields and of gamma, so after a reset or a load these fragments are
     * set here from the controls. An empty field, or one the platform's layout lacks, leaves its
     * flag out.
     */
    public void setTextOptions() {
        frameskip = getTextOption(" -frameskip ", frameskipField);
        bufsize = getTextOption(" -bufsize ", bufsizeField);
        audiodevice = getTextOption(" -audiodevice ", audiodeviceField);
        mixerdevice = getTextOption(" -mixerdevice ", mixerdeviceField);
        artworkresolution = getTextOption(" -artres ", aresolutionField);
        geometry = getTextOption(" -geometry ", geometryField);
        joydevname = getTextOption(" -joydevname ", joydevnameField);
        // getSelectedValue returns the list entry itself, e.g. "0.6" at index 1.
        gamma = " -gamma " + gammaBox.getSelectedValue();
    }

    /**
     * Returns the flag followed by the field text, e.g. " -bufsize " and 3.000 give " -bufsize
     * 3.000". A null field is a control the platform's layout never created.
     */
    String getTextOption(String flag, JTextField field) {
        if(field == null || field.getText().length() == 0) return "";
        return flag + field.getText();
    }

    /**
     * Reads each control's value from the game's file under the key saveWindowsOptions wrote. The
     * keys, not positions, link save and load; the arrays here only pair each value read with its
     * control. Slider values come back as raw positions, and SliderListener rescales them.
     */
    public void loadWindowsOptions() {
        File gameConfig = new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Games" + File.separator + romeo.games.gameName + "rc");
        Config config = new Config(gameConfig);

        // booleans
        boolean[] bvalues = {config.getBoolean("sound"), config.getBoolean("samples"), config.getBoolean("resamplefilter"), config.getBoolean("autoframeskip"), config.getBoolean("window"), config.getBoolean("throttle"), config.getBoolean("scanlines"), config.getBoolean("artwork"), config.getBoolean("backdrop"), config.getBoolean("overlay"), config.getBoolean("bezel"), config.getBoolean("crop"), config.getBoolean("rotate"), config.getBoolean("autoror"), config.getBoolean("autorol"), config.getBoolean("ror"), config.getBoolean("rol"), config.getBoolean("flipx"), config.getBoolean("flipy"), config.getBoolean("mouse"), config.getBoolean("joystick"), config.getBoolean("steadykey"), config.getBoolean("keyboardleds"), config.getBoolean("antialias"), config.getBoolean("translucency")};
        JCheckBox[] bcomp = {soundBox, samplesBox, resamplefilterBox, autoframeskipBox, windowBox, throttleBox, scanlinesBox, artworkBox, backdropBox, overlayBox, bezelBox, cropBox, rotateBox, autororBox, autorolBox, rorBox, rolBox, flipxBox, flipyBox, mouseBox, joystickBox, steadykeyBox, keyboardledsBox, antialiasBox, tlucencyBox};
        for(int i = 0; i < bvalues.length; i++) bcomp[i].setSelected(bvalues[i]);

        // integers
        int[] ivalues = {config.getInt("samplefreq"), config.getInt("effect"), config.getInt("ctrlr")};
        JComboBox[] icomp = {samplefreqBox, effectBox, ctrlrBox};
        // Stored indexes are applied as they are, so a saved samplefreq index of 2 selects 44100
        // again.
        for(int i = 0; i < ivalues.length; i++) icomp[i].setSelectedIndex(ivalues[i]);

        // gamma value
        gammaBox.setSelectedIndex(config.getInt("gamma"));

        // JSliders
        int[] svalues = {config.getInt("volume"), config.getInt("brightness"), config.getInt("beam"), config.getInt("flicker"), config.getInt("intensity")};
        JSlider[] scomp = {volumeBox, brightnessBox, beamBox, flickerBox, intensityBox};
        for(int i = 0; i < svalues.length; i++) scomp[i].setValue(svalues[i]);

        // Strings
        String[] tvalues = {config.get("frameskip"), config.get("artworkresolution")};
        JTextField[] tcomp = {frameskipField, aresolutionField};
        for(int i = 0; i < tvalues.length; i++) tcomp[i].setText(tvalues[i]);
    }

    /**
     * Same scheme for the Linux controls and keys, covering dsp, mixer, frameskipper, joytype and
     * the seven Linux text fields.
     */
    public void loadLinuxOptions() {
        File gameConfig = new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Games" + File.separator + romeo.games.gameName + "rc");
        Config config = new Config(gameConfig);

        // booleans
        boolean[] bvalues = {config.getBoolean("timer"), config.getBoolean("sound"), config.getBoolean("samples"), config.getBoolean("fakesound"), config.getBoolean("autoframeskip"), config.getBoolean("autodouble"), config.getBoolean("window"), config.getBoolean("throttle"), config.getBoolean("scanlines"), config.getBoolean("artwork"), config.getBoolean("backdrop"), config.getBoolean("overlay"), config.getBoolean("bezel"), config.getBoolean("crop"), config.getBoolean("rotate"), config.getBoolean("autoror"), config.getBoolean("autorol"), config.getBoolean("ror"), config.getBoolean("rol"), config.getBoolean("flipx"), config.getBoolean("flipy"), config.getBoolean("mouse"), config.getBoolean("analogstick"), config.getBoolean("hotrod"), config.getBoolean("hotrodse"), config.getBoolean("usbpspad"), config.getBoolean("rapidfire"), config.getBoolean("antialias"), config.getBoolean("translucency")};
        JCheckBox[] bcomp = {timerBox, soundBox, samplesBox, fakesoundBox, autoframeskipBox, autodoubleBox, windowBox, throttleBox, scanlinesBox, artworkBox, backdropBox, overlayBox, bezelBox, cropBox, rotateBox, autororBox, autorolBox, rorBox, rolBox, flipxBox, flipyBox, mouseBox, analogstickBox, hotrodBox, hotrodseBox, usbpspadBox, rapidfireBox, antialiasBox, tlucencyBox};
        for(int i = 0; i < bvalues.length; i++) bcomp[i].setSelected(bvalues[i]);

        // integers
        int[] ivalues = {config.getInt("dsp"), config.getInt("mixer"), config.getInt("samplefreq"), config.getInt("frameskipper"), config.getInt("effect"), config.getInt("joytype")};
        JComboBox[] icomp = {dspBox, mixerBox, samplefreqBox, frameskipTypeBox, effectBox, joytypeBox};
        for(int i = 0; i < ivalues.length; i++) icomp[i].setSelectedIndex(ivalues[i]);
        
        // gamma value
        gammaBox.setSelectedIndex(config.getInt("gamma"));

        // JSliders
        int[] svalues = {config.getInt("volume"), config.getInt("brightness"), config.getInt("beam"), config.getInt("flicker"), config.getInt("intensity")};
        JSlider[] scomp = {volumeBox, brightnessBox, beamBox, flickerBox, intensityBox};
        for(int i = 0; i < svalues.length; i++) scomp[i].setValue(svalues[i]);

        // Strings
        String[] tvalues = {config.get("frameskip"), config.get("bufsize"), config.get("audiodevice"), config.get("mixerdevice"), config.get("artworkresolution"), config.get("geometry"), config.get("joydevname")};
        JTextField[] tcomp = {frameskipField, bufsizeField, audiodeviceField, mixerdeviceField, aresolutionField, geometryField, joydevnameField};
        for(int i = 0; i < tvalues.length; i++) tcomp[i].setText(tvalues[i]);
    }

    /**
     * Button action for the save icon; it calls save on its panel. The defaultBox listener
     * disables the button while defaults are selected.
     */
    static class SaveYourOptionsAction extends AbstractAction {
        Options options = null;

        protected SaveYourOptionsAction(Options options) {
            super("SaveYourOptions");
            this.options = options;
        }

        public void actionPerformed(ActionEvent e) {
            options.save();
        }
    }

    /**
     * Writes the current controls to the game's file for the running platform, the same file the
     * defaultBox listener later checks for and loads.
     */
    public void save() {
        String OS = System.getProperty("os.name").toLowerCase();
        if(OS.indexOf("windows") > -1) saveWindowsOptions();
        else saveLinuxOptions();
    }

    /**
     * Stores checkbox states, list indexes, the gamma index, raw slider positions and field texts
     * under fixed keys, then writes the file once. Only control states are saved, not fragments,
     * so a load rebuilds the fragments through the listeners and setTextOptions.
     */
    public void saveWindowsOptions() {
        File gameConfig = new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Games" + File.separator + romeo.games.gameName + "rc");
        Config config = new Config(gameConfig);

        // booleans
        String[] bparams = {"sound", "samples", "resamplefilter", "autoframeskip", "window", "throttle", "scanlines", "artwork", "backdrop", "overlay", "bezel", "crop", "rotate", "autoror", "autorol", "ror", "rol", "flipx", "flipy", "mouse", "joystick", "steadykey", "keyboardleds", "antialias", "translucency"};
        boolean[] bvalues = {soundBox.isSelected(), samplesBox.isSelected(), resamplefilterBox.isSelected(), autoframeskipBox.isSelected(), windowBox.isSelected(), throttleBox.isSelected(), scanlinesBox.isSelected(), artworkBox.isSelected(), backdropBox.isSelected(), overlayBox.isSelected(), bezelBox.isSelected(), cropBox.isSelected(), rotateBox.isSelected(), autororBox.isSelected(), autorolBox.isSelected(), rorBox.isSelected(), rolBox.isSelected(), flipxBox.isSelected(), flipyBox.isSelected(), mouseBox.isSelected(), joystickBox.isSelected(), steadykeyBox.isSelected(), keyboardledsBox.isSelected(), antialiasBox.isSelected(), tlucencyBox.isSelected()};
        // bparams and bvalues are parallel: key i is written with the state of box i, e.g. the key
        // window with windowBox.
        for(int i = 0; i < bparams.length; i++) config.add(bparams[i], bvalues[i]);

        // integers
        String[] iparams = {"samplefreq", "effect", "gamma", "ctrlr"};
        int[] ivalues = {samplefreqBox.getSelectedIndex(), effectBox.getSelectedIndex(), gammaBox.getSelectedIndex(), ctrlrBox.getSelectedIndex()};
        // gamma is stored as the list index, so 1 stands for the entry 0.6.
        for(int i = 0; i < iparams.length; i++) config.add(iparams[i], ivalues[i]);

        // JSliders
        String[] sparams = {"volume", "brightness", "beam", "flicker", "intensity"};
        int[] svalues = {volumeBox.getValue(), brightnessBox.getValue(), beamBox.getValue(), flickerBox.getValue(), intensityBox.getValue()};
        // These are raw positions, e.g. beam 2500 rather than 2.5.
        for(int i = 0; i < sparams.length; i++) config.add(sparams[i], svalues[i]);

        // Strings
        String[] tparams = {"frameskip", "artworkresolution"};
        String[] tvalues = {frameskipField.getText(), aresolutionField.getText()};
        for(int i = 0; i < tparams.length; i++) config.add(tparams[i], tvalues[i]);

        config.save();
    }

    /**
     * Linux counterpart with 29 switch keys, seven index keys, the five slider keys and seven text
     * keys, written to the same per-game path.
     */
    public void saveLinuxOptions() {
        File gameConfig = new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Games" + File.separator + romeo.games.gameName + "rc");
        Config config = new Config(gameConfig);

        // booleans
        String[] bparams = {"timer", "sound", "samples", "fakesound", "autoframeskip", "autodouble", "window", "throttle", "scanlines", "artwork", "backdrop", "overlay", "bezel", "crop", "rotate", "autoror", "autorol", "ror", "rol", "flipx", "flipy", "mouse", "analogstick", "hotrod", "hotrodse", "usbpspad", "rapidfire", "antialias", "translucency"};
        boolean[] bvalues = {timerBox.isSelected(), soundBox.isSelected(), samplesBox.isSelected(), fakesoundBox.isSelected(), autoframeskipBox.isSelected(), autodoubleBox.isSelected(), windowBox.isSelected(), throttleBox.isSelected(), scanlinesBox.isSelected(), artworkBox.isSelected(), backdropBox.isSelected(), overlayBox.isSelected(), bezelBox.isSelected(), cropBox.isSelected(), rotateBox.isSelected(), autororBox.isSelected(), autorolBox.isSelected(), rorBox.isSelected(), rolBox.isSelected(), flipxBox.isSelected(), flipyBox.isSelected(), mouseBox.isSelected(), analogstickBox.isSelected(), hotrodBox.isSelected(), hotrodseBox.isSelected(), usbpspadBox.isSelected(), rapidfireBox.isSelected(), antialiasBox.isSelected(), tlucencyBox.isSelected()};
        for(int i = 0; i < bparams.length; i++) config.add(bparams[i], bvalues[i]);

        // integers
        String[] iparams = {"dsp", "mixer", "samplefreq", "frameskipper", "effect", "gamma", "joytype"};
        int[] ivalues = {dspBox.getSelectedIndex(), mixerBox.getSelectedIndex(), samplefreqBox.getSelectedIndex(), frameskipTypeBox.getSelectedIndex(), effectBox.getSelectedIndex(), gammaBox.getSelectedIndex(), joytypeBox.getSelectedIndex()};
        for(int i = 0; i < iparams.length; i++) config.add(iparams[i], ivalues[i]);

        // JSliders
        String[] sparams = {"volume", "brightness", "beam", "flicker", "intensity"};
        int[] svalues = {volumeBox.getValue(), brightnessBox.getValue(), beamBox.getValue(), flickerBox.getValue(), intensityBox.getValue()};
        for(int i = 0; i < sparams.length; i++) config.add(sparams[i], svalues[i]);

        // Strings
        String[] tparams = {"frameskip", "bufsize", "audiodevice", "mixerdevice", "artworkresolution", "geometry", "joydevname"};
        String[] tvalues = {frameskipField.getText(), bufsizeField.getText(), audiodeviceField.getText(), mixerdeviceField.getText(), aresolutionField.getText(), geometryField.getText(), joydevnameField.getText()};
        for(int i = 0; i < tparams.length; i++) config.add(tparams[i], tvalues[i]);

        config.save();
    }

    /**
     * Joins the Windows fragments in a fixed order. Empty fragments vanish and every other one
     * brings its own leading space, so sound " -sound" and samples " -nosamples" give " -sound
     * -nosamples".
     */
    public String getWindowsOptions() {
        String options = sound + samples + samplefreq + volume + resamplefilter + autoframeskip + frameskip + window + throttle + scanlines + effect + gamma + brightness + artwork + backdrop + overlay + bezel + artworkresolution + crop + rotate + autoror + autorol + ror + rol +flipx + flipy + joystick + steadykey + keyboardleds + mouse + ctrlr + beam + flicker + intensity + antialias + translucency;
        return options;
    }

    /**
     * Joins the Linux fragments the same way. Fragments that only Windows controls set, such as
     * joystick, are included but stay empty here.
     */
    public String getLinuxOptions() {
        String options = dsp + timer + mixer + sound + samples + fakesound + samplefreq + bufsize + volume + audiodevice + mixerdevice + autoframeskip + frameskipType + frameskip + window + throttle + scanlines + effect + gamma + brightness + geometry + autodouble + artwork + backdrop + overlay + bezel + artworkresolution + crop + rotate + autoror + autorol + ror + rol + flipx + flipy + joystick + joytype + joydevname + mouse + analogstick + hotrod + hotrodse + usbpspad + rapidfire + beam + flicker + intensity + antialias + translucency;
        return options;
    }

    /**
     * Adds directory and data-file flags from Romeo.ini: params[i] is paired with the value of the
     * i-th key, and a value of length zero leaves its flag out. For example, xmame.cfg_dir set to
     * cfg gives " -cfg_directory cfg". It also reassigns the config field to a fresh Romeo.ini
     * instance.
     */
    public String getOtherOptions() {
        String otherOptions = "", params[] = {" -cfg_directory ", " -ctrlr_directory ", " -diff_directory ", " -inipath ", " -input_directory ", " -memcard_directory ", " -nvram_directory ", " -state_directory ", " -artwork_directory ", " -snapshot_directory ", " -samplepath ", " -hiscore_file ", " -history_file ", " -mameinfo_file ", " -cheat_file "};

        config = new Config(new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Romeo.ini"));
        String[] values = {config.get("xmame.cfg_dir"), config.get("xmame.ctrlr_dir"), config.get("xmame.diff_dir"), config.get("xmame.ini_dir"), config.get("xmame.input_dir"), config.get("xmame.memcard_dir"), config.get("xmame.nvram_dir"), config.get("xmame.state_dir"), config.get("xmame.artwork_dir"), config.get("xmame.snap_dir"), config.get("xmame.sample_dir"), config.get("xmame.hiscore.dat_path"), config.get("xmame.history.dat_path"), config.get("xmame.mameinfo.dat_path"), config.get("xmame.cheat.dat_path")};
        for(int i = 0; i < values.length; i++) {
            if(values[i].length() > 0) otherOptions = otherOptions + params[i] + values[i];
        }
        return otherOptions;
    }

}
