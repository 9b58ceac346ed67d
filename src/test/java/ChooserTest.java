/*
 * Checks the chooser side of the dice window: which names DICE1FileFilter lets through, whether
 * Preview paints only for a dice file whose first face can be read, and whether DiceFrame's
 * per-slot choosers carry the filter and open in their stored folders. Relative paths resolve
 * against the working directory, so these tests need the project's dice folder there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JFileChooser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChooserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void filterTakesFoldersAndDiceFiles() {
		DICE1FileFilter filter = new DICE1FileFilter();
		// Accepted only because dice is an existing folder, since the name has no .dice1 ending.
		assertTrue(filter.accept(new File("dice")));
		assertTrue(filter.accept(new File("a.dice1")));
		assertTrue(filter.accept(new File("A.DICE1")));
		assertFalse(filter.accept(new File("dice/1.png")));
	}

	/** Returns whether the preview paints anything once file is selected. */
	boolean previewPaints(File file) {
		JFileChooser chooser = new JFileChooser();
		Preview preview = new Preview(chooser);
		// Setting the selected file fires the property change Preview listens for, so the face is
		// read before painting.
		chooser.setSelectedFile(file);

		preview.setSize(100, 100);
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		// The target image starts fully transparent, with every pixel 0, so a nonzero centre pixel
		// means a face was drawn over it.
		preview.paint(img.getGraphics());
		return img.getRGB(50, 50) != 0;
	}

	@Test
	public void previewPaintsFirstFaceOfGoodFileOnly() throws Exception {
		assertTrue(previewPaints(new File("dice/default.dice1").getAbsoluteFile()));

		// missing.png is resolved against the temporary folder, where it does not exist, so
		// reading the face fails and the preview stays empty.
		File broken = tmp.newFile("broken.dice1");
		FileWriter out = new FileWriter(broken);
		out.write("missing.png,2.png,3.png,4.png,5.png,6.png\n");
		out.close();
		assertFalse(previewPaints(broken));
	}

	@Test
	public void choosersOpenInStoredPaths() throws Exception {
		new DiceFrame(" ");
		DiceFrame.setPaths();
		assertTrue(DiceFrame.getLoadSaveDice(5).getFileFilter() instanceof DICE1FileFilter);
		for (String path : DiceFrame.getPaths())
			assertEquals(new File("dice").getCanonicalPath(), new File(path).getCanonicalPath());

		new DiceFrame(" ");// new, empty choosers
		String[] paths = new String[6];
		paths[3] = tmp.getRoot().getPath();
		// Only slot 3 gets a path, and the test expects the others, such as slot 2, to stay in the
		// dice folder.
		DiceFrame.setPaths(paths);
		assertEquals(tmp.getRoot().getCanonicalPath(), DiceFrame.getLoadSaveDice(3).getCurrentDirectory()
				.getCanonicalPath());
		assertEquals(new File("dice").getCanonicalPath(), DiceFrame.getLoadSaveDice(2).getCurrentDirectory()
				.getCanonicalPath());
	}
}
