/*
 * Actions requested by the toolbar and the SET buttons; CortexTestController forwards each one to
 * the model.
 */
package drabeVan.test;

public interface CortexTestControllerInterface {

	public void refreshCOMPortList();
	public void connectToJig();
	public void disconnectFromJig();
	public void beginTest();
	
	public void setTPS(int val);
	public void setBoost(int val);
	public void setRPM(int count);
	public void setSpeed(int count);
}
