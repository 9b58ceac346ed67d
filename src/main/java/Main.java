import javax.swing.JFrame;

/**
 * Starts the dice window, with the dice file named as the first argument or the default one
 *
 */

public class Main {

	/**
	 * Debian's Processing core has no processing.opengl, so DDice takes PGraphics3D.
	 */
	static boolean OPENGL = false;

	static DiceFrame diceFrame;

	public static void main(String[] args) {
		JFrame frame = new JFrame("Dice");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		if (args.length > 0)
			frame.add(new DiceFrame(args[0]));
		else
			frame.add(new DiceFrame());

		frame.pack();
		frame.setVisible(true);
	}
}
