import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.InputStream;

import javax.swing.JApplet;

/**
 * AstroJump applet: the menu p1 starts a level of levs.ini (classpath root) in an XScreen. The
 * screen has no key listener, so the applet catches the keys and hands them on.
 */
public class AstroJump extends JApplet implements KeyListener {
	private static final long serialVersionUID = -2316032794398413318L;
	static AstroJump app2;
	MediaTracker tracker;
	MenuAstroJump km;
	MenuAstroJump p1;
	XScreen screen;
	public void init() {
		app2=this;
		tracker=new MediaTracker(this);
		setSize(640,680);
		setLayout(null);
		p1=km=new MenuAstroJump(getInputStream("levs.ini"));
		add(p1);
		p1.setBounds(0,0,640,680);
		setFocusable(true);
		addKeyListener(this);
	}
	/**
	 * XScreen sizes itself for one or two players.
	 */
	public void start(Loadera loa,boolean one) {
		if(screen!=null) remove(screen);
		screen=new XScreen(loa,one);
		add(screen);
		p1.setVisible(false);
		requestFocus();
	}
	/**
	 * process runs through both canvases on to process2 and process3, which move both players.
	 */
	public void keyPressed(KeyEvent e) {
		requestFocus();
		if(screen!=null) screen.process(e);
	}
	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	public static InputStream getInputStream(String s) {
		return AstroJump.class.getResourceAsStream("/"+s);
	}
	public static Image getImage(String s) {
		return app2.getToolkit().getImage(AstroJump.class.getResource("/"+s));
	}
}
