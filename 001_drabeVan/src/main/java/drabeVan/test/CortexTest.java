/*
 * Starts the test program by wrapping a Model built from the command-line arguments and handing it
 * to a controller.
 */
package drabeVan.test;

import drabeVan.model.Model;

public class CortexTest {
	
	public static void main(String[] args) {
		
		CortexTestModelInterface model = new CortexTestModel(new Model(args));
		new CortexTestController(model);
		
	}
}
