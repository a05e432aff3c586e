/*
 * Packs the frame so it is displayable, then creates an 800x600 off-screen image.
 */
import java.awt.Image;

import javax.swing.JFrame;

class ImFrameBreakAround2 extends JFrame {
    Image img;
    private static final long serialVersionUID = -6890520692953506850L;

    public ImFrameBreakAround2() {
        pack();
        img = createImage(800, 600);
    }
}
