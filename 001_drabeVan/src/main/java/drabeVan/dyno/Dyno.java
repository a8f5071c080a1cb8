package drabeVan.dyno;

import java.util.ArrayList;

/**
 * Road dyno: works out wheel power and torque, smoothed RPM, road speed and acceleration from the
 * engine speed, gear and time step of each log sample and the vehicle data (gear ratios, tire
 * size in mm / % / inch, mass in lb, frontal area in sq ft, drag coefficient, air temperature in
 * deg F and pressure in PSI). Smoothing is a trailing mean over that many RPM samples.
 */
public class Dyno {
	
	private static final double G = 32.174;		// ft/s^2
	private static final double R_AIR = 1716.0;	// ft lbf / (slug deg R)
	
	private double[] gearRatios;
	private double finalRatio;
	private double mass;
	private double tireDiameter;	// inch
	private double area;
	private double drag;
	private double pressure;
	private double temp;
	private int smoothing;
	
	private ArrayList<double[]> data = new ArrayList<>();	// rpm, deltaT, gear
	private ArrayList<DynoSample> samples = new ArrayList<>();
	
	public Dyno(double[] gearRatios, double finalRatio, double mass, int tireW, int tireA, int tireD, double area, double drag, double pressure, double temp, int smoothing) {
		this.gearRatios = gearRatios;
		this.finalRatio = finalRatio;
		this.mass = mass;
		setTireSize(tireW, tireA, tireD);
		this.area = area;
		this.drag = drag;
		this.pressure = pressure;
		this.temp = temp;
		this.smoothing = smoothing;
	}
	
	public void reset() {
		data = new ArrayList<>();
		samples = new ArrayList<>();
	}
	
	public void addData(double rpm, double deltaT, int gear) {
		data.add(new double[] {rpm, deltaT, gear});
		samples.add(calculate(data.size() - 1));
	}
	
	public DynoSample getSample(int index) {
		return samples.get(index);
	}
	
	public void recalculate() {
		samples = new ArrayList<>();
		for (int i = 0; i < data.size(); ++i) {
			samples.add(calculate(i));
		}
	}
	
	/**
	 * Drops the first index samples; the rest are worked out again without them.
	 */
	public void clipToStart(int index) {
		data.subList(0, index).clear();
		recalculate();
	}
	
	/**
	 * Keeps the samples up to and including index.
	 */
	public void clipToEnd(int index) {
		if (index + 1 < data.size()) {
			data.subList(index + 1, data.size()).clear();
			samples.subList(index + 1, samples.size()).clear();
		}
	}
	
	public void setGearRatios(double[] gearRatios) {
		this.gearRatios = gearRatios;
	}
	
	public void setFinalRatio(double finalRatio) {
		this.finalRatio = finalRatio;
	}
	
	public void setTireSize(int width, int aspect, int diameter) {
		tireDiameter = diameter + 2.0 * width * aspect / 100.0 / 25.4;
	}
	
	public void setMass(double mass) {
		this.mass = mass;
	}
	
	public void setArea(double area) {
		this.area = area;
	}
	
	public void setDrag(double drag) {
		this.drag = drag;
	}
	
	public void setTemp(double temp) {
		this.temp = temp;
	}
	
	public void setPressure(double pressure) {
		this.pressure = pressure;
	}
	
	public void setSmoothing(int smoothing) {
		this.smoothing = smoothing;
	}
	
	private DynoSample calculate(int i) {
		DynoSample s = new DynoSample();
		s.rpm = smoothedRPM(i);
		double speed = roadSpeed(i, s.rpm);	// ft/s
		s.velocity = speed * 3600 / 5280;
		double deltaT = data.get(i)[1];
		if (i > 0 && deltaT > 0) {
			s.accel = (speed - roadSpeed(i - 1, smoothedRPM(i - 1))) / deltaT / G;
		}
		double rho = pressure * 144 / (R_AIR * (temp + 459.67));
		double force = mass * s.accel + 0.5 * rho * drag * area * speed * speed;
		s.hp = force * speed / 550;
		s.tq = (s.rpm > 0) ? s.hp * 5252 / s.rpm : 0;
		return s;
	}
	
	private double smoothedRPM(int i) {
		int first = Math.max(0, i - Math.max(smoothing, 1) + 1);
		double sum = 0;
		for (int j = first; j <= i; ++j) {
			sum += data.get(j)[0];
		}
		return sum / (i - first + 1);
	}
	
	private double roadSpeed(int i, double rpm) {
		int gear = (int) data.get(i)[2];
		if (gear < 0 || gear >= gearRatios.length || gearRatios[gear] * finalRatio == 0) {
			return 0;
		}
		return rpm / (gearRatios[gear] * finalRatio) * Math.PI * tireDiameter / 12 / 60;
	}
}
