package drabeVan.model;

import drabeVan.DebugFrame;
import drabeVan.Defs;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Keeps a 9600-byte device map image as editable tables. The image holds six profiles. Each
 * profile has six gear slots of boost and DC tables, one gain table and five limit values. Boost
 * and DC tables sit in lists at index profile * 6 + gear, so profile 2, gear 3 is entry 15. Gain
 * tables sit at index profile. The BASIC, INTERMEDIATE and ADVANCED map types show different
 * slices of the same 4x16 and 3x6 arrays. Within one 1600-byte profile, gear g has its boost table
 * at 256 * g and its DC table at 256 * g + 128. The gain table is at 1536, the limit words run
 * from 1572 to 1580, and 0xFF filler runs from 1582 to 1599.
 */
public class DeviceMap extends CalcRoutines implements DeviceMapInterface {

    // populate these with int hunks from the device map (byteMap array)
    private short loByte;
    /**
     * Scratch for read2ByteVal and write2ByteVal only. Every call overwrites both, so they carry
     * nothing between calls.
     */
    private short hiByte;

    // point these to the current active tables
    private int tableProfile;
    /**
     * Selects which entry of the limit arrays the profile getters and setters use. It is
     * independent of tableProfile and must be 0-5, since those arrays have six entries.
     */
    private int valueProfile;
    /**
     * In INTERMEDIATE and ADVANCED this picks the gear slot, and in INTERMEDIATE gain editing it
     * picks the gain column. BASIC boost and DC views ignore it because their columns are the
     * gears.
     */
    private int gear;

    // holds the device map read in by the user
    private byte[] byteMap;

    // multiple buffer pass by reference editing scheme.
    private byte[] editBuffer;
    /**
     * storeBuffer holds the image as last loaded, created or saved. editBuffer receives the
     * current table values on each storeData, and isMapValid compares the two byte by byte.
     */
    private byte[] storeBuffer;

    // stores the remainder of uncategorized values
    private double[] profileSpringPressureArray;
    /**
     * One entry per profile, indexed by valueProfile in the getters and setters and by profile
     * number in load and store.
     */
    private double[] profileMaxBoostArray;
    private double[] profileMaxDCArray;
    private double[] profileSpoolDCArray;
    private double[] integralMaxDCArray;

    // intermediate arrays for data storage/retrieval from the device map array
    private ArrayList<double[][]> boostTableValueList;
    private ArrayList<double[][]> dcTableValueList;
    private ArrayList<double[][]> gainTableValueList;

    // device map file
    private File mapFile;

    // determines which map type was loaded
    private Defs.DEVICE_MAP_TYPE deviceMapType;



    /**
     * Creates a new device map file.
     * @param type the map type of the new file.
     */
    public void newFile(Defs.DEVICE_MAP_TYPE type) {
        // Must be set before newFile(). Its storeData ends in storeDeviceMapType, which switches
        // on this field and would throw on null.
        this.deviceMapType = type;
        this.newFile();
    }



    /**
     * Opens the selected device map file.
     * @param mapFile the device map file.
     */
    public void openFile(File mapFile) {
        // init clears mapFile and rebuilds every buffer and list, so it has to run first and
        // mapFile is assigned last.
        this.init();
        storeBuffer = FileParser.openHexFile(16, mapFile);
        // Edits go to a separate copy so storeBuffer keeps the file contents for isMapValid.
        editBuffer = storeBuffer.clone();
        // Also sets deviceMapType from the word at 9598.
        this.loadData(storeBuffer);
        this.mapFile = mapFile;
    }



    /**
     * Saves the data contained in the editbuffer to file.
     */
    public void saveFile() {
        // The edits live in the lists, not the buffer, so the tables are written into editBuffer
        // before saving.
        this.storeData(editBuffer);
        FileParser.saveToHexFile(editBuffer, 16, mapFile);
        // Copied rather than shared, so later edits still show as changes in isMapValid.
        storeBuffer = editBuffer.clone();
    }



    /**
     * Saves the data contained in the editbuffer to a specified file.
     * @param mapFile a file (does not have to exist).
     */
    public void saveFileAs(File mapFile) {
        this.storeData(editBuffer);
        FileParser.saveToHexFile(editBuffer, 16, mapFile);
        storeBuffer = editBuffer.clone();
        // Later saveFile calls write to this file.
        this.mapFile = mapFile;
    }



    /**
     * Sets free edit mode table values.
     * @param minRow an int for the top row of the table.
     * @param maxRow an int for the bottom row of the table.
     * @param minCol an int for the left column of the table.
     * @param maxCol an int for the right column of the table.
     * @param value a double value.
     * @param mode contains the type of map edit mode.
     */
    public void fillTableValues(int minRow, int maxRow, int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {
        // BASIC and INTERMEDIATE use only the column range, while ADVANCED also uses the row
        // range. Every range is min inclusive, max exclusive. deviceMapType must already be set by
        // newFile or a load.
        switch (deviceMapType) {
            case BASIC:
                this.fillBasicTableValues(minCol, maxCol, value, mode);
                break;
            case INTERMEDIATE:
                this.fillIntermediateTableValues(minCol, maxCol, value, mode);
                break;
            case ADVANCED:
                this.fillAdvancedTableValues(minRow, maxRow, minCol, maxCol, value, mode);
                break;
        }
    }

    /**
     * Increments free edit mode table values.
     * @param minRow an int for the top row of the table.
     * @param maxRow an int for the bottom row of the table.
     * @param minCol an int for the left column of the table.
     * @param maxCol an int for the right column of the table.
     * @param value a double value.
     * @param mode contains the type of map edit mode.
     */
     public void incrementTableValues(int minRow, int maxRow, int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {
        switch (deviceMapType) {
            case BASIC:
                this.incrementBasicTableValues(minCol, maxCol, value, mode);
                break;
            case INTERMEDIATE:
                this.incrementIntermediateTableValues(minCol, maxCol, value, mode);
                break;
            case ADVANCED:
                this.incrementAdvancedTableValues(minRow, maxRow, minCol, maxCol, value, mode);
                break;
        }
    }

    /**
     * Decrements free edit mode table values.
     * @param minRow an int for the top row of the table.
     * @param maxRow an int for the bottom row of the table.
     * @param minCol an int for the left column of the table.
     * @param maxCol an int for the right column of the table.
     * @param value a double value.
     * @param mode contains the type of map edit mode.
     */
     public void decrementTableValues(int minRow, int maxRow, int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {
         switch (deviceMapType) {
            case BASIC:
                this.decrementBasicTableValues(minCol, maxCol, value, mode);
                break;
            case INTERMEDIATE:
                this.decrementIntermediateTableValues(minCol, maxCol, value, mode);
                break;
            case ADVANCED:
                this.decrementAdvancedTableValues(minRow, maxRow, minCol, maxCol, value, mode);
                break;
        }
    }

    /**
     * Multiplies free edit mode table values.
     * @param minRow an int for the top row of the table.
     * @param maxRow an int for the bottom row of the table.
     * @param minCol an int for the left column of the table.
     * @param maxCol an int for the right column of the table.
     * @param value a double value.
     * @param mode contains the type of map edit mode.
     */
     public void multiplyTableValues(int minRow, int maxRow, int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {
        switch (deviceMapType) {
            case BASIC:
                this.multiplyBasicTableValues(minCol, maxCol, value, mode);
                break;
            case INTERMEDIATE:
                this.multiplyIntermediateTableValues(minCol, maxCol, value, mode);
                break;
            case ADVANCED:
                this.multiplyAdvancedTableValues(minRow, maxRow, minCol, maxCol, value, mode);
                break;
        }
    }

    /**
     * Free edit mode editing function.  Pastes table from clipboard.
     * Note:  assumes current system clipboard contains TAB and NEWLINE 
     *        delimited strings correlating to device map values.
     * Refer to column editing functions.
     * @param startRow
     * @param startCol
     * @param mode DEVICE_MAP_EDIT_MODE of free edit mode operation.
     */
    public void pasteTableValues(int startRow, int startCol, Defs.DEVICE_MAP_EDIT_MODE mode) {
        // BASIC and INTERMEDIATE always paste into row 0 and ignore startRow.
        switch (deviceMapType) {
            case BASIC:
                this.pasteBasicTableValues(startCol, mode);
                break;
            case INTERMEDIATE:
                this.pasteIntermediateTableValues(startCol, mode);
                break;
            case ADVANCED:
                this.pasteAdvancedTableValues(startRow, startCol, mode);
                break;
        }
    }


    
    /**
     * Determines if a map is open for edit or not.
     * @return true if open, false if not.
     */
    public boolean isFileOpen() {
        // Only openFile and saveFileAs set mapFile. After newFile or setByteMap the map reads as
        // not open.
        if (mapFile != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests wether the active map has been edited or not.
     * @return true if it is unchanged, false if it has been changed.
     */
    public boolean isMapValid() {
        if (editBuffer == null) {  // no map open yet... always valid
            return true;
        }
        // Without this sync, table edits would not reach editBuffer and would not show up in the
        // comparison.
        this.storeData(editBuffer);
        // Both buffers come from init or from the same source array, so their lengths match.
        for (int i = 0; i < editBuffer.length; i++) {
            if (editBuffer[i] != storeBuffer[i]) {
                return false;
            }
        }
        return true;
    }



    /**
     * Returns the active map filename;
     * @return the filename String.
     */
    public String getFileName() {
        if (mapFile == null) {
            return null;
        } else {
            return mapFile.getName();
        }
    }



    /**
     * Returns the map type.
     * @return the map type.
     */
    public Defs.DEVICE_MAP_TYPE getDeviceMapType() {
        return this.deviceMapType;
    }



    /**
     * Returns the map as a byte array;
     * @return a 9600 byte array.
     */
    public byte[] getByteMap() {
        if (editBuffer != null) {
            // Refreshes the bytes from the tables so the caller sees current edits.
            this.storeData(editBuffer);
        }
        // Returns the live buffer, not a copy, and later storeData calls write into this same
        // array. It is null only before any map was created or loaded.
        return editBuffer;
    }



    /**
     * Returns the index for the current table profile.
     * @return an int with current table profile.
     */
    public int getTableProfile() {
        return tableProfile;
    }



    /**
     * Returns the index for the current value profile.
     * @return an int with the curent value profile.
     */
    public int getLimitProfile() {
        return valueProfile;
    }



    /**
     * Returns the currently selected gear.
     * @return an int with the current gear.
     */
    public int getGear() {
        return gear;
    }



    /**
     * Returns the embedded profile boost limit.
     * @return a double with boost limit as psi.
     */
    public double getProfileBoostLimit() {
        // Indexed by valueProfile, so an index outside 0-5 throws ArrayIndexOutOfBoundsException.
        return profileMaxBoostArray[valueProfile];
    }



    /**
     * Returns the embedded profile spring pressure.
     * @return a double with spring pressure value as psi.
     */
    public double getProfileSpringPressure() {
        return profileSpringPressureArray[valueProfile];
    }



    /**
     * Returns the embedded profile spool DC.
     * @return a double with spool DC as percent Duty Cycle.
     */
    public double getProfileSpoolDC() {
        return profileSpoolDCArray[valueProfile];
    }



    /**
     * Returns the embedded profile end Duty Cycle limit.
     * @return a double with Duty Cycle max limit as percent Duty Cycle.
     */
    public double getProfileEndDCLimit() {
        return profileMaxDCArray[valueProfile];
    }



    /**
     * Returns the embedded profile Integral Duty Cycle limit.
     * @return a double with Duty Cycle Integral limit as percent Duty Cycle.
     */
    public double getProfileIntegralDCLimit() {
        return integralMaxDCArray[valueProfile];
    }



    /**
     * Returns the boost table (depending on map type: 1x6, 1x16, or 4x16).
     * @return a double[][] boost table.
     */
    public double[][] getBoostTable() {
        double[][] boostTable = null;
        switch (deviceMapType) {
            case BASIC:
                // BASIC shows one value per gear: cell [0][0] of each of the current profile's six
                // gear tables. For example, profile 1 reads list entries 6 to 11.
                boostTable = new double[1][6];
                for (int i = 0; i < boostTable[0].length; i++) {
                    boostTable[0][i] = boostTableValueList.get((tableProfile * 6) + i)[0][0];
                }
                break;
            case INTERMEDIATE:
                // INTERMEDIATE shows row 0 of the current gear's table as a copy. Changes must go
                // back through setBoostTable.
                boostTable = new double[1][16];
                double[][] sourceTable = boostTableValueList.get((tableProfile * 6) + gear);
                for (int i = 0; i < 16; i++) {
                    boostTable[0][i] = sourceTable[0][i];
                }
                break;
            case ADVANCED:
                // ADVANCED returns the stored 4x16 array itself, so writes by the caller change
                // the model directly.
                boostTable = boostTableValueList.get((tableProfile * 6) + gear);
                break;
        }
        return boostTable;
    }



    /**
     * Returns the DC table (depending on map type: 1x6, 1x16, or 4x16).
     * @return a double[][] DC table.
     */
    public double[][] getDCTable() {
        double[][] dcTable = null;
        switch (deviceMapType) {
            case BASIC:
                // Same slicing as getBoostTable: cell [0][0] of each gear.
                dcTable = new double[1][6];
                for (int i = 0; i < dcTable[0].length; i++) {
                    dcTable[0][i] = dcTableValueList.get((tableProfile * 6) + i)[0][0];
                }
                break;
            case INTERMEDIATE:
                // Row 0 of the current gear's table, copied.
                dcTable = new double[1][16];
                double[][] sourceTable = dcTableValueList.get((tableProfile * 6) + gear);
                for (int i = 0; i < 16; i++) {
                    dcTable[0][i] = sourceTable[0][i];
                }
                break;
            case ADVANCED:
                // The stored array itself, not a copy.
                dcTable = dcTableValueList.get((tableProfile * 6) + gear);
                break;
        }
        return dcTable;
    }



    /**
     * Returns the Gain table (depending on map type: 1x3, or 3x6).
     * @return a double[][] gain table.
     */
    public double[][] getGainTable() {
        double[][] gainTable = null;
        switch (deviceMapType) {
            case BASIC:
                // The BASIC gain view is column 0 of the three rows of the profile's 3x6 gain
                // table.
                gainTable = new double[1][3];
                double[][] sourceTable = gainTableValueList.get(tableProfile);
                for (int i = 0; i < 3; i++) {
                    gainTable[0][i] = sourceTable[i][0];
                }
                break;
            case INTERMEDIATE:
                // The INTERMEDIATE gain view is the current gear's column, one value per row.
                gainTable = new double[1][3];
                sourceTable = gainTableValueList.get(tableProfile);
                for (int i = 0; i < 3; i++) {
                    gainTable[0][i] = sourceTable[i][gear];
                }
                break;
            case ADVANCED:
                // ADVANCED returns the stored 3x6 array itself.
                gainTable = gainTableValueList.get(tableProfile);
        }
        return gainTable;
    }



    /**
     * Sets the map with a new byte array.
     * @param deviceMap a byte[] containing a 9600 byte device map.
     */
    public void setByteMap(byte[] deviceMap) {
        // init resets mapFile to null, so isFileOpen is false afterwards.
        this.init();
        // storeBuffer refers to the caller's array, and only editBuffer is a separate copy. The
        // array must hold at least 9600 bytes or loadData throws.
        storeBuffer = deviceMap;
        editBuffer = storeBuffer.clone();
        this.loadData(storeBuffer);
    }



    /**
     * Sets the user selected table profile.
     * @param profile an int containing the desired profile number (0-5);
     */
    public void setTableProfile(int profile) {
        // No range check here. Lookups use profile * 6 + gear, so the profile must be 0-5 or the
        // list access throws.
        tableProfile = profile;
    }



    /**
     * Sets the user selected value profile.
     * @param profile an int containing the desired profile number (0-5);
     */
    public void setLimitProfile(int profile) {
        valueProfile = profile;
    }



    /**
     * Specifies a valid gear for a table.
     * @param gear an int containing the gear index (0-5).
     */
    public void setGear(int gear) {
        // Must be 0-5, because a gear of 6 would select gear 0 of the next profile.
        this.gear = gear;
    }



    /**
     * Sets the profile boost limit.
     * @param psi a double with psi (PSI).
     */
    public void setProfileBoostLimit(double psi) {
        profileMaxBoostArray[valueProfile] = psi;
    }



    /**
     * Sets the profile spring pressure.
     * @param psi a double with psi (PSI).
     */
    public void setProfileSpringPressure(double psi) {
        profileSpringPressureArray[valueProfile] = psi;
    }



    /**
     * Sets the profile spool Duty Cycle value.
     * @param dc a double with dc (%).
     */
    public void setProfileSpoolDC(double dc) {
        profileSpoolDCArray[valueProfile] = dc;
    }



    /**
     * Sets the profile end Duty Cycle limit.
     * @param dc a double with dc (%).
     */
    public void setProfileEndDCLimit(double dc) {
        profileMaxDCArray[valueProfile] = dc;
    }



    /**
     * Sets the profile Integral Duty Cycle limit.
     * @param dc a double with dc (%).
     */
    public void setProfileIntegralDCLimit(double dc) {
        integralMaxDCArray[valueProfile] = dc;
    }



    /**
     * Copies the user's boost table to the appropriate profile based on type.
     * @param boostTableIn either: boostTable[1][6], boostTable[1][16], or boostTable[4][16];
     */
    public void setBoostTable(double[][] boostTableIn) {
        switch (deviceMapType) {
            case BASIC:
                for (int i = 0; i < boostTableIn[0].length; i++) {
                    // Value i goes to cell [0][0] of gear i. The input row must have at most six
                    // entries, or it spills into the next profile's gears.
                    boostTableValueList.get(tableProfile * 6 + i)[0][0] = boostTableIn[0][i];
                }
                break;
            case INTERMEDIATE:
                // Reads exactly 16 values, so the input row must have at least 16.
                for (int i = 0; i < 16; i++) {
                    boostTableValueList.get(tableProfile * 6 + gear)[0][i] = boostTableIn[0][i];
                }
                break;
            case ADVANCED:
                // Stores the caller's array itself. It must be 4x16, because storeBoostTable takes
                // its 128-byte layout from the array's shape.
                boostTableValueList.set((tableProfile * 6 + gear), boostTableIn);
                break;
        }
    }



    /**
     * Copies the user's DC table to the appropriate profile based on type.
     * @param dcTableIn either: dcTable[1][6], dcTable[1][16], or dcTable[4][16];
     */
    public void setDCTable(double[][] dcTableIn) {
        switch (deviceMapType) {
            case BASIC:
                for (int i = 0; i < dcTableIn[0].length; i++) {
                    dcTableValueList.get(tableProfile * 6 + i)[0][0] = dcTableIn[0][i];
                }
                break;
            case INTERMEDIATE:
                for (int i = 0; i < 16; i++) {
                    dcTableValueList.get(tableProfile * 6 + gear)[0][i] = dcTableIn[0][i];
                }
                break;
            case ADVANCED:
                // Same rule as the boost table: the caller's array is stored and must be 4x16.
                dcTableValueList.set((tableProfile * 6 + gear), dcTableIn);
                break;
        }
    }



    /**
     * Copies the user's Gain table to the appropriate profile based on type.
     * @param gainTableIn either: gainTable[1][3] or gainTable[3][6];
     */
    public void setGainTable(double[][] gainTableIn) {
        switch (deviceMapType) {
            case BASIC:
                for (int i = 0; i < 3; i++) {
                    // Value i goes to row i, column 0, and only three values are read.
                    gainTableValueList.get(tableProfile)[i][0] = gainTableIn[0][i];
                }
                break;
            case INTERMEDIATE:
                for (int i = 0; i < 3; i++) {
                    // Value i goes to row i of the current gear's column.
                    gainTableValueList.get(tableProfile)[i][gear] = gainTableIn[0][i];
                }
                break;
            case ADVANCED:
                // Must be 3x6. storeGainTable writes rows * cols words from 1536, and more than 18
                // would overrun the spring pressure word at 1572.
                gainTableValueList.set(tableProfile, gainTableIn);
                break;
        }
    }

    /**
     * Free edit mode table editing and storage function.  Sets table to given
     * values given a range.
     * Boost/DC values are capped at 100, gain values at 20.
     * BASIC Table Map type functions as a one dimensional map.
     * @param minCol Left column of a range to set.
     * @param maxCol Right column (exclusive) of a range to set.
     * @param value value to set cell value(s) to.
     * @param mode DEVICE_MAP_EDIT_MODE type (Boost, DC, Gain)
     */
    private void fillBasicTableValues(int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {

        // A null mode changes nothing.
        if (mode == null) {
            return;
        }

        switch (mode) {
            case EDIT_BOOST_TABLE:
                // The cap is applied once before the loop, so every selected cell gets the same
                // value.
                if (value > Defs.DEVICE_BOOST_MAX) {
                    value = Defs.DEVICE_BOOST_MAX;
                }
                // Column i is gear i, written to cell [0][0] of that gear's table in the current
                // profile, so columns must be 0-5.
                for (int i = minCol; i < maxCol; i++) {
                    double[][] tableValues = boostTableValueList.get((tableProfile * 6) + i);
                    tableValues[0][0] = value;
                }
                break;
            case EDIT_DC_TABLE:
                if (value > Defs.DEVICE_DC_MAX) {
                    value = Defs.DEVICE_DC_MAX;
                }
                for (int i = minCol; i < maxCol; i++) {
                    double[][] tableValues = dcTableValueList.get((tableProfile * 6) + i);
                    tableValues[0][0] = value;
                }
                break;
            case EDIT_GAIN_TABLE:
                // For the gain table the column index picks the row (0-2), and column 0 is
                // written.
                double[][] tableValues = gainTableValueList.get(tableProfile);
                if (value > Defs.DEVICE_GAIN_MAX) {
                    value = Defs.DEVICE_GAIN_MAX;
                }
                for (int i = minCol; i < maxCol; i++) {
                    tableValues[i][0] = value;
                }
                break;
            default:
                return;
        }
    }

    /**
     * Free edit mode table editing and storage function.  Increments the 
     * given range by the value selected.
     * Boost/DC values are capped at 100, gain values at 20.
     * BASIC Table Map type functions as a one dimensional map.
     * @param minCol Left column of a range to increment.
     * @param maxCol Right column (exclusive) of a range to increment.
     * @param value value to increment cell value(s) by.
     * @param mode DEVICE_MAP_EDIT_MODE type (Boost, DC, Gain)
     */
    private void incrementBasicTableValues(int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {

        if (mode == null) {
            return;
        }

        switch (mode) {
            case EDIT_BOOST_TABLE:
                for (int i = minCol; i < maxCol; i++) {
                    double[][] tableValues = boostTableValueList.get((tableProfile * 6) + i);
                    double result = tableValues[0][0] + value;
                    // A result of 100 or more stores 100. Gain below works the same way with 20.
                    if (result < Defs.DEVICE_BOOST_MAX) {
                        tableValues[0][0] = result;
                    } else {
                        tableValues[0][0] = Defs.DEVICE_BOOST_MAX;
                    }
                }
                break;
            case EDIT_DC_TABLE:
                for (int i = minCol; i < maxCol; i++) {
                    double[][] tableValues = dcTableValueList.get((tableProfile * 6) + i);
                    double result = tableValues[0][0] + value;
                    if (result < Defs.DEVICE_DC_MAX) {
                        tableValues[0][0] = result;
                    } else {
                        tableValues[0][0] = Defs.DEVICE_DC_MAX;
                    }
                }
                break;
            case EDIT_GAIN_TABLE:
                // The column index picks the gain row (0-2), as in fillBasicTableValues.
                double[][] tableValues = gainTableValueList.get((tableProfile));
                for (int i = minCol; i < maxCol; i++) {
                    double result = tableValues[i][0] + value;
                    if (result < Defs.DEVICE_GAIN_MAX) {
                        tableValues[i][0] = result;
                    } else {
                        tableValues[i][0] = Defs.DEVICE_GAIN_MAX;
                    }
                }
                break;
            default:
                return;
        }
    }

    /**
     * Free edit mode table editing and storage function.  Decrements the 
     * given range by the value selected.
     * Values are clamped at 0.
     * BASIC Table Map type functions as a one dimensional map.
     * @param minCol Left column of a range to decrement.
     * @param maxCol Right column (exclusive) of a range to decrement.
     * @param value value to decrement cell value(s) by.
     * @param mode DEVICE_MAP_EDIT_MODE type (Boost, DC, Gain)
     */
    private void decrementBasicTableValues(int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {

        if (mode == null) {
            return;
        }

        switch (mode) {
            case EDIT_BOOST_TABLE:
                for (int i = minCol; i < maxCol; i++) {
                    double[][] tableValues = boostTableValueList.get((tableProfile * 6) + i);
                    double result = tableValues[0][0] - value;
                    // A result of 0 or less stores 0.
                    if (result > 0) {
                        tableValues[0][0] = result;
                    } else {
                        tableValues[0][0] = 0;
                    }
                }
                break;
            case EDIT_DC_TABLE:
                for (int i = minCol; i < maxCol; i++) {
                    double[][] tableValues = dcTableValueList.get((tableProfile * 6) + i);
                    double result = tableValues[0][0] - value;
                    if (result > 0) {
                        tableValues[0][0] = result;
                    } else {
                        tableValues[0][0] = 0;
                    }
                }
                break;
            case EDIT_GAIN_TABLE:
                double[][] tableValues = gainTableValueList.get(tableProfile);
                for (int i = minCol; i < maxCol; i++) {
                    double result = tableValues[i][0] - value;
                    if (result > 0) {
                        tableValues[i][0] = result;
                    } else {
                        tableValues[i][0] = 0;
                    }
                }
                break;
            default:
                return;
        }
    }



    /**
     * Free edit mode table editing and storage function.  Multiplies the
     * given range by the value selected.
     * Boost/DC values are capped at 100, gain values at 20.
     * BASIC Table Map type functions as a one dimensional map.
     * @param minCol Left column of a range to multiply.
     * @param maxCol Right column (exclusive) of a range to multiply.
     * @param value value to multiply cell value(s) by.
     * @param mode DEVICE_MAP_EDIT_MODE type (Boost, DC, Gain)
     */
    private void multiplyBasicTableValues(int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {

        if (mode == null) {
            return;
        }
        switch (mode) {
            case EDIT_BOOST_TABLE:
                for (int i = minCol; i < maxCol; i++) {
                    double[][] tableValues = boostTableValueList.get((tableProfile * 6) + i);
                    double result = (tableValues[0][0] * value);
                    if (result < Defs.DEVICE_BOOST_MAX) {
                        tableValues[0][0] = result;
                    } else {
                        tableValues[0][0] = Defs.DEVICE_BOOST_MAX;
                    }
                }
                break;
            case EDIT_DC_TABLE:
                for (int i = minCol; i < maxCol; i++) {
                    double[][] tableValues = dcTableValueList.get((tableProfile * 6) + i);
                    double result = (tableValues[0][0] * value);
                    if (result < Defs.DEVICE_DC_MAX) {
                        tableValues[0][0] = result;
                    } else {
                        tableValues[0][0] = Defs.DEVICE_DC_MAX;
                    }
                }
                break;
            case EDIT_GAIN_TABLE:
                double[][] tableValues = gainTableValueList.get(tableProfile);
                for (int i = minCol; i < maxCol; i++) {
                    double result = (tableValues[i][0] * value);
                    if (result < Defs.DEVICE_GAIN_MAX) {
                        tableValues[i][0] = result;
                    } else {
                        tableValues[i][0] = Defs.DEVICE_GAIN_MAX;
                    }
                }
                break;
            default:
                return;
        }

    }

    /**
     * Free edit mode button handle related function.  Pastes data from system
     * clipboard into table.
     * Only the first row is used; columns beyond 6 (3 for the gain table)
     * are ignored.
     * Assumes content in clipboard are NEWLINE delimited rows, and TAB
     * delimited columns.
     * BASIC map type functions as one dimensional map.
     * @param startCol
     * @param mode DEVICE_MAP_EDIT_MODE type (Boost, DC, Gain);
     */
    private void pasteBasicTableValues(int startCol, Defs.DEVICE_MAP_EDIT_MODE mode) {
        // Only the first clipboard line is used. startRow is 0 and rows must satisfy startRow + i
        // < 1.
        int startRow = 0;
        int i = 0, j = 0;
        StringTokenizer rowTokens, cellTokens;
        try {
            Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
            // A clipboard without text throws here and ends in the error dialog.
            String trstring = (String) (system.getContents(this).getTransferData(DataFlavor.stringFlavor));

            // StringTokenizer merges consecutive delimiters. Empty lines and empty cells are
            // skipped and later values shift left. An empty clipboard string pastes nothing and
            // shows no dialog.
            rowTokens = new StringTokenizer(trstring, "\n");

            for (i = 0; rowTokens.hasMoreTokens(); i++) {
                String rowstring = rowTokens.nextToken();
                cellTokens = new StringTokenizer(rowstring, "\t");

                for (j = 0; cellTokens.hasMoreTokens(); j++) {
                    String value = cellTokens.nextToken();
                    // Column startCol + j is gear startCol + j (gain row for gain), and values past
                    // gear 5 (gain row 2) are dropped.
                    if ((startRow + i < 1) && (startCol + j < (mode == Defs.DEVICE_MAP_EDIT_MODE.EDIT_GAIN_TABLE ? 3 : 6))) {
                        // A token that is not a number throws here, and cells pasted before it
                        // keep their new values. Each value goes through fillBasicTableValues and
                        // gets the same cap.
                        this.fillBasicTableValues(startCol + j, startCol + j + 1, new Double(value), mode);
                    }

                }
            }
        } catch (Exception ex) {
            // Any failure, including a bad number, ends the paste with this dialog.
            JOptionPane.showMessageDialog(null, "No valid paste data.",
                "Paste Error.", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }



    /**
     * Sets cells from minCol up to, but not including, maxCol to the value. The value is capped at
     * 100 for boost and DC and at 20 for gain. Boost and DC use row 0 of the current gear's table.
     * For gain, the column index picks the row (0-2) within the current gear's column.
     */
    private void fillIntermediateTableValues(int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {

        if (mode == null) {
            return;
        }

        switch (mode) {
            case EDIT_BOOST_TABLE:
                double[][] tableValues = boostTableValueList.get((tableProfile * 6) + gear);
                if (value > Defs.DEVICE_BOOST_MAX) {
                    value = Defs.DEVICE_BOOST_MAX;
                }
                for (int i = minCol; i < maxCol; i++) {
                    tableValues[0][i] = value;
                }
                break;
            case EDIT_DC_TABLE:
                tableValues = dcTableValueList.get((tableProfile * 6) + gear);
                if (value > Defs.DEVICE_DC_MAX) {
                    value = Defs.DEVICE_DC_MAX;
                }
                for (int i = minCol; i < maxCol; i++) {
                    tableValues[0][i] = value;
                }
                break;
            case EDIT_GAIN_TABLE:
                // For gain the range runs over rows 0-2 of column gear, so it must stay within
                // 0-2.
                tableValues = gainTableValueList.get(tableProfile);
                if (value > Defs.DEVICE_GAIN_MAX) {
                    value = Defs.DEVICE_GAIN_MAX;
                }
                for (int i = minCol; i < maxCol; i++) {
                    tableValues[i][gear] = value;
                }
                break;
            default:
                return;
        }
    }



    /**
     * Free edit mode table editing and storage function.  Increments the 
     * given range by the value selected.
     * Boost/DC values are capped at 100, gain values at 20.
     * INTERMEDIATE Table Map type is used here.
     * = functions as a one dimensional map.
     * @param minCol Left column of a range to increment.
     * @param maxCol Right column (exclusive) of a range to increment.
     * @param value value to increment cell value(s) by.
     * @param mode DEVICE_MAP_EDIT_MODE type (Boost, DC, Gain)
     */
    private void incrementIntermediateTableValues(int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {

        if (mode == null) {
            return;
        }

        switch (mode) {
            case EDIT_BOOST_TABLE:
                double[][] tableValues = boostTableValueList.get((tableProfile * 6) + gear);
                for (int i = minCol; i < maxCol; i++) {
                    double result = tableValues[0][i] + value;
                    if (result < Defs.DEVICE_BOOST_MAX) {
                        tableValues[0][i] = result;
                    } else {
                        tableValues[0][i] = Defs.DEVICE_BOOST_MAX;
                    }
                }
                break;
            case EDIT_DC_TABLE:
                tableValues = dcTableValueList.get((tableProfile * 6) + gear);
                for (int i = minCol; i < maxCol; i++) {
                    double result = tableValues[0][i] + value;
                    if (result < Defs.DEVICE_DC_MAX) {
                        tableValues[0][i] = result;
                    } else {
                        tableValues[0][i] = Defs.DEVICE_DC_MAX;
                    }
                }
                break;
            case EDIT_GAIN_TABLE:
                // Column index picks the gain row and gear picks the column, as in the fill.
                tableValues = gainTableValueList.get(tableProfile);
                for (int i = minCol; i < maxCol; i++) {
                    double result = tableValues[i][gear] + value;
                    if (result < Defs.DEVICE_GAIN_MAX) {
                        tableValues[i][gear] = result;
                    } else {
                        tableValues[i][gear] = Defs.DEVICE_GAIN_MAX;
                    }
                }
                break;
            default:
                return;
        }
    }



    /**
     * Free edit mode table editing and storage function.  Decrements the 
     * given range by the value selected.
     * Values are clamped at 0.
     * INTERMEDIATE Table Map type is used here.
     * = functions as a one dimensional map.
     * @param minCol Left column of a range to decrement.
     * @param maxCol Right column (exclusive) of a range to decrement.
     * @param value value to decrement cell value(s) by.
     * @param mode DEVICE_MAP_EDIT_MODE type (Boost, DC, Gain)
     */
    private void decrementIntermediateTableValues(int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {

        if (mode == null) {
            return;
        }

        switch (mode) {
            case EDIT_BOOST_TABLE:
                double[][] tableValues = boostTableValueList.get((tableProfile * 6) + gear);
                for (int i = minCol; i < maxCol; i++) {
                    double result = tableValues[0][i] - value;
                    if (result > 0) {
                        tableValues[0][i] = result;
                    } else {
                        tableValues[0][i] = 0;
                    }
                }
                break;
            case EDIT_DC_TABLE:
                tableValues = dcTableValueList.get((tableProfile * 6) + gear);
                for (int i = minCol; i < maxCol; i++) {
                    double result = tableValues[0][i] - value;
                    if (result > 0) {
                        tableValues[0][i] = result;
                    } else {
                        tableValues[0][i] = 0;
                    }
                }
                break;
            case EDIT_GAIN_TABLE:
                 tableValues = gainTableValueList.get(tableProfile);
                for (int i = minCol; i < maxCol; i++) {
                    double result = tableValues[i][gear] - value;
                    if (result > 0) {
                        tableValues[i][gear] = result;
                    } else {
                        tableValues[i][gear] = 0;
                    }
                }
                break;
            default:
                return;
        }
    }



    /**
     * Free edit mode table editing and storage function.  Multiplies the
     * given range by the value selected.
     * Boost/DC values are capped at 100, gain values at 20.
     * INTERMEDIATE Table Map type is used here.
     * = functions as a one dimensional map.
     * @param minCol Left column of a range to multiply.
     * @param maxCol Right column (exclusive) of a range to multiply.
     * @param value value to multiply cell value(s) by.
     * @param mode DEVICE_MAP_EDIT_MODE type (Boost, DC, Gain)
     */
    private void multiplyIntermediateTableValues(int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {

        if (mode == null) {
            return;
        }

        switch (mode) {
            case EDIT_BOOST_TABLE:
                double[][] tableValues = boostTableValueList.get((tableProfile * 6) + gear);
                for (int i = minCol; i < maxCol; i++) {
                    double result = (tableValues[0][i] * value);
                    if (result < Defs.DEVICE_BOOST_MAX) {
                        tableValues[0][i] = result;
                    } else {
                        tableValues[0][i] = Defs.DEVICE_BOOST_MAX;
                    }
                }
                break;
            case EDIT_DC_TABLE:
                tableValues = dcTableValueList.get((tableProfile * 6) + gear);
                for (int i = minCol; i < maxCol; i++) {
                    double result = (tableValues[0][i] * value);
                    if (result < Defs.DEVICE_DC_MAX) {
                        tableValues[0][i] = result;
                    } else {
                        tableValues[0][i] = Defs.DEVICE_DC_MAX;
                    }
                }
                break;
            case EDIT_GAIN_TABLE:
                tableValues = gainTableValueList.get(tableProfile);
                for (int i = minCol; i < maxCol; i++) {
                    double result = (tableValues[i][gear] * value);
                    if (result < Defs.DEVICE_GAIN_MAX) {
                        tableValues[i][gear] = result;
                    } else {
                        tableValues[i][gear] = Defs.DEVICE_GAIN_MAX;
                    }
                }
                break;
            default:
                return;
        }
    }



    /**
     * Free edit mode button handle related function.  Pastes data from system
     * clipboard into table.
     * Only the first row is used; columns beyond 16 (3 for the gain table)
     * are ignored.
     * Assumes content in clipboard are NEWLINE delimited rows, and TAB
     * delimited columns.
     * INTERMEDIATE Table Map type is used here.
     * = functions as a one dimensional map.
     * @param startCol
     * @param mode DEVICE_MAP_EDIT_MODE type (Boost, DC, Gain);
     */
    private void pasteIntermediateTableValues(int startCol, Defs.DEVICE_MAP_EDIT_MODE mode) {

        int startRow = 0;
        int i = 0, j = 0;
        StringTokenizer rowTokens, cellTokens;

        int maxCols = 0;
        // This switch runs outside the try, so mode must not be null. Any other mode leaves
        // maxCols 0 and nothing is pasted.
        switch (mode) {
            case EDIT_BOOST_TABLE:
                maxCols = 16;
                break;
            case EDIT_DC_TABLE:
                maxCols = 16;
                break;
            case EDIT_GAIN_TABLE:
                maxCols = 3;
        }

        try {
            Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
            String trstring = (String) (system.getContents(this).getTransferData(DataFlavor.stringFlavor));

            rowTokens = new StringTokenizer(trstring, "\n");

            for (i = 0; rowTokens.hasMoreTokens(); i++) {
                String rowstring = rowTokens.nextToken();
                cellTokens = new StringTokenizer(rowstring, "\t");

                for (j = 0; cellTokens.hasMoreTokens(); j++) {
                    String value = cellTokens.nextToken();
                    // Only the first line is used. Columns stop at maxCols: 16 for boost and DC,
                    // and 3 for gain, which are the three gain rows.
                    if ((startRow + i < 1) && (startCol + j < maxCols)) {
                        this.fillIntermediateTableValues(startCol + j, startCol + j + 1, new Double(value), mode);
                    }
                }
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "No valid paste data.",
                "Paste Error.", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }



    /**
     * Free edit mode table editing and storage function.  Sets table to given
     * values given a range.
     * Boost/DC values are clamped to 0..100, gain values to 0..20.
     * @param minRow
     * @param maxRow
     * @param minCol
     * @param maxCol
     * @param value value to set cell value(s) to.
     * @param mode DEVICE_MAP_EDIT_MODE type (Boost, DC, Gain)
     */
    private void fillAdvancedTableValues(int minRow, int maxRow, int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {

        // Rows and columns are min inclusive, max exclusive. Boost and DC tables are 4x16 and gain
        // is 3x6, and indexes outside those sizes throw.
        if (mode == null) {
            return;
        }

        double[][] tableValues;
        double max;

        switch (mode) {
            case EDIT_BOOST_TABLE:
                tableValues = boostTableValueList.get((tableProfile * 6) + gear);
                max = Defs.DEVICE_BOOST_MAX;
                break;
            case EDIT_DC_TABLE:
                tableValues = dcTableValueList.get((tableProfile * 6) + gear);
                max = Defs.DEVICE_DC_MAX;
                break;
            case EDIT_GAIN_TABLE:
                tableValues = gainTableValueList.get(tableProfile);
                max = Defs.DEVICE_GAIN_MAX;
                break;
            default:
                return;
        }
        for (int i = minRow; i < maxRow; i++) {
            for (int j = minCol; j < maxCol; j++) {
                tableValues[i][j] = value;
                // Every written cell is clamped to 0..max, so a negative value stores 0.
                if (tableValues[i][j] > max) {
                    tableValues[i][j] = max;
                }
                if (tableValues[i][j] < 0) {
                    tableValues[i][j] = 0;
                }
            }
        }
    }



    /**
     * Free edit mode table editing and storage function.  Increments the 
     * given range by the value selected.
     * Advanced Table Map functions as 2 dimensional map.
     * @param minRow Top row of range to increment.
     * @param maxRow Bottom row of range to increment.
     * @param minCol Left column of a range to increment.
     * @param maxCol Right column of a range to increment.
     * @param value value to increment cell value(s) by.
     * @param mode DEVICE_MAP_EDIT_MODE type (Boost, DC, Gain)
     */
    private void incrementAdvancedTableValues(int minRow, int maxRow, int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {

        if (mode == null) {
            return;
        }

        double[][] tableValues;
        double max;

        switch (mode) {
            case EDIT_BOOST_TABLE:
                tableValues = boostTableValueList.get((tableProfile * 6) + gear);
                max = Defs.DEVICE_BOOST_MAX;
                break;
            case EDIT_DC_TABLE:
                tableValues = dcTableValueList.get((tableProfile * 6) + gear);
                max = Defs.DEVICE_DC_MAX;
                break;
            case EDIT_GAIN_TABLE:
                tableValues = gainTableValueList.get(tableProfile);
                max = Defs.DEVICE_GAIN_MAX;
                break;
            default:
                return;
        }
        for (int i = minRow; i < maxRow; i++) {
            for (int j = minCol; j < maxCol; j++) {
                // Each cell is clamped to 0..max after the change. For example, 95 + 10 on a boost
                // cell stores 100.
                tableValues[i][j] += value;
                if (tableValues[i][j] > max) {
                    tableValues[i][j] = max;
                }
                if (tableValues[i][j] < 0) {
                    tableValues[i][j] = 0;
                }
            }
        }
    }



    /**
     * Functions as 2 dimensional map.
     * @param minRow Top row of range to decrement.
     * @param maxRow Bottom row of range to decrement.
     * @param minCol Left column of a range to decrement.
     * @param maxCol Right column of a range to decrement.
     * @param value value to decrement cell value(s) by.
     * @param mode DEVICE_MAP_EDIT_MODE type (Boost, DC, Gain)
     */
    private void decrementAdvancedTableValues(int minRow, int maxRow, int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {
        double[][] tableValues;

        if (mode == null) {
            return;
        }

        double max;
        switch (mode) {
            case EDIT_BOOST_TABLE:
                tableValues = boostTableValueList.get((tableProfile * 6) + gear);
                max = Defs.DEVICE_BOOST_MAX;
                break;
            case EDIT_DC_TABLE:
                tableValues = dcTableValueList.get((tableProfile * 6) + gear);
                max = Defs.DEVICE_DC_MAX;
                break;
            case EDIT_GAIN_TABLE:
                tableValues = gainTableValueList.get(tableProfile);
                max = Defs.DEVICE_GAIN_MAX;
                break;
            default:
                return;
        }

        for (int i = minRow; i < maxRow; i++) {
            for (int j = minCol; j < maxCol; j++) {
                // Decrementing 3 by 5 stores 0. A negative value adds, and the result is capped at
                // max.
                tableValues[i][j] -= value;
                if (tableValues[i][j] > max) {
                    tableValues[i][j] = max;
                }
                if (tableValues[i][j] < 0) {
                    tableValues[i][j] = 0;
                }
            }
        }
    }



    /**
     * Advanced Table Map is a 2 dimensional map.
     * Multiplies range by the given value.
     * @param minRow Top row of range to multiply.
     * @param maxRow Bottom row of range to multiply.
     * @param minCol Left column of a range to multiply.
     * @param maxCol Right column of a range to multiply.
     * @param value value to multiply cell value(s) by.
     * @param mode DEVICE_MAP_EDIT_MODE type (Boost, DC, Gain)
     */
    private void multiplyAdvancedTableValues(int minRow, int maxRow, int minCol, int maxCol, double value, Defs.DEVICE_MAP_EDIT_MODE mode) {
        if (mode == null) {
            return;
        }
        double[][] tableValues;

        double max;
        switch (mode) {
            case EDIT_BOOST_TABLE:
                tableValues = boostTableValueList.get((tableProfile * 6) + gear);
                max = Defs.DEVICE_BOOST_MAX;
                break;
            case EDIT_DC_TABLE:
                tableValues = dcTableValueList.get((tableProfile * 6) + gear);
                max = Defs.DEVICE_DC_MAX;
                break;
            case EDIT_GAIN_TABLE:
                tableValues = gainTableValueList.get(tableProfile);
                max = Defs.DEVICE_GAIN_MAX;
                break;
            default:
                return;
        }

        for (int i = minRow; i < maxRow; i++) {
            for (int j = minCol; j < maxCol; j++) {
                // Multiplying by a negative value stores 0.
                tableValues[i][j] *= value;
                if (tableValues[i][j] > max) {
                    tableValues[i][j] = max;
                }
                if (tableValues[i][j] < 0) {
                    tableValues[i][j] = 0;
                }
            }
        }
    }

    /**
     * Free edit mode button handle related function.  Pastes data from system
     * clipboard into table.
     * Cells outside the table (4x16 for boost/DC, 3x6 for gain) are ignored.
     * Assumes content in clipboard are NEWLINE delimited rows, and TAB
     * delimited columns.
     * ADVANCED Table Map type functions as a 2 dimensional map.
     * @param startRow
     * @param startCol
     * @param mode DEVICE_MAP_EDIT_MODE type (Boost, DC, Gain);
     */
    private void pasteAdvancedTableValues(int startRow, int startCol, Defs.DEVICE_MAP_EDIT_MODE mode) {

        int i = 0, j = 0;
        StringTokenizer rowTokens, cellTokens;
        int startInRow = startRow;
        int startInCol = startCol;
        int maxRows = 0;
        int maxCols = 0;

        // Outside the try, so a null mode throws instead of showing the dialog.
        switch (mode) {
            case EDIT_BOOST_TABLE:
                maxRows = 4;
                maxCols = 16;
                break;
            case EDIT_DC_TABLE:
                maxRows = 4;
                maxCols = 16;
                break;
            case EDIT_GAIN_TABLE:
                maxRows = 3;
                maxCols = 6;
        }

        try {
            Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
            String trstring = (String) (system.getContents(this).getTransferData(DataFlavor.stringFlavor));

            rowTokens = new StringTokenizer(trstring, "\n");

            for (i = 0; rowTokens.hasMoreTokens(); i++) {
                String rowstring = rowTokens.nextToken();
                cellTokens = new StringTokenizer(rowstring, "\t");

                for (j = 0; cellTokens.hasMoreTokens(); j++) {
                    String value = cellTokens.nextToken();
                    // Cells past the table edge are dropped, not wrapped. Pasting 3 columns at
                    // startCol 14 of a boost table fills columns 14 and 15 only.
                    if ((startInRow + i < maxRows) && (startInCol + j < maxCols)) {
                        // Each value goes through fillAdvancedTableValues and is clamped to
                        // 0..max.
                        this.fillAdvancedTableValues(startInRow + i, startInRow + i + 1, startInCol + j, startInCol + j + 1, new Double(value), mode);
                    }
                }
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "No valid paste data.",
                "Paste Error.", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    /**
     * Writes all table and profile values into the given buffer.
     * @param buffer a byte[] receiving the device map.
     */
    private void storeData(byte[] buffer) {

        // All store helpers write through byteMap, so it must point at the target buffer first.
        byteMap = buffer;

        // Each profile fills its own 1600 bytes, and 6 x 1600 = 9600.
        for (int p = 0; p < 6; p++) {
            for (int g = 0; g < 6; g++) {
                this.storeBoostTable(p, g);
                this.storeDCTable(p, g);
            }
            this.storeGainTable(p);
            this.storeSpringPressure(p);
            this.storeProfileMaxBoost(p);
            this.storeProfileMaxDC(p);
            this.storeSpoolDC(p);
            this.storeIntegralMaxDC(p);
            // Fills bytes 1582-1599 of the profile with 0xFF. For profile 5 this covers 9598-9599.
            this.storeExtraSpace(p);
        }
        // Must run after the loop, or the profile 5 filler would overwrite the map type word.
        this.storeDeviceMapType();
    }



    /**
     * Updates the spring pressure.
     * @param profile an int showing the desired profile (0-5).
     */
    private void storeSpringPressure(int profile) {
        // Five words follow the gain table (1536 + 36 = 1572): spring pressure at 1572, max boost
        // at 1574, max DC at 1576, spool DC at 1578 and integral max DC at 1580. Profile 3's
        // spring pressure sits at 4800 + 1572 = 6372.
        int offset = (Defs.PROFILE_OFFSET * profile) + Defs.PROFILE_SPRING_PRESSURE_OFFSET;
        int cellValue = doBoostToADC(profileSpringPressureArray[profile]);
        this.write2ByteVal(offset, cellValue);
    }



    /**
     * Updates the profile max boost limit.
     * @param profile an int showing the desired profile (0-5).
     */
    private void storeProfileMaxBoost(int profile) {
        int offset = (Defs.PROFILE_OFFSET * profile) + Defs.PROFILE_MAX_BOOST_OFFSET;
        int cellValue = doBoostToADC(profileMaxBoostArray[profile]);
        this.write2ByteVal(offset, cellValue);
    }



    /**
     * Updates the profile maximum Duty Cycle end value limit.
     * @param profile an int showing the desired profile (0-5).
     */
    private void storeProfileMaxDC(int profile) {
        int offset = (Defs.PROFILE_OFFSET * profile) + Defs.PROFILE_MAX_DC_OFFSET;
        int cellValue = doDCtoTCCR(profileMaxDCArray[profile]);
        this.write2ByteVal(offset, cellValue);
    }



    /**
     * Updates the profile spool Duty Cycle value.
     * @param profile an int showing the desored profile (0-5).
     */
    private void storeSpoolDC(int profile) {
        int offset = (Defs.PROFILE_OFFSET * profile) + Defs.PROFILE_SPOOL_DC_OFFSET;
        int cellValue = doDCtoTCCR(profileSpoolDCArray[profile]);
        this.write2ByteVal(offset, cellValue);
    }



    /**
     * Updates the profile max Duty Cycle integral limit.
     * @param profile an int showing the desored profile (0-5).
     */
    private void storeIntegralMaxDC(int profile) {
        int offset = (Defs.PROFILE_OFFSET * profile) + Defs.INTEGRAL_MAX_DC_OFFSET;
        int cellValue = doDCtoTCCR(integralMaxDCArray[profile]);
        this.write2ByteVal(offset, cellValue);
    }



    /**
     * Updates the boost table.
     * @param profile an int showing the desored profile (0-5).
     * @param gear an int showing the desored profile gear (0-5).
     */
    private void storeBoostTable(int profile, int gear) {
        // Each gear owns 256 bytes: the boost table in the first 128 (4x16 words) and the DC table
        // in the next 128. Cell (r, c) is at baseOffset + (r * 16 + c) * 2, so profile 2, gear 3,
        // cell (1, 5) is 3200 + 768 + 42 = 4010.
        int baseOffset = (Defs.PROFILE_OFFSET * profile) + (Defs.GEAR_OFFSET * gear) + Defs.BOOST_OFFSET;
        double[][] boostTable = boostTableValueList.get((profile * 6) + gear);
        for (int r = 0; r < boostTable.length; r++) {
            for (int c = 0; c < boostTable[0].length; c++) {
               int cellValue = doBoostToADC(boostTable[r][c]);
               // Offsets follow the table's own shape, and only a 4x16 table stays within its 128
               // bytes.
               this.write2ByteVal(baseOffset + ((r * boostTable[0].length) + c) * 2, cellValue);
            }
        }
    }



    /**
     * Updates the Duty Cycle table.
     * @param profile an int showing the desored profile (0-5).
     * @param gear an int showing the desored profile gear (0-5).
     */
    private void storeDCTable(int profile, int gear) {
        // The DC table for the same gear starts 128 bytes after the boost table.
        int baseOffset = (Defs.PROFILE_OFFSET * profile) + (Defs.GEAR_OFFSET * gear) + Defs.DC_OFFSET;
        double[][] dcTable = dcTableValueList.get((profile * 6) + gear);
        for (int r = 0; r < dcTable.length; r++) {
            for (int c = 0; c < dcTable[0].length; c++) {
                int cellValue = doDCtoTCCR(dcTable[r][c]);
                this.write2ByteVal(baseOffset + ((r * dcTable[0].length) + c) * 2, cellValue);
            }
        }
    }



    /**
     * Updates the gain table.
     * @param profile an int showing the desired profile (0-5).
     */
    private void storeGainTable(int profile) {
        // 3x6 words take 36 bytes, from 1536 to 1571.
        int baseOffset = (Defs.PROFILE_OFFSET * profile) + Defs.GAIN_OFFSET;
        double[][] gainTable = gainTableValueList.get(profile);
        for (int r = 0; r < gainTable.length; r++) {
            for (int c = 0; c < gainTable[0].length; c++) {
                // Gain cells use the same conversion as DC cells, here and in loadGainTable.
                int cellValue = doDCtoTCCR(gainTable[r][c]);
                this.write2ByteVal(baseOffset + ((r * gainTable[0].length) + c) * 2, cellValue);
            }
        }
    }



    /**
     * Updates the reserved space with 0xFF.
     * @param profile an int showing the desired profile (0-5).
     */
    private void storeExtraSpace(int profile) {
        // 18 bytes, ending where the next profile starts at 1600.
        for (int i = Defs.PROFILE_END; i < Defs.PROFILE_OFFSET; i++) {
            byteMap[(profile * Defs.PROFILE_OFFSET) + i] = (byte) 0xFF; 
        }
    }



    /**
     * Updates the device map type in the word at bytes 9598 - 9599,
     * used to identify the map type.
     */
    private void storeDeviceMapType() {
        // Codes are 0 for BASIC, 1 for INTERMEDIATE and 2 for ADVANCED. Any other type is written
        // as 2.
        int offset = Defs.DEVICE_MAP_TYPE_OFFSET;
        int cellValue;
        switch (deviceMapType) {
            case BASIC:
                cellValue = 0;
                break;
            case INTERMEDIATE:
                cellValue = 1;
                break;
            case ADVANCED:
                cellValue = 2;
                break;
            default:
                cellValue = 2;
                break;
        }
        write2ByteVal(offset, cellValue);
    }



    /**
     * Loads all table and profile values from the given device map.
     * Note:  map type is determined by bytes 9598 - 9599.
     * @param buffer a byte[] containing a full device map as straight bytes
     */
    private void loadData(byte[] buffer) {
 
        // The loaders read through byteMap, which is left pointing at this buffer.
        this.byteMap = buffer;

        for (int p = 0; p < 6; p++) {
            for (int g = 0; g < 6; g++) {
                this.loadBoostTable(p, g);
                this.loadDCTable(p, g);
            }
            this.loadGainTable(p);
            this.loadSpringPressure(p);
            this.loadProfileMaxBoost(p);
            this.loadProfileMaxDC(p);
            this.loadSpoolDC(p);
            this.loadIntegralMaxDC(p);
        }
        // The filler bytes are not loaded. The type word is read last and sets deviceMapType.
        this.loadDeviceMapType();
    }



    /**
     * Reverse of storeSpringPressure: same offset, inverse conversion. The other limit loaders
     * below pair with their store methods the same way.
     */
    private void loadSpringPressure(int profile) {
        int offset = (Defs.PROFILE_OFFSET * profile) + Defs.PROFILE_SPRING_PRESSURE_OFFSET;
        int cellValue = read2ByteVal(offset);
        profileSpringPressureArray[profile] = doADCToBoost(cellValue);
    }



    private void loadProfileMaxBoost(int profile) {
        int offset = (Defs.PROFILE_OFFSET * profile) + Defs.PROFILE_MAX_BOOST_OFFSET;
        int cellValue = read2ByteVal(offset);
        profileMaxBoostArray[profile] = doADCToBoost(cellValue);
    }



    private void loadProfileMaxDC(int profile) {
        int offset = (Defs.PROFILE_OFFSET * profile) + Defs.PROFILE_MAX_DC_OFFSET;
        int cellValue = read2ByteVal(offset);
        profileMaxDCArray[profile] = doTCCRtoDC(cellValue);
    }



    private void loadSpoolDC(int profile) {
        int offset = (Defs.PROFILE_OFFSET * profile) + Defs.PROFILE_SPOOL_DC_OFFSET;
        int cellValue = read2ByteVal(offset);
        profileSpoolDCArray[profile] = doTCCRtoDC(cellValue);
    }



    private void loadIntegralMaxDC(int profile) {
        int offset = (Defs.PROFILE_OFFSET * profile) + Defs.INTEGRAL_MAX_DC_OFFSET;
        int cellValue = read2ByteVal(offset);
        integralMaxDCArray[profile] = doTCCRtoDC(cellValue);
    }



    /**
     * Reads the same layout storeBoostTable writes, using the shape of the array already in the
     * list.
     */
    private void loadBoostTable(int profile, int gear) {
        int baseOffset = (Defs.PROFILE_OFFSET * profile) + (Defs.GEAR_OFFSET * gear) + Defs.BOOST_OFFSET;
        double[][] boostTable = boostTableValueList.get((profile * 6) + gear);
        for (int r = 0; r < boostTable.length; r++) {
            for (int c = 0; c < boostTable[0].length; c++) {
                int cellValue = read2ByteVal(baseOffset + ((r * boostTable[0].length) + c) * 2);
                boostTable[r][c] = doADCToBoost(cellValue);
            }
        }
    }



    private void loadDCTable(int profile, int gear) {
        int baseOffset = (Defs.PROFILE_OFFSET * profile) + (Defs.GEAR_OFFSET * gear) + Defs.DC_OFFSET;
        double[][] dcTable = dcTableValueList.get((profile * 6) + gear);
        for (int r = 0; r < dcTable.length; r++) {
            for (int c = 0; c < dcTable[0].length; c++) {
                int cellValue = read2ByteVal(baseOffset + ((r * dcTable[0].length) + c) * 2);
                dcTable[r][c] = doTCCRtoDC(cellValue);
            }
        }
    }



    private void loadGainTable(int profile) {
        int baseOffset = (Defs.PROFILE_OFFSET * profile) + Defs.GAIN_OFFSET;
        double[][] gainTable = gainTableValueList.get(profile);
        for (int r = 0; r < gainTable.length; r++) {
            for (int c = 0; c < gainTable[0].length; c++) {
                int cellValue = read2ByteVal(baseOffset + ((r * gainTable[0].length) + c) * 2);
                gainTable[r][c] = doTCCRtoDC(cellValue);
            }
        }
    }



    /**
     * Determines which map type was loaded. 
     * Loads the word from byte 9598 - 9599, used to identify the map type.
     */
    private void loadDeviceMapType() {
        int offset = Defs.DEVICE_MAP_TYPE_OFFSET;
        int cellValue = read2ByteVal(offset);
        // Unknown codes fall back to ADVANCED, and the code is logged in hex.
        switch (cellValue) {
            case 0:
                DebugFrame.println("Loaded Basic Map.");
                deviceMapType = Defs.DEVICE_MAP_TYPE.BASIC;
                break;
            case 1:
                DebugFrame.println("Loaded Intermediate Map.");
                deviceMapType = Defs.DEVICE_MAP_TYPE.INTERMEDIATE;
                break;
            case 2:
                DebugFrame.println("Loaded Advanced Map.");
                deviceMapType = Defs.DEVICE_MAP_TYPE.ADVANCED;
                break;
            default:
                DebugFrame.println(("Loaded Unknonw type. " + Integer.toHexString(cellValue)));
                deviceMapType = Defs.DEVICE_MAP_TYPE.ADVANCED;
                break;
        }
    }



    /**
     * Unsigned function to read in a 4 hex digit (word size operand) from the
     * byteMap.
     * @param offset an Integer with the offset starting point.
     */
    private int read2ByteVal(int offset) {
            // Little-endian: low byte at offset, high byte at offset + 1. Java bytes sign-extend,
            // hence the masks, and the result is 0 to 65535. Bytes 0x34, 0x12 give 0x1234.
            this.loByte = this.byteMap[offset];
            this.hiByte = this.byteMap[offset + 1];
            return ((this.hiByte << 8) & 0xFF00) | (this.loByte & 0x00FF);
    }



    /**
     * Unsigned function to write a 16bit value into the byteMap.
     * @param offset an int giving the byteMap offset.
     * @param val  an int (16bit value) at the specified byteMap offset.
     */
    private void write2ByteVal(int offset, int val) {
        // byteMap[offset] receives the low byte, so
        // 0x1234 writes 0x34 then 0x12, matching read2ByteVal. Only the low 16 bits of val are
        // kept.
        this.hiByte = (short) ((val >> 8) & 0x00FF);
        this.loByte = (short) (val & 0x00FF);

        this.byteMap[offset] = (byte) loByte;
        this.byteMap[offset + 1] = (byte) hiByte;
    }



    /**
     * Creates a new default device map file to work with.
     */
    private void newFile() {
        // init already filled the lists with zeroed arrays. The loops below replace them with
        // fresh 4x16 and 3x6 tables.
        this.init();

        for (int p = 0; p < 6; p++) {
            for (int g = 0; g < 6; g++) {
                double[][] boostTable = new double[4][16];
                for (int r = 0; r < boostTable.length; r++) {
                    for (int c = 0; c < boostTable[0].length; c++) {
                        boostTable[r][c] = 0.0;
                    }
                }
                boostTableValueList.set((p * 6) + g, boostTable);

                double[][] dcTable = new double[4][16];
                for (int r = 0; r < dcTable.length; r++) {
                    for (int c = 0; c < dcTable[0].length; c++) {
                        dcTable[r][c] = 0.0;
                    }
                }
                dcTableValueList.set((p * 6) + g, dcTable);
            }
            profileSpringPressureArray[p] = 0.0;
            // Defaults are max boost 36.0 and max DC 100.0. Every other value is 0.0.
            profileMaxBoostArray[p] = 36.0;
            profileMaxDCArray[p] = 100.0;

            double[][] gainTable = new double[3][6];
            for (int r = 0; r < gainTable.length; r++) {
                for (int c = 0; c < gainTable[0].length; c++) {
                    gainTable[r][c] = 0.0;
                }
            }
            gainTableValueList.set(p, gainTable);

            profileSpoolDCArray[p] = 0.0;
            integralMaxDCArray[p] = 0.0;
        }
        // Writing the same tables into both buffers makes them equal, so isMapValid reports no
        // change until an edit. deviceMapType must be set first, because storeDeviceMapType
        // switches on it.
        this.storeData(editBuffer);
        this.storeData(storeBuffer);
    }



     /**
      * Resets to a blank state: mapFile null, two zeroed 9600-byte buffers, 36 boost and 36 DC
      * tables of 4x16, and 6 gain tables of 3x6. deviceMapType is left as it was.
      */
     private void init() {
        mapFile = null;
        editBuffer = new byte[Defs.DEVICE_MAP_SIZE];
        storeBuffer = new byte[Defs.DEVICE_MAP_SIZE];
        // The constructor argument is only capacity. Entries are added below so that get and set
        // by index work.
        boostTableValueList = new ArrayList<double[][]>(36);
        profileSpringPressureArray = new double[6];
        profileMaxBoostArray = new double[6];
        dcTableValueList = new ArrayList<double[][]>(36);
        profileMaxDCArray = new double[6];
        gainTableValueList = new ArrayList<double[][]>(6);
        profileSpoolDCArray = new double[6];
        integralMaxDCArray = new double[6];

        for (int p = 0; p < 6; p++) {
            for (int g = 0; g < 6; g++) { 
                // Added in order p * 6 + g, matching every lookup.
                boostTableValueList.add(new double[4][16]);
                dcTableValueList.add(new double[4][16]);
            }
            gainTableValueList.add(new double[3][6]);
        }
    }
}
