/*
 * Swing panel hosting one Dice component and managing six lazily created file choosers, one per
 * slot, whose static state is shared by all panels. Each constructor registers the panel in
 * Main.diceFrame, chooses the file name from files/default.inf or its argument, resets the chooser
 * array and builds the Dice; reset rebuilds it in place. Paths given to setPaths(String[]) seed
 * choosers not yet created, and getPaths reads their directories back. If chooser setup throws,
 * signed becomes false and the path and file-name methods return early.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Panel holding the dice view
 *
 */

public class DiceFrame extends JPanel {

	/**
	 * Static, so shared by every panel even though it is set through this.
	 */
	private static String fileName = " ";

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	static boolean signed = true;

	static JFileChooser[] loadSaveDice;

	static String[] storePaths;

	/**
	 * Replaces the chooser array, dropping choosers made for earlier panels; any exception clears
	 * signed.
	 */
	void setupLS() {
		try {
			loadSaveDice = new JFileChooser[6];
			File f = new File("."); // current directory

			f.getAbsolutePath();

		} catch (Exception e) {
			signed = false;
		}

	}

	/**
	 * Creates chooser z on first use in storePaths[z] if given, else ./dice; unlike openDice it
	 * adds no filter or preview.
	 */
	public static JFileChooser getLoadSaveDice(int z) {
		if (loadSaveDice[z] == null) {
			String ss = "./dice";
			if (storePaths != null) {
				if (z < storePaths.length && storePaths[z] != null) {
					ss = storePaths[z];
				}
			}

			loadSaveDice[z] = new JFileChooser(ss);
		}

		return loadSaveDice[z];
	}

	public int openDice(int z) {
		if (loadSaveDice[z] == null) {
			String ss = "./dice";
			if (storePaths != null) {
				if (z < storePaths.length && storePaths[z] != null) {
					ss = storePaths[z];
				}
			}// end if paths are good
			loadSaveDice[z] = new JFileChooser(ss);

			loadSaveDice[z].addChoosableFileFilter(filter);
			loadSaveDice[z].setFileFilter(filter);

			loadSaveDice[z].setAccessory(new Preview(loadSaveDice[z]));
		}// end if

		// Returns the JFileChooser option constant for how the dialog was closed.
		return loadSaveDice[z].showOpenDialog(this);
	}

	public static String[] getPaths() {
		if (!signed)
			return null;
		File f = new File(".");
		f.getAbsolutePath();
		String[] s = new String[6];

		for (int z = 0; z < 6; z++) {
			// Each of the six choosers must already exist here.
			s[z] = loadSaveDice[z].getCurrentDirectory().getAbsolutePath();
		}

		return s;
	}

	public static void setPaths() {

		try {
			DICE1FileFilter dffilter = new DICE1FileFilter();
			for (int zz = 0; zz < 6; zz++) {
				loadSaveDice[zz] = new JFileChooser("./dice");

				loadSaveDice[zz].addChoosableFileFilter(dffilter);
				loadSaveDice[zz].setFileFilter(dffilter);
				loadSaveDice[zz].setAccessory(new Preview(loadSaveDice[zz]));
			}
		} catch (Exception e) {
			signed = false;
		}

	}

	static DICE1FileFilter filter = new DICE1FileFilter();

	public static void setPaths(String[] contents) {

		if (!signed)
			return;
		// Affects only choosers not yet created.
		storePaths = contents;

	}

	/**
	 * The first line of files/default.inf names the file. If the file is missing, empty or
	 * unreadable, the current fileName is kept.
	 */
	String findFileName() {

		if (!signed)
			return " ";

		String myFileName = fileName;
		try (BufferedReader in = new BufferedReader(new FileReader("files/default.inf"))) {
			String line;

			line = in.readLine();

			if (line != null)
				myFileName = line;

		} catch (Exception e) {
		}

		return myFileName;
	}

	public DiceFrame() {

		Main.diceFrame = this;

		this.fileName = findFileName();

		setupLS();

		buildGUI();

		setVisible(true);

	}

	public DiceFrame(String name) {

		Main.diceFrame = this;

		this.fileName = name;

		setupLS();

		buildGUI();

		setVisible(true);

	}

	JPanel all = new JPanel();

	Dice d;

	private void buildGUI() {
		all.add(new Dice(this, signed, fileName));

		add(all);

	}

	public void reset(String[][] mySettings) {
		all.removeAll();

		// Rebuilds the Dice with the given settings and keeps it in d.
		all.add(d = new Dice(this, signed, mySettings, fileName));

		all.repaint();

		all.revalidate();

		setVisible(true);

	}

	public void reset() {
		all.removeAll();

		System.out.println("load " + fileName);
		all.add(d = new Dice(this, signed, fileName));

		all.repaint();

		all.revalidate();

		setVisible(true);

	}
}
