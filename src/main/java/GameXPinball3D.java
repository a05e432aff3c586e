/*
 * Runs one 3D pinball table on its own thread. build() reads a 20×20 byte grid for the level and
 * turns it into ground tiles, wall stones, a ball and flippers, all added to the engine. run()
 * then loops about every 100 ms. Each pass handles the last latched key, moves the engine's scene
 * so the camera orbits the ball, draws it, restores the scene and calls step() for the ball's
 * physics and score. process(KeyEvent) only stores the key code under the object's lock; the loop
 * reads it from there.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.InputStream;

import javax.swing.JPanel;

class GameXPinball3D extends JPanel implements Runnable {
    private static final long serialVersionUID = -3027404073431103664L;
    EngineXPinball3D eng;
    Thread t;

    String level;
    /**
     * Level codes read from the file, indexed [x][y]; cell (i,j) lands on world cell (1+i,1+j)
     * inside the wall ring.
     */
    int[][] screen;
    /**
     * Indexed by world cell at 40 units per cell; indices 0 and 20 hold the surrounding wall, and
     * index 21 is never filled.
     */
    Group[][] bgroups, groups;
    Kugel kug;
    int xstart, ystart;
    double xpos, ypos;
    /**
     * Ball velocity per frame; ydrift gains 0.1 each frame while the game runs.
     */
    double xdrift, ydrift;
    int points;
    int lifes;
    Image ground;
    Image stone1, stone2, stone3, stone4, stone5;
    /**
     * Collision squares that step() tests the ball's path against; null cells are open.
     */
    Stone[][] stones;
    int panels;
    XPanel[] xpanels;
    int mode;
    int dist;
    /**
     * Starts at 400x440 rather than the 400x480 set below, so unless the panel is 400x440 the
     * first frame re-bounds the engine.
     */
    int ax, ay;
    boolean running;
    boolean started, youlost;
    /**
     * Score frozen at the first frame with no lives left.
     */
    int pointsb;
    /**
     * Camera heading around the ball and its tilt; each arrow key press changes one of them by
     * π/90.
     */
    double alpha, beta;
    int keycode;
    JPanel p1;

    /**
     * The table's state before a level is loaded; GameXPinball starts from here too.
     */
    GameXPinball3D() {
	this.level = "";
	screen = new int[20][20];
	bgroups = new Group[22][22];
	groups = new Group[22][22];
	points = 0;
	lifes = 3;
	stones = new Stone[22][22];
	panels = 0;
	mode = 0;
	dist = 300;
	ax = 400;
	ay = 440;
	running = true;
	started = false;
	youlost = false;
	pointsb = 0;
	alpha = (Math.PI / 2D);
	beta = Math.PI / 4;
	keycode = 0;
	setSize(400, 480);
	setLayout(null);
    }

    public GameXPinball3D(String level) {
	this();
	this.level = level;
	// Needs XPinball3DApplication.app2 to be set already; p1 is shown again on Escape.
	p1 = XPinball3DApplication.app2.p1;
	eng = new EngineXPinball3D();
	add(eng);
	eng.setBounds(0, 80, 400, 400);
	setVisible(true);
	// The thread builds the table before looping, so the table stays empty until build() inside
	// run() returns.
	t = new Thread(this);
	t.start();
    }

    public synchronized void process(KeyEvent e) {
	// Only stores the code; a second press before the next frame overwrites the first.
	keycode = e.getKeyCode();
    }

    public void process(int keyCode) {
	if (keyCode == KeyEvent.VK_ESCAPE) {
	    running = false;
	    setVisible(false);
	    p1.setVisible(true);
	}
	// Right arrow lowers alpha through left(), and left arrow raises it through right().
	if (keyCode == KeyEvent.VK_RIGHT)
	    left();
	if (keyCode == KeyEvent.VK_LEFT)
	    right();
	if (keyCode == KeyEvent.VK_DOWN)
	    down();
	if (keyCode == KeyEvent.VK_UP)
	    up();
	if (keyCode == KeyEvent.VK_ENTER)
	    started = true;
	if (keyCode == KeyEvent.VK_Y)
	    rightaction();
	if (keyCode == KeyEvent.VK_M)
	    leftaction();
	if (keyCode == KeyEvent.VK_PLUS)
	    dist += 10;
	if (keyCode == KeyEvent.VK_MINUS)
	    dist -= 10;
    }

    public void left() {
	if (mode == 0)
	    alpha -= Math.PI / 90;
    }

    public void right() {
	if (mode == 0)
	    alpha += Math.PI / 90;
    }

    public void up() {
	if (mode == 0)
	    beta -= Math.PI / 90;
    }

    public void down() {
	if (mode == 0)
	    beta += Math.PI / 90;
    }

    public void leftaction() {
	// Raises each flipper built with right false, from a code-6 cell; rightaction does the same
	// for code-5 cells.
	for (int x = 0; x < panels; x++)
	    if (!xpanels[x].right)
		xpanels[x].up();
    }

    public void rightaction() {
	for (int x = 0; x < panels; x++)
	    if (xpanels[x].right)
		xpanels[x].up();
    }

    /**
     * Reads the level and builds the table into eng. A game with textures (ground set) builds its
     * textured models.
     */
    void build() {
	eng.setStatus("loading landcape");
	try {
	    InputStream is = XPinball3DApplication.getInputStream(level);
	    for (int i = 0; i < 20; i++) {
		for (int j = 0; j < 20; j++) {
		    // Bytes fill screen[i][j] in row order; -1 at end of stream matches no code, and a
		    // read failure leaves the remaining cells unchanged.
		    screen[i][j] = is.read();
		    // Flippers are counted only where the object loop places them (i and j below 19), so z
		    // ends equal to panels and xpanels is filled exactly.
		    if (i < 19 && j < 19 && (screen[i][j] == 5 || screen[i][j] == 6))
			panels++;
		}

	    }

	    is.close();
	} catch (Exception e) {
	    System.out.println("e: " + e + " lev: " + level);
	}
	xpanels = new XPanel[panels];

	for (int i = 0; i < 21; i++) {
	    eng.setStatus("ground row " + i);
	    for (int j = 0; j < 21; j++) {
		bgroups[i][j] = ground == null ? ObjectGenerator.getBoden() : ObjectGenerator.getBoden(ground);
		bgroups[i][j].transform(i * 40, j * 40, 0.0D);
		eng.add(bgroups[i][j]);
	    }

	}

	// Top and bottom walls; the bottom row at y=800 is built with art 0 and all others with 1, and
	// in step() a hit on a stone of value 0 costs a life.
	for (int i = 0; i < 21; i++) {
	    eng.setStatus("surrounding horizontal");
	    groups[i][0] = stone(Color.blue, stone1);
	    eng.add(groups[i][0]);
	    groups[i][0].transform(i * 40, 0.0D, 0.0D);
	    stones[i][0] = getStone(i, 0, 1);
	    groups[i][20] = stone(Color.blue, stone1);
	    groups[i][20].transform(i * 40, 800D, 0.0D);
	    eng.add(groups[i][20]);
	    stones[i][20] = getStone(i, 20, 0);
	}

	// Side columns cover rows 1 to 19, because the corners were placed above.
	for (int i = 0; i < 19; i++) {
	    eng.setStatus("surrounding vertical");
	    groups[0][1 + i] = stone(Color.blue, stone1);
	    groups[0][1 + i].transform(0.0D, (1 + i) * 40, 0.0D);
	    eng.add(groups[0][1 + i]);
	    stones[0][1 + i] = getStone(0, 1 + i, 1);
	    groups[20][1 + i] = stone(Color.blue, stone1);
	    groups[20][1 + i].transform(800D, (1 + i) * 40, 0.0D);
	    eng.add(groups[20][1 + i]);
	    stones[20][1 + i] = getStone(20, 1 + i, 1);
	}

	int z = 0;
	for (int i = 0; i < 19; i++) {
	    eng.setStatus("object row " + i);
	    for (int j = 0; j < 19; j++) {
		// Codes 1 to 3 make stones of art 1 to 3. Code 4 puts the ball at its cell's centre:
		// screen[2][3] gives a start of (140,180). Codes 5 and 6 make flippers with right true and
		// false and reset the cell to 0.
		if (screen[i][j] == 1) {
		    groups[1 + i][1 + j] = stone(Color.yellow, stone2);
		    groups[1 + i][1 + j].transform((1 + i) * 40, (1 + j) * 40, 0.0D);
		    eng.add(groups[1 + i][1 + j]);
		    stones[1 + i][1 + j] = getStone(1 + i, 1 + j, 1);
		} else if (screen[i][j] == 2) {
		    groups[1 + i][1 + j] = stone(Color.red, stone3);
		    groups[1 + i][1 + j].transform((1 + i) * 40, (1 + j) * 40, 0.0D);
		    eng.add(groups[1 + i][1 + j]);
		    stones[1 + i][1 + j] = getStone(1 + i, 1 + j, 2);
		} else if (screen[i][j] == 3) {
		    groups[1 + i][1 + j] = stone(Color.green, stone4);
		    groups[1 + i][1 + j].transform((1 + i) * 40, (1 + j) * 40, 0.0D);
		    eng.add(groups[1 + i][1 + j]);
		    stones[1 + i][1 + j] = getStone(1 + i, 1 + j, 3);
		} else if (screen[i][j] == 4) {
		    xstart = (1 + i) * 40 + 20;
		    ystart = (1 + j) * 40 + 20;
		    xpos = xstart;
		    ypos = ystart;
		    xdrift = 0.0D;
		    Vektor v = new Vektor(xpos, ypos, 20D);
		    kug = ground == null ? new Kugel(Color.blue, Color.blue, v, 15D) : new Kugel(v, 15, 0, 0, 255);
		    eng.add(kug);
		} else if (screen[i][j] == 5) {
		    xpanels[z] = new XPanel((1 + i) * 40, (1 + j) * 40, true, this);
		    z++;
		    screen[i][j] = 0;
		} else if (screen[i][j] == 6) {
		    xpanels[z] = new XPanel((1 + i) * 40, (1 + j) * 40, false, this);
		    z++;
		    screen[i][j] = 0;
		}
	    }

	}

    }

    public void run() {
	build();
	Vektor v = new Vektor(xpos, ypos, 200D);
	Vektor v2 = new Vektor(0.0D, 0.0D, 0.0D);
	eng.setStatus("running");
	while (running) {
	    Dimension d = getSize();
	    int da = d.width;
	    int db = d.height;
	    // On resize the engine fills the panel below a 40-pixel top strip.
	    if (da != ax || db != ay) {
		ax = da;
		ay = db;
		eng.setBounds(0, 40, ax, ay - 40);
	    }
	    // Only the last key latched during a frame is handled, once.
	    // It is taken and cleared in one step under the lock of process(KeyEvent), so a key pressed
	    // meanwhile is kept for the next frame.
	    int keycode;
	    synchronized (this) { keycode = this.keycode; this.keycode = 0; }
	    if (keycode != 0)
		process(keycode);
	    v.x = xpos;
	    v.y = ypos;
	    // The eye sits dist from the ball in direction alpha and 200 units up; alpha π/2 and dist
	    // 300 put it at (xpos, ypos+300, 200).
	    v2.x = Math.cos(alpha) * dist;
	    v2.y = Math.sin(alpha) * dist;
	    double tx = v.x + v2.x;
	    double ty = v.y + v2.y;
	    double tz = v.z + v2.z;
	    double lrot = alpha;
	    double udrot = beta;
	    // The scene is moved so the eye is at the origin, then turned by alpha+π, which is wrapped
	    // once below 2π.
	    eng.transform(-tx, -ty, -tz);
	    lrot += Math.PI;
	    if (lrot > 2 * Math.PI)
		lrot -= 2 * Math.PI;
	    eng.rotLeft(-lrot);
	    eng.rotUp(udrot);
	    eng.setOn();
	    eng.move();
	    eng.repaint();
	    try {
		Thread.sleep(100L);
	    } catch (Exception exception) {
	    }
	    // The transforms are undone in reverse order after drawing, so step() moves the ball and
	    // flippers in world coordinates.
	    eng.setOff();
	    eng.rotUp(-udrot);
	    eng.rotLeft(lrot);
	    eng.transform(tx, ty, tz);
	    step();
	}
    }

    /**
     * One frame of the rules: the ball's path against all walls, the bounce, the score and the
     * lives, the flippers and gravity.
     */
    void step() {
	    // The ball's path runs from its position to position plus drift. Every side of every stone
	    // is cut against it, and only crossings with r and s both strictly between 0 and 1 count.
	    Side bahn = new Side(xpos, ypos, xpos + xdrift, ypos + ydrift);
	    PointHolder hits = new PointHolder();
	    for (int i = 0; i < 22; i++) {
		for (int j = 0; j < 22; j++)
		    if (stones[i][j] != null) {
			Stone st = stones[i][j];
			Point r = st.s1.cut(bahn);
			if (r.r > 0.0D && r.r < 1.0D && r.s > 0.0D && r.s < 1.0D)
			    hits.add(r);
			r = st.s2.cut(bahn);
			if (r.r > 0.0D && r.r < 1.0D && r.s > 0.0D && r.s < 1.0D)
			    hits.add(r);
			r = st.s3.cut(bahn);
			if (r.r > 0.0D && r.r < 1.0D && r.s > 0.0D && r.s < 1.0D)
			    hits.add(r);
			r = st.s4.cut(bahn);
			if (r.r > 0.0D && r.r < 1.0D && r.s > 0.0D && r.s < 1.0D)
			    hits.add(r);
		    }

	    }

	    double z2 = 1.0D;
	    Point p = null;
	    // The accepted hit with the lowest s wins, and ties keep the first found; with no hit p
	    // stays null and the ball moves freely.
	    for (int i = 0; i < hits.points.length; i++)
		if (hits.points[i].s < z2) {
		    p = hits.points[i];
		    z2 = hits.points[i].s;
		}

	    double oldxposs = xpos;
	    double oldyposs = ypos;
	    boolean kill = false;
	    boolean moved = false;
	    if (p != null) {
		Side h = p.target;
		Side normal = h.getNormal();
		Side tang = new Side(p.x, p.y, h.x2, h.y2);
		Point base = new Point(xpos, ypos);
		Point uv = tang.getCoord(base, normal);
		// A result of (-1,-1) from getCoord skips the bounce.
		if (uv.x != -1D || uv.y != -1D) {
		    double dist1 = Math.sqrt((xpos - p.x) * (xpos - p.x) + (ypos - p.y) * (ypos - p.y));
		    // Measured from the hit point, the outgoing direction keeps the normal component uv.y
		    // and flips the sign of the tangential component uv.x.
		    double x4 = -uv.x * (h.x2 - p.x) + uv.y * (normal.x2 - normal.x1);
		    double y4 = -uv.x * (h.y2 - p.y) + uv.y * (normal.y2 - normal.y1);
		    if (h != null && h.stone != null) {
			// Every side built by getStone points to its stone, so each wall hit adds that stone's
			// value. Value 0 instead costs a life, returns the ball to its start and halts it
			// until Enter.
			points += h.stone.value;
			if (h.stone.value == 0) {
			    kill = true;
			    started = false;
			    lifes--;
			    xpos = xstart;
			    ypos = ystart;
			    xdrift = 0.0D;
			    ydrift = 0.0D;
			}
		    }
		    double dist2 = Math.sqrt(x4 * x4 + y4 * y4);
		    // ex is the travel left after reaching the wall: speed 5 with the wall 2 away leaves 3
		    // along the new direction. After a bounce the speed is always 10.
		    double ex = Math.sqrt(xdrift * xdrift + ydrift * ydrift) - dist1;
		    if (!kill) {
			xpos = p.x + x4 * ex / dist2;
			ypos = p.y + y4 * ex / dist2;
			xdrift = x4 / dist2 * 10D;
			ydrift = y4 / dist2 * 10D;
		    }
		    moved = true;
		}
	    }
	    // A kill also enters here, so the ball model is moved back to the start even though
	    // started is now false.
	    if (started || kill) {
		boolean done = false;
		for (int i = 0; i < panels; i++)
		    xpanels[i].move();

		if (!moved) {
		    xpos += xdrift;
		    ypos += ydrift;
		}
		// Gravity pulls y upward in value, toward the bottom wall row at y=800.
		ydrift += 0.1D;
		// The model moves by the change since the frame began, so it follows bounces and resets
		// too.
		kug.transform(xpos - oldxposs, ypos - oldyposs, 0.0D);
	    }
	    if (lifes <= 0) {
		if (!youlost) {
		    youlost = true;
		    pointsb = points;
		}
		eng.setStatus("You habe lost! Points: " + pointsb);
	    } else {
		eng.setStatus("Points: " + points + " Lifes: " + lifes);
	    }
    }

    Group stone(Color c, Image tex) {
	// Without a texture the stone takes colour c; otherwise the textured model is used.
	return tex == null ? ObjectGenerator.getStone(c) : ObjectGenerator.getStone(tex);
    }

    public Stone getStone(int x, int y, int art) {
	// Cell indices become world corners: getStone(1,2,…) spans (40,80) to (80,120). The four sides
	// run clockwise around the square, and each points back to the stone so step() can score the
	// hit.
	x *= 40;
	y *= 40;
	Side s1 = new Side(x, y, 40 + x, 0 + y);
	Side s2 = new Side(x + 40, y, 40 + x, 40 + y);
	Side s3 = new Side(x + 40, y + 40, 0 + x, 40 + y);
	Side s4 = new Side(x, y + 40, 0 + x, 0 + y);
	Stone res = new Stone(art, s1, s2, s3, s4);
	s1.stone = res;
	s2.stone = res;
	s3.stone = res;
	s4.stone = res;
	return res;
    }
}
