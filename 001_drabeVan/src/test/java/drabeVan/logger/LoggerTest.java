/*
 * Checks how Logger turns chart clicks into sample indices. The logger helper builds a logger with
 * four parameters on an 800×600 view. It feeds the logger samples 0.1 s apart, checks that the
 * cursor follows the newest one, and then ends the log. click presses the mouse at a given x on
 * the view's first child and returns the cursor.
 */
package drabeVan.logger;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import org.junit.Test;

public class LoggerTest {

	private static Logger logger(int samples) {
		Logger logger = new Logger(2, 12, 12, "s", null);
		logger.addLoggerParam("A", "PSI", Color.RED, true, false, 36, 2);
		logger.addLoggerParam("B", "V", Color.BLUE, false, false, 12, 2);
		logger.addLoggerParam("C", "%", Color.GREEN, true, true, 200, 2);
		logger.addLoggerParam("D", "RPM", Color.WHITE, true, false, 8500, 2);
		Container view = (Container) logger.getDefaultView();
		view.setSize(800, 600);
		view.doLayout();
		logger.startLog();
		for (int i = 0; i < samples; i++) {
			HashMap<String, Number> sample = new HashMap<>();
			sample.put("_timeStamp", i * 0.1);
			sample.put("A", i);
			logger.addLoggerValues(sample);
			assertEquals("a live capture follows the newest sample", i, logger.getCursorPos());
		}
		logger.endLog();
		return logger;
	}

	private static int click(Logger logger, int x) {
		Component chart = ((Container) logger.getDefaultView()).getComponent(0);
		chart.dispatchEvent(new MouseEvent(chart, MouseEvent.MOUSE_PRESSED, 0, 0, x, 100, 1, false));
		return logger.getCursorPos();
	}

	@Test
	public void cursorIsTheSampleIndexUnderTheClick() {
		Logger logger = logger(1000);
		assertEquals("the end of a capture shows its start", 0, logger.getCursorPos());
		int first = click(logger, 400);
		// At the default scale, 40 pixels span 40 samples; after setScale(4) they span 10, one
		// sample per 4 pixels.
		assertEquals(first + 40, click(logger, 440));
		logger.setScale(4);
		assertEquals(click(logger, 400) + 10, click(logger, 440));
	}

	@Test
	public void cursorStaysWithinTheLog() {
		Logger logger = logger(50);
		// Clicks beyond the last sample or at the left edge clamp to 49 and 0.
		assertEquals(49, click(logger, 799));
		assertEquals(0, click(logger, 0));
	}
}
