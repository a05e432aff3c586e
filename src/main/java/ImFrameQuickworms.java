/*
 * Packs the frame before createImage, which needs a displayable component, for an 800x600 image.
 */
import java.awt.Image;

import javax.swing.JFrame;

class ImFrameQuickworms extends JFrame {
    Image img;
    private static final long serialVersionUID = -335475615761221210L;

    public ImFrameQuickworms() {
        pack();
        img = createImage(800, 600);
    }
}
