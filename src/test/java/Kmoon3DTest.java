/*
 * Runs the moon game GameKmoon3D and its textured twin inside their applications, with their
 * threads live. The tests change fields such as screen cells, keycode and lifes, then sleep or
 * poll until the game loop reacts. They check the counters fahnen, robos and lifes, winstatus and
 * the status text. Key presses go through the key listener that the start helper or the
 * application registers.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

class Kmoon3DTest {
	/**
	 * A bare key press with no character, enough for handlers that read only the key code.
	 */
	static KeyEvent key(Component c, int code) {
		return new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	/**
	 * Polls up to 100 times, 100 ms apart, about ten seconds, and returns without failing, so each
	 * caller asserts the condition afterwards.
	 */
	static void waitFor(BooleanSupplier b) throws Exception {
		for (int i = 0; i < 100 && !b.getAsBoolean(); i++)
			Thread.sleep(100);
	}

	/**
	 * Does by hand what the launcher would: hides the level list, adds a level1 game and registers
	 * it for keys. The 800 ms pause lets the first frames build the scene before the test reads
	 * its counters.
	 */
	static GameKmoon3D start(Kmoon3DApplication app) throws Exception {
		app.p1.setVisible(false);
		GameKmoon3D game = new GameKmoon3D("data/Kmoon3D/level1.lev");
		app.add(game);
		game.setBounds(0, 0, 400, 440);
		app.addKeyListener(game);
		Thread.sleep(800);
		return game;
	}

	@Test
	void theBallRollsTheViewTurnsAndEscReturnsToTheList() throws Exception {
		Kmoon3DApplication app = new Kmoon3DApplication();
		// start with nothing selected does nothing
		app.startb = true;
		Thread.sleep(300);
		assertNull(app.game);
		GameKmoon3D game = start(app);
		assertEquals(4, game.fahnen);
		assertEquals(3, game.robos);
		assertEquals(140, game.xpos);
		// The game added by start is the only key listener, so it sits at index 0.
		KeyListener l = app.getKeyListeners()[0];
		l.keyPressed(key(app, KeyEvent.VK_RIGHT));
		Thread.sleep(300);
		assertEquals(1, game.xdrift);
		assertTrue(game.xpos > 140);
		// Enter hands the arrows to the camera
		l.keyPressed(key(app, KeyEvent.VK_ENTER));
		Thread.sleep(150);
		// After Enter, left turns the camera: alpha drops while the ball keeps xdrift 1.
		double alpha = game.alpha;
		l.keyPressed(key(app, KeyEvent.VK_LEFT));
		Thread.sleep(150);
		assertTrue(game.alpha < alpha);
		assertEquals(1, game.xdrift);
		l.keyPressed(key(app, KeyEvent.VK_ESCAPE));
		assertFalse(game.running);
		assertTrue(app.p1.isVisible());
		// Escape is expected to stop the game, show the list again and drop the game's key
		// listener.
		assertEquals(0, app.getKeyListeners().length);
		app.dispose();
	}

	@Test
	void theBallCollectsTheMoonDestroysAndWrongTouchesCostLives() throws Exception {
		Kmoon3DApplication app = new Kmoon3DApplication();
		GameKmoon3D game = start(app);
		// the ball stands in cell (3, 9), which is screen[2][8]; the moon circles in the cells around
		game.screen[2][8] = 1;
		Thread.sleep(200);
		assertEquals(3, game.fahnen);
		assertEquals(0, game.screen[2][8]);
		// Cells around the ball set to 2 are expected to be destroyed by the circling moon, which
		// lowers robos.
		for (int x = 1; x < 4; x++)
			for (int y = 7; y < 10; y++)
				if (x != 2 || y != 8)
					game.screen[x][y] = 2;
		waitFor(() -> game.robos < 3);
		assertTrue(game.robos < 3);
		for (int x = 1; x < 4; x++)
			for (int y = 7; y < 10; y++)
				game.screen[x][y] = 0;
		// the ball on a black tile loses a life and goes back to the start
		game.lifes = 10;
		game.keycode = KeyEvent.VK_RIGHT;
		Thread.sleep(300);
		game.screen[2][8] = 5;
		Thread.sleep(200);
		game.screen[2][8] = 0;
		assertTrue(game.lifes < 10);
		assertEquals(140, game.xpos);
		assertEquals(0, game.xdrift);
		// the moon on an object costs lives until the game is lost
		for (int x = 1; x < 4; x++)
			for (int y = 7; y < 10; y++)
				if (x != 2 || y != 8)
					game.screen[x][y] = 1;
		waitFor(() -> game.winstatus != 0);
		assertEquals(2, game.winstatus);
		assertEquals("You have lost!", game.eng.status);
		game.running = false;
		app.dispose();
	}

	@Test
	void theTexturedTwinPlaysThroughItsApplication() throws Exception {
		Kmoon3DTexApplication app = new Kmoon3DTexApplication();
		app.p1.setVisible(false);
		app.game = new GameKmoon3DTex("data/Kmoon3DTex/level1.lev");
		GameKmoon3DTex game = app.game;
		app.add(game);
		game.setBounds(0, 0, 400, 480);
		// The label shows the counts only once the game loop has run, so the test polls for it.
		waitFor(() -> game.l.getText().startsWith("Objects"));
		assertEquals("Objects: 4 Robos: 3 Lifes: 3", game.l.getText());
		assertNotNull(game.kug.mesh);
		assertNotNull(game.moon.mesh);
		// seen from above +x lies to the left
		app.keyPressed(key(app, KeyEvent.VK_LEFT));
		Thread.sleep(300);
		assertEquals(1, game.xdrift);
		assertTrue(game.xpos > 140);
		// Zeroing both counters is expected to make the loop report a win on its label.
		game.fahnen = 0;
		game.robos = 0;
		waitFor(() -> game.winstatus != 0);
		assertEquals("You have won!", game.l.getText());
		app.keyPressed(key(app, KeyEvent.VK_ESCAPE));
		Thread.sleep(200);
		assertFalse(game.running);
		assertTrue(app.p1.isVisible());
		app.dispose();
	}
}
