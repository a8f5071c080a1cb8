/**
 * Stand-in for the boost controller board that drabeVan.deviceCOM.DeviceCOM talks to (hardware we
 * don't have). It speaks the link protocol described at the top of DeviceCOM on stdin/stdout;
 * stubs/board.sh puts it behind a pseudo-terminal linked as /dev/ttyUSB<n>.
 * It keeps the control map, vehicle and output images, the valve and analog scaling values and a
 * written firmware image (whose first three bytes become its firmware version), and while logging
 * sends a sample every 50 ms from a simulated full-throttle run through the gears.
 * Arguments: [firmware version, default 2.1.0] [map level 0..2, default 2] [serial tail, default 0].
 */
package board;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class Board {

	// Command bytes: the ordinals of drabeVan.Defs.COM_MODE.
	static final int POLL_DEVICE = 1, CONNECT = 2, WRITE_DEVICE_FIRMWARE = 3, WRITE_DISPLAY_FIRMWARE = 4,
			READ_DEVICE_MAP = 10, WRITE_DEVICE_MAP = 11, READ_VEHICLE_CONFIG = 12, WRITE_VEHICLE_CONFIG = 13,
			READ_OUTPUT_CONFIG = 14, WRITE_OUTPUT_CONFIG = 15, START_LOG = 16, END_LOG = 17, READ_DATA_SAMPLE = 18,
			READ_VALVE_SETTINGS = 19, READ_ANALOG_SCALING = 29, LAST_COMMAND = 41;
	static final int ACK = 131, NACK = 132;
	static final int MAP_SIZE = 9600, CONFIG_SIZE = 192, SAMPLE_SIZE = 38, FRAME_SIZE = 64;
	static final int SAMPLE_MS = 50;
	static final double[] GEAR_RATIOS = {3.6, 2.4, 1.8, 1.35, 1.0, 0.8};

	// Valve on latency, off latency, frequency, MAP zero, MAP slope, TPS zero, TPS slope: the
	// values commands 20..28 and 30..41 step (by 1) or reset, three commands per value.
	static final int[] DEFAULTS = {30, 30, 30, 0, 4095, 410, 3276};
	final int[] values = DEFAULTS.clone();

	final byte[] info = new byte[10];
	final byte[] map = new byte[MAP_SIZE];
	final byte[] vehicle = new byte[CONFIG_SIZE];
	final byte[] output = new byte[CONFIG_SIZE];
	final byte[][] firmware = new byte[2][];
	int nextFrame;

	final DataInputStream in = new DataInputStream(new BufferedInputStream(System.in));
	final OutputStream out = new BufferedOutputStream(new FileOutputStream(FileDescriptor.out));
	volatile boolean logging;
	Thread logThread;

	// Simulated run
	double rpm = 850, throttle;
	int gear;

	public static void main(String[] args) throws IOException
	{
		Board b = new Board();
		String[] version = (args.length > 0 ? args[0] : "2.1.0").split("\\.");
		for(int i = 0; i < 3; i++)
		{
			b.info[6 + i] = (byte)Integer.parseInt(version[i]);
		}
		b.info[9] = (byte)(args.length > 1 ? Integer.parseInt(args[1]) : 2);
		b.info[0] = 1;
		b.info[1] = 2;
		b.info[5] = (byte)(args.length > 2 ? Integer.parseInt(args[2]) : 0);
		for(int p = 0; p < 6; p++)
		{
			Arrays.fill(b.map, p * 1600 + 1582, p * 1600 + 1600, (byte)0xFF);
		}
		b.map[MAP_SIZE - 2] = 0;
		b.map[MAP_SIZE - 1] = 0;
		try
		{
			b.run();
		}
		catch(EOFException e)
		{
			b.logging = false;
		}
	}

	void run() throws IOException
	{
		while(true)
		{
			int cmd = in.readUnsignedByte();
			if(cmd == 0 || cmd > LAST_COMMAND || cmd == 8 || cmd == 9 || (cmd >= 5 && cmd <= 7) || logging != (cmd == END_LOG))
			{
				send(NACK);
				continue;
			}
			if(cmd == END_LOG)
			{
				logging = false;
				try { logThread.join(); } catch(InterruptedException e) { return; }
				rpm = 850;
				throttle = 0;
				gear = 0;
			}
			send(ACK);
			byte[] payload = new byte[payloadSize(cmd)];
			in.readFully(payload);
			synchronized(out)
			{
				boolean ok = execute(cmd, payload);
				out.write(ok ? ACK : NACK);
				out.flush();
			}
		}
	}

	int payloadSize(int cmd)
	{
		switch(cmd)
		{
			case WRITE_DEVICE_FIRMWARE:
			case WRITE_DISPLAY_FIRMWARE: return 4 + FRAME_SIZE;
			case WRITE_DEVICE_MAP: return MAP_SIZE;
			case WRITE_VEHICLE_CONFIG:
			case WRITE_OUTPUT_CONFIG: return CONFIG_SIZE;
			default: return 1;
		}
	}

	/**
	 * Does one command and writes its reply bytes; returns the status.
	 */
	boolean execute(int cmd, byte[] p) throws IOException
	{
		switch(cmd)
		{
			case POLL_DEVICE: return true;
			case CONNECT: out.write(info); return true;
			case WRITE_DEVICE_FIRMWARE:
			case WRITE_DISPLAY_FIRMWARE: return firmwareFrame(cmd - WRITE_DEVICE_FIRMWARE, p);
			case READ_DEVICE_MAP: out.write(map); return true;
			case WRITE_DEVICE_MAP: System.arraycopy(p, 0, map, 0, MAP_SIZE); return true;
			case READ_VEHICLE_CONFIG: out.write(vehicle); return true;
			case WRITE_VEHICLE_CONFIG: System.arraycopy(p, 0, vehicle, 0, CONFIG_SIZE); return true;
			case READ_OUTPUT_CONFIG: out.write(output); return true;
			case WRITE_OUTPUT_CONFIG: System.arraycopy(p, 0, output, 0, CONFIG_SIZE); return true;
			case START_LOG: startLog(); return true;
			case END_LOG: return true;
			case READ_DATA_SAMPLE: out.write(sample(0)); return true;
			case READ_VALVE_SETTINGS: writeWords(0, 3); return true;
			case READ_ANALOG_SCALING: writeWords(3, 4); return true;
			default:
			{
				// 20..28 valve, 30..41 scaling: increment, decrement, default per value
				int index = cmd < READ_ANALOG_SCALING ? (cmd - 20) / 3 : 3 + (cmd - 30) / 3;
				int op = cmd < READ_ANALOG_SCALING ? (cmd - 20) % 3 : (cmd - 30) % 3;
				int v = op == 0 ? values[index] + 1 : op == 1 ? values[index] - 1 : DEFAULTS[index];
				values[index] = Math.max(0, Math.min(0xFFFF, v));
				writeWords(index, 1);
				return true;
			}
		}
	}

	void writeWords(int from, int count) throws IOException
	{
		for(int i = from; i < from + count; i++)
		{
			out.write(values[i]);
			out.write(values[i] >> 8);
		}
	}

	/**
	 * Frames must come in order from index 0. When the last one of a device image is in, the
	 * image's first three bytes become the firmware version.
	 */
	boolean firmwareFrame(int part, byte[] p)
	{
		int index = word(p, 0), count = word(p, 2);
		if(index == 0)
		{
			firmware[part] = new byte[count * FRAME_SIZE];
			nextFrame = 0;
		}
		if(firmware[part] == null || index != nextFrame || index >= count || firmware[part].length != count * FRAME_SIZE)
		{
			return false;
		}
		System.arraycopy(p, 4, firmware[part], index * FRAME_SIZE, FRAME_SIZE);
		nextFrame++;
		if(part == 0 && index == count - 1)
		{
			System.arraycopy(firmware[0], 0, info, 6, 3);
			System.err.println("board: device firmware written, version " + info[6] + "." + info[7] + "." + info[8]);
		}
		return true;
	}

	void startLog()
	{
		rpm = 1000;
		gear = 0;
		throttle = 100;
		logging = true;
		logThread = new Thread(() -> {
			try
			{
				while(true)
				{
					Thread.sleep(SAMPLE_MS);
					if(!logging)
					{
						return;
					}
					step(SAMPLE_MS / 1000.0);
					synchronized(out)
					{
						out.write(READ_DATA_SAMPLE);
						out.write(sample(SAMPLE_MS * 125));
						out.write(ACK);
						out.flush();
					}
				}
			}
			catch(InterruptedException | IOException e)
			{
				logging = false;
			}
		});
		logThread.start();
	}

	/**
	 * Full throttle from 1000 RPM in first gear, shifting at 6500, then a coast down to idle.
	 */
	void step(double dt)
	{
		if(throttle > 0)
		{
			rpm += dt * 8000 / GEAR_RATIOS[gear] * (0.3 + 0.7 * spool());
			if(rpm >= 6500)
			{
				if(gear < 5)
				{
					rpm = rpm * GEAR_RATIOS[gear + 1] / GEAR_RATIOS[gear];
					gear++;
				}
				else
				{
					throttle = 0;
				}
			}
		}
		else
		{
			rpm = Math.max(850, rpm - dt * 2000);
		}
	}

	double spool()
	{
		return Math.max(0, Math.min(1, (rpm - 2500) / 2500));
	}

	/**
	 * One 38-byte sample of the current state. Desired boost and start duty cycle come from the
	 * stored map (profile 1) at this gear, throttle row and RPM column; with an empty cell the
	 * boost aims at 15 PSI. The MAP and TPS words go through the analog scaling values.
	 */
	byte[] sample(int deltaTicks)
	{
		byte[] s = new byte[SAMPLE_SIZE];
		int row = Math.max(0, Math.min(3, (int)(throttle / 20) - 1));
		int col = Math.max(0, Math.min(15, (int)((rpm - 1000) / 500)));
		int cell = 256 * gear + (row * 16 + col) * 2;
		int desired = word(map, cell);
		double targetPsi = desired > 0 ? desired * 100.0 / 4095 : 15;
		double psi = targetPsi * spool() * throttle / 100;
		int actual = (int)Math.round(values[3] + psi * values[4] / 100);
		int sdc = word(map, cell + 128);
		int control = throttle > 0 ? (desired - actual) / 4 : 0;
		putWord(s, 0, actual);
		putWord(s, 4, (int)Math.round(values[5] + throttle * values[6] / 100));
		putWord(s, 8, (int)Math.round(rpm));
		putWord(s, 10, (int)Math.round(rpm / GEAR_RATIOS[gear] / 10));
		putWord(s, 12, deltaTicks);
		s[14] = (byte)gear;
		putWord(s, 15, sdc);
		putWord(s, 17, Math.max(0, Math.min(1000, sdc + control)));
		putWord(s, 19, desired);
		putWord(s, 21, control);
		s[27] = 0;
		putWord(s, 28, (int)Math.round(throttle * 100));
		return s;
	}

	void send(int b) throws IOException
	{
		synchronized(out)
		{
			out.write(b);
			out.flush();
		}
	}

	static int word(byte[] b, int off)
	{
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8;
	}

	static void putWord(byte[] b, int off, int v)
	{
		b[off] = (byte)v;
		b[off + 1] = (byte)(v >> 8);
	}
}
