/*
 * Sets up a per-user .romeo4xmame folder under the home directory, copying bundled defaults from
 * the classpath wherever a file is missing, then loads a settings Config and, in most
 * constructors, a language Config. Every constructor runs checkFiles before building its Config
 * objects, so the default Romeo.ini exists by the time the no-argument constructor reads its
 * Language key. The remaining methods read those two Config objects: icon paths depend on
 * Use_iconset, text comes from the language file, and frame geometry is read and written under
 * keys built from the frame title. The Swing helpers queue component updates on the event dispatch
 * thread, while goToUrl and saveFrameParameters reread the settings file before using it.
 */
package com.aldafen.romeo.config;

import com.aldafen.romeo.internet.Hyperlink;
import com.aldafen.romeo.main.Info;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class Utils {
	private File config_file = null;
	private File language_file = null;
	Config config = null;
	Config languageConfig = null;
	Hyperlink hyperlink = null;
	Info info = null;
	/**
	 * Holds the last value read by getFrameParameter; if a lookup throws, the previous value is
	 * returned again.
	 */
	public int x;
	/**
	 * Scratch values used only inside saveFrameParameters.
	 */
	private int SIZE_X, SIZE_Y;
	private int LOCATION_X, LOCATION_Y;
	
	public Utils(String config, String language) {
		checkFiles();
		config_file = new File(config);
		this.config = new Config(config_file);
		language_file = new File(language);
		this.languageConfig = new Config(language_file);
	}
	
	public Utils(File config, File language) {
		checkFiles();
		config_file = config;
		this.config = new Config(config_file);
		language_file = language;
		this.languageConfig = new Config(language_file);
	}
	
	/**
	 * These single-argument constructors leave languageConfig null, so getString returns its
	 * fallback text and getMnemonic returns 'C', the first letter of that fallback.
	 */
	public Utils(String config) {
		checkFiles();
		config_file = new File(config);
		this.config = new Config(config_file);
	}
	
	public Utils(File config) {
		checkFiles();
		config_file = config;
		this.config = new Config(config_file);
	}
	
	/**
	 * With Language=English in Romeo.ini, the language file becomes
	 * ~/.romeo4xmame/Languages/English.ini.
	 */
	public Utils() {
		checkFiles();
		String user_config = System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Romeo.ini";
		config_file = new File(user_config);
		this.config = new Config(config_file);
		String language = config.get("Language");
		String user_language = System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Languages" + File.separator + language + ".ini";
		language_file = new File(user_language);
		this.languageConfig = new Config(language_file);
	}
	
	// check if resource dir is present
	public void checkFiles() {
		// create paths and directories
		// create /home/user/.romeo4xmame
		// create /home/user/.romeo4xmame/Games
		// create /home/user/.romeo4xmame/Languages
		File[] dir = {new File(System.getProperty("user.home") + File.separator + ".romeo4xmame"), new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Games"), new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Languages")};
		// mkdir creates only one level, so the parent folder must come first in the array for
		// Games and Languages to be created.
		for (int i = 0; i < dir.length; i ++) {
			if (! dir[i].exists()) {
				dir[i].mkdir();
			}
		}
		// create files /home/user/.romeo4xmame/Languages/Italian.ini
		// create files /home/user/.romeo4xmame/Languages/English.ini
		// create files /home/user/.romeo4xmame/Romeo.ini
		// create license
		String[] res = {"/resources/Italian.ini", "/resources/English.ini", "/resources/license.txt", "/resources/Romeo.ini"};
		File[] files = {new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Languages" + File.separator + "Italian.ini"), new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Languages" + File.separator + "English.ini"), new File("license.txt"), new File(System.getProperty("user.home") + File.separator + ".romeo4xmame" + File.separator + "Romeo.ini")};
		for (int i = 0; i < files.length; i ++) {
			if (! files[i].exists()) {
				URL url = getClass().getResource(res[i]);
				try {
					// copy file
					InputStream is = url.openStream();
					InputStreamReader isr = new InputStreamReader(is);
					BufferedReader br = new BufferedReader(isr);
					BufferedWriter bw = new BufferedWriter(new FileWriter(files[i]));
					// Copying line by line rewrites every line ending as \n, and both reader and
					// writer use the platform default charset.
					String line = br.readLine();
					while (line != null) {
						bw.write(line + "\n");
						line = br.readLine();
					}
					bw.close();
					br.close();
					isr.close();
					is.close();
				}
				catch(IOException ex) {
					System.err.println(ex.getMessage());
				}
			}
		}
	}
	
	public char getMnemonic(String key) {
		// An empty translated string makes charAt(0) throw StringIndexOutOfBoundsException.
		return getString(key).charAt(0);
	}
	
	public ImageIcon createImageIcon16x16(String path) {
		ImageIcon icon = null;
		// Values 1, 2 and 3 choose icons, icons2 and icons3; any other value falls back to icons,
		// so 2 with "a.png" gives /images/icons2/16x16/a.png.
		int iconset = config.getInt("Use_iconset");
		if (iconset == 1) {
			path = "/images/icons/16x16/" + path;
		}
		else if (iconset == 2) {
			path = "/images/icons2/16x16/" + path;
		}
		else if (iconset == 3) {
			path = "/images/icons3/16x16/" + path;
		}
		else {
			path = "/images/icons/16x16/" + path;
		}
		URL imgURL = getClass().getResource(path);
		icon = new ImageIcon(imgURL);
		return icon;
	}
	
	public ImageIcon createImageIcon24x24(String path) {
		ImageIcon icon = null;
		int iconset = config.getInt("Use_iconset");
		if (iconset == 1) {
			path = "/images/icons/24x24/" + path;
		}
		else if (iconset == 2) {
			path = "/images/icons2/24x24/" + path;
		}
		else if (iconset == 3) {
			path = "/images/icons3/24x24/" + path;
		}
		else {
			path = "/images/icons/24x24/" + path;
		}
		URL imgURL = getClass().getResource(path);
		icon = new ImageIcon(imgURL);
		return icon;
	}
	
	public ImageIcon createImageIcon32x32(String path) {
		ImageIcon icon = null;
		int iconset = config.getInt("Use_iconset");
		if (iconset == 1) {
			path = "/images/icons/32x32/" + path;
		}
		else if (iconset == 2) {
			path = "/images/icons2/32x32/" + path;
		}
		else if (iconset == 3) {
			path = "/images/icons3/32x32/" + path;
		}
		else {
			path = "/images/icons/32x32/" + path;
		}
		URL imgURL = getClass().getResource(path);
		icon = new ImageIcon(imgURL);
		return icon;
	}
	
	public String getString(String key) {
		String string = null;
		try {
			string = languageConfig.get(key);
		}
		catch (Exception ex) {
			System.err.println("Could not find value for: " + key);
		}
		// Never returns null; a missing key, or no language file loaded (languageConfig null), gives the
		// fallback text with two trailing spaces.
		if (string == null)
			string = "Could not find resource: " + key + "  ";
		return string;
	}
	
	/**
	 * A null message is ignored, so the label keeps its previous text.
	 */
	public void message(JLabel status, final String m) {
		if (m != null) {
			Runnable doSetMsg = new Runnable() {
				public void run() {
					status.setText(m);
				}
			};
			SwingUtilities.invokeLater(doSetMsg);
		}
	}
	
	/**
	 * invokeLater runs each update later on the event thread in the order queued, so value,
	 * maximum and string set from a worker thread apply in call order.
	 */
	public void setProgressBarValue(JProgressBar progress, final int i) {
		Runnable doSetProgressBarValue = new Runnable() {
			public void run() {
				progress.setValue(i);
			}
		};
		SwingUtilities.invokeLater(doSetProgressBarValue);
	}
	
	public void setProgressBarMaximum(JProgressBar progress, final int i) {
		Runnable doSetProgressBarMaximum = new Runnable() {
			public void run() {
				progress.setMaximum(i);
			}
		};
		SwingUtilities.invokeLater(doSetProgressBarMaximum);
	}
	
	public void setProgressBarString(JProgressBar progress, final String msg) {
		Runnable doSetProgressBarString = new Runnable() {
			public void run() {
				progress.setString(msg);
			}
		};
		SwingUtilities.invokeLater(doSetProgressBarString);
	}
	
	public void goToUrl(String url) {
		// Rereading the file picks up a browser setting changed since construction, and replaces
		// the field so later reads also see the fresh file.
		config = new Config(config_file);
		String browser = config.get("User.browser");
		// An empty User.browser value sends the address straight to the Hyperlink path.
		if (! browser.equals("")) {
			try {
				// Runtime.exec(String) splits the command on whitespace, giving the browser
				// command followed by the address as its argument.
				Process process = Runtime.getRuntime().exec(browser + " " + url);
				try {
					// Blocks the calling thread until the browser process exits.
					process.waitFor();
				}
				catch (InterruptedException ex) {
					System.err.println("Process was interrupted");
				}
				// exitValue throws on a running process, so it is read only once the process has
				// ended, which may not be so after an interruption.
				if (!process.isAlive() && process.exitValue() != 0) {
					System.err.println("Exit value was non-zero");
				}
			}
			catch (IOException ioe) {
				// Starting the browser failed, so the address falls back to the Hyperlink view.
				System.err.println(ioe.getMessage());
				try {
					// One window is reused: later links show it again with their address.
					if (hyperlink == null) {
						hyperlink = new Hyperlink(url);
					}
					else {
						hyperlink.goTo(url);
					}
				}
				catch(Exception exx) {
					System.err.println(exx.getMessage());
				}
			}
		}
		else {
			try {
				if (hyperlink == null) {
					hyperlink = new Hyperlink(url);
				}
				else {
					hyperlink.goTo(url);
				}
			}
			catch(Exception ex) {
				System.err.println(ex.getMessage());
			}
		}
	}
	
	public int getFrameParameter(JFrame f, String parameter) {
		// frame position retrieval
		try {
			// get the frame title
			String frame_name = f.getTitle();
			// The key is title plus parameter with nothing between, so to match keys written by
			// saveFrameParameters the parameter must carry the leading dot, such as ".SIZE_X".
			x = config.getInt(frame_name + parameter);
		}
		catch(Exception ex) {
			System.err.println(ex.getMessage());
		}
		return x;
	}
	
	public void saveFrameParameters(JFrame f, Info i) {
		if (f != null) {
			// frame position retrieval
			try {
				// get the frame title
				String frame_title = f.getTitle();
				// get frame location on screen
				java.awt.Point l = f.getLocationOnScreen();
				// set location
				LOCATION_X = l.x;
				LOCATION_Y = l.y;
				// get frame size
				java.awt.Dimension d = f.getSize();
				// set height and width
				SIZE_X = (int)d.getWidth();
				SIZE_Y = (int)d.getHeight();
				// save frame settings
				// get palette location
				java.awt.Point p = i.palette.getLocation();
				// Rereads the file so the save starts from its current content rather than the
				// copy loaded at construction.
				config = new Config(config_file);
				config.add(frame_title + "." + "LOCATION_X", LOCATION_X);
				config.add(frame_title + "." + "LOCATION_Y", LOCATION_Y);
				config.add(frame_title + "." + "SIZE_X", SIZE_X);
				config.add(frame_title + "." + "SIZE_Y", SIZE_Y);
				config.add("Palette.LOCATION_X", (int)p.getX());
				config.add("Palette.LOCATION_Y", (int)p.getY());
				// All six values are written in a single save.
				config.save();
			}
			catch(Exception ex) {
				System.err.println(ex);
			}
		}
	}
}
