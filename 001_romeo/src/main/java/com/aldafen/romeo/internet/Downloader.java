/*
 * Shows a Swing panel in its own frame that downloads one file from an HTTP or FTP server into a
 * local directory, with progress, elapsed time, estimated time left and transfer rate. The
 * constructor builds the frame, lays out the widgets and shows them. Pressing Get checks for an
 * existing file, then defineProtocolToUse parses the server string and starts a background thread
 * that runs getHttpFile or getFtpFile. Those methods run off the event thread and post most widget
 * changes through invokeLater helpers, while three Swing timers animate the icon and recompute
 * elapsed time and rate from the progress bar. The fields is, out and client are shared between
 * the download thread and the Cancel and window-close handlers, which close them and delete a
 * partly written file.
 */
package com.aldafen.romeo.internet;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * The file name is appended directly to both the server string and the destination directory, so
 * each of those must end with its own separator for the joined path or URL to be right.
 */
public class Downloader extends JPanel {
	
	Utils utils = new Utils();
	
	String fileName;
	String destination;
	/**
	 * The scheme prefix of server decides HTTP or FTP in defineProtocolToUse; for HTTP, server +
	 * fileName is the whole URL.
	 */
	String server;
	
	/**
	 * Fifteen frames, indexed 0 to 14; animationTimer wraps img back to 0 at 15, so that limit
	 * depends on this length.
	 */
	ImageIcon imgs[] = {
		new ImageIcon(getClass().getResource("/images/animation/Download0.png")), 
		new ImageIcon(getClass().getResource("/images/animation/Download1.png")), 
		new ImageIcon(getClass().getResource("/images/animation/Download2.png")), 
		new ImageIcon(getClass().getResource("/images/animation/Download3.png")), 
		new ImageIcon(getClass().getResource("/images/animation/Download4.png")), 
		new ImageIcon(getClass().getResource("/images/animation/Download5.png")), 
		new ImageIcon(getClass().getResource("/images/animation/Download6.png")), 
		new ImageIcon(getClass().getResource("/images/animation/Download7.png")), 
		new ImageIcon(getClass().getResource("/images/animation/Download8.png")), 
		new ImageIcon(getClass().getResource("/images/animation/Download9.png")), 
		new ImageIcon(getClass().getResource("/images/animation/Download10.png")), 
		new ImageIcon(getClass().getResource("/images/animation/Download11.png")), 
		new ImageIcon(getClass().getResource("/images/animation/Download12.png")), 
		new ImageIcon(getClass().getResource("/images/animation/Download13.png")), 
		new ImageIcon(getClass().getResource("/images/animation/Download14.png"))
	};
	
	   public static final int ONE_SECOND = 1000;
	   int img = 0;
	   String elapsedTime;
	   String lastDate;
	   String timeLeft;
	   /**
	    * Scratch values for splitting a count of seconds into days, hours, minutes and seconds,
	    * reused by both elapsedTimer and rateTimer; both fire on the event thread, so they never
	    * run at the same time.
	    */
	   long d, h, m, s;
	   
	   protected GregorianCalendar currentTime = null;
	   protected GregorianCalendar startTime = null;
	   int receivedBytes;
	   int bytesLeft;	   
	   int transferRate;
	   int secondsLeft;	   
	   /**
	    * The progress value seen at the previous rateTimer tick; the next tick subtracts it to get
	    * the bytes of the last second.
	    */
	   int previousReceived = 0;	   	   
    
	private Timer animationTimer, elapsedTimer, rateTimer;

	JLabel animationLabel = null;
	JLabel statusLabel = null;
	JLabel statusLabel2 = null;
	JLabel timeLabel = null;
	JLabel timeLabel2 = null;
	JLabel timeLeftLabel = null;
	JLabel timeLeftLabel2 = null;
	JLabel downloadInLabel = null;
	JLabel downloadInLabel2 = null;
	JLabel transferRateLabel = null;
	JLabel transferRateLabel2 = null;
	JLabel transferedKbLabel = null;
	JLabel transferedKbLabel2 = null;
	
	JProgressBar progressBar = null;
	
	JButton get = null;
	JButton close = null;

	/**
	 * Non-null only while a transfer is running: defineProtocolToUse starts nothing while either
	 * is set, and Exit uses both to decide whether a partial file must be deleted.
	 */
	private InputStream is = null;
	private FileOutputStream out = null;
	
	String ftpUrl;
	String user;
	String password;
	String ftpServer;
	String urlPath;
	int port;
	
	/**
	 * Set by getFtpFile and reset to null by disconnect.
	 */
	protected FTPClient client;
	protected String localFile;
	protected String hostFile;    
	
	/**
	 * Kept in fields so the very same listener can be removed from Get while a download runs and
	 * added back when it ends or fails; a new instance would not be removed.
	 */
	Download download = 
		new Download();
	Exit exit = new Exit();
        
    /**
     * Static, so every Downloader shares one frame; the static getHttpFileSize hides it on a 404,
     * and each new Downloader replaces it.
     */
    private static JFrame frame = null;

	public Downloader(String server, String destination, String fileName) {
		this.server = server;
		this.destination = destination;
		this.fileName = fileName;
		
		// The frame must exist before showDownloader, which adds this panel to it; with the null
		// layout each widget is placed by its own setBounds call.
		frame = createFrame();
		
		setLayout(null);
		initializeDownloader();	
		showDownloader();	
	}
	
	/**
	 * Creates the widgets and the three timers but starts no timer; getHttpFile and getFtpFile
	 * start them when bytes begin to flow.
	 */
	public void initializeDownloader() {
		
		// animations		
		animationLabel = new JLabel(imgs[img]);
		animationLabel.setBounds(10,10,272,60);
		add(animationLabel);
		
		// status		
		statusLabel = new JLabel(utils.getString("Downloader.label_status"));
		statusLabel.setBounds(10, 85, 370, 15);
		add(statusLabel);		
		statusLabel2 = new JLabel(utils.getString("Downloader.label_ready"));
		statusLabel2.setBounds(10, 105, 370, 15);
		add(statusLabel2);
		
		// progress bar
		progressBar = new JProgressBar();		
		progressBar.setBounds(10, 128, 370, 15);
		progressBar.setMinimum(0);
		progressBar.setStringPainted(true);		
		add(progressBar);
		
		// information labels		
		timeLabel = new JLabel(utils.getString("Downloader.label_time_elapsed"));
		timeLabel.setBounds(10, 150, 185, 15);
		add(timeLabel);
		timeLabel2 = new JLabel();
		timeLabel2.setBounds(185, 150, 185, 15);
		add(timeLabel2);
		
		timeLeftLabel = new JLabel(utils.getString("Downloader.label_time_left"));
		timeLeftLabel.setBounds(10, 170, 185, 15);
		add(timeLeftLabel);
		timeLeftLabel2 = new JLabel();
		timeLeftLabel2.setBounds(185, 170, 185, 15);
		add(timeLeftLabel2);
		
		downloadInLabel = new JLabel(utils.getString("Downloader.label_download_in"));
		downloadInLabel.setBounds(10, 190, 185, 15);
		add(downloadInLabel);
		downloadInLabel2 = new JLabel();
		downloadInLabel2.setBounds(185, 190, 185, 15);
		add(downloadInLabel2);
		
		transferRateLabel = new JLabel(utils.getString("Downloader.label_transfer_rate"));
		transferRateLabel.setBounds(10, 210, 185, 15);
		add(transferRateLabel);
		transferRateLabel2 = new JLabel();
		transferRateLabel2.setBounds(185, 210, 185, 15);
		add(transferRateLabel2);
		
		transferedKbLabel = new JLabel(utils.getString("Downloader.label_kb"));
		transferedKbLabel.setBounds(10, 230, 185, 15);
		add(transferedKbLabel);
		transferedKbLabel2 = new JLabel();
		transferedKbLabel2.setBounds(185, 230, 185, 15);
		add(transferedKbLabel2);
		
		// buttons
		get = new JButton(utils.getString("Downloader.button_download"));
		get.setBounds(160, 265, 105, 35);
		get.setIcon(utils.createImageIcon24x24("Download.png"));
		get.addActionListener(download);		
		add(get);
		
		close = new JButton(utils.getString("Settings.Cancel"));
		close.setBounds(275, 265, 105, 35);
		close.setIcon(utils.createImageIcon24x24("Cancel.png"));
		close.addActionListener(exit);
		add(close);
		
		// Each 500 ms tick shows frame img and advances it; after frame 14 is shown, img becomes
		// 15 and is reset to 0.
		animationTimer = new Timer(500, new ActionListener() {		   
		      public void actionPerformed(ActionEvent evt) {			
		    	animationLabel.setIcon(imgs[img]);
		        img++;
		        if (img == 15) {
		            img = 0;
		            animationTimer.restart();
		        }
		      }
		  });
		
		elapsedTimer = new Timer(ONE_SECOND, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				currentTime = new GregorianCalendar();
							
				Date d1 = currentTime.getTime();
				Date d2 = startTime.getTime();
		
				long l1 = d1.getTime();
				long l2 = d2.getTime();
								        
				// Example: 3,725,000 ms gives s = 3725, d = 0, h = 1, s = 125, m = 2, s = 5, shown
				// as "01:02:05".
				long difference = l1 - l2;
		
				s = difference / 1000;
				d = s / (24 * 3600);
				s = s - (d * 24 * 3600);
				h = s / 3600;
				s = s - (h * 3600);
				m = s / 60;
				s = s - (m * 60);
				
				String zeroH = "";
				String zeroM = "";
				String zeroS = "";
				
				// Pads each part to two digits; values of 10 or more print as they are.
				if(h < 10) {zeroH = "0";}
				if(m < 10) {zeroM = "0";}
				if(s < 10) {zeroS = "0";}			
				
				elapsedTime = zeroH + h + ":" + zeroM + m + ":" + zeroS + s;	
				message(timeLabel2, elapsedTime);
				
				lastDate = elapsedTime;
				currentTime = null;
			}
		});
		
		// Runs once per second, so the change in the progress bar value is the rate in bytes per
		// second. receivedBytes holds bytes received so far, not the total.
		rateTimer = new Timer(ONE_SECOND, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (progressBar.getMaximum() > 0) {
					receivedBytes = progressBar.getValue();
					bytesLeft = progressBar.getMaximum() - receivedBytes;
					transferRate = receivedBytes - previousReceived;
					
					// Integer division, so rates under 1024 bytes per second show as 0 KB/S.
					message(transferRateLabel2, (transferRate / 1024) + " KB/S");
					
					// When nothing arrived in the last second, bytesLeft itself is used as
					// seconds, as if the rate were one byte per second. Example: 2,048,000 bytes
					// left at 102,400 bytes per second gives 20 seconds, shown as "00:00:20".
					if (transferRate != 0) {
						secondsLeft =	bytesLeft / transferRate;
					} else {
						secondsLeft =	bytesLeft;				
					}				
														
					s  = secondsLeft;				
					d = s / (24 * 3600);
					s = s - (d * 24 * 3600);
					h = s / 3600;
					s = s - (h * 3600);
					m = s / 60;
					s = s - (m * 60);					
					
					String zeroH = "";
					String zeroM = "";
					String zeroS = "";				
					
					if(h < 10) {zeroH = "0";}
					if(m < 10) {zeroM = "0";}
					if(s < 10) {zeroS = "0";}
	
					timeLeft = zeroH + h + ":" + zeroM + m + ":" + zeroS + s;
					message(timeLeftLabel2, timeLeft);
					
					// Updated only after the rate is worked out, so the next tick measures just
					// the bytes of its own second.
					previousReceived = receivedBytes;
				}							
			}		
		});
				
	}	
	
    public void showDownloader() {	
		
    	if (getFrame() != null) {  
    		
    		JFrame f = getFrame();
    		f.setTitle("Romeo Downloader");      
    		f.getContentPane().add(this, "Center");
    		f.setSize(400, 340);
			f.setResizable(false);		
			
			// Centres the frame: on a 1920 by 1080 screen the 400 by 340 frame goes to (760, 370).
			Dimension screenDim = 
				Toolkit.getDefaultToolkit().getScreenSize();
			Rectangle frameDim = 
				f.getBounds();
			f.setLocation(
					(screenDim.width  - frameDim.width)  / 2,
					(screenDim.height - frameDim.height) / 2);
	
			getFrame().show();		
			
    	}
    }
    
    public JFrame getFrame() {    
    	return frame;
    }
    
    public JFrame createFrame() {
    	JFrame frame = new JFrame(); 
            Image icon =
                Toolkit.getDefaultToolkit().getImage(
                    getClass().getResource(
                        "/images/icons/16x16/Download_manager.png"));
            frame.setIconImage(icon);		
            // Exit also listens to the window, so closing the frame stops a transfer the same way
            // as Cancel.
            frame.addWindowListener(exit);
    	return frame;
    }
	
	public class Download 
		implements ActionListener	
	{	
		
		public void actionPerformed(ActionEvent e) {
			 // Yes deletes the existing file and starts the download, No hides the frame, and any
			 // other answer, such as Cancel or closing the dialog, leaves everything as it was.
			 File f = new File(destination + fileName);	
			 if (f.exists()) {			 	
				int result = JOptionPane.showConfirmDialog (null, utils.getString("OptionPane.file_exists_confirmquestion"));
			     
				if(result == JOptionPane.YES_OPTION) {
					f.delete();
					defineProtocolToUse();
			    } else if(result == JOptionPane.NO_OPTION) {					
					JOptionPane.showMessageDialog(null, utils.getString("Messagebox.file_exists_confirmno"), utils.getString("Messagebox.info_title"), JOptionPane.INFORMATION_MESSAGE);
					frame.setVisible(false);
			     }
			} else {
				defineProtocolToUse();
			}
        }
	}

	public class Exit 
		implements ActionListener, WindowListener	
	{
		  public void actionPerformed(ActionEvent e)
		  {	
			// Both streams open means a transfer is running; they are closed and the partly
			// written file is removed. The download thread then ends through its own catch, where
			// stopTransfer leaves the file alone because the panel is hidden.
			if (is != null && out != null) {
			  try {
			        is.close();	        
			        out.flush();
			        out.close();			       
			    } catch (IOException ioe2) {
			    	System.err.println(ioe2.getMessage());
			    }
			    
			    File file = new File(destination + fileName);
			    if (file.exists()) {
			    	file.delete();
			    }
			}
			
			// Called on every path, with or without a transfer; it also puts back the default
			// cursor.
			disconnect();
			frame.setVisible(false);
		  }
		  
		  public void windowOpened(WindowEvent e) {}
		  
		  /**
		   * Does the same as the Cancel button.
		   */
		  public void windowClosing(WindowEvent e) {
			  if (is != null && out != null) {
				  try {
				        is.close();	        
				        out.flush();
				        out.close();			       
				    } catch (IOException ioe2) {
				    	System.err.println(ioe2.getMessage());
				    }
				    
				    File file = new File(destination + fileName);
				    if (file.exists()) {
				    	file.delete();
				    }				
				}
				
				disconnect();
				frame.setVisible(false);
		  }
		  
		  public void windowClosed(WindowEvent e) {
		  }
		  
		  public void windowIconified(WindowEvent e) {}
		  public void windowDeiconified(WindowEvent e) {}
		  public void windowActivated(WindowEvent e) {}
		  public void windowDeactivated(WindowEvent e) {}		  
	}
	
	public void defineProtocolToUse() {	
		
		// Both streams null means no transfer is running.
		if (is == null && out == null) {
		
			if (server.startsWith("http://")) {
				
				// Removing the listener before the thread starts makes Get do nothing until a
				// finishing or failing path adds it back.
				get.removeActionListener(download);			
				Thread thread = new HttpDownloadThread(this);
				thread.start();	
				
			} else if (server.startsWith("ftp://")) {
				
				ftpUrl = server.substring(6);				
				
				int idx_at = ftpUrl.indexOf("@");
				
				// An at-sign at position 0, meaning an empty user name, falls through to the
				// anonymous login below.
				if (idx_at > 0) {
					
					int idx_p = ftpUrl.indexOf(":");
					// A user name with no ":password" before the at-sign logs in with an empty one.
					if (idx_p < 0 || idx_p > idx_at) idx_p = idx_at;
					user = ftpUrl.substring(0, idx_p);
					// With no password part, idx_p equals idx_at, so Math.min gives
					// substring(idx_at, idx_at), an empty password: "user@host" has user "user"
					// and password "".
					password = ftpUrl.substring(Math.min(idx_p+1, idx_at), idx_at);
					ftpUrl = ftpUrl.substring(idx_at + 1);
					
					int idx_p1 = ftpUrl.indexOf(":");
					
					if (idx_p1 > 0) {
						
						int idx_slash = ftpUrl.indexOf("/");
						
						if (idx_slash > 0) {
							ftpServer = ftpUrl.substring(0, idx_p1);
							String ftpPort = ftpUrl.substring(idx_p1+1, idx_slash);
							port = Integer.valueOf(ftpPort).intValue();
							urlPath = ftpUrl.substring(idx_slash + 1);
						} else {
							ftpServer = ftpUrl.substring(0, idx_p1);
							String ftpPort = ftpUrl.substring(idx_p1+1);
							port = Integer.valueOf(ftpPort).intValue();
							urlPath = "";
						}
						
					} else {
						
						int idx_slash = ftpUrl.indexOf("/");
						
						if (idx_slash > 0) {
							// Without ":port", port keeps its current value, which is 0 unless set
							// earlier; at 0, getFtpFile connects to the default FTP port.
							ftpServer = ftpUrl.substring(0, idx_slash);
							urlPath = ftpUrl.substring(idx_slash + 1);
						} else {
							ftpServer = ftpUrl.substring(0);
							urlPath = "";
						}						
					}
					
				} else {
					
					// Logs in as anonymous, with the User.mail entry of the settings file in the
					// user's home directory as password, and a fixed address when that entry is
					// empty.
					user = "anonymous";
					
		            String config_name =
		                System.getProperty("user.home") +
		                File.separator + ".romeo4xmame" + File.separator +
		                "Romeo.ini";
		            
		            File config_file = new File(config_name);
		            Config config = new Config(config_file);
		            
					password = config.get("User.mail");
					
					if (password.equals("")) password = "anonymous@anonymous.org";
					
					// Parsed the same way as the host part after the at-sign above.
					ftpUrl = server.substring(6);
					int idx_p = ftpUrl.indexOf(":");
					
					if (idx_p > 0) {
						
						int idx_slash = ftpUrl.indexOf("/");
						
						if (idx_slash > 0) {
							ftpServer = ftpUrl.substring(0, idx_p);
							String ftpPort = ftpUrl.substring(idx_p+1, idx_slash);
							port = Integer.valueOf(ftpPort).intValue();
							urlPath = ftpUrl.substring(idx_slash + 1);
						} else {
							ftpServer = ftpUrl.substring(0, idx_p);
							String ftpPort = ftpUrl.substring(idx_p+1);
							port = Integer.valueOf(ftpPort).intValue();
							urlPath = "";
						}
						
					} else {
						
						int idx_slash = ftpUrl.indexOf("/");
						
						if (idx_slash > 0) {
							ftpServer = ftpUrl.substring(0, idx_slash);
							urlPath = ftpUrl.substring(idx_slash + 1);
						} else {
							ftpServer = ftpUrl;
							urlPath = "";							
						}
					}					
				}
						
				// The FTP thread reads ftpServer, port, user, password and urlPath from this
				// object, so they must all be set before it starts.
				get.removeActionListener(download);			
				Thread thread = new FtpDownloadThread(this);
				thread.start();	
				
			} else {
				
				JOptionPane.showMessageDialog(null, utils.getString("Messagebox.protocol_not_configured"), utils.getString("Messagebox.error_title"), JOptionPane.ERROR_MESSAGE);
				
			}
		}
	}

	/**
	 * Runs on the download thread. Every widget update goes through the invokeLater helpers, so the
	 * percentage is worked out from the byte counts, not read back from the progress bar.
	 */
	protected void getHttpFile() {
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
        try	{
        	
			message(statusLabel, utils.getString("Downloader.label_file_size"));			
			// A size of -1, when the server sends no length, leaves the bar maximum alone and
			// shows a KB count instead of a percentage.
			int size = getHttpFileSize(server, fileName);
			if (size > 0) setProgressBarMaximum(size);
			
			message(statusLabel, utils.getString("Downloader.label_save"));
			message(statusLabel2, fileName + " " + utils.getString("Downloader.from") + " " + server);
			message(downloadInLabel2, destination + fileName);
			
			animationTimer.start();
			// Set before elapsedTimer starts, because its first tick reads startTime.
			startTime = new GregorianCalendar();		
			elapsedTimer.start();    
			rateTimer.start();    
						    
			// The data comes over a second request; the size check used a connection of its own.
			URL url = new URL(server + fileName);
            is = url.openStream();
            byte[] bytes = new byte[10240];            
            out = new FileOutputStream(destination + fileName);
           	            
            int total_bytes = 0;
            int n;
            
            while((n = is.read(bytes)) != -1) {
            	total_bytes += n;
                out.write(bytes, 0, n);
                
                if (size > 0) {
                	setProgressBarValue(total_bytes);
                	// Doubles keep the product from overflowing int, which total_bytes * 100 would
                	// do past 21,474,836 bytes. Example: 512,000 of 2,048,000 bytes gives 25 %.
                	int proc = (int) Math.round(total_bytes * 100.0 / size);
                	setProgressBarString(proc + " %");
                } else {                	
                	int kb = total_bytes / 1024;
                	setProgressBarString(kb + " KB");
                }  
                
                setTransferedKb(total_bytes, size);                	
                
            }
            
            // Setting both streams to null marks the transfer as done, so Cancel no longer deletes
            // the finished file and Get can start again.
            is.close();
            is = null;
            out.flush();
            out.close();
            out = null;
            
            animationTimer.stop();
            elapsedTimer.stop();
            rateTimer.stop();
            
            Toolkit.getDefaultToolkit().beep();
            
            get.addActionListener(download);
            close.setText(utils.getString("Downloader.button_close"));
            
            Runnable runner = new Runnable() {
                public void run() {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            };
            SwingUtilities.invokeLater(runner);
                    
        } catch (MalformedURLException exc) {
            System.err.println(exc.getMessage());
            message(statusLabel2, exc.toString());
            stopTransfer();
            disconnect();
		} catch (IOException ioe) {
			System.err.println(ioe.getMessage());
			message(statusLabel2, ioe.toString());
			stopTransfer();
			disconnect();
		}
	}
	
	/**
	 * On 404 it hides the shared frame and throws FileNotFoundException, so no download starts.
	 * Any other status returns the Content-Length, which is -1 when the server sends none.
	 */
	public static int getHttpFileSize(String server, String fileName)
    throws IOException	{
		
		int size = -1;
		
		URL url = new URL(server + fileName);		
		HttpURLConnection connection = 
		    (HttpURLConnection)url.openConnection();
		
		// Asking for the response code sends the request.
		int code = connection.getResponseCode();
		
		if(code != HttpURLConnection.HTTP_NOT_FOUND) {			
			size = connection.getContentLength();
		} else {
		    JOptionPane.showMessageDialog(
		    		null,
		    		"Uh oh, could not find " + fileName + " on remote server!",
		    		"Error",
		    		JOptionPane.ERROR_MESSAGE);
		    frame.setVisible(false);
		    throw new FileNotFoundException(server + fileName);
		}		
		return size;
	}
	
	/**
	 * Errors show in the status label: connection and login errors reach the outer catch, errors
	 * during the transfer the inner one, which also ends the transfer. Both disconnect and let Get
	 * start again.
	 */
	protected void getFtpFile(String ftpServer, int port, String user, String password, String urlPath) {
		
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
        try {
        	message(statusLabel2, utils.getString("Downloader.label_connect") + " " + ftpServer);

        	// A port of 0 or less connects to the default FTP port.
        	client = new FTPClient();
        	if (port > 0) {
        		client.connect(ftpServer, port);        		
        	} else {
        		client.connect(ftpServer);
        	}
        	// Passive mode: the client opens the data connections.
        	client.enterLocalPassiveMode();
                                            
            // A refused login becomes an IOException carrying the server reply, so the outer catch
            // shows it in the status label.
            if (!client.login(user, password)) throw new IOException(client.getReplyString());

            message(statusLabel2, utils.getString("Downloader.label_login"));
            // The messages are queued in order, so this reply text replaces the login message just
            // posted.
            message(statusLabel2, client.getReplyString());
            
            client.changeWorkingDirectory(urlPath);
            message(statusLabel2, "Directory: " + urlPath);
            
            // Binary mode stores the bytes as sent, with no line-ending translation.
            client.setFileType(FTP.BINARY_FILE_TYPE);                                 
            
        	message(statusLabel, utils.getString("Downloader.label_save"));
			message(statusLabel2, fileName + " " + utils.getString("Downloader.from") + " " + ftpServer);
			message(downloadInLabel2, destination + fileName);
			
			animationTimer.start();
			startTime = new GregorianCalendar();		
			elapsedTimer.start();    			
			rateTimer.start();    	
			
        	byte[] buffer = new byte[10240];        	      	

	        try {
				// Looked up in the listing of the working directory set above.
				int size = getFtpFileSize(client, fileName);
				if (size > 0) setProgressBarMaximum(size);  			
				out = new FileOutputStream(destination + fileName);            
	            is = client.retrieveFileStream(fileName);
	            // A null stream means the server refused the transfer; its reply becomes the error
	            // shown.
	            if (is == null) throw new IOException(client.getReplyString());
				int counter = 0;
				int bytes = 0;
	                        
				while (true) {            				
					bytes = is.read(buffer);                

					// A negative count marks the end of the data.
					if (bytes < 0)    						
					break;            		
						out.write(buffer, 0, bytes);
						counter += bytes;
						
						if (size > 0) {
		                	setProgressBarValue(counter);
		                	int proc = (int) Math.round(counter * 100.0 / size);
		                	setProgressBarString(proc + " %");
		                } else {                	    	            		
		                	int kb = counter / 1024;
		                	setProgressBarString(kb + " KB");
		                }  
						
						setTransferedKb(counter, size);                	
				}
				
				out.flush();
	            out.close();
	            out = null;
	            is.close();
	            is = null;
	            
	            animationTimer.stop();
	            elapsedTimer.stop();
	            rateTimer.stop();
	            
	            Toolkit.getDefaultToolkit().beep();
	            
	            // The connection closes here, while Get is made active again only after that.
	            disconnect();                       
	            
	            get.addActionListener(download);
	            close.setText(utils.getString("Downloader.button_close"));
	            
	        } catch (Exception ex) {
				message(statusLabel2, ex.toString());
				stopTransfer();
				disconnect();			
	        }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            message(statusLabel2, e.toString());
            // Failures reaching this catch happen before the transfer streams exist, so only Get,
            // the connection and the cursor need resetting.
            get.addActionListener(download);
            disconnect();            
        }
	}
    
	/**
	 * Ends a transfer that failed: the streams are closed and the unfinished file is deleted, as
	 * Cancel does, the timers stop, and Get can start the download again.
	 */
	protected void stopTransfer() {
		try {
			if (is != null) is.close();
		} catch (IOException ioe) {
		}
		is = null;
		if (out != null) {
			try {
				out.close();
			} catch (IOException ioe) {
			}
			out = null;
			// Not after Cancel or a closed window: that has deleted the file already, and a new
			// download of the same name may be writing it.
			if (isShowing()) new File(destination + fileName).delete();
		}
		animationTimer.stop();
		elapsedTimer.stop();
		rateTimer.stop();
		get.addActionListener(download);
	}
    
	protected void disconnect() {
		        
		// With no FTP client this does nothing to a connection, so the HTTP paths and Cancel can
		// call it too; the cursor reset below runs on every call.
		if (client != null) {
            try {
                client.disconnect();
            } catch (IOException ex) {
            }
            client = null;            
        }
		
		Runnable runner = new Runnable() {
	            public void run() {
	                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	            }
	        };
        SwingUtilities.invokeLater(runner);
		
    }
	
	/**
	 * Finds the first listing line that contains fileName, ignoring case, and reads its fifth
	 * whitespace-separated token as the size, as in a Unix-style line "-rw-r--r-- 1 ftp ftp
	 * 1048576 ... game.zip". The match is a substring test, so the first line containing the name
	 * wins; a fifth token that is not a number gives -1.
	 */
	public static int getFtpFileSize(FTPClient client, String fileName)
    throws IOException {		
    
		// The raw lines of the directory listing, read as the one stream the parsing below expects.
		FTPFile[] files = client.listFiles();
		String text = "";
		for (int i = 0; i < files.length; i++) text += files[i].getRawListing() + "\n";
		InputStream listing = new ByteArrayInputStream(text.getBytes());		 
		int c;  
		String line = "";	 
		fileName = fileName.toLowerCase();
	  
		while (true) {			
			c = listing.read();
			char ch = (char)c;	   
			
			// a listing line is complete at a newline or at the end of the stream
			if (c < 0 || ch == '\n') {
				line = line.toLowerCase();	     
				
				if (line.indexOf(fileName) >= 0)	      {	       
					StringTokenizer tk = new StringTokenizer(line);
					int index = 0;	     	     
					while (tk.hasMoreTokens()) {
						String token = tk.nextToken();	       
						if (index == 4)	        
							try {	         
								return Integer.parseInt(token);	        	
							} catch (NumberFormatException ex) {	         
								return -1;	        
								}	
							index++;	     
					}	     	 	
				} 		
				line = "";	   
			}	   
			
			// Reached at the end of the listing with no matching line; -1 tells callers the size
			// is unknown.
			if (c <= 0) {
				return -1;
			}
			
			line += ch;	 
		}	 
	}
	
	/**
	 * Posts the change to the event thread; null text is ignored. invokeLater runs tasks in the
	 * order they were queued, so the last of several quick messages to one label is the one that
	 * stays.
	 */
	protected void message(JLabel label, final String text) {
        if (text != null) {
            Runnable runner = new Runnable() {
                public void run() {
                    label.setText(text);
                }
            };
            SwingUtilities.invokeLater(runner);
        }
    }
	
	protected void setProgressBarValue(final int value) {
        Runnable runner = new Runnable() {
            public void run() {
                progressBar.setValue(value);
            }
        };
        SwingUtilities.invokeLater(runner);
    }
	
	/**
	 * Queued before any setProgressBarValue call of the same transfer, so the maximum is in place
	 * before the first value lands.
	 */
	protected void setProgressBarMaximum(final int value) {
        Runnable runner = new Runnable() {
            public void run() {
                progressBar.setMaximum(value);
            }
        };
        SwingUtilities.invokeLater(runner);
    }
	
	protected void setProgressBarString(final String text) {
        Runnable runner = new Runnable() {
            public void run() {
                progressBar.setString(text);
            }
        };     
        SwingUtilities.invokeLater(runner);
    }	
	
	/**
	 * Example: 524,288 bytes of 2,097,152 shows "512 KB", the of-word, then "2048 KB"; with no
	 * known size only "512 KB".
	 */
	protected void setTransferedKb(final int value, final int size) {
        Runnable runner = new Runnable() {
            public void run() {
            	if (size > 0) {
            		transferedKbLabel2.setText((value / 1024) + " KB " + utils.getString("Downloader.label_kb_of") + " " + (size / 1024) + " KB");
            	} else {
            		transferedKbLabel2.setText((value / 1024) + " KB");
            	}
            }
        };
        SwingUtilities.invokeLater(runner);
    }
}
