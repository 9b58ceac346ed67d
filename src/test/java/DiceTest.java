/*
 * Drives Dice through a real DiceFrame: it writes dice files into a temporary folder, answers the
 * file choosers on the event thread, and checks the slot paths, the stored file name and what a
 * roll hands to DDice. Each call that opens a chooser runs inside invokeAndWait after
 * answerChooser has queued its answer, because the modal dialog blocks that thread until it is
 * answered.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String face(int n) {
		return new File("dice/" + n + ".png").getAbsolutePath();
	}

	/** A dice file of the shipped faces, one die a line; an empty line leaves a slot empty. */
	File diceFile(String... lines) throws Exception {
		File file = tmp.newFile();
		FileWriter out = new FileWriter(file);
		for (String line : lines)
			out.write(line + "\n");
		out.close();
		return file;
	}

	String die(int first) {
		return face(first) + "," + face(2) + "," + face(3) + "," + face(4) + "," + face(5) + "," + face(6);
	}

	Dice dice(DiceFrame frame) {
		// The test takes the Dice panel to be the first component of the frame's all container.
		return (Dice) frame.all.getComponent(0);
	}

	/** Answers the next chooser that opens: approves file, or cancels when file is null. */
	static void answerChooser(final File file) {
		// Posted rather than run at once because the dialog is not showing yet; the chooser's
		// modal loop dispatches it, and it posts itself again until a showing JDialog turns up.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						// The chooser is taken to be the first component of the dialog's content
						// pane.
						JFileChooser chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
						if (file == null) {
							chooser.cancelSelection();
						} else {
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						}
						return;
					}
				}
				SwingUtilities.invokeLater(this);
			}
		});
	}

	@Test
	public void readDiceFillsOneSlotPerLine() throws Exception {
		// The space before b.png is trimmed and the name resolved against the temporary folder;
		// the blank line leaves slot 1 empty, and slot 3 stays empty because the file has only
		// three lines.
		File file = diceFile("a.png, b.png,c.png,d.png,e.png,f.png", "", die(1));
		String[][] settings = Dice.readDice(file.getPath());

		assertEquals(new File(tmp.getRoot(), "b.png").getAbsolutePath(), settings[0][1]);
		assertNull(settings[1][0]);
		assertEquals(face(6), settings[2][5]);
		assertNull(settings[3][0]);

		// A name with no such file leaves every slot empty.
		assertNull(Dice.readDice(" ")[0][0]);
	}

	@Test
	public void slotTakesFirstDieOfChosenFileAndCancelKeepsIt() throws Exception {
		final DiceFrame frame = new DiceFrame(diceFile(die(1)).getPath());
		final File chosen = diceFile(die(6), die(5));

		SwingUtilities.invokeAndWait(() -> {
			answerChooser(null);
			dice(frame).loadDie(1);
		});
		// Cancel keeps the frame's dice, whose slot 1 was already empty.
		assertNull(dice(frame).settings[1][0]);
		assertTrue(DiceFrame.getLoadSaveDice(1).getFileFilter() instanceof DICE1FileFilter);
		assertTrue(DiceFrame.getLoadSaveDice(1).getAccessory() instanceof Preview);

		SwingUtilities.invokeAndWait(() -> {
			answerChooser(chosen);
			dice(frame).loadDie(1);
		});
		// Slot 0 keeps die 1 and slot 1 takes only the first die of the chosen file, so its second
		// die does not spill into slot 2.
		assertEquals(face(1), dice(frame).settings[0][0]);
		assertEquals(face(6), dice(frame).settings[1][0]);
		assertNull(dice(frame).settings[2][0]);
	}

	@Test
	public void loadReplacesAllSlots() throws Exception {
		final DiceFrame frame = new DiceFrame(diceFile(die(1), die(1)).getPath());
		final File chosen = diceFile(die(5));

		SwingUtilities.invokeAndWait(() -> {
			answerChooser(chosen);
			dice(frame).load();
		});
		assertEquals(chosen.getPath(), frame.getFileName());
		assertEquals(face(5), dice(frame).settings[0][0]);
		// The chosen file has one die, so the old second die is gone.
		assertNull(dice(frame).settings[1][0]);
	}

	@Test
	public void rollHandsFilledSlotsWithoutGapsAndEscapeClearsIt() throws Exception {
		// The second die's second face cannot be read: the roll still draws.
		String badFace = die(3).replace("," + face(2), ",nope.png");
		final DiceFrame frame = new DiceFrame(diceFile(die(1), "", badFace).getPath());

		SwingUtilities.invokeAndWait(() -> dice(frame).roll());
		DDice first = Dice.dDice;
		// The empty second line is skipped, so the bad die moves up to row 1 and two dice are
		// handed over; its unreadable second face stays null while its other faces load.
		assertEquals(2, DDice.passVal);
		assertNotNull(DDice.tex[1][5]);
		assertNotNull(DDice.tex[1][0]);
		assertNull(DDice.tex[1][1]);
		assertNull(DDice.tex[2][0]);
		int frames = first.frameCount + 5;
		// Waits up to 100 × 50 ms = 5 s for five more frames, so the sketch must really be
		// animating.
		for (int i = 0; i < 100 && first.frameCount < frames; i++)
			Thread.sleep(50);
		assertTrue(first.frameCount >= frames);

		SwingUtilities.invokeAndWait(() -> {
			first.key = 27;// Escape
			first.keyTyped();
		});
		// Escape must end the sketch, leave Dice.dDice null and DDice.started false as Dice.clear
		// does, and dispose of the roll window.
		assertTrue(first.finished);
		assertNull(Dice.dDice);
		assertFalse(DDice.started);
		assertFalse(SwingUtilities.getWindowAncestor(first).isDisplayable());

		SwingUtilities.invokeAndWait(() -> dice(frame).roll());
		// A second roll must build a new sketch, and Escape then closes it so no window is left
		// open.
		assertNotSame(first, Dice.dDice);
		assertNotNull(Dice.dDice);
		Dice.dDice.key = 27;
		SwingUtilities.invokeAndWait(() -> Dice.dDice.keyTyped());
	}
}
