package drabeVan.model;

import java.util.HashMap;

/**
 * A string-keyed map with typed accessors for the five buffers of a log file. Each put replaces
 * any earlier buffer under the same key; a get returns null when that buffer was never put.
 */
public class LogDataHashMap extends HashMap<String, byte[]> {

    /**
     * The key strings are fixed, so a map built with these accessors and one read back with them
     * agree on names.
     */
    private final String LOG_KEY = "log";
    private final String INFO_KEY = "info";
    private final String MAP_KEY = "map";
    private final String VEHICLE_KEY = "vehicle";
    private final String OUTPUT_KEY = "output";

    /**
     * Puts the log data buffer into the map.
     * @param logBuffer
     */
    public void putLog(byte[] logBuffer) {
        put(LOG_KEY, logBuffer);
    } 

    /**
     * Puts the info data buffer into the map.
     * @param infoBuffer
     */
    public void putInfo(byte[] infoBuffer) {
        put(INFO_KEY, infoBuffer);
    }

    /**
     * Puts the Device Map buffer into the map.
     * @param mapBuffer
     */
    public void putMap(byte[] mapBuffer) {
        put(MAP_KEY, mapBuffer);
    }

    /**
     * Puts the Vehicle Configuration buffer into the map.
     * @param vehicleBuffer
     */
    public void putVehicle(byte[] vehicleBuffer) {
        put(VEHICLE_KEY, vehicleBuffer);
    }
    
    /**
     * Puts the Output Configuration buffer into the map.
     * @param outputBuffer
     */
    public void putOutput(byte[] outputBuffer) {
        put(OUTPUT_KEY, outputBuffer);
    }

    /**
     * Gets the Device Log buffer from the map.
     * @return byte[] if there is data, null otherwise.
     */
    public byte[] getLog() {
        return get(LOG_KEY);
    }
    
    /**
     * Gets the device info buffer from the map.
     * @return byte[] if there is data, null otherwise.
     */
    public byte[] getInfo() {
        return get(INFO_KEY);
    }
    
    /**
     * Gets the device map buffer from the map.
     * @return byte[] if there is data, null otherwise.
     */
    public byte[] getMap() {
        return get(MAP_KEY);
    }
    
    /**
     * Gets the vehicle configuration buffer from the map.
     * @return byte[] if there is data, null otherwise.
     */
    public byte[] getVehicle() {
        return get(VEHICLE_KEY);
    }
 
    /**
     * Gets the output configuration buffer from the map.
     * @return byte[] if there is data, null otherwise.
     */
    public byte[] getOutput() {
        return get(OUTPUT_KEY);
    }
}
