/*
 * Keeps the application's settings in the per-user preferences store, under a node named after
 * this class's full name, and exposes them through typed getters and setters. The constructor
 * fills the store with defaults the first time, which it detects through an initialized flag that
 * initPrefs writes last. Logger parameters share one key scheme: the parameter name plus a suffix
 * such as " Units", " Red" or " Max". Dyno settings can also be copied to and from a plain text
 * file, whose key and value lines the store and load methods must handle in the same order.
 */
package drabeVan.model;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.Locale;
import java.util.Scanner;
import java.util.prefs.Preferences;

public class RunTimePreferences {

	/**
	 * Backing node for all reads and writes; it is set once in the constructor, and every instance
	 * points at the same node path, so they all see the same stored values.
	 */
	private Preferences prefs;

	private final String EULA_ACCEPTED = "EULA Accepted";
	/**
	 * Used both when initPrefs resets the store and as the fallback when the key is missing, so a
	 * fresh store reports the agreement as not accepted.
	 */
	private final boolean EULA_ACCEPTED_DEFAULT = false;

	private final String BOOST_3D_DISPLAY_MAX = "Boost 3D Display Max";
	private final double BOOST_3D_DISPLAY_MAX_DEFAULT = 36;

	private final String BOOST_COLOR_MAX = "Boost Color Max";
	private final double BOOST_COLOR_MAX_DEFAULT = 36;

	private final String FIRMWARE_DIRECTORY = "Firmware Directory";
	private final String DEVICE_DIRECTORY = "Device Directory";
	private final String VEHICLE_DIRECTORY = "Vehicle Directory";
	private final String OUTPUT_DIRECTORY = "Output Directory";
	private final String LOGS_DIRECTORY = "Logs Directory";
	private final String DYNO_DIRECTORY = "Dyno Directory";
	/**
	 * Read once when each instance is created; it is the value every directory key starts with and
	 * the fallback each directory getter returns when its key is missing.
	 */
	private final String DEFAULT_DIRECTORY = System.getProperty("user.home");

	/**
	 * Parameter names double as key prefixes: initParameter and the logger getters append a
	 * suffix, so "Actual Boost" is stored as "Actual Boost Units", "Actual Boost Red" and so on.
	 */
	private final String ACTUAL_BOOST = "Actual Boost";
	private final String DESIRED_BOOST = "Desired Boost";
	private final String BOOST_ERROR = "Boost Error";
	private final String BOOST_RATE = "Boost Rate";
	private final String START_DUTY_CYCLE = "Start Duty Cycle";
	private final String END_DUTY_CYCLE = "End Duty Cycle";
	private final String TOTAL_CONTROL = "Total Control";
	private final String DIRECT_CONTROL = "Direct Control";
	private final String CUMULATIVE_CONTROL = "Cumulative Control";
	private final String RATE_CONTROL = "Rate Control";
	private final String TPS = "TPS";
	private final String THROTTLE_ANGLE = "Throttle Angle";
	private final String ENGINE_SPEED = "Engine Speed";
	private final String VEHICLE_SPEED_SENSOR = "Vehicle Speed Sensor";
	private final String EVS_RATIO = "EVS Ratio";
	private final String GEAR = "Gear";
	private final String OUTPUT_ONE = "Output One";
	private final String OUTPUT_TWO = "Output Two";
	private final String POWER = "Power";
	private final String TORQUE = "Torque";
	private final String RPM_SMOOTHED = "RPM Smoothed";
	private final String VELOCITY = "Velocity";
	private final String ACCEL = "Accel";
	private final String PROFILE = "Profile";

	private final String PSI_UNITS = "PSI";
	private final String RATE_UNITS = "PSI / SEC";
	private final String RPM_UNITS = "RPM";
	private final String PERCENT_UNITS = "%";
	private final String POWER_UNITS = "HP";
	private final String TORQUE_UNITS = "FT LBS";
	/**
	 * Fallback units when a parameter has no stored " Units" key, and the units given to
	 * parameters that have none.
	 */
	private final String NO_UNITS = "";

	/**
	 * These six names must keep the "Dyno Gear N Ratio" form, because getDynoGearRatios,
	 * setDynoGearRatios and storeDynoPropertiesToFile build the same keys by concatenation rather
	 * than through these constants.
	 */
	private final String DYNO_GEAR_1_RATIO = "Dyno Gear 1 Ratio";
	private final String DYNO_GEAR_2_RATIO = "Dyno Gear 2 Ratio";
	private final String DYNO_GEAR_3_RATIO = "Dyno Gear 3 Ratio";
	private final String DYNO_GEAR_4_RATIO = "Dyno Gear 4 Ratio";
	private final String DYNO_GEAR_5_RATIO = "Dyno Gear 5 Ratio";
	private final String DYNO_GEAR_6_RATIO = "Dyno Gear 6 Ratio";

	private final String DYNO_FINAL_RATIO = "Dyno Final Ratio";

	private final String DYNO_TIRE_WIDTH = "Dyno Tire Width";
	private final String DYNO_TIRE_ASPECT = "Dyno Tire Aspect";
	private final String DYNO_TIRE_DIAMETER = "Dyno Tire Diameter";

	private final String DYNO_MASS = "Dyno Mass";
	private final String DYNO_AREA = "Dyno Area";
	private final String DYNO_DRAG = "Dyno Drag";
	private final String DYNO_TEMP = "Dyno Temp";
	private final String DYNO_PRESSURE = "Dyno Pressure";

	private final String DYNO_SMOOTHING = "Dyno Smoothing";

	/**
	 * Unlike the other keys this one has no spaces, so it must be written exactly as it stands to
	 * match values already stored.
	 */
	private final String FIX_3D_RENDERING = "Fix3DRendering";

	/**
	 * Written true only as the last step of initPrefs, so if a run stops partway through setting
	 * defaults, the next construction runs initPrefs again.
	 */
	private final String INITIALIZED = "Initialized";

	/**
	 * Both the stroke width initParameter stores and the fallback for a parameter with no stored
	 * width.
	 */
	private final int DEFAULT_STROKE_WIDTH = 2;

	/**
	 * Order of the names the rest of the program gets from getParameters; the array is returned as
	 * is, so a caller that changes an entry changes it for this instance.
	 */
	private String[] defaultParameters = {
		// Boost Control
		ACTUAL_BOOST, DESIRED_BOOST,
		BOOST_ERROR, BOOST_RATE,
		START_DUTY_CYCLE, END_DUTY_CYCLE,
		TOTAL_CONTROL, DIRECT_CONTROL, CUMULATIVE_CONTROL, RATE_CONTROL,

		// Inputs
		TPS, THROTTLE_ANGLE, ENGINE_SPEED, VEHICLE_SPEED_SENSOR,
		EVS_RATIO, GEAR,

		// Outputs
		OUTPUT_ONE, OUTPUT_TWO,

		// Dyno
		POWER, TORQUE,
		RPM_SMOOTHED, VELOCITY, ACCEL,

		// Profile
		PROFILE
	};

	public RunTimePreferences() {
		// The node path comes from the class name, so moving or renaming this class would point to
		// a new, empty node, and the constructor would run first-time setup again.
		prefs = Preferences.userRoot().node(this.getClass().getName());

		if (!prefs.getBoolean(INITIALIZED, false)) {
			this.initPrefs();
		}
	}

	/**
	 * Public, so calling it later resets everything to defaults, including setting the agreement
	 * back to not accepted and setting each logger parameter's color, display flag, max and width
	 * back to its initial value.
	 */
	public void initPrefs() {
		prefs.putBoolean(EULA_ACCEPTED, EULA_ACCEPTED_DEFAULT);

		prefs.put(FIRMWARE_DIRECTORY, DEFAULT_DIRECTORY);
		prefs.put(DEVICE_DIRECTORY, DEFAULT_DIRECTORY);
		prefs.put(VEHICLE_DIRECTORY, DEFAULT_DIRECTORY);
		prefs.put(OUTPUT_DIRECTORY, DEFAULT_DIRECTORY);
		prefs.put(LOGS_DIRECTORY, DEFAULT_DIRECTORY);
		prefs.put(DYNO_DIRECTORY, DEFAULT_DIRECTORY);

		prefs.putBoolean(FIX_3D_RENDERING, false);

		prefs.putDouble(BOOST_3D_DISPLAY_MAX, BOOST_3D_DISPLAY_MAX_DEFAULT);
		prefs.putDouble(BOOST_COLOR_MAX, BOOST_COLOR_MAX_DEFAULT);

		// Names, default units, default color, is plotted, is signed, max value
		this.initParameter(ACTUAL_BOOST, PSI_UNITS, 252, 53, 76, true, false, 36);
		// A leading zero makes a Java literal octal, so 000 and 001 here mean 0 and 1, while a
		// value written as 080 or 090 would not compile.
		this.initParameter(DESIRED_BOOST, PSI_UNITS, 255, 202, 27, false, false, 36);

		this.initParameter(BOOST_ERROR, PSI_UNITS, 182, 255, 000, false, true, 72);
		this.initParameter(BOOST_RATE, RATE_UNITS, 255, 000, 255, false, true, 60);

		this.initParameter(START_DUTY_CYCLE, PERCENT_UNITS, 34, 141, 255, false, false, 100);
		this.initParameter(END_DUTY_CYCLE, PERCENT_UNITS, 186, 001, 255, false, false, 100);

		this.initParameter(TOTAL_CONTROL, PERCENT_UNITS, 255, 000, 146, false, true, 200);
		this.initParameter(DIRECT_CONTROL, PERCENT_UNITS, 128, 000, 000, false, true, 200);
		this.initParameter(CUMULATIVE_CONTROL, PERCENT_UNITS, 000, 128, 000, false, true, 200);
		this.initParameter(RATE_CONTROL, PERCENT_UNITS, 000, 000, 128, false, true, 200);

		// Units for these two parameters are plain literals rather than the unit constants above.
		this.initParameter(TPS, "V", 128, 128, 000, true, false, 12);
		this.initParameter(THROTTLE_ANGLE, PERCENT_UNITS, 128, 000, 128, true, false, 100);
		this.initParameter(ENGINE_SPEED, RPM_UNITS, 000, 128, 128, true, false, 8500);
		this.initParameter(VEHICLE_SPEED_SENSOR, "Hz", 128, 128, 128, true, false, 500);

		this.initParameter(EVS_RATIO, NO_UNITS, 255, 128, 000, true, false, 500);
		this.initParameter(GEAR, NO_UNITS, 000, 128, 255, true, false, 6);

		this.initParameter(OUTPUT_ONE, PERCENT_UNITS, 255, 128, 255, false, false, 100);
		this.initParameter(OUTPUT_TWO, PERCENT_UNITS, 255, 000, 128, false, false, 100);

		this.initParameter(POWER, POWER_UNITS, 000, 255, 128, false, false, 600);
		this.initParameter(TORQUE, TORQUE_UNITS, 128, 255, 128, false, false, 600);
		this.initParameter(RPM_SMOOTHED, RPM_UNITS, 000, 000, 128, false, false, 8500);
		this.initParameter(VELOCITY, "MPH", 255, 000, 000, false, false, 150);
		this.initParameter(ACCEL, "G", 000, 128, 000, false, false, 1);

		this.initParameter(PROFILE, NO_UNITS, 255, 255, 255, false, false, 6);

		// Gear ratios are stored as doubles under the same keys the dyno file methods read and
		// write.
		prefs.putDouble(DYNO_GEAR_1_RATIO, 3.636);
		prefs.putDouble(DYNO_GEAR_2_RATIO, 2.375);
		prefs.putDouble(DYNO_GEAR_3_RATIO, 1.761);
		prefs.putDouble(DYNO_GEAR_4_RATIO, 1.346);
		prefs.putDouble(DYNO_GEAR_5_RATIO, 0.971);
		prefs.putDouble(DYNO_GEAR_6_RATIO, 0.756);

		prefs.putDouble(DYNO_FINAL_RATIO, 3.9);

		// Tire sizes are ints, and storeDynoPropertiesToFile writes them and
		// loadDynoPropertiesFromFile reads them back as ints, so their type must stay the same in
		// all three places.
		prefs.putInt(DYNO_TIRE_WIDTH, 225);
		prefs.putInt(DYNO_TIRE_ASPECT, 45);
		prefs.putInt(DYNO_TIRE_DIAMETER, 17);

		prefs.putDouble(DYNO_MASS, 3310);
		prefs.putDouble(DYNO_AREA, 22);
		prefs.putDouble(DYNO_DRAG, 0.33);

		prefs.putDouble(DYNO_TEMP, 90);
		prefs.putDouble(DYNO_PRESSURE, 14.7);

		prefs.putInt(DYNO_SMOOTHING, 8);

		prefs.putBoolean(INITIALIZED, true);
	}

	/**
	 * Writes the eight keys for one parameter; for example, initParameter(GEAR, NO_UNITS, 0, 128,
	 * 255, true, false, 6) stores "Gear Max" = 6 and "Gear Width" = 2.
	 */
	private void initParameter(String name, String units, int r, int g, int b, boolean plot, boolean sign, int maxVal) {
		prefs.put(name + " Units", units);
		prefs.putInt(name + " Red", r);
		prefs.putInt(name + " Green", g);
		prefs.putInt(name + " Blue", b);
		prefs.putBoolean(name + " Displayed", plot);
		prefs.putBoolean(name + " Signed", sign);
		prefs.putInt(name + " Max", maxVal);
		prefs.putInt(name + " Width", DEFAULT_STROKE_WIDTH);
	}

	/**
	 * Expects the exact layout storeDynoPropertiesToFile writes: a key line, then a value line.
	 * The pairs come in this order: six gear ratios and the final ratio as doubles, three tire
	 * sizes as ints, then mass, area, drag, temperature and pressure as doubles, then smoothing as
	 * an int. Keys are taken from the file as read, so whatever text is on a key line becomes the
	 * preference name. Numbers are read with a dot as println writes them, whatever the locale.
	 * A file that cannot be opened throws UncheckedIOException.
	 */
	public void loadDynoPropertiesFromFile(File f) {
        try (Scanner scanner = new Scanner(f).useLocale(Locale.ROOT)) {

            // Java evaluates arguments left to right, so the key line is read before the number
            // that follows it.
            prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
            // nextDouble leaves the rest of the value line unread; this call consumes it so the
            // next nextLine returns the following key, not an empty remainder.
            scanner.nextLine();
            prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
            scanner.nextLine();
            prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
            scanner.nextLine();
            prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
            scanner.nextLine();
            prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
            scanner.nextLine();
            prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
            scanner.nextLine();
            prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
            scanner.nextLine();
            prefs.putInt(scanner.nextLine(), scanner.nextInt());
            scanner.nextLine();
            prefs.putInt(scanner.nextLine(), scanner.nextInt());
            scanner.nextLine();
            prefs.putInt(scanner.nextLine(), scanner.nextInt());
            scanner.nextLine();
            prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
            scanner.nextLine();
            prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
            scanner.nextLine();
            prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
            scanner.nextLine();
            prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
            scanner.nextLine();
            prefs.putDouble(scanner.nextLine(), scanner.nextDouble());
            scanner.nextLine();
            // No line is consumed after the last value, so anything after it in the file is
            // ignored.
            prefs.putInt(scanner.nextLine(), scanner.nextInt());

            scanner.close();
        } catch (FileNotFoundException e) {
            // Only a file that cannot be opened is caught here. A short file, or a value of the
            // wrong type, throws out of the method after the scanner is closed; the pairs read
            // before it are already stored.
            throw new UncheckedIOException(e);
        }
	}

	/**
	 * Writes each key line followed by its value line, in the order loadDynoPropertiesFromFile
	 * reads them, so the two methods must be reordered together. A key with no stored value is
	 * written as 0. A file that cannot be opened throws UncheckedIOException.
	 */
	public void storeDynoPropertiesToFile(File f) {
		try {
			PrintWriter pw = new PrintWriter(f);

			// Gear key lines are built here by concatenation, giving the same text as the gear key
			// constants, so the loader stores the values back under the keys the getters use.
			for (int i = 0; i < 6; i++) {
				pw.println("Dyno Gear " + (i + 1) + " Ratio");
				// println writes a double in Double.toString form, for example 3.636 or 3310.0,
				// with a dot, which the loader's root-locale scanner parses.
				pw.println(prefs.getDouble("Dyno Gear " + (i + 1) + " Ratio", 0));
			}

			pw.println("Dyno Final Ratio");
			pw.println(prefs.getDouble("Dyno Final Ratio", 0));

			pw.println("Dyno Tire Width");
			pw.println(prefs.getInt("Dyno Tire Width", 0));

			pw.println("Dyno Tire Aspect");
			pw.println(prefs.getInt("Dyno Tire Aspect", 0));

			pw.println("Dyno Tire Diameter");
			pw.println(prefs.getInt("Dyno Tire Diameter", 0));

			pw.println("Dyno Mass");
			pw.println(prefs.getDouble("Dyno Mass", 0));

			pw.println("Dyno Area");
			pw.println(prefs.getDouble("Dyno Area", 0));

			pw.println("Dyno Drag");
			pw.println(prefs.getDouble("Dyno Drag", 0));

			pw.println("Dyno Temp");
			pw.println(prefs.getDouble("Dyno Temp", 0));

			pw.println("Dyno Pressure");
			pw.println(prefs.getDouble("Dyno Pressure", 0));

			pw.println("Dyno Smoothing");
			pw.println(prefs.getInt("Dyno Smoothing", 0));

			// PrintWriter does not throw on write errors, so the catch only sees a failure to open
			// the file.
			pw.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Returns false when the key is missing.
	 */
	public boolean getEulaAccepted() {
		return prefs.getBoolean(EULA_ACCEPTED, EULA_ACCEPTED_DEFAULT);
	}

	public void setEulaAccepted(boolean b) {
		prefs.putBoolean(EULA_ACCEPTED, b);
	}

	/**
	 * Each directory getter falls back to the user's home directory when its key is missing.
	 */
	public String getFirmwareDirectory() {
		return prefs.get(FIRMWARE_DIRECTORY, DEFAULT_DIRECTORY);
	}

	public void setFirmwareDirectory(String dir) {
		prefs.put(FIRMWARE_DIRECTORY, dir);
	}

	public String getDeviceDirectory() {
		return prefs.get(DEVICE_DIRECTORY, DEFAULT_DIRECTORY);
	}

	public void setDeviceDirectory(String dir) {
		prefs.put(DEVICE_DIRECTORY, dir);
	}

	public String getVehicleDirectory() {
		return prefs.get(VEHICLE_DIRECTORY, DEFAULT_DIRECTORY);
	}

	public void setVehicleDirectory(String dir) {
		prefs.put(VEHICLE_DIRECTORY, dir);
	}

	public String getOutputDirectory() {
		return prefs.get(OUTPUT_DIRECTORY, DEFAULT_DIRECTORY);
	}

	public void setOutputDirectory(String dir) {
		prefs.put(OUTPUT_DIRECTORY, dir);
	}

	public String getLogsDirectory() {
		return prefs.get(LOGS_DIRECTORY, DEFAULT_DIRECTORY);
	}

	public void setLogsDirectory(String dir) {
		prefs.put(LOGS_DIRECTORY, dir);
	}

	public String getDynoDirectory() {
		return prefs.get(DYNO_DIRECTORY, DEFAULT_DIRECTORY);
	}

	public void setDynoDirectory(String dir) {
		prefs.put(DYNO_DIRECTORY, dir);
	}

	/**
	 * Returns false when the key is missing.
	 */
	public boolean get3DRenderingFix() {
		return prefs.getBoolean(FIX_3D_RENDERING, false);
	}

	public void set3DRenderingFix(boolean fixed) {
		prefs.putBoolean(FIX_3D_RENDERING, fixed);
	}

	public String[] getParameters() {
		return defaultParameters;
	}

	/**
	 * A name with no stored units, such as one outside defaultParameters, gets NO_UNITS.
	 */
	public String getLoggerParamUnits(String paramName) {
		return prefs.get(paramName + " Units", NO_UNITS);
	}

	/**
	 * Missing components default to 0, so an unknown name gives black; a stored component outside
	 * 0 to 255, such as 300, makes the Color constructor throw IllegalArgumentException.
	 */
	public Color getLoggerParamColor(String paramName) {
		int r = prefs.getInt(paramName + " Red", 0);
		int g = prefs.getInt(paramName + " Green", 0);
		int b = prefs.getInt(paramName + " Blue", 0);

		return new Color(r, g, b);
	}

	/**
	 * Only red, green and blue are stored, so any alpha in the given color is lost.
	 */
	public void setLoggerParamColor(String paramName, Color color) {
		prefs.putInt(paramName + " Red", color.getRed());
		prefs.putInt(paramName + " Green", color.getGreen());
		prefs.putInt(paramName + " Blue", color.getBlue());
	}


	/**
	 * Returns false when the key is missing, so the parameter is treated as not plotted.
	 */
	public boolean getLoggerParamDisplayed(String paramName) {
		return prefs.getBoolean(paramName + " Displayed", false);
	}

	public void setLoggerParamDisplayed(String paramName, boolean displayed) {
		prefs.putBoolean(paramName + " Displayed", displayed);
	}

	public boolean getLoggerParamSigned(String paramName) {
		return prefs.getBoolean(paramName + " Signed", false);
	}

	/**
	 * Returns 0 when no max is stored for the name.
	 */
	public int getLoggerParamMax(String paramName) {
		return prefs.getInt(paramName + " Max", 0);
	}

	public void setLoggerPramMax(String paramName, int max) {
		prefs.putInt(paramName + " Max", max);
	}

	/**
	 * Unlike the other logger getters, this falls back to DEFAULT_STROKE_WIDTH rather than 0.
	 */
	public int getLoggerParamStrokeWidth(String paramName) {
		return prefs.getInt(paramName + " Width", DEFAULT_STROKE_WIDTH);
	}

	public void setLoggerParamStrokeWidth(String paramName, int width) {
		prefs.putInt(paramName + " Width", width);
	}

	/**
	 * Always returns six entries, and any gear with no stored ratio comes back as 0.
	 */
	public double[] getDynoGearRatios() {
		double[] gearRatios = new double[6];

		for (int i = 0; i < gearRatios.length; i++) {
			gearRatios[i] = prefs.getDouble("Dyno Gear " + (i + 1) + " Ratio", 0);
		}

		return gearRatios;
	}

	/**
	 * Writes as many gears as the array holds: a four-entry array leaves gears 5 and 6 unchanged,
	 * and a seven-entry one also writes "Dyno Gear 7 Ratio", which no getter or file method reads.
	 */
	public void setDynoGearRatios(double[] gearRatios) {
		for (int i = 0; i < gearRatios.length; i++) {
			prefs.putDouble("Dyno Gear " + (i + 1) + " Ratio", gearRatios[i]);
		}
	}

	/**
	 * Each dyno getter returns 0 when its key is missing.
	 */
	public double getDynoFinalRatio() {
		return prefs.getDouble(DYNO_FINAL_RATIO, 0);
	}

	public void setDynoFinalRatio(double finalRatio) {
		prefs.putDouble(DYNO_FINAL_RATIO, finalRatio);
	}

	/**
	 * The tire getters and setters use ints to match how initPrefs and the dyno file methods store
	 * these keys.
	 */
	public int getDynoTireW() {
		return prefs.getInt(DYNO_TIRE_WIDTH, 0);
	}

	public void setDynoTireW(int tireW) {
		prefs.putInt(DYNO_TIRE_WIDTH, tireW);
	}

	public int getDynoTireA() {
		return prefs.getInt(DYNO_TIRE_ASPECT, 0);
	}

	public void setDynoTireA(int tireA) {
		prefs.putInt(DYNO_TIRE_ASPECT, tireA);
	}

	public int getDynoTireD() {
		return prefs.getInt(DYNO_TIRE_DIAMETER, 0);
	}

	public void setDynoTireD(int tireD) {
		prefs.putInt(DYNO_TIRE_DIAMETER, tireD);
	}

	public double getDynoMass() {
		return prefs.getDouble(DYNO_MASS, 0);
	}

	public void setDynoMass(double mass) {
		prefs.putDouble(DYNO_MASS, mass);
	}

	public double getDynoArea() {
		return prefs.getDouble(DYNO_AREA, 0);
	}

	public void setDynoArea(double area) {
		prefs.putDouble(DYNO_AREA, area);
	}

	public double getDynoDrag() {
		return prefs.getDouble(DYNO_DRAG, 0);
	}

	public void setDynoDrag(double drag) {
		prefs.putDouble(DYNO_DRAG, drag);
	}

	public double getDynoTemp() {
		return prefs.getDouble(DYNO_TEMP, 0);
	}

	public void setDynoTemp(double temp) {
		prefs.putDouble(DYNO_TEMP, temp);
	}

	public double getDynoPressure() {
		return prefs.getDouble(DYNO_PRESSURE, 0);
	}

	public void setDynoPressure(double pressure) {
		prefs.putDouble(DYNO_PRESSURE, pressure);
	}

	public int getDynoSmoothing() {
		return prefs.getInt(DYNO_SMOOTHING, 0);
	}

	public void setDynoSmoothing(int smoothing) {
		prefs.putInt(DYNO_SMOOTHING, smoothing);
	}

	/**
	 * Falls back to 36, the same default initPrefs writes.
	 */
	public double getBoost3DDisplayMax() {
		return prefs.getDouble(BOOST_3D_DISPLAY_MAX, BOOST_3D_DISPLAY_MAX_DEFAULT);
	}

	public void setBoost3DDisplayMax(double max) {
		prefs.putDouble(BOOST_3D_DISPLAY_MAX, max);
	}

	/**
	 * Falls back to 36, the same default initPrefs writes.
	 */
	public double getBoostColorMax() {
		return prefs.getDouble(BOOST_COLOR_MAX, BOOST_COLOR_MAX_DEFAULT);
	}

	public void setBoostColorMax(double max) {
        prefs.putDouble(BOOST_COLOR_MAX, max);
    }
}
