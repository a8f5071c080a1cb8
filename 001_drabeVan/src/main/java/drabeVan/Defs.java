/*
 * Holds the shared constants and enums for talking to the device and editing its data: command
 * modes, table edit actions, protocol timeout and reply codes, version strings and window titles,
 * and the byte offsets and sizes that lay out the device map, vehicle config, output config,
 * device info block and each raw log sample. In most blocks each field starts exactly where the
 * one before ends, and several block sizes are products of the row, column, gear or output counts
 * declared alongside them. The rest is table labels, display sizes and tooltip text.
 */
package drabeVan;

public class Defs {

	/**
	 * Commands fall into read/write pairs and, for valve and analog scaling values, triples of
	 * increment, decrement and reset to default. ordinal() follows declaration order, so inserting
	 * a constant in the middle shifts the ordinal of every constant after it.
	 */
	public enum COM_MODE
	{
		IDLE,
		POLL_DEVICE,
		CONNECT,
		WRITE_DEVICE_FIRMWARE,
		WRITE_DISPLAY_FIRMWARE,
		READ_SERIAL_NUMBER,
		READ_HARDWARE_VERSION,
		READ_FIRMWARE_VERSION,
		READ_USER_ROW_DEFAULTS,
		READ_EEPROM_SETTINGS,
		READ_DEVICE_MAP,
		WRITE_DEVICE_MAP,
		READ_VEHICLE_CONFIG,
		WRITE_VEHICLE_CONFIG,
		READ_OUTPUT_CONFIG,
		WRITE_OUTPUT_CONFIG,
		START_LOG,
		END_LOG,
		READ_DATA_SAMPLE,
		READ_VALVE_SETTINGS,
		INCREMENT_VALVE_ON_LATENCY,
		DECREMENT_VALVE_ON_LATENCY,
		SET_VALVE_DEFAULT_ON_LATENCY,
		INCREMENT_VALVE_OFF_LATENCY,
		DECREMENT_VALVE_OFF_LATENCY,
		SET_VALVE_DEFAULT_OFF_LATENCY,
		INCREMENT_VALVE_FREQUENCY,
		DECREMENT_VALVE_FREQUENCY,
		SET_VALVE_DEFAULT_FREQUENCY,
		READ_ANALOG_SCALING,
		INCREMENT_MAP_ZERO,
		DECREMENT_MAP_ZERO,
		SET_MAP_ZERO_DEFAULT,
		INCREMENT_MAP_SLOPE,
		DECREMENT_MAP_SLOPE,
		SET_MAP_SLOPE_DEFAULT,		
		INCREMENT_TPS_ZERO,
		DECREMENT_TPS_ZERO,
		SET_TPS_ZERO_DEFAULT,
		INCREMENT_TPS_SLOPE,
		DECREMENT_TPS_SLOPE,
		SET_TPS_SLOPE_DEFAULT
	};

	/**
	 * INCREMENT/PLUS and DECREMENT/MINUS are separate constants, so code that switches on this
	 * enum has to handle each of the two in a pair.
	 */
	public enum TABLE_ACTION
	{
		FILL,
		INCREMENT,
		PLUS,
		DECREMENT,
		MINUS,
		MULTIPLY,
		PASTE
	};

	public static final int COM_TIMEOUT = 5000;
	public static final double QUANTIZED_INCREMENT = 0.10;
	public static final String SOFTWARE_VERSION = "2.1.0";
	/**
	 * Only the minimum is a literal; raising it does not change FIRMWARE_MIN_FILENAME, whose name
	 * spells out the same version with dashes, so the two have to be edited together.
	 */
	public static final String FIRMWARE_MIN_VERSION = "2.0.2";
	/**
	 * Tied to SOFTWARE_VERSION, so changing the software version also moves the upper bound of the
	 * firmware range.
	 */
	public static final String FIRMWARE_MAX_VERSION = SOFTWARE_VERSION;
	public static final String FIRMWARE_MIN_FILENAME = "cortex-ebc-firmware-2-0-2.cfw";
	
	/**
	 * Both titles are built from SOFTWARE_VERSION at class load time, so they never need separate
	 * editing.
	 */
	public static final String EDITOR_TITLE = "Cortex Nexus Editor " + SOFTWARE_VERSION;
	public static final String LOGGER_TITLE = "Cortex Nexus Logger " + SOFTWARE_VERSION;
	public static final String EULA_TITLE = "EXAMPLE COMPANY EULA";
	/**
	 * Declared as short, and the two codes differ by one, so any reply byte compared against them
	 * has to be widened to the same type first.
	 */
	public static final short COM_ACK = (short)131;
	public static final short COM_NACK = (short)132; 

	public static final double BOOST_TABLE_COLOR_MAX_DEFAULT = 36.0;	
	public static final double DEVICE_BOOST_MAX = 100.0;
	public static final String DEVICE_BOOST_UNITS = "PSI";
	public static final double DEVICE_DC_MAX = 100.0;
	public static final String DEVICE_DC_UNITS = "";
	public static final double DEVICE_GAIN_MAX = 20.0;
	public static final String DEVICE_GAIN_UNITS = " / PSI";
	
	public static final int VIEWABLE_PARAM_COUNT = 30;
	
	/**
	 * Byte offsets into one raw log sample. Most fields are two bytes wide, e.g. RPM at 8 is
	 * followed by SPEED at 10.
	 */
	public static final int RAW_ACTUAL_BOOST_OFFSET = 0;
	public static final int RAW_GND_0_OFFSET = 2;
	public static final int RAW_TPS_OFFSET = 4;
	public static final int RAW_GND_1_OFFSET = 6;
	public static final int RAW_RPM_OFFSET = 8;
	public static final int RAW_SPEED_OFFSET = 10;
	public static final int RAW_TIME_OFFSET = 12;
	/**
	 * Gear is a single byte: the next field starts at 15, one past 14, which puts every later
	 * two-byte field on an odd offset.
	 */
	public static final int RAW_GEAR_OFFSET = 14;
	public static final int RAW_SDC_OFFSET = 15;
	public static final int RAW_EDC_OFFSET = 17;
	public static final int RAW_DESIRED_BOOST_OFFSET = 19;
	public static final int RAW_P_CONTROL_OFFSET = 21;
	public static final int RAW_I_CONTROL_OFFSET = 23;
	public static final int RAW_D_CONTROL_OFFSET = 25;
	/**
	 * Profile is also one byte (28 minus 27), so THROTTLE at 28 puts the later fields back on even
	 * offsets.
	 */
	public static final int RAW_PROFILE_OFFSET = 27;
	public static final int RAW_THROTTLE_OFFSET = 28;
	public static final int RAW_OUT_ZERO_OFFSET = 30;
	public static final int RAW_OUT_ONE_OFFSET = 32;
	
	/**
	 * Whole sample length; the last named offset is 32, so the bytes from 32 up to 38 are not
	 * split further here.
	 */
	public static final int LOG_BYTE_COUNT = 38;
	
	public final static int LOGGER_LABEL_FONT_SIZE = 14;	
	
	public final static int GEAR_COUNT = 6;
	public final static int PROFILE_COUNT = 6;
	public final static int OUTPUT_COUNT = 2;
	
	/**
	 * 0x80 is 128 bytes, which is 4 rows times 16 columns times 2 bytes per cell.
	 */
	public final static int BOOST_OFFSET = 0x00;
	public final static int BOOST_SIZE = 0x80;
	public final static int NUM_BOOST_ROWS = 4;
	public final static int NUM_BOOST_COLUMNS = 16;
	
	/**
	 * Sixteen labels from 1000 to 8500 in steps of 500, one per column, matching
	 * NUM_BOOST_COLUMNS; the four row labels match NUM_BOOST_ROWS.
	 */
	public final static String[] BOOST_COLUMN_NAMES = {"1000", "1500", "2000", "2500", "3000", "3500", "4000", "4500", "5000", "5500", "6000", "6500", "7000", "7500", "8000", "8500"};
	public final static String[] BOOST_ROW_NAMES = {"20 ", "40 ", "60 ", "80 "};
	
	/**
	 * Starts at BOOST_OFFSET plus BOOST_SIZE (0x00 + 0x80), so the duty cycle table follows the
	 * boost table directly, with the same 4 by 16 by 2-byte shape.
	 */
	public final static int DC_OFFSET = 0x80;
	public final static int DC_SIZE = 0x80;
	public final static int NUM_DC_ROWS = 4;
	public final static int NUM_DC_COLUMNS = 16;

	public final static String[] DC_COLUMN_NAMES = {"1000", "1500", "2000", "2500", "3000", "3500", "4000", "4500", "5000", "5500", "6000", "6500", "7000", "7500", "8000", "8500"};
	public final static String[] DC_ROW_NAMES = {"20", "40", "60", "80"}; 
		
	/**
	 * Equals DC_OFFSET plus DC_SIZE (0x80 + 0x80 = 0x100), right after the duty cycle table.
	 */
	public final static int GEAR_OFFSET = 0x100;

	/**
	 * 0x24 is 36 bytes: 3 rows times 6 columns times 2 bytes. The six columns line up with
	 * GEAR_COUNT and the labels 1 to 6 below.
	 */
	public final static int GAIN_OFFSET = 0x600;
	public final static int GAIN_SIZE = 0x24;
	public final static int NUM_GAIN_ROWS = 3;
	public final static int NUM_GAIN_COLUMNS = 6;

	public final static String[] GAIN_COLUMN_NAMES = {"1", "2", "3", "4", "5", "6"};
	public final static String[] GAIN_ROW_NAMES = {"Direct", "Cumulative", "Rate"};
	
	/**
	 * Starts at GAIN_OFFSET plus GAIN_SIZE (0x600 + 0x24), and the four two-byte fields after it
	 * follow back to back up to PROFILE_END.
	 */
	public final static int PROFILE_SPRING_PRESSURE_OFFSET = 0x624;
	public final static int PROFILE_SPRING_PRESSURE_SIZE = 0x02;
	
	public final static int PROFILE_MAX_BOOST_OFFSET = 0x626;
	public final static int PROFILE_MAX_BOOST_SIZE = 0x02;
	
	public final static int PROFILE_MAX_DC_OFFSET = 0x628;
	public final static int PROFILE_MAX_DC_SIZE = 0x02;
	
	public final static int PROFILE_SPOOL_DC_OFFSET = 0x62A;
	public final static int PROFILE_SPOOL_DC_SIZE = 0x02;

	public final static int INTEGRAL_MAX_DC_OFFSET = 0x62C;
	public final static int INTEGRAL_MAX_DC_SIZE = 0x02;
	
	/**
	 * 0x62C plus 2 gives 0x62E, the first byte past the named profile fields; it sits 18 bytes
	 * short of PROFILE_OFFSET.
	 */
	public final static int PROFILE_END = 0x62E;
	/**
	 * 0x640 (1600) times PROFILE_COUNT of 6 gives 9600, which is exactly DEVICE_MAP_SIZE 0x2580.
	 */
	public final static int PROFILE_OFFSET = 0x640;
	
	public final static int DEVICE_MAP_SIZE = 0x2580;

	/**
	 * The last two bytes of the map: 0x2580 minus 2 is 0x257E. That falls inside the sixth 0x640
	 * block (which starts at 0x1F40), at 0x63E into it, past PROFILE_END.
	 */
	public final static int DEVICE_MAP_TYPE_OFFSET = DEVICE_MAP_SIZE - 2;
	public final static int DEVICE_MAP_TYPE_SIZE = 2;
	
	/**
	 * Vehicle config fields are packed back to back from 0x00; single-byte flags come first, then
	 * two-byte values.
	 */
	public final static int VEHICLE_ENGINE_TYPE_OFFSET = 0x00;
	public final static int VEHICLE_ENGINE_TYPE_SIZE = 0x01;
	public final static int VEHICLE_FUEL_INJ_OFFSET = 0x01;
	public final static int VEHICLE_FUEL_INJ_SIZE = 0x01;
	public final static int VEHICLE_MIN_TPS_OFFSET = 0x02;
	public final static int VEHICLE_MIN_TPS_SIZE = 0x02;
	public final static int VEHICLE_MAX_TPS_OFFSET = 0x04;
	public final static int VEHICLE_MAX_TPS_SIZE = 0x02;
	/**
	 * Twelve bytes is two bytes for each of the GEAR_COUNT gears; 0x06 plus 12 gives 0x12, where
	 * the next field begins.
	 */
	public final static int VEHICLE_ESVS_RATIO_OFFSET = 0x06;
	public final static int VEHICLE_ESVS_RATIO_SIZE = 12;
	public final static int VEHICLE_DOUBLE_FREQ_OFFSET = 0x12;
	public final static int VEHICLE_DOUBLE_FREQ_SIZE = 1;
	
	/**
	 * 0x12 plus the one-byte double frequency flag gives 0x13; VEHICLE_CONFIG_SIZE of 0xC0 (192)
	 * is the full block length, well past this end.
	 */
	public final static int VEHICLE_CONFIG_END = 0x13;
	public final static int VEHICLE_CONFIG_SIZE = 0xC0;
	
	/**
	 * Per-output fields, packed so that each offset is the previous offset plus its size, e.g.
	 * ramp rate at 0x03 for 2 bytes, then ramp start at 0x05.
	 */
	public final static int OUTPUT_INVERT_EN_OFFSET = 0x00;
	public final static int OUTPUT_INVERT_EN_SIZE = 0x01;
	public final static int OUTPUT_RAMP_EN_OFFSET = 0x01;
	public final static int OUTPUT_RAMP_EN_SIZE = 0x01;
	public final static int OUTPUT_RAMP_TYPE_OFFSET = 0x02;
	public final static int OUTPUT_RAMP_TYE_SIZE = 0x01;
	public final static int OUTPUT_RAMP_RATE_OFFSET = 0x03;
	public final static int OUTPUT_RAMP_RATE_SIZE = 0x02;
	public final static int OUTPUT_RAMP_START_OFFSET = 0x05;
	public final static int OUTPUT_RAMP_START_SIZE = 0x02;
	public final static int OUTPUT_RAMP_END_OFFSET = 0x07;
	public final static int OUTPUT_RAMP_END_SIZE = 0x02;
	public final static int OUTPUT_BOOST_EN_OFFSET = 0x09;
	public final static int OUTPUT_BOOST_EN_SIZE = 0x01;
	public final static int OUTPUT_BOOST_ON_OFFSET = 0x0A;
	public final static int OUTPUT_BOOST_ON_SIZE = 0x02;
	public final static int OUTPUT_BOOST_OFF_OFFSET = 0x0C;
	public final static int OUTPUT_BOOST_OFF_SIZE = 0x02;
	public final static int OUTPUT_RPM_EN_OFFSET = 0x0E;
	public final static int OUTPUT_RPM_EN_SIZE = 0x01;
	public final static int OUTPUT_RPM_ON_OFFSET = 0x0F;
	public final static int OUTPUT_RPM_ON_SIZE = 0x02;
	public final static int OUTPUT_RPM_OFF_OFFSET = 0x11;
	public final static int OUTPUT_RPM_OFF_SIZE = 0x02;
	public final static int OUTPUT_TPS_EN_OFFSET = 0x13;
	public final static int OUTPUT_TPS_EN_SIZE = 1;
	public final static int OUTPUT_TPS_ON_OFFSET = 0x14;
	public final static int OUTPUT_TPS_ON_SIZE = 0x02;
	public final static int OUTPUT_TPS_OFF_OFFSET = 0x16;
	public final static int OUTPUT_TPS_OFF_SIZE = 0x02;
	/**
	 * One enable byte per gear: six bytes from 0x18 reach 0x1E, which is OUTPUT_MAP_SIZE.
	 */
	public final static int OUTPUT_GEAR_EN_OFFSET = 0x18;
	public final static int OUTPUT_GEAR_EN_SIZE = 0x06;
	
	/**
	 * One output's field set is 30 bytes; OUTPUT_COUNT of 2 times 0x1E is 0x3C, where the shared
	 * frequency field begins.
	 */
	public final static int OUTPUT_MAP_SIZE = 0x1E;
	/**
	 * Placed after both output maps and held once, not per output, as the frequency tooltip below
	 * also states.
	 */
	public final static int OUTPUT_FREQUENCY_OFFSET = 0x3C;
	public final static int OUTPUT_FREQUENCY_SIZE = 0x02;
	
	/**
	 * Twelve numeric strings ordered from lowest to highest; a chosen entry is text and has to be
	 * parsed to get a number.
	 */
	public final static String[] OUTPUT_FREQUENCY_OPTIONS = {"1", "10", "15", "20", "25", "30", "35", "40", "45", "50", "100", "1000"};
	
	/**
	 * 0x3C plus 2 gives 0x3E; OUTPUT_CONFIG_SIZE 0xC0 is the block length beyond that end.
	 */
	public final static int OUTPUT_CONFIG_END = 0x3E;
	public final static int OUTPUT_CONFIG_SIZE = 0xC0;
	
	/**
	 * Device info packs the serial number in 6 bytes, the firmware revision in 3 bytes from 0x06,
	 * and the map type in 1 byte at 0x09.
	 */
	public final static int DEVICE_INFO_SERIAL_NUMBER_OFFSET = 0x00;
	public final static int DEVICE_INFO_SERIAL_NUMBER_SIZE = 0x06;
	public final static int DEVICE_INFO_FIRMWARE_REV_OFFSET = 0x06;
	public final static int DEVICE_INFO_FIRMWARE_REV_SIZE = 0x03;
	public final static int DEVICE_INFO_MAP_TYPE_OFFSET = 0x09;
	public final static int DEVICE_INFO_MAP_TYPE_SIZE = 0x01;
	
	/**
	 * 0x09 plus one byte for the map type gives 0x0A, i.e. 10 bytes in all.
	 */
	public final static int DEVICE_INFO_SIZE = 0x0A;
	
	/**
	 * Three levels, while the map type fields take 1 byte in device info and 2 bytes at the end of
	 * the device map.
	 */
	public enum DEVICE_MAP_TYPE
	{
		BASIC,
		INTERMEDIATE,
		ADVANCED
	};

	/**
	 * One value per editable table: boost, duty cycle and gain, each with its own offset, size and
	 * labels above.
	 */
	public enum DEVICE_MAP_EDIT_MODE
	{
		EDIT_BOOST_TABLE,
		EDIT_DC_TABLE,
		EDIT_GAIN_TABLE
	};
	
	public static final int TABLE_WIDTH = 760;
	public final static int TABLE_LABEL_FONT_SIZE = 12;
	public final static int TABLE_DATA_FONT_SIZE = 14;
		
	// Tooltips for the table editing actions
	public final static String TABLE_ADD_TOOLTIP = "Add Text Field Value To Selected Cells (Ctrl + I)";
	public final static String TABLE_SUB_TOOLTIP = "Subtract Text Field Value From Selected Cells (Ctrl + D)";
	public final static String TABLE_MUL_TOOLTIP = "Multiply Selected Cells By Text Field Value (Ctrl + M)";
	public final static String TABLE_FILL_TOOLTIP = "Fill Selected Cells With Text Field Value (Ctrl + F)";
	public final static String TABLE_COPY_TOOLTIP = "Copy Selected Cells To Clipboard (Ctrl + C)";
	public final static String TABLE_PASTE_TOOLTIP = "Paste Selected Cells To Clipboard (Ctrl + V)";

	// Tooltips for the vehicle, output and profile settings
	public final static String VEHICLE_CONFIG_ENGINE_TOOLTIP = "Set to match the number of cylinders in your engine.";
	public final static String VEHICLE_FUEL_INJECTOR_DRIVE_TOOLTIP = "Select if using a fuel injector trigger signal as an RPM input to the Cortex EBC";
	/**
	 * The text is split with + across two source lines; the compiler joins these constant strings,
	 * and the HTML wrapping with line breaks lets the tooltip span several lines.
	 */
	public final static String VEHICLE_MIN_TPS_TOOLTIP = "<html>Set to match the voltage produced by your TPS when the throttle pedal is fully closed.<br>This value can be obtained by logging 'TPS' or by setting Cortex EBC "
																						+ "to display 'tPS'.</html>";
	public final static String VEHICLE_MAX_TPS_TOOLTIP = "<html>Set to match the voltage produced by your TPS when the throttle pedal is fully open.<br>This value can be obtained by logging 'TPS' or by setting Cortex EBC "
																						+ "to display 'tPS'.</html>";
	public final static String VEHICLE_EVS_TOOLTIP = "<html>Set to match EVS Ratio calculated by Cortex EBC while driving in corresponding gear.<br>This value can be obtained by logging 'EVS Ratio' or by setting Cortex EBC "
																				+ "to display 'EVS'.<br><br>NOTE:<br>RPM Detection settings must be correctly set and transferred to the Cortex EBC<br> device before EVS Ratio can be correctly calculated!</html>";
	public final static String VEHICLE_DOUBLE_FREQ_TOOLTIP = "<html>Select to double RPM reading.  This setting should be used as follows:<br>For 2 cylinder engine set Engine Configuration to 4 Cylinder and select this option.<br>"
			                                            		                             +	"For 3 cylinder engine set Engine Configuration to 6 Cylinder and select this option.<br>For 5 cylinder engine set Engine Configuration to 10 Cylinder and select this option.</html>";

	public final static String OUTPUT_BASE_DUTY_CYCLE_TOOLTIP = "Initial duty cycle to use once output has been activated.";
	public final static String OUTPUT_FINAL_DUTY_CYCLE_TOOLTIP = "Maximum duty cycle that can be reached when output is active.";
	public final static String OUTPUT_RAMP_RATE_TOOLTIP = "Rate at which duty cycle will be increased between Base Duty Cycle and Final Duty Cycle.";
	public final static String OUTPUT_FREQUENCY_TOOLTIP = "Switching frequency to be used for outputs.  This setting is applied to both outputs.";
	
	public final static String OUTPUT_BOOST_RAMP_TOOLTIP = "Increase output duty cycle based on boost at Ramp Rate per PSI.";
	public final static String OUTPUT_ENGINE_SPPED_RAMP_TOOLTIP = "Increase output duty cycle based on RPM at Ramp Rate per 100 RPM";
	public final static String OUTPUT_TIME_RAMP_TOOLTIP = "Increase output duty cycle based on time at Ramp Rate per 1/16 second";
	public final static String OUTPUT_ENABLE_PROGRESSIVE_CONTROL_TOOLTIP = "Enable progressive control for output.";
	
	/**
	 * Each threshold tooltip names the boundary value that makes its window one-sided: 0.0 or 0
	 * for a turn-on value and 100.0 or 8500 for a turn-off value.
	 */
	public final static String OUTPUT_BOOST_TURN_ON_TOOLTIP = "<html>Minimum boost for output activation.<br><br>NOTE:<br>Setting this value to 0.0 will cause the output to be activated whenever<br>boost is less than the Boost Turn-off Threshold</html>";
	public final static String OUTPUT_BOOST_TURN_OFF_TOOLTIP = "<html>Maximum boost for output activation.<br><br>NOTE:<br>Setting this value to 100.0 will cause the output to be activated whenever<br>boost is above the Boost Turn-on Threshold</html>";
	public final static String OUTPUT_ENABLE_BOOST_WINDOW_TOOLTIP = "Use boost window logic in output activation logic.";
	public final static String OUTPUT_ENGINE_SPEED_TURN_ON_TOOLTIP = "<html>Minimum RPM for output activation.<br><br>NOTE:<br>Setting this value to 0 will cause the output to be activated whenever RPM is less than the Engine Speed Turn-off Threshold</html>";
	/**
	 * 8500 matches the last engine speed column label in the boost and duty cycle tables.
	 */
	public final static String OUTPUT_ENGINE_SPEED_TURN_OFF_TOOLTIP = "<html>Maximum RPM for output activation.<br><br>NOTE:<br>Setting this value to 8500 will cause the output to be activated whenever RPM is above the Engine Speed Turn-on Threshold</html>";
	public final static String OUTPUT_ENABLE_ENGINE_SPEED_WINDOW_TOOLTIP = "Use RPM window in output activation logic.";
	public final static String OUTPUT_THROTTLE_ANGLE_TURN_ON_TOOLTIP = "<html>Minimum throttle angle for output activation.<br><br>NOTE:<br>Setting this value to 0.0 will cause the output to be activated whenever throttle angle is less than the Throtle Angle Turn-off Threshold</html>";
	public final static String OUTPUT_THROTTLE_ANGLE_TURN_OFF_TOOLTIP = "<html>Maximum throttle angle for output activation.<br><br>NOTE:<br>Setting this value to 100.0 will cause the output to be activated whenever throttle angle is above the Throttle Angle Turn-on Threshold</html>";
	public final static String OUTPUT_ENABLE_THROTTLE_ANGLE__WINDOW_TOOLTIP = "Use throttle angle window in output activation logic.";
	public final static String OUTPUT_INVERT_TOOLTIP = "Invert output logic level.";
	public final static String OUTPUT_GEAR_TOOLTIP = "Enable output logic for corresponding gear.";
	
	/**
	 * The 100.0 setting that disables overboost protection matches DEVICE_BOOST_MAX.
	 */
	public final static String PROFILE_LIMITS_MAX_BOOST_TOOLTIP = "<html>Boost threshold for overboost protection logic.  If this value is exceeded the BCS will be disabled.<br><br>NOTE:<br>A setting of 100.0 will disable the overboost protection logic.</html>";
	public final static String PROFILE_LIMITS_SPRING_PRESSURE_TOOLTIP = "<html>Boost threshold over which Direct, Cumulative, and Rate Control Algorithms will be activated.<br>The duty cycle applied to the BCS during this time is determined by the Spool Duty Cycle Limit setting.</html>";
	public final static String PROFILE_LIMITS_END_DUTY_CYCLE_TOOLTIP = "<html>Limit for the maximum duty cycle that can be applied to the BCS.<br><br>NOTE:<br>This limit is only active when boost pressure is greater than the Spring Pressure Limit.</html>";
	public final static String PROFILE_LIMITS_CUMULATIVE_DUTY_CYCLE_TOOLTIP = "Maximum duty cycle (+/-) that can contributed by the Cumulative Control Algorithm.";
	/**
	 * A value of 0.0 switches this limit over to the start duty cycle tables instead of a constant
	 * duty cycle.
	 */
	public final static String PROFILE_LIMITS_SPOOL_DUTY_CYCLE_TOOLTIP = "<html>Constant duty cycle to apply to BCS when boost level is less than the Spring Pressure Limit setting.<br><br>NOTE:<br>Set to 0.0 to use duty cyle defined by Start Duty Cycle tables.</html>";

	
}
