/*
 * Checks the 3D engine's linked lists and geometry. Group keeps polygons and balls (Kugel) in
 * singly linked lists with tail fields end and endb, and Engine keeps groups the same way.
 * Removing a tail and adding again must leave next pointers and tails consistent. Other tests undo
 * transforms and rotations, expecting exact inverses, and check which shapes move() projects into
 * faces.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class EngineTest {
	@Test
	void removingTheTailKeepsTheListsWhole() {
		Group g = new Group();
		Polygon a = ObjectGenerator.getBoden().start, b = ObjectGenerator.getBoden().start;
		g.add(a);
		g.add(b);
		// Removing the tail b and adding it back must link it after a and make it the tail again.
		g.remove(b);
		g.add(b);
		assertSame(b, a.next);
		assertSame(b, g.end);
		Kugel k1 = new Kugel(Color.red, Color.red, new Vektor(0, 0, 0), 1);
		Kugel k2 = new Kugel(Color.red, Color.red, new Vektor(0, 0, 0), 1);
		g.add(k1);
		g.add(k2);
		g.remove(k1);
		g.add(k1);
		assertSame(k1, k2.next);
		assertNull(k1.next);
		// the ball tail moves back to k2, else k3 hangs on the removed k1
		Kugel k3 = new Kugel(Color.red, Color.red, new Vektor(0, 0, 0), 1);
		g.remove(k1);
		g.add(k3);
		assertSame(k3, k2.next);
		assertSame(k3, g.endb);

		// The Engine's group list follows the same rule: after g2, the tail, is removed, a new
		// group must hang on g1.
		Engine e = new Engine();
		Group g1 = new Group(), g2 = new Group(), g3 = new Group();
		e.add(g1);
		e.add(g2);
		e.remove(g2);
		e.add(g3);
		assertSame(g3, g1.next);
		e.remove(g1);
		e.add(g1);
		assertSame(g1, g3.next);
		assertNull(g1.next);
	}

	@Test
	void transformAndRotationsGoBackToTheStart() {
		Group g = ObjectGenerator.getStone();
		Vektor v = g.start.v[2];
		double x = v.x, y = v.y, z = v.z;
		// Each transform and rotation is later undone with its opposite, in reverse order, so the
		// vertex must return to its start within 1e-9.
		g.transform(-20, -20, -20);
		g.rotate(1, 2, 3, 0.7);
		g.rotLeft(0.3);
		g.rotUp(-0.4);
		g.rotUp(0.4);
		g.rotLeft(-0.3);
		g.rotate(1, 2, 3, -0.7);
		g.transform(20, 20, 20);
		assertEquals(x, v.x, 1e-9);
		assertEquals(y, v.y, 1e-9);
		assertEquals(z, v.z, 1e-9);
		// The stone's first polygon is expected to be gray, so change from gray to red recolours
		// it.
		g.change(Color.gray, Color.red);
		assertEquals(Color.red, g.start.c);
	}

	@Test
	void moveProjectsOnlyWhatLiesBeforeTheEye() {
		Engine e = new Engine();
		e.setSize(400, 400);
		e.add(new Kugel(Color.blue, Color.blue, new Vektor(100, 0, 0), 10));
		e.add(new Kugel(Color.blue, Color.blue, new Vektor(-100, 0, 0), 10));
		// a tile from behind the eye to far ahead, left of the view axis and below it
		Group floor = new Group();
		floor.add(new Polygon(Color.green, null, new Vektor(-50, 10, -10), new Vektor(200, 10, -10), new Vektor(200, 20, -10), new Vektor(-50, 20, -10)));
		e.add(floor);
		// Before setOn, move() projects nothing.
		e.move();
		assertEquals(0, e.faces.size());
		e.setOn();
		e.move();
		assertEquals(2, e.faces.size());
		// The ball at x -100 lies behind the eye and is skipped, leaving the tile and the ball at
		// x 100. On the 400 by 400 view that ball lands on the centre (200, 200), its radius 10
		// drawn as 40.
		Engine.Face tile = e.faces.get(0), ball = e.faces.get(1);
		assertEquals(200, ball.xm);
		assertEquals(200, ball.ym);
		assertEquals(40, ball.rad);
		// clipped at x = 1: the near edge lies far out, still to the right of and below the centre
		assertEquals(4, tile.xs.length);
		for (int i = 0; i < 4; i++) {
			assertEquals(true, tile.xs[i] > 200);
			assertEquals(true, tile.ys[i] > 200);
		}
		// With inverse on, the same tile's first point is expected left of the centre instead.
		e.setInverseOn();
		e.move();
		assertEquals(true, e.faces.get(0).xs[0] < 200);
	}
}
