/*
 * Opens the port named by setPort with connect, which starts a daemon thread that feeds each byte
 * to the registered observers. The volatile running flag gates writing, the receive loop and error
 * reports; connect and disconnect change it under the object lock.
 */
package drabeVan.network;

import java.util.ArrayList;
import java.util.Vector;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;

/**
 * One serial port (8N1, no flow control). A receive thread calls fireDataAvailable() once per
 * received byte; read() then returns that byte. Writes are synchronized and may come from any
 * thread, including from inside fireDataAvailable().
 */
public class Network {

	private int baud;
	private ArrayList<NetworkObserver> observers = new ArrayList<NetworkObserver>();
	private Vector<String> portList = new Vector<String>();
	private String portName;
	private SerialPort port;
	private Thread rxThread;
	private volatile boolean running;
	/**
	 * Last byte received, as 0 to 255, so 0xF0 is stored as 240; each new byte overwrites it, so
	 * observers must call read inside fireDataAvailable.
	 */
	private int rxByte;

	public Network(int baud)
	{
		this.baud = baud;
		refreshPortList();
	}

	public void registerNetworkObserver(NetworkObserver o) { observers.add(o); }

	public Vector<String> getPortList() { return portList; }

	public void refreshPortList()
	{
		Vector<String> list = new Vector<String>();
		for(SerialPort p : SerialPort.getCommPorts())
		{
			list.add(p.getSystemPortName());
		}
		// A new vector replaces the old one, so a list got earlier from getPortList keeps its old
		// names.
		portList = list;
	}

	public void setPort(String name) { portName = name; }

	public synchronized void connect()
	{
		if(isConnected() || portName == null)
		{
			return;
		}
		SerialPort p;
		try { p = SerialPort.getCommPort(portName); } catch(SerialPortInvalidPortException e) { return; }
		p.setComPortParameters(baud, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		p.setFlowControl(SerialPort.FLOW_CONTROL_DISABLED);
		// Semi-blocking reads return after at least one byte or after 100 ms, so the loop rechecks
		// running at least that often.
		p.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 100, 0);
		if(!p.openPort())
		{
			return;
		}
		port = p;
		running = true;
		rxThread = new Thread(this::receive, "Network " + portName);
		rxThread.setDaemon(true);
		rxThread.start();
	}

	public boolean isConnected() { return running; }

	public void disconnect()
	{
		Thread t;
		synchronized(this)
		{
			if(!running)
			{
				return;
			}
			running = false;
			t = rxThread;
			port.closePort();
		}
		// The join is skipped when an observer on the receive thread calls disconnect, since that
		// thread would only wait out the 1 s limit on itself.
		if(t != Thread.currentThread())
		{
			try { t.join(1000); } catch(InterruptedException e) { Thread.currentThread().interrupt(); }
		}
	}

	public void write(byte b) { write(new byte[] {b}, 0, 1); }

	public synchronized void write(byte[] buf, int off, int len)
	{
		if(running && port.writeBytes(buf, len, off) != len)
		{
			// A short or failed write is reported from a new thread, not from inside this
			// synchronized call.
			new Thread(this::fail).start();
		}
	}

	public int read() { return rxByte; }

	private void receive()
	{
		SerialPort p = port;
		byte[] buf = new byte[256];
		while(running)
		{
			int n = p.readBytes(buf, buf.length);
			if(n < 0)
			{
				fail();
				return;
			}
			// Checking running per byte stops delivery of the rest of a buffer once disconnect has
			// run.
			for(int i = 0; i < n && running; i++)
			{
				rxByte = buf[i] & 0xFF;
				for(NetworkObserver o : observers)
				{
					o.fireDataAvailable();
				}
			}
		}
	}

	private void fail()
	{
		// No error is reported once disconnect has cleared running.
		if(!running)
		{
			return;
		}
		for(NetworkObserver o : observers)
		{
			o.fireNetworkError();
		}
	}
}
