/*
 * Creates an 800x600 off-screen image once pack() has made the frame displayable.
 */
import java.awt.Image;

import javax.swing.JFrame;

class ImageFrameCubeMain extends JFrame {
    Image img;
    private static final long serialVersionUID = 1737999475651880841L;

    public ImageFrameCubeMain() {
        pack();
        img = createImage(800, 600);
    }
}
