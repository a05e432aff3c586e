/*
 * Runs one level of a 3D ball game on its own thread: the constructor places a status label and
 * the rendering engine, loads four tile images and starts run(). run() reads the level bytes and
 * fills the engine with ground tiles, a stone border and the level's objects. It then loops every
 * 100 ms to place an orbiting camera, handle keys, move the ball and react to the tile under it.
 * left/right/up/down only change angles or drift that the loop reads on its next pass, and mode
 * decides which of the two they change.
 */
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.KeyEvent;
import java.io.InputStream;

import javax.swing.JPanel;

class GameXsquare3DTex extends JPanel implements Runnable {

	private static final long serialVersionUID = -4330727081149233495L;
	Thread t;
	EngineXsquare3DTex eng;
	String level = "";
	/**
	 * Level codes, 30 by 18, read column by column from the level stream; a cell is reset to 0
	 * once its collectible is taken.
	 */
	int[][] screen = new int[30][18];
	Group[][] bgroups = new Group[32][20];
	/**
	 * 32 by 20 tiles, so the 30 by 18 level sits inside a one-tile border; tile [x][y] starts at
	 * world x*40, y*40.
	 */
	Group[][] groups = new Group[32][20];
	Kugel kug;
	int xstart, ystart;
	double xpos, ypos;
	/**
	 * Ball velocity in world units per loop pass: set to plus or minus 5 by the arrow keys in mode
	 * 1, and flipped at the border.
	 */
	double xdrift = 0.0, ydrift = 0.0, malpha = 0.0;
	boolean mreverse = false;
	boolean running = true;
	/**
	 * Camera angles around the ball; the initial pair puts the camera straight above it, as traced
	 * in run().
	 */
	double alpha = Math.PI / 2.0, beta = -Math.PI / 2.0;
	/**
	 * fahnen counts treasure cells still on the board, and reaching 0 shows the win text.
	 */
	int fahnen = 0, robos = 0;
	int lifes = 3;
	int mode = 0;
	/**
	 * Last panel size seen by run(), kept so the engine is re-laid out only when the size changes.
	 */
	int ax = 0, ay = 0;
	Image treasure;
	Image ground;
	Image stone;
	Image  point;
	Label l;
	int points=0;
	/**
	 * Camera distance from the ball, changed by 10 per plus or minus key.
	 */
	int dist=400;
	JPanel p1;

	public GameXsquare3DTex(String level) {
		setSize(400, 480);
		setLayout(null);
		this.level = level;
		l = new Label("");
		add(l);
		l.setBounds(10, 40, 380, 27);
		eng = new EngineXsquare3DTex();
		add(eng);
		eng.setBounds(0, 80, 400, 400);

		// The launcher that started the game: the applet when it runs, else the application.
		boolean applet = Xsquare3DTex.app2 != null;
		p1 = applet ? Xsquare3DTex.app2.p1 : Xsquare3DTexApplication.app2.p1;
		try {
			treasure = applet ? Xsquare3DTex.getImage("treasure.gif") : Xsquare3DTexApplication.getImage("treasure.gif");
			ground = applet ? Xsquare3DTex.getImage("background.gif") : Xsquare3DTexApplication.getImage("background.gif");
			stone = applet ? Xsquare3DTex.getImage("absorber.gif") : Xsquare3DTexApplication.getImage("absorber.gif");
			point = applet ? Xsquare3DTex.getImage("point.gif") : Xsquare3DTexApplication.getImage("point.gif");
		} catch (Exception e) {
			System.out.println("e: " + e);
		}

		setVisible(true);
		t = new Thread(this);
		t.start();

	}

	public void left() {
		// Mode 0 turns the camera by 2 degrees per press; mode 1 sets a drift that stays until
		// another key, a border or a stone changes it.
		if (mode == 0)
			alpha -= Math.PI / 180.0 * 2.0;
		else
			xdrift = 5.0;

	}

	public void right() {
		if (mode == 0)
			alpha += Math.PI / 180.0 * 2.0;
		else
			xdrift = -5.0;

	}

	public void up() {
		if (mode == 0) {
			beta -= Math.PI / 180.0 * 2.0;
		} else
			ydrift = 5.0;
	}

	public void down() {
		if (mode == 0) {
			beta += Math.PI / 180.0 * 2.0;
		} else
			ydrift = -5.0;
	}

	public void run() {
		l.setText("loading landcape");
		try {
			// One byte per cell, 540 in all; if the stream ends early, read() stores -1, which
			// matches no object code.
			InputStream is = Xsquare3DTex.app2 != null ? Xsquare3DTex.getInputStream(level) : Xsquare3DTexApplication.getInputStream(level);
			for (int x = 0; x < 30; x++) {
				for (int y = 0; y < 18; y++) {
					screen[x][y] = is.read();
				}
			}
			is.close();
		} catch (Exception e) {
			System.out.println("e: " + e + " lev: " + level);
		}
		// ground
		for (int x = 0; x < 32; x++) {
			l.setText("ground row " + x);
			for (int y = 0; y < 20; y++) {
				bgroups[x][y] = ObjectGenerator.getBoden(ground);
				bgroups[x][y].transform(x * 40, y * 40, 0);
				eng.add(bgroups[x][y]);
			}
		}

		// surrounding markers
		for (int x = 0; x < 32; x++) {
			l.setText("surrounding horizontal");
			groups[x][0] = ObjectGenerator.getStone(stone);
			eng.add(groups[x][0]);
			groups[x][0].transform(x * 40, 0, 0);
			groups[x][19] = ObjectGenerator.getStone(stone);
			groups[x][19].transform(x * 40, 760, 0);
			eng.add(groups[x][19]);
		}
		// Left and right border columns cover rows 1 to 18 only, since rows 0 and 19 were filled
		// by the loop above.
		for (int y = 0; y < 18; y++) {
			l.setText("surrounding vertical");
			groups[0][1 + y] = ObjectGenerator.getStone(stone);
			groups[0][1 + y].transform(0, (1 + y) * 40, 0);
			eng.add(groups[0][1 + y]);
			groups[31][1 + y] = ObjectGenerator.getStone(stone);
			groups[31][1 + y].transform(1240, (1 + y) * 40, 0);
			eng.add(groups[31][1 + y]);
		}
		for (int x = 0; x < 30; x++) {
			l.setText("object row " + x);
			for (int y = 0; y < 18; y++) {
				// Level cell (x,y) maps to tile (1+x,1+y); codes 1, 2 and 3 place a block with the
				// absorber, point or treasure image, and 4 sets the ball start at the tile centre,
				// e.g. x=0 gives xstart 60.
				if (screen[x][y] == 1) {
					groups[1 + x][1 + y] = ObjectGenerator.getStone(stone);
					groups[1 + x][1 + y].transform((1 + x) * 40, (1 + y) * 40, 0);
					eng.add(groups[1 + x][1 + y]);
				} else if (screen[x][y] == 2) {
					groups[1 + x][1 + y] = ObjectGenerator.getStone(point);
					groups[1 + x][1 + y].transform((1 + x) * 40, (1 + y) * 40, 0);
					eng.add(groups[1 + x][1 + y]);
				} else if (screen[x][y] == 3) {
					groups[1 + x][1 + y] = ObjectGenerator.getStone(treasure);
					groups[1 + x][1 + y].transform((1 + x) * 40, (1 + y) * 40, 0);
					fahnen++;
					eng.add(groups[1 + x][1 + y]);
				} else if (screen[x][y] == 4) {
					xstart = (1 + x) * 40 + 20;
					ystart = (1 + y) * 40 + 20;
					xpos = xstart;
					ypos = ystart;
					Vektor m = new Vektor((short) xpos, (short) ypos, 20);
					kug = new Kugel(m, 15, 0, 0, 255);
					eng.add(kug);
				}
			}
		}
		// kt is the point the camera looks at (the ball at height 0), and kh is the camera's
		// offset from it.
		ShortVektor kt = new ShortVektor((short) xpos, (short) ypos, 0);
		ShortVektor kh = new ShortVektor(0, 0, 0);
		l.setText("running");
		while (running) {
			int rad = 200;
			int H = 200;
			Dimension d = getSize();
			int nx = d.width;
			int ny = d.height;
			// Resizes the engine only when the panel size differs from the last pass.
			if (!(nx == ax && ny == ay)) {
				ax = nx;
				ay = ny;
				eng.setBounds(0, 40, ax, ay - 40);
			}
			kt.x = (short) xpos;
			kt.y = (short) ypos;
			// Spherical offset of length dist: with the initial alpha π/2 and beta -π/2, by is
			// -400 and kh is (0,0,-400), so camera kt-kh sits 400 units above the ball.
			double by = Math.sin(beta) * dist;
			kh.x = (short) (Math.cos(alpha) * by);
			kh.y = (short) (Math.cos(beta) * dist);
			kh.z = (short) (Math.sin(alpha) * by);
			int h1 = kt.x - kh.x;
			int h2 = kt.y - kh.y;
			int h3 = kt.z - kh.z;
			Vektor camv = new Vektor(h1, h2, h3);
			eng.setCam(camv, (float) (alpha + Math.PI), (float) -beta);
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
			int ch = eng.getKeyCode();
			if (ch != 0) {
				// Escape hides this panel, ends the loop after this pass and shows the launcher's
				// panel again.
				if(ch == KeyEvent.VK_ESCAPE) {
					setVisible(false);
					running=false;
					p1.setVisible(true);
				}
				if (ch == KeyEvent.VK_LEFT) {
					left();
				}
				if (ch == KeyEvent.VK_RIGHT) {
					right();
				}
				// The up arrow calls down() and the down arrow up(), so in mode 1 the up arrow
				// sets ydrift to -5.
				if (ch == KeyEvent.VK_UP) {
					down();
				}
				if (ch == KeyEvent.VK_DOWN) {
					up();
				}
				if (ch == KeyEvent.VK_PLUS) {
					dist-=10;
				}
				if (ch == KeyEvent.VK_MINUS) {
					dist+=10;
				}
				if (ch == KeyEvent.VK_ENTER) {
					if(mode==0) mode=1;
					else mode=0;
				}
			}
			xpos += xdrift;
			ypos += ydrift;
			kug.transform(xdrift, ydrift, 0);
			// Tile under the ball centre; these locals hide the size fields ax and ay. Example:
			// xpos 1245 gives tile 31, the right border, so xdrift flips sign.
			int ax = (int) (xpos / 40.0);
			int ay = (int) (ypos / 40.0);
			if (ax == 0 || ax == 31)
				xdrift = -xdrift;
			if (ay == 0 || ay == 19)
				ydrift = -ydrift;
			
			// Only interior tiles are looked up, shifted back by the one-tile border to index
			// screen.
			if(ax>0&&ay>0&&ax<31&&ay<19) {
				int v = screen[ax-1][ay-1];
				if(v==3) {
					eng.remove(groups[ax][ay]);
					fahnen--;
					screen[ax-1][ay-1]=0;
				} else if(v==1) {
					lifes--;
					// transform shifts rather than sets, so the ball moves by the offset back to
					// its start.
					kug.transform(xstart-xpos, ystart-ypos, 0);
					xpos=xstart;
					ypos=ystart;
					xdrift=0.0;
					ydrift=0.0;
					mreverse=false;
				} else if(v==2) {
					points++;
					eng.remove(groups[ax][ay]);
					screen[ax-1][ay-1]=0;
					// Every tenth point becomes one extra life and the counter starts again from
					// 0.
					if(points%10==0) {
						points=0;
						lifes++;
					}
				}
			}

			// Win takes precedence over loss when both hold on the same pass.
			if (fahnen == 0) {
				l.setText("You habe won!");
			} else if (lifes <= 0) {
				l.setText("You habe lost!");
			} else {
				l.setText("Objects: " + fahnen + " Lifes: " + lifes);
			}
		}
	}
}
