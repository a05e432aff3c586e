/*
 * Packs the frame so it becomes displayable, then uses it to create an 800x600 off-screen image.
 */
import java.awt.Image;

import javax.swing.JFrame;

class ImageFrameMpoint3D extends JFrame {
    Image img;
    private static final long serialVersionUID = -7056513742949639722L;

    public ImageFrameMpoint3D() {
        pack();
        img = createImage(800, 600);
    }
}
