/*
 * A JFileChooser limited to one extension, shown over a given owner frame. openFile returns the
 * chosen file only if it already exists, and null otherwise. saveFile returns a path whose
 * extension is forced to the configured one and does not check whether that path exists. The inner
 * Filter lists directories and matching files only.
 */
package drabeVan.view;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FilteredFileChooser
	extends JFileChooser
{
	
	/**
	 * Given without a leading dot, because both the filter and saveFile put "." in front of it. It
	 * must be lower case to match, since the filter lowercases only the file name.
	 */
	private String ext;
	private String desc;
	private Frame owner;
	
	public FilteredFileChooser(Frame own, String startDir, String fileDesc, String fileExt)
	{
		super(startDir);
		owner = own;
		ext = fileExt;
		desc = fileDesc;
		// With the accept-all filter off, the extension filter is the only choice in the dialog.
		setAcceptAllFileFilterUsed(false);
		addChoosableFileFilter(new Filter());
	}
	
	public File openFile()
	{
		int returnVal = showOpenDialog(owner);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			// Gives null on cancel, on error, or when a typed name does not exist.
			if (getSelectedFile().exists())
				return getSelectedFile();
		}
		return null;
	}
	
	public File saveFile()
	{
		int returnVal = showSaveDialog(owner);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File f = getSelectedFile();
			String name = f.getPath();
			int dotIndex = name.lastIndexOf('.');
			// For example, "/d/data.v2/map" has its dot before the last separator, so nothing is
			// cut and the result is "/d/data.v2/map.abc". "/d/a.txt" becomes "/d/a.abc".
			int sepIndex = name.lastIndexOf(System.getProperty("file.separator"));
			// strip an extension from the file name, but not a dot in a directory name
			if (dotIndex > sepIndex) name = name.substring(0, dotIndex);
			return new File(new StringBuilder(name).append(".").append(ext).toString());
		}
		return null;
	}
	
	private class Filter
		extends FileFilter
	{
		public boolean accept(File f)
		{
			// Directories are always accepted so the user can browse into them.
			if (f.isDirectory())
				return true;
			else if (f.getName().toLowerCase().endsWith(new StringBuilder(".").append(ext).toString()))
				return true;
			else
				return false;
		}
		
		public String getDescription()
		{
			// String.valueOf makes a null description show as "null" in the filter combo box.
			return new StringBuilder(String.valueOf(desc)).append(" (*.").append(ext).append(")").toString();
		}
	}	
	

}
