import java.awt.Color;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.InputStream;

import javax.swing.JPanel;

/**
 * The Mpoint3D game: the player walks the corridors (code 0) of a 30 x 18 level of 50-unit cells
 * and collects the point on each one, while the Pac enemies roam along their Paths. Level codes:
 * 0 corridor, 1 wall, 2 player start, 3 enemy start.
 */
class Mpoint3D extends JPanel implements Runnable {
	private static final long serialVersionUID = 1L;
	Engine eng;
	Thread t;
	JPanel p1;
	int[][] screen = new int[30][18];
	Group[][] points = new Group[30][18];
	Kugel player;
	Path pac;
	int xpos, ypos, xstart, ystart;
	int xold, yold;
	int punkte = 0;
	int total = 0;
	int lifes = 3;
	int winstatus = 0;
	int keycode = 0;
	boolean running = true;

	/**
	 * ol is the launcher that started the game (OpenLevel, OpenLevelMpoint3D or
	 * OpenLevelMpoint3DApplication); the level is read through its getInputStream and its p1 is
	 * shown again on Esc.
	 */
	public Mpoint3D(Container ol, String name) {
		setSize(400, 440);
		setLayout(null);
		eng = new Engine();
		eng.img = new ImageFrameMpoint3D().img;
		add(eng);
		eng.setBounds(0, 40, 400, 400);
		InputStream in;
		if (ol instanceof OpenLevel) {
			p1 = ((OpenLevel) ol).p1;
			in = OpenLevel.getInputStream(name);
		} else if (ol instanceof OpenLevelMpoint3D) {
			p1 = ((OpenLevelMpoint3D) ol).p1;
			in = OpenLevelMpoint3D.getInputStream(name);
		} else {
			p1 = ((OpenLevelMpoint3DApplication) ol).p1;
			in = OpenLevelMpoint3DApplication.getInputStream(name);
		}
		try {
			// 540 bytes, column by column: 30 columns of 18 cells.
			for (int x = 0; x < 30; x++)
				for (int y = 0; y < 18; y++)
					screen[x][y] = in.read();
			in.close();
		} catch (Exception e) {
			System.out.println("e: " + e + " lev: " + name);
		}
		for (int x = 0; x < 30; x++) {
			for (int y = 0; y < 18; y++) {
				if (screen[x][y] == 1) {
					Group g = ObjectGenerator.getStone();
					g.transform(x * 50 + 5, y * 50 + 5, 0);
					eng.add(g);
					continue;
				}
				// Start cells become corridor with a point like the others.
				if (screen[x][y] == 2) {
					xstart = xpos = x;
					ystart = ypos = y;
					screen[x][y] = 0;
				}
				if (screen[x][y] == 3) {
					Path p = new Path(eng, screen, x, y);
					p.next = pac;
					pac = p;
					screen[x][y] = 0;
				}
				if (screen[x][y] != 0)
					continue;
				Group g = ObjectGenerator.getBoden();
				g.transform(x * 50, y * 50, 0);
				eng.add(g);
				points[x][y] = ObjectGenerator.getPoint();
				points[x][y].transform(x * 50 + 5, y * 50 + 5, 0);
				eng.add(points[x][y]);
				total++;
			}
		}
		player = new Kugel(Color.blue, Color.blue, new Vektor(xpos * 50 + 25, ypos * 50 + 25, 15), 15);
		eng.add(player);
		t = new Thread(this);
		t.start();
	}

	public synchronized void process(KeyEvent e) {
		if (!running)
			return;
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			running = false;
			setVisible(false);
			p1.setVisible(true);
		} else {
			keycode = e.getKeyCode();
		}
	}

	/**
	 * Moves the player one cell, unless the cell is a wall or off the grid.
	 */
	public void process(int keycode) {
		int dx = 0, dy = 0;
		if (keycode == KeyEvent.VK_LEFT)
			dx = -1;
		if (keycode == KeyEvent.VK_RIGHT)
			dx = 1;
		if (keycode == KeyEvent.VK_UP)
			dy = -1;
		if (keycode == KeyEvent.VK_DOWN)
			dy = 1;
		int x = xpos + dx, y = ypos + dy;
		if (winstatus == 0 && x >= 0 && x < 30 && y >= 0 && y < 18 && screen[x][y] == 0) {
			player.transform(dx * 50, dy * 50, 0);
			xpos = x;
			ypos = y;
		}
	}

	/**
	 * One frame of the rules: the enemies take a step along their paths, a touch (an enemy and the
	 * player coming into one cell; staying there is the same touch) costs a life and sends the
	 * player back to the start, the point under the player is collected.
	 */
	public void step() {
		for (Path p = pac; p != null; p = p.next) {
			if (p.cur >= p.xpoint.length)
				p.newpath();
			int c = p.cur;
			int xo = p.xpoint[c > 0 ? c - 1 : 0], yo = p.ypoint[c > 0 ? c - 1 : 0];
			p.gegner.transform(p.xpoint[c] - xo, p.ypoint[c] - yo, 0);
			if (p.drive[c] != 0) {
				p.gegner.transform(-p.xpoint[c] - 25, -p.ypoint[c] - 25, 0);
				p.gegner.rotLeft(p.drive[c] * Math.PI / 8);
				p.gegner.transform(p.xpoint[c] + 25, p.ypoint[c] + 25, 0);
			}
			p.cur++;
			if (winstatus == 0 && (p.xpoint[c] + 25) / 50 == xpos && (p.ypoint[c] + 25) / 50 == ypos
					&& ((xo + 25) / 50 != xold || (yo + 25) / 50 != yold)) {
				lifes--;
				player.transform((xstart - xpos) * 50, (ystart - ypos) * 50, 0);
				xpos = xstart;
				ypos = ystart;
			}
		}
		xold = xpos;
		yold = ypos;
		if (winstatus == 0 && points[xpos][ypos] != null) {
			eng.remove(points[xpos][ypos]);
			points[xpos][ypos] = null;
			punkte++;
		}
		if (winstatus == 0 && punkte == total)
			winstatus = 1;
		if (winstatus == 0 && lifes <= 0)
			winstatus = 2;
		if (winstatus == 1)
			eng.setStatus("You have won!");
		else if (winstatus == 2)
			eng.setStatus("You have lost!");
		else
			eng.setStatus("Points: " + punkte + "/" + total + " Lifes: " + lifes);
	}

	/**
	 * Keys are handled here, once per frame, so the scene is only changed while it is in world
	 * coordinates. The camera stands 300 units behind the player (towards +y) and 300 up, turned
	 * to look along -y and tilted down by 45 degrees.
	 */
	public void run() {
		while (running) {
			// The key is taken and cleared in one step under the lock of process(KeyEvent), so a key
			// pressed meanwhile is kept for the next frame.
			int keycode;
			synchronized (this) { keycode = this.keycode; this.keycode = 0; }
			if (keycode != 0)
				process(keycode);
			step();
			double xc = xpos * 50 + 25, yc = ypos * 50 + 25 + 300, zc = 300;
			eng.transform(-xc, -yc, -zc);
			eng.rotLeft(Math.PI / 2);
			eng.rotUp(Math.PI / 4);
			eng.setOn();
			eng.move();
			eng.setOff();
			eng.rotUp(-Math.PI / 4);
			eng.rotLeft(-Math.PI / 2);
			eng.transform(xc, yc, zc);
			eng.repaint();
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
		}
	}
}
