import java.awt.Color;
import java.util.Vector;

/**
 * The shared software renderer as Cubewar draws with it, into the back buffer of ImageFrameCubeMain,
 * with a star background: directions only, turned by rotLeft2/rotUp2 but never moved.
 */
class EngineCubeMain extends Engine {
	private static final long serialVersionUID = 1L;
	Group stars = new Group();

	public EngineCubeMain() {
		img = new ImageFrameCubeMain().img;
	}

	/**
	 * Builds the stars once: 300 random directions, 10000 units out, so they lie behind the field.
	 */
	public void loadVeks() {
		for (int i = 0; i < 300; i++) {
			Vektor v = new Vektor(Math.random() - 0.5, Math.random() - 0.5, Math.random() - 0.5);
			double l = v.entf();
			stars.add(new Kugel(Color.white, Color.white, new Vektor(v.x * 10000 / l, v.y * 10000 / l, v.z * 10000 / l), 25));
		}
	}

	public void rotLeft2(double d) {
		stars.rotLeft(d);
	}

	// Cubewar calls it with the opposite sign to rotUp, so it turns the other way to follow rotUp.
	public void rotUp2(double d) {
		stars.rotUp(-d);
	}

	// The stars are snapshot with the balls added alone; their distance sorts them behind the scene.
	void snap(Group g, Vector<Face> v) {
		if (g == direct)
			super.snap(stars, v);
		super.snap(g, v);
	}
}
