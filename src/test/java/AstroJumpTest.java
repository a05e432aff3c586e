/*
 * Plays AstroJump through its own classes: one test goes from the menu into a level and back, the
 * others build a Loadera, a canvas or a screen directly and check the state after key presses or
 * painted frames. The level helper writes a level file from rows of cell letters, using the figure
 * and object files written once before all tests, so each test lays out its own small field.
 * Painting a canvas runs one game frame, so the tests move players and shots by hand between paint
 * calls and read lives, points and the off and dead flags after each.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AstroJumpTest {
	@TempDir
	static Path dir;
	static String fig, obj;

	@BeforeAll
	static void start() throws Exception {
		AstroJumpApplication.main(new String[0]);
		// files as the editor writes them: absolute names, numbers as doubles
		String gif = new File("data/AstroJump/enemy.gif").getAbsolutePath();
		// The figure file holds three numbers and then three lists, each a count of 1 and one
		// picture; the object file holds its picture, 100 points, 1 life and two more numbers.
		fig = write("enemy.fig", "figure\n0.0\n0.0\n0.0\n1\n" + gif + "\n1\n" + gif + "\n1\n" + gif + "\n");
		obj = write("coin.obj", "object\n" + gif + "\n100.0\n1.0\n0.0\n0.0\n");
		// the application reads player.fig from the working directory
		for (String n : new String[] { "player.fig", "player.gif" }) {
			Files.copy(Path.of("data/AstroJump", n), Path.of(n), StandardCopyOption.REPLACE_EXISTING);
			new File(n).deleteOnExit();
		}
	}

	static String write(String name, String s) throws Exception {
		return Files.writeString(dir.resolve(name), s).toString();
	}

	/** A level from rows of cells: . empty, s stone, 1 2 starts, f enemy, o object. */
	static String level(String... rows) throws Exception {
		StringBuilder b = new StringBuilder("astrojump level\n" + rows[0].length() + "\n" + rows.length + "\n");
		// Columns are outer and rows inner, as the editor writes them: one line per cell, and a
		// second line with the file for f and o.
		for (int x = 0; x < rows[0].length(); x++)
			for (int y = 0; y < rows.length; y++)
				b.append(switch (rows[y].charAt(x)) {
					case 's' -> "s";
					case '1' -> "start1";
					case '2' -> "start2";
					case 'f' -> "f\n" + fig;
					case 'o' -> "o\n" + obj;
					default -> "";
				}).append("\n");
		// The nanosecond time gives each level its own name in the shared folder.
		return write("t" + System.nanoTime() + ".lev", b.toString());
	}

	static void key(XScreenAstroJumpApplication s, int code) {
		s.keyPressed(new KeyEvent(s, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	void menuStartsALevelThatIsPlayedAndLeftWithEsc() throws Exception {
		AstroJumpApplication aja = AstroJumpApplication.aja;
		aja.p2 = null;
		// Player 2 stands in column 0, player 1 in column 1 and an enemy in column 3 of the top
		// row, over a floor of stones.
		aja.p.lev = level("21.f", "ssss");
		aja.p.one = true;
		aja.p.startb = true;
		// p2 is set to the game screen once the menu has started it; the test polls it for five
		// seconds at most.
		for (int i = 0; i < 50 && aja.p2 == null; i++) Thread.sleep(100);
		XScreenAstroJumpApplication s = (XScreenAstroJumpApplication) aja.p2;
		Loadera loa = s.loa;
		key(s, KeyEvent.VK_RIGHT);
		key(s, KeyEvent.VK_RIGHT);
		assertEquals(2, loa.player1.xdrift);
		key(s, KeyEvent.VK_ENTER);
		assertTrue(loa.kugel[0].yours);
		// the shot flies 4 px a frame into the enemy two cells on
		for (int i = 0; i < 40 && !loa.figo[0].dead; i++) Thread.sleep(50);
		assertTrue(loa.figo[0].dead);
		Thread.sleep(200);
		// With the only enemy dead the info line reports the win; Esc then shows the menu again
		// and stops the screen's loop.
		assertTrue(s.canv1.info.startsWith("you have won!"));
		key(s, KeyEvent.VK_ESCAPE);
		assertTrue(aja.p.isVisible());
		assertFalse(s.running);
	}

	@Test
	void keysSetInTheMenuAreTheGameKeysOnceApplied() {
		MenuAstroJump km = new MenuAstroJump(null);
		km.keyPressed(new KeyEvent(km.f[1], KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_L, 'l'));
		// Pressing L in the field for right maps L to right and frees right itself; keys that were
		// not set map to themselves.
		assertEquals(KeyEvent.VK_RIGHT, km.getKeyCode(KeyEvent.VK_L));
		assertEquals(0, km.getKeyCode(KeyEvent.VK_RIGHT));
		assertEquals(KeyEvent.VK_LEFT, km.getKeyCode(KeyEvent.VK_LEFT));
		assertEquals(KeyEvent.VK_ESCAPE, km.getKeyCode(KeyEvent.VK_ESCAPE));
	}

	@Test
	void loaderReadsCellsFiguresObjectsAndKeepsShotSlots() throws Exception {
		Loadera loa = new Loadera(level("1.2f", "o..f", "ssss"));
		assertEquals(4, loa.xl);
		assertEquals(3, loa.yl);
		// Start 1 is stored as 2, start 2 as 3 and a stone as 1; an enemy leaves its cell at 0, as
		// figures are kept in figo.
		assertEquals(2, loa.backgr[0][0]);
		assertEquals(3, loa.backgr[2][0]);
		assertEquals(1, loa.backgr[3][2]);
		assertEquals(0, loa.backgr[3][0]);
		assertEquals(40, loa.player2.y);
		assertEquals(80, loa.player2.xs);
		assertEquals(2, loa.figo.length);
		// Both enemies come from one file and share its running pictures, but each has its own
		// object and position.
		assertNotSame(loa.figo[0], loa.figo[1]);
		assertSame(loa.figo[0].running, loa.figo[1].running);
		assertEquals(120, loa.figo[1].x);
		assertEquals(80, loa.figo[1].y);
		assertEquals(1, loa.jumpo.length);
		assertEquals(40, loa.jumpo[0].y);
		assertEquals(1, loa.jumpo[0].lifes);
		assertEquals(100, loa.jumpo[0].points);
		// Shots live in a pool of at least 200 slots; a new shot takes the first slot whose shot
		// is off, so the third shot reuses slot 0 and slot 1 keeps x 2.
		assertTrue(loa.kugel.length >= 200);
		loa.createKugel(true, 1, 1, 0, 0);
		loa.createKugel(false, 2, 2, 0, 0);
		loa.kugel[0].off = true;
		loa.createKugel(false, 3, 3, 0, 0);
		assertEquals(3, loa.kugel[0].x);
		assertEquals(2, loa.kugel[1].x);
	}

	@Test
	void collectOnceEnemyTouchAndShotsCostALifeOwnShotsKill() throws Exception {
		Loadera loa = new Loadera(level("2o.f", "1..s", "ssss"));
		CanvAstroJumpApplication c = new CanvAstroJumpApplication(loa, false);
		Graphics g = new BufferedImage(640, 320, BufferedImage.TYPE_INT_RGB).getGraphics();
		FigureObject p = loa.player1;
		p.x = 40;
		p.y = 40;
		// Painting twice while standing on the object proves it counts once: its 100 points and
		// lives are given, then it is off.
		c.paint(g);
		c.paint(g);
		assertEquals(100, p.points);
		assertEquals(4, p.lifes);
		assertTrue(loa.jumpo[0].off);
		p.x = 120;
		// Touching the enemy costs a life and puts the player back at its start x.
		c.paint(g);
		assertEquals(3, p.lifes);
		assertEquals(p.xs, p.x);
		// An enemy shot at the player's middle costs a life and is turned off; the player's own
		// shot inside the enemy kills it.
		loa.createKugel(false, p.x + 20, p.y - 20, 0, 0);
		c.paint(g);
		assertEquals(2, p.lifes);
		assertTrue(loa.kugel[0].off);
		loa.createKugel(true, 130, 20, 0, 0);
		c.paint(g);
		assertTrue(loa.figo[0].dead);
	}

	@Test
	void livesBelowZeroShowTheLostLine() throws Exception {
		// an enemy touch costs a life every frame, so the lives can pass 0 between two checks
		Loadera loa = new Loadera(level("1..f", "ssss"));
		XScreen s = new XScreen(loa, true);
		XScreenAstroJumpApplication a = new XScreenAstroJumpApplication(loa, true);
		// Lives below zero, not just 0, must read as lost; each screen checks in its own loop, so
		// both get 200 ms before they are stopped.
		loa.player1.lifes = -2;
		Thread.sleep(200);
		s.running = a.running = false;
		assertEquals("player 1 has lost", s.canv1.info);
		assertEquals("player 1 has lost", a.canv1.info);
	}
}
