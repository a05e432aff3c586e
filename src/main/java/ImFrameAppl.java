/*
 * Swing frame whose off-screen image is 40 pixels per tile plus 200; pack() makes it displayable
 * first.
 */
import java.awt.Image;

import javax.swing.JFrame;

class ImFrameAppl extends JFrame {
	private static final long serialVersionUID = -6808800089032555784L;
	Image img;
	public ImFrameAppl(int xsize, int ysize) {
		pack();
		img = createImage(xsize*40+200,ysize*40+200);
	}
}
