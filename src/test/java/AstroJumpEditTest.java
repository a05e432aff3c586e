/*
 * Drives the AstroJump editors the way a user would, with the application and the editor window
 * started once for all tests. Each test sets a field such as mode, okb, saveb or loadb that an
 * editor window acts on, lets answer fill the file dialog that follows, and polls with waitFor
 * until the work is done. The tests check that a level saved from the Swing editor loads into the
 * AWT editor, that figure and object files read back, and that a wrong header, a short file or a
 * bad number leaves the windows as they were.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.FileDialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AstroJumpEditTest {
	@TempDir
	static Path dir;
	static AstroJumpEdit aje;
	static String gif = new File("data/AstroJump/enemy.gif").getAbsolutePath();

	@BeforeAll
	static void start() {
		AstroJumpApplication.main(new String[0]);
		AstroJumpEdit.main(new String[0]);
		// The editor's main returns nothing, so its window is picked out of all open windows by
		// its type.
		aje = (AstroJumpEdit) List.of(Window.getWindows()).stream().filter(w -> w instanceof AstroJumpEdit).findFirst().get();
	}

	/** Answers the next file dialog (AWT or Swing) with f, as a user picking it would. */
	static void answer(File f) {
		// The poll runs beside the test, looking every 100 ms for about ten seconds, and ends
		// without a word if no dialog shows.
		new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof FileDialog fd) {
						fd.setDirectory(f.getParent() + "/");
						fd.setFile(f.getName());
						// Hiding the AWT dialog ends its wait, and the directory and file set here
						// are what the window then reads from it.
						fd.setVisible(false);
						return;
					}
					if (w.isShowing() && w instanceof JDialog d && d.getContentPane().getComponent(0) instanceof JFileChooser c) {
						// The Swing chooser is changed on the event thread, where Swing components
						// are meant to be touched.
						SwingUtilities.invokeLater(() -> {
							c.setSelectedFile(f);
							c.approveSelection();
						});
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}).start();
	}

	static void waitFor(BooleanSupplier b) throws Exception {
		// Polls for up to ten seconds and then asserts, so a condition that never holds fails the
		// test instead of hanging it.
		for (int i = 0; i < 100 && !b.getAsBoolean(); i++) Thread.sleep(100);
		assertTrue(b.getAsBoolean());
	}

	static void click(EditorAstroJump ed, int mode, int x, int y) {
		ed.mode = mode;
		// Presses the mouse in the middle of cell (x, y): cells are 40 px and the grid starts 100
		// px below the top of the content pane.
		ed.mprocess(new MouseEvent(ed.getContentPane(), MouseEvent.MOUSE_PRESSED, 0, 0, x * 40 + 20, 100 + y * 40 + 20, 1, false));
	}

	@Test
	void figureAndObjectMadeArePlacedSavedAndLoadedBack() throws Exception {
		File fig = dir.resolve("alien.fig").toFile(), obj = dir.resolve("gem.obj").toFile(), lev = dir.resolve("a.lev").toFile();
		AddFigureAstroJump af = new AddFigureAstroJump(aje);
		af.picture1.setText(gif);
		af.add1.doClick();
		af.speed.setText("3");
		answer(fig);
		af.ok.doClick();
		waitFor(() -> aje.figures.getItemCount() == 1 && aje.figurescontent.size() == 1);
		AddObject ao = new AddObject(aje);
		ao.picture.setText(gif);
		ao.lifes.setText("2");
		answer(obj);
		ao.okb = true;
		waitFor(() -> aje.objectscontent.size() == 1);
		assertEquals(obj.getPath(), aje.objects.getItem(0));

		EditorAstroJump ed = new EditorAstroJump(aje, 4, 3);
		// A floor of stones on row 2, starts 1 and 2 at (0, 1) and (1, 1), the figure at (3, 1)
		// and the object at (2, 0); the mode picks what each click places.
		for (int x = 0; x < 4; x++) click(ed, 1, x, 2);
		click(ed, 2, 0, 1);
		click(ed, 3, 1, 1);
		ed.otype = aje.figurescontent.get(0);
		click(ed, 7, 3, 1);
		ed.otype = aje.objectscontent.get(0);
		click(ed, 5, 2, 0);
		answer(lev);
		ed.saveb = true;
		waitFor(() -> !ed.saveb && lev.length() > 0);
		// The file can have bytes before it is complete, so the test waits a little longer before
		// reading it.
		Thread.sleep(300);
		List<String> l = Files.readAllLines(lev.toPath());
		// Cells are written column by column, top to bottom, an empty line for an empty cell and
		// the file name after an o, so these 13 lines are the header and columns 0 to 2.
		assertEquals(List.of("astrojump level", "4", "3", "", "start1", "s", "", "start2", "s", "o", obj.getPath(), "", "s"), l.subList(0, 13));

		// a smaller AWT editor loads it and makes its picture as large as the level
		Editor ed2 = new Editor(aje, 2, 2);
		answer(lev);
		ed2.loadb = true;
		waitFor(() -> ed2.xl == 4 && ed2.xc.xl == 4);
		assertArrayEquals(ed.backgr, ed2.backgr);
		assertArrayEquals(ed.objs, ed2.objs);
		// The picture is 40 px per column plus 200, so it grew from the editor's 2 columns to the
		// level's 4.
		assertEquals(4 * 40 + 200, ed2.xc.img.getWidth(null));

		FigureObject fo = new FigureObject(fig.getPath());
		assertEquals(3, fo.speed);
		assertEquals(1, fo.running.length);
		JumpObject jo = new JumpObject(obj.getPath());
		assertEquals(2, jo.lifes);
		assertEquals(100, jo.points);
	}

	@Test
	void aWrongHeaderLeavesTheLevelAndABadNumberKeepsTheWindow() throws Exception {
		File bad = Files.writeString(dir.resolve("bad.lev"), "no level\n9\n9\n").toFile();
		EditorAstroJump ed = new EditorAstroJump(aje, 3, 2);
		answer(bad);
		ed.loadb = true;
		// A header other than astrojump level leaves the 3 x 2 grid, though the file names 9 x 9.
		waitFor(() -> !ed.loadb);
		Thread.sleep(300);
		assertEquals(3, ed.xl);
		AddFigureAstroJump af = new AddFigureAstroJump(aje);
		af.speed.setText("");
		af.ok.doClick();
		// An empty speed is reported in the title, and the form stays open.
		waitFor(() -> af.getTitle().startsWith("error: java.lang.NumberFormatException"));
		assertTrue(af.running);
	}

	@Test
	void aLevelFileThatEndsEarlyKeepsTheGridAndSaysSo() throws Exception {
		File cut = Files.writeString(dir.resolve("cut.lev"), "astrojump level\n5\n4\ns\n").toFile();
		Editor ed = new Editor(aje, 3, 2);
		// This mark must survive a file that stops after its first cell.
		ed.backgr[1][1] = 1;
		answer(cut);
		ed.loadb = true;
		waitFor(() -> ed.getTitle().startsWith("error: "));
		assertEquals(3, ed.xl);
		assertEquals(1, ed.backgr[1][1]);
		// The canvas must still draw the very array the editor edits.
		assertSame(ed.xc.backgr, ed.backgr);
		EditorAstroJump ed2 = new EditorAstroJump(aje, 3, 2);
		answer(cut);
		ed2.loadb = true;
		waitFor(() -> ed2.getTitle().startsWith("error: "));
		assertEquals(3, ed2.xl);
		assertSame(ed2.xc.backgr, ed2.backgr);
	}
}
