/*
 * Renders up to six textured, tinted dice in a Processing 3D sketch and animates a roll: each die
 * starts far back with a large random spin, flies in and slows until it rests on a randomly chosen
 * side. setImages loads the face images and sets how many dice are drawn, and draw does nothing
 * until it has run. Each frame, draw turns the averaged frame time into a number of fixed
 * update_frame steps, then TexturedCube places each die through placeDice and the spin arrays and
 * emits its faces. initDice restarts the roll at setup and on Space, and mouse drags add a
 * rotation to every die.
 */
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import processing.core.PApplet;
import processing.core.PImage;

/** This provides a 3D dice animation */

public class DDice extends PApplet {

	/**
	 * When positive, replaces the screen height in setup and Processing's height in draw; zero
	 * keeps the real height.
	 */
	int forceHeight = 0;

	/**
	 * Face images indexed by die, then face. Static, so every instance shares them; setImages
	 * fills them.
	 */
	static PImage[][] tex = new PImage[6][6];

	/**
	 * Recomputed for each die in TexturedCube before use, so these starting values are
	 * overwritten.
	 */
	float rotx = QUARTER_PI;

	float roty = QUARTER_PI;

	/**
	 * Accumulated drag rotation in radians, added to every die's X and Y turn; initDice does not
	 * reset it.
	 */
	float dragx = 0;

	float dragy = 0;

	int xsize = 324;

	int ysize = 558;

	public DDice() {
		
	}

	public DDice(int xs, int ys) {
	}

	public void keyPressed() {

		// Clearing key and keyCode keeps Processing's default Escape handling from quitting the
		// sketch.
		if (keyCode == KeyEvent.VK_ESCAPE || key == KeyEvent.VK_ESCAPE) {
			key = 0;
			keyCode = 0;
		}

	}

	public void keyReleased() {
		if (keyCode == KeyEvent.VK_SPACE || key == KeyEvent.VK_SPACE) {
			// Space restarts the roll with new spins and sides.
			initDice();
		}

		if (keyCode == KeyEvent.VK_ESCAPE || key == KeyEvent.VK_ESCAPE) {
			key = 0;
			keyCode = 0;
		}

	}

	public void keyTyped() {
		if (keyCode == KeyEvent.VK_ESCAPE || key == KeyEvent.VK_ESCAPE) {
			key = 0;
			keyCode = 0;
			// Escape closes the enclosing Swing window rather than exiting, then calls Dice.clear.
			SwingUtilities.getWindowAncestor(this).dispose();
			Dice.clear();
		}
	}

	public void setMySize(int x, int y) {
		xsize = x;
		ysize = y;
	}

	/**
	 * A positive forceHeight replaces the screen height.
	 */
	public void setup() {

		int w = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		int h = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();

		if (forceHeight > 0)
			h = forceHeight;
		// Main.OPENGL selects the OpenGL renderer; otherwise Processing's software 3D renderer is
		// used.
		if (Main.OPENGL)
			size(w, h, "processing.opengl.PGraphicsOpenGL");
		else
			size(w, h, "processing.core.PGraphics3D");

		// texture coordinates run from 0 to 1
		// (loaded images vary in dimensions)
		textureMode(NORMALIZED);


		initDice();

		// Focus is asked for now and again 1200 ms later on a timer thread, so Space and Escape
		// reach the sketch.
		Timer t = new Timer();

		TimerTask tt = new TimerTask() {
			public void run() {
				requestFocusInWindow();
				requestFocus();
			}
		};

		t.schedule(tt, 1200);

		requestFocusInWindow();
		requestFocus();

	}

	/**
	 * Copies each non-null image into tex and sets passVal to one more than the last row holding
	 * an image, e.g. rows 0 to 2 filled gives three dice. Every entry of the caller's array is set
	 * to null, and started lets draw begin.
	 */
	public void setImages(BufferedImage[][] img) {
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				tex[i][j] = null;
				if (img[i][j] != null) {
					passVal = i + 1;
					tex[i][j] = new PImage(img[i][j]);
				}
				img[i][j] = null;
			}
		}

		started = true;

	}

	PImage[][] mytex = new PImage[6][6];
	
	static boolean started = false;
	
	MyTimer averageTimer = new MyTimer();

	/**
	 * Time of the previous draw in ms; it starts at construction and is not updated before
	 * started, so the first gap includes the wait for images.
	 */
	double currentTime = System.currentTimeMillis();

	public void draw() {// draw function

		if (!started) {
			return;
		}
		
		double fps_delay = currentTime;

		currentTime = System.currentTimeMillis();

		fps_delay = currentTime - fps_delay;// calculate fps based on load

		// The averaged gap in seconds; the loop below runs one update_frame per 4 ms of it, e.g.
		// 20 ms gives about five steps, so roll speed follows elapsed time, not frame rate.
		fps_delay = averageTimer.updateAverage(fps_delay) / 1000d;

		background(0x4040f0);// color background

		noStroke();

		for (; fps_delay > 0; fps_delay = fps_delay - .004) {

			update_frame();// change objects attributes based on load

		}

		ambientLight(0x37, 0x37, 0x37);// make the dice readable

		directionalLight(0xfa, 0xfc, 0xff, -5, -5, -100);

		if (forceHeight > 0)
			height = forceHeight;

		translate(width / 2f, height / 2f, -110);// center our dice pattern

		float mysize = height;// sets 3d position based on window size

		// Narrow windows scale by width / 1.3 instead of height.
		if (width < height * 1.3) {// ensures dice don't
													// get clipped
			mysize = width / 1.3f;
		}

		// E.g. mysize 800 gives (75200 + 21000) / 2000 = 48.1.
		float scal = (mysize * 94f + 21000f) / 2000f;

		scale(scal);

		TexturedCube(tex);

	}

	public void TexturedCube(PImage[][] faceTexture) {// function for drawing a
														// cube on each

		for (int zz = 0; zz < passVal; zz++) {// loop for the number of dice

			// A die with no first face stops drawing of it and every later die.
			if (faceTexture[zz][0] == null)
				break;

			beginShape(QUADS);

			// Tint starts white and drops channels to 0x8a by die index; dice 3 and 5 are then set
			// directly, and die 0 stays white.
			int rgb0 = 255;
			int rgb1 = 255;
			int rgb2 = 255;
			if (zz > 2)
				rgb0 = 0x8a;
			if ((zz & 1) == 1)
				rgb1 = 0x8a;
			if (zz % 3 > 0)
				rgb2 = 0x8a;

			if (zz == 5) {
				rgb2 = 0xff;
				rgb0 = 0xff;
			}

			if (zz == 3) {
				rgb2 = 0xf5;
				rgb0 = 0xf0;
				rgb1 = 0x3c;
			}

			
			tint(color(rgb0, rgb1, rgb2));

			pushMatrix();// new rotation matrix

			placeDice(zz);

			float xoffset = (float) xoffsets[zz] / 3f;
			float yoffset = (float) yoffsets[zz] / 4f;

			// Offsets from placeDice are scaled down, so settled dice sit 8 / 3 apart across and 10
			// / 4 apart between rows. Fewer dice move closer to the camera with a larger z1.
			float x1 = (float) (xoffset - 2.75);
			float y1 = (float) (yoffset - 1.35);
			float z1 = 6.25f;

			// Fewer than four dice form one row, lowered by 1.15; two or one also shift right and
			// come closer. With four, the lower pair drops a further 0.4.
			if (passVal < 4) {
				y1 = y1 + 1.15f;
				z1 = 6.35f;
			}
			if (passVal < 3) {
				x1 = (float) (x1 + 1.25);
				z1 = 7.6f;
			}

			if (passVal == 2) {
				x1 = (float) (x1 + .15);
				y1 = y1 + .1f;
			}

			if (passVal == 1) {
				x1 = (float) (x1 + 1.5);
				y1 = y1 + .05f;
				z1 = 8.6f;
			}

			if (passVal == 4) {
				x1 = (float) (x1 + 1.25);
				
				z1 = 6.75f;
				
				if (zz > 1) y1 = y1 + .4f;
			}

			translate(x1, y1, z1);

			// Remaining spin plus drag; update_frame decays the spin toward zero.
			roty = (float) diceXspin[zz] + dragy;
			
			rotx = (float) diceSpin[zz] + dragx;
			
			float rotz = (float) diceZspin[zz];

			// diceDistance starts at -3200, putting the die 316 units back, and shrinks toward
			// zero so it settles at +4.
			translate(0, 0, (float) diceDistance[zz] / 10f + 4f);

			// Quarter and half turns forming the fixed orientation for each side.
			float cv1 = PI;
			float cv05 = cv1 * 0.5f;
			float cv0 = 0;
			float cvn = -cv05;
			float cvn2 = -cv1;




			float[] diceXspeed = { cv05, cv1, cv0, cv0, cvn, cv05 };// cw=-d ;ccw=+d
			float[] diceYspeed = { cv1, cv0, cv05, cv0, cvn, cv0 };// cw=-d ;ccw=+d
			float[] diceZspeed = { cv1, cvn, cv0, cv1, cvn2, cv05 };// cw=-d
																		// ;ccw=+d

			int[][] diceLayout = { { -1, -1, -1, 0, 2, 2 }, { -1, -1, -1, 1, 0, 2 }, { -1, -1, -1, 2, 1, 2 },
					{ 1, 1, 1, 0, 1, -2 }, { 1, 1, 1, 2, 0, -2 }, { 1, 1, 1, 1, 2, -2 } };

			// Spins decay toward zero, so the resting orientation is just these fixed turns for
			// the chosen diceSide, plus any mouse drag. That offset decides which face ends up
			// showing.
			rotx = rotx + diceXspeed[diceSide[zz]];
			roty = roty + diceYspeed[diceSide[zz]];
			rotz = rotz + diceZspeed[diceSide[zz]];

			rotateX(rotx);// rotate images based on x,y.z params above
			rotateY(roty);
			rotateZ(rotz);

			for (int z = 0; z < 6; z++) {// for each face, coords and texture
				// coords
				if (faceTexture[zz][z] == null)
					continue;// a face whose image could not be read is left out
				beginShape(QUADS);// each face is drawn as four quads
				texture(faceTexture[zz][z]);// texture array + z

				int x2 = 0;

				int[] coords = new int[3];
				// A diceLayout row gives a face's start corner on the -1..1 cube (first three
				// values), the two axes to step along, and a signed edge length whose half, ±1, is
				// one step.
				int coord1 = diceLayout[z][3];
				int coord2 = diceLayout[z][4];

				coords[0] = diceLayout[z][0];
				coords[1] = diceLayout[z][1];
				coords[2] = diceLayout[z][2];

				// Each face is four quads of half an edge, each mapped to a quarter of the
				// texture; e.g. face 0 starts at (-1,-1,-1), steps x then z, and stays on y = -1.
				vertex(x2 + coords[0], coords[1], coords[2], 0, 0);

				coords[coord1] += diceLayout[z][5] / 2;
				vertex(x2 + coords[0], coords[1], coords[2], 0.5f, 0);

				coords[coord2] += diceLayout[z][5] / 2;
				vertex(x2 + coords[0], coords[1], coords[2], 0.5f, .5f);

				coords[coord1] -= diceLayout[z][5] / 2;
				vertex(x2 + coords[0], coords[1], coords[2], 0, .5f);

				// Each later quad restarts from the corner and steps into its quarter: top right
				// here, then bottom left, then bottom right.
				coords[0] = diceLayout[z][0];
				coords[1] = diceLayout[z][1];
				coords[2] = diceLayout[z][2];
				coords[coord1] += diceLayout[z][5] / 2;

				vertex(x2 + coords[0], coords[1], coords[2], 0.5f, 0);
				coords[coord1] += diceLayout[z][5] / 2;

				vertex(x2 + coords[0], coords[1], coords[2], 1, 0);
				coords[coord2] += diceLayout[z][5] / 2;

				vertex(x2 + coords[0], coords[1], coords[2], 1, .5f);
				coords[coord1] -= diceLayout[z][5] / 2;

				vertex(x2 + coords[0], coords[1], coords[2], 0.5f, .5f);

				coords[0] = diceLayout[z][0];
				coords[1] = diceLayout[z][1];
				coords[2] = diceLayout[z][2];
				coords[coord2] += diceLayout[z][5] / 2;

				vertex(x2 + coords[0], coords[1], coords[2], 0, .5f);
				coords[coord1] += diceLayout[z][5] / 2;

				vertex(x2 + coords[0], coords[1], coords[2], 0.5f, .5f);
				coords[coord2] += diceLayout[z][5] / 2;

				vertex(x2 + coords[0], coords[1], coords[2], 0.5f, 1);
				coords[coord1] -= diceLayout[z][5] / 2;

				vertex(x2 + coords[0], coords[1], coords[2], 0, 1);

				coords[0] = diceLayout[z][0];
				coords[1] = diceLayout[z][1];
				coords[2] = diceLayout[z][2];

				coords[coord1] += diceLayout[z][5] / 2;
				coords[coord2] += diceLayout[z][5] / 2;

				vertex(x2 + coords[0], coords[1], coords[2], 0.5f, .5f);
				coords[coord1] += diceLayout[z][5] / 2;

				vertex(x2 + coords[0], coords[1], coords[2], 1, .5f);
				coords[coord2] += diceLayout[z][5] / 2;

				vertex(x2 + coords[0], coords[1], coords[2], 1, 1);
				coords[coord1] -= diceLayout[z][5] / 2;

				vertex(x2 + coords[0], coords[1], coords[2], 0.5f, 1);

				endShape();// end quad
			}

			popMatrix();// end matrix

		}// end number of dice loop

	}// end TexturedCube

	public void mouseDragged() {

		// 0.01 radians per pixel; dragging up 100 pixels adds 1 to dragx.
		final float degs = .01f;

		dragx += (pmouseY - mouseY) * degs;

		dragy += (mouseX - pmouseX) * degs;

	}// end drag function

	public static void main(String[] args) {

		PApplet.main(new String[] { "--bgcolor=#F0F0F0","DDice" });

	}// end main

	// below is animation code

	final int MAX_DICE = 10;

	double[] diceDistance = new double[MAX_DICE];

	double[] diceSpin = new double[MAX_DICE];

	double[] diceXspin = new double[MAX_DICE];

	double[] diceZspin = new double[MAX_DICE];

	double[] xoffsets = new double[MAX_DICE];

	double[] yoffsets = new double[MAX_DICE];

	/**
	 * update_frame steps counted since the last initDice.
	 */
	int[] diceTimer = new int[MAX_DICE];

	/**
	 * Index 0 to 5 into the fixed turn tables.
	 */
	int[] diceSide = new int[MAX_DICE];

	int[] lastdiceSide = new int[MAX_DICE];

	void update_frame() {

		for (int zz = 0; zz < MAX_DICE; zz++) {

			final int pause = 96;

			diceTimer[zz]++;

			// Die zz waits zz * 96 steps before moving, so dice start one after another, about
			// 0.38 s apart at 4 ms per step.
			if (diceTimer[zz] > zz * pause) {

				diceDistance[zz] = diceDistance[zz] * 0.986f;

			}

			// Spin decays only while the die is more than 0.007 away; from -3200 at 0.986 per step
			// that takes about 924 steps, leaving about 0.015% of the spin, which then stays
			// fixed.
			if (diceTimer[zz] > zz * pause && diceDistance[zz] < -0.007) {

				diceSpin[zz] *= 0.9905f;

				diceXspin[zz] *= 0.9905f;

				diceZspin[zz] *= 0.9905f;

			}

		}
	}

	/**
	 * Number of dice drawn, set by setImages; static, so shared by all instances.
	 */
	static int passVal = 1;

	void initDice() {

		for (int z = 0; z < MAX_DICE; z++) {

			diceSpin[z] = 25 + Math.random() * 15;

			diceDistance[z] = -3200;

			diceZspin[z] = 15 + Math.random() * 15;

			diceXspin[z] = 15 + Math.random() * 12.6f;

			diceXspin[z] += 0.35f;

			// Only a die that ran more than 10 steps records its side, so a quick repeat compares
			// against the older side. Since lastdiceSide starts at zero, the first roll never
			// picks side 0.
			if (diceTimer[z] > 10)
				lastdiceSide[z] = diceSide[z];
			diceSide[z] = (int) (Math.random() * 6);
			while (diceSide[z] == lastdiceSide[z])
				diceSide[z] = (int) (Math.random() * 6);

			diceTimer[z] = 0;

		}
	}

	void placeDice(int z) {

		// Spin widens spacing by ts / 24 + 1; e.g. spin 30 gives 2.25, putting die 1 at 18 rather
		// than 8, closing to 8 as spin decays.
		double ts = diceSpin[z];

		double xdist = 0, xdist2 = 0;

		// Four dice form two rows of two with the second row 8.5 down; otherwise rows of three,
		// the second 10 down.
		if (passVal == 4) {
			if (z < 2) {
				xdist = -(8 * z * (ts / 24 + 1));
				xdist2 = 0;
			} else {
				xdist = -(8 * (z - 2) * (ts / 24 + 1));
				xdist2 = -8.5;
			}
		} else if (z < 3) {
			xdist = -(8 * z * (ts / 24 + 1));

			xdist2 = 0;
		} else {

			xdist = -(8 * (z - 3) * (ts / 24 + 1));

			xdist2 = -10;

		}

		// With five dice the lower pair shifts by half a spacing, 4, to sit between the three
		// above.
		if (passVal == 5) {
			if (z > 2) {

				xdist = -((4 + 8 * (z - 3)) * (ts / 24 + 1));

				xdist2 = -10;

			}

		}

		// Negation makes both offsets positive before TexturedCube scales and recentres them.
		xdist = -xdist;

		xdist2 = -xdist2;

		xoffsets[z] = xdist;

		yoffsets[z] = xdist2;

	}

	// end of animation code
}
