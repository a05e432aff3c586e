import java.awt.Color;

/**
 * A flipper in the cell whose top left corner is (x, y): a blade of 40 x 8 turning about the middle
 * of the cell's right edge (right) or left edge. Its walls are a stone of value 1 in the game's
 * stones at its cell. up() swings the tip up and kicks a ball in the cell upwards; move() lets the
 * blade fall back, 0.1 per frame.
 */
class XPanel {
    boolean right;
    int x, y;
    double w;
    Stone st;
    Group g;
    GameXPinball3D game;

    public XPanel(int x, int y, boolean right, GameXPinball3D game) {
	this.x = x;
	this.y = y;
	this.right = right;
	this.game = game;
	st = game.getStone(x / 40, y / 40, 1);
	game.stones[x / 40][y / 40] = st;
	g = ObjectGenerator.box(x, y + 16, 0, 40, 8, 20, Color.cyan, game.stone5);
	game.eng.add(g);
	set(-0.3);
    }

    public void up() {
	if (game.xpos > x && game.xpos < x + 40 && game.ypos > y + 2 && game.ypos < y + 40) {
	    game.kug.transform(0, y + 2 - game.ypos, 0);
	    game.ypos = y + 2;
	    game.ydrift = -10;
	}
	set(0.3);
    }

    public void move() {
	if (w > -0.3)
	    set(Math.max(-0.3, w - 0.1));
    }

    /**
     * Turns the blade to angle nw (tip up for nw > 0): the model about the pivot, the walls anew.
     */
    void set(double nw) {
	double s = right ? -1 : 1, px = x + (right ? 40 : 0), py = y + 20;
	g.transform(-px, -py, 0);
	g.rotLeft(right ? nw - w : w - nw);
	g.transform(px, py, 0);
	w = nw;
	double dx = s * Math.cos(w) * 40, dy = -Math.sin(w) * 40, nx = Math.sin(w) * 4, ny = s * Math.cos(w) * 4;
	double[] cx = { px + nx, px + dx + nx, px + dx - nx, px - nx }, cy = { py + ny, py + dy + ny, py + dy - ny, py - ny };
	Side[] sides = { st.s1, st.s2, st.s3, st.s4 };
	for (int i = 0; i < 4; i++) {
	    sides[i].x1 = cx[i];
	    sides[i].y1 = cy[i];
	    sides[i].x2 = cx[(i + 1) % 4];
	    sides[i].y2 = cy[(i + 1) % 4];
	}
    }
}
