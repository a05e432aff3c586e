/*
 * Drives the orbit game through Orbit3DApplication. Its three text fields give the numbers of
 * planets, rockets and objects, and start builds a GameOrbit3D. The tests then place the ship
 * through its position and drift fields and wait for the game thread to act. One test moves a
 * Rocket and a Projektil with no game around them to check drift, turning back and how the model
 * follows.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class Orbit3DTest {
	/**
	 * Polls up to 50 times, 100 ms apart, until app.game is a different game with a player. The
	 * 300 ms pause after that lets the orbit start.
	 */
	static GameOrbit3D start(Orbit3DApplication app, String planets, String rockets, String objects) throws Exception {
		app.planets.setText(planets);
		app.rockets.setText(rockets);
		app.objects.setText(objects);
		GameOrbit3D old = app.game;
		app.start.doClick();
		for (int i = 0; i < 50 && (app.game == old || app.game.player == null); i++)
			Thread.sleep(100);
		Thread.sleep(300);
		return app.game;
	}

	static void key(Orbit3DApplication app, int code) throws Exception {
		app.keyPressed(new KeyEvent(app, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		Thread.sleep(300);
	}

	// leaves the orbit and flies from (x, y, z) along +x at speed 5
	static void drift(GameOrbit3D game, double x, double y, double z) throws Exception {
		// Drift is zeroed and the orbit left first, with a pause, so the game thread does not move
		// the ship while its position is being set.
		game.xdrift = game.ydrift = game.zdrift = 0;
		game.orbiting = false;
		Thread.sleep(250);
		game.xpos = x;
		game.ypos = y;
		game.zpos = z;
		game.xdrift = 5;
		Thread.sleep(800);
	}

	@Test
	void theFormStartsAGameThatOrbitsShootsAndEscReturnsToTheForm() throws Exception {
		Orbit3DApplication app = new Orbit3DApplication();
		// A non-numeric object count keeps the form visible and creates no game.
		app.objects.setText("abc");
		app.start.doClick();
		Thread.sleep(400);
		assertNull(app.game);
		assertTrue(app.p1.isVisible());
		GameOrbit3D game = start(app, "20", "20", "20");
		assertFalse(app.p1.isVisible());
		Planet p = game.planets[game.pindex];
		double x = game.xpos;
		Thread.sleep(300);
		assertTrue(x != game.xpos);
		// The ship is expected to circle its planet at distance 150 from the centre.
		assertEquals(150, Math.sqrt((game.xpos - p.x) * (game.xpos - p.x) + (game.ypos - p.y) * (game.ypos - p.y) + (game.zpos - p.z) * (game.zpos - p.z)), 1e-6);
		// left tilts the orbit about the line to the planet
		key(app, KeyEvent.VK_LEFT);
		assertTrue(game.dir3.z < 0.9999);
		key(app, KeyEvent.VK_ENTER);
		boolean shot = false;
		for (Projektil q : game.projektils)
			shot |= q != null && q.yours;
		assertTrue(shot);
		key(app, KeyEvent.VK_ESCAPE);
		// The first Escape only leaves the orbit; the second one ends the game.
		assertFalse(game.orbiting);
		key(app, KeyEvent.VK_DELETE);
		assertEquals(1, game.mode);
		key(app, KeyEvent.VK_ESCAPE);
		assertFalse(game.running);
		assertTrue(app.p1.isVisible());
		// After Escape the form can start a second, smaller game.
		assertNotNull(start(app, "2", "1", "0").player);
		app.game.running = false;
		app.dispose();
	}

	@Test
	void rocketsTurnBackWhenCountStartsAndShotsCarryTheirModel() {
		Group g = ObjectGenerator.getRocket(Color.yellow, Color.red, Color.yellow);
		Vektor nose = g.end.v[2];
		// Rocket at the origin with drift (3, 4, 0): one move shifts the nose by 3 in x and leaves
		// it at z 20. Setting count to 30 reverses the drift to -3, brings x back to 0 and flips
		// the nose to z -20. Thirty more moves reach 30 × -3 = -90 and 30 × -4 = -120, and count
		// runs down to 0.
		Rocket r = new Rocket(0, 0, 0, g);
		r.setDrift(3, 4, 0);
		r.move();
		assertEquals(3, nose.x, 1e-9);
		assertEquals(20, nose.z, 1e-9);
		r.count = 30;
		r.move();
		assertEquals(-3, r.xdrift);
		assertEquals(0, r.x, 1e-9);
		assertEquals(-20, nose.z, 1e-9);
		for (int i = 0; i < 30; i++)
			r.move();
		assertEquals(0, r.count);
		assertEquals(-90, r.x, 1e-9);
		assertEquals(-120, r.y, 1e-9);
		assertEquals(-90, nose.x, 1e-9);
		// A shot moves its ball model along with it: z becomes 3 after one move with dz 3.
		Projektil s = new Projektil(0, 0, 0, ObjectGenerator.getKugel(Color.blue, 5), true);
		s.setDrift(1, 2, 3);
		s.move();
		assertEquals(3, s.z);
		assertEquals(3, s.g.startb.m.z);
	}

	@Test
	void passingNearAPlanetCapturesAndHitsCostLivesOrWin() throws Exception {
		Orbit3DApplication app = new Orbit3DApplication();
		GameOrbit3D game = start(app, "2", "1", "0");
		int other = 1 - game.pindex;
		Planet p = game.planets[other];
		// passing 130 from the other planet's centre: orbit at 30 above it
		drift(game, p.x - 20, p.y + 130, p.z);
		assertTrue(game.orbiting);
		assertEquals(other, game.pindex);
		assertEquals(30, game.pdistance, 1e-6);
		// 50 from the centre: a crash, a life, back to the start planet
		drift(game, p.x - 20, p.y + 50, p.z);
		assertEquals(2, game.lifes);
		assertEquals(game.pstart, game.pindex);
		assertTrue(game.orbiting);
		// A shell that is not the player's, placed on the ship, costs a life. One of the player's,
		// placed on the only rocket, removes it, and with no objects set this is expected to win
		// the game.
		game.newkugel(game.xpos, game.ypos, game.zpos, 0, 0, 0, false);
		Thread.sleep(400);
		assertEquals(1, game.lifes);
		Rocket r = game.rockets[0];
		game.newkugel(r.x, r.y, r.z, 0, 0, 0, true);
		Thread.sleep(400);
		assertNull(game.rockets[0]);
		assertEquals(1, game.winstatus);
		game.running = false;
		app.dispose();
	}
}
