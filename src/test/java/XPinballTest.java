import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XPinballTest {
	static void key(GameXPinball3D game, int code) throws Exception {
		game.process(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		Thread.sleep(300);
	}

	/**
	 * Puts the ball and its model at (x, y).
	 */
	static void put(GameXPinball3D game, double x, double y) {
		game.kug.transform(x - game.xpos, y - game.ypos, 0);
		game.xpos = x;
		game.ypos = y;
	}

	static void waitRunning(GameXPinball3D game) throws Exception {
		for (int i = 0; i < 100 && !game.eng.status.startsWith("Points"); i++)
			Thread.sleep(100);
	}

	@Test
	void theBallFallsTheFlippersRiseAndEscReturnsToTheList() throws Exception {
		XPinball3DApplication app = new XPinball3DApplication();
		app.p1.setVisible(false);
		GameXPinball3D game = new GameXPinball3D("data/XPinball3D/level1.lev");
		app.add(game);
		game.setBounds(0, 0, 400, 480);
		waitRunning(game);
		assertEquals(4, game.panels);
		double y = game.ypos;
		key(game, KeyEvent.VK_ENTER);
		Thread.sleep(700);
		assertTrue(game.ypos > y);
		// Y raises the flippers with right set (code 5), M the others
		key(game, KeyEvent.VK_Y);
		for (XPanel p : game.xpanels)
			assertEquals(p.right, p.w > -0.3);
		key(game, KeyEvent.VK_MINUS);
		assertEquals(290, game.dist);
		key(game, KeyEvent.VK_ESCAPE);
		assertFalse(game.running);
		assertTrue(app.p1.isVisible());
		app.running = false;
		app.dispose();
	}

	@Test
	void theTexturedTwinPlaysTheSameTableInJava3D() throws Exception {
		XPinballApplication app = new XPinballApplication();
		app.p1.setVisible(false);
		GameXPinball game = new GameXPinball("data/XPinball/level1.lev");
		app.add(game);
		game.setBounds(0, 0, 400, 480);
		for (int i = 0; i < 100 && !game.l.getText().startsWith("Points"); i++)
			Thread.sleep(100);
		assertNotNull(game.kug.mesh);
		assertNotNull(game.eng.start.start.mesh);
		double y = game.ypos;
		game.eng.keycode = KeyEvent.VK_ENTER;
		Thread.sleep(1000);
		assertTrue(game.ypos > y);
		game.eng.keycode = KeyEvent.VK_PLUS;
		Thread.sleep(300);
		assertEquals(310, game.dist);
		game.eng.keycode = KeyEvent.VK_ESCAPE;
		Thread.sleep(300);
		assertFalse(game.running);
		assertTrue(app.p1.isVisible());
		app.running = false;
		app.dispose();
	}

	@Test
	void cutAndGetCoordSolveTheirLinesOrGiveMinusOne() {
		Side s = new Side(0, 0, 40, 0);
		Point p = s.cut(new Side(10, -5, 20, 5));
		assertEquals(15, p.x, 1e-9);
		assertEquals(0.375, p.r, 1e-9);
		assertEquals(0.5, p.s, 1e-9);
		assertSame(s, p.target);
		p = s.cut(new Side(0, 5, 40, 5));
		assertEquals(-1, p.r);
		assertEquals(-1, p.s);
		// (10, -5) = 0.25 * (40, 0) - 0.125 * (0, 40)
		Point uv = s.getCoord(new Point(10, -5), s.getNormal());
		assertEquals(0.25, uv.x, 1e-9);
		assertEquals(-0.125, uv.y, 1e-9);
		uv = s.getCoord(new Point(10, -5), new Side(3, 3, 3, 3));
		assertEquals(-1, uv.x);
		assertEquals(-1, uv.y);
	}

	@Test
	void stonesScoreAndMirrorTheBottomCostsALifeAndFlippersKick(@TempDir Path dir) throws Exception {
		// ball at level cell (5,5), red stone at (5,8), a flipper (code 5) at (10,10); the codes in
		// the last row and column lie under the border and make no flipper
		byte[] lev = new byte[400];
		lev[5 * 20 + 5] = 4;
		lev[5 * 20 + 8] = 2;
		lev[10 * 20 + 10] = 5;
		lev[19 * 20 + 3] = 6;
		lev[3 * 20 + 19] = 5;
		Path f = dir.resolve("rules.lev");
		Files.write(f, lev);
		XPinball3DApplication app = new XPinball3DApplication();
		GameXPinball3D game = new GameXPinball3D(f.toString());
		waitRunning(game);
		game.running = false;
		game.t.join();
		assertEquals(1, game.panels);
		game.started = true;

		// the red stone's top (y 360) mirrors the ball and adds 2; the speed becomes 10
		put(game, 255, 357);
		game.xdrift = 3;
		game.ydrift = 6;
		game.step();
		assertEquals(2, game.points);
		assertEquals(10 / Math.sqrt(5), game.xdrift, 1e-9);
		assertEquals(-20 / Math.sqrt(5) + 0.1, game.ydrift, 1e-9);
		assertTrue(game.ypos < 360);

		// the bottom wall: a life, the ball back at the start and at rest until Enter
		put(game, 300, 795);
		game.ydrift = 10;
		game.step();
		assertEquals(2, game.lifes);
		assertEquals(2, game.points);
		assertFalse(game.started);
		assertEquals(260, game.ypos);
		assertEquals(260, game.kug.m.y, 1e-9);
		assertEquals(0, game.xdrift);
		game.lifes = 1;
		put(game, 300, 795);
		game.ydrift = 10;
		game.step();
		assertEquals("You habe lost! Points: 2", game.eng.status);

		// the flipper in cell (11,11) kicks a ball in its cell up and falls back
		game.started = true;
		XPanel fl = game.xpanels[0];
		put(game, 460, 470);
		game.leftaction();
		assertEquals(-0.3, fl.w);
		game.rightaction();
		assertEquals(0.3, fl.w);
		assertEquals(442, game.ypos);
		assertEquals(442, game.kug.m.y, 1e-9);
		assertEquals(-10, game.ydrift);
		for (int i = 0; i < 6; i++)
			fl.move();
		assertEquals(-0.3, fl.w);
		// the blade at rest slopes down to -x: a falling ball scores 1 and goes up and to -x
		put(game, 470, 450);
		game.xdrift = 0;
		game.ydrift = 10;
		game.step();
		assertEquals(3, game.points);
		assertTrue(game.xdrift < 0 && game.ydrift < 0);
		app.running = false;
		app.dispose();
	}
}
