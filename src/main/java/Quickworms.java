import java.awt.event.KeyEvent;

import javax.swing.JPanel;

/**
 * Game panel of Quickworms: holds the game canvas 40 px below its top and hands the cursor keys
 * and Enter to it.
 */
class Quickworms extends JPanel {
	GCanvasQuickworms gcanvas;
	private static final long serialVersionUID = 4061738256031946201L;

	public Quickworms(long time, int players) {
		setSize(400, 440);
		setLayout(null);
		gcanvas = new GCanvasQuickworms(time, players, this);
		add(gcanvas);
		gcanvas.setBounds(0, 40, 400, 400);
		setVisible(true);
	}

	public void process(KeyEvent e) {
		int k = e.getKeyCode();
		if (k==KeyEvent.VK_LEFT) gcanvas.left();
		if (k==KeyEvent.VK_RIGHT) gcanvas.right();
		if (k==KeyEvent.VK_UP) gcanvas.up();
		if (k==KeyEvent.VK_DOWN) gcanvas.down();
		if (k==KeyEvent.VK_ENTER) gcanvas.enter();
	}
}
