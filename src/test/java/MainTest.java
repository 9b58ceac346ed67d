/*
 * Starts the program with no arguments and checks that the default dice file fills only slot 1,
 * then checks MyTimer's mean over the last ten values.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainTest {

	@Test
	public void startFillsSlotOneFromDefaultInf() throws Exception {
		SwingUtilities.invokeAndWait(() -> Main.main(new String[0]));

		Dice dice = (Dice) Main.diceFrame.all.getComponent(0);
		assertEquals(new File("dice/1.png").getAbsolutePath(), dice.settings[0][0]);
		assertNull(dice.settings[1][0]);

		SwingUtilities.getWindowAncestor(Main.diceFrame).dispose();
	}

	@Test
	public void timerAveragesLastTenValues() {
		MyTimer timer = new MyTimer();
		// Nine zeros and one 10 give 10 / 10 = 1.
		assertEquals(1, timer.updateAverage(10), 1e-9);// nine zeros left

		for (int z = 0; z < 9; z++)
			timer.updateAverage(10);
		// The buffer holds ten 10s and 100 overwrites the oldest, so (9 × 10 + 100) / 10 = 19.
		assertEquals(19, timer.updateAverage(100), 1e-9);// the first 10 has dropped out
	}
}
