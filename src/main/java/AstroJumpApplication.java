import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * AstroJump application: the menu p starts a level of levs.ini (working directory); the
 * XScreenAstroJumpApplication puts itself into this frame as p2 and takes the keys.
 */
public class AstroJumpApplication extends JFrame {
	private static final long serialVersionUID = 3725604411953140236L;
	static AstroJumpApplication aja;
	MediaTracker tracker;
	MenuAstroJump km;
	MenuAstroJump p;
	JPanel p2;
	public AstroJumpApplication() {
		super("AstroJump");
		aja=this;
		tracker=new MediaTracker(this);
		setLayout(null);
		p=km=new MenuAstroJump(getInputStream("levs.ini"));
		add(p);
		p.setBounds(0,0,640,680);
		getContentPane().setPreferredSize(new Dimension(640,680));
		pack();
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setVisible(true);
	}
	public static InputStream getInputStream(String s) {
		try {
			return new FileInputStream(s);
		}catch(Exception e) {
			return null;
		}
	}
	public static Image getImage(String s) {
		return aja.getToolkit().getImage(s);
	}
	public static void main(String[] args) {
		new AstroJumpApplication();
	}
}
