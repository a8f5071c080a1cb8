/*
 * Passes each user action from the view on to the model, reading the selected COM ports from the
 * view where an action needs them. The constructor builds the view itself, and the view registers
 * with the model for its updates.
 */
package drabeVan.test;

public class CortexTestController implements CortexTestControllerInterface {
	
	private CortexTestModelInterface model;
	private CortexTestView view;
	
	public CortexTestController(CortexTestModelInterface model) {		
		this.model = model;
		// The view gets this controller so its buttons can call back here; model must already be
		// set, because the view reads the port list from it while being built.
		this.view = new CortexTestView(model, this);
	}	
	@Override
	public void refreshCOMPortList() {
		model.refreshCOMPortList();
	}	
	@Override
	public void connectToJig() {
		// The jig port is stored on the model first, so the connect that follows uses the port
		// selected now.
		model.setJigPort(view.getJigCOMPort());
		model.connectToJig();
	}	
	@Override
	public void disconnectFromJig() {
		model.disconnectFromJig();
	}	
	@Override
	public void beginTest() {
		model.beginTest(view.getJigCOMPort(), view.getCortexCOMPort());
	}
	@Override
	public void setTPS(int val) {
		model.setTPS(val);
	}
	@Override
	public void setBoost(int val) {
		model.setBoost(val);
	}
	@Override
	public void setRPM(int count) {
		model.setRPM(count);
	}
	@Override
	public void setSpeed(int count) {
		model.setSpeed(count);
	}
}
