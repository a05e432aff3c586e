/*
 * Plays one frame of the game each time paint runs, working on the actors and level stored in the
 * shared Loadera. Everything is first painted into an off-screen buffer from
 * ImFrameAstroJumpApplication: visible tiles, collectible items and their score text, enemies that
 * randomly jump and fire, bullets, then the two players. The buffer is then blitted so the active
 * player is centred. two selects player2 or player1 as the active one. The same object lock guards
 * paint and both process methods; process2 forwards to the screen's process.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

class CanvAstroJumpApplication extends JPanel {
	Loadera loa;
	/**
	 * True makes player2 the one the camera follows and the one that picks up items and is hurt;
	 * false makes it player1.
	 */
	boolean two;
	Image img;
	/**
	 * Viewport dimensions, used to centre the view and to cull tiles.
	 */
	int width = 640;
	int height = 320;
	/**
	 * Graphics of img. The frame is built here and copied to the screen in one step at the end of
	 * paint.
	 */
	Graphics h;

	FigureObject player1;
	FigureObject player2;

	String info = "";

	private static final long serialVersionUID = 1498654098475645894L;

	public CanvAstroJumpApplication(Loadera loa, boolean two) {
		this.two = two;
		this.loa = loa;
		player1 = loa.player1;
		player2 = loa.player2;
		// Drawing adds 100 to every world coordinate. The clear below spans 200 + xl*40 by 200 +
		// yl*40, a 100-pixel border around the xl by yl tiles of 40 pixels.
		img = new ImFrameAstroJumpApplication(loa.xl, loa.yl).img;
		h = img.getGraphics();
	}

	

	/**
	 * Holding the lock that paint also takes keeps key handling from running mid-frame.
	 */
	public synchronized void process(XScreenAstroJumpApplication p, KeyEvent e) {
		p.process2(e);
	}

	public synchronized void process2(XScreenAstroJumpApplication p, KeyEvent e) {
		p.process(e);
	}

	

	public synchronized void paint(Graphics g) {
		h.setColor(Color.white);
		h.fillRect(0, 0, 200 + loa.xl * 40, 200 + loa.yl * 40);
		// camera follows the active player
		int xto = (int) loa.player1.x;
		int yto = (int) loa.player1.y - 40;
		if (two) {
			xto = (int) loa.player2.x;
			yto = (int) loa.player2.y - 40;
		}
		int xl = loa.xl;
		int yl = loa.yl;
		int[][] backgr = loa.backgr;
		// only draw the tiles around the visible area
		int startx = (xto - width / 2 - 40) / 40;
		int starty = (yto - height / 2 - 40) / 40;
		int sizex = (width + 80) / 40;
		int sizey = (height + 80) / 40;
		for (int o = startx; o < startx + sizex; o++) {
			for (int q = starty; q < starty + sizey; q++) {
				if (o < 0 || o >= xl || q < 0 || q >= yl)
					continue;
				// Tile value 1 is drawn as stone; every other value as background.
				if (backgr[o][q] != 1) {
					h.drawImage(loa.back, 100 + o * 40, 100 + q * 40, this);
				} else if (backgr[o][q] == 1) {
					h.drawImage(loa.stone, 100 + o * 40, 100 + q * 40, this);
				}
			}
		}
		JumpObject[] jumpo = loa.jumpo;
		for (int o = 0; o < jumpo.length; o++) {
			if (two) {
				// Overlap uses the player's centre point (x+20, y-20) against the item's 40-pixel
				// box. off makes each item count only once.
				if (loa.player2.x + 20 >= jumpo[o].x
						&& loa.player2.x + 20 < jumpo[o].x + 40
						&& !jumpo[o].off
						&& loa.player2.y - 20 >= jumpo[o].y
						&& loa.player2.y - 20 < jumpo[o].y + 40) {
					loa.player2.lifes += jumpo[o].lifes;
					loa.player2.points += jumpo[o].points;
					// pos 1 starts the floating score animation in place of the item's picture.
					jumpo[o].pos = 1;
					loa.player2.faster += jumpo[o].faster;
					loa.player2.gunadd += jumpo[o].gunadd;
					jumpo[o].off = true;
				}
			} else {
				if (loa.player1.x + 20 >= jumpo[o].x
						&& loa.player1.x + 20 < jumpo[o].x + 40
						&& !jumpo[o].off
						&& loa.player1.y - 20 >= jumpo[o].y
						&& loa.player1.y - 20 < jumpo[o].y + 40) {
					loa.player1.lifes += jumpo[o].lifes;
					loa.player1.points += jumpo[o].points;
					jumpo[o].pos = 1;
					loa.player1.faster += jumpo[o].faster;
					loa.player1.gunadd += jumpo[o].gunadd;
					jumpo[o].off = true;
				}
			}
			// pos 0: not collected yet; 1..20: floating points text
			if (jumpo[o].pos == 0) {
				h.drawImage(jumpo[o].pic, 100 + jumpo[o].x, 100 + jumpo[o].y,
						this);
			} else if (jumpo[o].pos <= 20) {
				h.setColor(Color.blue);
				// Example: pos 10 draws the score 40 pixels right and 80 pixels up. Items past pos
				// 20 are no longer drawn.
				h.drawString("" + jumpo[o].points, 100 + jumpo[o].x
						+ jumpo[o].pos * 4, 100 + jumpo[o].y - jumpo[o].pos * 8);
				jumpo[o].pos++;
			}
		}

		Kugel[] kugel = loa.kugel;
		FigureObject[] figo = loa.figo;
		for (int o = 0; o < figo.length; o++) {
			if (!figo[o].dead) {
				Image j = figo[o].move(loa, two);
				h.drawImage(j, 100 + (int) figo[o].x, 100 + (int) figo[o].y
						- 40, this);
				// A jump needs go == 0 (1 in 10) and seed < sprung. For example, sprung 50 gives a
				// 5% chance per frame; baller governs firing in the same way.
				int seed = (int) (Math.random() * 100);
				int seed2 = (int) (Math.random() * 100);
				int go = (int) (Math.random() * 10);
				int bang = (int) (Math.random() * 10);
				if (go == 0 && seed < figo[o].sprung) {
					figo[o].startjump();
				}
				if (bang == 0 && seed2 < figo[o].baller) {
					// The bullet spawns at the enemy's centre with horizontal speed 2*xdrift and
					// none vertically; false means it is an enemy shot.
					loa.createKugel(false, figo[o].x + 20, figo[o].y - 20,
							figo[o].xdrift * 2, 0);
				}
				if (two) {
					// If the active player's centre is inside this enemy's box, loose is called on
					// every frame of contact.
					if (loa.player2.x + 20 >= figo[o].x
							&& loa.player2.x + 20 < figo[o].x + 40
							&& loa.player2.y - 20 >= figo[o].y - 40
							&& loa.player2.y - 20 < figo[o].y) {
						player2.loose();
					}
				} else {
					if (loa.player1.x + 20 >= figo[o].x
							&& loa.player1.x + 20 < figo[o].x + 40
							&& loa.player1.y - 20 >= figo[o].y - 40
							&& loa.player1.y - 20 < figo[o].y) {
						player1.loose();
					}
				}
				// Checks 200 slots, skipping null or switched-off ones. A player bullet inside the
				// box kills the enemy but keeps flying.
				for (int q = 0; q < 200; q++) {
					if (kugel[q] != null && !kugel[q].off) {
						if (kugel[q].yours && kugel[q].x >= figo[o].x
								&& kugel[q].x < figo[o].x + 40
								&& kugel[q].y < figo[o].y
								&& kugel[q].y >= figo[o].y - 40) {
							figo[o].dead = true;
						}
					}
				}
			}
		}
		for (int o = 0; o < 200; o++) {
			if (kugel[o] != null && !kugel[o].off) {
				kugel[o].move(two);
				kugel[o].stone(loa);
				h.setColor(Color.blue);
				h.fillOval(100 + (int) kugel[o].x - 3, 100 + (int) kugel[o].y
						- 3, 6, 6);
				// Enemy shots that reach the active player's box call loose and are then switched
				// off.
				if (!kugel[o].yours && two) {
					if (kugel[o].x >= loa.player2.x
							&& kugel[o].x < loa.player2.x + 40
							&& kugel[o].y < loa.player2.y
							&& kugel[o].y >= loa.player2.y - 40) {
						player2.loose();
						kugel[o].off = true;
					}
				}
				if (!kugel[o].yours && !two) {
					if (kugel[o].x >= loa.player1.x
							&& kugel[o].x < loa.player1.x + 40
							&& kugel[o].y < loa.player1.y
							&& kugel[o].y >= loa.player1.y - 40) {
						player1.loose();
						kugel[o].off = true;
					}
				}
			}
		}
		// Both players advance and are drawn each frame, even the inactive one.
		Image j = loa.player1.move(loa, two);
		Image k = loa.player2.move(loa, two);
		h.drawImage(j, 100 + (int) loa.player1.x, 100 + (int) loa.player1.y
				- 40, this);
		h.drawImage(k, 100 + (int) loa.player2.x, 100 + (int) loa.player2.y
				- 40, this);
		h.setColor(Color.red);
		h.drawString(info, 100 + xto - width / 3, 100 + yto - height / 3);
		g.setColor(Color.white);
		g.fillRect(0, 0, 800, 600);
		// Example: xto 400 puts the image at -100-400+320 = -180, so buffer x 500 (world 400)
		// shows at screen x 320, the viewport's middle.
		g.drawImage(img, -100 - xto + width / 2, -100 - yto + height / 2, this);
	}
}
