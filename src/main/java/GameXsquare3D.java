/*
 * Runs a tile-based ball game on its own thread inside a Swing panel. The constructor adds an
 * EngineXsquare3D view below a 40-pixel strip and starts run(). run() reads a 30x18 level grid
 * byte by byte and builds floor tiles, a stone border and the level objects into the engine. It
 * then loops about every 100 ms: it applies the stored key, shifts and rotates every object so the
 * scene is drawn from a point beside the ball, and undoes that. Finally it moves the ball and
 * checks the cell under it for treasures, points and stones.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.InputStream;

import javax.swing.JPanel;

class GameXsquare3D extends JPanel implements Runnable {

	private static final long serialVersionUID = 1786904319011403137L;

	EngineXsquare3D eng;

	Thread t;

	String level = "";

	/**
	 * Level codes indexed [x][y]: 1 stone, 2 point, 3 treasure, 4 start, anything else empty;
	 * groups is two cells larger for the border, so grid cell (x, y) lives at groups[x+1][y+1].
	 */
	int[][] screen = new int[30][18];

	Group[][] bgroups = new Group[32][20];

	Group[][] groups = new Group[32][20];

	int xstart, ystart;

	/**
	 * Ball centre in world units; each cell is 40 units wide, so the cell index is xpos / 40.
	 */
	double xpos, ypos;

	/**
	 * Per-frame movement of the ball, set to plus or minus 5 by the arrow keys in mode 1 and kept
	 * until another key or a border changes it.
	 */
	double xdrift = 0., ydrift = 0.;

	double malpha = 0.;

	boolean mreverse = false;

	boolean running = true;

	double alpha = Math.PI / 2;

	double beta = Math.PI / 4;

	/**
	 * Treasures still on the board; the game is won when it drops to zero.
	 */
	int fahnen = 0;

	int robos = 0;

	int lifes = 3;

	int mode = 1; // Mode: 1 -> steer the ball, 0 -> turn the view

	int ax = 0, ay = 0;

	int points = 0;

	Kugel kug;

	/**
	 * 0 while playing, 1 won, 2 lost; once nonzero, cells are no longer checked and the status
	 * text stays fixed.
	 */
	int winstatus = 0;

	int keycode = 0;

	JPanel p1;

	public GameXsquare3D(String level) {

		this.setSize(400, 440);
		this.setLayout(null);

		this.level = level;
		// The launcher that started the game: the applet when it runs, else the application.
		p1 = XSCPU3D.app2 != null ? XSCPU3D.app2.p1 : XSCPU3DApplication.app2.p1;
		eng = new EngineXsquare3D();
		this.add(eng);
		eng.setBounds(0, 40, 400, 400);
		setVisible(true);

		t = new Thread(this);
		t.start();
	}

	public void left() {
		if (mode == 0) {
			// Each press turns the view by 2 degrees, that is 2π/180 radians.
			alpha = alpha + 2.0 * Math.PI * 1 / 180;
		} else {
			xdrift = -5.;
		}
	}

	public void right() {
		if (mode == 0) {
			alpha = alpha - 2.0 * Math.PI * 1 / 180;
		} else {
			xdrift = 5.;
		}
	}

	public void up() {
		if (mode == 0) {
			beta = beta + 2.0 * Math.PI * 1 / 180;
			// The tilt is clamped to at most π/2, and down() clamps it to at least -π/2.
			if (beta > Math.PI / 2)
				beta = Math.PI / 2;
		} else {
			ydrift = 5.;
		}
	}

	public void down() {
		if (mode == 0) {
			beta = beta - 2.0 * Math.PI * 1 / 180;
			if (beta < -Math.PI / 2)
				beta = -Math.PI / 2;
		} else {
			ydrift = -5.;
		}
	}

	public synchronized void process(KeyEvent e) {
	   keycode = e.getKeyCode();	
	}

	public void process(int keycode) {
		if (keycode == KeyEvent.VK_ESCAPE) {
			// Clearing running ends the run loop after the current frame.
			running = false;
			this.setVisible(false);
			p1.setVisible(true);
		}
		if (keycode == KeyEvent.VK_LEFT) {
			left();
		}
		if (keycode == KeyEvent.VK_RIGHT) {
			right();
		}
		if (keycode == KeyEvent.VK_DOWN) {
			up();
		}
		if (keycode == KeyEvent.VK_UP) {
			down();
		}
		if (keycode == KeyEvent.VK_ENTER) {
			if (mode == 0)
				mode = 1;
			else
				mode = 0;
		}
	}

	public void run() {

		try {
            // Reads 540 bytes with x outer and y inner, so the file holds 18 values per column.
            InputStream in = XSCPU3D.app2 != null ? XSCPU3D.getInputStream(level) : XSCPU3DApplication.getInputStream(level);
			for (int i = 0; i < 30; i++) {
				for (int y = 0; y < 18; y++) {
					screen[i][y] = in.read();
				}

			}
			in.close();
		} catch (Exception e) {
		    System.out.println("e: "+e+" lev: "+level);
		}


		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 20; y++) {
				bgroups[x][y] = ObjectGenerator.getBoden();
				// Floor tiles cover all 32x20 cells, border included, each placed at its cell
				// corner.
				bgroups[x][y].transform(x * 40, y * 40, 0);
				eng.add(bgroups[x][y]);
			}
		}

		for (int x = 0; x < 32; x++) {
			groups[x][0] = ObjectGenerator.getStone();
			eng.add(groups[x][0]);
			groups[x][0].transform(x * 40, 0, 0);
			groups[x][19] = ObjectGenerator.getStone();
			groups[x][19].transform(x * 40, 19 * 40, 0);
			eng.add(groups[x][19]);
		}

		for (int y = 0; y < 18; y++) {
			groups[0][y + 1] = ObjectGenerator.getStone();
			groups[0][y + 1].transform(0, (y + 1) * 40, 0);
			eng.add(groups[0][y + 1]);
			groups[31][y + 1] = ObjectGenerator.getStone();
			groups[31][y + 1].transform(31 * 40, (y + 1) * 40, 0);
			eng.add(groups[31][y + 1]);
		}

		for (int x = 0; x < 30; x++) {
			for (int y = 0; y < 18; y++) {
				if (screen[x][y] == 1) {
					// Stone
					groups[x + 1][y + 1] = ObjectGenerator.getxstone();
					groups[x + 1][y + 1].transform((1 + x) * 40, (1 + y) * 40, 0);
					eng.add(groups[x + 1][y + 1]);
				}
				else if (screen[x][y] == 2) {
					// Point
					groups[x + 1][y + 1] = ObjectGenerator.getPoint();
					groups[x + 1][y + 1].transform((1 + x) * 40, (1 + y) * 40, 0);
					eng.add(groups[x + 1][y + 1]);
				}
				else if (screen[x][y] == 3) {
					// Treasure
					groups[x + 1][y + 1] = ObjectGenerator.getTreasure();
					groups[x + 1][y + 1].transform((1 + x) * 40, (1 + y) * 40, 0);
					eng.add(groups[x + 1][y + 1]);
					// Counts treasures so the loop can tell when all are collected.
					fahnen++;
				}
				else if (screen[x][y] == 4) {
					// Start Position
					xstart = (1 + x) * 40 + 20;
					ystart = (1 + y) * 40 + 20;
					xpos = xstart;
					ypos = ystart;
					
					Vektor m = new Vektor(xpos,ypos,20);
					kug = new Kugel(Color.blue, Color.blue, m, 15);
					eng.add(kug);

				}
			}
		}
		
		// z = 200 is the height of the viewpoint.
		Vektor mollxy = new Vektor(xpos, ypos, 200);
		Vektor mollv = new Vektor(0, 0, 0);


		while (running) {
			int zdist = 200;
			int zfix = 200;
			int awidth, aheight;

			Dimension d = this.getSize();
			awidth = d.width;
			aheight = d.height;

			if (awidth != ax || aheight != ay) {
				ax = awidth;
				ay = aheight;
				// The engine fills the panel below the 40-pixel top strip whenever the panel size
				// changes.
				eng.setBounds(0, 40, ax, ay - 40);
			}

			// Keys are only stored by process(KeyEvent) and handled here, once per frame; only the
			// last key pressed within a 100 ms frame takes effect.
			// It is taken and cleared in one step under the lock of process(KeyEvent), so a key
			// pressed meanwhile is kept for the next frame.
			int keycode;
			synchronized (this) { keycode = this.keycode; this.keycode = 0; }
			if (keycode != 0)
				process(keycode);


			// Mollpos in mallxy aktualisieren:
			mollxy.x = xpos;
			mollxy.y = ypos;

			// Molle bewegen:
			mollv.x = Math.cos(alpha) * 300;
			mollv.y = Math.sin(alpha) * 300;

			// The viewpoint lies 300 units from the ball along angle alpha; for example, alpha =
			// π/2 gives mollv ≈ (0, 300).
			double mallx = mollxy.x + mollv.x;
			double mally = mollxy.y + mollv.y;
			double mallz = mollxy.z + mollv.z;
			double mallxyelem_alpha = alpha;
			double mallxyelem_beta = beta;



			// Mallxy bewegen (alle Elemente um mollxy verschieben!)
			eng.transform(-mallx, -mally, -mallz);
			double xgamma;
			// For example, alpha = π/2 gives xgamma = 3π/2; one 2π is subtracted when the sum
			// exceeds 2π.
			xgamma = mallxyelem_alpha + Math.PI;
			if (xgamma > Math.PI * 2)
				xgamma = xgamma - Math.PI * 2;
			// xgamma enthaelt den Winkel, den die Molle mit der x-Achse bildet
			// in RAD
			// Achtung: Das Bild wird um -xgamma gedreht, daher muss xgamma mit
			// einem negativen Vorzeichen
			// gedreht werden.
			eng.rotLeft(-xgamma);
			eng.rotUp(mallxyelem_beta);

			eng.setOn();

			eng.move();
			eng.repaint();
			
			try { Thread.sleep(100); } catch (Exception e) { }
			
			// Mallxy backing
			eng.setOff();
			eng.rotUp(-mallxyelem_beta);
			eng.rotLeft(xgamma);
			eng.transform(mallx, mally, mallz);
			

			// Molle wieder in mallxy bewegen:
			xpos = xpos + xdrift;
			ypos = ypos + ydrift;
			// Moves the drawn ball by the same drift so it stays at xpos, ypos.
			kug.transform(xdrift, ydrift, 0);
			
			// For example, xpos = 65 gives cell 1, which is grid column screen[0].
			int ax = (int) (xpos / 40);
			int ay = (int) (ypos / 40);
			
			// A border cell reverses the drift, so the ball moves back inward on the next frames.
			if (ax == 0 || ax == 31) {
				xdrift = -xdrift;
			}
			if (ay == 0 || ay == 19) {
				ydrift = -ydrift;
			}
			
			if (winstatus == 0 && ax > 0 && ay > 0 && ax < 31 && ay < 19) {
				// Zelle pruefen
				int item = screen[ax - 1][ay - 1];
				if (item == 3) {
					// Goal
					eng.remove(groups[ax][ay]);
					fahnen--;
					screen[ax - 1][ay - 1] = 0;
				}
				else if (item == 1) {
					// Obstacle
					if (lifes>0) lifes--;
					if (lifes > 0) {
						// Reset position.
						kug.transform(xstart-xpos,ystart-ypos,0);
						xpos = xstart;
						ypos = ystart;
						xdrift = 0;
						ydrift = 0;
						mreverse = false;
					}
					
				}
				else if (item == 2) {
					// Point
					points++;
					eng.remove(groups[ax][ay]);
					screen[ax - 1][ay - 1] = 0;
					// Every tenth point grants a life and restarts the count, but not once all
					// lives are gone.
					if (points % 10 == 0 && lifes>0) {
						points = 0;
						lifes++;
					}
				}	

			}			

			// A win is checked before a loss.
			if (fahnen == 0 && winstatus == 0) {
				winstatus = 1;
			}
			else if (lifes <= 0 && winstatus == 0) {
				winstatus = 2;
			}

			if (winstatus == 1) {
				eng.setStatus("You have won!");
			}
			else if (winstatus == 2) {
				eng.setStatus("You have lost!");
			}
			else if (winstatus == 0) {
				eng.setStatus("Objects: " + fahnen + " Lifes: " + lifes);
			}

		}

	}

}
