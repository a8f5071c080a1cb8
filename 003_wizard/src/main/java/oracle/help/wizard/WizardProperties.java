/*
 * Holds the state a help-set wizard edits and moves it to and from a .hs file: a table of string
 * properties, a list of HelpSetSection objects, a list of WindowType objects, and the title, home
 * ID, directory and source file. loadProperties clears that state and parses the file through
 * HelpSet to collect the sections and window types it owns. It then reads the same file again,
 * line by line, for property lines. saveProperties first adds, updates or removes the map and
 * search sections according to the properties. It then writes an XML header, the helpset markup
 * and, after the closing helpset tag, one line per property in the same layout that loading
 * parses.
 */
package oracle.help.wizard;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.help.common.WindowCoordinate;
import oracle.help.common.WindowToolbar;
import oracle.help.common.WindowType;
import oracle.help.common.util.Canonicalizer;
import oracle.help.library.helpset.HelpSet;
import oracle.help.library.helpset.HelpSetSection;

/**
 * An instance is reused across files: each load starts from resetState, and each save also changes
 * the section list before writing it.
 */
class WizardProperties {

  /**
   * Constants
   */
  
  // Comment identifier
  public static final String  WIZARD_PROP_IDENTIFIER           = "OHJ_WIZARD_PROPERTY";

  // Property keys
  public static final String  WIZARD_KEY_TOOL                  = "SOURCE_TOOL";
  public static final String  WIZARD_KEY_BROWSER               = "TARGET_BROWSER";
  public static final String  WIZARD_KEY_SUBDIR                = "INCLUDE_SUBDIR";
  public static final String  WIZARD_KEY_SEARCH                = "GENERATE_SEARCH";
  public static final String  WIZARD_KEY_SEARCH_CASE           = "SEARCH_CASE";
  public static final String  WIZARD_KEY_SEARCH_NUMBER         = "SEARCH_NUMBER";
  public static final String  WIZARD_KEY_SEARCH_ENCODING       = "SEARCH_ENCODING";
  /**
   * MAP_OPTION selects one of the WIZARD_VALUE_MAP_* values; MAP_INCLUDE and MAP_ALI give the
   * location used for the INCLUDE and CREATE_ALI choices.
   */
  public static final String  WIZARD_KEY_MAP_OPTION            = "MAP_OPTION";
  public static final String  WIZARD_KEY_MAP_INCLUDE           = "MAP_INCLUDE";
  public static final String  WIZARD_KEY_MAP_ALI               = "MAP_ALI";
  /**
   * The basename is the stem of every generated file name: "<basename>.hs" on save,
   * "<basename>.map" for CREATE_META and "<basename>.idx" for the search data.
   */
  public static final String  WIZARD_KEY_BASENAME              = "FILE_BASENAME";
  /**
   * Backup happens only when this property is exactly the TRUE constant below; any other value,
   * including lower-case "true", skips the backup.
   */
  public static final String  WIZARD_KEY_BACKUP_FILES          = "BACKUP_FILES";
  public static final String  WIZARD_KEY_POPUP_OPTION          = "POPUP_OPTION";
  public static final String  WIZARD_KEY_ALINK_OPTION          = "ALINK_OPTION";

  // Source tool values
  public static final String  WIZARD_VALUE_TOOL_ROBOHTML_HTMLHELP   = "RoboHTML 2000 -- HTMLHelp";
  public static final String  WIZARD_VALUE_TOOL_ROBOHTML_JAVAHELP   = "RoboHTML 2000 -- JavaHelp";
  public static final String  WIZARD_VALUE_TOOL_QUADRALAY_WEBWORKS  = "Quadralay WebWorks";

  // Browsers 
  public static final String  WIZARD_VALUE_BROWSER_ICEBROWSER = "ICE Browser 5.0 (default)";

  // Map options
  public static final String  WIZARD_VALUE_MAP_INCLUDE         = "INCLUDE";
  /**
   * _generateRequestedSections compares these values with equals, so an unset or unknown
   * MAP_OPTION leaves the map section as it is.
   */
  public static final String  WIZARD_VALUE_MAP_CREATE_ALI      = "CREATE_ALI";
  public static final String  WIZARD_VALUE_MAP_CREATE_META     = "CREATE_META";
  public static final String  WIZARD_VALUE_MAP_NONE            = "NONE";

  // Popup options
  public static final String  WIZARD_VALUE_POPUP_DELETE        = "DELETE";
  public static final String  WIZARD_VALUE_POPUP_CONVERT       = "CONVERT";

  // AutoLink options
  public static final String  WIZARD_VALUE_ALINK_DELETE        = "DELETE";
  public static final String  WIZARD_VALUE_ALINK_CONVERT       = "CONVERT";
  public static final String  WIZARD_VALUE_ALINK_HARDCODE      = "HARDCODE";
  
  // HelpSet Section identifiers  
  public static final String  HELPSET_VIEW_IDENTIFIER          = "view";
  /**
   * Sections created here get their identifier set to these constants, which is how the writers
   * below pick them out.
   */
  public static final String  HELPSET_MAP_IDENTIFIER           = "maps";
  public static final String  HELPSET_LINK_IDENTIFIER          = "links";
  public static final String  HELPSET_SUBHELPSET_IDENTIFIER    = "subhelpset";
  
  // Generated Search view name (for ID purposes)
  public static final String  WIZARD_GENERATED_SEARCH_NAME     = "OHJ_WIZARD_GENERATED_SEARCH";  
  public static final String  HELPSET_TYPE_ORACLE_SEARCH         = 
    "oracle.help.navigator.searchNavigator.SearchNavigator";

  public static final String  HELPSET_ENGINE_ORACLE_SEARCH       = 
    "oracle.help.engine.SearchEngine";
    
  // Reader symbols
  public static final String  OPEN = "<";
  public static final String  CLOSE = ">";
  public static final String  SLASH = "/";
  public static final String  INDENT = "   ";
  public static final String  SPACE = " ";
  public static final String  EQUALS = "=";
  public static final String  QUOTE = "\"";
  public static final String  QUEST = "?";
  public static final String  XML = "xml";
  /**
   * Boolean-style properties are stored as these strings; comparisons are exact and
   * case-sensitive.
   */
  public static final String  TRUE  = "TRUE";
  public static final String  FALSE = "FALSE";
    
  // Comment character
  public static final String  COMMENT          = "!";  
    
  /**
   * Members
   */

  private Hashtable         _propertyList;
  /**
   * Only sections owned by the loaded HelpSet, plus any added later; the writers emit them in this
   * list's order within each kind.
   */
  private Vector            _helpSetSections;
  /**
   * Window types in load or insertion order; the same object is never added twice.
   */
  private Vector            _windowTypes;
  
  // HelpSet data
  private String            _helpSetTitle;
  /**
   * Written as the homeid element inside the maps block; null omits it.
   */
  private String            _homeID;
  /**
   * Directory that new sections are based on and that the saved .hs file is written into.
   */
  private String            _helpSetDir;
  /**
   * Absolute form of the file given to loadProperties; stays null until a load succeeds.
   */
  private File              _helpSetFile;
 
/**
 * Default Constructor
 */   
  public WizardProperties() {

    // Starts from the same empty state a load starts from.
    resetState();
  
  }
  
/**
 * Reset members to default state.
 */  
  public void resetState() {
  
    // A Hashtable rejects null keys and values, so setWizardProperty with either null throws
    // NullPointerException.
    _propertyList         =   new Hashtable();
    _helpSetSections      =   new Vector();    
    _windowTypes          =   new Vector();
    _homeID               =   null;  
    _helpSetDir           =   null;
    _helpSetTitle         =   null;
    _helpSetFile          =   null;

  }

/**
 * Read in properties from a helpset file by constructing a
 * HelpSet object using the existing implementation, and reading
 * only the Wizard-stored properties out of the HelpSet file
 * ourselves.
 * @param helpSetFile File object for the appropriate HelpSet.
 * @exception IOException 
 */   
  public void loadProperties(File helpSetFile) throws IOException {
    
    // Clearing first means a failed load leaves the object empty rather than holding the previous
    // file's data.
    resetState();
    
    // Read in the helpset with the existing implementation
    HelpSet initHelpSet = null;
    
    try {
    
      String filename = helpSetFile.getAbsolutePath();
      helpSetFile = new File(filename);
      // Turns the path into a file URL: "/docs/a.hs" becomes "file:/docs/a.hs", while a path
      // without a leading slash, such as "C:\docs\a.hs", becomes "file:/C:\docs\a.hs".
      if (filename.charAt(0) == '/') {
        filename = "file:" + filename;
      }
      else {
        filename = "file:/" + filename;
      }
      
      // The URL text goes through Canonicalizer.fixSeparators before it is parsed on the next
      // line.
      filename = Canonicalizer.fixSeparators(filename);
      
      initHelpSet = new HelpSet(new URL(filename));
      
    }
    catch (Exception e) {
    
      // Any failure, whether a malformed URL or a parse error, is reported as an IOException
      // carrying only the original message.
      throw new IOException("Error Loading HelpSet:  " + e.getMessage());
      
    }
    
    int iter = 0;
    
    if (initHelpSet != null) {
      
      HelpSetSection[] sections = initHelpSet.getHelpSetSections();
      _helpSetTitle     = initHelpSet.getBookTitle();
      _homeID           = initHelpSet.getHomeID();
      _helpSetFile      = helpSetFile;
      _helpSetDir       = helpSetFile.getParent();
      
      if (sections != null) {
        
        for (iter = 0; iter < sections.length; iter++) {
          
          HelpSetSection aSection = sections[iter];
          
          // Sections whose getHelpSet returns a different HelpSet object are dropped, so only this
          // file's own sections are kept for rewriting.
          if (aSection.getHelpSet() == initHelpSet) {
              
            _helpSetSections.addElement(aSection);
            
          } 
          
        }
        
      }
      
      WindowType[] winTypes = initHelpSet.getWindowTypes();
      
      if (winTypes != null) {
      
        for (iter = 0; iter < winTypes.length; iter++) {
          
          WindowType aWinType = winTypes[iter];
          
          // The same ownership test as for sections, here through getBook.
          if (aWinType.getBook() == initHelpSet) {
          
            _windowTypes.addElement(aWinType);
            
          }
          
        }
        
      }
      
    }
  
    // Read in properties from the help file
  
    if (helpSetFile != null) {
   
      // The file is read a second time because the property lines are not taken from the HelpSet
      // object; try-with-resources closes the reader even when parsing throws.
      try (BufferedReader helpFileReader = new BufferedReader(new FileReader(helpSetFile))) {
    
        _loadPropertyList(helpFileReader);
        
      }
      catch (Exception e) {
        
        // Any read or parse failure becomes an IOException; the fields set above stay filled in.
        throw new IOException("Error Loading Wizard Properties:  " + e.getMessage());
        
      }
          
    }
       
  }
  
/**
 * Return the HelpSet file the properties were loaded from.
 * @returns HelpSet file. Null means none loaded.
 */   
  public File getHelpSetFile() {
  
    return _helpSetFile;
    
  }
  
/**
 * Save out generated HelpSet file
 * @exception IOException 
 */   
  public void saveProperties() throws IOException {
  
    // Interface to Wizard through the getWizardProperty method
    // specification, and generate a BAK file if appropriate...
  
    String newFileName = getWizardProperty(WIZARD_KEY_BASENAME);
    // Example: basename "guide" and directory "/docs" yield a target such as "/docs/guide.hs",
    // joined by Canonicalizer.appendFileToPath.
    newFileName += ".hs";
    newFileName = Canonicalizer.appendFileToPath(getHelpSetDir(),newFileName);
  
    File newHelpSetFile = new File(newFileName);
    
    // Backup any existing HelpSet, if requested
    
    if (newHelpSetFile.exists() && WizardProperties.TRUE.
           equals(getWizardProperty(WIZARD_KEY_BACKUP_FILES))) {
           
      // The old file becomes, for example, "guide.hs.BAK"; a fresh File object is then made for
      // the original name to write into.
      File renamedFile = new File(newFileName + ".BAK");
      newHelpSetFile.renameTo(renamedFile);
      newHelpSetFile = new File(newFileName);
      
    }
     
    PrintWriter writer = new PrintWriter(new BufferedWriter(
      new FileWriter(newHelpSetFile)));

    // Writes the header line "<?xml ?>" built from the symbol constants.
    writer.println(OPEN + QUEST + XML + SPACE + QUEST + CLOSE);
    
    // Write out the helpset, then the Wizard properties
        
    _writeHelpSet(writer);
    // Properties go after the helpset markup; _loadPropertyList finds them by line prefix wherever
    // they sit.
    _writePropertyList(writer);
    
    // Flush and close release the file; nothing here closes it if a write step throws first.
    writer.flush();
    writer.close();
   
  }
  
/**
 * Set Wizard Property
 * @param key Property key
 * @param value Property value
 */   
  public void setWizardProperty(String key, String value) {
  
    // A later call with the same key replaces the earlier value.
    _propertyList.put(key,value);
    
  }
  
/**
 * Return Wizard Property
 * @param key Property key
 * @returns Property value. Null means does not exist.
 */   
  public String getWizardProperty(String key) {
  
    String property = null;
    
    Object getResult = _propertyList.get(key);
    
    if (getResult != null) {
    
      // Every value stored through setWizardProperty is a String, so this cast holds for that
      // path.
      property = (String)getResult;
      
    }
    
    return property;
  
  }
  
/**
 * Add the given HelpSetSection to the helpset.
 * @param aSection Section to add
 */   
  public void addHelpSetSection(HelpSetSection aSection) {
  
    // contains uses equals, so an equal section is not added a second time; null is ignored.
    if (aSection != null && !_helpSetSections.contains(aSection)) {
    
      _helpSetSections.addElement(aSection);
      
    }
    
  }
  
/**
 * Return HelpSetSections
 * @returns Array of HelpSetSections. Null means none exist.
 */   
  public HelpSetSection[] getHelpSetSections() {
  
    HelpSetSection[] sections = null;
    
    // An empty list yields null, not an empty array; callers must check for null.
    if (_helpSetSections.size() > 0) {
    
      sections = new HelpSetSection[_helpSetSections.size()];
      _helpSetSections.copyInto(sections);
      
    }
    
    return sections;
  
  }
  
/**
 * Return HelpSetSections of the given identifier type
 * @param identifier Identifier ("view", "maps", etc.)
 * @returns Array of HelpSetSections of the given type. Null means none exist.
 */    
  public HelpSetSection[] getHelpSetSectionsByID(String identifier) {
 
    int iter = 0;
    Vector idSections = new Vector();
    HelpSetSection[] returnSections = null;
    
    for (iter = 0; iter < _helpSetSections.size(); iter++) {
    
      HelpSetSection aSection = (HelpSetSection)_helpSetSections.elementAt(iter);
      
      // identifier must not be null, or equals throws; sections with a null identifier never
      // match.
      if (identifier.equals(aSection.getIdentifier())) {

        idSections.addElement(aSection);
        
      }
      
    }
    
    // As in getHelpSetSections, no match gives null, which _generateRequestedSections relies on to
    // decide whether to create a section.
    if (idSections.size() > 0) {
    
      returnSections = new HelpSetSection[idSections.size()];
      idSections.copyInto(returnSections);
      
    }
    
    return returnSections;
 
  }
  
/**
 * Remove a HelpSetSection from the helpset.
 * @param aSection Section to remove.
 */   
  public void removeHelpSetSection(HelpSetSection aSection) {
  
    if (_helpSetSections.contains(aSection)) {
    
      // removeElement removes only the first element equal to the argument; add prevents
      // duplicates, so that is the only one.
      _helpSetSections.removeElement(aSection);
      
    }
    
  }
  /**
   * Adds the window type unless it is null or an equal one is already present, keeping the list
   * free of duplicates.
   */
  public void addWindowType(WindowType winType) {
  
    if (winType != null && !_windowTypes.contains(winType)) {
    
      _windowTypes.addElement(winType);
      
    }
    
  }
  
/**
 * Return the helpset windowtypes in array form.
 * @returns Array of WindowTypes. Null means none exist.
 */     
  public WindowType[] getWindowTypes() {
  
    // Null, not an empty array, when there are no window types.
    WindowType[] allTypes = null;
    
    if (_windowTypes.size() > 0) {
    
      allTypes = new WindowType[_windowTypes.size()];
      _windowTypes.copyInto(allTypes);
      
    }
    
    return allTypes;
    
  }
  
/**
 * Remove the given WindowType from the helpset
 * @param winType Window type to remove.
 */     
  public void removeWindowType(WindowType winType) {
  
    if (_windowTypes.contains(winType)) {
    
      _windowTypes.removeElement(winType);
      
    }
    
  }
  
  /**
   * Set by loadProperties from the file's parent directory, or by setHelpSetDir; saveProperties
   * writes into it.
   */
  public String getHelpSetDir() {
  
    return _helpSetDir;
    
  }
  
  /**
   * Changing it affects where the next save writes and the base of sections created from then on.
   */
  public void setHelpSetDir(String dir) {
  
    _helpSetDir = dir;
    
  }
  
  /**
   * Written as the helpset title and used as the title of a newly generated search view.
   */
  public String getHelpSetTitle() {
  
    return _helpSetTitle;
    
  }
  
  public void setHelpSetTitle(String title) {
  
    _helpSetTitle = title;
    
  }
  
/**
 * Generate extra helpset sections as specified by the Wizard
 * generation options.
 */     
  private void _generateRequestedSections() {
  
    // MAP
    
    HelpSetSection[] mapSections = getHelpSetSectionsByID(HELPSET_MAP_IDENTIFIER);
    HelpSetSection theMap = null;
    
    if (mapSections != null) {
    
      // Only the first map section is managed; any further map sections are left untouched.
      theMap = mapSections[0];
      
    }
    
    if (theMap == null) {
    
      // A map section is created even if the option turns out to be NONE; it is then removed again
      // below.
      theMap = new HelpSetSection(null,getHelpSetDir());
      theMap.setIdentifier(HELPSET_MAP_IDENTIFIER);
      addHelpSetSection(theMap);
      
    }
    
    // Example: MAP_OPTION "CREATE_META" with basename "guide" sets the map location to
    // "guide.map".
    String mapOption = getWizardProperty(WIZARD_KEY_MAP_OPTION);
    
    if (WIZARD_VALUE_MAP_INCLUDE.equals(mapOption)) {
    
      String includeLoc = getWizardProperty(WIZARD_KEY_MAP_INCLUDE);
      theMap.setDataLocationString(includeLoc);
      
    }
    else if (WIZARD_VALUE_MAP_CREATE_ALI.equals(mapOption)) {
    
      String aliLoc = getWizardProperty(WIZARD_KEY_MAP_ALI);
      theMap.setDataLocationString(aliLoc);
      
    }
    else if (WIZARD_VALUE_MAP_CREATE_META.equals(mapOption)) {
    
      // For CREATE_META the location is derived from the basename rather than read from a separate
      // property.
      String generatedName = getWizardProperty(WIZARD_KEY_BASENAME);
      generatedName += ".map";
      theMap.setDataLocationString(generatedName);
      
    }
    else if (WIZARD_VALUE_MAP_NONE.equals(mapOption)) {
      
      removeHelpSetSection(theMap);
      
    }
    
  
    // Oracle SEARCH
  
    HelpSetSection[] viewSections = getHelpSetSectionsByID(HELPSET_VIEW_IDENTIFIER);
    HelpSetSection searchSection  = null;

    if (viewSections != null) {
    
      // Stops at the first view that has both the search navigator type class and the wizard's
      // generated view name; other search views are not touched.
      for (int iter = 0; iter < viewSections.length && searchSection == null; iter++) {
      
        if (HELPSET_TYPE_ORACLE_SEARCH.equals(viewSections[iter].getTypeClass()) && 
              WIZARD_GENERATED_SEARCH_NAME.equals(viewSections[iter].getViewName())) {
            
          searchSection = viewSections[iter];
          
        }
        
      }
      
    }
    
    if (searchSection == null) {
    
      // A new search view is given name, type, engine and the current helpset title; the title is
      // taken at creation only, so an existing view keeps its old title.
      searchSection = new HelpSetSection(null,getHelpSetDir());
      searchSection.setIdentifier(HELPSET_VIEW_IDENTIFIER);
      searchSection.setViewName(WIZARD_GENERATED_SEARCH_NAME);
      searchSection.setTypeClass(HELPSET_TYPE_ORACLE_SEARCH);
      searchSection.setEngineClass(HELPSET_ENGINE_ORACLE_SEARCH);
      searchSection.setViewTitle(getHelpSetTitle());
      addHelpSetSection(searchSection);
      
    }
    
    String searchOption = getWizardProperty(WIZARD_KEY_SEARCH);
    
    // Only the exact string TRUE keeps the search view, pointing its data at "<basename>.idx"; any
    // other value, or none, removes it.
    if (WizardProperties.TRUE.equals(searchOption)) {
    
      String genSearchName = getWizardProperty(WIZARD_KEY_BASENAME);
      genSearchName += ".idx";
      searchSection.setDataLocationString(genSearchName);
      
    }
    else {
    
      removeHelpSetSection(searchSection);
      
    }
   
  }
  
/**
 * Write out the XML text for the helpset to a PrintWriter, minus
 * any Wizard-specific stuff.
 * @param writer Writer to write the XML to.
 */     
  private void _writeHelpSet(PrintWriter writer) {
  
    // Runs before anything is written so the map and search sections already reflect the current
    // properties; this changes the stored section list as a side effect.
    _generateRequestedSections();
 
    writer.println();
    writer.println("<helpset>");
    writer.println();
    
    // Helpset Title
    
    if (_helpSetTitle != null) {
    
      writer.print("<title>");
      writer.print(_helpSetTitle);
      writer.println("</title>");
      
    }
    
    // windowtypes
    
    _writeWindowTypes(writer);
    
    // maps
    
    _writeMapSections(writer);
    
    // links
    
    _writeLinkSections(writer);
    
    // views
    
    _writeViewSections(writer);
    
    // subhelpsets
    
    _writeSubHelpSetSections(writer);
    
    writer.println();
    writer.println("</helpset>");
 
  }
  
/**
 * Write out the helpset windowtypes info as XML to the given PrintWriter.
 * @param writer Writer into which the contents should be written.
 */     
  private void _writeWindowTypes(PrintWriter writer) {
  
    // Null entries are skipped; each remaining window type becomes one wintype element with only
    // its non-null children.
    for (int iter = 0; iter < _windowTypes.size(); iter++) {
    
      WindowType aType = (WindowType)_windowTypes.elementAt(iter);
      
      if (aType != null) {
      
        writer.println();
        writer.print("<wintype");
        // The default flag is written as an unquoted attribute, for example " default=true".
        writer.print(" default=" + aType.isDefault());
        writer.println(">");        
        
        if (aType.getName() != null) {
        
          writer.print(INDENT + "<name>");
          writer.print(aType.getName());
          writer.println("</name>");
          
        }
        
        WindowCoordinate height = aType.getHeight();
        
        if (height != null) {
        
          writer.print(INDENT + "<height>");
          writer.print(height.getTextValue());
          writer.println("</height>");
          
        }
        
        WindowCoordinate width = aType.getWidth();
        
        if (width != null) {
        
          writer.print(INDENT + "<width>");
          writer.print(width.getTextValue());
          writer.println("</width>");
          
        }
        
        WindowCoordinate xCoord = aType.getX();
        
        if (xCoord != null) {
        
          writer.print(INDENT + "<x>");
          writer.print(xCoord.getTextValue());
          writer.println("</x>");
          
        }
        
        WindowCoordinate yCoord = aType.getY();
        
        if (yCoord != null) {
        
          writer.print(INDENT + "<y>");
          writer.print(yCoord.getTextValue());
          writer.println("</y>");
          
        }
        
        // One converter per window type is reused for all three colours, setting the colour before
        // each getText.
        ColorHexEditor hexConverter = new ColorHexEditor();
        
        Color textFG = aType.getTextFG();
        
        if (textFG != null) {
        
          hexConverter.setColor(textFG);
          writer.print(INDENT + "<textfg>");
          writer.print(hexConverter.getText());
          writer.println("</textfg>");
          
        }
        
        Color linkFG = aType.getLinkFG();
        
        if (linkFG != null) {
        
          hexConverter.setColor(linkFG);
          writer.print(INDENT + "<linkfg>");
          writer.print(hexConverter.getText());
          writer.println("</linkfg>");
          
        }
        
        Color pageBG = aType.getPageBG();
        
        if (pageBG != null) {
        
          hexConverter.setColor(pageBG);
          writer.print(INDENT + "<bg>");
          writer.print(hexConverter.getText());
          writer.println("</bg>");
          
        }
        
        // title
        
        if (aType.getTitle() != null) {
        
          writer.print(INDENT + "<title>");
          writer.print(aType.getTitle());
          writer.println("</title>");
          
        }
        
        // toolbar
        
        WindowToolbar toolbar = aType.getToolbar();
        
        if (toolbar != null) {
        
          writer.print(INDENT + "<toolbar>");
          // The toolbar state is written in hexadecimal without a prefix; for example a state of
          // 255 is written as "ff".
          writer.print(Integer.toHexString(toolbar.getState()));
          writer.println("</toolbar>");
          
        }
     
        writer.println("</wintype>");
        
      }
      
    }
    
  }
  
/**
 * Write out the helpset map info as XML to the given PrintWriter.
 * @param writer Writer into which the contents should be written.
 */     
  private void _writeMapSections(PrintWriter writer) {
  
    // The maps element is always written, even with no home ID and no map references.
    writer.println();
    writer.println("<maps>");
   
    // homeID (if appropriate)
    
    if (_homeID != null) {
    
      writer.print(INDENT + "<homeid>");
      writer.print(_homeID);
      writer.println("</homeid>");
      
    }
    
    for (int iter = 0; iter < _helpSetSections.size(); iter++) {
    
      HelpSetSection aSection = (HelpSetSection)_helpSetSections.elementAt(iter);
      
      // A section is written when getIdentifier returns the HELPSET_MAP_IDENTIFIER reference
      // itself and a data location is set; sections without a location produce nothing.
      if (aSection.getIdentifier() == HELPSET_MAP_IDENTIFIER && 
          aSection.getDataLocationString() != null) {
        
        writer.print(INDENT + "<mapref");
        
        if (aSection.getClassAttribute() != null) {
        
          writer.print(" class=\"" + aSection.getClassAttribute() + "\"");
        
        }
          
        // The location is inserted as is, with no escaping of quotes or other markup characters.
        writer.print(" location=\"" + aSection.getDataLocationString() + "\"");
        writer.println("/>");
        
      }
     
    }
    
    writer.println("</maps>");
    
  }
  
/**
 * Write out the helpset link info as XML to the given PrintWriter.
 * @param writer Writer into which the contents should be written.
 */     
  private void _writeLinkSections(PrintWriter writer) {
  
    // Like maps, the links element is always written, even when empty.
    writer.println();
    writer.println("<links>");
   
    for (int iter = 0; iter < _helpSetSections.size(); iter++) {
    
      HelpSetSection aSection = (HelpSetSection)_helpSetSections.elementAt(iter);
      
      // Same test as for maps, against HELPSET_LINK_IDENTIFIER and requiring a data location.
      if (aSection.getIdentifier() == HELPSET_LINK_IDENTIFIER && 
          aSection.getDataLocationString() != null) {
        
        writer.print(INDENT + "<linkref");
        
        if (aSection.getClassAttribute() != null) {
        
          writer.print(" class=\"" + aSection.getClassAttribute() + "\"");
        
        }
          
        writer.print(" location=\"" + aSection.getDataLocationString() + "\"");
        writer.println("/>");
        
      }
     
    }
    
    writer.println("</links>");
    
  }
  
/**
 * Write out the helpset view info as XML to the given PrintWriter.
 * @param writer Writer into which the contents should be written.
 */     
  private void _writeViewSections(PrintWriter writer) {
  
  
    for (int iter = 0; iter < _helpSetSections.size(); iter++) {
    
      HelpSetSection aSection = (HelpSetSection)_helpSetSections.elementAt(iter);
      
      // Views need no data location; each matching section becomes a view element, with no
      // wrapping element around the group.
      if (aSection.getIdentifier() == HELPSET_VIEW_IDENTIFIER) {
        
        writer.println("");
        writer.println("<view>");
        
        if (aSection.getViewName() != null) {
        
          writer.print(INDENT + "<name>");
          writer.print(aSection.getViewName());
          writer.println("</name>");
        
        }
          
        if (aSection.getViewLabel() != null) {
        
          // The image attribute is written only alongside a label; an image without a label is
          // dropped.
          writer.print(INDENT + "<label");
          
          if (aSection.getLabelImageString() != null) {
          
            writer.print(" image=\"" + aSection.getLabelImageString() + "\"");
            
          }
          
          writer.print(">");
          writer.print(aSection.getViewLabel());
          writer.println("</label>");
        
        }
          
        if (aSection.getViewTitle() != null) {
        
          writer.print(INDENT + "<title");
          
          if (aSection.getTitleImageString() != null) {
          
            writer.print(" image=\"" + aSection.getTitleImageString() + "\"");
            
          }
          
          writer.print(">");
          writer.print(aSection.getViewTitle());
          writer.println("</title>");
        
        }
        
        if (aSection.getTypeClass() != null) {
        
          writer.print(INDENT + "<type>");
          writer.print(aSection.getTypeClass());
          writer.println("</type>");
          
        }
        
        if (aSection.getDataLocationString() != null) {
        
          // class and engine attributes appear only when a data location exists, since they belong
          // to the data element.
          writer.print(INDENT + "<data");
          
          if (aSection.getClassAttribute() != null) {
          
            writer.print(" class=\"" + aSection.getClassAttribute() + "\"");
            
          }
          
          if (aSection.getEngineClass() != null) {
          
            writer.print(" engine=\"" + aSection.getEngineClass() + "\"");
            
          }
          
          writer.print(">");
          writer.print(aSection.getDataLocationString());
          writer.println("</data>");
          
        }
        
        writer.println("</view>");
        
      }
     
    }
    
  }
  
/**
 * Write out the helpset subhelpset info as XML to the given PrintWriter.
 * @param writer Writer into which the contents should be written.
 */     
  private void _writeSubHelpSetSections(PrintWriter writer) {

    writer.println();
   
    // Subhelpset references are written at top level without indentation, and only when they have
    // a location.
    for (int iter = 0; iter < _helpSetSections.size(); iter++) {
    
      HelpSetSection aSection = (HelpSetSection)_helpSetSections.elementAt(iter);
      
      if (aSection.getIdentifier() == HELPSET_SUBHELPSET_IDENTIFIER && 
          aSection.getDataLocationString() != null) {
        
        writer.print("<subhelpset");
        
        if (aSection.getClassAttribute() != null) {
        
          writer.print(" class=\"" + aSection.getClassAttribute() + "\"");
        
        }
          
        writer.print(" location=\"" + aSection.getDataLocationString() + "\"");
        writer.println("/>");
        
      }
     
    }
    
  }
   
/**
 * Write out the property list for all the properties, as comment
 * lines to the given PrintWriter.
 * @param writer Writer into which the contents should be written.
 */     
  private void _writePropertyList(PrintWriter writer) {
  
    // A blank line separates the closing helpset tag from the property lines.
    writer.println("");
    
    // Hashtable key order is unspecified, so the property lines may come out in any order from one
    // save to the next.
    Enumeration propKeys = _propertyList.keys();
    
    if (propKeys != null) {
    
      while (propKeys.hasMoreElements()) {
      
        String aKey = (String)propKeys.nextElement();
        String aValue = (String)_propertyList.get(aKey);
        
        if (aValue != null) {
        
          // Each line has the form <!OHJ_WIZARD_PROPERTY KEY ="value" >, which _loadPropertyList
          // parses.
          writer.print(OPEN + COMMENT + WIZARD_PROP_IDENTIFIER);
          writer.print(SPACE + aKey + SPACE + EQUALS);
          // Values are written between plain quotes with no escaping; loading uses the last quote
          // on the line, so embedded quotes survive a round trip.
          writer.print(QUOTE + aValue + QUOTE);
          writer.println(SPACE + CLOSE);
          
        }
        
      }
      
    }
  
  }
  
/**
 * Load the property list into the property hashtable.
 * @param reader Reader to read lines from.
 * @exception IOException 
 */      
  private void _loadPropertyList(BufferedReader reader) throws IOException {
  
    // Scans every line of the file; lines without the prefix, including all helpset markup, are
    // ignored.
    for (String aLine = reader.readLine(); aLine != null; aLine = reader.readLine()) {
    
      String key = null;
      String value = null;
      
      // Trimming lets property lines be indented or have trailing spaces.
      aLine = aLine.trim();
      
      if (aLine.startsWith(OPEN + COMMENT + WIZARD_PROP_IDENTIFIER)) {
      
        // Get rest of line (after <!identifier)
        aLine = aLine.substring(OPEN.length() + COMMENT.length() + 
          WIZARD_PROP_IDENTIFIER.length());
        
        // Split at equals sign
        int equalIndex = aLine.indexOf(EQUALS);
        
        // A prefixed line with no equals sign is skipped.
        if (equalIndex != -1) {
        
          // Worked example: after the prefix, " MAP_OPTION =\"NONE\" >" has its equals sign at
          // index 12, so the key becomes "MAP_OPTION" once trimmed.
          key = aLine.substring(0,equalIndex);
          key = key.trim();
          
          // The rest of the line starts at the equals sign; in the example it becomes "=\"NONE\"
          // >", with quotes at indexes 1 and 6.
          aLine = aLine.substring(equalIndex);
          
          // Clip value 
          int startQuote = aLine.indexOf(QUOTE);
          int endQuote = aLine.lastIndexOf(QUOTE);
          
          // Requires two distinct quotes; a line with one quote or none has equal indexes and is
          // skipped.
          if (endQuote > startQuote) {
          
            // The value is the text between the first and last quote, "NONE" in the example.
            value = aLine.substring(startQuote + 1,endQuote);
           
            // Empty keys and empty values are never stored, so a property saved as an empty string
            // does not come back on load.
            if (key.length() > 0 && value.length() > 0) {
              
              // If a key appears on several lines, the last one read wins.
              _propertyList.put(key,value);
              
            }
            
          }
          
        }
        
      }
      
    }   

  }
    
}
