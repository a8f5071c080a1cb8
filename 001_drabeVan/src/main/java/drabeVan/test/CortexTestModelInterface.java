/*
 * Operations the controller and view use on the model: observer registration, the COM port list,
 * the jig connection and its status, starting a test on two ports, and four integer settings.
 * Changes reach the view through CortexTestModelObserver callbacks.
 */
package drabeVan.test;

import java.util.Vector;

public interface CortexTestModelInterface {

	public void registerModelObserver(CortexTestModelObserver observer);
	public void removeModelObserver(CortexTestModelObserver observer);

	public Vector<String> getCOMPortList();
	public void refreshCOMPortList();

	public void setJigPort(String port);
	public void connectToJig();
	public void disconnectFromJig();
	public boolean getConnectionStatus();
	
	public void beginTest(String jigPort, String cortexPort);
	
	public void setTPS(int val);
	public void setBoost(int val);
	public void setRPM(int count);
	public void setSpeed(int count);
}
