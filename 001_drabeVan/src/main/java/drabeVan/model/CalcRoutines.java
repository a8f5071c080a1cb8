package drabeVan.model;

/**
 * Conversions between device words and user units. Boost and TPS come from a 12-bit ADC: 0..4095
 * spans 0..100 PSI (Defs.DEVICE_BOOST_MAX) and 0..5 V. Duty cycle words count tenths of a percent.
 * Each encoder rounds, so a word decoded and encoded again gives the same word.
 */
public class CalcRoutines {
	
	private static final double ADC_MAX = 4095.0;
	private static final double BOOST_SPAN = 100.0;
	private static final double TPS_SPAN = 5.0;
	private static final double TCCR_PER_PERCENT = 10.0;
	
	public static int doBoostToADC(double psi) {
		return (int) Math.round(psi * ADC_MAX / BOOST_SPAN);
	}
	
	public static double doADCToBoost(int adc) {
		return adc * BOOST_SPAN / ADC_MAX;
	}
	
	public static int doDCtoTCCR(double percent) {
		return (int) Math.round(percent * TCCR_PER_PERCENT);
	}
	
	public static double doTCCRtoDC(int tccr) {
		return tccr / TCCR_PER_PERCENT;
	}
	
	public static double doADCtoTPS(int adc) {
		return adc * TPS_SPAN / ADC_MAX;
	}
}
