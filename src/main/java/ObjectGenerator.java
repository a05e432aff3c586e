import java.awt.Color;
import java.awt.Image;

/**
 * The models of the 3D games. Each getter returns a new Group built in one cell, its corner at the
 * origin and z up; the game moves it to its place.
 */
class ObjectGenerator {

	/**
	 * A box from (x, y, z) with edges dx, dy, dz: its top and its four sides.
	 */
	static Group box(double x, double y, double z, double dx, double dy, double dz, Color c) {
		return box(x, y, z, dx, dy, dz, c, null);
	}

	/**
	 * The same box, textured with tex where tex is given. Corner k lies at x + dx where bit 1 of k
	 * is set, at y + dy for bit 2 and at z + dz for bit 4; each side starts at its lower left.
	 */
	static Group box(double x, double y, double z, double dx, double dy, double dz, Color c, Image tex) {
		Group g = new Group();
		int[][] faces = { { 4, 5, 7, 6 }, { 0, 1, 5, 4 }, { 3, 2, 6, 7 }, { 2, 0, 4, 6 }, { 1, 3, 7, 5 } };
		for (int[] f : faces) {
			Vektor[] v = new Vektor[4];
			for (int i = 0; i < 4; i++)
				v[i] = new Vektor(x + (f[i] & 1) * dx, y + (f[i] >> 1 & 1) * dy, z + (f[i] >> 2) * dz);
			g.add(tex != null ? new Polygon(v[0], v[1], v[2], v[3], tex) : new Polygon(c, c.darker(), v));
		}
		return g;
	}

	/**
	 * The floor tile, 50 units square, so it serves the 40-unit and the 50-unit grids.
	 */
	public static Group getBoden() {
		Group g = new Group();
		g.add(new Polygon(new Color(60, 110, 60), null, new Vektor(0, 0, 0), new Vektor(50, 0, 0), new Vektor(50, 50, 0), new Vektor(0, 50, 0)));
		return g;
	}

	public static Group getStone() {
		return box(0, 0, 0, 40, 40, 40, Color.gray);
	}

	public static Group getxstone() {
		return box(5, 5, 0, 30, 30, 30, Color.red);
	}

	public static Group getPoint() {
		return box(15, 15, 0, 10, 10, 10, Color.yellow);
	}

	public static Group getTreasure() {
		return box(10, 10, 0, 20, 20, 20, Color.orange);
	}

	public static Group getBoden(Image tex) {
		Group g = new Group();
		g.add(new Polygon(new Vektor(0, 40, 0), new Vektor(40, 40, 0), new Vektor(40, 0, 0), new Vektor(0, 0, 0), tex));
		return g;
	}

	public static Group getStone(Image tex) {
		return box(0, 0, 0, 40, 40, 40, null, tex);
	}

	/**
	 * The floor tile in other colours: the holes, the switchable floor and the steering tile.
	 */
	static Group tile(Color c, Color l) {
		Group g = getBoden();
		g.start.c = c;
		g.start.line = l;
		return g;
	}

	/**
	 * An arrow tile pointing +y: its floor and a flat arrow just above it.
	 */
	static Group arrow(Color floor, Color c) {
		Group g = tile(floor, null);
		g.add(new Polygon(c, c.darker(), new Vektor(20, 5, 1), new Vektor(30, 5, 1), new Vektor(30, 30, 1), new Vektor(40, 30, 1),
				new Vektor(25, 45, 1), new Vektor(10, 30, 1), new Vektor(20, 30, 1)));
		return g;
	}

	/**
	 * Xarrow3D's ball, on the floor in the middle of its cell.
	 */
	public static Group getKugel() {
		Group g = new Group();
		g.add(new Kugel(Color.yellow, Color.red, new Vektor(25, 25, 12), 12));
		return g;
	}

	public static Group getHardStone() {
		return box(0, 0, 0, 50, 50, 30, Color.darkGray);
	}

	public static Group getStein() {
		return box(5, 5, 0, 40, 40, 30, Color.gray);
	}

	public static Group getSteinz() {
		return box(5, 5, 0, 40, 40, 30, Color.cyan);
	}

	public static Group getLoch() {
		return tile(Color.black, Color.darkGray);
	}

	public static Group getLochz() {
		return tile(Color.black, Color.cyan);
	}

	public static Group getBodenz() {
		return tile(new Color(60, 140, 140), Color.cyan);
	}

	public static Group getWahl() {
		return tile(Color.orange, Color.yellow);
	}

	public static Group getZufall() {
		return box(15, 15, 0, 20, 20, 10, Color.magenta);
	}

	/**
	 * A pole with a red flag on it.
	 */
	public static Group getFahne() {
		Group g = box(24, 24, 0, 2, 2, 40, Color.white);
		g.add(new Polygon(Color.red, Color.red.darker(), new Vektor(26, 25, 40), new Vektor(42, 25, 35), new Vektor(26, 25, 30)));
		return g;
	}

	public static Group getArrow() {
		return arrow(new Color(60, 110, 60), Color.yellow);
	}

	public static Group getFestArrow() {
		return arrow(Color.gray, Color.red);
	}

	/**
	 * A Cubewar block filling its 100-unit cell, closed below as well: the field is seen from all sides.
	 */
	static Group block(Color c) {
		Group g = box(0, 0, 0, 100, 100, 100, c);
		g.add(new Polygon(c, c.darker(), new Vektor(0, 0, 0), new Vektor(100, 0, 0), new Vektor(100, 100, 0), new Vektor(0, 100, 0)));
		return g;
	}

	public static Group getPlayer1() {
		return block(Color.blue);
	}

	public static Group getPlayer2() {
		return block(Color.green);
	}

	public static Group getNeutral() {
		return block(Color.gray);
	}

	// Worms and cannons stand one cell higher and turn about the local pivot (50, 50, 40), the
	// cannon barrel along +x.
	public static Group getWorm1() {
		return box(35, 35, 0, 30, 30, 50, Color.cyan);
	}

	public static Group getWorm2() {
		return box(35, 35, 0, 30, 30, 50, Color.yellow);
	}

	public static Group getCannon1() {
		return box(50, 45, 35, 60, 10, 10, Color.blue);
	}

	public static Group getCannon2() {
		return box(50, 45, 35, 60, 10, 10, Color.green);
	}

	public static Group getExplosion(Color c) {
		return block(c);
	}

	/**
	 * XPinball3D's stone: the blue border and the yellow, red and green stones.
	 */
	public static Group getStone(Color c) {
		return box(0, 0, 0, 40, 40, 40, c);
	}

	/**
	 * Adds the polygons of the other groups to g, so one model is built of several boxes.
	 */
	static Group join(Group g, Group... more) {
		for (Group h : more)
			for (Polygon p = h.start, n; p != null; p = n) {
				n = p.next;
				g.add(p);
			}
		return g;
	}

	/**
	 * A flag on a pole, to be collected.
	 */
	public static Group getObject() {
		return join(box(18, 18, 0, 4, 4, 36, Color.white), box(22, 19, 24, 14, 2, 12, Color.yellow));
	}

	/**
	 * A small robot: two legs, a body and a head.
	 */
	public static Group getRobo() {
		return join(box(12, 16, 0, 5, 8, 10, Color.lightGray), box(23, 16, 0, 5, 8, 10, Color.lightGray), box(10, 12, 10, 20, 16, 16, Color.lightGray), box(14, 14, 26, 12, 12, 10, Color.cyan));
	}

	/**
	 * A floor tile in black, 1 above the floor, so it is drawn over the floor beneath it.
	 */
	public static Group getBlack() {
		Group g = getBoden();
		g.start.c = Color.black;
		g.transform(0, 0, 1);
		return g;
	}

	/**
	 * One ball of the given radius at the origin (Orbit3D: planets r 100, shots r 5).
	 */
	public static Group getKugel(Color c, int radius) {
		Group g = new Group();
		g.add(new Kugel(c, c.darker(), new Vektor(0, 0, 0), radius));
		return g;
	}

	/**
	 * A rocket 40 long around the origin, its nose along +z: tail c1, body c2, nose c3.
	 */
	public static Group getRocket(Color c1, Color c2, Color c3) {
		Group g = box(-6, -6, -20, 12, 12, 28, c2);
		g.add(new Polygon(c1, c1.darker(), new Vektor(-6, -6, -20), new Vektor(6, -6, -20), new Vektor(6, 6, -20), new Vektor(-6, 6, -20)));
		double[] xs = {-6, 6, 6, -6}, ys = {-6, -6, 6, 6};
		for (int i = 0; i < 4; i++)
			g.add(new Polygon(c3, c3.darker(), new Vektor(xs[i], ys[i], 8), new Vektor(xs[(i + 1) % 4], ys[(i + 1) % 4], 8), new Vektor(0, 0, 20)));
		return g;
	}

	/**
	 * A cube of edge 40 around the origin: sides c1, top and bottom c2.
	 */
	public static Group getCube(Color c1, Color c2) {
		Group g = box(-20, -20, -20, 40, 40, 40, c1);
		g.start.c = c2;
		g.add(new Polygon(c2, c2.darker(), new Vektor(-20, -20, -20), new Vektor(20, -20, -20), new Vektor(20, 20, -20), new Vektor(-20, 20, -20)));
		return g;
	}

	/**
	 * Mpoint3D's enemy: a body of colour c1 outlined in c2 with two eyes of colour c3 outlined in c4
	 * on its -y side, which Path turns about the pivot (25, 25, 25) to face +x.
	 */
	public static Group getPac(Color c1, Color c2, Color c3, Color c4) {
		Group g = box(10, 10, 0, 30, 30, 40, c1);
		g.change(c1.darker(), c2);
		g.add(new Polygon(c3, c4, new Vektor(14, 6, 26), new Vektor(22, 6, 26), new Vektor(22, 6, 34), new Vektor(14, 6, 34)));
		g.add(new Polygon(c3, c4, new Vektor(28, 6, 26), new Vektor(36, 6, 26), new Vektor(36, 6, 34), new Vektor(28, 6, 34)));
		return g;
	}
}
