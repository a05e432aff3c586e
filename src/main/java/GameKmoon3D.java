/*
 * A ball-and-moon game played on a 32 by 20 grid of 40-unit cells. The constructor adds a 3D view
 * and starts a thread that runs the game. That thread reads a 30 by 18 level from a stream, builds
 * the floor, a ring of border stones and the level objects, then loops once per frame. Each frame
 * it takes the last key, draws via view(), moves the ball and the moon that orbits it, and checks
 * the cells both are in. Escape clears running, which ends the loop.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.InputStream;

import javax.swing.JPanel;

class GameKmoon3D extends JPanel implements Runnable, KeyListener {
	EngineKmoon3D eng;
	Thread t;
	String level = "";
	/**
	 * Level codes, one byte per cell, read column by column: 1 object, 2 robo, 3 start, 4 stone, 5
	 * black; any other value leaves the cell empty.
	 */
	int[][] screen = new int[30][18];
	/**
	 * The grid is two cells wider and taller than the level, so level cell (x, y) sits at grid
	 * cell (x + 1, y + 1) inside the border ring.
	 */
	Group[][] bgroups = new Group[32][20];
	Group[][] groups = new Group[32][20];
	Kugel kug, moon;
	int xstart, ystart;
	/**
	 * Ball centre in world units, so its cell is (int) (pos / 40); drift is added each frame and
	 * clamped to plus or minus 10.
	 */
	double xpos, ypos, xdrift = 0.0, ydrift = 0.0;
	/**
	 * Moon angle in radians, kept in 0 to 2 pi; the moon sits at ball + (sin, cos) * 40.
	 */
	double malpha = 0.0;
	boolean mreverse = false;
	boolean running = true;
	double alpha = Math.PI / 2, beta = Math.PI / 4;
	int fahnen = 0;
	int robos = 0;
	int lifes = 3;
	/**
	 * Mode 0 makes the arrows turn the camera; mode 1 makes them change the drift. Enter switches
	 * between them.
	 */
	int mode = 1;
	int ax = 0, ay = 0, keycode=0;
	/**
	 * 0 while playing, 1 won, 2 lost; once it is nonzero, the cell checks in run() stop.
	 */
	int winstatus = 0;
	Container app;
	JPanel p1;
	private static final long serialVersionUID = -3154666959296925364L;

	public GameKmoon3D(String level) {
		setSize(400, 440);
		setLayout(null);
		this.level = level;
		// The launcher that started the game: the applet when it runs, else the application.
		app = Kmoon3D.app2 != null ? Kmoon3D.app2 : Kmoon3DApplication.app2;
		p1 = Kmoon3D.app2 != null ? Kmoon3D.app2.p1 : Kmoon3DApplication.app2.p1;
		eng = new EngineKmoon3D();
		add(eng);
		eng.setBounds(0, 40, 400, 400);
		setVisible(true);
		t = new Thread(this);
		t.start();
	}

	/**
	 * For the textured twin, which makes its own view and thread.
	 */
	GameKmoon3D() {
	}

	public void left() {
		// Two degrees per key press.
		if (mode==0) alpha -= 2.0 / 180.0 * Math.PI;
		else xdrift -= 1.0;
	}

	public void right() {
		if (mode==0) alpha += 2.0 / 180.0 * Math.PI;
		else xdrift += 1.0;
	}

	public void up() {
		if (mode==0) {
			beta += 2.0 / 180.0 * Math.PI;
			if (beta > Math.PI / 2)
				beta = Math.PI / 2;
		} else ydrift += 1.0;
	}

	public void down() {
		if (mode==0) {
			beta -= 2.0 / 180.0 * Math.PI;
			if (beta < -Math.PI / 2)
				beta = -Math.PI / 2;
		} else ydrift -= 1.0;
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		app.requestFocus();
		process(e.getKeyCode());
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Only the last key before a frame is kept; an earlier key in the same frame is overwritten.
	 */
	public synchronized void process(int k) {
		// Escape leaves the game and shows the menu panel again
		if (k==KeyEvent.VK_ESCAPE) {
			running = false;
			app.removeKeyListener(this);
			setVisible(false);
			p1.setVisible(true);
		} else keycode=k;
	}

	@Override
	public void run() {
		try {
			InputStream is = stream();

			// At end of stream read() gives -1, which matches no code, so the remaining cells stay
			// empty.
			for (int x=0; x<30; x++)
				for (int y=0; y<18; y++)
					screen[x][y] = is.read();
			is.close();
		} catch (Exception e) {
			System.out.println("e: " + e + " lev: " + level);
		}
		for (int x=0; x<32; x++)
			for (int y=0; y<20; y++)
				bgroups[x][y] = cell(0, x, y);
		// cell() falls back to a stone for code 4.
		for (int x=0; x<32; x++) {
			groups[x][0] = cell(4, x, 0);
			groups[x][19] = cell(4, x, 19);
		}
		for (int y=0; y<18; y++) {
			groups[0][1 + y] = cell(4, 0, 1 + y);
			groups[31][1 + y] = cell(4, 31, 1 + y);
		}
		for (int x=0; x<30; x++)
			for (int y=0; y<18; y++)
				if (screen[x][y] == 1) {
					groups[1 + x][1 + y] = cell(1, 1 + x, 1 + y);
					fahnen++;
				} else if (screen[x][y] == 2) {
					groups[1 + x][1 + y] = cell(2, 1 + x, 1 + y);
					robos++;
				} else if ((screen[x][y] == 4) || (screen[x][y] == 5)) {
					groups[1 + x][1 + y] = cell(screen[x][y], 1 + x, 1 + y);
				} else if (screen[x][y] == 3) {
					// Start is the cell centre: level cell (0, 0) maps to grid (1, 1) and gives
					// xstart = 1 * 40 + 20 = 60.
					xstart = (1 + x) * 40 + 20;
					ystart = (1 + y) * 40 + 20;
					xpos = xstart;
					ypos = ystart;
					Vektor v = new Vektor(xpos, ypos, 20.0);
					kug = ball(v, 15.0, Color.blue);
					Vektor vmoon = new Vektor(
							xpos + Math.sin(malpha) * 40.0, ypos
									+ Math.cos(malpha) * 40.0, 20.0);
					moon = ball(vmoon, 7.5, Color.red);
				}

		while (running) {
			// The key is taken and cleared in one step under the lock of process(int), so a key
			// pressed meanwhile is kept for the next frame.
			int keycode;
			synchronized (this) { keycode = this.keycode; this.keycode = 0; }
			if (keycode==KeyEvent.VK_LEFT) left();
			if (keycode==KeyEvent.VK_RIGHT) right();
			if (keycode==KeyEvent.VK_DOWN) up();
			if (keycode==KeyEvent.VK_UP) down();
			if (keycode==KeyEvent.VK_ENTER||keycode==13) {
				if (mode==0) mode=1;
				else {
					mode=0;
				}
			}
			if (xdrift > 10.0)
				xdrift = 10.0;
			if (ydrift > 10.0)
				ydrift = 10.0;
			if (xdrift < -10.0)
				xdrift = -10.0;
			if (ydrift < -10.0)
				ydrift = -10.0;
			// Drawing comes before the move, so each frame shows the state left by the previous
			// one.
			view();
			xpos += xdrift;
			ypos += ydrift;
			double tmalpha1 = Math.sin(malpha) * 40.0;
			double tmalpha2 = Math.cos(malpha) * 40.0;
			if (mreverse) {
				malpha -= 2.0 / 180 * Math.PI;
				if (malpha < 0)
					malpha += Math.PI * 2;
			} else {
				malpha += 2.0 / 180 * Math.PI;
				if (malpha > Math.PI * 2)
					malpha -= Math.PI * 2;
			}
			// Offset change from the angle step; for malpha 0 to 2 degrees, sin * 40 goes from 0
			// to about 1.40 and cos * 40 drops by about 0.02.
			tmalpha1 = Math.sin(malpha) * 40.0 - tmalpha1;
			tmalpha2 = Math.cos(malpha) * 40.0 - tmalpha2;
			kug.transform(xdrift, ydrift, 0.0);
			// Shapes are moved by deltas, so the moon gets the ball's drift plus its own orbit
			// change.
			moon.transform(xdrift + tmalpha1, ydrift + tmalpha2, 0.0);
			int x = (int) (xpos / 40.0);
			int y = (int) (ypos / 40.0);
			// The position has already moved into a border cell, so flipping the drift bounces the
			// ball back out.
			if ((x == 0) || (x == 31))
				xdrift = -xdrift;
			if ((y == 0) || (y == 19))
				ydrift = -ydrift;
			if ((winstatus == 0) && (x > 0) && (y > 0) && (x < 31)
					&& (y < 19)) {
				int k = screen[x - 1][y - 1];
				if (k == 1) {
					drop(groups[x][y]);
					fahnen--;
					// Clearing the code counts each object only once.
					screen[x - 1][y - 1] = 0;
				} else if ((k == 2) || (k == 5)) {
					lifes--;
					// Moving by start minus position returns both shapes to the start.
					kug.transform(xstart - xpos, ystart - ypos, 0.0);
					moon.transform(xstart - xpos, ystart - ypos, 0.0);
					xpos = xstart;
					ypos = ystart;
					xdrift = 0.0;
					ydrift = 0.0;
					mreverse = false;
				} else if (k == 4)
					ydrift = -ydrift;
			}
			tmalpha1 = Math.sin(malpha) * 40.0;
			tmalpha2 = Math.cos(malpha) * 40.0;
			x = (int) ((xpos + tmalpha1) / 40.0);
			y = (int) ((ypos + tmalpha2) / 40.0);
			// The moon reverses its orbit on reaching the border or a stone.
			if ((y == 0) || (y == 19))
				mreverse = (mreverse ? false : true);
			if ((x == 0) || (x == 31))
				mreverse = (mreverse ? false : true);
			if ((winstatus == 0) && (x > 0) && (y > 0) && (x < 31)
					&& (y < 19)) {
				int k = screen[x - 1][y - 1];
				if (k == 2) {
					drop(groups[x][y]);
					robos--;
					screen[x - 1][y - 1] = 0;
				} else if ((k == 1) || (k == 5)) {
					lifes--;
					kug.transform(xstart - xpos, ystart - ypos, 0.0);
					moon.transform(xstart - xpos, ystart - ypos, 0.0);
					xpos = xstart;
					ypos = ystart;
					xdrift = 0.0;
					ydrift = 0.0;
					mreverse = false;
				} else if (k == 4)
					mreverse = (mreverse ? false : true);
			}
			// Win is checked first, so taking the last object in the same frame as losing the last
			// life counts as a win.
			if ((fahnen == 0) && (robos == 0) && (winstatus == 0))
				winstatus = 1;
			else if ((lifes <= 0) && (winstatus == 0))
				winstatus = 2;
			if (winstatus == 0)
				status("Objects: " + fahnen + " Robos: " + robos
						+ " Lifes: " + lifes);
			else if (winstatus == 1)
				status("You have won!");
			else if (winstatus == 2)
				status("You have lost!");
		}
	}

	InputStream stream() {
		return Kmoon3D.app2 != null ? Kmoon3D.getInputStream(level) : Kmoon3DApplication.getInputStream(level);
	}

	/**
	 * The model of level code k (0 the floor) moved to grid cell (x, y) and added to the view.
	 */
	Group cell(int k, int x, int y) {
		Group g = k == 0 ? ObjectGenerator.getBoden() : k == 1 ? ObjectGenerator.getObject()
				: k == 2 ? ObjectGenerator.getRobo() : k == 5 ? ObjectGenerator.getBlack() : ObjectGenerator.getStone();
		// Moves the model by the cell corner, x * 40 and y * 40.
		g.transform(x * 40, y * 40, 0.0);
		eng.add(g);
		return g;
	}

	Kugel ball(Vektor v, double r, Color c) {
		Kugel k = new Kugel(c, c, v, r);
		eng.add(k);
		return k;
	}

	void drop(Group g) {
		eng.remove(g);
	}

	void status(String s) {
		eng.setStatus(s);
	}

	/**
	 * Draws one frame, seen from 300 units behind the ball at height 200, and waits 50 ms.
	 */
	void view() {
		Dimension d = getSize();
		int x = d.width, y = d.height;
		// The engine is resized only when the panel size changes, and it stays below a 40-pixel
		// strip at the top.
		if ((x != ax) || (y != ay)) {
			ax = x;
			ay = y;
			eng.setBounds(0, 40, ax, ay - 40);
		}
		Vektor pos = new Vektor(xpos, ypos, 200.0);
		Vektor dir = new Vektor(0.0, 0.0, 0.0);
		dir.x = Math.cos(alpha) * 300.0;
		dir.y = Math.sin(alpha) * 300.0;
		double tx = pos.x + dir.x;
		double ty = pos.y + dir.y;
		double tz = pos.z + dir.z;
		// These locals shadow the size fields ax and ay.
		double ax = alpha;
		double ay = beta;
		// move the scene into camera space, draw it, then undo the transform
		eng.transform(-tx, -ty, -tz);
		ax += Math.PI;
		if (ax > Math.PI * 2)
			ax -= Math.PI * 2;
		// The yaw alpha + pi is wrapped into 0 to 2 pi before rotating.
		eng.rotLeft(-ax);
		eng.rotUp(ay);
		eng.setOn();
		eng.move();
		eng.repaint();
		try {
			Thread.sleep(50);
		} catch (Exception e) {
		}
		// The steps are undone in reverse order after the pause, returning the shapes to world
		// coordinates before run() moves them again.
		eng.setOff();
		eng.rotUp(-ay);
		eng.rotLeft(ax);
		eng.transform(tx, ty, tz);
	}
}
