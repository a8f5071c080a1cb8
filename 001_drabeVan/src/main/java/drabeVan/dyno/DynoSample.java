package drabeVan.dyno;

/**
 * Values the dyno works out for one log sample.
 */
public class DynoSample {
	public double hp;
	public double tq;
	public double rpm;
	public double velocity;
	public double accel;
}
