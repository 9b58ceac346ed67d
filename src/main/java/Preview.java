import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Chooser accessory showing the first face of the selected file's first die
 *
 */

public class Preview extends JComponent implements PropertyChangeListener {

	BufferedImage face;

	public Preview(JFileChooser chooser) {
		setPreferredSize(new Dimension(100, 100));

		chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, this);
	}

	/**
	 * Folders, other kinds of file and faces that cannot be read leave the preview empty.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		face = null;
		File f = (File) e.getNewValue();
		try {
			if (!f.isDirectory() && DiceFrame.filter.accept(f))
				face = ImageIO.read(new File(Dice.readDice(f.getPath())[0][0]));
		} catch (Exception ex) {
		}

		repaint();
	}

	protected void paintComponent(Graphics g) {
		if (face == null)
			return;

		// scaled to fit, keeping the face's proportions
		double s = Math.min((double) getWidth() / face.getWidth(), (double) getHeight() / face.getHeight());

		g.drawImage(face, 0, 0, (int) (face.getWidth() * s), (int) (face.getHeight() * s), null);
	}
}
