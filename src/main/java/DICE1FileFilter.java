import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets a chooser show folders and dice files (*.dice1)
 *
 */

public class DICE1FileFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".dice1");
	}

	public String getDescription() {
		return "Dice files (*.dice1)";
	}
}
