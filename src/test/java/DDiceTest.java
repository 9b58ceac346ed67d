/*
 * Checks DDice's arithmetic without opening a window: how setImages counts dice and takes the
 * caller's images, that initDice changes a die's side, when update_frame starts and settles each
 * die, and where placeDice puts settled dice. passVal and tex are static and shared between tests,
 * so each test sets what it reads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class DDiceTest {

	DDice dice = new DDice();

	@Test
	public void setImagesCountsToLastFilledRowAndEmptiesCallersArray() {
		BufferedImage[][] img = new BufferedImage[6][6];
		img[0][0] = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		img[2][0] = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);

		dice.setImages(img);

		// Rows 0 and 2 are filled and row 1 is empty, so the count is the last filled row plus
		// one, 2 + 1 = 3, not the two filled rows.
		assertEquals(3, DDice.passVal);
		assertNotNull(DDice.tex[2][0]);
		assertNull(DDice.tex[1][0]);
		assertNull(img[0][0]);
		assertNull(img[2][0]);
	}

	@Test
	public void initDiceAlwaysTurnsToAnotherSide() {
		for (int n = 0; n < 50; n++) {
			// The timer gets the same value before every call, and over 50 calls the new side must
			// never equal the one before it.
			dice.diceTimer[0] = 11;
			int last = dice.diceSide[0];
			dice.initDice();
			assertNotEquals(last, dice.diceSide[0]);
		}
	}

	@Test
	public void updateFrameStartsDieZAfterZTimes96AndDecays() {
		dice.initDice();
		double spin = dice.diceSpin[1];
		for (int n = 0; n < 96; n++)
			dice.update_frame();

		// After 96 frames die 0 has started moving, while die 1 is still at -3200 with its spin
		// unchanged; the 97th frame starts die 1.
		assertTrue(dice.diceDistance[0] > -3200);
		assertEquals(-3200, dice.diceDistance[1], 0);
		assertEquals(spin, dice.diceSpin[1], 0);

		dice.update_frame();
		assertTrue(dice.diceDistance[1] > -3200);
		assertTrue(dice.diceSpin[1] < spin);

		for (int n = 0; n < 2000; n++)
			dice.update_frame();
		assertTrue(dice.diceDistance[1] > -0.007);
		spin = dice.diceSpin[1];
		dice.update_frame();
		assertEquals(spin, dice.diceSpin[1], 0);// spin stops decaying once the die has landed
	}

	/** Offsets of die z, settled, with passVal dice. */
	double[] offsets(int passVal, int z) {
		// passVal is static, so this also changes the count that later calls in the same test see.
		DDice.passVal = passVal;
		dice.placeDice(z);
		return new double[] { dice.xoffsets[z], dice.yoffsets[z] };
	}

	@Test
	public void placeDiceSpacesSettledDiceInRows() {
		// Three settled dice in one row sit 8 apart: die 1 at x 8, die 2 at x 16, both at y 0.
		assertEquals(8, offsets(3, 1)[0], 1e-9);
		assertEquals(16, offsets(3, 2)[0], 1e-9);
		assertEquals(0, offsets(3, 2)[1], 1e-9);

		assertEquals(0, offsets(4, 2)[0], 1e-9);// four dice: two rows of two
		assertEquals(8.5, offsets(4, 2)[1], 1e-9);

		assertEquals(4, offsets(5, 3)[0], 1e-9);// five dice: second row centred
		assertEquals(10, offsets(5, 3)[1], 1e-9);

		assertEquals(8, offsets(6, 4)[0], 1e-9);
		assertEquals(10, offsets(6, 4)[1], 1e-9);

		dice.diceSpin[1] = 24;// spinning dice spread apart
		assertEquals(16, offsets(3, 1)[0], 1e-9);
	}
}
