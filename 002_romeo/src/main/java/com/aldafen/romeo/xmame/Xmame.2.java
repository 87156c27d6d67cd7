/*
 * Treats an emulator executable as a source of game data. Most methods run it with a listing
 * switch through runCommand, take its standard output as lines, and cut those lines apart at quote
 * marks or at fixed column positions. Methods that take fullList (a list of rom names) return one
 * entry per name, so their results line up index by index; getRomsNames and getRomsDescriptions
 * instead drop lines they cannot parse. The constructor reads the roms, samples and category paths
 * from an ini file under the user's home. Each call overwrites the outlist field, and
 * getNumberOfPlayedMatches and getFavoriteRoms replace config, so neither field holds a stable
 * value between calls.
 */
package com.aldafen.romeo.xmame;

import com.aldafen.romeo.config.Config;
import com.aldafen.romeo.config.Utils;
import com.aldafen.romeo.main.Romeo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

public class Xmame {

    /**
     * Used to reach the options combo boxes and the games message area.
     */
    Romeo romeo = null;
    private File config_file;
    private String  romsInfoFilePath, romsDirPath, 
                    samplesDirPath,
                    catverPath;
    Utils utils = new Utils();  
	private File 	    romsInfoFile;
	Config config = null;
	/**
	 * outlist is reassigned by every method that runs a command, so it only holds the output of
	 * the most recent call.
	 */
	String 	yes = "Yes", no = "No",
			outlist[];
	/**
	 * The settings are read once here, so later edits to the ini file do not reach this instance.
	 * romsDirPath and samplesDirPath are later joined straight to file names with no separator
	 * added, so the stored values need a trailing separator.
	 */
	public Xmame(Romeo romeo) {
		
		this.romeo = romeo;
		
		String config_file_path =
			System.getProperty ("user.home")
			+ File.separator + ".romeo4xmame" + File.separator
			+ "Romeo.ini";
		this.config_file = new File (config_file_path);
		
		this.config = new Config(this.config_file);
		this.romsDirPath =          this.config.get("xmame.roms_dir");
		this.catverPath =			this.config.get("xmame.catver.ini_path");
		this.samplesDirPath =		this.config.get("xmame.samples_dir");
		
	}
	
	/**
	 * Returns the raw sorted lines of the -listfull output, unparsed. If runCommand throws, the
	 * error is printed and the array is empty.
	 */
	public String[] getListFull(String xmame) {

		ArrayList result = new ArrayList();

        try {

        	outlist = runCommand(new String[] {xmame, "-listfull", "-sortname"});
            for(int i=0;i < outlist.length;i++)
            	result.add(outlist[i]);
            
        } catch(IOException e) { System.err.println(e); }

		return  (String[]) result.toArray(new String[0]);
		
	}
	
	/**
	 * The name is the text before the first quote, trimmed. For example, `abc     "Some Game"`
	 * gives "abc". A line whose quote sits at index 0, or that has no quote, is skipped, so the
	 * result can be shorter than the input.
	 */
	public String[] getRomsNames(String[] fullList) {

		ArrayList result = new ArrayList();
		
		for(int i=0; i<fullList.length;i++) {
			
			int indexp = fullList[i].indexOf('"');
			if (indexp > 0)
				result.add(fullList[i].substring(0, indexp).trim());
			
		}
		
		return (String[]) result.toArray(new String[0]);
		
	}

	/**
	 * The description is the text between the first and second quotes. For example, `abc     "Some
	 * Game"` gives "Some Game". Because indexp2 must be greater than 0, an empty pair of quotes is
	 * skipped as well.
	 */
	public String[] getRomsDescriptions(String[] fullList) {

		ArrayList result = new ArrayList();
		
		for(int i=0; i<fullList.length;i++) {
			
			int indexp = fullList[i].indexOf('"');
			if (indexp > 0) {
				String line = fullList[i].substring(indexp+1).trim();
				int indexp2 = line.indexOf('"');
				if (indexp2 > 0)
					result.add(line.substring(0, indexp2).trim());
			}
			
		}
		
		return (String[]) result.toArray(new String[0]);
		
	}
	
	/**
	 * Its lines are the input that getRomsYears and getRomsManufacturers expect.
	 */
	public String[] getListGames(String xmame) {

		ArrayList result = new ArrayList();

		try {

         	outlist = runCommand(new String[] {xmame, "-listgames", "-sortname"});
            for(int i=0;i < outlist.length;i++)
               	result.add(outlist[i]);

        } catch(IOException e) { System.err.println(e); }

		return  (String[]) result.toArray(new String[0]);
		
	}

	/**
	 * Only lines that begin with a 19xx or 20xx year are kept, and the first four characters are
	 * taken as the year. For example, "1981 Foo Corp ..." gives "1981".
	 */
	public String[] getRomsYears(String[] fullList) {

		ArrayList result = new ArrayList();
		
		int i;	
		for (i=0; i<fullList.length;i++) {
			
			if (fullList[i].startsWith("19") || fullList[i].startsWith("20")) 
				result.add(fullList[i].substring(0, 4).trim());
			
		}
		
		return (String[]) result.toArray(new String[0]);
		
	}

	/**
	 * Uses the same year filter as getRomsYears, so both results line up with each other. Columns
	 * 4 to 40 hold the manufacturer, so each kept line must be at least 41 characters long or
	 * substring throws.
	 */
	public String[] getRomsManufacturers(String[] fullList) {

		ArrayList result = new ArrayList();
		
		int i;	
		for (i=0; i<fullList.length;i++) {
		
			if (fullList[i].startsWith("19") || fullList[i].startsWith("20")) 
				result.add(fullList[i].substring(4, 41).trim());
			
		}
		
		return (String[]) result.toArray(new String[0]);
		
	}
	
	/**
	 * Parses the table rows. The header row and the row ending in "Internal |" are skipped, as is
	 * any line that does not start with "|". Columns 36 to 42 of each row hold the status. A value
	 * starting with "Yes" becomes yes and anything else becomes no, giving one entry per row in
	 * name order.
	 */
	public String[] getWorkingRoms(String xmame) {

		ArrayList result = new ArrayList();

		try {

         	outlist = runCommand(new String[] {xmame, "-listgamelist", "-sortname"});
            for(int i=0; i < outlist.length; i++) {
            	
               	if ( ! outlist[i].startsWith("| Game Name") && 
               		 ! outlist[i].endsWith("Internal |")) {
               		 	
               		if (outlist[i].startsWith("|")) {
               			
	               		 	String romIsWorking = outlist[i].substring(36,43).trim();
	               		 	
	               		 	if (romIsWorking.startsWith(yes))
	               		 		romIsWorking = yes; else
	               		 			romIsWorking = no;
	               		 
	               		 result.add(romIsWorking);
               		 		               	
               		}
               		
               	}
               		
            }
            
        } catch(IOException e) { System.err.println(e); }

		return  (String[]) result.toArray(new String[0]);
		
	}

	/**
	 * Skips header lines, lines with the listed banner prefixes and blank lines. Each remaining
	 * trimmed line has the clone name in its first 9 columns and the parent after them, which is
	 * the layout getRomsClonesOf expects.
	 */
	public String[] getListOfClones(String xmame) {

		ArrayList result = new ArrayList();

		try {

         	outlist = runCommand(new String[] {xmame, "-listclones", "-sortname"});
            for(int i=0; i < outlist.length; i++) {
            	
               	if (! outlist[i].startsWith("Name") && 
               		! outlist[i].startsWith("GLmame") &&
               		! outlist[i].startsWith("thel") &&
               		! outlist[i].startsWith("based") &&
               		! outlist[i].equals(""))
               		
               		result.add(outlist[i].trim());

            }
            
        } catch(IOException e) { System.err.println(e); }

		return  (String[]) result.toArray(new String[0]);
		
	}

	/**
	 * Passing romName narrows the listing to that game. The header line becomes a tab-separated
	 * caption, and each row is split at column 9. For example, "abc2     abc" gives "abc2\tabc".
	 */
	public String[] getListOfClonesOfAGame(String xmame, String romName) {

		ArrayList result = new ArrayList();

		try {

         	outlist = runCommand(new String[] {xmame, "-listclones", "-sortname", romName});
            for(int i=0; i < outlist.length; i++) {
            	
               	if ( ! outlist[i].startsWith("GLmame") &&
               		 ! outlist[i].startsWith("thel") &&
               		 ! outlist[i].startsWith("based") &&
               		 ! outlist[i].equals("")) { 
               		
               		if (outlist[i].startsWith("Name:"))
               			result.add("Name:\tClone of:"); else
               				result.add(outlist[i].substring(0,9).trim()+"\t"+
               			   				   outlist[i].substring(9).trim());
               				
               	}

            }
            
        } catch(IOException e) { System.err.println(e); }

		return  (String[]) result.toArray(new String[0]);
		
	}

	/**
	 * The result is parallel to romsList. For each rom, a linear scan of clonesList finds the
	 * first entry whose 9-column name matches and takes the parent name after it. Every clonesList
	 * entry needs at least 9 characters.
	 */
	public String[] getRomsClonesOf(String[] romsList, String[] clonesList) {

		String result[] = new String[romsList.length];
		
		// Roms that are not clones get a single space rather than null.
		for(int i=0; i<romsList.length; i++)
			
			result[i] = " ";
		
		for (int i=0; i<romsList.length; i++) {
			
			String romName = romsList[i];
			
			for(int j=0;j<clonesList.length;j++) {
				
				String romNameforClone = clonesList[j].substring(0,9).trim();
				
				if (romName.equals(romNameforClone)) {
					
					result[i] = clonesList[j].substring(9).trim();break;
					
				}
					
			}
				
		}
		
		return result;
		
	}
	
	/**
	 * Keeps only lines ending in ".c" and takes the text between the last slash and the first
	 * ".c". For example, "src/drivers/foo.c" gives "foo". With no slash, lastIndexOf returns -1,
	 * so the name starts at index 0.
	 */
	public String[] getListOfSourceFiles(String xmame) {

		ArrayList result = new ArrayList();

		try {

         	outlist = runCommand(new String[] {xmame, "-lsf", "-sortname"});
            for(int i=0; i < outlist.length; i++) {
            	
               	if ( outlist[i].endsWith(".c")) {
               		
               		int indexslash = outlist[i].lastIndexOf('/');
               		int indexc = outlist[i].indexOf(".c");
               		String romDriverName = outlist[i].substring(indexslash+1,indexc);
               		 
               		result.add(romDriverName);
               		
               	}

            }
            
        } catch(IOException e) { System.err.println(e); }

		return  (String[]) result.toArray(new String[0]);
		
	}
	
	/**
	 * Reads the category file again on every call. For each name, it takes the value of the first
	 * key=value line whose key equals the name exactly. For example, "abc=Maze" gives "Maze" for
	 * rom "abc".
	 */
	public String[] getRomsCategories(String[] fullList) {

		String category = "[Unknown]";
		
		String[] catverInfo = getInfoFromCatver(this.catverPath);
		
		ArrayList result = new ArrayList();
		
		for (int i=0; i<fullList.length; i++) {
			
			// Reset for each rom, so a rom with no match does not inherit the previous rom's
			// category.
			category = "[Unknown]";
			
			for (int j=0; j<catverInfo.length; j++) {
				
				int indexequal = catverInfo[j].indexOf('=');
				
				// indexequal > 0 skips lines without '=', such as the "[VerAdded]" line that
				// getInfoFromCatver can return.
				if (indexequal > 0) 
					if (fullList[i].equals(catverInfo[j].substring(0,indexequal))) {
						
						category = catverInfo[j].substring(indexequal+1);break;
						
					}
				
			}
			
			result.add(category);
				
		}
		
		return (String[]) result.toArray(new String[0]);

	}
	
	/**
	 * Returns the trimmed content lines of the category file, skipping comment lines, the
	 * "[Category]" header and blank lines. If the file is missing, the result is empty.
	 */
	public String[] getInfoFromCatver(String catver) {

		ArrayList result = new ArrayList();
		
		try {
			
			File catverFile = new File(catver);
			if (catverFile.exists()) {
		        FileReader fReader = new FileReader(catverFile);
		        BufferedReader bReader = new BufferedReader(fReader);
		
		        String line; // Leggiamo riga per riga tutto il file.
		        while ((line = bReader.readLine()) != null) {
		        	
		        	if ( ! line.startsWith(";") &&
		        	     ! line.equals("[Category]") &&
		        	     ! line.equals("") 
		        	   ) result.add(line.trim());
		        
		        	// Reading stops at the version section. The add test runs first, so a
		        	// "[VerAdded]" line is itself kept, while the comment-style markers start with
		        	// ';' and are not.
		        	if (line.equals( "; ****************** Version Informaion *************") ||
		        	    line.equals( "; ****************** Version Information *************") ||
		        	    line.equals( "[VerAdded]")
		        	   ) break; 
		        
		        }
		        
		        bReader.close();
		        
			}
			
	    } catch(IOException e) { System.err.println(e); }
		
		return (String[]) result.toArray(new String[0]);

	}

	/**
	 * Gives one entry per rom. A rom not in the samples listing gets no. A rom in the listing gets
	 * plain yes when no samples directory is set, and otherwise yes with "available" or "not
	 * available", depending on whether its zip file exists. The listing is fetched once per call.
	 */
	public String[] getRomsUsingSamples(String xmame, String[] fullList) {

		ArrayList result = new ArrayList();
		
		String sample = no;
		String [] listOfSamples = listSamples(xmame);
		
		for(int i=0; i<fullList.length; i++) {
			
			String romName = fullList[i];
			
			sample = no;
			
			for (int j=0; j<listOfSamples.length; j++) {
				
				// A listing entry counts when it starts with '*' followed by the rom name. This is
				// a prefix test, so it is not an exact match.
				if (listOfSamples[j].startsWith("*" + romName)) {
					if (samplesDirPath != null && ! samplesDirPath.equals("")) {
						
						// For example, samplesDirPath "/s/" and rom "abc" give "/s/abc.zip".
						File sampleFile = new File (samplesDirPath + romName + ".zip");
						
						if (sampleFile.exists())
							sample = yes + ": available"; else
								sample = yes + ": not available";
							
					} else
						sample = yes;
					
					break;
																
				}
				
			}
			
			result.add(sample);
			
		}
		
		return (String[]) result.toArray(new String[0]);

	}
	
	/**
	 * Returns every output line trimmed, with no filtering.
	 */
	public String[] listSamples(String xmame) {
		
		ArrayList result = new ArrayList();
		
        try {

        	outlist = runCommand(new String[] {xmame, "-ls"});
            
            for(int i=0; i<outlist.length; i++) 
            	result.add (outlist[i].trim());
            
        } catch(IOException e) { System.err.println(e); }
		
		return (String[]) result.toArray(new String[0]);
		
	}
	
	/**
	 * Keeps only the lines of the per-rom listing that end in ".wav".
	 */
	public String[] getSamplesOfAGame(String xmame, String romName) {
		
		ArrayList result = new ArrayList();
		
		try {

         	outlist = runCommand(new String[] {xmame, "-ls", romName});
            
            for(int i=0; i<outlist.length; i++) 
            	
            	if (outlist[i].endsWith(".wav"))
            		result.add (outlist[i].trim());
            
        } catch(IOException e) { System.err.println(e); }
		
		return (String[]) result.toArray(new String[0]);
		
	}
	
	/**
	 * Returns the first output line that starts with romName. If no line matches, or the command
	 * fails, it returns null.
	 */
	public String getDetailedInfo(String xmame, String romName) {

		String detailedInfo = null;

        try {

        	outlist = runCommand(new String[] {xmame, "-ld", romName});
            
            for(int i=0; i<outlist.length; i++) 
            	
            	if (outlist[i].startsWith(romName))
            		return outlist[i];
            
        } catch(IOException e) { System.err.println(e); }
		
		return detailedInfo;
		
	}

	/**
	 * listFileName must contain ".txt" at index 4 or later, and the characters from index 4 up to
	 * ".txt" choose the stats file. For example, "listabc.txt" gives "playedabc.ini" in the
	 * settings directory. A rom with no key gets "0".
	 */
	public String[] getNumberOfPlayedMatches(String[] fullList, String listFileName) {
		
		utils = new Utils();
		
		ArrayList result = new ArrayList();

		int indexDot = listFileName.indexOf(".txt");
		
		String playedStatsFilePath =
			System.getProperty ("user.home")
			+ File.separator + ".romeo4xmame" + File.separator
			+ "played" + listFileName.substring(4,indexDot) + ".ini";
					
		File playedStatsFile = new File (playedStatsFilePath);
		// Replaces the shared config field. The paths the constructor read are already held in
		// their own fields and do not change.
		this.config = new Config (playedStatsFile);
		
		int i;		
		for (i=0; i<fullList.length; i++) {
			
			// Leggiamo tutta la lista di giochi associando per ognuno di essi
			// il numero di partite svolte
			
			String romName = fullList[i];
			
			String numberOfPlayedMatches = this.config.get(romName);
			
			if (numberOfPlayedMatches == null)
				result.add("0"); else
					result.add(numberOfPlayedMatches);
			
		}

		return (String[]) result.toArray(new String[0]);
		
	}
	
	/**
	 * Returns the trimmed lines of the -listcpu output.
	 */
	public String[] listCpuUsage(String xmame) {
		
		ArrayList result = new ArrayList();
		
        try {

        	outlist = runCommand(new String[] {xmame, "-listcpu"});
            
            for(int i=0; i<outlist.length; i++) 
            	result.add (outlist[i].trim());
            
        } catch(IOException e) { System.err.println(e); }
		
		return (String[]) result.toArray(new String[0]);
		
	}
	
	/**
	 * Follows the same file-name rule as getNumberOfPlayedMatches but with the "favorites" prefix.
	 * Only a stored value exactly equal to yes counts; a missing key or any other value gives no.
	 */
	public String[] getFavoriteRoms(String[] fullList, String listFileName) {
		
		utils = new Utils();
		
		ArrayList result = new ArrayList();

		int indexDot = listFileName.indexOf(".txt");
		
		String favoriteRomsFilePath =
			System.getProperty ("user.home")
			+ File.separator + ".romeo4xmame" + File.separator
			+ "favorites" + listFileName.substring(4,indexDot) + ".ini";
					
		File favoriteRomsFile = new File (favoriteRomsFilePath);
		this.config = new Config (favoriteRomsFile);
		
		int i;		
		for (i=0; i<fullList.length; i++) {
			
			// Leggiamo tutta la lista di giochi associando per ognuno di essi
			// la necessaria chiave associata nello specifico file di configurazione
			
			String romName = fullList[i];
			
			String isAFavoriteRom = this.config.get(romName);
			
			if (isAFavoriteRom != null) 
				if (isAFavoriteRom.equals(yes))
					result.add(yes); else
						result.add(no);
			else
				result.add(no);
			
		}

		return (String[]) result.toArray(new String[0]);
		
	}
	
	/**
	 * Gives one entry per name: yes when romsDirPath + name + ".zip" exists, and no otherwise.
	 * When no roms directory is set, every entry is no.
	 */
	public String[] getAvailableRoms(String[] fullList) {
		
		ArrayList result = new ArrayList();

		if (romsDirPath != null && ! romsDirPath.equals("") ) {
		
			int i;
			String romFilePath;
			File romFile;
			for (i=0; i<fullList.length; i++) {
				
				romFilePath = this.romsDirPath
					+ fullList[i] + ".zip";
										
				romFile = new File (romFilePath);
				
				if (romFile.exists())
					result.add(yes); else
						result.add(no);
					
			}
			
		} else
			
			for (int i=0; i<fullList.length; i++)
				result.add(no);

		return (String[]) result.toArray(new String[0]);
		
	}
	
	/**
	 * The default string is returned when the executable file does not exist or the command
	 * throws. Otherwise, the last output line starting with "xmame" wins.
	 */
	public String getVersion(String xmame) {

		File filexmame = new File(xmame);
		
		String version = "Romeo 0.1.3pre1";
		
		if (filexmame.exists()) {
	
			try {		
				
	         	outlist = runCommand(new String[] {xmame, "-V"});
	         	
	            for(int i=0; i < outlist.length; i++) {
	            	
	            	if ( outlist[i].startsWith("xmame"))
	            		
	            		version = outlist[i];
	            		
	            }
				
				return version;
				
			} catch (IOException e) {}
			
		}
			
		return version;
		
	}
	
	/**
	 * The "<NOT SET>" placeholder skips the command and returns null. Otherwise the last output
	 * line starting with "romset" is returned, or null if there is none.
	 */
	public String verifyRom(String xmame, String romsPath, String romName) {

		String verifyMessage = null;
		
		if ( ! xmame.equals("<NOT SET>")) {
					
			try {		
				
	         	outlist = runCommand(new String[] {xmame, "-rompath", romsPath, "-verifyroms", romName});
	         	
	            for(int i=0; i < outlist.length; i++) 
	            	
	            	if (outlist[i].startsWith("romset"))
	            		
	            		verifyMessage = outlist[i];
	            		
				return verifyMessage;
				
			} catch (IOException e) {
				
				System.err.println(e);
				
			}
			
		}
					
		return verifyMessage;
		
	}
	
	/**
	 * Takes the text from column 10 onward of the last output line that starts with romName. It
	 * returns null for the placeholder, when no line matches, or on error.
	 */
	public String getRomColors(String xmame, String romName) {

		String colorSet = null;
		
		if ( ! xmame.equals("<NOT SET>")) {
					
			try {		
				
	         	outlist = runCommand(new String[] {xmame, "-listcolors", romName});
	         	
	            for(int i=0; i < outlist.length; i++) {
	            	
	            	if (outlist[i].startsWith(romName))
	            		
	            		colorSet = outlist[i].substring(10).trim();
	            		
	            }
				
				return colorSet;
				
			} catch (IOException e) {
				
				System.err.println(e);
				
			}
			
		}
					
		return colorSet;
		
	}
	
	/**
	 * getDigitalSoundPlugins always puts the placeholder first, so the length check always passes
	 * and the combo box is cleared and refilled on every call.
	 */
	public void setDigitalSoundPlugins(String xmame) {
	
		String[] dsPlugins = getDigitalSoundPlugins(xmame);
		
		if (dsPlugins.length > 0) {
			
			if (romeo.options.dspPlugin.getItemCount() > 0)
				romeo.options.dspPlugin.removeAllItems();
			
			for (int i=0; i<dsPlugins.length; i++)
				romeo.options.dspPlugin.addItem(dsPlugins[i]);
			
		}
		
	}
	
	/**
	 * The placeholder always comes first. Plugin names are the first 20 columns, trimmed, of the
	 * listing lines that end in "plugin".
	 */
	public String[] getDigitalSoundPlugins(String xmame) {
		
		ArrayList result = new ArrayList();
		
		result.add("<NOT SET>");
		
		if ( ! xmame.equals("<NOT SET>")) {
		
			outlist = listDigitalSoundPlugins(xmame);
			
			for(int i=0; i<outlist.length; i++) {
	        	
            	if (outlist[i].endsWith("plugin"))
            		
            		result.add(outlist[i].substring(0,20).trim());
            		
            }
			
		}
		
		return (String[]) result.toArray(new String[0]);
		
	}
	
	/**
	 * Returns the trimmed lines of the -ldp output, unfiltered, for getDigitalSoundPlugins to
	 * parse.
	 */
	public String[] listDigitalSoundPlugins(String xmame) {
		
		ArrayList result = new ArrayList();
		
        try {

        	outlist = runCommand(new String[] {xmame, "-ldp", "-noloadconfig"});
            
            for(int i=0; i<outlist.length; i++) 
            	result.add (outlist[i].trim());
            
        } catch(IOException e) { System.err.println(e); }
		
		return (String[]) result.toArray(new String[0]);
		
	}
	
	/**
	 * Works the same way as setDigitalSoundPlugins, but fills the mixer combo box.
	 */
	public void setSoundMixerPlugins(String xmame) {
		
		String[] smPlugins = getSoundMixerPlugins(xmame);
		
		if (smPlugins.length > 0) {
			
			if (romeo.options.mixer.getItemCount() > 0)
				romeo.options.mixer.removeAllItems();
			
			for (int i=0; i<smPlugins.length; i++)
				romeo.options.mixer.addItem(smPlugins[i]);
			
		}
		
	}
	
	/**
	 * Parses the mixer listing with the same placeholder and 20-column rule as
	 * getDigitalSoundPlugins.
	 */
	public String[] getSoundMixerPlugins(String xmame) {
		
		ArrayList result = new ArrayList();
		
		result.add("<NOT SET>");
		
		if ( ! xmame.equals("<NOT SET>")) {
		
			outlist = listSoundMixerPlugins(xmame);
			
			for(int i=0; i<outlist.length; i++) {
	        	
            	if (outlist[i].endsWith("plugin"))
            		
            		result.add(outlist[i].substring(0,20).trim());
            		
            }
			
		}
		
		return (String[]) result.toArray(new String[0]);
		
	}
	
	/**
	 * Returns the trimmed lines of the -lmp output, unfiltered.
	 */
	public String[] listSoundMixerPlugins(String xmame) {
		
		ArrayList result = new ArrayList();
		
        try {

        	outlist = runCommand(new String[] {xmame, "-lmp", "-noloadconfig"});
            
            for(int i=0; i<outlist.length; i++) 
            	result.add (outlist[i].trim());
            
        } catch(IOException e) { System.err.println(e); }
		
		return (String[]) result.toArray(new String[0]);
		
	}
	
	/**
	 * Does nothing for the placeholder. runCommand waits for the process to exit, so every
	 * standard output line is posted to the games message area as an "Error" message only after
	 * the emulator has closed. An IOException from the run is caught and printed here.
	 */
	public void runMame(String xmame, String options) throws IOException {
	
		if ( ! xmame.equals("<NOT SET>")) {
		
			// options holds the switches separated by spaces; each becomes its own argument after
			// the executable.
			ArrayList cmdLine = new ArrayList(Arrays.asList(options.trim().split("\\s+")));
			// The executable must be the first argument, ahead of the split switches.
			cmdLine.add(0, xmame);
		
			try {
			
				outlist=runCommand((String[]) cmdLine.toArray(new String[0]));
				for(int i=0; i < outlist.length; i++) {
	            	
					romeo.games.appendMessage("Error",outlist[i]);
	            	
	            }
			
			} catch(IOException e) { System.err.println(e); }
	
		}
		
	}

	/**
	 * Runs cmd and returns its standard output, one line per element. Each element of cmd is one
	 * argument, so the executable path and the roms path may contain spaces.
	 */
	public static String[] runCommand(String[] cmd) throws IOException {
	
		ArrayList result = new ArrayList();
	        
		String line;
	        
		// Standard error goes to Romeo's own, so the child cannot stall on it.
		Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
	        
		// Closing the child's input means a child that reads its input sees end of stream instead
		// of waiting.
		p.getOutputStream().close();
	        
		InputStream in = p.getInputStream();
	        
		BufferedReader input = new BufferedReader(new InputStreamReader(in));
	 
		try {
			
			// All output is read before waitFor, so the child cannot block on a full output pipe
			// while this thread waits for it to exit.
			while ((line = input.readLine()) != null) { 
				
				result.add(line);
	            
			}
			
		} finally { input.close(); }
	        
		try {
	        	
	        p.waitFor(); 
	           
	    } catch(InterruptedException e) {
	            
	        System.err.println("Process was interrupted");
	        
	    }
	        
	    // A non-zero exit is only reported. The lines collected so far are still returned to the
	    // caller.
	    if(p.exitValue() != 0) { 
	        		
	        System.err.println("Exit value was non-zero");
	        
	    } 

	    return (String[]) result.toArray(new String[0]);
	    
	}

}
