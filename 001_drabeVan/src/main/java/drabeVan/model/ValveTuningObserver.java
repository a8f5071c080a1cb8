/*
 * Callbacks notified when valve tuning data becomes available and when each latency, frequency,
 * scaling, MAP or TPS calibration value changes.
 */
package drabeVan.model;

public interface ValveTuningObserver {
	public void fireValveTuningAvailable();
	public void fireValveOnLatencyUpdated();
	public void fireValveOffLatencyUpdated();
	public void fireValveFrequencyUpdated();
	public void fireAnalogScalingUpdated();
	public void fireMAPZeroUpdated();
	public void fireMAPSlopeUpdated();
	public void fireTPSZeroUpdated();
	public void fireTPSSlopeUpdated();
}
