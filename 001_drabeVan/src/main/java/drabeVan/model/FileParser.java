/*
 * Converts between byte images and Intel HEX files, and between LogDataHashMap objects and Java
 * serialization files. Hex reading accepts only data records laid back to back from address 0, and
 * it stops at the first end record, ignoring any lines after it. Hex writing splits the image into
 * records of at most width bytes. I/O failures surface as UncheckedIOException, except in log
 * reading, which prints the error and returns null.
 */
package drabeVan.model;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * Reads and writes the program's files. Maps and configs are Intel HEX text: data records of
 * width bytes, each ":LLAAAATT<data>CC", then the end record. Logs are a serialized
 * LogDataHashMap.
 */
public class FileParser {
	
	/**
	 * Returns the image held in the file. A file that can't be read, or isn't valid Intel HEX,
	 * throws an unchecked exception.
	 */
	public static byte[] openHexFile(int width, File f) {
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		try {
			for (String line : Files.readAllLines(f.toPath())) {
				line = line.trim();
				if (line.isEmpty()) continue;
				// The shortest record is 11 characters: a colon plus 10 hex digits for length, two
				// address bytes, type and checksum. A colon followed by digit pairs always has an
				// odd length.
				if (line.charAt(0) != ':' || line.length() < 11 || line.length() % 2 == 0) {
					throw new IllegalArgumentException("Not a hex record: " + line);
				}
				byte[] rec = new byte[(line.length() - 1) / 2];
				int sum = 0;
				for (int i = 0; i < rec.length; ++i) {
					rec[i] = (byte) Integer.parseInt(line.substring(1 + 2 * i, 3 + 2 * i), 16);
					// The sum uses signed bytes, but only its low 8 bits are checked. For
					// ":00000001FF" the sum is 0 + 0 + 0 + 1 + (-1) = 0.
					sum += rec[i];
				}
				int length = rec[0] & 0xFF;
				int address = ((rec[1] & 0xFF) << 8) | (rec[2] & 0xFF);
				// The length byte must match the record size: 5 bytes of length, address, type and
				// checksum, plus the data.
				if ((sum & 0xFF) != 0 || rec.length != length + 5) {
					throw new IllegalArgumentException("Bad hex record: " + line);
				}
				if (rec[3] == 1) return image.toByteArray();
				// The address must equal the number of bytes collected so far, so records must be
				// in order with no gaps. Any type other than data or end is rejected.
				if (rec[3] != 0 || address != image.size()) {
					throw new IllegalArgumentException("Unexpected hex record: " + line);
				}
				image.write(rec, 4, length);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// Reaching the end of the file without an end record is an error, even if the data records
		// were valid.
		throw new IllegalArgumentException("No end record in " + f);
	}
	
	public static void saveToHexFile(byte[] data, int width, File f) {
		try (PrintWriter out = new PrintWriter(f)) {
			// For example, 20 bytes with width 16 give records of 16 and 4 bytes at addresses 0000
			// and 0010.
			for (int address = 0; address < data.length; address += width) {
				int length = Math.min(width, data.length - address);
				StringBuilder line = new StringBuilder(":");
				// The checksum covers the length, both address bytes and the data. After masking,
				// address itself supplies the low byte. Writing -sum & 0xFF makes the whole record
				// sum to zero mod 256, which openHexFile checks.
				int sum = length + (address >> 8) + address;
				line.append(String.format("%02X%04X00", length, address & 0xFFFF));
				for (int i = 0; i < length; ++i) {
					line.append(String.format("%02X", data[address + i] & 0xFF));
					sum += data[address + i];
				}
				out.println(line.append(String.format("%02X", -sum & 0xFF)));
			}
			out.println(":00000001FF");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Returns null when the file can't be read or holds no log.
	 */
	public static LogDataHashMap openLogFile(File f) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
			// Only the listed classes and byte arrays may be read; "!*" rejects everything else. A
			// rejected class raises InvalidClassException, an IOException, so the method returns
			// null.
			in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
					"drabeVan.model.LogDataHashMap;java.util.HashMap;java.util.Map$Entry;java.lang.String;[B;!*"));
			Object o = in.readObject();
			// An object of another type, or a log whose getLog() is null, also gives null.
			if (o instanceof LogDataHashMap && ((LogDataHashMap) o).getLog() != null) {
				return (LogDataHashMap) o;
			}
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void saveLogFile(File f, LogDataHashMap hm) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
			out.writeObject(hm);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
