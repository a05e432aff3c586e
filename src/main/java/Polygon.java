import java.awt.Color;

/**
 * A flat face of the 3D games: its own corner vectors (never shared with another polygon), a fill
 * colour and an outline colour (null for none), linked into a Group by next.
 */
class Polygon {
	Vektor[] v;
	Color c, line;
	Polygon next;

	public Polygon(Color c, Color line, Vektor... v) {
		this.c = c;
		this.line = line;
		this.v = v;
	}

	public void transform(double dx, double dy, double dz) {
		for (int i = 0; i < v.length; i++)
			v[i].transform(dx, dy, dz);
	}

	public void rotLeft(double d) {
		for (int i = 0; i < v.length; i++)
			v[i].rotLeft(d);
	}

	public void rotUp(double d) {
		for (int i = 0; i < v.length; i++)
			v[i].rotUp(d);
	}

	public void rotate(double x0, double y0, double z0, double angle) {
		for (int i = 0; i < v.length; i++)
			v[i].rotate(x0, y0, z0, angle);
	}
}
