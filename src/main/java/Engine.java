import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The software 3D renderer the 3D games share. It holds a list of groups (linked by Group.next)
 * and a group of its own for polygons and balls added alone. The games move the scene into camera
 * space (eye at the origin looking along +x, z up), call setOn and move, which snapshots every
 * vertex and projects the picture, repaint, then setOff and move the scene back. paint draws only
 * the last snapshot, far faces first, into the back buffer img.
 */
class Engine extends JPanel {
	private static final long serialVersionUID = 1L;
	Group start, end;
	Group direct = new Group();
	String status = "";
	boolean on = false;
	boolean inverse = false;
	Image img;
	volatile Vector<Face> faces = new Vector<Face>();

	/**
	 * One projected polygon or ball of the snapshot; a ball has no corners, only xm, ym and rad.
	 */
	static class Face {
		int[] xs, ys;
		int xm, ym, rad;
		Color c, line;
		double dist;
	}

	public Engine() {
		setLayout(null);
		setFocusable(false);
	}

	public void add(Group group) {
		group.next = null;
		if (start == null) {
			start = group;
		} else {
			end.next = group;
		}
		end = group;
	}

	public void remove(Group group) {
		Group old = null;
		for (Group h = start; h != null; h = h.next) {
			if (h == group) {
				if (old == null)
					start = h.next;
				else
					old.next = h.next;
				if (end == h)
					end = old;
				return;
			}
			old = h;
		}
	}

	public void add(Polygon p) {
		direct.add(p);
	}

	public void remove(Polygon p) {
		direct.remove(p);
	}

	public void add(Kugel k) {
		direct.add(k);
	}

	public void remove(Kugel k) {
		direct.remove(k);
	}

	public void transform(double dx, double dy, double dz) {
		for (Group h = start; h != null; h = h.next)
			h.transform(dx, dy, dz);
		direct.transform(dx, dy, dz);
	}

	public void rotLeft(double d) {
		for (Group h = start; h != null; h = h.next)
			h.rotLeft(d);
		direct.rotLeft(d);
	}

	public void rotUp(double d) {
		for (Group h = start; h != null; h = h.next)
			h.rotUp(d);
		direct.rotUp(d);
	}

	public void setStatus(String s) {
		status = s;
	}

	public void setInverseOn() {
		inverse = true;
	}

	public void setInverseOff() {
		inverse = false;
	}

	public void setOn() {
		on = true;
	}

	public void setOff() {
		on = false;
	}

	/**
	 * Snapshots the scene while it is in camera space (between setOn and setOff) and projects it.
	 */
	public void move() {
		if (!on)
			return;
		Vector<Face> v = new Vector<Face>();
		for (Group h = start; h != null; h = h.next)
			snap(h, v);
		snap(direct, v);
		v.sort((a, b) -> Double.compare(b.dist, a.dist));
		faces = v;
	}

	void snap(Group g, Vector<Face> v) {
		int w = getWidth(), h = getHeight();
		double f = w;
		for (Polygon p = g.start; p != null; p = p.next) {
			// Clip against the plane x = 1 in front of the eye, then project.
			for (Vektor a : p.v)
				a.move();
			Vector<Vektor> in = new Vector<Vektor>();
			for (int i = 0; i < p.v.length; i++) {
				Vektor a = p.v[i], b = p.v[(i + 1) % p.v.length];
				if (a.xb >= 1)
					in.add(a);
				if ((a.xb >= 1) != (b.xb >= 1)) {
					double t = (1 - a.xb) / (b.xb - a.xb);
					Vektor c = new Vektor(1, a.yb + t * (b.yb - a.yb), a.zb + t * (b.zb - a.zb));
					c.move();
					in.add(c);
				}
			}
			if (in.size() < 3)
				continue;
			Face fa = new Face();
			fa.xs = new int[in.size()];
			fa.ys = new int[in.size()];
			for (int i = 0; i < in.size(); i++) {
				Vektor a = in.get(i);
				fa.xs[i] = (int) (w / 2 + f * a.yb / a.xb);
				fa.ys[i] = (int) (h / 2 - f * a.zb / a.xb);
				if (inverse) {
					fa.xs[i] = w - fa.xs[i];
					fa.ys[i] = h - fa.ys[i];
				}
				fa.dist += a.entf() / in.size();
			}
			fa.c = p.c;
			fa.line = p.line;
			v.add(fa);
		}
		for (Kugel k = g.startb; k != null; k = k.next) {
			Vektor m = k.m;
			m.move();
			if (m.xb < 1)
				continue;
			Face fa = new Face();
			fa.xm = (int) (w / 2 + f * m.yb / m.xb);
			fa.ym = (int) (h / 2 - f * m.zb / m.xb);
			if (inverse) {
				fa.xm = w - fa.xm;
				fa.ym = h - fa.ym;
			}
			fa.rad = (int) (f * k.r / m.xb);
			fa.dist = m.entf() - k.r;
			fa.c = k.c1;
			fa.line = k.c2;
			v.add(fa);
		}
	}

	public void paintComponent(Graphics g) {
		int w = getWidth(), h = getHeight();
		if (img == null)
			img = createImage(800, 600);
		Graphics b = img.getGraphics();
		b.setColor(Color.black);
		b.fillRect(0, 0, w, h);
		for (Face fa : faces) {
			if (fa.xs == null) {
				b.setColor(fa.c);
				b.fillOval(fa.xm - fa.rad, fa.ym - fa.rad, 2 * fa.rad, 2 * fa.rad);
				b.setColor(fa.line);
				b.drawOval(fa.xm - fa.rad, fa.ym - fa.rad, 2 * fa.rad, 2 * fa.rad);
				continue;
			}
			b.setColor(fa.c);
			b.fillPolygon(fa.xs, fa.ys, fa.xs.length);
			if (fa.line != null) {
				b.setColor(fa.line);
				b.drawPolygon(fa.xs, fa.ys, fa.xs.length);
			}
		}
		if (!"".equals(status)) {
			b.setColor(Color.darkGray);
			b.fillRect(0, 0, w, 18);
			b.setColor(Color.white);
			b.drawString(status, 10, 14);
		}
		b.dispose();
		g.drawImage(img, 0, 0, null);
	}
}
