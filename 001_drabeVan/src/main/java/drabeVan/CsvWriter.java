package drabeVan;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes delimited records, quoting a field that holds the delimiter, a quote or a line break.
 */
public class CsvWriter {
	private Writer out;
	private char delimiter;
	private boolean firstField = true;
	
	public CsvWriter(Writer out, char delimiter) {
		this.out = out;
		this.delimiter = delimiter;
	}
	
	public void write(String field) throws IOException {
		if(!firstField) {
			out.write(delimiter);
		}
		firstField = false;
		if(field.indexOf(delimiter) >= 0 || field.indexOf('"') >= 0 || field.indexOf('\n') >= 0 || field.indexOf('\r') >= 0) {
			field = "\"" + field.replace("\"", "\"\"") + "\"";
		}
		out.write(field);
	}
	
	public void endRecord() throws IOException {
		out.write("\r\n");
		firstField = true;
	}
	
	public void close() throws IOException {
		out.close();
	}
}
