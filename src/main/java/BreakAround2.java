/*
 * Hosts a BCanvas in an applet. init places the canvas, registers mouse motion and starts a thread
 * whose run loop asks the canvas to repaint about every 20 ms. Each mouse move hands the pointer's
 * x coordinate to BCanvas.buildpanel.
 */
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.net.URL;

import javax.swing.JApplet;

public class BreakAround2 extends JApplet implements Runnable, MouseMotionListener {
	Thread t;
	BCanvas bc;
	static JApplet app;

	private static final long serialVersionUID = 630988756942600981L;

	public void init() {
		// getImage reads this static reference, so image loading works only after init has run.
		app = this;
		this.setSize(400, 440);
		this.setLayout(null);
		bc = new BCanvas(this);
		this.add(bc);
		// The layout is null, so these bounds alone place the canvas, leaving the top 40 pixels of
		// the 440-pixel applet empty.
		bc.setBounds(0, 40, 400, 400);
		requestFocus();
		addMouseMotionListener(this);
		t = new Thread(this);
		t.start();
	}

	public static Image getImage(String o) {
		try {
			// The leading slash resolves the name from the classpath root rather than this class's
			// package; any exception yields null instead.
			URL url = app.getClass().getResource("/" + o);
			return app.getToolkit().getImage(url);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Repaints about every 20 ms until destroy interrupts it; other exceptions are swallowed.
	 */
	public void run() {
		for (;;) {
			try {

				Thread.sleep(20);
				bc.repaint();
			} catch (Exception e) {
				if (e instanceof InterruptedException)
					return;
			}
		}
	}

	public void destroy() {
		t.interrupt();
	}

	public static void main(String[] args) {
		new BreakAround2();
	}

	public void mouseDragged(MouseEvent m) {
	}

	public void mouseMoved(MouseEvent m) {
		requestFocus();
		bc.buildpanel(m.getX());
	}
}
