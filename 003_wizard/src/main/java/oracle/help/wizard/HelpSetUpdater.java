/*
 * Runs the help set conversions chosen in a WizardProperties. It can build a search index, then
 * scans the .htm and .html files under the help set directory. It can write a map file from
 * topic-id and window-type META tags, and it rewrites BSSCPopup javascript links as popup: links.
 * updateHelpSet sets the order, and _doHTMLConversion collects the file list once and passes it to
 * both passes. Map generation fills three Hashtable fields; the popup pass uses _reverseMap, from
 * canonical file path to topic id, to find each link's target topic. Files about to be rewritten
 * go through _executeBackupPolicy first.
 */
package oracle.help.wizard;

import com.stevesoft.pat.Key;
import com.stevesoft.pat.Regex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.help.common.util.Canonicalizer;
import oracle.help.tools.index.Indexer;
import oracle.help.tools.index.JapaneseIndexer;

/**
 * This class implements the guts of the Help Wizard.  Various 
 * conversion utilties can be implemented in this object.  This
 * class is intended to be used by HelpWizard objects, and thus
 * will take in a WizardProperties object and do it's processing
 * based on that Object.
 */
public class HelpSetUpdater {
  /**
   * Markup pieces: OPEN and CLOSE build the regular expressions and locate link text below, and
   * TRUE and FALSE are compared against wizard property values.
   */
  public static final String OPEN = "<";
  public static final String CLOSE = ">";
  public static final String SLASH ="/";
  public static final String INDENT = "   ";
  public static final String SPACE = " ";
  public static final String EQUALS = "=";
  public static final String QUOTE = "\"";
  public static final String QUEST = "?";
  public static final String XML = "xml";
  public static final String TRUE = "TRUE";
  public static final String FALSE = "FALSE";
  public static final String COMMENT = "!";

  

   /**
    * This method initializes a new HelpSetUpdater object with
    * the given WizardProperties object.  Implicitly, if the WizardProperties
    * if null, this constructor will throw an exception.
    */
   public HelpSetUpdater(WizardProperties wizardProps)
   {
	  if (wizardProps != null) {
		  this._wizardProperties = wizardProps;
	  } else {
	     throw new IllegalArgumentException("HelpSetUpdater cannot be constructed with null WizardProperties");
	  }
   }

  /**
   * Command-line entry point: loads the help set named by the first argument into a new
   * WizardProperties and runs every enabled conversion. Exits with 1 on a missing argument or a
   * load failure, and with 0 after updateHelpSet returns.
   */
  public static void main(String[] args) {
	  if (args.length < 1) {
		  System.out.println("usage: java oracle.help.wizard.HelpSetUpdater [full path to helpset]");
		  System.exit(1);
	  }
	  WizardProperties wizardProps = new WizardProperties();
	  String helpsetname = args[0];
	  try {
	     File helpSetFile = new File(helpsetname);
	     wizardProps.loadProperties(helpSetFile);
      } catch (Exception e) {
         System.err.println("HelpSetUpdater:: Unable to load HelpSet " + e.getMessage());
         System.exit(1);
      }
      HelpSetUpdater updater = new HelpSetUpdater(wizardProps);
      updater.updateHelpSet();
      System.exit(0);
   }   
   
   public void updateHelpSet()
   {
   	  // calls each applicable conversion method for the
   	  // property set in here

   	  Key.registeredTo("REGISTERED_NAME_PLACEHOLDER", 0);
   	  
   	  // Only the exact string TRUE enables indexing, so a missing property skips it. The index is
   	  // built before HTML conversion, so it reflects the files before their popups are rewritten.
   	  String searchOption = this._wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_SEARCH);
   	  if (TRUE.equals(searchOption)) {
   		  System.out.println("Generating Search Index....");
   	      _doSearchGeneration();
   	  }

  	  System.out.println("Beginning HTML Conversion....");
   	  _doHTMLConversion();
   	  System.out.println("DONE!");
   }

    private void _doSearchGeneration()
    {
    	// this code should generate the search index according to the
    	// current properties that are in the helpset
    	String directory = this._wizardProperties.getHelpSetDir();
    	// The index is named after the base name stored by the final page; for example, base name
    	// help gives help.idx in the help set directory.
    	String filename = this._wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_BASENAME) + ".idx";
    	String caseProp = this._wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_SEARCH_CASE);
    	String numberProp = this._wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_SEARCH_NUMBER);
    	String encoding = this._wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_SEARCH_ENCODING);

    	//check encoding for japanese
    	int iter = 0;
    	boolean isJapanese = false;
    	// An exact, case-sensitive match against JAPANESE_ENCODINGS picks JapaneseIndexer; any
    	// other encoding, including none, uses the plain Indexer.
    	for (iter = 0;iter < JAPANESE_ENCODINGS.length;iter++) {
    		if (JAPANESE_ENCODINGS[iter].equals(encoding)) {
    			isJapanese = true;
    			break;
    		}
    	}
    	Indexer indexer = null;
    	if (isJapanese) {
    		indexer = new JapaneseIndexer();
    	} else {
            indexer = new Indexer();
    	}

    	File oldIndexFile = new File(Canonicalizer.appendFileToPath(directory, filename));
    	// With backups on, an existing index is renamed to .BAK before the new one is written to
    	// the same path.
    	File newIndexFile = this._executeBackupPolicy(oldIndexFile);
    	
    	//set up the temporary .idx file
    	try {
    		// The temporary file is the index path with part appended, so /h/help.idx gives
    		// /h/help.idxpart. A failure here is only reported and indexing still goes on.
    		indexer.setTempFile(newIndexFile.getAbsolutePath() + "part");
    	} catch (IOException e) {
    		System.err.println("Could not create indexer temporary file");
    	}
    	
    	// Numbers and case sensitivity are turned on only for the exact value TRUE.
    	indexer.setNumbersNeeded(TRUE.equals(numberProp));
    	indexer.setCaseSensitive(TRUE.equals(caseProp));
    	indexer.setEncoding(encoding);
    	indexer.indexDirectory(directory);
    	indexer.writeToFile(newIndexFile.getAbsolutePath());
    }

    private void _doHTMLConversion()
    {
    	// This is the only place where code structure could justify 2 functions
    	// the code should:
    	// 1.  generate the mapfile and write it 
    	// 2.  generate a list of topic ids and filenames used to fix popups

    	boolean recurse = true;
        boolean generateMap = false;
        String directoryString = this._wizardProperties.getHelpSetDir();
    	String recurseString = this._wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_SUBDIR);
    	String mapOption = this._wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_MAP_OPTION);
    	// Subdirectories are searched unless the property is exactly FALSE, so a missing value
    	// means recursion.
    	if (FALSE.equals(recurseString)) {
    		recurse = false;
    	}

    	Vector fileList = new Vector();
    	File directory =  new File(directoryString);
    	this._generateFileList(fileList, directory, recurse);

    	// Only the META-creation map option runs pass 1. The popup pass below always runs and
    	// reads _reverseMap, which only _doMapGeneration assigns.
    	if (WizardProperties.WIZARD_VALUE_MAP_CREATE_META.equals(mapOption)) {
    		this._doMapGeneration(fileList, directoryString);
    	}
    	
    	this._doPopupConversion(fileList, this._reverseMap);
    }
    
    private void _doMapGeneration(Vector fileList, String directoryString)
    {
    	// All three tables are replaced on each run, so results from an earlier run are not mixed
    	// in.
    	this._generatedMap = new Hashtable();
    	this._reverseMap = new Hashtable();
    	this._winTypeMappings = new Hashtable();

    	// you put the topic ID in group 3
    	Regex findMapMeta = new Regex("(?i)\\" + OPEN + "META( *)name=\"topic-id\"( *)content=\"(.*?)\"( *)" + CLOSE);
        // The topic-id pattern is case-insensitive and captures the content value in group 3. For
        // example, <META name="topic-id" content="intro"> yields intro; the attributes must come
        // in that order, separated only by spaces.
        findMapMeta.optimize();
        // Same shape for window-type; group 3 holds the window type name.
        Regex findWinTypeMeta = new Regex("(?i)\\" + OPEN + "META( *)name=\"window-type\"( *)content=\"(.*?)\"( *)" + CLOSE);
        findWinTypeMeta.optimize();

    	System.out.println("Pass 1:  Examining files.....");
    	//Main loop over all .htm and .html files to collect topic ids and window types
       	for (int fileIter = 0;fileIter < fileList.size();fileIter++) {
    		File aFile = (File)fileList.elementAt(fileIter);
       		BufferedReader buff = null;
       		try {
    			// Files are read line by line, so a META tag split across lines is not found, and
    			// each pattern reports at most its first match on a line.
    			buff = new BufferedReader(new FileReader(aFile));
    			String aLine = buff.readLine();
       	   		while (aLine != null) {
       	   			findMapMeta.search(aLine);
                    if (findMapMeta.didMatch()) {
                       	String topicID = findMapMeta.stringMatched(3);
                       	System.out.println("Found Topic ID:  " + topicID);
                       	// A topic id seen again in another file replaces the earlier path.
                       	// _reverseMap is keyed by canonical path so the popup pass can look up
                       	// targets after resolving relative links.
                       	this._generatedMap.put(topicID, _getRelativePath(aFile));
                       	this._reverseMap.put(aFile.getCanonicalPath(), topicID);
                    }
                    findWinTypeMeta.search(aLine);
                    if (findWinTypeMeta.didMatch()) {
                       	String winType = findWinTypeMeta.stringMatched(3);
                       	System.out.println("Found Win Type:  " + winType);
                       	// Keyed by the same relative path stored in _generatedMap, so the writer
                       	// below can join window types to topics.
                       	this._winTypeMappings.put(_getRelativePath(aFile), winType);
                    }
                    aLine = buff.readLine();
       	   		}
    	   	} catch (Exception e) {
    			// A read error is printed and the loop moves on to the next file; the finally
    			// block closes the reader either way.
    			System.err.println(e);
   			} finally {
   				try { if (buff != null) buff.close(); } catch (Exception ignore) {};
   			}
       	}

       	//use the data in this._generatedMap and write out the map file
        String mapName = this._wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_BASENAME) + ".map";
        File mapFile = new File(Canonicalizer.appendFileToPath(directoryString, mapName));
        // With backups on, an existing map file becomes name.map.BAK; otherwise it is overwritten.
        mapFile = this._executeBackupPolicy(mapFile);
        try {
        	PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(mapFile)));
        	writer.println("<?xml version=\"1.0\"?>");
        	writer.println("<map>");
        	writer.println();
        	// Entries come out in Hashtable order, not file order. Each line looks like <mapid
        	// target="intro" url="topics/intro.htm" wintype="main" />, and wintype is left out
        	// when the file had no window-type tag.
        	Enumeration e = this._generatedMap.keys();
        	if (e != null) {
        		while (e.hasMoreElements()) {
        			String topicID = (String)e.nextElement();
        			String urlValue = (String)this._generatedMap.get(topicID);
        			String winType = null;
        			if (this._winTypeMappings.containsKey(urlValue)) {
        			   winType = (String)this._winTypeMappings.get(urlValue);
        			}
        			writer.print("<mapid");
        			writer.print(" target=\"" + topicID + "\"");
        			writer.print(" url=\"" + urlValue + "\"");
        			if (winType != null) {
        			   writer.print(" wintype=\"" + winType + "\"");
        			}
        			writer.println(" />");
        		}
        	}
        	writer.println();
        	writer.println("</map>");
        	writer.close();
        } catch (Exception writeExp) {
        	System.err.println(writeExp);
        }
    }
    
    private void _doPopupConversion(Vector fileList, Hashtable fileToTopics)
    {
    	int foundIdx;
    	String original;
    	String location;
    	String linkText;

        // Matches a whole link <A HREF="javascript:BSSCPopup('target')">text</A>
        // case-insensitively. Group 1 is the target path, and the lazy middle group runs to the
        // first closing </A>, even across line breaks, since [\D\d] matches any character.
        Regex findPopup = new Regex("(?i)\\" + OPEN + "A HREF=\"javascript\\:BSSCPopup\\('(.*?)'\\)([\\D\\d]*?)\\" + OPEN + "/A\\" + CLOSE);
    	findPopup.optimize();

    	System.out.println("Pass 2:  Examining files.....");
		//Main loop over all .htm and .html files to convert popups
       	for (int fileIter = 0; fileIter < fileList.size(); fileIter++) {
    		File aFile = (File)fileList.elementAt(fileIter);
       		BufferedReader buff = null;
   			StringBuffer modifiedFile = null;
       		String fileWindow = "";
       		boolean wasModified = false;

    		try {
       			int charsRead;
       			buff = new BufferedReader(new FileReader(aFile));
       			modifiedFile = new StringBuffer();

               	// The window starts with up to POPUPBUFF_MAXIMUM_SIZE characters; the shared
               	// _popupIncrementBuff is sized to hold this first read.
               	charsRead = buff.read(this._popupIncrementBuff, 0, POPUPBUFF_MAXIMUM_SIZE);
               	if (charsRead != -1) {
                  	fileWindow = new String(this._popupIncrementBuff, 0, charsRead);
               	}
       			// Each outer pass rewrites matches in the window, moves its first
       			// POPUPBUFF_INCREMENT_SIZE characters to modifiedFile and appends up to that many
       			// new ones. The window stays near 1000 characters until the file runs out, then
       			// drains to empty.
       			while (fileWindow.length() > 0) {
       				findPopup.search(fileWindow);
       				while (findPopup.didMatch()) {
       					foundIdx = findPopup.matchedTo();
                        location = findPopup.stringMatched(1);
                        original = findPopup.stringMatched();
                        linkText = findPopup.stringMatched();
                        // Drops the final > so that the last > and the last < bound the link text.
                        // For ...BSSCPopup('p.htm')">More</A>, the match minus > ends in >More</A,
                        // giving More.
                        linkText = linkText.substring(0, linkText.length() - 1);
                        linkText = linkText.substring(linkText.lastIndexOf(CLOSE) + 1, linkText.lastIndexOf(OPEN));
      	                System.out.println("Found Popup:  " + linkText + "  " + location);
                        String topicID = null;
                        try {
                        	// The target path is resolved against the linking file's directory and
                        	// made canonical to match _reverseMap keys; any failure leaves topicID
                        	// null.
                        	File popupTarget = new File(aFile.getParent(), location);
                        	topicID = (String)fileToTopics.get(popupTarget.getCanonicalPath());
                        } catch (Exception e) {
                        	topicID = null;
                        }
                        if (topicID != null) {
                     	   String popupConversion = "<a href=\"popup:" + topicID + "\">" + linkText + "</a>";
                     	   int matchStart = findPopup.matchedFrom();

                     	   // Splices the replacement over the matched range and resumes searching
                     	   // after it. For example, <A
                     	   // HREF="javascript:BSSCPopup('p.htm')">More</A> with topic pop1 becomes
                     	   // <a href="popup:pop1">More</a>, which no longer matches the pattern
                     	   // when later passes search it again.
                     	   fileWindow = fileWindow.substring(0, matchStart) + popupConversion + fileWindow.substring(foundIdx);
                     	   foundIdx = matchStart + popupConversion.length();

                           wasModified = true;
                        } else {
                        	System.out.println("ERROR:  Could Not Convert Popup.  Popup target does not have a topic id");                      	
                        }
       					// foundIdx is the end offset of the match, or of its replacement.
       					findPopup.searchFrom(fileWindow, foundIdx);
       		    	}
       		    	
       		    	//move the first 100 chars of the window to the output and refill the window
                   	String modifiedAppend = "";
       		    	// A final window shorter than the increment is flushed whole, which ends the
       		    	// loop unless the next read adds more.
       		    	if (fileWindow.length() < POPUPBUFF_INCREMENT_SIZE) {
       		    		modifiedAppend = fileWindow;
       		    		fileWindow  = "";
       		    	} else {
       		    		modifiedAppend = fileWindow.substring(0, POPUPBUFF_INCREMENT_SIZE);
       		    		fileWindow = fileWindow.substring(POPUPBUFF_INCREMENT_SIZE);
       		    	}
       		    	modifiedFile.append(modifiedAppend);

                   	charsRead = buff.read(this._popupIncrementBuff, 0, POPUPBUFF_INCREMENT_SIZE);
                   	if (charsRead != -1) {
                      	fileWindow = fileWindow + new String(this._popupIncrementBuff, 0, charsRead);
                   	}
       			}
       		} catch (Exception e) {
       			System.err.println(e);
       		} finally {
       			try { if (buff != null) buff.close(); } catch (Exception ignore) {};
       		}
       		// Only files with at least one replacement are written back, to the same path, after
       		// the backup policy has run.
       		if (wasModified) {
       			try {
      			   File convertedFile = this._executeBackupPolicy(aFile);
      			   PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(convertedFile)));
      			   writer.print(modifiedFile.toString());
      			   writer.close();
       			} catch (Exception e) {
       				System.err.println(e);
       			}
       		}
       	}
    }
    
    /**
     * Depth-first walk that adds non-directory entries whose lower-cased names end in htm or html.
     * Subdirectories are entered only when recurse is true, and an exception on one entry is
     * printed and skipped.
     */
    private void _generateFileList(Vector fileList, File directory, boolean recurse)
    {
    	if (directory.exists() && directory.isDirectory()) {
    		String[] currList = directory.list();
    		if (currList != null) {
    			for (int i = 0;i < currList.length;i++) {
    				String filename = currList[i];
    				if (filename != null) {
    					try {
    						File aFile = new File(directory, filename);
    						if (aFile.isDirectory()) {
    							if (recurse) {
    								this._generateFileList(fileList, aFile, recurse); //GENERATE RECURSIVE CALL
    							}
    						} else { //if the file is not a directory
    							String lowerCaseName = filename.toLowerCase();
    							if (lowerCaseName.endsWith("htm") || lowerCaseName.endsWith("html")) {
    								fileList.addElement(aFile);
    							}
    						}
    					} catch (Exception e) {
    						System.out.println(e);
    					}
    				} //if filename is not null
    			}
    		}
    	}
    }
    
    /**
     * Returns the path to write to. If the file exists and BACKUP_FILES is "TRUE", the file is
     * renamed to its name plus ".BAK" (help.map becomes help.map.BAK) and a fresh File for the
     * original path is returned. Otherwise an existing file is overwritten.
     */
    private File _executeBackupPolicy(File file)
    {
    	File returnFile = file;
    	// if the file already exists, back it up according to
    	// the wizard properties
    	String originalFileName = file.getAbsolutePath();
    	if (file.exists() && TRUE.equals(this._wizardProperties.getWizardProperty(WizardProperties.WIZARD_KEY_BACKUP_FILES))) {
    		File backupFile = new File(originalFileName + ".BAK");
    		file.renameTo(backupFile);
    		returnFile = new File(originalFileName);
    	}
    	return returnFile;
    }

    private String _getRelativePath(File aFile) 
    {  
 	   String relativePath = aFile.getAbsolutePath();

 	   if (this._wizardProperties != null) {
 		  String baseDirectory = this._wizardProperties.getHelpSetDir();       
            if (baseDirectory != null) {
          	   File baseDir = new File(baseDirectory);
          	   String dirPath = Canonicalizer.fixPathname(baseDir.getAbsolutePath());
          	   String filePath = aFile.getAbsolutePath();
          	   if (filePath.startsWith(dirPath)) {
          		   relativePath = filePath.substring(dirPath.length());
                }
            }
     	}
 	   // Separators are normalized after the base prefix is stripped, so map urls and
 	   // _winTypeMappings keys, both built by this method, compare equal.
 	   relativePath = Canonicalizer.fixSeparators(relativePath);
     	
 	    return relativePath;
    }

    private WizardProperties _wizardProperties;
    /**
     * Topic id to relative file path; written out as the map file.
     */
    private Hashtable _generatedMap;
    /**
     * Canonical file path to topic id; used to find the topic of a popup's target file.
     */
    private Hashtable _reverseMap;
    /**
     * Relative file path to window type, joined to topics when the map is written.
     */
    private Hashtable _winTypeMappings;
    /**
     * Reused by every read in the popup pass; the first read can fill its full length.
     */
    private char[] _popupIncrementBuff = new char[POPUPBUFF_MAXIMUM_SIZE];
    
    // some constants that are needed for looping and popup conversion
    private static final int POPUPBUFF_MAXIMUM_SIZE = 1000;
    /**
     * Number of characters moved from the window to the output, and read in, on each outer pass.
     */
    private static final int POPUPBUFF_INCREMENT_SIZE = 100;

    /**
     * Encoding names that select the Japanese indexer; they are compared with exact equals.
     */
    private static final String[] JAPANESE_ENCODINGS = new String[]{"JISAutoDetect", "EUCJIS", "JIS", "SJIS"};

}
