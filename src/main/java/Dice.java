import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Panel with six dice slots, a Load and a Roll button
 *
 */

public class Dice extends JPanel {

	/**
	 * The sketch of the open roll window, or null.
	 */
	static DDice dDice;

	DiceFrame frame;

	String[][] settings;

	/**
	 * Reads a dice file: one die a line, its six face image paths separated by commas, a relative
	 * path taken from the file's folder. Row = slot, column = face; a blank line, and every row of
	 * a missing or unreadable file, stays empty.
	 */
	static String[][] readDice(String fileName) {
		String[][] s = new String[6][6];
		File file = new File(fileName).getAbsoluteFile();
		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			String line;
			for (int z = 0; z < 6 && (line = in.readLine()) != null; z++) {
				if (line.trim().length() == 0)
					continue;

				String[] faces = line.split(",");
				for (int j = 0; j < 6 && j < faces.length; j++) {
					File f = new File(faces[j].trim());
					if (!f.isAbsolute())
						f = new File(file.getParentFile(), faces[j].trim());
					s[z][j] = f.getAbsolutePath();
				}
			}

		} catch (Exception e) {
		}

		return s;
	}

	public Dice(DiceFrame frame, boolean signed, String fileName) {
		this(frame, signed, readDice(fileName), fileName);
	}

	public Dice(DiceFrame frame, boolean signed, String[][] settings, String fileName) {
		this.frame = frame;
		this.settings = settings;

		for (int z = 0; z < 6; z++) {
			final int zz = z;
			JButton slot = new JButton("Die " + (z + 1));

			// an empty slot keeps a blank icon, so filling it does not resize the window
			slot.setIcon(new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB)));
			try {
				slot.setIcon(new ImageIcon(ImageIO.read(new File(settings[z][0])).getScaledInstance(32, 32,
						Image.SCALE_SMOOTH)));
			} catch (Exception e) {
			}

			slot.setEnabled(signed);
			slot.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					loadDie(zz);
				}
			});
			add(slot);
		}

		JButton load = new JButton("Load");
		load.setEnabled(signed);
		load.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				load();
			}
		});
		add(load);

		JButton roll = new JButton("Roll");
		roll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				roll();
			}
		});
		add(roll);
	}

	/**
	 * Puts the first die of the chosen file into slot z.
	 */
	void loadDie(int z) {
		if (frame.openDice(z) != JFileChooser.APPROVE_OPTION)
			return;

		String[][] copy = settings.clone();
		copy[z] = readDice(DiceFrame.getLoadSaveDice(z).getSelectedFile().getPath())[0];

		frame.reset(copy);
	}

	/**
	 * Replaces all slots with the chosen file's dice.
	 */
	void load() {
		JFileChooser chooser = new JFileChooser("./dice");
		chooser.setFileFilter(DiceFrame.filter);

		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			frame.setFileName(chooser.getSelectedFile().getPath());
			frame.reset();
		}
	}

	/**
	 * The filled slots go to DDice in order and without gaps, since it stops drawing at the first
	 * die with no first face. A face that cannot be read stays null.
	 */
	void roll() {
		BufferedImage[][] images = new BufferedImage[6][6];
		int n = 0;
		for (int z = 0; z < 6; z++) {
			if (settings[z][0] == null)
				continue;

			for (int j = 0; j < 6; j++) {
				try {
					BufferedImage face = ImageIO.read(new File(settings[z][j]));

					// Processing's PImage takes only images with int pixels
					images[n][j] = new BufferedImage(face.getWidth(), face.getHeight(), BufferedImage.TYPE_INT_ARGB);
					images[n][j].getGraphics().drawImage(face, 0, 0, null);
				} catch (Exception e) {
				}
			}
			n++;
		}

		JFrame window = new JFrame();
		window.setUndecorated(true);
		window.setSize(Toolkit.getDefaultToolkit().getScreenSize());

		dDice = new DDice();
		window.add(dDice);
		window.setVisible(true);

		dDice.init();
		dDice.setImages(images);
	}

	/**
	 * Called by DDice once Escape has closed the roll window: stops its sketch, not the program.
	 * The next sketch draws only once it has its own images.
	 */
	static void clear() {
		if (dDice != null)
			dDice.stop();

		dDice = null;
		DDice.started = false;
	}
}
