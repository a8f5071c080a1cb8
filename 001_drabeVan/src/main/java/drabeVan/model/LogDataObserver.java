package drabeVan.model;

/**
 * Listeners implement these to hear about log files, live streams and single samples.
 */
public interface LogDataObserver {
	public void fireLogDataUpdated();
	public void fireLogFileNameChanged();
	public void fireLogOpened();
	public void fireStreamStarted();
	public void fireStreamEnded();
	public void fireLogEnded();
	public void fireNewLogValues();
	public void fireNewSingleSample();
}
