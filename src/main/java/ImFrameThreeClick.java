/*
 * Holds a 740x580 off-screen image, created after pack() makes the frame displayable.
 */
import java.awt.Image;

import javax.swing.JFrame;

class ImFrameThreeClick extends JFrame {
    Image img;
    private static final long serialVersionUID = -9117211627085426172L;

    public ImFrameThreeClick() {
        pack();
        img = createImage(740, 580);
    }
}
