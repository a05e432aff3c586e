import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

class CubewarTest {
	static void key(Cubewar2009 g, int code) throws Exception {
		g.keyPressed(new KeyEvent(g, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		Thread.sleep(60);
	}

	static void waitFor(BooleanSupplier b) throws Exception {
		for (int i = 0; i < 150 && !b.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(b.getAsBoolean());
	}

	static int count(Object[][][] a) {
		int n = 0;
		for (Object[][] b : a)
			for (Object[] c : b)
				for (Object o : c)
					if (o != null)
						n++;
		return n;
	}

	@Test
	void hotSeatShotDestroysABlockAndPassesTheTurn() throws Exception {
		CubeMainApplication app = new CubeMainApplication();
		app.play.doClick();
		waitFor(() -> app.p2 != null);
		Cubewar2009 g = app.p2;
		assertFalse(app.p1.isVisible());
		assertEquals(35, count(g.groups));
		assertEquals(10, count(g.worms));
		assertEquals(10, count(g.cannons));
		key(g, KeyEvent.VK_LEFT);
		assertEquals(1, g.curworm1);
		key(g, KeyEvent.VK_ENTER);
		assertEquals(1, g.state);
		// the arrows turn the gun; after Delete they turn the camera
		key(g, KeyEvent.VK_LEFT);
		Thread.sleep(200);
		assertTrue(g.worms1[1].anglex < 0);
		key(g, KeyEvent.VK_DELETE);
		key(g, KeyEvent.VK_LEFT);
		assertTrue(g.worms1[1].alpha > 0);
		key(g, KeyEvent.VK_ENTER);
		// no power: the shell drops onto the own base below
		for (int i = 0; i < 10; i++)
			key(g, KeyEvent.VK_DOWN);
		assertEquals(0, g.worms1[1].pulver);
		Worm3D w = g.worms1[1];
		key(g, KeyEvent.VK_ENTER);
		waitFor(() -> g.state == 4);
		assertNull(g.groups[w.x][w.y][w.z]);
		assertNull(g.worms[w.x][w.y][w.z]);
		assertNull(g.worms1[1]);
		assertNotNull(g.explo[w.x][w.y][w.z]);
		waitFor(() -> g.state == 10);
		key(g, KeyEvent.VK_ESCAPE);
		assertFalse(g.running);
		assertTrue(app.p1.isVisible());
		app.dispose();
	}

	@Test
	void rulesOfSelectionShellsHitsAndElimination() throws Exception {
		CubeMainApplication app = new CubeMainApplication();
		Cubewar2009 g = new Cubewar2009(7, null, null, 0);
		g.running = false;
		g.t.join();
		// left selects upwards, right downwards, both skip destroyed bases
		g.worms1[1] = null;
		g.action(1);
		assertEquals(2, g.curworm1);
		g.action(2);
		g.action(2);
		assertEquals(4, g.curworm1);
		g.worms2[0] = null;
		g.worms2[1] = null;
		g.worms2[3] = null;
		g.worms2[4] = null;
		// player 1 fires without power down an empty column: the shell leaves the field below
		Worm3D w = g.worms1[4];
		for (int z = 0; z < 10; z++)
			g.groups[w.x][w.y][z] = null;
		g.action(5);
		g.action(5);
		for (int i = 0; i < 10; i++)
			g.action(4);
		g.action(5);
		assertEquals(3, g.state);
		while (g.state == 3)
			g.step();
		assertEquals(4, g.state);
		assertFalse(g.k1isadded);
		g.step();
		g.step();
		assertEquals(10, g.state);
		// player 2's last base fires down onto itself: block, worm and cannon go, an explosion shows
		g.action(1);
		assertEquals(2, g.curworm2);
		Worm3D w2 = g.worms2[2];
		g.action(5);
		g.action(5);
		for (int i = 0; i < 10; i++)
			g.action(4);
		g.action(5);
		while (g.state == 13)
			g.step();
		assertEquals(14, g.state);
		assertEquals(20, g.wait2);
		assertNull(g.groups[w2.x][w2.y][w2.z]);
		assertNull(g.cannons[w2.x][w2.y][w2.z]);
		assertNotNull(g.explo[w2.x][w2.y][w2.z]);
		for (int i = 0; i < 11; i++)
			g.step();
		assertNull(g.explo[w2.x][w2.y][w2.z]);
		g.runcontent1();
		g.runcontent2();
		assertEquals("Player 2 eliminated", g.eng.status);
		app.dispose();
	}

	@Test
	void turnAfterTheSelectedBaseWasDestroyedGoesOnWithEnter() throws Exception {
		CubeMainApplication app = new CubeMainApplication();
		Cubewar2009 g = new Cubewar2009(7, null, null, 0);
		g.running = false;
		g.t.join();
		// each player twice selects with Enter, aims and fires without power onto its own selected
		// base; from the second turn on the selection is gone when the turn starts
		for (int p = 0; p < 4; p++) {
			int s = g.state;
			g.action(5);
			g.action(1);
			g.step();
			g.action(5);
			for (int i = 0; i < 10; i++)
				g.action(4);
			g.action(5);
			assertEquals(s + 3, g.state);
			while (g.state % 10 != 0)
				g.step();
		}
		assertNull(g.worms1[1]);
		assertNull(g.worms2[1]);
		assertEquals(2, g.curworm1);
		app.dispose();
	}

	@Test
	void enterFiresOnlyOnceTheQueuedGunTurnsAreApplied() throws Exception {
		CubeMainApplication app = new CubeMainApplication();
		Cubewar2009 g = new Cubewar2009(7, null, null, 0);
		// left, up and two Enter come in before the next frame: the second Enter finds both turns
		// still queued and must let the frame apply them, then fire along the turned gun
		Thread f = new Thread(() -> {
			synchronized (g) {
				g.action(5);
				g.action(1);
				g.action(3);
				g.action(5);
				g.action(5);
			}
		});
		f.setDaemon(true);
		f.start();
		f.join(5000);
		g.running = false;
		assertEquals(3, g.state);
		Worm3D w = g.worms1[0];
		assertTrue(w.anglex < 0 && w.angley > 0);
		assertEquals(Math.sin(w.anglex) * Math.cos(w.angley) * 10, w.ydrift, 1e-9);
		assertEquals(Math.sin(w.angley) * 10, w.zdrift, 1e-9);
		app.dispose();
	}

	@Test
	void networkGameOverLoopbackShowsEachMoveOnBothSides() throws Exception {
		CubeMainApplication app = new CubeMainApplication();
		app.tf.setText("127.0.0.1");
		new Loginer(app);
		assertTrue(app.ta.getText().contains("login error"));
		app.generate.doClick();
		waitFor(() -> app.ta.getText().contains("waiting for logins"));
		app.login.doClick();
		Cubewar2009[] g = new Cubewar2009[3];
		waitFor(() -> {
			for (Component c : app.getContentPane().getComponents())
				if (c instanceof Cubewar2009)
					g[((Cubewar2009) c).player] = (Cubewar2009) c;
			// the panels are added first, their thread t starts once the field is built
			return g[1] != null && g[2] != null && g[1].t != null && g[2].t != null;
		});
		for (int x = 0; x < 10; x++)
			for (int y = 0; y < 10; y++)
				for (int z = 0; z < 10; z++)
					assertEquals(g[1].groups[x][y][z] == null, g[2].groups[x][y][z] == null);
		assertEquals("(you) ", g[1].pstring1);
		assertEquals("(you) ", g[2].pstring2);
		// player 2 may not move in player 1's turn
		g[2].cr.actionnr = 5;
		Thread.sleep(200);
		assertEquals(0, g[1].state);
		assertEquals(0, g[2].state);
		int[] keys = { 2, 5, 5, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 };
		for (int k : keys) {
			g[1].cr.actionnr = k;
			Thread.sleep(60);
		}
		waitFor(() -> g[2].state == 2 && g[2].worms1[4].pulver == 0);
		assertEquals(4, g[2].curworm1);
		g[1].cr.actionnr = 5;
		waitFor(() -> g[1].state == 4);
		// player 1's game lags behind: player 2's first move waits there until its turn has come
		synchronized (g[1]) {
			waitFor(() -> g[2].state == 10);
			assertNull(g[2].worms1[4]);
			g[2].cr.actionnr = 5;
			Thread.sleep(500);
			assertEquals(4, g[1].state);
		}
		waitFor(() -> g[1].state == 11);
		assertNull(g[1].worms1[4]);
		g[1].running = false;
		g[2].running = false;
		app.generator.seso.close();
		app.dispose();
	}
}
