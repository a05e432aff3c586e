/*
 * Packs the frame, then creates an off-screen image sized per grid cell; width 10 and height 5
 * give 600x400 pixels.
 */
import java.awt.Image;

import javax.swing.JFrame;

class ImFrameAstroJumpEdit extends JFrame {
    Image img;
    private static final long serialVersionUID = -1290076712823840684L;

    public ImFrameAstroJumpEdit(int width, int height) {
        pack();
        img = createImage(width*40+200, height*40+200);
    }
}
