/*
 * Hosts a click-driven match-three board. The panel holds an XCanvasThreeClick placed 40 pixels
 * below its top and forwards mouse clicks to it shifted into canvas coordinates. On Esc it hides
 * itself, stops the canvas and shows the p1 panel of whichever application started it.
 */
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/**
 * Drei-gewinnt-Spiel mit Bedienung per Maus-Click.
 */
class GameThreeClick extends JPanel {
    String level; //Level
    /**
     * Decided once at construction; a non-null ThreeClick.app2 selects it, otherwise
     * ThreeClickApplication is used.
     */
    boolean applet = ThreeClick.app2 != null; //gestartet vom Applet, sonst von ThreeClickApplication
    XCanvasThreeClick sc;
    private static final long serialVersionUID = 680310144857888050L;

    public GameThreeClick(String level) {
        setSize(600, 400);
        setLayout(null);
        this.level = level;
        sc = new XCanvasThreeClick(this);
        add(sc);
        sc.setBounds(0, 40, 600, 400);
        setVisible(true);
    }

    /**
     * Tasten-Aktivierung verarbeiten (fuer Spielabbruch (Esc)...).
     */
    public void process(KeyEvent event) {
        int key = event.getKeyCode();
        if (key == KeyEvent.VK_ESCAPE) {
            setVisible(false);
            sc.running = false;
            (applet ? ThreeClick.app2.p1 : ThreeClickApplication.app2.p1).setVisible(true);
        }
    }

    /**
     * Mouse-Button-Aktivierung verarbeiten (fuer Spielsteine setzen...).
     */
    public void mprocess(MouseEvent event) {
        if (sc != null) {
            // Subtracts the 40-pixel canvas offset set in the constructor; for example, panel y
            // 100 becomes canvas y 60.
            sc.click(event.getX(), event.getY() - 40);
        }
    }
}
