import java.awt.Label;

/**
 * The textured twin of GameXPinball3D: the same table and rules, drawn through Java 3D. The table
 * is built into the software engine of GameXPinball3D (which keeps the scene and the status) and
 * handed to eng; the camera orbits the ball with GameXPinball3D's alpha, beta and dist.
 */
class GameXPinball extends GameXPinball3D {
    private static final long serialVersionUID = 1L;
    EngineXsquare3DTex eng;
    Label l;

    public GameXPinball(String level) {
	this.level = level;
	p1 = XPinballApplication.app2.p1;
	l = new Label("loading landcape");
	add(l);
	l.setBounds(10, 40, 380, 27);
	eng = new EngineXsquare3DTex();
	add(eng);
	eng.setBounds(0, 80, 400, 400);
	super.eng = new EngineXPinball3D();
	ground = XPinballApplication.getImage("ground.gif");
	stone1 = XPinballApplication.getImage("stone1.gif");
	stone2 = XPinballApplication.getImage("stone2.gif");
	stone3 = XPinballApplication.getImage("stone3.gif");
	stone4 = XPinballApplication.getImage("stone4.gif");
	stone5 = XPinballApplication.getImage("stone5.gif");
	setVisible(true);
	t = new Thread(this);
	t.start();
    }

    public void run() {
	build();
	for (Group g = super.eng.start; g != null; g = g.next)
	    eng.add(g);
	eng.add(kug);
	while (running) {
	    // At alpha pi/2 and beta pi/4 the camera is dist * 0.7 behind the ball (+y) and as high.
	    double b = -Math.PI / 2 - beta, by = Math.sin(b) * dist;
	    eng.setCam(new Vektor(xpos - Math.cos(alpha) * by, ypos - Math.cos(b) * dist, -Math.sin(alpha) * by), (float) (alpha + Math.PI), (float) -b);
	    try {
		Thread.sleep(100);
	    } catch (Exception e) {
	    }
	    process(eng.getKeyCode());
	    step();
	    l.setText(super.eng.status);
	}
    }
}
