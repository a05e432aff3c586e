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
