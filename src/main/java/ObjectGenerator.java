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
}
