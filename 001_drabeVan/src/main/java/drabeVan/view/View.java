/*
 * Main editor window of a desktop configuration tool. It mirrors the model into Swing widgets and
 * hands the widgets' current values back to the controller through plain getters. The constructor
 * registers this frame as an observer for six kinds of model events, builds the editor and logger
 * components, and lays out two windows: this editor frame and a separate logger frame. The model
 * calls the fire* methods, which fill dialogs, swap the active map pane, drive the progress bar
 * and enable or disable commands; operationStarted, operationFinished and enableCOMActions hold
 * the shared enable rules. Getters such as getBoostTable dispatch on the model's current map type
 * to one of three panes, so the active type decides which pane answers.
 */
package drabeVan.view;

import drabeVan.Defs;
import drabeVan.Defs.COM_MODE;
import drabeVan.Defs.DEVICE_MAP_EDIT_MODE;
import drabeVan.Defs.DEVICE_MAP_TYPE;
import drabeVan.controller.ControllerInterface;
import drabeVan.deviceCOM.DeviceCOMViewObserver;
import drabeVan.logger.Logger;
import drabeVan.model.DeviceMapObserver;
import drabeVan.model.LogDataObserver;
import drabeVan.model.ModelInterface;
import drabeVan.model.OutputConfigObserver;
import drabeVan.model.ValveTuningObserver;
import drabeVan.model.VehicleConfigObserver;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;

/**
 * Each observer interface implemented here is registered with the model in the constructor, so the
 * model calls back into the fire* methods below whenever its device, map, configuration, log or
 * valve-tuning state changes.
 */
public class View extends JFrame implements DeviceMapObserver, VehicleConfigObserver, OutputConfigObserver, DeviceCOMViewObserver, LogDataObserver, ValveTuningObserver {
  public static final Dimension TABLE_SCROLL_PANE_SIZE = new Dimension( 800, 600 );
  
  /**
   * Queried on almost every event for current state (connection status, map type, whether a map
   * exists); the view keeps no copy of that state except what the widgets themselves display.
   */
  private ModelInterface model;
  /**
   * Used by the deferred firmware-update and disconnect requests in fireDeviceInfoLoaded and by
   * the single-sample timer listener; the constructor also hands it to every menu, toolbar, pane
   * and dialog.
   */
  private ControllerInterface controller;
  
  //MENU/TOOLBARS//
  private EditorMenuBar editorMenuBar;
  private EditorToolBar toolBar;
  /**
   * Starts hidden; it shows the progress of device transfers, and a maximum of 1 marks an
   * indeterminate operation such as streaming.
   */
  private COMProgressBar comProgressBar;
  
  private JPanel statusPanel;
  /**
   * Its enabled state follows the connection status (see fireConnectionStatusChanged), greying the
   * idle network icon while disconnected.
   */
  private JLabel statusLabel;
  
  //DIALOGS//
  private FilteredFileChooser deviceFirmwareFileChooser;
  /**
   * One chooser per file kind, each opened on the model's directory for that kind and limited to
   * one extension; the open/save methods below just return what the chooser picks.
   */
  private FilteredFileChooser deviceMapFileChooser;
  private FilteredFileChooser vehicleConfigFileChooser;
  private FilteredFileChooser outputConfigFileChooser;
  
  private FilteredFileChooser loggerFileChooser;
  private FilteredFileChooser dynoFileChooser;
  
  /**
   * Dialogs are created once and reused; fire* handlers fill them from the model before showing
   * them, and the getters read back whatever the user entered.
   */
  private LimitsDialog limitsDialog;
  private VehicleConfigDialog vehicleConfigDialog;
  private OutputConfigDialog outputConfigDialog;
  private DynoConfigDialog dynoConfigDialog;
  
  private PreferencesDialog preferencesDialog;
  private ValveTuningDialog valveTuningDialog;
  private AnalogScalingDialog analogScalingDialog;
  
  //MAP PANES//
  private JSplitPane activeViewPane;
  
  //BASIC MAP PANE//
  private DeviceMapTree mbMapTree;
  /**
   * Pane and tree for the basic map type; the intermediate and advanced groups below repeat the
   * same layout: a map tree on the left of a split pane and the table pane on the right.
   */
  private BasicScrollPane mbScrollPane;
  private JSplitPane mbViewPane;
  
  //INTERMEDIATE MAP PANE
  private DeviceMapTree miMapTree;
  private IntermediateScrollPane miScrollPane;
  private JSplitPane miViewPane;
  
  //ADVANCED MAP PANE
  private DeviceMapTree maMapTree;
  private AdvancedScrollPane maScrollPane;
  private JSplitPane maViewPane;
  
  //LOGGER FRAME//
  private JFrame loggerFrame;
  private LoggerMenuBar loggerMenuBar;
  private LoggerToolBar loggerToolBar;
  /**
   * Plot component inside loggerFrame; its display and idle parameter lists are written back to
   * the model in exit().
   */
  private Logger logger;
    
  /**
   * Order matters: both init methods must run before the layout calls, because those add toolBar,
   * activeViewPane, statusPanel and the logger widgets, which are null until created there.
   */
  public View( ModelInterface model, ControllerInterface controller ) {
    this.model = model;
    // Registration happens before any component exists, so an event fired by the model at this
    // point would reach handlers whose widgets are still null.
    this.model.registerDeviceCOMViewObserver( this );
    this.model.registerDeviceMapObserver( this );
    this.model.registerVehicleConfigObserver( this );
    this.model.registerOutputConfigObserver( this );
    this.model.registerLogDataObserver( this );
    this.model.registerValveTuningObserver( this );
    
    this.controller = controller;
    initEditorComponents( controller );
    initLoggerComponents( controller );
    
    // The window icon and title are set on this frame before packing; the logger frame gets its
    // own icon further down.
    ImageIcon icon = new ImageIcon( "img" + System.getProperty( "file.separator" ) + "NexusIcon.png" );
    setIconImage( icon.getImage() );
    setTitle( "Cortex Nexus Editor 2.1.0" );
    
    setJMenuBar( editorMenuBar );
    getContentPane().add( toolBar, BorderLayout.NORTH );
    getContentPane().add( activeViewPane, BorderLayout.CENTER );
    getContentPane().add( statusPanel, BorderLayout.SOUTH );
    
    getContentPane().setPreferredSize( new Dimension( 640, 640 ) );
    setMinimumSize( new Dimension( 800, 640 ) );
    // The preferred size only affects pack(); the frame then opens maximised, and the minimum size
    // stops the user shrinking it below 800 by 640.
    setExtendedState( JFrame.MAXIMIZED_BOTH );
    pack();
    
    // The logger frame is laid out and packed here but stays hidden until
    // setLoggerFrameVisible(true) is called.
    icon = new ImageIcon( "img/NexusIcon.png" );
    loggerFrame.setIconImage( icon.getImage() );
    loggerFrame.setJMenuBar( loggerMenuBar );
    loggerFrame.getContentPane().setLayout( new BorderLayout() );
    loggerFrame.getContentPane().add( loggerToolBar, BorderLayout.NORTH );
    loggerFrame.getContentPane().add( logger.getDefaultView(), BorderLayout.CENTER );
    loggerFrame.setPreferredSize( new Dimension( 800, 640 ) );
    loggerFrame.pack();
    
    // Closing the window also runs EditorWindowListener.windowClosing, which calls exit() and so
    // stores the logger display lists before the process ends.
    setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    addWindowListener( new EditorWindowListener() );
    
    //EULA
    if( !model.isEulaAccepted() ) {
      // Shown only while the model reports that the licence has not been accepted.
      EulaDialog eulaDialog = new EulaDialog( model, controller, this );
      eulaDialog.setVisible( true );
    }
    // Acceptance is checked again after the licence dialog has been shown; if it is still not
    // accepted, the process exits and the editor frame never becomes visible.
    if( model.isEulaAccepted() ) {
      setVisible( true );
    } else {
      System.exit( 0 );
    }
  }
  
  /**
   * Builds the editor frame's children. Every map tree, the menu bar and the toolbar share one
   * mouse listener, so a press on any of them clears all table selections.
   */
  private void initEditorComponents( ControllerInterface controller ) {
    EditorTableSelectionMouseListener etsml = new EditorTableSelectionMouseListener();
    
    deviceFirmwareFileChooser = new FilteredFileChooser( this, model.getFirmwareDirectory(), "Cortex EBC Firmware Files", "cfw" );
    vehicleConfigFileChooser = new FilteredFileChooser( this, model.getVehicleDirectory(), "Cortex EBC Vehicle Configuration Files", "cvc" );
    outputConfigFileChooser = new FilteredFileChooser( this, model.getOutputDirectory(), "Cortex EBC Output Configuration Files", "coc" );
    deviceMapFileChooser = new FilteredFileChooser( this, model.getDeviceDirectory(), "Cortex EBC Control Map Files", "ccm" );
    limitsDialog = new LimitsDialog( controller, this );
    vehicleConfigDialog = new VehicleConfigDialog( controller, this );
    outputConfigDialog = new OutputConfigDialog( controller, this );
    preferencesDialog = new PreferencesDialog( controller, model, this );
    valveTuningDialog = new ValveTuningDialog( model, controller, this );
    analogScalingDialog = new AnalogScalingDialog( model, controller, this );
    
    // Menu Bar
    editorMenuBar = new EditorMenuBar( model, controller );
    // Pressing on the menu bar or toolbar clears the table selections before the chosen command
    // runs.
    editorMenuBar.addMouseListener( etsml );
    
    //Tool Bar
    toolBar = new EditorToolBar( controller );
    toolBar.addMouseListener( etsml );
    
    // Firmware writing is offered only when at least one COM port is listed; firePortListChanged
    // below applies the same rule again, and does so on every later refresh too.
    if( model.getCOMPortList().size() != 0 ) {
      editorMenuBar.setAdvancedWriteFirmwareItemEnabled( true );
    }
    
    // Called directly to fill the toolbar's port list at startup; it touches only toolBar and
    // editorMenuBar, which is why both are created above this call.
    firePortListChanged();
    
    //Status Panel
    statusPanel = new JPanel( new BorderLayout() );
    statusPanel.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
    
    // Disabled while no device is connected; fireConnectionStatusChanged toggles it.
    statusLabel = new JLabel();
    ImageIcon icon = new ImageIcon( "img/network-idle.png" );
    statusLabel.setIcon( icon );
    statusLabel.setEnabled( false );
    statusPanel.add( statusLabel, BorderLayout.WEST );
    
    // Hidden until a device operation, stream or log starts.
    comProgressBar = new COMProgressBar();
    comProgressBar.setVisible( false );
    statusPanel.add( comProgressBar, BorderLayout.CENTER );
    
    //Basic Map Pane
    mbScrollPane = new BasicScrollPane( model, controller );
    // Each map tree is given its map type, so tree events reach the controller already tagged with
    // the level they belong to.
    mbMapTree = new DeviceMapTree( controller, DEVICE_MAP_TYPE.BASIC );
    mbMapTree.addMouseListener( etsml );
    // The tree sits in its own scroll pane on the left with a 250-pixel divider; the one-touch
    // arrows let the user collapse either side.
    mbViewPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( mbMapTree ), mbScrollPane );
    mbViewPane.setDividerLocation( 250 );
    mbViewPane.setOneTouchExpandable( true );
    
    //Intermediate Map Pane
    miScrollPane = new IntermediateScrollPane( model, controller );
    miMapTree = new DeviceMapTree( controller, DEVICE_MAP_TYPE.INTERMEDIATE );
    miMapTree.addMouseListener( etsml );
    miViewPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( miMapTree ), miScrollPane );
    miViewPane.setDividerLocation( 250 );
    miViewPane.setOneTouchExpandable( true );
    
    //Advanced Map Pane
    maScrollPane = new AdvancedScrollPane( model, controller );
    maMapTree = new DeviceMapTree( controller, DEVICE_MAP_TYPE.ADVANCED );
    maMapTree.addMouseListener( etsml );
    maViewPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JScrollPane( maMapTree ), maScrollPane );
    maViewPane.setDividerLocation( 250 );
    maViewPane.setOneTouchExpandable( true );
    
    //Active Pane
    activeViewPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, new JPanel(), new JPanel() );
    // activeViewPane starts as a placeholder holding two empty panels; fireDeviceMapLoaded
    // replaces it with the split pane that matches the loaded map's type.
    activeViewPane.setDividerLocation( 250 );
    activeViewPane.setOneTouchExpandable( true );
    
  }
  
  /**
   * Builds the logger window and its dialogs, with the file choosers parented to loggerFrame so
   * they open over the logger rather than the editor.
   */
  private void initLoggerComponents( ControllerInterface controller ) {
    loggerFrame = new JFrame( "Cortex Nexus Logger 2.1.0" );
    
    loggerFileChooser = new FilteredFileChooser( loggerFrame, model.getLogsDirectory(), "Cortex EBC Data Log Files", "cdl" );
    dynoFileChooser = new FilteredFileChooser( loggerFrame, model.getDynoDirectory(), "Cortex EBC Dyno Configuration Files", "cdc" );
    dynoConfigDialog = new DynoConfigDialog( controller, loggerFrame );
    
    loggerMenuBar = new LoggerMenuBar( controller );
    loggerToolBar = new LoggerToolBar( controller );
    // The logger is built with 30, 12, a font size taken from the model, the unit label "s" and
    // the icon; the meaning of the two fixed numbers is defined inside Logger.
    logger = new Logger( 30, 12, model.getLoggerLabelFontSize(), "s", new ImageIcon( "img" + System.getProperty( "file.separator" ) + "NexusIcon.png" ) );
    
    // Copies each parameter's units, colour, display flag, signedness, maximum and stroke width
    // from the model into the logger, so the plot starts with the stored settings.
    String[] params = model.getLoggerParameters();
    for( int i = 0; i < params.length; i++ ) {
      String paramName = params[i];
      String paramUnits = model.getLoggerParamUnits( paramName );
      Color paramColor = model.getLoggerParamColor( paramName );
      boolean paramDisplayed = model.getLoggerParamDisplayed( paramName );
      boolean paramSigned = model.getLoggerParamSigned( paramName );
      int paramMax = model.getLoggerParamMax( paramName );
      int paramWidth = model.getLoggerParamStrokeWidth( paramName );
      
      logger.addLoggerParam( paramName, paramUnits, paramColor, paramDisplayed, paramSigned, paramMax, paramWidth );
    }
  }
  
  /**
   * Writes the logger's current display split back to the model before exiting: each parameter in
   * the display list is marked displayed and each one in the idle list is marked not displayed.
   */
  public void exit() {
    Vector<String> displayList = logger.getDisplayList();
    Vector<String> idleList = logger.getIdleList();
    
    // The displayed parameters are written first, then the idle ones; a name that appears in both
    // lists ends up not displayed.
    for( int i = 0; i < displayList.size(); i++ ) {
      model.setLoggerParamDisplayed( displayList.get( i ), true );
    }
    for( int i = 0; i < idleList.size(); i++ ) {
      model.setLoggerParamDisplayed( idleList.get( i ), false );
    }
    
    System.exit( 0 );
  }
  
  /**
   * Each of these returns whatever the matching FilteredFileChooser returns; what it gives back on
   * cancel is decided inside that class.
   */
  public File openDeviceFirmwareFile() { return deviceFirmwareFileChooser.openFile(); }
  public File openDeviceMapFile() { return deviceMapFileChooser.openFile(); }
  public File saveDeviceMapFileAs() { return deviceMapFileChooser.saveFile(); }
  public File openVehicleConfigFile() { return vehicleConfigFileChooser.openFile(); }
  public File saveVehicleConfigFile() { return vehicleConfigFileChooser.saveFile(); }
  public File openOutputConfigFile() { return outputConfigFileChooser.openFile(); }
  public File saveOutputConfigFile() { return outputConfigFileChooser.saveFile(); }
  
  public File openLoggerFile() { return loggerFileChooser.openFile(); }
  public File saveLoggerFileAs() { return loggerFileChooser.saveFile(); }
  
  public File openDynoConfigFile() { return dynoFileChooser.openFile(); }
  public File saveDynoConfigFile() { return dynoFileChooser.saveFile(); }
  
  /**
   * Returns the port currently selected in the toolbar's port list.
   */
  public String getCOMPort() { return toolBar.getSelectedPort(); }
  
  /**
   * The limit getters read the values currently typed into the limits dialog, not the model's
   * stored limits.
   */
  public double getProfileBoostLimit() { return limitsDialog.getProfileMaxBoost(); }
  public double getProfileEndDCLimit() { return limitsDialog.getProfileMaxDC(); }
  public double getProfileSpringPressure() { return limitsDialog.getSpringPressure(); }
  public double getProfileSpoolDC() { return limitsDialog.getSpoolDC(); }
  public double getProfileIntegralMaxDC() { return limitsDialog.getIntegralMaxDC(); }
  
  /**
   * Returns the boost table held by whichever pane matches the model's map type; the intermediate
   * pane uses a differently named getter for the same role.
   */
  public double[][] getBoostTable() {
    switch( model.getDeviceMapType() ) {
      case BASIC:
        return mbScrollPane.getBoost();
      
      case INTERMEDIATE:
        return miScrollPane.getBoostValues();
      
      case ADVANCED:
        return maScrollPane.getBoost();
    }
    
    // Reached only if the map type is none of the three handled constants.
    return null;
  }
  
  public double[][] getDCTable() {
    switch( model.getDeviceMapType() ) {
      case BASIC:
        return mbScrollPane.getDC();
      
      case INTERMEDIATE:
        return miScrollPane.getDCValues();
      
      case ADVANCED:
        return maScrollPane.getDC();
    }
    
    return null;
  }
  
  public double[][] getGainTable() {
    switch( model.getDeviceMapType() ) {
      case BASIC:
        return mbScrollPane.getGain();
      
      case INTERMEDIATE:
        return miScrollPane.getGainValues();
      
      case ADVANCED:
        return maScrollPane.getGain();
    }
    
    return null;
  }
  
  /**
   * Column selection comes from the pane that matches the model's map type; the advanced pane
   * reports the selection of its data table.
   */
  public int getSelectedColumn() {
    switch( model.getDeviceMapType() ) {
      case BASIC:
        return mbScrollPane.getSelectedColumn();
      
      case INTERMEDIATE:
        return miScrollPane.getSelectedColumn();
      
      case ADVANCED:
        return maScrollPane.getTableSelectedColumn();
    }
    
    return 0;
  }
  
  public int getSelectedColumnCount() {
    switch( model.getDeviceMapType() ) {
      case BASIC:
        return mbScrollPane.getSelectedColumnCount();
      
      case INTERMEDIATE:
        return miScrollPane.getSelectedColumnCount();
      
      case ADVANCED:
        return maScrollPane.getTableSelectedColumnCount();
    }
    
    return 0;
  }
  
  /**
   * Only the advanced pane has selectable rows; for the basic and intermediate types this always
   * returns 0, and getSelectedRowCount below follows the same rule.
   */
  public int getSelectedRow() {
    if( model.getDeviceMapType() == DEVICE_MAP_TYPE.ADVANCED ) {
      return maScrollPane.getTableSelectedRow();
    }
    
    return 0;
  }
  
  public int getSelectedRowCount() {
    if( model.getDeviceMapType() == DEVICE_MAP_TYPE.ADVANCED ) {
      return maScrollPane.getTableSelectedRowCount();
    }
    
    return 0;
  }
  
  /**
   * Returns the value in the active pane's text field, or 0.0 if the map type matches none of the
   * three handled cases.
   */
  public double getTextFieldValue() {
    switch( model.getDeviceMapType() ) {
      case BASIC:
        return mbScrollPane.getTextFieldValue();
      
      case INTERMEDIATE:
        return miScrollPane.getTextFieldValue();
      
      case ADVANCED:
        return maScrollPane.getTextFieldValue();
    }
    
    return 0.0;
  }
  
  public DEVICE_MAP_EDIT_MODE getEditType() {
    switch( model.getDeviceMapType() ) {
      case BASIC:
        return mbScrollPane.getEditType();
      
      case INTERMEDIATE:
        return miScrollPane.getEditType();
      
      case ADVANCED:
        return maScrollPane.getEditType();
    }
    
    return null;
  }
  
  /**
   * Passes a typed character to the active pane's text field; if the map type matches none of the
   * cases, nothing happens.
   */
  public void editTextFieldValue( char c ) {
    switch( model.getDeviceMapType() ) {
      case BASIC:
        mbScrollPane.editTextFieldValue( c );
        break;
      
      case INTERMEDIATE:
        miScrollPane.editTextFieldValue( c );
        break;
      
      case ADVANCED:
        maScrollPane.editTextFieldValue( c );
        break;
    }
  }
  
  /**
   * Copies from whichever table pane matches the current map type.
   */
  public void tableCopy() {
    switch( model.getDeviceMapType() ) {
      case BASIC:
        mbScrollPane.tableCopy();
        break;
      
      case INTERMEDIATE:
        miScrollPane.tableCopy();
        break;
      
      case ADVANCED:
        maScrollPane.tableCopy();
        break;
    }
  }
  
  /**
   * The vehicle getters read the dialog's current fields; getVehcileESVSRatio takes a gear index,
   * which fireVehicleConfigLoaded fills for gears 0 to 5.
   */
  public int getVehicleEngineType() { return vehicleConfigDialog.getEngineType(); }
  public boolean getVehicleFuelInjector() { return vehicleConfigDialog.getFuelInjector(); }
  public double getVehicleMinTPS() { return vehicleConfigDialog.getMinTPS(); }
  public double getVehicleMaxTPS() { return vehicleConfigDialog.getMaxTPS(); }
  public int getVehcileESVSRatio( int gear ) { return vehicleConfigDialog.getESVSRatio( gear ); }
  public boolean getVehicleDoubleFreq() { return vehicleConfigDialog.getDoubleFreq(); }
  
  /**
   * Output getters take an output index; fireOutputConfigLoaded fills outputs 0 and 1, each with
   * gears 0 to 5.
   */
  public boolean getOutputInvertEnabled( int output ) { return outputConfigDialog.getInvertEnabled( output ); }
  public boolean getOutputRampEnabled( int output ) { return outputConfigDialog.getRampEnabled( output ); }
  public int getOutputRampType( int output ) { return outputConfigDialog.getRampType( output ); }
  public int getOutputRampRate( int output ) { return outputConfigDialog.getRampRate( output ); }
  public int getOutputRampStart( int output ) { return outputConfigDialog.getRampStart( output ); }
  public int getOutputRampEnd( int output ) { return outputConfigDialog.getRampEnd( output ); }
  
  public boolean getOutputBoostEnabled( int output ) { return outputConfigDialog.getBoostEnabled( output ); }
  public double getOutputBoostOn( int output ) { return outputConfigDialog.getBoostOn( output ); }
  public double getOutputBoostOff( int output ) { return outputConfigDialog.getBoostOff( output ); }
  
  public boolean getOutputRPMEnabled( int output ) { return outputConfigDialog.getRPMEnabled( output ); }
  public int getOutputRPMOn( int output ) { return outputConfigDialog.getRPMOn( output ); }
  public int getOutputRPMOff( int output ) { return outputConfigDialog.getRPMOff( output ); }
  
  public boolean getOutputTPSEnabled( int output ) { return outputConfigDialog.getTPSEnabled( output ); }
  public double getOutputTPSOn( int output ) { return outputConfigDialog.getTPSOn( output ); }
  public double getOutputTPSOff( int output ) { return outputConfigDialog.getTPSOff( output ); }
  
  public boolean getOutputGearEnabled( int output, int gear ) { return outputConfigDialog.getGearEnabled( output, gear ); }

  /**
   * The ramp frequency is one value for the whole dialog, so unlike the getters above it takes no
   * output index.
   */
  public int getOutputRampFrequency() { return outputConfigDialog.getRampFrequency(); }
  
  /**
   * Both calls go straight to the logger plot: one sets its scale, the other reads its cursor
   * position.
   */
  public void setGraphScale( int scale ) { logger.setScale( scale ); }
  public int getLoggerCursorPos() { return logger.getCursorPos(); }
  
  /**
   * Always returns six ratios, read from dialog indexes 0 to 5, whatever number of gears the model
   * holds.
   */
  public double[] getDynoGearRatios() {
    double[] gearRatios = new double[6];
    
    for( int i = 0; i < gearRatios.length; i++ ) {
      gearRatios[i] = dynoConfigDialog.getGearRatio( i );
    }
    
    return gearRatios;
  }
  public double getDynoFinalRatio() { return dynoConfigDialog.getFinalRatio(); }
  public int getDynoTireW() { return dynoConfigDialog.getTireW(); }
  public int getDynoTireA() { return dynoConfigDialog.getTireA(); }
  public int getDynoTireD() { return dynoConfigDialog.getTireD(); }
  public double getDynoMass() { return dynoConfigDialog.getMass(); }
  public double getDynoArea() { return dynoConfigDialog.getArea(); }
  public double getDynoDrag() { return dynoConfigDialog.getDrag(); }
  public double getDynoTemp() { return dynoConfigDialog.getTemp(); }
  public double getDynoPressure() { return dynoConfigDialog.getPressure(); }
  public int getDynoSmoothing() { return dynoConfigDialog.getSmoothing(); }
  
  /**
   * Directory getters return the paths entered in the preferences dialog; the file choosers above
   * keep the directories they were built with.
   */
  public String getDeviceDirectory() { return preferencesDialog.getDeviceDirectory(); }
  public String getVehicleDirectory() { return preferencesDialog.getVehicleDirectory(); }
  public String getOutputDirectory() { return preferencesDialog.getOutputDirectory(); }
  public String getLogsDirectory() { return preferencesDialog.getLogsDirectory(); }
  public String getDynoDirectory() { return preferencesDialog.getDynoDirectory(); }
  public String getFirmwareDirectory() { return preferencesDialog.getFirmwareDirectory(); }
  
  /**
   * These return the per-parameter logger preferences currently shown in the preferences dialog.
   */
  public Color getLoggerParamColorPreference( String paramName ) { return preferencesDialog.getParamColor( paramName ); }
  public int getLoggerParamMaxPreference( String paramName ) { return preferencesDialog.getParamMax( paramName ); }
  public int getLoggerParamWidthPreference( String paramName ) { return preferencesDialog.getParamWidths( paramName ); }
  
  /**
   * Display limits for the boost tables, taken from the preferences dialog.
   */
  public double getBoost3DDisplayMax() { return preferencesDialog.getBoost3DDisplayMax(); }
  public double getBoostColorMax() { return preferencesDialog.getBoostColorMax(); }
  
  /**
   * Only the advanced pane takes this setting.
   */
  public void setFix3DRenderingEnabled( boolean fix3DRenderingEnabled ) { maScrollPane.setFix3DRenderingEnabled( fix3DRenderingEnabled ); }
  
  /**
   * Clears the selections in all three panes, not just the active one, then moves keyboard focus
   * on to the next component.
   */
  public void clearTableSelections() {
    mbScrollPane.clearTableSelections();
    miScrollPane.clearTableSelections();
    maScrollPane.clearDataTableSelection();
    
    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
  }
  
  /**
   * An operationMax of 1 means there are no intermediate steps to show, so the bar switches to
   * indeterminate mode; for example, a maximum of 40 gives a normal bar that fireCOMProgress
   * advances from 0 to 40.
   */
  public void createCOMProgressMonitor( String note, int operationMax ) {
    comProgressBar.initialize( note, "", operationMax );
    comProgressBar.setIndeterminate( operationMax == 1 );
    // Device actions are disabled before the menus and buttons are locked; fireCOMProgress undoes
    // both once progress reaches the maximum.
    this.enableCOMActions( false );
    operationStarted();
  }
  
  /**
   * Locks the file, device, logger and advanced menus, the toolbar and the New/Open/Save/Done
   * buttons of both configuration dialogs, so the user cannot start a second operation while one
   * is running.
   */
  private void operationStarted() {
    editorMenuBar.setFileMenuEnabled( false );
    editorMenuBar.setDeviceMenuEnabled( false );
    editorMenuBar.setLoggerMenuEnabled( false );
    editorMenuBar.setAdvancedMenuEnabled( false );
    
    toolBar.setPortListEnabled( false );
    toolBar.setConnectButtonEnabled( false );
    toolBar.setRefreshButtonEnabled( false );
    toolBar.setOpenButtonEnabled( false );
    toolBar.setSaveButtonEnabled( false );
    toolBar.setSaveAsButtonEnabled( false );
    toolBar.setVehicleButtonEnabled( false );
    toolBar.setOutputButtonEnabled( false );
    toolBar.setLoggerButtonEnabled( false );
    
    vehicleConfigDialog.setNewEnabled( false );
    vehicleConfigDialog.setOpenEnabled( false );
    vehicleConfigDialog.setSaveEnabled( false );
    vehicleConfigDialog.setDoneEnabled( false );
    
    outputConfigDialog.setNewEnabled( false );
    outputConfigDialog.setOpenEnabled( false );
    outputConfigDialog.setSaveEnabled( false );
    outputConfigDialog.setDoneEnabled( false );
  }
  
  /**
   * Reverses operationStarted, except that some controls come back only when the state allows
   * them: the port list and refresh button only while disconnected, and Save/Save As only while a
   * map exists.
   */
  private void operationFinished() {
    editorMenuBar.setFileMenuEnabled( true );
    editorMenuBar.setDeviceMenuEnabled( true );
    editorMenuBar.setLoggerMenuEnabled( true );
    editorMenuBar.setAdvancedMenuEnabled( true );
    
    // While a device is connected the port cannot be changed or refreshed, matching what
    // fireConnectionStatusChanged sets.
    toolBar.setPortListEnabled( !model.getConnectionStatus() );
    toolBar.setConnectButtonEnabled( true );
    toolBar.setRefreshButtonEnabled( !model.getConnectionStatus() );
    toolBar.setOpenButtonEnabled( true );
    toolBar.setSaveButtonEnabled( model.doesMapExist() );
    toolBar.setSaveAsButtonEnabled( model.doesMapExist() );
    toolBar.setVehicleButtonEnabled( true );
    toolBar.setOutputButtonEnabled( true );
    toolBar.setLoggerButtonEnabled( true );
      
    vehicleConfigDialog.setNewEnabled( true );
    vehicleConfigDialog.setOpenEnabled( true );
    vehicleConfigDialog.setSaveEnabled( true );
    vehicleConfigDialog.setDoneEnabled( true );
    
    outputConfigDialog.setNewEnabled( true );
    outputConfigDialog.setOpenEnabled( true );
    outputConfigDialog.setSaveEnabled( true );
    outputConfigDialog.setDoneEnabled( true );
  }
  
  /**
   * Enables or disables every command that talks to the device: logging and streaming, map reads,
   * valve tuning, analog scaling, and the read/write buttons of both configuration dialogs.
   */
  private void enableCOMActions( boolean enable ) {
    loggerMenuBar.setOptionsLogItemEnabled( enable );
    loggerMenuBar.setOptionsStreamItemEnabled( enable );
    loggerToolBar.setStreamEnabled( enable );
    loggerToolBar.setLogEnabled( enable );
    
    editorMenuBar.setDeviceReadMapItemEnabled( enable );
    editorMenuBar.setAdvancedValveTuningItemEnabled( enable );
    editorMenuBar.setAdvancedAnalogScalingItemEnabled( enable );
    
    // Map write and the toolbar read/write buttons also need a map; with no map they are forced
    // off even when enable is true, so enableCOMActions(true) with no map leaves all three
    // disabled.
    if( model.doesMapExist() ) {
      editorMenuBar.setDeviceWriteMapItemEnabled( enable );
      toolBar.setReadButtonEnabled( enable );
      toolBar.setWriteButtonEnabled( enable );
    } else {
      editorMenuBar.setDeviceWriteMapItemEnabled( false );
      toolBar.setReadButtonEnabled( false );
      toolBar.setWriteButtonEnabled( false );
    }
    
    vehicleConfigDialog.setReadEnabled( enable );
    vehicleConfigDialog.setWriteEnabled( enable );
    
    outputConfigDialog.setReadEnabled( enable );
    outputConfigDialog.setWriteEnabled( enable );
  }
  
  /**
   * The logger frame is re-centred on the editor every time this is called, including when it is
   * being hidden.
   */
  public void setLoggerFrameVisible( boolean visible ) {
    loggerFrame.setLocationRelativeTo( this );
    loggerFrame.setVisible( visible );
  }
  
  /**
   * Pushes each parameter's colour, maximum and stroke width from the model into the logger;
   * display flags and units are left as they are.
   */
  public void updateLogger() {
    String[] params = model.getLoggerParameters();

    for( int i = 0; i < params.length; i++ ) {
      logger.setLogerParamColor( params[i], model.getLoggerParamColor( params[i] ) );
      logger.setLoggerParamMax( params[i], model.getLoggerParamMax( params[i] ) );
      logger.setLoggerParamWidth( params[i], model.getLoggerParamStrokeWidth( params[i] ) );
    }
  }
  
  public void showLoggerDisplayValuesDialog() { logger.showDisplayValuesDialog(); }
  
  public void setLoggerFileSaveItemEnabled( boolean enable ) { loggerMenuBar.setFileSaveItemEnabled( enable ); }
  
  /**
   * Fills the dyno dialog from the model's current settings before showing it, so values edited
   * but not applied last time are replaced.
   */
  public void showDynoConfigDialog() {
    double gearRatios[] = model.getDynoGearRatios();
    
    for( int i = 0; i < gearRatios.length; i++ ) {
      dynoConfigDialog.setGearRatio( i, gearRatios[i] );
    }
    
    dynoConfigDialog.setFinalRatio( model.getDynoFinalRatio() );
    dynoConfigDialog.setTireW( model.getDynoTireW() );
    dynoConfigDialog.setTireA( model.getDynoTireA() );
    dynoConfigDialog.setTireD( model.getDynoTireD() );
    dynoConfigDialog.setMass( model.getDynoMass() );
    dynoConfigDialog.setArea( model.getDynoArea() );
    dynoConfigDialog.setDrag( model.getDynoDrag() );
    dynoConfigDialog.setTemp( model.getDynoTemp() );
    dynoConfigDialog.setPressure( model.getDynoPressure() );
    dynoConfigDialog.setSmoothing( model.getDynoSmoothing() );
    dynoConfigDialog.setVisible( true );
  }
  
  public void showPreferencesDialog() {
    preferencesDialog.setVisible( true );
  }
  
  /**
   * Asks whether to go on without saving the control map and returns true only for Yes; No or
   * closing the dialog returns false.
   */
  public boolean getUserSaveMapInput() {
    JFrame frame;
    // The dialog is parented to the logger frame when that frame has focus, so it appears over the
    // window the user is working in; the two methods below choose the parent the same way.
    if( loggerFrame.isFocused() ) {
      frame = loggerFrame;
    } else {
      frame = this;
    }
    
    int response = JOptionPane.showConfirmDialog( frame, "Control Map settings have not been saved.\r\nWould you like to continue without saving?", null, JOptionPane.YES_NO_OPTION );
    
    if( response == JOptionPane.YES_OPTION ) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Shortcut that asks the generic "Are you sure?" question.
   */
  public boolean getUserProceedInput() {
    return getUserProceedInput( "Are you sure?" );
  }
  
  /**
   * Returns true only when the user answers Yes to msg.
   */
  public boolean getUserProceedInput( String msg ) {
    JFrame frame;
    
    if( loggerFrame.isFocused() ) {
      frame = loggerFrame;
    } else {
      frame = this;
    }
    
    int response = JOptionPane.showConfirmDialog( frame, msg, null, JOptionPane.YES_NO_OPTION );
    
    if( response == JOptionPane.YES_OPTION ) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Shows the file's absolute path in the overwrite question; true means go ahead and overwrite.
   */
  public boolean getUserOverwriteInput( File f ) {
    JFrame frame;
    if( loggerFrame.isFocused() ) {
      frame = loggerFrame;
    } else {
      frame = this;
    }
    
    int response = JOptionPane.showConfirmDialog( frame, "File " + f.getAbsolutePath() + " already exists. Overwrite?", null, JOptionPane.YES_NO_OPTION );
    
    if( response == JOptionPane.YES_OPTION ) {
      return true;
    } else {
      return false;
    }
  }
  
  //OBSERVERS//
  public void fireConnectionStatusChanged() {
    // A single status value b drives the mutually exclusive items: when connected, Connect is
    // disabled and Disconnect enabled, and the port list and refresh button are locked;
    // disconnecting reverses all of these.
    boolean b = model.getConnectionStatus();
    
    statusLabel.setEnabled( b );
    editorMenuBar.setDeviceConnectItemEnabled( !b );
    editorMenuBar.setDeviceDisconnectItemEnabled( b );
    toolBar.setConnected( b );
    toolBar.setPortListEnabled( !b );
    toolBar.setRefreshButtonEnabled( !b );
    // Device actions follow the connection too, subject to enableCOMActions' rule that read/write
    // needs a map.
    this.enableCOMActions( b );
  }
  
  /**
   * Refreshes the port list and enables the connect commands only when at least one port exists;
   * with an empty list, connect, disconnect and firmware writing are all disabled.
   */
  public void firePortListChanged() {
    toolBar.setPortList( model.getCOMPortList() );
    
    if( model.getCOMPortList().size() != 0 ) {
      toolBar.setConnectButtonEnabled( true );
      // Connect and Disconnect are set opposite to each other according to the current connection
      // status.
      editorMenuBar.setDeviceConnectItemEnabled( !model.getConnectionStatus() );
      editorMenuBar.setDeviceDisconnectItemEnabled( model.getConnectionStatus() );
      editorMenuBar.setAdvancedWriteFirmwareItemEnabled( true );
    } else {
      editorMenuBar.setDeviceConnectItemEnabled( false );
      editorMenuBar.setDeviceDisconnectItemEnabled( false );
      editorMenuBar.setAdvancedWriteFirmwareItemEnabled( false );
      toolBar.setConnectButtonEnabled( false );
    }
  }
  
  /**
   * Only informs the user; no control state is changed here.
   */
  public void firePortUnavailable() {
    JOptionPane.showMessageDialog( this, "The selected COM Port is no longer available.", "Error", JOptionPane.ERROR_MESSAGE );
  }
  
  /**
   * Observer entry point for a device operation; see createCOMProgressMonitor for how the maximum
   * picks the bar mode.
   */
  public void fireOperationStarted( String note, int maximum ) {
    createCOMProgressMonitor( note, maximum );
  }
  
  /**
   * Advances the bar and finishes the operation once progress reaches the maximum. The strings
   * compared below are the labels that the two firmware-frame handlers pass as the second argument
   * to initialize.
   */
  public void fireCOMProgress( int progress ) {
    comProgressBar.setValue( progress );
    
    // Reaching the maximum of the "Device Firmware" step finishes nothing, so the controls stay
    // locked until the second firmware step has been loaded and run.
    if( progress >= comProgressBar.getMaximum() && comProgressBar.getNote().compareTo( "Device Firmware" ) != 0 ) {
      operationFinished();
      
      // After the final firmware step the connection status is applied again and a completion
      // message is shown; for any other operation the device actions and Connect button come back
      // on.
      if( comProgressBar.getNote().compareTo( "Display Firmware" ) == 0 ) {
        fireConnectionStatusChanged();
        JOptionPane.showMessageDialog( this, "Firmware successfully updated.\r\nCortex EBC Control Map Profile and outputs have been set to OFF.\r\nThe USB connection with the Cortex EBC device has been closed.", "Firmware Update Complete", JOptionPane.INFORMATION_MESSAGE );
      } else {
        this.enableCOMActions( true );
        toolBar.setConnectButtonEnabled( true );
      }
    }
  }
  
  /**
   * First of the two firmware steps: the bar's maximum is the number of frames to send, and all
   * device actions are locked.
   */
  public void fireDeviceFirmwareFramesLoaded( int frames ) {
    comProgressBar.initialize( "Updating Cortex EBC" + ": " + "Step 1 of 2", "Device Firmware", frames );
    this.enableCOMActions( false );
    operationStarted();
  }
  
  /**
   * Second firmware step; its completion in fireCOMProgress ends the update.
   */
  public void fireDisplayFirmwareFramesLoaded( int frames ) {
    comProgressBar.initialize( "Updating Cortex EBC" + ": " + "Step 2 of 2", "Display Firmware", frames );
    this.enableCOMActions( false );
    operationStarted();
  }
  
  /**
   * Sets the bar to its maximum and restores all controls before reporting that the firmware file
   * could not be opened.
   */
  public void fireFirmwareFileError() {
    comProgressBar.setValue( comProgressBar.getMaximum() );
    this.enableCOMActions( true );
    operationFinished();
    JOptionPane.showMessageDialog( this, "Error opening firmware file.", "Error", JOptionPane.ERROR_MESSAGE );
  }
  
  /**
   * Same recovery as a firmware file error, with a message that the control map level is not
   * supported.
   */
  public void fireIncompatibleDeviceMap() {
    comProgressBar.setValue( comProgressBar.getMaximum() );
    this.enableCOMActions( true );
    operationFinished();
    JOptionPane.showMessageDialog( this, "Control Map Level Not Supported.", "Error", JOptionPane.ERROR_MESSAGE );
  }
  
  /**
   * Builds the device info text from the model's byte array: bytes 0 to 5 form the serial number,
   * bytes 0 to 2 the hardware version, bytes 6 to 8 the firmware version and byte 9 the control
   * level; the firmware version then decides whether to offer an update.
   */
  public void fireDeviceInfoLoaded() {
    byte[] deviceInfo = model.getDeviceInfo();
    String serialStr, hardwareStr, firmwareStr, controlStr;
    
    StringBuilder serialBuilder = new StringBuilder();
    
    // Serial number: first six bytes as two-digit hex, split after the third byte
    for( int i = 0; i < 6; i++ ) {
      // The mask turns the signed byte into 0 to 255 before formatting, and a single hex digit
      // gets a leading zero; for example bytes 0x0A 0x1B 0x02 0xFF 0x00 0x7C give "0a1b02-ff007c".
      StringBuilder sb = new StringBuilder();
      sb.append( Integer.toHexString( deviceInfo[i] & 0xFF ) );
      if( sb.length() < 2 ) {
        sb.insert( 0, '0' );
      }
      
      String hex = sb.toString();
      serialBuilder.append( hex );
      
      if( i == 2 ) {
        serialBuilder.append( "-" );
      }
    }
    
    serialStr = serialBuilder.toString();
    // Versions are shown as dotted decimals of the signed byte values; for example bytes 2, 0, 10
    // give "2.0.10".
    hardwareStr = Integer.toString( deviceInfo[0] ) + "." + deviceInfo[1] + "." + deviceInfo[2];
    firmwareStr = Integer.toString( deviceInfo[6] ) + "." + deviceInfo[7] + "." + deviceInfo[8];
    // One number per version, part by part: 2.0.2 is 0x020002, and 2.0.10 comes after it.
    int firmware = ( deviceInfo[6] << 16 ) + ( deviceInfo[7] << 8 ) + deviceInfo[8];
    
    // Byte 9 selects one of three level labels; any other value shows "Unknown.".
    switch( deviceInfo [9] ) {
      case 0:
        controlStr = "mB";
        break;
      case 1:
        controlStr = "mI";
        break;
      case 2:
        controlStr = "mA";
        break;
      default:
        controlStr = "Unknown.";
        break;
    }
    
    // Check device firmware version
    if( firmware < 0x020002 ) {
      // Below the minimum version the user is asked whether to update; Yes starts a firmware
      // update from the fixed minimum-firmware file in the firmware folder, and No disconnects.
      int response = JOptionPane.showConfirmDialog( this, "The Cortex EBC device detected requires a firmware update to use this software version.\r\nUpdate Cortex EBC device firmware to minimum required version for this software?", null, JOptionPane.YES_NO_OPTION );
      if( response == JOptionPane.YES_OPTION ) {
        // Both controller calls go through invokeLater, so they run after this observer callback
        // has returned, not inside it.
        SwingUtilities.invokeLater( new Runnable() {
          public void run() {
            controller.doFirmwareUpdate( new File( "firmware" + System.getProperty( "file.separator" ) + Defs.FIRMWARE_MIN_FILENAME ) );
          }
        } );
      } else {
        SwingUtilities.invokeLater( new Runnable() {
          public void run() {
            controller.disconnect();
          }
        } );
      }
    } else {
      // A firmware value at or above 0x020100 only adds an information message; the device info is
      // shown either way.
      if( firmware >= 0x020100 ) {
        JOptionPane.showMessageDialog( this, "This software version may not support all features available on current device hardware.\r\nPlease download the latest software from https://vendor.example/downloads to ensure correct operation.", "Software Update Suggested", JOptionPane.INFORMATION_MESSAGE );
      }
      JOptionPane.showMessageDialog( this, "Control Map User Level: \r\n" + controlStr + "\r\n" + "Hardware Version: \r\n" + hardwareStr + "\r\n" + "Firmware Version: \r\n" + firmwareStr + "\r\n" + "Serial Number: \r\n" + serialStr, "Device Info", JOptionPane.INFORMATION_MESSAGE );
    }
  }
  
  /**
   * Any failed device operation hides the bar and restores the menus first; the cases below then
   * show an error and adjust only the controls that need it.
   */
  public void fireCOMError( COM_MODE comMode ) {
    comProgressBar.setVisible( false );
    operationFinished();
    
    switch( comMode ) {
      case CONNECT:
        JOptionPane.showMessageDialog( this, "Unable to connect to Cortex EBC device.  Please check COM Port selection and ensure the Cortex EBC is powered.", "Connection Error", JOptionPane.ERROR_MESSAGE );
        break;
      
      case WRITE_DEVICE_FIRMWARE:
        // After a failed firmware write, device actions are switched off rather than restored.
        this.enableCOMActions( false );
        JOptionPane.showMessageDialog( this, "Error writing firmware.  Check COM Port selection and verify Cortex EBC device is powered.", "Error", JOptionPane.ERROR_MESSAGE );
        break;
      
      case WRITE_DISPLAY_FIRMWARE:
        this.enableCOMActions( false );
        JOptionPane.showMessageDialog( this, "Error writing firmware.  Check COM Port selection and verify Cortex EBC device is powered.", "Error", JOptionPane.ERROR_MESSAGE );
        break;
        
      case READ_DEVICE_MAP:
        JOptionPane.showMessageDialog( this, "Error Reading Control Map.", "Read Error", JOptionPane.ERROR_MESSAGE );
        break;
        
      case WRITE_DEVICE_MAP:
        JOptionPane.showMessageDialog( this, "Error Writing Control Map.", "Write Error", JOptionPane.ERROR_MESSAGE );
        break;
        
      case READ_VEHICLE_CONFIG:
        JOptionPane.showMessageDialog( this, "Error Reading Vehicle Config.", "Read Error", JOptionPane.ERROR_MESSAGE );
        break;
        
      case WRITE_VEHICLE_CONFIG:
        JOptionPane.showMessageDialog( this, "Error Writing Vehicle Config.", "Write Error", JOptionPane.ERROR_MESSAGE );
        break;
        
      case READ_OUTPUT_CONFIG:
        JOptionPane.showMessageDialog( this, "Error Reading Output Config.", "Read Error", JOptionPane.ERROR_MESSAGE );
        break;
        
      case WRITE_OUTPUT_CONFIG:
        JOptionPane.showMessageDialog( this, "Error Writing Output Config.", "Write Error", JOptionPane.ERROR_MESSAGE );
        break;
        
      case START_LOG:
      {
        // A failed log start or end disables the logger's End controls, because no capture is
        // running that could be ended.
        loggerMenuBar.setOptionsEndItemEnabled( false );
        loggerToolBar.setEndEnabled( false );
        JOptionPane.showMessageDialog( this, "The device seems to be unresponsive.", "Logger Error", JOptionPane.ERROR_MESSAGE );
      }
        break;
        
      case END_LOG:
      {
        loggerMenuBar.setOptionsEndItemEnabled( false );
        loggerToolBar.setEndEnabled( false );
        JOptionPane.showMessageDialog( this, "The device seems to be unresponsive.", "Logger Error", JOptionPane.ERROR_MESSAGE );
      }
        break;
    }
  }
  
  /**
   * Swaps in the split pane for the loaded map's type and resets its tree. The table pane is
   * hidden here; fireDeviceMapTablesReady shows it once data arrives.
   */
  public void fireDeviceMapLoaded() {
    requestFocus();
    
    // Writing a map also needs a live connection; when disconnected these controls keep their
    // current state.
    if( model.getConnectionStatus() ) {
      editorMenuBar.setDeviceWriteMapItemEnabled( true );
      toolBar.setReadButtonEnabled( true );
      toolBar.setWriteButtonEnabled( true );
    }
    
    // The title shows the map file name only when the model reports an open file.
    if( !model.isFileOpen() ) {
      setTitle( "Cortex Nexus Editor 2.1.0" );
    } else {
      setTitle( "Cortex Nexus Editor 2.1.0 - " + model.getDeviceFileName() );
    }
    
    // The content pane is hidden while the centre component is removed and replaced, then
    // validated and shown again at the end of this method.
    getContentPane().setVisible( false );
    getContentPane().remove( activeViewPane );
    getContentPane().validate();
    
    switch( model.getDeviceMapType() ) {
      case BASIC:
      {
        // The table pane stays hidden until fireDeviceMapTablesReady fills it; the tree is
        // cleared, collapsed and renamed after the map file.
        mbScrollPane.setVisible( false );
        activeViewPane = mbViewPane;
        mbMapTree.clearSelection();
        mbMapTree.collapseTree();
        mbMapTree.setTopNodeName( model.getDeviceFileName() );
        mbMapTree.setVisible( true );
      }
        break;
      
      case INTERMEDIATE:
      {
        miScrollPane.setVisible( false );
        activeViewPane = miViewPane;
        miMapTree.clearSelection();
        miMapTree.collapseTree();
        miMapTree.setTopNodeName( model.getDeviceFileName() );
        miMapTree.setVisible( true );
      }
        break;
      
      case ADVANCED:
      {
        // The advanced pane hides both its data table and its visual table, since it has no single
        // setVisible toggle here.
        maScrollPane.hideDataTable();
        maScrollPane.hideVisualTable();
        activeViewPane = maViewPane;
        maMapTree.clearSelection();
        maMapTree.collapseTree();
        maMapTree.setTopNodeName( model.getDeviceFileName() );
        maMapTree.setVisible( true );
      }
        break;
    }
    
    // A loaded map can always be saved, so Save and Save As are enabled for every map type.
    editorMenuBar.setFileSaveItemEnabled( true );
    editorMenuBar.setFileSaveAsItemEnabled( true );
    
    toolBar.setSaveButtonEnabled( true );
    toolBar.setSaveAsButtonEnabled( true );
    
    // The newly chosen pane is added in the centre slot that the old one was removed from.
    getContentPane().add( activeViewPane, BorderLayout.CENTER );
    getContentPane().validate();
    getContentPane().setVisible( true );
  }
  
  public void fireDeviceMapNameChanged() {
    setTitle( "Cortex Nexus Editor 2.1.0 - " + model.getDeviceFileName() );
  }
  
  /**
   * Copies the model's boost, DC and gain tables into the active pane and shows them; the model's
   * profile and gear numbers start at 0, and the basic and advanced panes take them plus one.
   */
  public void fireDeviceMapTablesReady() {
    switch( model.getDeviceMapType() ) {
      case BASIC:
      {
        mbScrollPane.setBoost( model.getDeviceMapBoostTable() );
        mbScrollPane.setDC( model.getDeviceMapDCTable() );
        mbScrollPane.setGain( model.getDeviceMapGainTable() );
        // For example, model profile 0 is passed as 1; the intermediate pane below receives the
        // raw profile and gear instead.
        mbScrollPane.setProfile( model.getDeviceMapTableProfile() + 1 );
        mbScrollPane.setVisible( true );
      }
        break;
      
      case INTERMEDIATE:
      {
        miScrollPane.setBoostValues( model.getDeviceMapBoostTable() );
        miScrollPane.setDCValues( model.getDeviceMapDCTable() );
        miScrollPane.setGainValues( model.getDeviceMapGainTable() );
        miScrollPane.setProfileAndGear( model.getDeviceMapTableProfile(), model.getDeviceMapGear() );
        miScrollPane.displayTables();
      }
        break;
      
      case ADVANCED:
      {
        maScrollPane.setBoost( model.getDeviceMapBoostTable() );
        maScrollPane.setDC( model.getDeviceMapDCTable() );
        maScrollPane.setGain( model.getDeviceMapGainTable() );
        maScrollPane.setProfile( model.getDeviceMapTableProfile() + 1 );
        maScrollPane.setGear( model.getDeviceMapGear() + 1 );
        
        // The advanced pane shows only the table type last chosen in its map tree; any other edit
        // type shows none.
        switch( maMapTree.getLastEditType() ) {
          
          case EDIT_BOOST_TABLE:
            maScrollPane.displayBoost();
            break;
          
          case EDIT_DC_TABLE:
            maScrollPane.displayDC();
            break;
          
          case EDIT_GAIN_TABLE:
            maScrollPane.displayGain();
            break;
          
        }
      }
        break;
    }
    
  }
  
  /**
   * Refreshes the title and the tables after an edit. The asterisk marks a map the model does not
   * report as valid; with no open file the title is left unchanged.
   */
  public void fireDeviceMapTablesEdited() {
    if( model.isFileOpen() && model.isMapValid() ) {
      setTitle( "Cortex Nexus Editor 2.1.0 - " + model.getDeviceFileName() );
    }
    
    if( model.isFileOpen() && !model.isMapValid() ) {
      setTitle( "Cortex Nexus Editor 2.1.0 - " + model.getDeviceFileName() + " *" );
    }
    
    switch( model.getDeviceMapType() ) {
      case BASIC:
      {
        mbScrollPane.setBoost( model.getDeviceMapBoostTable() );
        mbScrollPane.setDC( model.getDeviceMapDCTable() );
        mbScrollPane.setGain( model.getDeviceMapGainTable() );
      }
        break;
      
      case INTERMEDIATE:
      {
        miScrollPane.setBoostValues( model.getDeviceMapBoostTable() );
        miScrollPane.setDCValues( model.getDeviceMapDCTable() );
        miScrollPane.setGainValues( model.getDeviceMapGainTable() );
      }
        break;
      
      case ADVANCED:
      {
        maScrollPane.setBoost( model.getDeviceMapBoostTable() );
        maScrollPane.setDC( model.getDeviceMapDCTable() );
        maScrollPane.setGain( model.getDeviceMapGainTable() );
        
        // In the advanced pane only the table currently being edited is redrawn; the other two
        // receive the new data without a redraw.
        switch( maScrollPane.getEditType() ) {
          
          case EDIT_BOOST_TABLE:
            maScrollPane.updateBoost();
            break;
            
          case EDIT_DC_TABLE:
            maScrollPane.updateDC();
            break;
            
          case EDIT_GAIN_TABLE:
            maScrollPane.updateGain();
            break;
            
        }
      }
        break;
    }
  }
  
  /**
   * Fills the limits dialog for the selected profile before showing it; the model's profile number
   * is shown plus one, so profile 0 appears as 1.
   */
  public void fireDeviceMapLimitsReady() {
    limitsDialog.setProfile( model.getDeviceMapLimitProfile() + 1 );
    limitsDialog.setProfileMaxBoost( model.getDeviceMapProfileBoostLimit() );
    limitsDialog.setProfileMaxDC( model.getDeviceMapProfileEndDCLimit() );
    limitsDialog.setSpringPressure( model.getDeviceMapProfileSpringPressure() );
    limitsDialog.setSpoolDC( model.getDeviceMapProfileSpoolDC() );
    limitsDialog.setIntegralMaxDC( model.getDeviceMapProfileIntegralDCLimit() );
    limitsDialog.setVisible( true );
  }
  
  /**
   * Same title rule as fireDeviceMapTablesEdited, without touching any tables.
   */
  public void fireDeviceMapLimitsEdited() {
    if( model.isFileOpen() && model.isMapValid() ) {
      setTitle( "Cortex Nexus Editor 2.1.0 - " + model.getDeviceFileName() );
    }
    
    if( model.isFileOpen() && !model.isMapValid() ) {
      setTitle( "Cortex Nexus Editor 2.1.0 - " + model.getDeviceFileName() + " *" );
    }
  }
  
  /**
   * Fills every vehicle field from the model, including six gear ratios indexed 0 to 5.
   */
  public void fireVehicleConfigLoaded() {
    vehicleConfigDialog.setEngineType( model.getVehicleEngineType() );
    vehicleConfigDialog.setFuelInjector( model.getVehicleFuelInjector() );
    vehicleConfigDialog.setMinTPS( model.getVehicleMinTPS() );
    vehicleConfigDialog.setMaxTPS( model.getVehicleMaxTPS() );
    
    for( int g = 0; g < 6; g++ ) {
      vehicleConfigDialog.setESVSRatio( g, model.getVehicleESVSRatio( g ) );
    }
    
    vehicleConfigDialog.setDoubleFreq( model.getVehicleDoubleFreq() );
    
    // When the dialog is already open, for example after a read from the device, its fields are
    // refreshed without calling setVisible again.
    if( !vehicleConfigDialog.isVisible() ) vehicleConfigDialog.setVisible( true );
  }
  
  /**
   * Fills both outputs, indexes 0 and 1, each with ramp, boost, RPM and TPS settings and six gear
   * flags, then sets the shared ramp frequency and shows the dialog.
   */
  public void fireOutputConfigLoaded() {
    for( int i = 0; i < 2; i++ ) {
      outputConfigDialog.setInvertEnabled( i, model.getOutputInvertEnabled( i ) );
      outputConfigDialog.setRampEnabled( i, model.getOutputRampEnabled( i ) );
      outputConfigDialog.setRampType( i, model.getOutputRampType( i ) );
      outputConfigDialog.setRampStart( i, model.getOutputRampStart( i ) );
      outputConfigDialog.setRampEnd( i, model.getOutputRampEnd( i ) );
      outputConfigDialog.setRampRate( i, model.getOutputRampRate( i ) );
      
      outputConfigDialog.setBoostEnabled( i, model.getOutputBoostEnabled( i ) );
      outputConfigDialog.setBoostOn( i, model.getOutputBoostOn( i ) );
      outputConfigDialog.setBoostOff( i, model.getOutputBoostOff( i ) );
      
      outputConfigDialog.setRPMEnabled( i, model.getOutputRPMEnabled( i ) );
      outputConfigDialog.setRPMOn( i, model.getOutputRPMOn( i ) );
      outputConfigDialog.setRPMOff( i, model.getOutputRPMOff( i ) );
      
      outputConfigDialog.setTPSEnabled( i, model.getOutputTPSEnabled( i ) );
      outputConfigDialog.setTPSOn( i, model.getOutputTPSOn( i ) );
      outputConfigDialog.setTPSOff( i, model.getOutputTPSOff( i ) );
      
      for( int g = 0; g < 6; g++ ) {
        outputConfigDialog.setGearEnabled( i, g, model.getOutputGearEnabled( i, g ) );
      }
    }
    
    outputConfigDialog.setFrequency( model.getOutputRampFrequency() );
    
    outputConfigDialog.setVisible( true );
  }
  
  /**
   * Reloads the dyno settings into the dialog, then rebuilds the plot from scratch: startLog,
   * every stored sample from index 0 to count minus 1, then endLog.
   */
  public void fireLogDataUpdated() {
    double[] gearRatios = model.getDynoGearRatios();
    
    for( int i = 0; i < gearRatios.length; i++ ) {
      dynoConfigDialog.setGearRatio( i, gearRatios[i] );
    }
    
    dynoConfigDialog.setFinalRatio( model.getDynoFinalRatio() );
    dynoConfigDialog.setTireW( model.getDynoTireW() );
    dynoConfigDialog.setTireA( model.getDynoTireA() );
    dynoConfigDialog.setTireD( model.getDynoTireD() );
    dynoConfigDialog.setMass( model.getDynoMass() );
    dynoConfigDialog.setArea( model.getDynoArea() );
    dynoConfigDialog.setDrag( model.getDynoDrag() );
    dynoConfigDialog.setTemp( model.getDynoTemp() );
    dynoConfigDialog.setPressure( model.getDynoPressure() );
    dynoConfigDialog.setSmoothing( model.getDynoSmoothing() );
    
    logger.startLog();
    
    for( int i = 0; i < model.getLogValueCount(); i++ ) {
      logger.addLoggerValues( model.getLogValues( i ) );
    }
    
    logger.endLog();
    
    // With no log file name the title is reset; otherwise the name is shown with an asterisk.
    if( model.getLogFileName() == null ) {
      loggerFrame.setTitle( "Cortex Nexus Logger 2.1.0" );
    } else {
      loggerFrame.setTitle( "Cortex Nexus Logger 2.1.0 - " + model.getLogFileName() + " *" );
    }
  }
  
  /**
   * Sets the logger title to the new log file name, without the asterisk.
   */
  public void fireLogFileNameChanged() {
    loggerFrame.setTitle( "Cortex Nexus Logger 2.1.0 - " + model.getLogFileName() );
  }
  
  /**
   * Replays an opened log file through the same handlers a live capture uses, so the UI is locked
   * and then unlocked exactly as it would be for a recorded log.
   */
  public void fireLogOpened() {
    // fireStreamStarted also calls logger.startLog, so the values added below land in a fresh
    // plot.
    fireStreamStarted();
    
    for( int i = 0; i < model.getLogValueCount(); i++ ) {
      logger.addLoggerValues( model.getLogValues( i ) );
    }
    
    fireLogEnded();
    
    // These run after fireLogEnded, which already enabled Save, Save As and Tools, and also turn
    // on Save As CSV.
    loggerMenuBar.setFileSaveItemEnabled( true );
    loggerMenuBar.setFileSaveAsItemEnabled( true );
    loggerMenuBar.setFileSaveToCSVItemEnabled( true );
    loggerMenuBar.setToolsEnabled( true );
  }
  
  /**
   * Starts a live capture: clears the plot, locks editor file and device commands, shows an
   * indeterminate bar and enables only the logger's End controls.
   */
  public void fireStreamStarted() {
    logger.startLog();
    loggerFrame.setTitle( "Cortex Nexus Logger 2.1.0" );
    
    editorMenuBar.setFileMenuEnabled( false );
    editorMenuBar.setDeviceMenuEnabled( false );
    editorMenuBar.setAdvancedMenuEnabled( false );
    
    toolBar.setOpenButtonEnabled( false );
    toolBar.setSaveButtonEnabled( false );
    toolBar.setSaveAsButtonEnabled( false );
    toolBar.setVehicleButtonEnabled( false );
    toolBar.setOutputButtonEnabled( false );
    
    // A maximum of 1 with indeterminate mode; endCapture later sets the value to 1 to complete it.
    comProgressBar.initialize( "Data Stream/Log In Progress...", "", 1 );
    comProgressBar.setIndeterminate( true );
    // While connected, device actions and Connect are disabled for the length of the stream; when
    // not connected, both are passed true instead.
    this.enableCOMActions( !model.getConnectionStatus() );
    toolBar.setConnectButtonEnabled( !model.getConnectionStatus() );
    
    loggerMenuBar.setOptionsEndItemEnabled( true );
    loggerToolBar.setEndEnabled( true );
    
    // Display settings, logger file operations and tools stay locked until endCapture runs.
    loggerMenuBar.setDisplayDisplayValuesEnabled( false );
    loggerMenuBar.setDisplayScalingEnabled( false );
    loggerMenuBar.setDisplayDynoConfigItemEnabled( false );
    
    loggerMenuBar.setFileOpenItemEnabled( false );
    loggerMenuBar.setFileSaveItemEnabled( false );
    loggerMenuBar.setFileSaveAsItemEnabled( false );
    
    loggerMenuBar.setToolsEnabled( false );
  }
  
  /**
   * A stream ends without a saveable log, so endCapture leaves Save and Save As CSV disabled.
   */
  public void fireStreamEnded() {
    endCapture( false );
  }
  
  public void fireLogEnded() {
    endCapture( true );
  }
  
  /**
   * Shared end of a stream or log: finishes the plot and restores the controls fireStreamStarted
   * locked. isLog decides whether the captured data can be saved and whether the title shows the
   * log file name.
   */
  private void endCapture( boolean isLog ) {
    logger.endLog();
    
    editorMenuBar.setFileMenuEnabled( true );
    editorMenuBar.setDeviceMenuEnabled( true );
    editorMenuBar.setAdvancedMenuEnabled( true );
    
    toolBar.setOpenButtonEnabled( true );
    // As in operationFinished, saving is offered only while a map exists.
    toolBar.setSaveButtonEnabled( model.doesMapExist() );
    toolBar.setSaveAsButtonEnabled( model.doesMapExist() );
    toolBar.setVehicleButtonEnabled( true );
    toolBar.setOutputButtonEnabled( true );
    
    // Fills the one-step bar started in fireStreamStarted.
    comProgressBar.setValue( 1 );
    // Device actions come back according to the connection status at the moment capture ends.
    this.enableCOMActions( model.getConnectionStatus() );
    toolBar.setConnectButtonEnabled( true );
    
    loggerMenuBar.setOptionsEndItemEnabled( false );
    loggerToolBar.setEndEnabled( false );
    
    loggerMenuBar.setDisplayDisplayValuesEnabled( true );
    loggerMenuBar.setDisplayScalingEnabled( true );
    loggerMenuBar.setDisplayDynoConfigItemEnabled( true );
    
    loggerMenuBar.setFileOpenItemEnabled( true );
    // Save and Save As CSV depend on isLog, while Save As is always enabled.
    loggerMenuBar.setFileSaveItemEnabled( isLog );
    loggerMenuBar.setFileSaveToCSVItemEnabled( isLog );
    loggerMenuBar.setFileSaveAsItemEnabled( true );
    
    loggerMenuBar.setToolsEnabled( true );
      
    if( isLog ) {
      loggerFrame.setTitle( "Cortex Nexus Logger 2.1.0 - " + model.getLogFileName() );
    }
  }
  
  /**
   * Adds only the newest sample, the one at index count minus 1, so each live sample is plotted
   * once.
   */
  public void fireNewLogValues() {
    logger.addLoggerValues( model.getLogValues( model.getLogValueCount() - 1 ) );
  }
  
  /**
   * Feeds the analog scaling dialog from one sample map: the "Actual Boost" entry becomes the
   * pressure and the "TPS" entry the voltage.
   */
  public void fireNewSingleSample() {
    HashMap<String,Number> hash = model.getSingleSampleValues();
    
    analogScalingDialog.setPressure( hash.get( "Actual Boost" ).doubleValue() );
    analogScalingDialog.setVoltage( hash.get( "TPS" ).doubleValue() );
  }
  
  /**
   * Fills the valve tuning dialog from the model, then shows it in a later event-queue task.
   */
  public void fireValveTuningAvailable() {
    valveTuningDialog.setOnLatency( model.getValveOnLatency() );
    valveTuningDialog.setOffLatency( model.getValveOffLatency() );
    valveTuningDialog.setFrequency( model.getValveFrequency() );
    
    // Showing the dialog through invokeLater lets this observer callback return before the dialog
    // appears.
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        valveTuningDialog.setVisible( true );
      }
    } );
    
  }
  
  /**
   * These three only refresh the dialog's fields from the model; they do not change its
   * visibility.
   */
  public void fireValveOnLatencyUpdated() {
    valveTuningDialog.setOnLatency( model.getValveOnLatency() );
  }
  
  public void fireValveOffLatencyUpdated() {
    valveTuningDialog.setOffLatency( model.getValveOffLatency() );
  }
  
  public void fireValveFrequencyUpdated() {
    valveTuningDialog.setFrequency( model.getValveFrequency() );
  }
  
  /**
   * Fills the dialog with the model's MAP and TPS calibration values, then opens it with a timer
   * that keeps asking the device for samples.
   */
  public void fireAnalogScalingUpdated() {
    analogScalingDialog.setMAPZero( model.getMAPZero() );
    analogScalingDialog.setMAPSlope( model.getMAPSlope() );
    analogScalingDialog.setTPSZero( model.getTPSZero() );
    analogScalingDialog.setTPSSLope( model.getTPSSlope() );
    
    SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        // Every 500 ms the timer asks the controller for one sample; the reply comes back through
        // fireNewSingleSample, which updates the dialog's pressure and voltage.
        Timer timer = new Timer( 500, new SingleSampleListener() );
        timer.setRepeats( true );
        timer.start();
        
        analogScalingDialog.setVisible( true );
        
        while( analogScalingDialog.isVisible() );
        
        // The timer is stopped once the dialog is no longer visible.
        timer.stop();
      }
    } );
  }
  
  public void fireMAPZeroUpdated() {
    analogScalingDialog.setMAPZero( model.getMAPZero() );
  }
  
  public void fireMAPSlopeUpdated() {
    analogScalingDialog.setMAPSlope( model.getMAPSlope() );
  }
  
  public void fireTPSZeroUpdated() {
    analogScalingDialog.setTPSZero( model.getTPSZero() );
  }
  
  public void fireTPSSlopeUpdated() {
    analogScalingDialog.setTPSSLope( model.getTPSSlope() );
  }
  
  /**
   * Attached to the menu bar, the toolbar and all three map trees; only a press does anything, and
   * it clears every table selection.
   */
  private class EditorTableSelectionMouseListener implements MouseListener {
    public void mouseClicked( MouseEvent e ) { }
    public void mouseEntered( MouseEvent e ) { }
    public void mouseExited( MouseEvent e ) { }
    
    public void mousePressed( MouseEvent e ) {
      clearTableSelections();
    }
    
    public void mouseReleased( MouseEvent e ) { }
  }
  
  /**
   * Closing the editor runs exit(), which stores the logger display lists before quitting; losing
   * activation or focus clears the table selections.
   */
  private class EditorWindowListener extends WindowAdapter {
    public void windowClosing( WindowEvent w ) {
      exit();
    }
    
    public void windowDeactivated( WindowEvent e ) {
      clearTableSelections();
    }
    
    public void windowLostFocus( WindowEvent e ) {
      clearTableSelections();
    }
  }
  
  /**
   * Timer callback that asks the controller for one data sample per tick while the analog scaling
   * dialog is open.
   */
  private class SingleSampleListener implements ActionListener {
    public void actionPerformed( ActionEvent e ) {
      controller.readSingleDataSample();
    }
  }
  
}
