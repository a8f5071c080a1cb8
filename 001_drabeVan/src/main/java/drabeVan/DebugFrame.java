package drabeVan;

/**
 * Debug console: prints debug lines to standard output.
 */
public class DebugFrame {
	public static void println(String line) {
		System.out.println(line);
	}
	
	public static void println() {
		System.out.println();
	}
}
