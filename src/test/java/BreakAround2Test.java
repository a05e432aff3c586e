/*
 * Tests of the brick game drive the canvas BCanvas by hand. Each one places the ball through bx,
 * by, dx and dy, calls step() once and checks the bounce, the brick grid, the lives and the info
 * text. One test goes through the application window with a real mouse event.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class BreakAround2Test {
	@Test
	void applicationMovesThePanelWithTheMouseAndPlays() throws Exception {
		BreakAround2Application a = new BreakAround2Application();
		BCanvas b = a.bc;
		int y = b.by;
		// A mouse move at x 123 is expected to put the panel's px there. The half-second sleep
		// lets the launcher's repaints move the ball before dispose.
		a.dispatchEvent(new MouseEvent(a, MouseEvent.MOUSE_MOVED, 0, 0, 123, 300, 0, false));
		Thread.sleep(500);
		a.dispose();
		assertEquals(123, b.px);
		// the launcher's repaints step the ball up from its start
		assertTrue(b.by < y, "ball at " + b.by);
	}

	@Test
	void ballBouncesOffWallsTopAndPanel() {
		// Built with null, nothing else moves the ball, so the fields set before step() are
		// exactly what step() sees.
		BCanvas b = new BCanvas(null);
		b.bx = 2;
		b.by = 200;
		b.dx = -3;
		b.dy = 4;
		b.step();
		assertEquals(3, b.dx);
		// At bx 398, moving right with dx 3, the ball meets the right wall and dx turns to -3.
		b.bx = 398;
		b.step();
		assertEquals(-3, b.dx);
		b.by = 2;
		b.dy = -4;
		b.step();
		assertEquals(4, b.dy);
		// a hit right of the panel's middle sends the ball up and to the right
		b.buildpanel(200);
		// With dx 0 beforehand, the new dx of 2 comes only from where the ball meets the panel.
		b.bx = 212;
		b.by = 374;
		b.dx = 0;
		b.step();
		assertEquals(-4, b.dy);
		assertEquals(2, b.dx);
	}

	@Test
	void aHitBrickIsRemovedAndTheLastOneWins() {
		BCanvas b = new BCanvas(null);
		// Moving up from by 118 at bx 60 hits brick [1][4]. It is cleared, dy turns to 4 and left
		// drops from 50 to 49.
		b.bx = 60;
		b.by = 118;
		b.dx = 0;
		b.dy = -4;
		b.step();
		assertFalse(b.bricks[1][4]);
		assertEquals(4, b.dy);
		assertEquals(49, b.left);
		// A fresh grid with one brick and left set to 1 makes the next hit the last one.
		b.bricks = new boolean[10][5];
		b.bricks[0][0] = true;
		b.left = 1;
		b.bx = 20;
		b.by = 47;
		b.dy = -4;
		b.step();
		assertEquals("You won!", b.info);
	}

	@Test
	void aMissedBallCostsALifeAndTheLastOneEndsTheRound() {
		BCanvas b = new BCanvas(null);
		// At by 402, heading down, the ball is past the panel at 100. Lives go from 3 to 2 and the
		// ball is put back at by 300.
		b.buildpanel(100);
		b.bx = 300;
		b.by = 402;
		b.dy = 4;
		b.step();
		assertEquals(2, b.lives);
		assertEquals(300, b.by);
		b.lives = 1;
		b.by = 402;
		b.dy = 4;
		b.step();
		assertEquals("Game over", b.info);
		// About 100 steps after "Game over" a new round is expected: info cleared, 3 lives and 50
		// bricks again.
		for (int i = 0; i < 100; i++)
			b.step();
		assertNull(b.info);
		assertEquals(3, b.lives);
		assertEquals(50, b.left);
	}
}
