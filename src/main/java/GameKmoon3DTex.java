import java.awt.Color;
import java.awt.Image;
import java.awt.Label;
import java.io.InputStream;

/**
 * The textured twin of GameKmoon3D: the same levels and rules, drawn by Java 3D from above.
 */
class GameKmoon3DTex extends GameKmoon3D {
	private static final long serialVersionUID = 1L;
	EngineXsquare3DTex eng;
	Label l;
	Image ground, stone, flag, robo, black;
	int dist = 400;
	boolean applet = Kmoon3DTex.app2 != null;

	public GameKmoon3DTex(String level) {
		setSize(400, 480);
		setLayout(null);
		this.level = level;
		// The camera starts straight above the ball.
		beta = -Math.PI / 2;
		// The launcher that started the game: the applet when it runs, else the application.
		app = applet ? Kmoon3DTex.app2 : Kmoon3DTexApplication.app2;
		p1 = applet ? Kmoon3DTex.app2.p1 : Kmoon3DTexApplication.app2.p1;
		ground = image("moonfloor.gif");
		stone = image("moonstone.gif");
		flag = image("flag.gif");
		robo = image("robo.gif");
		black = image("black.gif");
		l = new Label("");
		add(l);
		l.setBounds(10, 5, 380, 27);
		eng = new EngineXsquare3DTex();
		add(eng);
		eng.setBounds(0, 40, 400, 360);
		setVisible(true);
		t = new Thread(this);
		t.start();
	}

	Image image(String name) {
		return applet ? Kmoon3DTex.getImage(name) : Kmoon3DTexApplication.getImage(name);
	}

	InputStream stream() {
		return applet ? Kmoon3DTex.getInputStream(level) : Kmoon3DTexApplication.getInputStream(level);
	}

	/**
	 * Seen from above, +x lies to the left, so left and right swap.
	 */
	public void left() {
		super.right();
	}

	public void right() {
		super.left();
	}

	/**
	 * Flat floor and black tiles (black 1 above the floor), textured boxes for the rest.
	 */
	Group cell(int k, int x, int y) {
		Group g = k == 0 || k == 5 ? ObjectGenerator.getBoden(k == 0 ? ground : black)
				: ObjectGenerator.getStone(k == 1 ? flag : k == 2 ? robo : stone);
		g.transform(x * 40, y * 40, k == 5 ? 1 : 0);
		eng.add(g);
		return g;
	}

	Kugel ball(Vektor v, double r, Color c) {
		Kugel k = new Kugel(v, r, c.getRed(), c.getGreen(), c.getBlue());
		eng.add(k);
		return k;
	}

	void drop(Group g) {
		eng.remove(g);
	}

	void status(String s) {
		l.setText(s);
	}

	/**
	 * Puts the camera dist away from the ball, looking at it, waits 50 ms and takes the key the
	 * launcher stored.
	 */
	void view() {
		double by = Math.sin(beta) * dist;
		eng.setCam(new Vektor(xpos - Math.cos(alpha) * by, ypos - Math.cos(beta) * dist, -Math.sin(alpha) * by),
				(float) (alpha + Math.PI), (float) -beta);
		try {
			Thread.sleep(50);
		} catch (Exception e) {
		}
		process(eng.getKeyCode());
	}
}
