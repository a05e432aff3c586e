/*
 * Desktop counterpart of the applet. main builds the frame, which places a BCanvas 40 pixels below
 * the top, shows itself and starts a thread that repaints the canvas about every 20 ms. Mouse
 * moves send the x coordinate to BCanvas.buildpanel. getImage loads a file path through the
 * toolkit instead of a classpath resource.
 */
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class BreakAround2Application extends JFrame implements Runnable, MouseMotionListener {
	Thread t;
	BCanvas bc;
	static BreakAround2Application app;

	private static final long serialVersionUID = 630988756942600981L;

	public BreakAround2Application() {
		super("BreakAround2Application");
		this.pack();
		app = this;
		this.setSize(440, 480);
		// With a null layout, setBounds below is the only thing that places the canvas.
		this.setLayout(null);
		bc = new BCanvas(this);
		this.add(bc);
		bc.setBounds(0, 40, 400, 400);
		requestFocus();
		addMouseMotionListener(this);
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		this.setVisible(true);
		t = new Thread(this);
		t.start();
	}

	public static Image getImage(String o) {
		try {
			return app.getToolkit().getImage(o);
		} catch (Exception e) {
			return null;
		}
	}

	public void run() {
		for (;;) {
			try {

				// Every exception, interruption included, is swallowed, so this loop keeps running
				// until the process exits.
				Thread.sleep(20);
				bc.repaint();
			} catch (Exception e) {
			}
		}
	}

	public static void main(String[] args) {
		new BreakAround2Application();
	}

	public void mouseDragged(MouseEvent m) {
	}

	public void mouseMoved(MouseEvent m) {
		requestFocus();
		bc.buildpanel(m.getX());
	}
}
