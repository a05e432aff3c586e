import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class Mpoint3DTest {
	static OpenLevelMpoint3DApplication app = new OpenLevelMpoint3DApplication();

	@AfterAll
	static void close() {
		app.dispose();
	}

	static void key(Mpoint3D game, int code) throws Exception {
		game.process(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		Thread.sleep(250);
	}

	/** A game of level1 as the launcher builds it, its thread stopped so the test steps it. */
	static Mpoint3D stopped() throws Exception {
		Mpoint3D game = new Mpoint3D(app, "data/Mpoint3D/level1.lev");
		game.running = false;
		game.t.join();
		return game;
	}

	@Test
	void thePlayerWalksCollectsStopsAtWallsAndEscReturnsToTheList() throws Exception {
		app.p1.setVisible(false);
		Mpoint3D game = new Mpoint3D(app, "data/Mpoint3D/level1.lev");
		app.add(game);
		game.setBounds(0, 0, 400, 440);
		Thread.sleep(500);
		assertEquals(45, game.total);
		assertEquals(1, game.punkte);
		assertEquals(1, game.xpos);
		key(game, KeyEvent.VK_RIGHT);
		key(game, KeyEvent.VK_RIGHT);
		assertEquals(3, game.xpos);
		assertEquals(3, game.punkte);
		// (3,0) is a wall
		key(game, KeyEvent.VK_UP);
		assertEquals(1, game.ypos);
		assertEquals("Points: 3/45 Lifes: 3", game.eng.status);
		key(game, KeyEvent.VK_ESCAPE);
		assertFalse(game.running);
		assertFalse(game.isVisible());
		assertTrue(app.p1.isVisible());
		key(game, KeyEvent.VK_LEFT);
		assertEquals(0, game.keycode);
	}

	@Test
	void theEnemyRouteStaysOnCorridorsAndTheFigureFacesItsWay() throws Exception {
		Mpoint3D game = stopped();
		Path p = game.pac;
		for (int i = 0; i < 400; i++) {
			if (p.cur >= p.xpoint.length) {
				int x = p.x, y = p.y;
				p.newpath();
				// a route starts where the last one ended, and x, y hold its end
				assertEquals(x * 50, p.xpoint[0]);
				assertEquals(y * 50, p.ypoint[0]);
				assertEquals(p.x * 50, p.xpoint[p.xpoint.length - 1]);
				assertEquals(p.y * 50, p.ypoint[p.ypoint.length - 1]);
			}
			int c = p.cur;
			game.step();
			// every point lies between two corridor cells, next to the one before
			assertEquals(0, game.screen[p.xpoint[c] / 50][p.ypoint[c] / 50]);
			assertEquals(0, game.screen[(p.xpoint[c] + 49) / 50][(p.ypoint[c] + 49) / 50]);
			if (c > 0)
				assertTrue(Math.abs(p.xpoint[c] - p.xpoint[c - 1]) + Math.abs(p.ypoint[c] - p.ypoint[c - 1]) <= 14);
			// the eyes (the last polygon) look the way the figure goes next
			if (c + 1 < p.xpoint.length) {
				Vektor eye = p.gegner.end.v[0];
				double dx = p.xpoint[c + 1] - p.xpoint[c], dy = p.ypoint[c + 1] - p.ypoint[c];
				assertTrue((eye.x - p.xpoint[c] - 25) * dx + (eye.y - p.ypoint[c] - 25) * dy > 0);
			}
		}
	}

	@Test
	void touchesCostLivesUntilLostAndAllPointsWin() throws Exception {
		Mpoint3D game = stopped();
		for (int i = 1; i <= 3; i++) {
			// one step right of the start, and the enemy's next point is the player's cell
			game.process(KeyEvent.VK_RIGHT);
			assertEquals(125, game.player.m.x, 1e-6);
			game.pac.xpoint = new int[] { 100 };
			game.pac.ypoint = new int[] { 50 };
			game.pac.drive = new int[1];
			game.pac.cur = 0;
			game.step();
			assertEquals(3 - i, game.lifes);
			assertEquals(1, game.xpos);
			assertEquals(75, game.player.m.x, 1e-6);
		}
		assertEquals(2, game.winstatus);
		assertEquals("You have lost!", game.eng.status);
		game.process(KeyEvent.VK_RIGHT);
		assertEquals(1, game.xpos);

		game = stopped();
		game.pac = null;
		for (int x = 0; x < 30; x++)
			for (int y = 0; y < 18; y++)
				if (game.points[x][y] != null) {
					game.xpos = x;
					game.ypos = y;
					game.step();
				}
		assertEquals(45, game.punkte);
		assertEquals(1, game.winstatus);
		assertEquals("You have won!", game.eng.status);
	}

	@Test
	void aPacStandingOnTheStartCostsOneLife() throws Exception {
		Mpoint3D game = stopped();
		// the enemy walks from (2,1) onto the ball resting on its start (1,1) and stays there
		game.pac.xpoint = new int[] { 100, 76, 50, 50, 50, 50 };
		game.pac.ypoint = new int[] { 50, 50, 50, 50, 50, 50 };
		game.pac.drive = new int[6];
		game.pac.cur = 0;
		for (int i = 0; i < 6; i++)
			game.step();
		assertEquals(2, game.lifes);
		assertEquals("Points: 1/45 Lifes: 2", game.eng.status);
	}
}
