import java.awt.Color;

/**
 * The models of the 3D games. Each getter returns a new Group built in one cell, its corner at the
 * origin and z up; the game moves it to its place.
 */
class ObjectGenerator {

	/**
	 * A box from (x, y, z) with edges dx, dy, dz: its top and its four sides.
	 */
	static Group box(double x, double y, double z, double dx, double dy, double dz, Color c) {
		Group g = new Group();
		double x2 = x + dx, y2 = y + dy, z2 = z + dz;
		Color l = c.darker();
		g.add(new Polygon(c, l, new Vektor(x, y, z2), new Vektor(x2, y, z2), new Vektor(x2, y2, z2), new Vektor(x, y2, z2)));
		g.add(new Polygon(c, l, new Vektor(x, y, z), new Vektor(x2, y, z), new Vektor(x2, y, z2), new Vektor(x, y, z2)));
		g.add(new Polygon(c, l, new Vektor(x, y2, z), new Vektor(x2, y2, z), new Vektor(x2, y2, z2), new Vektor(x, y2, z2)));
		g.add(new Polygon(c, l, new Vektor(x, y, z), new Vektor(x, y2, z), new Vektor(x, y2, z2), new Vektor(x, y, z2)));
		g.add(new Polygon(c, l, new Vektor(x2, y, z), new Vektor(x2, y2, z), new Vektor(x2, y2, z2), new Vektor(x2, y, z2)));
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
}
