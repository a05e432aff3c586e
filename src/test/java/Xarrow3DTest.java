/*
 * Tests for Xarrow3D, all sharing one launcher whose label shows the result. One test drives a
 * live game with key events; the others use stopped and call keyPressed, process, action and step
 * by hand. keyPressed takes -1 and -2 to turn arrows and -3 and -4 to cycle the switch cells.
 * screen holds each cell's code; screen[x][y] is the cell whose centre lies at 50x+25, 50y+25.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class Xarrow3DTest {
	/**
	 * Static, so every game here reports to the same application and its label.
	 */
	static OpenLevelXarrow3DApplication app = new OpenLevelXarrow3DApplication();

	static void key(Xarrow3D game, int code) throws Exception {
		game.process(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		// The pause lets the game's thread act on the key before the test reads its state.
		Thread.sleep(250);
	}

	/**
	 * A game whose thread has ended, so the rules can be stepped by hand.
	 */
	static Xarrow3D stopped(String level) throws Exception {
		Xarrow3D game = new Xarrow3D(app, "data/Xarrow3D/" + level);
		game.running = false;
		// Joining waits for the thread to end, so stepping by hand does not race with it.
		game.thread.join();
		return game;
	}

	static int[] switches(Xarrow3D game) {
		// Level 2's switch cells: column 10, rows 9 to 11.
		return new int[] { game.screen[10][9], game.screen[10][10], game.screen[10][11] };
	}

	@Test
	void theBallLaunchesAnArrowTurnsItAndEscReturnsToTheList() throws Exception {
		app.p1.setVisible(false);
		Xarrow3D game = new Xarrow3D(app, "data/Xarrow3D/level1.lev");
		app.add(game);
		game.setBounds(0, 0, 400, 440);
		assertEquals(3, game.treasures);
		key(game, KeyEvent.VK_DOWN);
		assertEquals(5, game.ydrift);
		// the arrow below the start turns from -x to -y and sends the ball back up
		key(game, KeyEvent.VK_RIGHT);
		// Right turns the arrow in cell (6,14) to code 4.
		assertEquals(4, game.screen[6][14]);
		Thread.sleep(2500);
		assertEquals(-5, game.ydrift);
		// Delete stops the ball.
		key(game, KeyEvent.VK_DELETE);
		assertFalse(game.moveplayer);
		key(game, KeyEvent.VK_ESCAPE);
		assertFalse(game.running);
		assertTrue(app.p1.isVisible());
	}

	@Test
	void rightAndLeftTurnTheArrowsWithTheirModels() throws Exception {
		Xarrow3D game = stopped("level1.lev");
		// the tip of the arrow in cell (6,14), 20 units from its centre (325,725)
		Vektor tip = game.groupscreen[6][14].start.next.v[4];
		// Tip at 325 - 20, so the arrow points to -x.
		assertEquals(305, tip.x, 1e-6);
		// -1 turns the arrow a quarter turn from -x to -y, carrying its model's tip to (325,705);
		// two -2 turns leave it pointing +y, code 2.
		game.keyPressed(-1);
		assertEquals(4, game.screen[6][14]);
		assertEquals(325, tip.x, 1e-6);
		assertEquals(705, tip.y, 1e-6);
		game.keyPressed(-2);
		game.keyPressed(-2);
		assertEquals(2, game.screen[6][14]);
		assertEquals(745, tip.y, 1e-6);
		assertEquals(18, game.screen[12][14]);
	}

	@Test
	void upAndDownCycleTheSwitchCellsAndTheirFloors() throws Exception {
		Xarrow3D game = stopped("level2.lev");
		// The engine's groups are counted first, so the end can check none were lost or left over.
		int n = 0;
		for (Group g = game.eng.start; g != null; g = g.next)
			n++;
		game.keyPressed(-3);
		assertArrayEquals(new int[] { 9, 8, 10 }, switches(game));
		// After the -3, the floor model shows under the cell in row 11 but not under the one in
		// row 10.
		assertNull(game.groupscreenb[10][10]);
		assertNotNull(game.groupscreenb[10][11]);
		game.keyPressed(-4);
		game.keyPressed(-4);
		assertArrayEquals(new int[] { 10, 9, 8 }, switches(game));
		game.keyPressed(-3);
		for (Group g = game.eng.start; g != null; g = g.next)
			n--;
		assertEquals(0, n);
	}

	@Test
	void stonesAndTheBorderReflectTheBall() throws Exception {
		Xarrow3D game = stopped("level1.lev");
		// process takes the key code directly; the loop steps until the ball turns.
		game.process(KeyEvent.VK_UP);
		while (game.ydrift < 0)
			game.step();
		// turned back as its centre entered the stone's row 5
		assertEquals(270, game.ypos);
		game = stopped("level1.lev");
		// The ball turns at the border, x 1500, after taking the treasure in cell (12,12) on its
		// way.
		game.process(KeyEvent.VK_RIGHT);
		while (game.xdrift > 0)
			game.step();
		assertEquals(1500, game.xpos);
		assertEquals(2, game.treasures);
		assertEquals(0, game.screen[12][12]);
	}

	@Test
	void allFlagsWinAndThreeHolesLose() throws Exception {
		Xarrow3D game = stopped("level1.lev");
		// up to the flag and the stone, back down onto the arrow turned to +x, then up column 12
		game.process(KeyEvent.VK_UP);
		game.process(KeyEvent.VK_RIGHT);
		game.action();
		game.process(KeyEvent.VK_RIGHT);
		game.action();
		// Up to 2000 steps for the ball to take the last flag.
		for (int i = 0; i < 2000 && game.winstatus == 0; i++)
			game.step();
		assertEquals(1, game.winstatus);
		assertEquals("You won!", app.la.getText());
		game = stopped("level1.lev");
		// Each run to -x ends in a hole and costs a life; while lives remain the ball is put back
		// at x 300, and the third loss sets winstatus 2.
		for (int l = 3; l > 0; l--) {
			game.process(KeyEvent.VK_LEFT);
			for (int i = 0; i < 100 && game.lifes == l; i++)
				game.step();
			if (l > 1)
				assertEquals(300, game.xpos);
		}
		assertEquals(2, game.winstatus);
		assertEquals("You lost!", app.la.getText());
	}
}
