/*
 * Runs a turn-based artillery game on a 2000-by-400 terrain grid with three islands separated by
 * water and five worms per player, drawn into a 400-by-400 viewport. The constructor builds the
 * terrain and places the worms, then starts a thread that asks for a repaint every 100 ms once the
 * previous paint has finished. All game logic runs inside paint: it renders the viewport, applies
 * queued key flags, and advances a stage machine from worm selection through walking, aiming,
 * projectile flight and knockback. The input methods only set boolean flags that a later paint
 * reads and clears, and these fields are shared between the event thread and the painting thread
 * without locking.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Random;

import javax.swing.JPanel;

/**
 * The panel is both the drawing surface and the Runnable for its own repaint thread.
 */
class GCanvasQuickworms extends JPanel implements Runnable {
	Thread thread;
	Texture tblue;
	Texture tgreen;
	Texture tbrown;
	/**
	 * Terrain colours indexed [x][y] with y growing downward; null means empty sky, which the
	 * surface and debris loops test for.
	 */
	Color pixels[][];
	/**
	 * Per column, the y where brown soil starts (hbrown) and where the green surface is (hgreen);
	 * water columns keep 0, which the movement and crater code use as the land test.
	 */
	int hbrown[];
	int hgreen[];
	Image img;
	Graphics imgG;
	/**
	 * Six sorted x positions; pairs (0,1), (2,3) and (4,5) are the half-open column ranges of the
	 * three islands, and everything else is water.
	 */
	int inseln[];
	Image wormleft1;
	Image wormleft2;
	Image wormright1;
	Image wormright2;
	Image wormmid;
	boolean leftb, rightb, upb, downb, enterb;
	Worm worm[];
	/**
	 * stage: 0 waiting for a selection, 5 worm selected, 1 walking, 2 aiming, 3 shot in flight, 4
	 * worms knocked back. curworm is the worm that walks and that the camera follows; selworm is
	 * the highlighted worm and also the one that aims.
	 */
	int cornerx, cornery, stage, prevStage, curworm, selworm,selworm2, won;
	double xdrift, ydrift, flightT;
	int xpos, ypos, explosion,curworm2;
	double xbase, ybase;
	/**
	 * changed[w] marks a worm whose one-frame step pose was just reset this frame, so a key press
	 * in the same frame does not also shift its state.
	 */
	boolean falling, changed[];
	boolean firstplayer;
	int players, curplayer;
	long time;
	Random ran;
	String info;
	boolean changeplayer, syncb;
	Quickworms qw;
	/**
	 * Set at the end of paint and cleared by run before each repaint request, so repaint requests
	 * do not pile up.
	 */
	boolean painted;
	RandomColors wormColors;
	GCanvasQuickworms gcanvas;
	MediaTracker tracker;

	private static final long serialVersionUID = 1497014924271945392L;

	public GCanvasQuickworms(long time, int players, Quickworms qw) {
		worm = new Worm[0];
		cornerx = 0;
		cornery = 0;
		stage = 0;
		prevStage = 0;
		curworm = -1;
		selworm = -1;
		selworm2 = -1;
		won = 0;
		xdrift = 0;
		ydrift = 0;
		xpos = 0;
		ypos = 0;
		xbase = 0;
		ybase = 0;
		flightT = 0;
		explosion = 0;
		curworm2 = -1;
		falling = false;
		changed = new boolean[0];
		firstplayer = true;
		this.players = 0;
		curplayer = 0;
		this.time = 0;
		info = "";
		changeplayer = false;
		syncb = false;
		painted = true;
		ran = new Random(time);
		// pick island boundaries until every island is at least 100 wide
		boolean again = true;
		while (again) {
			// Selection sort of the six random positions into ascending order, so consecutive
			// pairs form non-overlapping islands.
			inseln = new int[6];
			for (int k = 0; k < 6; k++) {
				inseln[k] = (int) (ran.nextFloat() * 2000);
			}
			for (int k = 0; k < 6; k++) {
				int minIndex = k;
				int min = inseln[k];
				for (int m = k + 1; m < 6; m++) {
					if (inseln[m] < min) {
						minIndex = m;
						min = inseln[minIndex];
					}
				}
				int temp = inseln[k];
				inseln[k] = min;
				inseln[minIndex] = temp;
			}
			if (inseln[1] - inseln[0] < 100 || (inseln[3] - inseln[2] < 100)
					| (inseln[5] - inseln[4] < 100)) {
				again = true;
			} else
				again = false;
		}
		this.time = time;
		this.players = players;
		this.qw = qw;
		this.setSize(400, 400);
		wormColors = new RandomColors(players);
		worm = new Worm[5 * players];
		changed = new boolean[5 * players];
		wormleft1 = StartGameQuickwormsApplication.getImage("bwormleft1.GIF");
		wormleft2 = StartGameQuickwormsApplication.getImage("bwormleft2.GIF");
		wormright1 = StartGameQuickwormsApplication.getImage("bwormright1.GIF");
		wormright2 = StartGameQuickwormsApplication.getImage("bwormright2.GIF");
		wormmid = StartGameQuickwormsApplication.getImage("bwormmid.GIF");
		tracker = new MediaTracker(this);
		tracker.addImage(wormleft1, 0);
		tracker.addImage(wormleft2, 0);
		tracker.addImage(wormright1, 0);
		tracker.addImage(wormright2, 0);
		tracker.addImage(wormmid, 0);
		try {
			tracker.waitForID(0);
		} catch (Exception e) {
		}
		tblue = new Texture(1, ran);
		tgreen = new Texture(2, ran);
		tbrown = new Texture(3, ran);
		pixels = new Color[2000][400];
		hbrown = new int[2000];
		hgreen = new int[2000];
		img = new ImFrameQuickworms().img;
		imgG = img.getGraphics();
		// last is -1 at the first column of each island, where a fresh height is chosen; it is
		// reset at each island's end column.
		int last = -1;
		for (int x = 0; x < 2000; x++) {
			if (x == inseln[1] || x == inseln[3] || x == inseln[5])
				last = -1;
			if ((x >= inseln[0] && x < inseln[1])
					|| (x >= inseln[2] && x < inseln[3])
					|| (x >= inseln[4] && x < inseln[5])) {
				if (last == -1) {
					// Start height: green surface in 201..300, soil 30..39 below it.
					hgreen[x] = 300 - (int) (ran.nextFloat() * 100);
					hbrown[x] = hgreen[x] + (int) (ran.nextFloat() * 10) + 30;
					last = hgreen[x];
				} else {
					// Later columns step by -1, 0 or +1 from the previous column, clamped to
					// 100..300, giving gentle slopes.
					hgreen[x] = hgreen[x - 1] - (int) (ran.nextFloat() * 3)
							+ 1;
					if (hgreen[x] < 100)
						hgreen[x] = 100;
					if (hgreen[x] > 300)
						hgreen[x] = 300;
					hbrown[x] = hgreen[x] + (int) (ran.nextFloat() * 10) + 30;
				}
				// Soil fills from the bottom up to hbrown, then grass up to hgreen; rows above
				// stay null as sky. Water columns only get blue in rows 300..399.
				for (int y = 399; y >= hbrown[x]; y--)
					pixels[x][y] = tbrown.getValue(x, y);
				for (int y = hbrown[x]; y >= hgreen[x]; y--)
					pixels[x][y] = tgreen.getValue(x, y);
			} else {
				for (int y = 399; y >= 300; y--)
					pixels[x][y] = tblue.getValue(x, y);
			}
		}
		// Worm w belongs to player w/5; each stands on the green surface of a random column of a
		// randomly chosen island.
		for (int w = 0; w < 5 * players; w++) {
			int side = (int) (ran.nextFloat() * 3);
			int owner = w / 5;
			if (side == 0) {
				int diff = inseln[1] - inseln[0];
				int rd = (int) (ran.nextFloat() * diff);
				worm[w] = new Worm(inseln[0] + rd, hgreen[inseln[0] + rd],
						owner);
			}
			if (side == 1) {
				int diff = inseln[3] - inseln[2];
				int rd = (int) (ran.nextFloat() * diff);
				worm[w] = new Worm(inseln[2] + rd, hgreen[inseln[2] + rd],
						owner);
			}
			if (side == 2) {
				int diff = inseln[5] - inseln[4];
				int rd = (int) (ran.nextFloat() * diff);
				worm[w] = new Worm(inseln[4] + rd, hgreen[inseln[4] + rd],
						owner);
			}
		}
		// Started last, after terrain and worms exist, because paint reads them.
		thread = new Thread(this);
		thread.start();
	}

	/**
	 * Polls every 100 ms and requests a repaint only after the previous paint has set painted;
	 * exceptions are printed and the loop keeps going.
	 */
	public void run() {
		while (true) {
			try {
				Thread.sleep(100);
				if (painted) {
					painted = false;
					this.repaint();
				}
			} catch (Exception e) {
				System.out.println("repaint: " + e);
			}
		}
	}

	/**
	 * Renders one frame and advances the game by one step, so game speed follows the repaint rate.
	 * Order matters: dead worms are dropped before turns and wins are decided, walking input is
	 * handled before selection input, and the stage blocks run in sequence so a stage change can
	 * take effect in the same frame.
	 */
	public void paint(Graphics g) {
		imgG.setColor(Color.white);
		imgG.fillRect(0, 0, 400, 400);
		// Copies the visible window starting at (cornerx, cornery) pixel by pixel; cells outside
		// the world or null stay white.
		for (int x = 0; x < 400; x++)
			for (int y = 0; y < 400; y++) {
				if ((cornerx + x >= 0 && cornerx + x < 2000)
						&& (cornery + y >= 0 && cornery + y < 400)) {
					if (pixels[cornerx + x][cornery + y] != null) {
						imgG.setColor(pixels[cornerx + x][cornery + y]);
						imgG.drawRect(x, y, 1, 1);
					}
				}
			}
		// Worms with no energy are removed before counting, so a player whose last worm just died
		// is skipped and can lose in this frame.
		for (int w = 0; w < 5 * players; w++)
			if (worm[w] != null && worm[w].energy <= 0)
				worm[w] = null;
		int wormsAlive[] = new int[players];
		for (int w = 0; w < players * 5; w++) {
			if (worm[w] != null)
				wormsAlive[w / 5]++;
		}
		prevStage = stage;
		// Moves to the next player with a living worm, wrapping around; after players tries it
		// stops even if none was found.
		if (changeplayer) {
			changeplayer = false;
			leftb = false;
			rightb = false;
			boolean searching = true;
			int tries = 0;
			while (searching) {
				curplayer++;
				tries++;
				if (curplayer == players)
					curplayer = 0;
				if (wormsAlive[curplayer] != 0)
					searching = false;
				if (tries == players)
					searching = false;
			}
		}
		int deadPlayers = 0;
		for (int p = 0; p < players; p++) {
			if (wormsAlive[p] == 0)
				deadPlayers++;
		}
		// One survivor wins; with a single player this holds from the start. If every worm is
		// gone, won becomes -1.
		if (deadPlayers == players - 1)
			for (int p = 0; p < players; p++) {
				if (wormsAlive[p] > 0)
					won = p + 1;
			}
		if (deadPlayers == players)
			won = -1;
		if (won > 0) {
			imgG.setColor(Color.black);
			imgG.drawString("Player " + won + " has won!", 100, 150);
		}
		if (won == 0) {
			imgG.setColor(Color.black);
			imgG.drawString("your turn: player" + (curplayer + 1), 100, 80);
		}
		if (won == -1) {
			imgG.setColor(Color.black);
			imgG.drawString("no player has won!", 100, 150);
		}
		// Once the game is over, Enter hides this game and shows the start panel again.
		if (won != 0 && enterb) {
			qw.setVisible(false);
			StartGameQuickwormsApplication.app2.p1.setVisible(true);
		}
		// Debris left above the surface by a crater is brightened each frame; explosion counts
		// down once per land column and the column where it reaches -1 is cleared, after which it
		// is 0 so every later column clears at once. With 600 land columns, 1000 lasts one full
		// frame, clears from the 401st land column on in the next, then clears all.
		for (int x = 0; x < 2000; x++) {
			boolean water = false;
			if (x < inseln[0] || (x >= inseln[1] && x < inseln[2])
					|| (x >= inseln[3] && x < inseln[4]) || (x >= inseln[5]))
				water = true;
			if (water == false) {
				for (int d = 1; ((hgreen[x] - d) < 400)
						&& (pixels[x][hgreen[x] - d] != null); d++) {
					pixels[x][hgreen[x] - d] = pixels[x][hgreen[x] - d].brighter();
				}
				explosion--;
			}
			if (explosion == -1 && water == false) {
				for (int d = 1; (hgreen[x] - d) < 400
						&& (pixels[x][hgreen[x] - d] != null); d++) {
					pixels[x][hgreen[x] - d] = null;
				}
				explosion = 0;
			}
		}
		// Per worm: draw its sprite centred on its position with a bar in the owner's colour above
		// it, then apply walking input and sinking.
		for (int w = 0; w < players * 5; w++) {
			if (worm[w] != null) {
				int x = worm[w].x - cornerx;
				int y = worm[w].y - cornery;
				int x2 = x - 10;
				int y2 = y - 10;
				boolean water = false;
				if (worm[w].x < inseln[0]
						|| (worm[w].x >= inseln[1] && worm[w].x < inseln[2])
						|| (worm[w].x >= inseln[3] && worm[w].x < inseln[4])
						|| (worm[w].x >= inseln[5]))
					water = true;
				// state 0..4 runs from left step through facing left, middle and facing right to
				// right step.
				if (worm[w].state == 2)
					imgG.drawImage(wormmid, x2, y2, this);
				if (worm[w].state == 1)
					imgG.drawImage(wormleft1, x2, y2, this);
				if (worm[w].state == 0)
					imgG.drawImage(wormleft2, x2, y2, this);
				if (worm[w].state == 3)
					imgG.drawImage(wormright1, x2, y2, this);
				if (worm[w].state == 4)
					imgG.drawImage(wormright2, x2, y2, this);
				int owner = w / 5;
				imgG.setColor(wormColors.colors[owner]);
				imgG.drawRect(x2, y2 - 2, 20, 2);
				// States 0 and 4 are step poses shown for a single frame and then reset to 1 and
				// 3.
				changed[w] = false;
				if (worm[w].state == 0) {
					changed[w] = true;
					worm[w].state = 1;
				}
				if (worm[w].state == 4) {
					changed[w] = true;
					worm[w].state = 3;
				}
				if (curworm == w) {
					cornerx = worm[w].x - 200;
					cornery = worm[w].y - 200;
				}
				if (curworm2 == w) {
					cornerx = worm[w].x - 200;
					cornery = worm[w].y - 200;
				}
				int state = worm[w].state;
				// Left only affects the walking worm on land. From state 3 it turns to 2 without
				// moving; from 2 or 1 it moves 3 columns left and snaps to the surface unless the
				// new column is water or outside the world. E.g. 3 to 2 with no move, 2 to 1
				// moving, 1 to 0 moving, shown as a step.
				if (leftb && state > 0 && curworm == w && water == false) {
					if (state < 3 && water == false) {
						worm[w].x -= 3;
						if (worm[w].x >= 0 && worm[w].x < 2000 && hgreen[worm[w].x] != 0)
							worm[w].y = hgreen[worm[w].x];
					}
					if (worm[w].state > 0 && changed[w] == false)
						worm[w].state--;
					leftb = false;
				} else if (leftb && state == 0 && water == false
						&& curworm == w) {
					if (worm[w].state > 0 && changed[w] == false)
						worm[w].state--;
					worm[w].x -= 3;
					if (worm[w].x >= 0 && worm[w].x < 2000 && hgreen[worm[w].x] != 0)
						worm[w].y = hgreen[worm[w].x];
					leftb = false;
				}
				// Right mirrors left: from state 1 it only turns to 2; from 2 or 3 it moves 3
				// columns right.
				if (rightb && state < 4 && curworm == w && water == false) {
					if (state > 1 && water == false) {
						worm[w].x += 3;
						if (worm[w].x >= 0 && worm[w].x < 2000 && hgreen[worm[w].x] != 0)
							worm[w].y = hgreen[worm[w].x];
					}
					if (worm[w].state < 4 && changed[w] == false)
						worm[w].state++;
					rightb = false;
				} else if (rightb && state == 4 && water == false
						&& curworm == w) {
					if (worm[w].state < 4 && changed[w] == false)
						worm[w].state++;
					worm[w].x += 3;
					if (worm[w].x >= 0 && worm[w].x < 2000 && hgreen[worm[w].x] != 0)
						worm[w].y = hgreen[worm[w].x];
					rightb = false;
				}
				// A worm over water sinks 15 per frame until it passes y 299 and is then removed;
				// if it was the walking worm the turn ends. falling keeps stage 1 from advancing
				// while something sinks.
				if (water) {
					if (worm[w].y <= 299) {
						worm[w].y += 15;
						falling = true;
					} else {
						falling = false;
						worm[w] = null;
						if (curworm == w) {
							curworm = -1;
							stage = 0;
							changeplayer = true;
						}
					}
				}
			}
		}
		if (stage == 5 && enterb && selworm != -1 && worm[selworm] != null) {
			enterb = false;
			curworm = selworm;
			stage = 1;
		}
		if ((!changeplayer && (stage == 0 || stage == 5))) {
			if (stage == 0 && enterb) {
				enterb = false;
			}
			// Left and right cycle the selection backward or forward through worms whose player1
			// equals curplayer, wrapping at the ends, and centre the camera on it; if none is
			// found the turn passes. Starting from -1, right finds the lowest-numbered such worm
			// and left the highest.
			if (leftb) {
				leftb = false;
				boolean found = false;
				for (int j = selworm - 1; j >= 0 && found == false; j--) {
					if (worm[j] != null && worm[j].player1 == curplayer) {
						found = true;
						selworm = j;
					}
				}
				for (int j = players * 5 - 1; j >= selworm && found == false; j--) {
					if (worm[j] != null && worm[j].player1 == curplayer) {
						found = true;
						selworm = j;
					}
				}
				if (found == false) {
					curworm = -1;
					stage = 0;
					changeplayer = true;
				} else {
					cornerx = worm[selworm].x - 200;
					cornery = worm[selworm].y - 200;
					stage = 5;
				}
			}
			if (rightb) {
				rightb = false;
				boolean found = false;
				for (int j = selworm + 1; j < 5 * players && found == false; j++) {
					if (worm[j] != null && worm[j].player1 == curplayer) {
						found = true;
						selworm = j;
					}
				}
				for (int j = 0; j <= selworm && found == false; j++) {
					if (worm[j] != null && worm[j].player1 == curplayer) {
						found = true;
						selworm = j;
					}
				}
				if (found == false) {
					curworm = -1;
					stage = 0;
					changeplayer = true;
				} else {
					cornerx = worm[selworm].x - 200;
					cornery = worm[selworm].y - 200;
					stage = 5;
				}
			}
		}
		// Enter while walking, once nothing is sinking, switches to aiming; curworm -1 stops
		// walking keys and camera following.
		if (stage == 1 && falling == false && enterb) {
			enterb = false;
			curworm = -1;
			stage = 2;
		}
		if (stage == 2) {
			if (leftb) {
				leftb = false;
				// Each press turns the aim by 2*pi/60, six degrees; y grows downward, so negative
				// angles point up.
				worm[selworm].winkel -= (Math.PI * 2.0 / 60.0);
			}
			if (rightb) {
				rightb = false;
				worm[selworm].winkel += (Math.PI * 2.0 / 60.0);
			}
			if (upb) {
				upb = false;
				worm[selworm].power += 0.5;
			}
			if (downb) {
				downb = false;
				// Power drops by 0.5 only while it is at least 0.5.
				if (worm[selworm].power >= 0.5)
					worm[selworm].power -= 0.5;
			}
			int x = worm[selworm].x - cornerx;
			int y = worm[selworm].y - cornery;
			double power = worm[selworm].power;
			double winkel = worm[selworm].winkel;
			imgG.setColor(Color.black);
			imgG.drawLine(x, y, x + (int) (Math.cos(winkel) * power), y
					+ (int) (Math.sin(winkel) * power));
			// Enter fires: the shot starts 10 above the worm with velocity (cos, sin) times power.
			if (enterb) {
				enterb = false;
				stage = 3;
				xbase = worm[selworm].x;
				ybase = worm[selworm].y - 10;
				flightT = 0;
				xdrift = Math.cos(winkel) * power;
				ydrift = Math.sin(winkel) * power;
			}
		}
		if (stage == 3) {
			// Position after time t is base + t*velocity + 5*t*t downward, gravity 10, with t
			// rising by 0.1 per frame. Example: power 50 straight up (winkel -pi/2) peaks at t=5,
			// after 50 frames, 125 above the start. The camera follows the shot; leaving the world
			// or falling into water ends the turn.
			flightT += 0.1;
			xpos = (int) (xbase + flightT * xdrift);
			ypos = (int) (ybase + flightT * ydrift + 0.5 * flightT * flightT
					* 10);
			int x = xpos - cornerx;
			int y = ypos - cornery;
			imgG.setColor(Color.blue);
			imgG.fillOval(x - 5, y - 5, 10, 10);
			cornerx = xpos - 200;
			cornery = ypos - 200;
			if (xpos >= 0 && xpos < 2000) {
				boolean water = true;
				if ((xpos >= inseln[0] && xpos < inseln[1])
						|| (xpos >= inseln[2] && xpos < inseln[3])
						|| (xpos >= inseln[4] && xpos < inseln[5]))
					water = false;
				if (water && ypos > 300) {
					stage = 0;
					changeplayer = true;
				}
				// Impact on land: the 100 land columns around the hit sink by 20..24 (capped at
				// 300, with soil kept below grass) and explosion starts the debris countdown.
				if (water == false && ypos > hgreen[xpos]) {
					int hitx = xpos;
					// hity is taken before the crater lowers the surface, so it is 10 below the
					// old grass level.
					int hity = hgreen[xpos] + 10;
					for (int cx = hitx - 50; cx < hitx + 50; cx++) {
						if (cx >= 0 && cx < 2000 && hgreen[cx] != 0) {
							hgreen[cx] += (int) (ran.nextFloat() * 5) + 20;
							if (hgreen[cx] > 300)
								hgreen[cx] = 300;
							if (hgreen[cx] > hbrown[cx])
								hbrown[cx] = hgreen[cx];
							explosion = 1000;
						}
					}
					boolean hit = false;
					for (int w = 0; w < players * 5; w++) {
						if (worm[w] != null) {
							double res = Math
									.sqrt((worm[w].x - hitx) * (worm[w].x - hitx)
											+ (worm[w].y - hity)
											* (worm[w].y - hity));
							if (res <= 50) {
								worm[w].basex = worm[w].x;
								worm[w].basey = worm[w].y;
								worm[w].t = 0;
								// The push is the unit vector away from the hit times 10, so fall
								// is 10 and every worm within 50 at a nonzero distance loses 30
								// energy, however close it was.
								worm[w].xdrift = (worm[w].x - hitx)
										/ (res / 10);
								worm[w].ydrift = (worm[w].y - hity)
										/ (res / 10);
								double fall = Math
										.sqrt(worm[w].xdrift * worm[w].xdrift
												+ worm[w].ydrift
												* worm[w].ydrift);
								worm[w].energy -= (int) (fall) * 3;
								hit = true;
								stage = 4;
							}
						}
					}
					if (hit == false) {
						stage = 0;
						changeplayer = true;
					}
				}
			} else {
				stage = 0;
				changeplayer = true;
			}
		}
		// Knockback: worms above the surface on land follow a parabola from their base with t
		// stepping 0.5 per frame, worms on land at or below it are put on the surface, and worms
		// outside the world are removed. When no worm moves any more the turn passes. The local
		// falling hides the field.
		if (stage == 4) {
			boolean falling = false;
			for (int w = 0; w < players * 5; w++) {
				if (worm[w] != null) {
					if (worm[w].x >= 0 && (worm[w].x) < 2000) {
						boolean water = true;
						if (worm[w].x >= inseln[0] && worm[w].x < inseln[1]
								|| worm[w].x >= inseln[2]
								&& worm[w].x < inseln[3]
								|| worm[w].x >= inseln[4]
								&& worm[w].x < inseln[5])
							water = false;
						if (worm[w].y < hgreen[worm[w].x] && water == false) {
							worm[w].x = (int) (worm[w].basex + worm[w].t
									* worm[w].xdrift);
							worm[w].y = (int) (worm[w].basey + worm[w].t
									* worm[w].ydrift + worm[w].t * worm[w].t
									* 0.5 * 10);
							worm[w].t += 0.5;
							falling = true;
						} else {
							if (water == false) {
								worm[w].y = hgreen[worm[w].x];
								worm[w].t = 0;
							}
						}
					} else
						worm[w] = null;
				}
			}
			if (falling == false) {
				stage = 0;
				changeplayer = true;
			}
		}
		// Highlights the selected worm and shows its energy while selecting.
		if (selworm != -1 && (stage == 0 || stage == 5) && worm[selworm] != null) {
			imgG.setColor(Color.black);
			imgG.drawRect(worm[selworm].x - cornerx - 10, worm[selworm].y
					- cornery - 10, 20, 20);
			imgG.drawString("worm " + (selworm + 1) + " energy: "
					+ worm[selworm].energy, 100, 100);
		}
		// Blits the finished frame, then lets run request the next one.
		g.drawImage(img, 0, 0, this);
		painted = true;
	}

	/**
	 * Each input method only sets a flag; paint consumes it on a later frame, and a flag the
	 * current stage does not use may stay set until one does.
	 */
	public void left() {
		leftb = true;
	}

	public void right() {
		rightb = true;
	}

	public void up() {
		upb = true;
	}

	public void down() {
		downb = true;
	}

	public void enter() {
		enterb = true;
	}
}
