import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.media.j3d.Texture;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

import org.junit.jupiter.api.Test;

class Xsquare3DTexTest {
	@Test
	void theTexturedBallRollsOverPointsAndEscReturns() throws Exception {
		Xsquare3DTexApplication app = new Xsquare3DTexApplication();
		app.p1.setVisible(false);
		GameXsquare3DTex game = new GameXsquare3DTex("data/Xsquare3DTex/level1.lev");
		app.add(game);
		game.setBounds(0, 0, 400, 440);
		for (int i = 0; i < 100 && !"running".equals(game.l.getText()); i++)
			Thread.sleep(100);
		assertNotNull(game.ground);
		assertNotNull(game.kug.mesh);
		// Enter hands the arrows to the ball; left rolls it along its row of points (+x here)
		game.eng.keycode = KeyEvent.VK_ENTER;
		Thread.sleep(300);
		game.eng.keycode = KeyEvent.VK_LEFT;
		Thread.sleep(1800);
		assertTrue(game.xpos > 200);
		assertTrue(game.points > 0);
		game.eng.keycode = KeyEvent.VK_ESCAPE;
		Thread.sleep(300);
		assertFalse(game.running);
		assertTrue(app.p1.isVisible());
		app.dispose();
	}

	@Test
	void javaNodesFollowTheModelAndShareTextures() {
		Image tex = Toolkit.getDefaultToolkit().getImage("data/Xsquare3DTex/point.gif");
		Group g = ObjectGenerator.getStone(tex);
		assertSame(g.start.mesh.getAppearance().getTexture(), g.start.next.mesh.getAppearance().getTexture());
		assertNotNull(g.start.mesh.getAppearance().getTexture());
		g.transform(10, 0, 0);
		g.rotLeft(Math.PI / 2);
		// the node's transform takes the first corner where the Vektor now is
		Transform3D t = new Transform3D();
		g.start.tg.getTransform(t);
		Point3d p = new Point3d(0, 0, 40);
		t.transform(p);
		Vektor v = g.start.v[0];
		assertEquals(v.x, p.x, 1e-6);
		assertEquals(v.y, p.y, 1e-6);
		assertEquals(v.z, p.z, 1e-6);
		Kugel k = new Kugel(new Vektor(1, 2, 3), 5, 0, 0, 255);
		k.transform(1, 1, 1);
		k.tg.getTransform(t);
		p = new Point3d();
		t.transform(p);
		assertEquals(new Point3d(2, 3, 4), p);
	}

	@Test
	void theViewNeverTakesTheKeys() {
		// the launcher listens for the keys, so a click on the picture must leave it the focus
		assertFalse(new EngineXsquare3DTex().isFocusable());
	}

	@Test
	void aNewViewMakesItsOwnTextures() {
		// each game after Esc builds a new view; the first game's textures are not drawn in it
		Image tex = Toolkit.getDefaultToolkit().getImage("data/Xsquare3DTex/point.gif");
		new EngineXsquare3DTex();
		Texture first = ObjectGenerator.getStone(tex).start.mesh.getAppearance().getTexture();
		new EngineXsquare3DTex();
		assertNotSame(first, ObjectGenerator.getStone(tex).start.mesh.getAppearance().getTexture());
	}

	@Test
	void aGroupAddedAgainEndsTheList() {
		EngineXsquare3DTex e = new EngineXsquare3DTex();
		Group g1 = new Group(), g2 = new Group(), g3 = new Group();
		e.add(g1);
		e.add(g2);
		e.add(g3);
		e.remove(g2);
		e.add(g2);
		// g2 still pointed at g3, so the list ran round g3, g2, g3 ... for ever
		assertSame(g2, g3.next);
		assertNull(g2.next);
	}

	@Test
	void aNewSnapshotKeepsTheCamera() {
		EngineXsquare3DTex e = new EngineXsquare3DTex();
		e.repaint2();
		// setCam moves vpcontainer, so the view must still look from vp
		assertSame(e.vp, e.getView().getViewPlatform());
	}
}
