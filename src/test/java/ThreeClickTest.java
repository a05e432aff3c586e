/*
 * Tests for ThreeClick: one starts a level through the application and leaves it with Esc; the
 * others use feld to stop a canvas's thread, replace its level with an empty 30 by 18 field and
 * one ball, and call step and click by hand. A cell holds 0 when empty, 1 for a stone and 2 for a
 * ring.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class ThreeClickTest {
	@Test
	void levelStartsFromTheApplicationPlaysAndEscReturnsToTheList() throws Exception {
		ThreeClickApplication app = new ThreeClickApplication();
		Thread.sleep(500); // loadlevs finds no levs.ini in the project root
		// The application's own thread acts on startb and opens the selected level.
		app.lcontent.add("data/ThreeClick/level1.lev");
		app.l.setListData(app.lcontent);
		app.l.setSelectedIndex(0);
		app.startb = true;
		for (int i = 0; i < 50 && app.game == null; i++) Thread.sleep(50);
		XCanvasThreeClick sc = app.game.sc;
		assertEquals(2, sc.bx.length);
		assertEquals(4, sc.rings);
		// Level 1 has two balls, four rings and a stone at column 14, row 2.
		assertEquals(1, sc.feld[14][2]);
		for (int i = 0; i < 40 && sc.bx[0] == 0; i++) Thread.sleep(50);
		assertTrue(sc.bx[0] > 0 && sc.by[0] > 0);
		// 27 is the Esc key code.
		app.keyPressed(new KeyEvent(app, KeyEvent.KEY_PRESSED, 0, 0, 27, (char) 27));
		assertFalse(sc.running);
		assertFalse(app.game.isVisible());
		assertTrue(app.p1.isVisible());
		app.dispose();
	}

	/** A canvas on an empty field with its thread stopped, and one ball. */
	static XCanvasThreeClick feld(int x, int y, int dx, int dy) throws Exception {
		XCanvasThreeClick sc = new GameThreeClick("data/ThreeClick/level1.lev").sc;
		sc.running = false;
		// Joining makes sure the thread has stopped before the fields it uses are replaced.
		sc.t.join();
		sc.feld = new int[30][18];
		sc.rings = 0;
		sc.bx = new int[] { x };
		sc.by = new int[] { y };
		sc.dx = new int[] { dx };
		sc.dy = new int[] { dy };
		return sc;
	}

	@Test
	void ballsAreReflectedByEdgesStonesAndCorners() throws Exception {
		// A ball moving +x in the last column bounces: dx turns, dy goes on, so (29,5) goes to
		// (28,6).
		XCanvasThreeClick sc = feld(29, 5, 1, 1);
		sc.step();
		assertEquals(28, sc.bx[0]);
		assertEquals(6, sc.by[0]);
		sc = feld(10, 5, 1, 1);
		// A stone straight ahead reverses only dx; a stone on the diagonal alone reverses both.
		sc.feld[11][5] = 1;
		sc.step();
		assertEquals(9, sc.bx[0]);
		assertEquals(6, sc.by[0]);
		sc = feld(10, 5, 1, 1);
		sc.feld[11][6] = 1;
		sc.step();
		assertEquals(9, sc.bx[0]);
		assertEquals(4, sc.by[0]);
		sc = feld(0, 0, -1, -1);
		sc.feld[1][1] = 1;
		sc.step(); // boxed in the corner: it waits
		assertEquals(0, sc.bx[0]);
		assertEquals(0, sc.by[0]);
	}

	@Test
	void clicksPlaceAtMostThreeStonesOnEmptyCells() throws Exception {
		// Cells are 20 pixels square, so click (45,25) hits cell (2,1) and (0,370) falls into row
		// 18, past the last. Clicks on a ring, outside the grid or on a stone cost nothing; the
		// fifth click finds no stone left.
		XCanvasThreeClick sc = feld(0, 0, 1, 1);
		sc.feld[5][5] = 2;
		sc.click(105, 105); // a ring
		sc.click(0, 370); // below the grid
		assertEquals(3, sc.stones);
		sc.click(45, 25);
		sc.click(45, 25); // already a stone
		sc.click(65, 25);
		sc.click(85, 25);
		sc.click(105, 25);
		assertEquals(0, sc.stones);
		assertEquals(1, sc.feld[2][1]);
		assertEquals(1, sc.feld[4][1]);
		assertEquals(0, sc.feld[5][1]);
		assertEquals(2, sc.feld[5][5]);
	}

	@Test
	void ballsPickUpRingsAndTheLastOneWins() throws Exception {
		// One diagonal cell per step: the first step takes the ring at (4,4), the third the last
		// one at (6,6).
		XCanvasThreeClick sc = feld(3, 3, 1, 1);
		sc.feld[4][4] = 2;
		sc.feld[6][6] = 2;
		sc.rings = 2;
		sc.step();
		assertEquals(0, sc.feld[4][4]);
		assertEquals(1, sc.rings);
		assertFalse(sc.won);
		sc.step();
		sc.step();
		assertEquals(0, sc.rings);
		assertTrue(sc.won);
	}
}
