import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class Move3DTest {
	static GameMove3DTex play(Move3DApplication app) throws Exception {
		app.lcontent.add("data/Move3D/level1.lev");
		app.l.setListData(app.lcontent);
		app.actionPerformed(new ActionEvent(app.start, 0, "play"));
		assertNull(app.g);
		app.l.setSelectedIndex(0);
		app.actionPerformed(new ActionEvent(app.start, 0, "play"));
		Thread.sleep(500);
		return app.g;
	}

	@Test
	void tiltingRollsTheBallOntoTheFirstColourAndEscReturns() throws Exception {
		Move3DApplication app = new Move3DApplication();
		GameMove3DTex g = play(app);
		assertEquals(180, g.xpos);
		g.eng.keycode = KeyEvent.VK_RIGHT;
		Thread.sleep(300);
		assertEquals(0.025, g.xdriftp, 1e-6);
		assertTrue(g.xpos > 180);
		// roll faster onto tile one (cell 7): it scores and leaves the board
		g.xdrift = 8;
		Thread.sleep(1500);
		assertEquals(1, g.points);
		assertEquals("Move3D points: 1", app.la.getText());
		g.eng.keycode = KeyEvent.VK_ESCAPE;
		Thread.sleep(300);
		assertTrue(app.p1.isVisible());
		app.dispose();
	}

	@Test
	void colourOutOfOrderDoesNotScoreAndHolesCostLives() throws Exception {
		Move3DApplication app = new Move3DApplication();
		GameMove3DTex g = play(app);
		// tile two before tile one scores nothing
		g.backg[5][10] = 3;
		g.xdrift = 4;
		Thread.sleep(600);
		assertEquals(0, g.points);
		// a hole sends the ball back to the start, three of them end the game
		for (int i = 3; i > 0; i--) {
			g.backg[5][10] = 1;
			g.xdrift = 4;
			Thread.sleep(700);
			assertEquals(i - 1, g.lifes);
			assertEquals(180, g.xpos);
		}
		assertEquals("Game over! Points: 0", app.la.getText());
		app.dispose();
	}

	@Test
	void theLevelFillsTheCellsInsideTheBorder() throws Exception {
		Move3DApplication app = new Move3DApplication();
		GameMove3DTex g = play(app);
		// byte k is inner cell (k/18 + 1, k%18 + 1): the start byte 3*18+9 puts the ball in cell (4, 10)
		assertEquals(180, g.xpos);
		assertEquals(420, g.ypos);
		assertEquals(2, g.backg[7][10]);
		app.dispose();
	}
}
