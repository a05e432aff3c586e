/*
 * AWT frame holding an off-screen image sized 40 pixels per tile plus 200.
 */
import java.awt.Frame;
import java.awt.Image;

class ImFrame extends Frame {
	Image img;
	public ImFrame(int xsize, int ysize) {
		pack();
		img = createImage(xsize*40+200,ysize*40+200);
	}
}
