package drabeVan.deviceCOM;

import drabeVan.Defs;
import drabeVan.Defs.COM_MODE;
import drabeVan.model.Model;
import drabeVan.model.ValveTuningObserver;
import drabeVan.network.Network;
import drabeVan.network.NetworkObserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import javax.swing.SwingUtilities;

/**
 * Link to the board over a Network (serial port, 115200 8N1). Operations run one at a time on a
 * worker thread; observers and the Model's fire methods are called on the EDT.
 *
 * Protocol, one exchange per operation (the pattern of the test jig):
 *  1. host sends the command byte, the Defs.COM_MODE ordinal;
 *  2. board answers Defs.COM_ACK, or Defs.COM_NACK if it refuses (the exchange ends there);
 *  3. host sends the payload, or a single 0x00 when the command has none;
 *  4. board sends the reply bytes, then a status byte, COM_ACK or COM_NACK.
 * Each byte the host waits for must come within Defs.COM_TIMEOUT ms. Words are 16-bit little-endian.
 *
 *  command                         payload                           reply
 *  POLL_DEVICE                     -                                 -
 *  CONNECT                         -                                 device info (DEVICE_INFO_SIZE)
 *  WRITE_DEVICE/DISPLAY_FIRMWARE   frame index, frame count (words)  -
 *                                  and FRAME_SIZE image bytes
 *  READ_DEVICE_MAP                 -                                 DEVICE_MAP_SIZE bytes
 *  WRITE_DEVICE_MAP                DEVICE_MAP_SIZE bytes             -
 *  READ/WRITE_VEHICLE_CONFIG       - / VEHICLE_CONFIG_SIZE bytes     VEHICLE_CONFIG_SIZE bytes / -
 *  READ/WRITE_OUTPUT_CONFIG        - / OUTPUT_CONFIG_SIZE bytes      OUTPUT_CONFIG_SIZE bytes / -
 *  START_LOG                       1 byte: 1 log, 0 stream           -
 *  END_LOG                         -                                 -
 *  READ_DATA_SAMPLE                -                                 LOG_BYTE_COUNT bytes
 *  READ_VALVE_SETTINGS             -                                 on latency, off latency, frequency
 *  INCREMENT_/DECREMENT_/SET_*     -                                 the new value (word)
 *  (valve, MAP and TPS values)
 *  READ_ANALOG_SCALING             -                                 MAP zero, MAP slope, TPS zero, TPS slope
 * After START_LOG the board sends each sample as the READ_DATA_SAMPLE byte, LOG_BYTE_COUNT bytes
 * and COM_ACK, until it gets END_LOG: it ends the sample it is sending, then answers END_LOG.
 * Device info byte DEVICE_INFO_MAP_TYPE_OFFSET is the highest map type the board runs; a map of a
 * higher type is not written.
 *
 * Firmware file (.cfw): text, one frame per line as hex digit pairs, at most FRAME_SIZE bytes (a
 * shorter line is padded with 0xFF). Lines after a line "[display]" are display firmware. Blank
 * lines are skipped. The link is closed after the update.
 */
public class DeviceCOM implements NetworkObserver {

	private static final int BAUD = 115200;
	private static final int FRAME_SIZE = 64;
	private static final int PROGRESS_STEP = 64;

	private Model model;
	private Network network;
	private CopyOnWriteArrayList<DeviceCOMViewObserver> viewObservers = new CopyOnWriteArrayList<DeviceCOMViewObserver>();
	private CopyOnWriteArrayList<ValveTuningObserver> valveObservers = new CopyOnWriteArrayList<ValveTuningObserver>();
	private ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "DeviceCOM");
		t.setDaemon(true);
		return t;
	});
	private LinkedBlockingQueue<Integer> rx = new LinkedBlockingQueue<Integer>();
	private volatile COM_MODE comMode = COM_MODE.IDLE;
	private volatile byte[] deviceInfo = new byte[Defs.DEVICE_INFO_SIZE];
	private volatile int valveOnLatency, valveOffLatency, valveFrequency;
	private volatile int mapZero, mapSlope, tpsZero, tpsSlope;
	// Sample stream: armed before the START_LOG payload, on when its status is COM_ACK.
	private volatile boolean streamArmed, streaming;
	private boolean isLog;
	private byte[] sample = new byte[Defs.LOG_BYTE_COUNT];
	private int sampleCount = -1;

	public DeviceCOM(Model model)
	{
		this.model = model;
		network = new Network(BAUD);
		network.registerNetworkObserver(this);
	}

	public void refreshCOMPortList()
	{
		network.refreshPortList();
		fire(o -> o.firePortListChanged());
	}

	public void disconnect()
	{
		streaming = false;
		network.disconnect();
		fire(o -> o.fireConnectionStatusChanged());
	}

	public void connect()
	{
		worker.execute(() -> {
			network.connect();
			byte[] info = transact(COM_MODE.CONNECT, null, Defs.DEVICE_INFO_SIZE, false);
			if(info == null)
			{
				network.disconnect();
				fireCOMError(COM_MODE.CONNECT);
				return;
			}
			deviceInfo = info;
			fire(o -> o.fireConnectionStatusChanged());
			fire(o -> o.fireDeviceInfoLoaded());
		});
	}

	/**
	 * Opens the link to a board that may hold only its boot loader (no device info is read).
	 * Returns when done.
	 */
	public boolean firmwareConnect()
	{
		try
		{
			return worker.submit(this::openForFirmware).get();
		}
		catch(Exception e)
		{
			return false;
		}
	}

	private boolean openForFirmware()
	{
		if(network.isConnected())
		{
			return true;
		}
		network.connect();
		if(transact(COM_MODE.POLL_DEVICE, null, 0, false) == null)
		{
			network.disconnect();
			return false;
		}
		fire(o -> o.fireConnectionStatusChanged());
		return true;
	}

	public void doFirmwareUpdate(File firmwareFile)
	{
		worker.execute(() -> {
			ArrayList<byte[]> device = new ArrayList<byte[]>();
			ArrayList<byte[]> display = new ArrayList<byte[]>();
			if(!readFirmwareFile(firmwareFile, device, display))
			{
				fire(o -> o.fireFirmwareFileError());
				return;
			}
			fire(o -> o.fireDeviceFirmwareFramesLoaded(device.size()));
			if(!openForFirmware() || !writeFrames(COM_MODE.WRITE_DEVICE_FIRMWARE, device, false))
			{
				fireCOMError(COM_MODE.WRITE_DEVICE_FIRMWARE);
				return;
			}
			fire(o -> o.fireDisplayFirmwareFramesLoaded(display.size()));
			if(!writeFrames(COM_MODE.WRITE_DISPLAY_FIRMWARE, display, true))
			{
				fireCOMError(COM_MODE.WRITE_DISPLAY_FIRMWARE);
			}
		});
	}

	private boolean readFirmwareFile(File file, ArrayList<byte[]> device, ArrayList<byte[]> display)
	{
		ArrayList<byte[]> part = device;
		try
		{
			for(String line : Files.readAllLines(file.toPath()))
			{
				line = line.trim();
				if(line.equals("[display]"))
				{
					part = display;
				}
				else if(line.length() > 0)
				{
					if(line.length() % 2 != 0 || line.length() > 2 * FRAME_SIZE)
					{
						return false;
					}
					byte[] frame = new byte[FRAME_SIZE];
					Arrays.fill(frame, (byte)0xFF);
					for(int i = 0; i < line.length() / 2; i++)
					{
						frame[i] = (byte)Integer.parseInt(line.substring(2 * i, 2 * i + 2), 16);
					}
					part.add(frame);
				}
			}
		}
		catch(IOException | RuntimeException e)
		{
			return false;
		}
		return !device.isEmpty();
	}

	/**
	 * Progress counts frames. With closeAtEnd the link is closed before the last report, which
	 * is 0 when there are no frames.
	 */
	private boolean writeFrames(COM_MODE mode, ArrayList<byte[]> frames, boolean closeAtEnd)
	{
		for(int i = 0; i < frames.size(); i++)
		{
			byte[] payload = new byte[4 + FRAME_SIZE];
			putWord(payload, 0, i);
			putWord(payload, 2, frames.size());
			System.arraycopy(frames.get(i), 0, payload, 4, FRAME_SIZE);
			if(transact(mode, payload, 0, false) == null)
			{
				return false;
			}
			if(closeAtEnd && i == frames.size() - 1)
			{
				disconnect();
			}
			int progress = i + 1;
			fire(o -> o.fireCOMProgress(progress));
		}
		if(closeAtEnd && frames.isEmpty())
		{
			disconnect();
			fire(o -> o.fireCOMProgress(0));
		}
		return true;
	}

	public boolean getConnectionStatus() { return network.isConnected(); }
	public Vector<String> getCOMPortList() { return network.getPortList(); }
	public COM_MODE getCOMMode() { return comMode; }
	public void setCOMPort(String comPort) { network.setPort(comPort); }
	public void registerDeviceCOMViewObserver(DeviceCOMViewObserver observer) { viewObservers.add(observer); }
	public void removeDeviceCOMViewObserver(DeviceCOMViewObserver observer) { viewObservers.remove(observer); }

	/**
	 * driveMode true records a log, which is saved to the logs directory when it ends; false is a
	 * plain stream. The log keeps copies of the device info and the editor's images.
	 */
	public void startDataTransfer(boolean driveMode)
	{
		model.getLogData().newLog();
		model.getLogData().setDeviceInfoBuffer(deviceInfo.clone());
		model.getLogData().setDeviceMapBuffer(copy(model.getDeviceMap().getByteMap()));
		model.getLogData().setVehicleConfigBuffer(copy(model.getVehicleConfig().getByteMap()));
		model.getLogData().setOutputConfigBuffer(copy(model.getOutputConfig().getByteMap()));
		worker.execute(() -> {
			if(transact(COM_MODE.START_LOG, new byte[] {(byte)(driveMode ? 1 : 0)}, 0, false) == null)
			{
				fireCOMError(COM_MODE.START_LOG);
				return;
			}
			isLog = driveMode;
			SwingUtilities.invokeLater(() -> model.fireStreamStarted());
		});
	}

	public void endDataTransfer()
	{
		worker.execute(() -> {
			byte[] reply = transact(COM_MODE.END_LOG, null, 0, false);
			streaming = false;
			if(reply == null)
			{
				fireCOMError(COM_MODE.END_LOG);
				return;
			}
			boolean log = isLog;
			SwingUtilities.invokeLater(() -> {
				if(log)
				{
					String name = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + ".cdl";
					model.getLogData().saveFileAs(new File(model.getLogsDirectory(), name));
					model.fireLogEnded();
				}
				else
				{
					model.fireStreamEnded();
				}
			});
		});
	}

	public void readSingleDataSample()
	{
		worker.execute(() -> {
			byte[] s = transact(COM_MODE.READ_DATA_SAMPLE, null, Defs.LOG_BYTE_COUNT, false);
			if(s == null)
			{
				fireCOMError(COM_MODE.READ_DATA_SAMPLE);
				return;
			}
			SwingUtilities.invokeLater(() -> {
				model.getLogData().addSingleSample(s);
				model.fireNewSingleSample();
			});
		});
	}

	public HashMap<String, Number> getSingleSampleValues() { return model.getLogData().getSingleSampleValues(); }

	public void readDeviceMap()
	{
		readImage(COM_MODE.READ_DEVICE_MAP, "Reading Control Map", Defs.DEVICE_MAP_SIZE, image -> {
			model.getDeviceMap().setByteMap(image);
			model.fireDeviceMapLoaded();
		});
	}

	public void writeDeviceMap()
	{
		Defs.DEVICE_MAP_TYPE type = model.getDeviceMap().getDeviceMapType();
		if(type.ordinal() > deviceInfo[Defs.DEVICE_INFO_MAP_TYPE_OFFSET])
		{
			fire(o -> o.fireIncompatibleDeviceMap());
			return;
		}
		writeImage(COM_MODE.WRITE_DEVICE_MAP, "Writing Control Map", model.getDeviceMap().getByteMap());
	}

	public void readVehicleConfig()
	{
		readImage(COM_MODE.READ_VEHICLE_CONFIG, "Reading Vehicle Config", Defs.VEHICLE_CONFIG_SIZE, image -> {
			model.getVehicleConfig().setByteMap(image);
			model.fireVehicleConfigLoaded();
		});
	}

	public void writeVehicleConfig()
	{
		writeImage(COM_MODE.WRITE_VEHICLE_CONFIG, "Writing Vehicle Config", model.getVehicleConfig().getByteMap());
	}

	public void readOutputConfig()
	{
		readImage(COM_MODE.READ_OUTPUT_CONFIG, "Reading Output Config", Defs.OUTPUT_CONFIG_SIZE, image -> {
			model.getOutputConfig().setByteMap(image);
			model.fireOutputConfigLoaded();
		});
	}

	public void writeOutputConfig()
	{
		writeImage(COM_MODE.WRITE_OUTPUT_CONFIG, "Writing Output Config", model.getOutputConfig().getByteMap());
	}

	/**
	 * Progress counts bytes; the full size is reported once, after the status.
	 */
	private void readImage(COM_MODE mode, String note, int size, Consumer<byte[]> loaded)
	{
		worker.execute(() -> {
			fire(o -> o.fireOperationStarted(note, size));
			byte[] image = transact(mode, null, size, true);
			if(image == null)
			{
				fireCOMError(mode);
				return;
			}
			fire(o -> o.fireCOMProgress(size));
			SwingUtilities.invokeLater(() -> loaded.accept(image));
		});
	}

	private void writeImage(COM_MODE mode, String note, byte[] image)
	{
		byte[] data = image.clone();
		worker.execute(() -> {
			fire(o -> o.fireOperationStarted(note, data.length));
			if(transact(mode, data, 0, true) == null)
			{
				fireCOMError(mode);
				return;
			}
			fire(o -> o.fireCOMProgress(data.length));
		});
	}

	public void readValveLatencies()
	{
		worker.execute(() -> {
			byte[] r = transact(COM_MODE.READ_VALVE_SETTINGS, null, 6, false);
			if(r == null)
			{
				fireCOMError(COM_MODE.READ_VALVE_SETTINGS);
				return;
			}
			valveOnLatency = word(r, 0);
			valveOffLatency = word(r, 2);
			valveFrequency = word(r, 4);
			fireValve(o -> o.fireValveTuningAvailable());
		});
	}

	public void valveOnLatencyIncrement() { setValue(COM_MODE.INCREMENT_VALVE_ON_LATENCY, v -> valveOnLatency = v, o -> o.fireValveOnLatencyUpdated()); }
	public void valveOnLatencyDecrement() { setValue(COM_MODE.DECREMENT_VALVE_ON_LATENCY, v -> valveOnLatency = v, o -> o.fireValveOnLatencyUpdated()); }
	public void valveOnLatencySetDefault() { setValue(COM_MODE.SET_VALVE_DEFAULT_ON_LATENCY, v -> valveOnLatency = v, o -> o.fireValveOnLatencyUpdated()); }
	public void valveOffLatencyIncrement() { setValue(COM_MODE.INCREMENT_VALVE_OFF_LATENCY, v -> valveOffLatency = v, o -> o.fireValveOffLatencyUpdated()); }
	public void valveOffLatencyDecrement() { setValue(COM_MODE.DECREMENT_VALVE_OFF_LATENCY, v -> valveOffLatency = v, o -> o.fireValveOffLatencyUpdated()); }
	public void valveOffLatencySetDefault() { setValue(COM_MODE.SET_VALVE_DEFAULT_OFF_LATENCY, v -> valveOffLatency = v, o -> o.fireValveOffLatencyUpdated()); }
	public void valveFrequencyIncrement() { setValue(COM_MODE.INCREMENT_VALVE_FREQUENCY, v -> valveFrequency = v, o -> o.fireValveFrequencyUpdated()); }
	public void valveFrequencyDecrement() { setValue(COM_MODE.DECREMENT_VALVE_FREQUENCY, v -> valveFrequency = v, o -> o.fireValveFrequencyUpdated()); }
	public void valveFrequencySetDefault() { setValue(COM_MODE.SET_VALVE_DEFAULT_FREQUENCY, v -> valveFrequency = v, o -> o.fireValveFrequencyUpdated()); }
	public int getValveOnLatency() { return valveOnLatency; }
	public int getValveOffLatency() { return valveOffLatency; }
	public int getValveFrequency() { return valveFrequency; }
	public void registerValveTuningObserver(ValveTuningObserver observer) { valveObservers.add(observer); }
	public void removeValveTuningObserver(ValveTuningObserver observer) { valveObservers.remove(observer); }

	public void readAnalogScaling()
	{
		worker.execute(() -> {
			byte[] r = transact(COM_MODE.READ_ANALOG_SCALING, null, 8, false);
			if(r == null)
			{
				fireCOMError(COM_MODE.READ_ANALOG_SCALING);
				return;
			}
			mapZero = word(r, 0);
			mapSlope = word(r, 2);
			tpsZero = word(r, 4);
			tpsSlope = word(r, 6);
			fireValve(o -> o.fireAnalogScalingUpdated());
		});
	}

	public void mapZeroIncrement() { setValue(COM_MODE.INCREMENT_MAP_ZERO, v -> mapZero = v, o -> o.fireMAPZeroUpdated()); }
	public void mapZeroDecrement() { setValue(COM_MODE.DECREMENT_MAP_ZERO, v -> mapZero = v, o -> o.fireMAPZeroUpdated()); }
	public void mapZeroSetDefault() { setValue(COM_MODE.SET_MAP_ZERO_DEFAULT, v -> mapZero = v, o -> o.fireMAPZeroUpdated()); }
	public void mapSlopeIncrement() { setValue(COM_MODE.INCREMENT_MAP_SLOPE, v -> mapSlope = v, o -> o.fireMAPSlopeUpdated()); }
	public void mapSlopeDecrement() { setValue(COM_MODE.DECREMENT_MAP_SLOPE, v -> mapSlope = v, o -> o.fireMAPSlopeUpdated()); }
	public void mapSlopeSetDefault() { setValue(COM_MODE.SET_MAP_SLOPE_DEFAULT, v -> mapSlope = v, o -> o.fireMAPSlopeUpdated()); }
	public void tpsZeroIncrement() { setValue(COM_MODE.INCREMENT_TPS_ZERO, v -> tpsZero = v, o -> o.fireTPSZeroUpdated()); }
	public void tpsZeroDecrement() { setValue(COM_MODE.DECREMENT_TPS_ZERO, v -> tpsZero = v, o -> o.fireTPSZeroUpdated()); }
	public void tpsZeroSetDefault() { setValue(COM_MODE.SET_TPS_ZERO_DEFAULT, v -> tpsZero = v, o -> o.fireTPSZeroUpdated()); }
	public void tpsSlopeIncrement() { setValue(COM_MODE.INCREMENT_TPS_SLOPE, v -> tpsSlope = v, o -> o.fireTPSSlopeUpdated()); }
	public void tpsSlopeDecrement() { setValue(COM_MODE.DECREMENT_TPS_SLOPE, v -> tpsSlope = v, o -> o.fireTPSSlopeUpdated()); }
	public void tpsSlopeSetDefault() { setValue(COM_MODE.SET_TPS_SLOPE_DEFAULT, v -> tpsSlope = v, o -> o.fireTPSSlopeUpdated()); }
	public int getMAPZero() { return mapZero; }
	public int getMAPSlope() { return mapSlope; }
	public int getTPSZero() { return tpsZero; }
	public int getTPSSlope() { return tpsSlope; }

	/**
	 * One valve or scaling command: the board answers with the new value.
	 */
	private void setValue(COM_MODE mode, IntConsumer store, Consumer<ValveTuningObserver> event)
	{
		worker.execute(() -> {
			byte[] r = transact(mode, null, 2, false);
			if(r == null)
			{
				fireCOMError(mode);
				return;
			}
			store.accept(word(r, 0));
			fireValve(event);
		});
	}

	public byte[] getDeviceInfo() { return deviceInfo; }

	/**
	 * One exchange (see the top of the class). Returns the reply bytes, or null on a NACK, a
	 * timeout or a closed link. With progress, every PROGRESS_STEP bytes sent or received are
	 * reported, but not the last ones.
	 */
	private byte[] transact(COM_MODE mode, byte[] payload, int replyLength, boolean progress)
	{
		if(!network.isConnected())
		{
			return null;
		}
		comMode = mode;
		try
		{
			rx.clear();
			network.write((byte)mode.ordinal());
			if(next() != Defs.COM_ACK)
			{
				return null;
			}
			streamArmed = (mode == COM_MODE.START_LOG);
			if(payload == null)
			{
				network.write((byte)0x00);
			}
			for(int sent = 0; payload != null && sent < payload.length; sent += PROGRESS_STEP)
			{
				int n = Math.min(PROGRESS_STEP, payload.length - sent);
				network.write(payload, sent, n);
				int p = sent + n;
				if(progress && p < payload.length)
				{
					fire(o -> o.fireCOMProgress(p));
				}
			}
			byte[] reply = new byte[replyLength];
			for(int i = 0; i < replyLength; i++)
			{
				int b = next();
				if(b < 0)
				{
					return null;
				}
				reply[i] = (byte)b;
				int p = i + 1;
				if(progress && p % PROGRESS_STEP == 0 && p < replyLength)
				{
					fire(o -> o.fireCOMProgress(p));
				}
			}
			return next() == Defs.COM_ACK ? reply : null;
		}
		finally
		{
			streamArmed = false;
			comMode = COM_MODE.IDLE;
		}
	}

	/**
	 * The next received byte (unsigned), or -1 after Defs.COM_TIMEOUT ms.
	 */
	private int next()
	{
		try
		{
			Integer b = rx.poll(Defs.COM_TIMEOUT, TimeUnit.MILLISECONDS);
			return b == null ? -1 : b;
		}
		catch(InterruptedException e)
		{
			return -1;
		}
	}

	/**
	 * On the Network thread. Stream samples are taken here; every other byte goes to the waiting
	 * exchange.
	 */
	@Override
	public void fireDataAvailable()
	{
		int b = network.read() & 0xFF;
		if(streaming)
		{
			if(sampleCount < 0)
			{
				if(b == COM_MODE.READ_DATA_SAMPLE.ordinal())
				{
					sampleCount = 0;
					return;
				}
				// Not a sample: the board's answer to END_LOG.
				streaming = false;
			}
			else if(sampleCount < Defs.LOG_BYTE_COUNT)
			{
				sample[sampleCount++] = (byte)b;
				return;
			}
			else
			{
				sampleCount = -1;
				if(b == Defs.COM_ACK)
				{
					byte[] s = sample.clone();
					SwingUtilities.invokeLater(() -> {
						model.getLogData().addValues(s);
						model.fireNewLogValues();
					});
				}
				return;
			}
		}
		if(streamArmed)
		{
			streamArmed = false;
			sampleCount = -1;
			streaming = (b == Defs.COM_ACK);
		}
		rx.add(b);
	}

	@Override
	public void fireNetworkError()
	{
		streaming = false;
		network.disconnect();
		fire(o -> o.fireConnectionStatusChanged());
		fire(o -> o.firePortUnavailable());
	}

	private void fire(Consumer<DeviceCOMViewObserver> event)
	{
		SwingUtilities.invokeLater(() -> viewObservers.forEach(event));
	}

	private void fireCOMError(COM_MODE mode)
	{
		fire(o -> o.fireCOMError(mode));
	}

	private void fireValve(Consumer<ValveTuningObserver> event)
	{
		SwingUtilities.invokeLater(() -> valveObservers.forEach(event));
	}

	private static byte[] copy(byte[] image)
	{
		return image == null ? null : image.clone();
	}

	private static int word(byte[] b, int off)
	{
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8;
	}

	private static void putWord(byte[] b, int off, int value)
	{
		b[off] = (byte)value;
		b[off + 1] = (byte)(value >> 8);
	}
}
