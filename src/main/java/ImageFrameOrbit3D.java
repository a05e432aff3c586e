/*
 * Creates an 800x600 off-screen image from a frame that pack() has made displayable.
 */
import java.awt.Image;

import javax.swing.JFrame;

class ImageFrameOrbit3D extends JFrame {
    Image img;
    private static final long serialVersionUID = -7056513742949639722L;

    public ImageFrameOrbit3D() {
        pack();
        img = createImage(800, 600);
    }
}
