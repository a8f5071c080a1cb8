package drabeVan;

import drabeVan.controller.Controller;
import drabeVan.model.Model;

public class Editor {
	
	public static void main(String[] args) {
		
		// Only the model is kept here. The controller builds the view, and the view's exit ends
		// the program.
		new Controller(new Model(args));
		
	}
}
