/*
 * Runs a production test of a board from two Swing workers. The first programs the chip through
 * batch files and starts the firmware write on the board's port. The second waits on the shared
 * step field, then drives a jig over a serial Network to check profile scrolling, two outputs and
 * four inputs against CSV tables. Progress callbacks from the board model move step through the
 * device map, vehicle config and output config writes. Each jig command sends its enum ordinal;
 * fireDataAvailable sends the payload on ACK and returns pendingMode to COM_IDLE when the reply
 * ends, and the test code polls that field.
 */
package drabeVan.test;

import drabeVan.Defs;
import drabeVan.deviceCOM.DeviceCOMViewObserver;
import drabeVan.model.ModelInterface;
import drabeVan.network.Network;
import drabeVan.network.NetworkObserver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * Acts as observer of the jig link and as the source of every event sent to
 * CortexTestModelObserver instances; only one jig command can be in flight, since the request
 * fields are single shared slots.
 */
public class CortexTestModel implements CortexTestModelInterface, NetworkObserver {

    /**
     * Board-side model, used to connect to the board port, write firmware and configs, and report
     * write progress to the inner observer.
     */
    private ModelInterface nexusModel;
    
    /**
     * Serial link to the jig; every command, payload and reply byte passes through it.
     */
    private Network network;
    /**
     * Observers are notified in registration order; adding one twice makes it receive each event
     * twice.
     */
    private ArrayList<CortexTestModelObserver> moList;
    
    /**
     * Payload sent once the jig ACKs the command byte; null means a single 0x00 byte is sent
     * instead.
     */
    private byte[] txMsg;
    /**
     * Reply buffer filled by fireDataAvailable and sized by the request: 38 bytes for a data
     * packet, 1 for a pin state. Each such request replaces it, so readers must wait for COM_IDLE
     * before using it.
     */
    private byte[] rxMsg;
    /**
     * Next free index in rxMsg; reset to 0 by each request that expects reply bytes.
     */
    private int rxCount;
    /**
     * Phase of a run, shared by its two workers: 5 once the writes are done, -1 once the run
     * has failed.
     */
    private volatile int step;
    
    /**
     * Ordinals double as command bytes on the wire, so COM_SET_RPM goes out as 1 and COM_RESET as
     * 11; reordering or inserting constants changes the protocol.
     */
    private enum COM_MODE { COM_IDLE, COM_SET_RPM, COM_SET_SPEED, COM_SET_BOOST, COM_SET_TPS,
                            COM_GET_DATA_PACKET, COM_SCROLL_PROFILE, COM_SCROLL_OUT_ZERO_MODE,
                            COM_SCROLL_OUT_ONE_MODE, COM_GET_OUT_ZERO_PIN_STATE,
                            COM_GET_OUT_ONE_PIN_STATE, COM_RESET, COM_MODE_COUNT};
    /**
     * State of the receive machine: COM_IDLE while waiting for the ACK of a command byte,
     * otherwise the command whose reply is being read.
     */
    private COM_MODE comMode;
    /**
     * Command in flight, set before its byte is written; the test methods poll it and treat
     * COM_IDLE as done.
     */
    private COM_MODE pendingMode;
    /**
     * Number of data packets averaged for each table row in runInputTest.
     */
    private static final int TEST_COUNT = 6;
    private static final int DATA_PACKET_SIZE = 38; // 38 bytes
    
    public CortexTestModel(ModelInterface nexusModel)
    {
        this.nexusModel = nexusModel;
        
        this.moList = new ArrayList<CortexTestModelObserver>();
        network = new Network(115200);
        network.registerNetworkObserver(this);

        comMode = COM_MODE.COM_IDLE;

        // The inner observer turns board write progress into changes of step, which is what lets
        // the test worker start.
        nexusModel.registerDeviceCOMViewObserver(new NexusDeviceCOMViewObserver());
    }

    @Override
    public Vector<String> getCOMPortList() { return network.getPortList(); }
    
    @Override
    public void refreshCOMPortList() 
    {
        network.refreshPortList();
        firePortListUpdated();
    }
    
    @Override
    public void setJigPort(String portName) { network.setPort(portName); }
    
    @Override
    public boolean getConnectionStatus() { return network.isConnected(); }
    
    @Override
    public void connectToJig() 
    { 
        network.connect();
        // Observers hear of a connect only when it succeeded, while a disconnect is always
        // reported.
        if(network.isConnected())
        {   
            fireConnectionStatusChanged();
        }
    }    
    
    @Override
    public void disconnectFromJig() 
    {
        network.disconnect();        
        fireConnectionStatusChanged();
    }
    
    @Override
    public void beginTest(String jigPort, String cortexPort)
    {
        // The jig and board need separate ports; equal names stop the run before step is reset or
        // any worker starts.
        if(jigPort.equals(cortexPort))
        {
            firePortMatchError();
            return;
        }
        
        // Reset before both workers start, so the waiting worker does not see a 5 or -1 left by an
        // earlier run.
        step = 0;
        fireTestStarted();
        
        // First worker: programs the chip, connects to the board and starts the firmware write,
        // then returns; the remaining writes are chained by callbacks.
        SwingWorker<Void, Void> initialTest = new SwingWorker<Void, Void>()
        {
            @Override
            public Void doInBackground()
            {
                try
                {
                    firePrintln("Programming User Singature, Bootloader, Fuses, and Lock bits...");
                    int exitValue = 1;
                    int tries = 3;
                    // Repeats the batch run while its exit value is positive, at most three times;
                    // any non-zero value afterwards ends the run as failed.
                    while(exitValue > 0 && tries > 0)
                    {
                        Process p = new ProcessBuilder("\"C:\\Dropbox\\Example Works\\Projects\\Cortex EBC\\Production\\MCU Programming\\mainSig.bat\"".split(" ")).redirectErrorStream(true).start();
                        BufferedReader bri = new BufferedReader
                        (new InputStreamReader(p.getInputStream()));
                        BufferedReader bre = new BufferedReader
                        (new InputStreamReader(p.getErrorStream()));
                        String line;
                        // stderr is merged into stdout, which is read to the end before waitFor,
                        // so the batch file cannot stall on a full pipe. The stderr stream is empty.
                        while ((line = bri.readLine()) != null)
                        {
                            firePrintln(line);
                        }
                        bri.close();
                        while ((line = bre.readLine()) != null)
                        {
                            firePrintln(line);
                        }
                        bre.close();
                        p.waitFor();
                        exitValue = p.exitValue();
                        tries--;
                        if(exitValue > 0)
                        {
                            firePrintln("Programming failed. Reattempting.");
                        }
                    }
                    // -1 makes the waiting worker return without testing.
                    if(exitValue != 0)
                    {
                        step = -1;
                        fireTestFinished();
                        return null;
                    }
                    
                    // Second batch run, with the same retry and failure rules.
                    exitValue = 1;
                    tries = 3;
                    while(exitValue > 0 && tries > 0)
                    {
                        Process p = new ProcessBuilder("\"C:\\Dropbox\\Example Works\\Projects\\Cortex EBC\\Production\\MCU Programming\\main.bat\"".split(" ")).redirectErrorStream(true).start();
                        BufferedReader bri = new BufferedReader
                        (new InputStreamReader(p.getInputStream()));
                        BufferedReader bre = new BufferedReader
                        (new InputStreamReader(p.getErrorStream()));
                        String line;
                        while ((line = bri.readLine()) != null)
                        {
                            firePrintln(line);
                        }
                        bri.close();
                        while ((line = bre.readLine()) != null)
                        {
                            firePrintln(line);                        
                        }
                        bre.close();
                        p.waitFor();
                        exitValue = p.exitValue();
                        tries--;
                        if(exitValue > 0)
                        {
                            firePrintln("Programming failed. Reattempting.");
                        }
                    }
                    if(exitValue != 0)
                    {
                        step = -1;
                        fireTestFinished();
                        return null;
                    }
                                                                           
                    // Connect to Cortex
                    Thread.sleep(500);
                    // Step becomes 1, the value case 1 of fireCOMProgress expects when the
                    // firmware write reaches 100%.
                    step++;
                    nexusModel.setCOMPort(cortexPort);
                    nexusModel.firmwareConnect();
                    if(nexusModel.getConnectionStatus())
                    {
                        firePrintln("Connected to Cortex.");
                    }
                                                    
                    firePrintln("Writing Firmware...");
                    // The path is relative to the working directory; completion is reported
                    // through NexusDeviceCOMViewObserver, which starts the next write.
                    nexusModel.doFirmwareUpdate(new File(".\\firmware\\8_6_14_main.cfw"));
                }
                catch(Exception e)
                {
                    // Any exception in programming or connecting ends the run, and the -1 also
                    // releases the waiting worker.
                    firePrintln(e.toString());
                    step = -1;
                    fireTestFinished();
                }
                return null;
            }
        };
        initialTest.execute();
        
        // Second worker: polls step, then runs each functional test in turn and shows one pass or
        // fail dialog.
        SwingWorker<Void, Void> task = new SwingWorker<Void, Void>()
        {
            // Starts true and can only turn false.
            boolean testPassed = true;
            @Override
            public Void doInBackground()
            {
                try
                {                    
                    // Wait for the firmware and config writes to finish
                    while(step < 5)
                    {
                        if(step < 0)
                        {
                            return null;
                        }
                        Thread.sleep(500);
                    }
                    // Reached once step is 5. Case 4 of fireCOMProgress sets this when the output
                    // config write reports 100%. The wait above has no timeout, but ends without
                    // testing when the run has failed.
                    reset();
                    // Gives the jig time after the COM_RESET sent by reset(), which does not wait
                    // for a reply.
                    Thread.sleep(500);
                    
                    // Sets all four jig inputs to 0 before the first test; it is called again
                    // before the boost, RPM and speed tests so the previous stimulus does not
                    // carry over.
                    initializeOutputs();
                    
                    // Perform profile scroll test
                    firePrintln("\r\nPERFORMING PROFILE SCROLL TEST...");
                    // The test call comes before testPassed so it always runs; with the operands
                    // swapped, && would skip every later test after the first failure.
                    testPassed = runProfileScrollTest() && testPassed;
                    firePrintln("");
                    Thread.sleep(100);
                    
                    firePrintln("PERFORMING EXTERNAL OUTPUT TEST...");
                    testPassed = runOutTest() && testPassed;
                    firePrintln("");
                    Thread.sleep(100);
                    
                    firePrintln("PERFORMING TPS TEST...");
                    // Offsets 4, 0, 8 and 10 pick each input's 2-byte reading from the 38-byte
                    // data packet; the TPS and boost tests share one table.
                    testPassed = runInputTest(new SetTPS(), ".\\tests\\adc_values.csv", 4, 250) && testPassed;             
                    firePrintln("");
                    Thread.sleep(100);
                    
                    initializeOutputs();                    
                    firePrintln("PERFORMING BOOST TEST...");
                    testPassed = runInputTest(new SetBoost(), ".\\tests\\adc_values.csv", 0, 250) && testPassed;
                    
                    firePrintln("");
                    Thread.sleep(100);

                    initializeOutputs();
                    firePrintln("PERFORMING RPM TEST...");                   
                    testPassed = runInputTest(new SetRPM(), ".\\tests\\rpm_values.csv", 8, 250) && testPassed;

                    firePrintln("");
                    Thread.sleep(100);
                    
                    initializeOutputs();
                    firePrintln("PERFORMING SPEED TEST...");                    
                    testPassed = runInputTest(new SetSpeed(), ".\\tests\\speed_values.csv", 10, 250) && testPassed;
                                      
                    // Disconnect from Cortex
                    nexusModel.disconnect();
                    
                    // Turn all outputs off
                    initializeOutputs();
                    
                    // Print Summary
                    if(testPassed)
                    {
                        fireTestFinished();
                        JOptionPane.showMessageDialog(null, "BOARD PASSED!", "Test Successful", JOptionPane.PLAIN_MESSAGE);
                    }
                    else
                    {
                        fireTestFinished();
                        JOptionPane.showMessageDialog(null, "BOARD FAILED!", "Test Unsuccessful", JOptionPane.PLAIN_MESSAGE);
                    } 
                }
                catch(Exception e)
                {
                    // An error, such as a missing or malformed test file, ends the run as a failed board.
                    firePrintln(e.toString());
                    // Cleanup mirrors the normal end: board disconnected, jig inputs zeroed;
                    // initializeOutputs drops its own errors, so it cannot throw out of this
                    // block.
                    nexusModel.disconnect();
                    initializeOutputs();
                    fireTestFinished();
                    JOptionPane.showMessageDialog(null, "BOARD FAILED!", "Test Unsuccessful", JOptionPane.PLAIN_MESSAGE);
                }
                return null;
            }
        };
        task.execute();              
    }
    
    /**
     * Reads set,theory rows from a CSV under the working directory, applies each set value through
     * test, averages TEST_COUNT readings of the 2-byte value at offset, and fails a row whose mean
     * error is above 5%. delay is the poll interval while the set command completes.
     */
    private boolean runInputTest(Test test, String fileName, int offset, int delay) throws Exception
    {
        String userDir = System.getProperty("user.dir")+"\\";
        String lineFormat = "%1$4d  %2$7d  %3$5d  %4$+2.2f";
        int read=0;
        int readAvg=0;
        boolean retVal = true;
        
        File file = new File(userDir + fileName);
        // Opened outside the try, so a missing file throws FileNotFoundException to the caller.
        BufferedReader bufRdr  = new BufferedReader(new FileReader(file));
              
        // Read values
        String line = null;
        int set, theory;
        StringTokenizer st;
        double error, errorAverage=0;
        int testCount=0, failCount=0;
        firePrintln("SET:  THEORY:  READ:  ERROR:");
        try
        {
            while ((line = bufRdr.readLine()) != null)
            {
                st = new StringTokenizer(line,",");
                // Each line needs at least two integer fields; extra fields are ignored, and a
                // missing or non-numeric one throws out of this method.
                set = new Integer(st.nextToken());
                theory = new Integer(st.nextToken());
            
                test.set(set);
                // Waits for the set command's handshake to finish; there is no timeout.
                while(pendingMode != COM_MODE.COM_IDLE)
                {
                    Thread.sleep(delay);
                }
                error = 0;
                readAvg = 0;
                for(int i=0; i<TEST_COUNT; i++)
                {
                    getDataPacket();
                    while(pendingMode != COM_MODE.COM_IDLE)
                    {
                        Thread.sleep(25);
                    }
                    // Example: bytes 0xE8, 0x03 at offset decode to 1000.
                    read = shift2ByteValue(rxMsg, offset);
                    // Example: theory 1000 and read 1030 add +3.0 to error for this reading.
                    error += ((((double)read-(double)theory)/(double)theory)*100);
                    readAvg += read;
                }
                errorAverage += error;
                // errorAverage holds the sum of per-reading percent errors, so the reading count
                // is kept to average it.
                testCount += TEST_COUNT;
            
                // readAvg/TEST_COUNT is integer division, so the printed mean reading is
                // truncated; error/TEST_COUNT is the row's mean percent error.
                line = String.format(lineFormat, set, theory, readAvg/TEST_COUNT, error/TEST_COUNT);
                firePrintln(line);
            
                // Example: six errors summing to 33 give a mean of 5.5%, so the row fails; a sum
                // of 30, a mean of 5.0%, passes.
                if(Math.abs(error/TEST_COUNT)>5.0)
                {
                    retVal = false;
                    failCount++;
                    // The third failed row ends the test at once, and the remaining rows are not
                    // run.
                    if(failCount>2)
                    {
                        firePrintln("******** BOARD FAILED ********");
                        bufRdr.close();
                        return retVal;
                    }
                }
            }
        }
        finally
        {
            bufRdr.close();
        }
        // Dividing the percent sum by testCount*100 gives a fraction that the pattern prints as a
        // percent: a sum of 24 over 12 readings gives 0.02, shown as 2%.
        firePrintln("\nAverage Error: " + MessageFormat.format("{0,number,#.##%}", errorAverage/(testCount*100)));
        if(retVal)
        {
            firePrintln("******** TEST PASSED ********");
        }
        else
        {
            firePrintln("******** TEST FAILED ********");
        }
        firePrintln("");
        return retVal;
    }
    
    /**
     * Scrolls the profile index at packet byte 27 until it reads 5, with at most eight scrolls,
     * then keeps scrolling until it reads 0; each index is printed plus one.
     */
    private boolean runProfileScrollTest() throws InterruptedException
    {
        boolean retVal = true;
        byte theory = 5;  // Profile index to scroll to
        int tries = 8;     // Remaining scroll attempts
        
        getDataPacket();
        while(pendingMode != COM_MODE.COM_IDLE)
        {
            Thread.sleep(50);
        }
        
        firePrintln("Testing profile scrolling...");
        firePrint("Current profile: " + (rxMsg[27]+1));
        // The test passes only when 5 is read while tries is still above zero.
        while(rxMsg[27] != theory && tries > 0)
        {
            scrollProfile();
            
            while(pendingMode != COM_MODE.COM_IDLE)
            {
                Thread.sleep(50);
            }
            // Pause after the scroll completes before reading back the new index.
            Thread.sleep(250);
            
            getDataPacket();
            while(pendingMode != COM_MODE.COM_IDLE)
            {
                Thread.sleep(25);
            }
            firePrint(", " + (rxMsg[27]+1));
            
            tries--;
        }
        
        if(tries > 0)
        {
            // This loop has no attempt limit and ends only when the index reads 0.
            while(rxMsg[27] != 0)
            {
                scrollProfile();

                while(pendingMode != COM_MODE.COM_IDLE)
                {
                    Thread.sleep(50);
                }
                Thread.sleep(250);

                getDataPacket();
                while(pendingMode != COM_MODE.COM_IDLE)
                {
                    Thread.sleep(25);
                }
                firePrint(", " + (rxMsg[27]+1));
            }
            firePrint("\r\n");
            firePrintln("******** TEST PASSED ********");
        }
        else
        {
            firePrint("\r\n");
            firePrintln("******** TEST FAILED ********");
            retVal = false;
        }
        
        return retVal;
    }
    
    /**
     * Drives both outputs off, then each one on alone and off again, checking both pin states
     * after each change. A pin reads 1 when its output is off and 0 when on, so a wrong reading on
     * the other pin is reported as a short. Each step runs even after a failure, and retVal
     * collects the result.
     */
    public boolean runOutTest() throws InterruptedException
    {
        boolean zeroOK, oneOK;
        boolean retVal = true;
        
        // Turn off outputs
        firePrintln("Turning outputs off.");
        if(setOutMode(0, 0) && setOutMode(1, 0))
        {
            firePrintln("Outputs set to off. Checking pin state...");
        }
        else
        {
            firePrintln("XMEGA FAILED TO TURN OUTPUTS OFF");
            retVal = false;
        }
        zeroOK = verifyOutPinState(0, 1);
        oneOK = verifyOutPinState(1, 1);
        if(!zeroOK)
        {
            firePrintln("Output zero tied to ground.");
            retVal = false;
        }
        if(!oneOK)
        {
            firePrintln("Output one tied to ground.");
            retVal = false;
        }

        if(zeroOK && oneOK)
        {
            firePrintln("Pinstate correct.");
        }
        
        // Activate output zero
        firePrintln("Activating output zero.");
        if(!setOutMode(0, 1))
        {
            firePrintln("XMEGA DID NOT RESPOND TO SCROLL MODE COMMAND.");
            retVal = false;
        }       
        zeroOK = verifyOutPinState(0, 0);
        oneOK = verifyOutPinState(1, 1);
        if(zeroOK)
        {
            if(oneOK)
            {
                firePrintln("Output zero successfully activated.");
            }
            else
            {
                firePrintln("Outputs shorted together");
                retVal = false;
            }
        }
        else
        {
            firePrintln("Error activating output zero.");
            retVal = false;
        }
        
        // Deactivate output zero
        if(!setOutMode(0, 0))
        {
            firePrintln("XMEGA DID NOT RESPOND TO SCROLL MODE COMMAND.");
            retVal = false;
        }
        
        // Activate output one
        firePrintln("Activating output one.");
        if(!setOutMode(1, 1))
        {
            firePrintln("XMEGA DID NOT RESPOND TO SCROLL MODE COMMAND.");
            retVal = false;
        }
        zeroOK = verifyOutPinState(0, 1);
        oneOK = verifyOutPinState(1, 0);
        if(oneOK)
        {
            if(zeroOK)
            {
                firePrintln("Output one successfully activated.");
            }
            else
            {
                firePrintln("Outputs shorted together");
                retVal = false;
            }
        }
        else
        {
            firePrintln("Error activating output one.");
            retVal = false;
        }
        
        // Deactivate output one
        if(!setOutMode(1, 0))
        {
            firePrintln("XMEGA DID NOT RESPOND TO SCROLL MODE COMMAND.");
            retVal = false;
        }
        
        if(retVal)
        {
            firePrintln("******** TEST PASSED ********");
        }
        else
        {
            firePrintln("******** TEST FAILED ********");
        }
        return retVal;
    }
    
    /**
     * Scrolls an output's mode until packet byte 34+out equals mode, up to three scrolls, and
     * reports whether the last read matches; out 0 uses byte 34 and out 1 uses byte 35.
     */
    private boolean setOutMode(int out, int mode) throws InterruptedException
    {
        int tries = 3;
        
        getDataPacket();
        while(pendingMode != COM_MODE.COM_IDLE)
        {
            Thread.sleep(50);
        }
        while(rxMsg[34+out] != mode && tries !=0)
        {
            if(out==0)
            {
                scrollOutZeroMode();
            }
            else
            {
                scrollOutOneMode();
            }
            while(pendingMode != COM_MODE.COM_IDLE)
            {
                Thread.sleep(50);
            }
            Thread.sleep(200);
            
            getDataPacket();
            while(pendingMode != COM_MODE.COM_IDLE)
            {
                Thread.sleep(25);
            }
            tries--;
        }

        if(rxMsg[34+out] == mode)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Reads the pin up to ten times, 50 ms apart, and returns true on the first read equal to
     * state, false if none match.
     */
    private boolean verifyOutPinState(int out, int state) throws InterruptedException
    {
        int tries = 10;
        boolean retVal = false;
        while(tries > 0)
        {
            if(out==0)
            {
                getOutZeroPinState();
            }
            else
            {
                getOutOnePinState();
            }
            while(pendingMode != COM_MODE.COM_IDLE)
            {
                Thread.sleep(25);
            }
            if(rxMsg[0] == state)
            {
                retVal = true;
                // Setting tries to 0 ends the loop after the 50 ms pause that follows.
                tries = 0;
            }
            Thread.sleep(50);
        }
        return retVal;
    }
    
    /**
     * Sets RPM, speed, TPS and boost to 0 in that order, waiting for each to finish before the
     * next, since only one command can be in flight. Any exception is dropped, so callers,
     * including the worker's catch block, are not interrupted.
     */
    private void initializeOutputs()
    {
        try
        {
            setRPM(0);
        
            while(pendingMode!=COM_MODE.COM_IDLE)
            {
                Thread.sleep(50);
            }

            setSpeed(0);
            
            while(pendingMode!=COM_MODE.COM_IDLE)
            {
                Thread.sleep(50);
            }

            setTPS(0);
            while(pendingMode!=COM_MODE.COM_IDLE)
            {
                Thread.sleep(50);
            }

            setBoost(0);
            while(pendingMode!=COM_MODE.COM_IDLE)
            {
                Thread.sleep(50);
            }
        }
        catch(Exception e)
        {
            // Do nothing...
        }
    }
    
    @Override
    public void setRPM(int count)
    {
        // txMsg is set before the command byte is written because the ACK that sends it may arrive
        // right after the write. The 16-bit value goes out high byte first: 1000 becomes 0x03,
        // 0xE8, and bits above 16 are dropped.
        txMsg = new byte[2];
        txMsg[0] = (byte)(count >> 8);
        txMsg[1] = (byte)(count);
        pendingMode = COM_MODE.COM_SET_RPM;
        network.write((byte)pendingMode.ordinal());
    }
    
    @Override
    public void setSpeed(int count)
    {
        txMsg = new byte[2];
        txMsg[0] = (byte)(count >> 8);
        txMsg[1] = (byte)(count);
        pendingMode = COM_MODE.COM_SET_SPEED;
        network.write((byte)pendingMode.ordinal());
    }

    @Override
    public void setTPS(int tps)
    {
        txMsg = new byte[2];
        txMsg[0] = (byte)(tps >> 8);
        txMsg[1] = (byte)(tps);
        pendingMode = COM_MODE.COM_SET_TPS;
        network.write((byte)pendingMode.ordinal());
    }
    
    @Override
    public void setBoost(int boost)
    {
        txMsg = new byte[2];
        txMsg[0] = (byte)(boost >> 8);
        txMsg[1] = (byte)(boost);
        pendingMode = COM_MODE.COM_SET_BOOST;
        network.write((byte)pendingMode.ordinal());
    }
    
    private void getDataPacket()
    {
        // A new buffer for each request; fireDataAvailable fills 38 bytes, then expects the ACK.
        rxMsg = new byte[DATA_PACKET_SIZE];
        txMsg = null;
        rxCount = 0;
        pendingMode = COM_MODE.COM_GET_DATA_PACKET;
        network.write((byte)pendingMode.ordinal());
    }
    
    /**
     * No payload: after the ACK a single 0x00 is sent, and the next byte ends the command whatever
     * its value.
     */
    private void scrollProfile()
    {
        txMsg = null;
        pendingMode = COM_MODE.COM_SCROLL_PROFILE;
        network.write((byte)pendingMode.ordinal());
    }
    
    /**
     * After the ACK a 0x00 is sent, and the following byte is checked for ACK.
     */
    private void scrollOutZeroMode()
    {
        txMsg = null;
        pendingMode = COM_MODE.COM_SCROLL_OUT_ZERO_MODE;
        network.write((byte)pendingMode.ordinal());
    }
    
    private void scrollOutOneMode()
    {
        txMsg = null;
        pendingMode = COM_MODE.COM_SCROLL_OUT_ONE_MODE;
        network.write((byte)pendingMode.ordinal());
    }
    
    /**
     * The reply is one pin-state byte followed by an ACK.
     */
    private void getOutZeroPinState()
    {
        rxMsg = new byte[1];
        txMsg = null;
        rxCount = 0;
        pendingMode = COM_MODE.COM_GET_OUT_ZERO_PIN_STATE;
        network.write((byte)pendingMode.ordinal());
    }
    
    private void getOutOnePinState()
    {
        rxMsg = new byte[1];
        txMsg = null;
        rxCount = 0;
        pendingMode = COM_MODE.COM_GET_OUT_ONE_PIN_STATE;
        network.write((byte)pendingMode.ordinal());
    }
    
    /**
     * Writes COM_RESET but leaves pendingMode at COM_IDLE, so callers polling pendingMode do not
     * wait for this command.
     */
    private void reset()
    {
        txMsg = null;
        pendingMode = COM_MODE.COM_IDLE;
        network.write((byte)COM_MODE.COM_RESET.ordinal());
    }
    
    /**
     * Decodes a little-endian pair with the low byte at index; the masks undo sign extension, so
     * 0xFF, 0xFF gives 65535, not -1.
     */
    private int shift2ByteValue(byte[] data, int index)
    {
        short loByte = data[index];
        short hiByte = data[index+1];
        return ( (hiByte << 8) & 0xFF00 | (loByte & 0xFF) );
    }
    
    /**
     * One stimulus for runInputTest: set sends val to a jig input with the same framing as the
     * public setters.
     */
    private interface Test
    {
        public void set(int val);        
    }

    /**
     * Same effect as setBoost; the three classes below match setRPM, setSpeed and setTPS.
     */
    public class SetBoost implements Test
    {
        @Override
        public void set(int val)        {
            txMsg = new byte[2];
            txMsg[0] = (byte)(val >> 8);
            txMsg[1] = (byte)(val);
            pendingMode = COM_MODE.COM_SET_BOOST;
            network.write((byte)pendingMode.ordinal());
        }
    }
    private class SetRPM implements Test
    {
        @Override
        public void set(int val) {
            txMsg = new byte[2];
            txMsg[0] = (byte)(val >> 8);
            txMsg[1] = (byte)(val);
            pendingMode = COM_MODE.COM_SET_RPM;
            network.write((byte)pendingMode.ordinal());
            
        }        
    }
    
    private class SetSpeed implements Test
    {
        @Override
        public void set(int val) {
            txMsg = new byte[2];
            txMsg[0] = (byte)(val >> 8);
            txMsg[1] = (byte)(val);
            pendingMode = COM_MODE.COM_SET_SPEED;
            network.write((byte)pendingMode.ordinal());
            
        }
    }
    
    private class SetTPS implements Test
    {
        @Override
        public void set(int val) {
            txMsg = new byte[2];
            txMsg[0] = (byte)(val >> 8);
            txMsg[1] = (byte)(val);
            pendingMode = COM_MODE.COM_SET_TPS;
            network.write((byte)pendingMode.ordinal());
        }

        
    }

   /**
    * Consumes one byte per call. In COM_IDLE an ACK of the pending command byte moves comMode to
    * pendingMode and sends the payload or 0x00. The later states read the reply, then return both
    * fields to COM_IDLE, which releases the polling test code.
    */
   @Override
    public void fireDataAvailable()
    {
        byte rxByte = (byte)network.read();
        switch(comMode)
        {
            case COM_IDLE:
                if(rxByte == (byte)Defs.COM_ACK)
                {
                    comMode = pendingMode;
                    if(txMsg != null)
                    {
                        network.write(txMsg, 0, txMsg.length);
                    }
                    else
                    {
                        network.write((byte)0x00);
                    }
                }
                else
                {
                    // A non-ACK byte while idle cancels the pending command; waiting callers see
                    // COM_IDLE and read whatever rxMsg holds.
                    comMode = COM_MODE.COM_IDLE;
                    pendingMode = COM_MODE.COM_IDLE;
                }
                break;
            case COM_SET_RPM:
                if(rxByte != (byte)Defs.COM_ACK)
                {
                    firePrintln("Set RPM Command Rejected.");
                }
                comMode = COM_MODE.COM_IDLE;
                pendingMode = COM_MODE.COM_IDLE;
                break;
            case COM_SET_SPEED:
                if(rxByte != (byte)Defs.COM_ACK)
                {
                    firePrintln("Set Speed Command Rejected.");
                }
                comMode = COM_MODE.COM_IDLE;
                pendingMode = COM_MODE.COM_IDLE;
                break;
            case COM_SET_BOOST:
                if(rxByte != (byte)Defs.COM_ACK)
                {
                    firePrintln("Set Boost Command Rejected.");
                }
                comMode = COM_MODE.COM_IDLE;
                pendingMode = COM_MODE.COM_IDLE;
                break;
            case COM_SET_TPS:
                if(rxByte != (byte)Defs.COM_ACK)
                {
                    firePrintln("Set TPS Command Rejected.");
                }
                comMode = COM_MODE.COM_IDLE;
                pendingMode = COM_MODE.COM_IDLE;
                break;
            case COM_GET_DATA_PACKET:
                // Bytes 0 to 37 fill rxMsg; the 39th byte is the ACK that ends the packet.
                if(rxCount == DATA_PACKET_SIZE)
                {
                    if(rxByte != (byte)Defs.COM_ACK)
                    {
                        firePrintln("Data packet error.");
                    }
                    comMode = COM_MODE.COM_IDLE;
                    pendingMode = COM_MODE.COM_IDLE;
                }
                else
                { 
                    rxMsg[rxCount++] = rxByte;
                }
                break;
            case COM_SCROLL_PROFILE:
                // Any reply byte completes a profile scroll, and its value is not checked.
                comMode = COM_MODE.COM_IDLE;
                pendingMode = COM_MODE.COM_IDLE;
                break;
            case COM_SCROLL_OUT_ZERO_MODE:
                if(rxByte != (byte)Defs.COM_ACK)
                {
                    firePrintln("Out Zero Mode Scroll error.");
                }
                comMode = COM_MODE.COM_IDLE;
                pendingMode = COM_MODE.COM_IDLE;
                break;
            case COM_SCROLL_OUT_ONE_MODE:
                if(rxByte != (byte)Defs.COM_ACK)
                {
                    firePrintln("Out One Mode Scroll error.");
                }
                comMode = COM_MODE.COM_IDLE;
                pendingMode = COM_MODE.COM_IDLE;
                break;
            case COM_GET_OUT_ZERO_PIN_STATE:
            case COM_GET_OUT_ONE_PIN_STATE:
                // The first byte is the pin state; the second must be the ACK.
                if(rxCount == 1)
                {
                    if(rxByte != (byte)Defs.COM_ACK)
                    {
                        firePrintln("Read Out PinState error.");
                    }
                    comMode = COM_MODE.COM_IDLE;
                    pendingMode = COM_MODE.COM_IDLE;
                }
                else
                { 
                    rxMsg[rxCount++] = rxByte;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void fireNetworkError() 
    {
        // A link error drops the jig connection and tells observers.
        network.disconnect();
        fireConnectionStatusChanged();
    }
    
    @Override
    public void registerModelObserver(CortexTestModelObserver mo) 
    { 
        moList.add(mo);
    }
    
    @Override
    public void removeModelObserver(CortexTestModelObserver mo) 
    { 
        moList.remove(mo);
    }
    
    /**
     * Each fire method here calls the same-named method on every registered observer, by index, on
     * the calling thread.
     */
    private void fireConnectionStatusChanged()
    {
        for (int i=0; i<moList.size(); i++)
        {
            CortexTestModelObserver mo = moList.get(i);
            mo.fireConnectionStatusChanged();
        }
    }
    
    private void firePortListUpdated()
    {
        for (int i=0; i<moList.size(); i++)
        {
            CortexTestModelObserver mo = moList.get(i);
            mo.firePortListUpdated();
        }
    }
    
    private void firePortMatchError()
    {
        for (int i=0; i<moList.size(); i++)
        {
            CortexTestModelObserver mo = moList.get(i);
            mo.firePortMatchError();
        }
    }
    
    private void fireTestStarted()
    {
        for (int i=0; i<moList.size(); i++)
        {
            CortexTestModelObserver mo = moList.get(i);
            mo.fireTestStarted();
        }
    }
    
    private void fireTestFinished()
    {
        for (int i=0; i<moList.size(); i++)
        {
            CortexTestModelObserver mo = moList.get(i);
            mo.fireTestFinished();
        }
    }
    
    private void fireComTaskStarted(int size)
    { 
        for (int i=0; i<moList.size(); i++)
        {
            CortexTestModelObserver mo = moList.get(i);
            mo.fireComTaskStarted(size);
        }
    }
    
    private void fireComTaskProgress(int progress)
    {
        for (int i=0; i<moList.size(); i++)
        {
            CortexTestModelObserver mo = moList.get(i);
            mo.fireComTaskProgress(progress);
        }
    }
    
    private void fireComTaskFinished()
    {
        for (int i=0; i<moList.size(); i++)
        {
            CortexTestModelObserver mo = moList.get(i);
            mo.fireComTaskFinished();
        }
    }
    
    private void firePrintln(String msg)
    {
        for (int i=0; i<moList.size(); i++)
        {
            CortexTestModelObserver mo = moList.get(i);
            mo.firePrintln(msg);
        }
    }
    
    private void firePrint(String msg)
    {
        for (int i=0; i<moList.size(); i++)
        {
            CortexTestModelObserver mo = moList.get(i);
            mo.firePrint(msg);
        }
    }

    /**
     * Receives board write events and turns each 100% into the next write, advancing step from 1
     * to 5; both workers share step with this class.
     */
    private class NexusDeviceCOMViewObserver implements DeviceCOMViewObserver
    {
        /**
         * Total frame count of the write in progress, the divisor for the percent, so it must be
         * non-zero before progress arrives.
         */
        private int frames;
        /**
         * A new one-shot timer and listener are made for each stage.
         */
        Timer timer;
        ActionListener taskPerformer;
        
        @Override
        public void fireConnectionStatusChanged() { /*NOT USED*/ }

        @Override
        public void firePortListChanged() { /*NOT USED*/ }
        
        @Override
        public void fireOperationStarted(String msg, int steps) { /*NOT USED*/ }
        
        @Override
        public void fireCOMProgress(int progress)
        {
            // Integer percent: with frames 400, progress 200 reports 50, and progress 400 reports
            // 100 and triggers the next stage.
            fireComTaskProgress((progress*100)/frames);
            // A 0 report only updates the bar.
            if(progress==0) {return;}
            if(((progress*100)/frames)==100)
            {
                // step names the write that just finished: 1 firmware, 2 device map, 3 vehicle
                // config, 4 output config. Each case starts the next and increments step; any
                // other value, including 5 or -1, is ignored.
                switch(step)
                {
                    case 1:
                        fireComTaskFinished();
                        frames = Defs.DEVICE_MAP_SIZE;
                        fireComTaskStarted(100);
                        firePrintln("Writing device map file...");
                        taskPerformer = new ActionListener()
                        {
                            @Override
                            public void actionPerformed(ActionEvent evt) 
                            {
                                // Reconnects before creating and writing the BASIC device map.
                                nexusModel.firmwareConnect();
                                nexusModel.newMapFile(Defs.DEVICE_MAP_TYPE.BASIC);
                                nexusModel.writeDeviceMap();
                            }
                        };
                        // The next write runs on the Swing event thread 200 ms later rather than
                        // inside this callback.
                        timer = new Timer (200, taskPerformer);
                        timer.setRepeats(false);
                        timer.start();
                        step++;
                        break;
                    case 2:
                        try
                        {
                            // Blocks the callback thread for one second before the vehicle config
                            // write is set up.
                            Thread.sleep(1000);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        
                        fireComTaskFinished();
                        frames = Defs.VEHICLE_CONFIG_SIZE;
                        fireComTaskStarted(100);
                        firePrintln("Writing vehicle config...");
                        // prepareVehicleConfig runs here, before the timer, whereas in case 3 the
                        // prepare call runs inside the timer action.
                        nexusModel.prepareVehicleConfig();
                        taskPerformer = new ActionListener()
                        {
                            @Override
                            public void actionPerformed(ActionEvent evt) 
                            {
                                nexusModel.writeVehicleConfig();
                            }
                        };
                        timer = new Timer (200, taskPerformer);
                        timer.setRepeats(false);
                        timer.start();
                        step++;
                        break;
                    case 3:
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        fireComTaskFinished();
                        frames = Defs.OUTPUT_CONFIG_SIZE;
                        fireComTaskStarted(100);
                        firePrintln("Writing output config...");
                        taskPerformer = new ActionListener()
                        {
                            @Override
                            public void actionPerformed(ActionEvent evt) 
                            {
                                nexusModel.prepareOutputConfig();
                                nexusModel.writeOutputConfig();
                            }
                        };
                        timer = new Timer (200, taskPerformer);
                        timer.setRepeats(false);
                        timer.start();
                        step++;
                        break;
                    case 4:
                        // No further write: step becomes 5, which releases the test worker.
                        firePrintln("\r\nBeginning Functionality Test...");
                        fireComTaskFinished();
                        step++;
                        break;
                    default:
                        break;
                }
            }
        }
        
        @Override
        public void fireDeviceFirmwareFramesLoaded(int frames) 
        { 
            // Progress is reported in percent, so the bar's 100% mark is 100.
            fireComTaskStarted(100);
            // Must be set before any fireCOMProgress call, which divides by it.
            this.frames = frames;
        }
        
        @Override
        public void fireDisplayFirmwareFramesLoaded(int frames) { /*NOT USED*/ }
        
        @Override
        public void fireFirmwareFileError() { /*NOT USED*/ }
        
        @Override
        public void fireIncompatibleDeviceMap() { /*NOT USED*/ }
        
        @Override
        public void fireDeviceInfoLoaded() { /*NOT USED*/ }
        
        @Override
        public void fireCOMError(Defs.COM_MODE mode)
        {
            // A failed connection or write ends the run, as progress cannot reach 100%.
            firePrintln("COM error: " + mode);
            step = -1;
            fireTestFinished();
        }

        @Override
        public void firePortUnavailable() { /*NOT USED*/ }        
    }
}
