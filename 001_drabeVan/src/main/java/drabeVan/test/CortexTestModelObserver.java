/*
 * Callbacks the model raises on registered observers, such as CortexTestView: connection and
 * port-list changes, port conflicts, test start and finish, communication task progress, and text
 * output.
 */
package drabeVan.test;

public interface CortexTestModelObserver {

	public void fireConnectionStatusChanged();
	public void firePortListUpdated();
	public void firePortMatchError();
	public void fireTestStarted();
	public void fireTestFinished();
	
	// ComTask events and operations.
	
	public void fireComTaskStarted(int size);
	/**
	 * The view uses the size from fireComTaskStarted as the bar's maximum, so progress counts on
	 * that same scale.
	 */
	public void fireComTaskProgress(int progress);
	public void fireComTaskFinished();

	public void firePrintln(String msg);
	public void firePrint(String msg);
}
