/*
 * Tests for the Quickworms game, run two ways: through the launcher window, whose game runs on its
 * own thread and is polled with waitFor, and directly on a game's canvas, where each paint call on
 * an off-screen image advances one frame. The stages asserted are 5 while choosing a worm, 1 once
 * one is chosen and 2 while aiming. won is 0 while play goes on, a 1-based player number for a win
 * and -1 for a draw, while curplayer counts from 0.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

class QuickwormsTest {
	/**
	 * One off-screen 400 by 400 image's graphics, shared by all tests, so frames are painted
	 * without any window on screen.
	 */
	static Graphics g = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB).getGraphics();

	/**
	 * The event carries only a key code, with a throwaway Label as source, no modifiers and no
	 * character.
	 */
	static KeyEvent key(int code) {
		return new KeyEvent(new java.awt.Label(), KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	/**
	 * Polls up to 200 times at 50 ms, about ten seconds, then asserts once more, so a condition
	 * that never holds fails the test instead of hanging it.
	 */
	static void waitFor(BooleanSupplier b) throws InterruptedException {
		for (int i = 0; i < 200 && !b.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(b.getAsBoolean());
	}

	// a game not shown anywhere: its frames are painted here, one per call
	static GCanvasQuickworms game(int players, int... keys) {
		// The worm array holds five worms per player, so two players give 10 and three give 15;
		// worm i belongs to player i / 5.
		GCanvasQuickworms gc = new Quickworms(42, players).gcanvas;
		gc.paint(g);
		for (int k : keys) {
			gc.qw.process(key(k));
			gc.paint(g);
		}
		return gc;
	}

	@Test
	void launcherPlaysATurnAndReturnsToTheStartPanelAfterTheWin() throws Exception {
		StartGameQuickwormsApplication app = new StartGameQuickwormsApplication();
		app.open.doClick();
		waitFor(() -> app.quickworms != null);
		GCanvasQuickworms gc = app.quickworms.gcanvas;
		assertFalse(app.p1.isVisible());
		// The launcher's default game has two players.
		assertEquals(10, gc.worm.length);
		app.keyPressed(key(KeyEvent.VK_RIGHT));
		// Right with no worm chosen opens the choice of worm.
		waitFor(() -> gc.stage == 5);
		int sel = gc.selworm;
		app.keyPressed(key(KeyEvent.VK_ENTER));
		waitFor(() -> gc.stage == 1 && gc.curworm == sel);
		app.keyPressed(key(KeyEvent.VK_ENTER));
		waitFor(() -> gc.stage == 2);
		gc.worm[sel].winkel = Math.PI / 2;
		gc.worm[sel].power = 200;
		app.keyPressed(key(KeyEvent.VK_ENTER));
		// The second player's turn, once the first player's shot is over.
		waitFor(() -> gc.curplayer == 1);
		// Worms 5 to 9 are the second player's; any may already be null, so each is checked before
		// its energy is zeroed, leaving the first player to win.
		for (int w = 5; w < 10; w++)
			if (gc.worm[w] != null)
				gc.worm[w].energy = 0;
		// Enter once the win frame is drawn, as a player does: an Enter during that frame is
		// taken as the next turn's Enter and dropped
		waitFor(() -> gc.won == 1 && gc.painted);
		app.keyPressed(key(KeyEvent.VK_ENTER));
		waitFor(() -> app.p1.isVisible() && !app.quickworms.isVisible());
		Quickworms first = app.quickworms;
		// A second start with a count of 3 builds a new game with 15 worms.
		app.players.setText("3");
		app.open.doClick();
		waitFor(() -> app.quickworms != first);
		assertEquals(15, app.quickworms.gcanvas.worm.length);
		app.dispose();
	}

	@Test
	void nonNumericPlayerCountStartsNothingButTheNextGoodCountStarts() throws Exception {
		StartGameQuickwormsApplication app = new StartGameQuickwormsApplication();
		app.players.setText("two");
		app.open.doClick();
		Thread.sleep(300);
		assertNull(app.quickworms);
		assertTrue(app.p1.isVisible());
		app.players.setText("2");
		app.open.doClick();
		for (int i = 0; i < 50 && app.quickworms == null; i++)
			Thread.sleep(100);
		assertNotNull(app.quickworms);
		assertFalse(app.p1.isVisible());
		app.dispose();
	}

	@Test
	void leftAndRightSelectOnlyTheCurrentPlayersWormsAndWrap() {
		// The current player owns worms 0 to 4, so Left from 0 wraps to 4 and Right from 4 wraps
		// back to 0.
		GCanvasQuickworms gc = game(3, KeyEvent.VK_RIGHT);
		assertEquals(5, gc.stage);
		assertEquals(0, gc.selworm);
		gc.qw.process(key(KeyEvent.VK_LEFT));
		gc.paint(g);
		assertEquals(4, gc.selworm);
		gc.qw.process(key(KeyEvent.VK_RIGHT));
		gc.paint(g);
		assertEquals(0, gc.selworm);
	}

	@Test
	void shotMakesACraterTakesEnergyAndPassesTheTurnPastPlayersWithoutWorms() {
		// Right and Enter choose worm 0, the second Enter starts aiming, then Up and Left set the
		// power and angle asserted below.
		GCanvasQuickworms gc = game(3, KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER, KeyEvent.VK_ENTER, KeyEvent.VK_UP, KeyEvent.VK_LEFT);
		Worm w = gc.worm[0];
		assertEquals(2, gc.stage);
		assertEquals(20.5, w.power);
		assertEquals(3 * Math.PI / 2 - Math.PI / 30, w.winkel, 1e-9);
		// With the second player's worms gone, the turn skips to player 2, worm 5 is removed, and
		// won stays 0 because two players still have worms.
		for (int i = 5; i < 10; i++)
			gc.worm[i].energy = 0;
		// straight down at full power: the shot lands at the worm's own feet in the first frame
		w.winkel = Math.PI / 2;
		w.power = 200;
		int x = w.x, ground = gc.hgreen[x];
		gc.qw.process(key(KeyEvent.VK_ENTER));
		gc.paint(g);
		// hgreen holds the ground's y per column; the crater must lower it by at least 20, or down
		// to 300.
		assertTrue(gc.hgreen[x] >= Math.min(300, ground + 20));
		// The shooter is caught in its own blast.
		assertEquals(70, w.energy);
		// Up to 100 frames for the stage to reach 0, then one more for the turn to pass.
		for (int i = 0; i < 100 && gc.stage != 0; i++)
			gc.paint(g);
		gc.paint(g);
		assertEquals(2, gc.curplayer);
		assertNull(gc.worm[5]);
		assertEquals(0, gc.won);
	}

	@Test
	void aWormWalkingOffAnIslandAtTheWorldsEdgeSinksAndTheGameGoesOn() {
		// time 399 puts the first island at column 0, time 697 ends the last one at 1999
		for (long time : new long[] { 399, 697 }) {
			GCanvasQuickworms gc = new Quickworms(time, 2).gcanvas;
			boolean left = gc.inseln[0] == 0;
			assertTrue(left || gc.inseln[5] == 1999);
			for (int k : new int[] { KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER }) {
				gc.qw.process(key(k));
				gc.paint(g);
			}
			assertEquals(0, gc.curworm);
			Worm w = gc.worm[0];
			// One column in from the edge, on the ground, so one step outward leaves the map.
			w.x = left ? 1 : 1998;
			w.y = gc.hgreen[w.x];
			gc.qw.process(key(left ? KeyEvent.VK_LEFT : KeyEvent.VK_RIGHT));
			gc.paint(g);
			assertTrue(gc.painted);
			// The worm sinks over several frames before it is removed and the turn passes.
			for (int i = 0; i < 30 && gc.curplayer == 0; i++)
				gc.paint(g);
			assertNull(gc.worm[0]);
			assertEquals(1, gc.curplayer);
		}
	}

	@Test
	void theLastPlayerWithWormsWinsAndNoneLeftIsADraw() {
		GCanvasQuickworms gc = game(2);
		for (int i = 0; i < 5; i++)
			gc.worm[i].energy = 0;
		gc.paint(g);
		assertEquals(2, gc.won);
		for (int i = 5; i < 10; i++)
			gc.worm[i].energy = -5;
		gc.paint(g);
		assertEquals(-1, gc.won);
	}
}
