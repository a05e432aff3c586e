import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class Xsquare3DTest {
	static void key(GameXsquare3D game, int code) throws Exception {
		game.process(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		Thread.sleep(250);
	}

	@Test
	void theBallRollsCollectsAndEscReturnsToTheList() throws Exception {
		XSCPU3DApplication app = new XSCPU3DApplication();
		app.p1.setVisible(false);
		GameXsquare3D game = new GameXsquare3D("data/XSCPU3D/level1.lev");
		app.add(game);
		game.setBounds(0, 0, 400, 440);
		Thread.sleep(1000);
		assertEquals(3, game.fahnen);
		assertEquals(140, game.xpos);
		// right rolls the ball along its row of points (cells 4 to 11) towards +x
		key(game, KeyEvent.VK_RIGHT);
		Thread.sleep(1500);
		assertTrue(game.xpos > 200);
		assertTrue(game.points > 0);
		assertEquals(0, game.screen[4][8]);
		// Enter turns the view instead: the ball keeps its drift, left turns alpha
		key(game, KeyEvent.VK_ENTER);
		double alpha = game.alpha;
		key(game, KeyEvent.VK_LEFT);
		assertTrue(game.alpha > alpha);
		assertEquals(5, game.xdrift);
		key(game, KeyEvent.VK_ESCAPE);
		assertFalse(game.running);
		assertTrue(app.p1.isVisible());
		app.dispose();
	}

	@Test
	void stonesCostALifeAndTheLastTreasureWins() throws Exception {
		XSCPU3DApplication app = new XSCPU3DApplication();
		GameXsquare3D game = new GameXsquare3D("data/XSCPU3D/level1.lev");
		app.add(game);
		Thread.sleep(1000);
		// put a stone and the only treasure left into the ball's row
		game.screen[13][8] = 0;
		game.screen[19][2] = 0;
		game.screen[24][13] = 0;
		game.fahnen = 1;
		game.screen[3][8] = 1;
		key(game, KeyEvent.VK_RIGHT);
		Thread.sleep(700);
		assertEquals(2, game.lifes);
		assertEquals(140, game.xpos);
		game.screen[3][8] = 3;
		key(game, KeyEvent.VK_RIGHT);
		Thread.sleep(700);
		assertEquals(1, game.winstatus);
		game.running = false;
		app.dispose();
	}
}
