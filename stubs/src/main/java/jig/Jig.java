// Stand-in for the production test jig that drabeVan.test.CortexTest drives on a serial port.
// It speaks the jig protocol as CortexTestModel fixes it, on stdin/stdout, which stubs/jig.sh
// joins to a pseudo-terminal linked as /dev/ttyUSB<N>. It holds the values it is set to and
// reports them in the data packet; each change is logged on stderr.
package jig;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Jig {

	private static final int ACK = 0x83;
	private static final int NACK = 0x84;
	// Command bytes: the ordinals of CortexTestModel.COM_MODE.
	private static final int SET_RPM = 1, SET_SPEED = 2, SET_BOOST = 3, SET_TPS = 4,
			GET_DATA_PACKET = 5, SCROLL_PROFILE = 6, SCROLL_OUT_ZERO_MODE = 7,
			SCROLL_OUT_ONE_MODE = 8, GET_OUT_ZERO_PIN_STATE = 9, GET_OUT_ONE_PIN_STATE = 10,
			RESET = 11;
	// The TPS and boost DACs are 12 bits wide.
	private static final int DAC_MAX = 4095;

	private int rpm, speed, boost, tps, profile;
	private int[] outMode = new int[2];

	public static void main(String[] args) throws IOException {
		new Jig().run(new BufferedInputStream(System.in), System.out);
	}

	private void run(InputStream in, OutputStream out) throws IOException {
		int cmd;
		while ((cmd = in.read()) >= 0) {
			if (cmd == 0) {
				continue;
			}
			if (cmd == RESET) {
				// No handshake: the host does not wait for a reply.
				rpm = speed = boost = tps = profile = 0;
				outMode[0] = outMode[1] = 0;
				log("reset");
				continue;
			}
			if (cmd > RESET) {
				out.write(NACK);
				out.flush();
				continue;
			}
			out.write(ACK);
			out.flush();
			int hi = in.read();
			if (cmd <= SET_TPS) {
				int value = (hi << 8) | in.read();
				if (value < 0) {
					return;
				}
				out.write(set(cmd, value) ? ACK : NACK);
			}
			else if (cmd == GET_DATA_PACKET) {
				byte[] packet = new byte[38];
				put(packet, 0, boost);
				put(packet, 4, tps);
				put(packet, 8, rpm);
				put(packet, 10, speed);
				packet[27] = (byte) profile;
				packet[34] = (byte) outMode[0];
				packet[35] = (byte) outMode[1];
				out.write(packet);
				out.write(ACK);
			}
			else if (cmd == SCROLL_PROFILE) {
				profile = (profile + 1) % 6;
				log("profile " + (profile + 1));
				out.write(ACK);
			}
			else if (cmd == SCROLL_OUT_ZERO_MODE || cmd == SCROLL_OUT_ONE_MODE) {
				int o = cmd - SCROLL_OUT_ZERO_MODE;
				outMode[o] = 1 - outMode[o];
				log("output " + o + (outMode[o] == 1 ? " active" : " off"));
				out.write(ACK);
			}
			else {
				// An active output pulls its pin low; an idle one reads high.
				out.write(outMode[cmd - GET_OUT_ZERO_PIN_STATE] == 1 ? 0 : 1);
				out.write(ACK);
			}
			out.flush();
		}
	}

	private boolean set(int cmd, int value) {
		if ((cmd == SET_BOOST || cmd == SET_TPS) && value > DAC_MAX) {
			log("rejected " + value);
			return false;
		}
		switch (cmd) {
			case SET_RPM: rpm = value; log("RPM " + value); break;
			case SET_SPEED: speed = value; log("speed " + value); break;
			case SET_BOOST: boost = value; log("boost " + value); break;
			default: tps = value; log("TPS " + value); break;
		}
		return true;
	}

	// Packet words are little-endian, unlike the big-endian SET payloads.
	private static void put(byte[] packet, int offset, int value) {
		packet[offset] = (byte) value;
		packet[offset + 1] = (byte) (value >> 8);
	}

	private static void log(String msg) {
		System.err.println("jig: " + msg);
	}
}
