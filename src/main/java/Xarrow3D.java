/*
 * Runs a tile-based ball game on a 30 by 18 grid and draws it in 3D through an EngineXarrow3D
 * panel. The constructor reads the level into screen, places the player, builds engine groups for
 * the cells and starts a thread. That thread's run loop drives each frame: it takes the pending
 * key and turns it into flags (process), applies them (action), then moves the player and applies
 * the cell it reaches (step). It then moves the scene into camera view, repaints, sleeps and moves
 * the scene back. screen and groupscreen are kept in step: when a cell's code changes, its group
 * is rotated or replaced in the engine. Key events reach the loop only through the synchronized
 * keycode field.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.InputStream;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Game panel whose own thread owns the level grid, the player group and the camera; only keycode
 * is written from another thread.
 */
class Xarrow3D extends JPanel implements Runnable {

	private static final long serialVersionUID = 7843182638816753926L;
	Thread thread;
    /**
     * Player position in world units, 50 per cell, so cell (x, y) starts at (x*50, y*50).
     */
    int xpos = 0;
    int ypos = 0;
    /**
     * Movement added to the player position each frame; 5 is the usual speed along one axis.
     */
    int xdrift = 0;
    int ydrift = 0;
    String name;
    /**
     * Cell codes indexed [x][y], 30 columns by 18 rows; step reads them to decide what the cell
     * under the player does.
     */
    int[][] screen;
    /**
     * Engine group for each cell whose look can change or that step removes, so that keyPressed
     * and step can rotate, remove or replace it.
     */
    Group[][] groupscreen;
    /**
     * Second group, used only by code 10 cells, which is removed together with the first when such
     * a cell changes code.
     */
    Group[][] groupscreenb;
    Group player;
    int width = 0;
    int height = 0;
    int lifes = 3;
    int points = 0;
    /**
     * Count of code 12 cells left; step reports a win when it reaches zero.
     */
    int treasures = 0;
    /**
     * Start cell's position, where the player is put back after losing a life.
     */
    int xstart = 0;
    int ystart = 0;
    /**
     * True while run has the engine moved into camera view; keyPressedb waits for it to drop
     * before moving the player.
     */
    boolean wall = true;
    boolean inverse = false;
    /**
     * Chooses what the arrow keys do: act on the level when true, turn the camera when false;
     * Delete toggles it.
     */
    boolean moveplayer = true;
    /**
     * Camera yaw about the z axis and pitch, in radians; each key step changes them by pi/90, 2
     * degrees.
     */
    double alpha = Math.PI / 2;
    double beta = Math.PI / 4;
    /**
     * Point the camera follows, kept on the player's position by step; its z stays at 300.
     */
    Vektor camerapos;
    /**
     * Offset from camerapos to the eye, recomputed each frame from alpha at a radius of 300.
     */
    Vektor cameraposplus;
    EngineXarrow3D eng;
    Container ol;
    JPanel p1;
    JLabel la;
    boolean endfirst = true;
    boolean running = true;
    Color pcolor;
    Color pcolor2;
    int turbo = 0;
    int drive = 0;
    int direction = 0;
    int turbob = 0;
    int driveb = 0;
    int directionb = 0;
    int phase = 4;
    boolean all = false;
    /**
     * True while the player is on a code 14 cell; arrow keys then set the drift directly.
     */
    boolean seldir = false;
    /**
     * Flags raised by process(int) and consumed, one of each per frame, by action.
     */
    boolean eup = false;
    boolean edown = false;
    boolean eleft = false;
    boolean eright = false;
    boolean edelete = false;
    /**
     * True until the first arrow key after the start or after a lost life; that key launches the
     * player.
     */
    boolean startd = true;
    /**
     * Last panel size seen by run, used to resize the engine only when the size changes.
     */
    int ax = 0;
    int ay = 0;
    int xw = 0;
    int yw = 0;
    /**
     * 0 while playing, 1 after a win, 2 after a loss; any value but 0 stops step from applying
     * cell effects.
     */
    int winstatus = 0;
    /**
     * Last key code from the event thread, 0 when none is pending; guarded by this object's lock.
     */
    int keycode = 0;

    /**
     * The order matters: the arrays and the player exist before loadScreen fills them, build reads
     * the loaded grid, and the thread starts last so run sees a finished level.
     */
    public Xarrow3D(Container ol, String name) {
        setSize(400, 440);
        setLayout(null);
        this.ol = ol;
        // The launcher that started the game: the applet when it runs, else the application.
        p1 = OpenLevelXarrow3D.app2 != null ? OpenLevelXarrow3D.app2.p1 : OpenLevelXarrow3DApplication.app2.p1;
        la = OpenLevelXarrow3D.app2 != null ? OpenLevelXarrow3D.app2.la : OpenLevelXarrow3DApplication.app2.la;
        pcolor = new Color(255, 255, 0);
        pcolor2 = new Color(255, 0, 0);
        eng = new EngineXarrow3D();
        eng.setStatus("");
        add(eng);
        // The top 40 pixels are left for other components; the engine fills the rest of the 400 by
        // 440 panel.
        eng.setBounds(0, 40, 400, 400);
        this.setVisible(true);
        this.name = name;
        screen = new int[30][18];
        groupscreen = new Group[30][18];
        groupscreenb = new Group[30][18];
        player = ObjectGenerator.getKugel();
        loadScreen();
        build();
        thread = new Thread(this);
        thread.start();
    }

    public void setWallOn() {
        wall = true;
    }

    public void setWallOff() {
        wall = false;
    }

    /**
     * Reads 540 bytes column by column (x outer, y inner), one code per cell. camerapos is created
     * only when a code 13 cell is found, so run relies on the level holding one. Errors are
     * swallowed, leaving the cells read so far.
     */
    public void loadScreen() {
        try {
            InputStream in = OpenLevelXarrow3D.app2 != null ? OpenLevelXarrow3D.getInputStream(name) : OpenLevelXarrow3DApplication.getInputStream(name);

            for (int x = 0; x < 30; x++) {
                for (int y = 0; y < 18; y++) {
                    // At end of stream read returns -1, which matches no code in build or step.
                    screen[x][y] = in.read();
                    if (screen[x][y] == 12) {
                        treasures++;
                    }
                    // Start cell, e.g. cell (3, 2) gives xpos 150, ypos 100 and a camera point at
                    // (175, 125, 300), the cell centre 300 units up.
                    if (screen[x][y] == 13) {
                        xpos = x * 50;
                        ypos = y * 50;
                        xstart = xpos;
                        ystart = ypos;
                        camerapos = new Vektor(xpos + 25, ypos + 25, 300);
                        cameraposplus = new Vektor(-300 * Math.cos(alpha), -300 * Math.sin(alpha), 0);
                        player.transform(xpos, ypos, 0);
                        eng.add(player);
                        // Cleared to 0 so the start cell is treated as plain floor from here on.
                        screen[x][y] = 0;
                    }
                }
            }
            in.close();
        } catch (Exception e) {
        }
    }

    /**
     * Frame loop, about one frame per 80 ms plus the work, running until Escape clears running.
     */
    public void run() {
        int b = 0;
        while (running) {

            // Keeps the engine filling the panel below the 40 pixel strip after a resize.
            Dimension d = this.getSize();
            int x = d.width;
            int y = d.height;
            if (x != ax || y != ay) {
                ax = x;
                ay = y;
                eng.setBounds(0, 40, ax, ay - 40);
            }
            // Key handling only raises flags here; action consumes at most one of each per frame.
            // The key is taken and cleared in one step under the lock of process(KeyEvent), so a
            // key pressed meanwhile is kept for the next frame.
            int keycode;
            synchronized (this) { keycode = this.keycode; this.keycode = 0; }
            if (keycode != 0) {
                process(keycode);
            }
            action();
            step();
            // Requests a collection every 100 frames.
            if (b >= 100) {
                b = 0;
                System.gc();
            }
            b++;
            // Eye position: with alpha = pi/2 the offset is about (0, 300, 0), so the eye sits 300
            // units along +y from camerapos.
            cameraposplus.x = 300 * Math.cos(alpha);
            cameraposplus.y = 300 * Math.sin(alpha);
            double xup = camerapos.x + cameraposplus.x;
            double yup = camerapos.y + cameraposplus.y;
            double zup = camerapos.z + cameraposplus.z;
            double angleup = alpha;
            double bet = beta;

            // Marks the engine as being in camera view until setWallOff at the end of the frame.
            setWallOn();
            eng.transform(-xup, -yup, -zup);

            // The view turns by alpha + pi, wrapped into 0..2pi; for alpha = pi/2 that is 3pi/2.
            angleup = angleup + Math.PI;
            if (angleup > 2 * Math.PI) {
                angleup -= 2 * Math.PI;
            }
            // Translate, then yaw, then pitch; after the sleep the same steps are undone in
            // reverse order, so the groups return to world coordinates before the next step and
            // keyPressed change them.
            eng.rotLeft(-angleup);
            eng.rotUp(bet);
            eng.setOn();
            eng.move();
            eng.repaint();
            try {
                // The engine stays in camera view for the whole sleep.
                Thread.sleep(80);
            } catch (Exception e) {
            }
            eng.setOff();
            eng.rotUp(-bet);
            eng.rotLeft(angleup);
            eng.transform(xup, yup, zup);
            setWallOff();
        }
    }

    /**
     * Each flag is cleared before it is acted on, so one key press gives one action. In player
     * mode the keys either cycle the level cells through keyPressed or, on a code 14 cell, set the
     * drift. In camera mode they change beta and alpha.
     */
    public void action() {
        if (edown) {
            edown = false;
            if (moveplayer) {
                // Down maps to keyPressed(-4) (cycle codes 8..10 backwards), up to -3, right to -1
                // and left to -2.
                if (!seldir) {
                    keyPressed(-4);
                } else {
                    xdrift = 0;
                    ydrift = 5;
                }
            } else {
                // While not inverse, down raises beta by pi/90 if the result stays at most pi/2;
                // otherwise it lowers beta while the result stays at least -pi/2.
                if (!inverse && beta + Math.PI / 90 <= Math.PI / 2) {
                    beta += Math.PI / 90;
                    if (beta > Math.PI / 2) {
                        beta = Math.PI / 2 - Math.PI / 90;
                        alpha = alpha + Math.PI;
                        if (alpha > 2 * Math.PI) {
                            alpha -= 2 * Math.PI;
                        }
                        inverse = true;
                        eng.setInverseOn();
                    }
                } else {
                    if (beta - Math.PI / 90 >= -Math.PI / 2) {
                        beta -= Math.PI / 90;
                        if (beta < -Math.PI / 2) {
                            beta = -Math.PI / 2 + Math.PI / 90;
                            alpha = alpha + Math.PI;
                            if (alpha > 2 * Math.PI) {
                                alpha -= 2 * Math.PI;
                            }
                            inverse = false;
                            eng.setInverseOff();
                        }
                    }
                }
            }
        }
        if (eup) {
            eup = false;
            if (moveplayer) {
                if (!seldir) {
                    keyPressed(-3);
                } else {
                    xdrift = 0;
                    ydrift = -5;
                }
            } else {
                // Up mirrors down: it raises beta only while inverse is true.
                if (inverse && beta + Math.PI / 90 <= Math.PI / 2) {
                    beta += Math.PI / 90;
                    if (beta > Math.PI / 2) {
                        beta = Math.PI / 2 - Math.PI / 90;
                        alpha = alpha + Math.PI;
                        if (alpha > 2 * Math.PI) {
                            alpha -= 2 * Math.PI;
                        }
                        inverse = true;
                        eng.setInverseOn();
                    }
                } else {
                    if (beta - Math.PI / 90 >= -Math.PI / 2) {
                        beta -= Math.PI / 90;
                        if (beta < -Math.PI / 2) {
                            beta = -Math.PI / 2 + Math.PI / 90;
                            alpha = alpha + Math.PI;
                            if (alpha > 2 * Math.PI) {
                                alpha -= 2 * Math.PI;
                            }
                            inverse = false;
                            eng.setInverseOff();
                        }
                    }
                }
            }
        }
        if (eright) {
            eright = false;
            if (moveplayer) {
                if (!seldir) {
                    keyPressed(-1);
                } else {
                    xdrift = 5;
                    ydrift = 0;
                }
            } else {
                // Right decreases alpha by 2 degrees, wrapping below 0 to just under 2pi.
                alpha = alpha - Math.PI / 90;
                if (alpha < 0) {
                    alpha += 2 * Math.PI;
                }
            }
        }
        if (eleft) {
            eleft = false;
            if (moveplayer) {
                if (!seldir) {
                    keyPressed(-2);
                } else {
                    xdrift = -5;
                    ydrift = 0;
                }
            } else {
                alpha = alpha + Math.PI / 90;
                if (alpha > 2 * Math.PI) {
                    alpha -= 2 * Math.PI;
                }
            }
        }

        // Delete switches between moving the player and moving the camera.
        if (edelete) {
            edelete = false;
            if (moveplayer) {
                moveplayer = false;
            } else {
                moveplayer = true;
            }
        }
    }

    /**
     * Called off the game thread; a second key before the next frame replaces the first.
     */
    public synchronized void process(KeyEvent e) {
        keycode = e.getKeyCode();
    }

    /**
     * Runs on the game thread. Escape stops the loop and shows p1 again. The first arrow key after
     * a start sets the drift itself, 5 units per frame along that axis; later arrow keys only
     * raise flags for action.
     */
    public void process(int keycode) {
        if (keycode == KeyEvent.VK_ESCAPE) {
            this.setVisible(false);
            running = false;
            p1.setVisible(true);
        }
        if (keycode == KeyEvent.VK_DOWN) {
            if (startd) {
                xdrift = 0;
                ydrift = 5;
                startd = false;
            } else {
                edown = true;
            }
        }
        if (keycode == KeyEvent.VK_UP) {
            if (startd) {
                xdrift = 0;
                ydrift = -5;
                startd = false;
            } else {
                eup = true;
            }
        }
        if (keycode == KeyEvent.VK_RIGHT) {
            if (startd) {
                xdrift = 5;
                ydrift = 0;
                startd = false;
            } else {
                eright = true;
            }
        }
        if (keycode == KeyEvent.VK_LEFT) {
            if (startd) {
                xdrift = -5;
                ydrift = 0;
                startd = false;
            } else {
                eleft = true;
            }
        }
        // Delete only raises a flag; action toggles the mode.
        if (keycode == KeyEvent.VK_DELETE) {
            edelete = true;
        }
    }

    /**
     * Codes -1 and -2 turn every code 1..4 arrow cell by a quarter turn about its centre and step
     * its code down or up, wrapping between 1 and 4. Codes -3 and -4 cycle every code 8..10 cell
     * forwards or backwards and rebuild its groups.
     */
    public void keyPressed(int code) {
        if (code == -1) {
            for (int x = 0; x < 30; x++) {
                for (int y = 0; y < 18; y++) {
                    if (screen[x][y] >= 1 && screen[x][y] <= 4) {
                        // Moves the cell centre to the origin, rotates, and moves it back, so the
                        // arrow turns in place.
                        groupscreen[x][y].transform(-x * 50 - 25, -y * 50 - 25, 0);
                        groupscreen[x][y].rotLeft(Math.PI / 2);
                        groupscreen[x][y].transform(x * 50 + 25, y * 50 + 25, 0);
                        // Stepping the code down by 1 matches a rotation of +pi/2 in build's angle
                        // -(code-2)*pi/2, e.g. code 2 (drift +y) becomes code 1 (drift -x); code 1
                        // wraps to 4.
                        screen[x][y]--;
                        if (screen[x][y] == 0) {
                            screen[x][y] = 4;
                        }
                    }
                }
            }
        }
        if (code == -2) {
            for (int x = 0; x < 30; x++) {
                for (int y = 0; y < 18; y++) {
                    if (screen[x][y] >= 1 && screen[x][y] <= 4) {
                        groupscreen[x][y].transform(-x * 50 - 25, -y * 50 - 25, 0);
                        groupscreen[x][y].rotLeft(-Math.PI / 2);
                        groupscreen[x][y].transform(x * 50 + 25, y * 50 + 25, 0);
                        screen[x][y]++;
                        if (screen[x][y] == 5) {
                            screen[x][y] = 1;
                        }
                    }
                }
            }
        }
        if ((code == -3) || (code == -4)) {
            for (int x = 0; x < 30; x++) {
                for (int y = 0; y < 18; y++) {
                    if (screen[x][y] >= 8 && screen[x][y] <= 10) {
                        // The old groups leave the engine before the new code is drawn; code 10
                        // has a second group, which is removed and cleared here.
                        eng.remove(groupscreen[x][y]);
                        if (groupscreenb[x][y] != null) {
                            eng.remove(groupscreenb[x][y]);
                            groupscreenb[x][y] = null;
                        }
                        // -3 cycles 8, 9, 10, 8; -4 cycles 10, 9, 8, 10.
                        if (code == -3) {
                            screen[x][y]++;
                            if (screen[x][y] == 11) {
                                screen[x][y] = 8;
                            }
                        } else {
                            screen[x][y]--;
                            if (screen[x][y] == 7) {
                                screen[x][y] = 10;
                            }
                        }
                        // New groups are built as in build, so a cycled cell looks the same as one
                        // loaded with that code.
                        if (screen[x][y] == 8) {
                            groupscreen[x][y] = ObjectGenerator.getLochz();
                            groupscreen[x][y].transform(x * 50, y * 50, 0);
                            eng.add(groupscreen[x][y]);
                        }
                        if (screen[x][y] == 9) {
                            groupscreen[x][y] = ObjectGenerator.getBodenz();
                            groupscreen[x][y].transform(x * 50, y * 50, 0);
                            eng.add(groupscreen[x][y]);
                        }
                        if (screen[x][y] == 10) {
                            groupscreen[x][y] = ObjectGenerator.getSteinz();
                            groupscreen[x][y].transform(x * 50, y * 50, 0);
                            eng.add(groupscreen[x][y]);
                            groupscreenb[x][y] = ObjectGenerator.getBoden();
                            groupscreenb[x][y].transform(x * 50, y * 50, 0);
                            eng.add(groupscreenb[x][y]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the player one whole cell (50 units) in the given direction, unless the target cell
     * has code 1 or 2 or lies off the grid.
     */
    public void keyPressedb(int code) {
        if (code == -3) {
            double w = xpos;
            if (xpos == 0) {
                xpos -= 50;
            }
            if (xpos - 50 >= 0 && screen[(xpos - 50) / 50][ypos / 50] != 1 && screen[(xpos - 50) / 50][ypos / 50] != 2) {
                xpos -= 50;
            }
            camerapos.x = xpos;
            // Waits until run leaves camera view, so the player group is moved in world
            // coordinates.
            while (wall) {
                try {
                    Thread.yield();
                } catch (Exception e) {
                }
            }
            player.transform(xpos - w, 0, 0);
        }
        if (code == -4) {
            double w = xpos;
            if (xpos == 1450) {
                xpos += 50;
            }
            if (xpos + 50 < 1500 && screen[(xpos + 50) / 50][ypos / 50] != 1 && screen[(xpos + 50) / 50][ypos / 50] != 2) {
                xpos += 50;
            }
            camerapos.x = xpos;
            while (wall) {
                try {
                    Thread.yield();
                } catch (Exception e) {
                }
            }
            player.transform(xpos - w, 0, 0);
        }
        if (code == -2) {
            double w = ypos;
            if (ypos == 850) {
                ypos += 50;
            }
            if (ypos + 50 < 900 && screen[xpos / 50][(ypos + 50) / 50] != 1 && screen[xpos / 50][(ypos + 50) / 50] != 2) {
                ypos += 50;
            }
            camerapos.y = ypos;
            while (wall) {
                try {
                    Thread.yield();
                } catch (Exception e) {
                }
            }
            player.transform(0, ypos - w, 0);
        }
        if (code == -1) {
            double w = ypos;
            if (ypos == 0) {
                ypos -= 50;
            }
            if (ypos - 50 >= 0 && screen[xpos / 50][(ypos - 50) / 50] != 1 && screen[xpos / 50][(ypos - 50) / 50] != 2) {
                ypos -= 50;
            }
            camerapos.y = ypos;
            while (wall) {
                try {
                    Thread.yield();
                } catch (Exception e) {
                }
            }

            player.transform(0, ypos - w, 0);
        }
    }

    /**
     * Adds a frame of border cells, each with a getHardStone group and a getBoden group, around
     * the 1500 by 900 field. It then adds each cell's groups by code, recording in groupscreen
     * those that keyPressed or step change later.
     */
    public void build() {
        // x runs 0..31, so x*50-50 covers -50..1500, corners included; the rows sit at y = -50 and
        // y = 900.
        for (int x = 0; x < 32; x++) {
            Group g = ObjectGenerator.getHardStone();
            g.transform(x * 50 - 50, -50, 0);
            eng.add(g);
            g = ObjectGenerator.getBoden();
            g.transform(x * 50 - 50, -50, 0);
            eng.add(g);
            g = ObjectGenerator.getHardStone();
            g.transform(x * 50 - 50, 900, 0);
            eng.add(g);
            g = ObjectGenerator.getBoden();
            g.transform(x * 50 - 50, 900, 0);
            eng.add(g);
        }
        // Side columns at x = -50 and x = 1500 for the 18 inner rows.
        for (int y = 0; y < 18; y++) {
            Group g = ObjectGenerator.getHardStone();
            g.transform(-50, y * 50, 0);
            eng.add(g);
            g = ObjectGenerator.getBoden();
            g.transform(-50, y * 50, 0);
            eng.add(g);
            g = ObjectGenerator.getHardStone();
            g.transform(1500, y * 50, 0);
            eng.add(g);
            g = ObjectGenerator.getBoden();
            g.transform(1500, y * 50, 0);
            eng.add(g);
        }
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 18; y++) {
                int xm = x;
                int ym = y;
                if (xm >= 0 && ym >= 0 && xm < 30 && ym < 18) {
                    // Only these codes and 7, 10, 11 and 12 get a floor group here.
                    if (screen[xm][ym] == 0 || screen[xm][ym] == 6 || screen[xm][ym] == 13) {
                        Group g = ObjectGenerator.getBoden();
                        g.transform(x * 50, y * 50, 0);
                        eng.add(g);
                    }
                    if (screen[xm][ym] >= 1 && screen[xm][ym] <= 4) {
                        // The arrow is centred on the origin, turned by -(code-2)*pi/2 (code 2: 0,
                        // code 1: pi/2, code 3: -pi/2, code 4: -pi) and moved to the cell centre.
                        groupscreen[xm][ym] = ObjectGenerator.getArrow();
                        groupscreen[xm][ym].transform(-25, -25, 0);
                        groupscreen[xm][ym].rotLeft(-(screen[xm][ym] - 2) * Math.PI / 2);
                        groupscreen[xm][ym].transform(x * 50 + 25, y * 50 + 25, 0);
                        eng.add(groupscreen[xm][ym]);
                    }
                    if (screen[xm][ym] == 5) {
                        groupscreen[xm][ym] = ObjectGenerator.getLoch();
                        groupscreen[xm][ym].transform(x * 50, y * 50, 0);
                        eng.add(groupscreen[xm][ym]);
                    }
                    if (screen[xm][ym] == 7) {
                        groupscreen[xm][ym] = ObjectGenerator.getStein();
                        groupscreen[xm][ym].transform(x * 50, y * 50, 0);
                        Group g = ObjectGenerator.getBoden();
                        g.transform(x * 50, y * 50, 0);
                        eng.add(groupscreen[xm][ym]);
                        eng.add(g);
                    }
                    if (screen[xm][ym] == 8) {
                        groupscreen[xm][ym] = ObjectGenerator.getLochz();
                        groupscreen[xm][ym].transform(x * 50, y * 50, 0);
                        eng.add(groupscreen[xm][ym]);
                    }
                    if (screen[xm][ym] == 9) {
                        groupscreen[xm][ym] = ObjectGenerator.getBodenz();
                        groupscreen[xm][ym].transform(x * 50, y * 50, 0);
                        eng.add(groupscreen[xm][ym]);
                    }
                    if (screen[xm][ym] == 10) {
                        groupscreen[xm][ym] = ObjectGenerator.getSteinz();
                        groupscreen[xm][ym].transform(x * 50, y * 50, 0);
                        eng.add(groupscreen[xm][ym]);
                        groupscreenb[xm][ym] = ObjectGenerator.getBoden();
                        groupscreenb[xm][ym].transform(x * 50, y * 50, 0);
                        eng.add(groupscreenb[xm][ym]);
                    }
                    if (screen[xm][ym] == 11) {
                        groupscreen[xm][ym] = ObjectGenerator.getZufall();
                        groupscreen[xm][ym].transform(x * 50, y * 50, 0);
                        Group g = ObjectGenerator.getBoden();
                        g.transform(x * 50, y * 50, 0);
                        eng.add(groupscreen[xm][ym]);
                        eng.add(g);
                    }
                    if (screen[xm][ym] == 12) {
                        Group b = ObjectGenerator.getBoden();
                        b.transform(x * 50, y * 50, 0);
                        eng.add(b);
                        groupscreen[xm][ym] = ObjectGenerator.getFahne();
                        groupscreen[xm][ym].transform(x * 50, y * 50, 0);
                        eng.add(groupscreen[xm][ym]);

                    }
                    if (screen[xm][ym] == 14) {
                        groupscreen[xm][ym] = ObjectGenerator.getWahl();
                        groupscreen[xm][ym].transform(x * 50, y * 50, 0);
                        eng.add(groupscreen[xm][ym]);
                    }
                    // Codes 15..18 use the same turn with an offset of 16; keyPressed never
                    // changes them.
                    if (screen[xm][ym] >= 15 && screen[xm][ym] <= 18) {
                        groupscreen[xm][ym] = ObjectGenerator.getFestArrow();
                        groupscreen[xm][ym].transform(-25, -25, 0);
                        groupscreen[xm][ym].rotLeft(-(screen[xm][ym] - 16) * Math.PI / 2);
                        groupscreen[xm][ym].transform(x * 50 + 25, y * 50 + 25, 0);
                        eng.add(groupscreen[xm][ym]);
                    }
                }
            }
        }
    }

    /**
     * Moves the player and camera point by the drift, then applies the cell under the player's
     * centre. It also reverses the drift at the field edges and checks for a win or a lost life.
     */
    public void step() {
        xpos = xpos + xdrift;
        ypos = ypos + ydrift;
        player.transform(xdrift, ydrift, 0);
        camerapos.x = xpos;
        camerapos.y = ypos;
        int fireret = 0;
        // The +25 picks the cell under the centre, e.g. xpos 130 gives 155 / 50 = cell 3.
        int xs = (xpos + 25) / 50;
        int ys = (ypos + 25) / 50;
        // Cell effects apply only while the game is running; after a win or loss the player keeps
        // drifting and bouncing.
        if (winstatus == 0) {
            if (xs >= 0 && xs < 30 && ys >= 0 && ys < 18) {
                // A code 12 cell counts once: it becomes 0 and its group leaves the engine.
                if (screen[xs][ys] == 12) {
                    screen[xs][ys] = 0;
                    treasures--;
                    eng.remove(groupscreen[xs][ys]);
                }
                // Codes 7 and 10 reverse the drift, sending the player back the way it came.
                if (screen[xs][ys] == 7 || screen[xs][ys] == 10) {
                    ydrift = -ydrift;
                    xdrift = -xdrift;
                }
                if (screen[xs][ys] == 5) {
                    fireret = 1;
                }
                if (screen[xs][ys] == 8) {
                    fireret = 1;
                }
                // Gives a random drift from -10 to 9 on each axis.
                if (screen[xs][ys] == 11) {
                    xdrift = (int) (Math.random() * 20) - 10;
                    ydrift = (int) (Math.random() * 20) - 10;
                }
                // Codes 1..4 and 15..18 set a fixed drift: 1 to -x, 2 to +y, 3 to +x, 4 to -y, all
                // at speed 5.
                if (screen[xs][ys] == 1 || screen[xs][ys] == 15) {
                    xdrift = -5;
                    ydrift = 0;
                }
                if (screen[xs][ys] == 2 || screen[xs][ys] == 16) {
                    xdrift = 0;
                    ydrift = 5;
                }
                if (screen[xs][ys] == 3 || screen[xs][ys] == 17) {
                    xdrift = 5;
                    ydrift = 0;
                }
                if (screen[xs][ys] == 4 || screen[xs][ys] == 18) {
                    xdrift = 0;
                    ydrift = -5;
                }
                // seldir holds only while the player is on a code 14 cell.
                if (screen[xs][ys] == 14) {
                    seldir = true;
                } else {
                    seldir = false;
                }
            }
        }
        // The drift flips after the move, so the player can be one frame outside before turning
        // back; x is kept in 0..1500 and y in -25..875.
        if (xpos < 0 || xpos >= 1500) {
            xdrift = -xdrift;
        }
        if (ypos < -25 || ypos >= 900 - 25) {
            ydrift = -ydrift;
        }
        // A level with no code 12 cell counts as won on the first frame.
        if (treasures == 0) {
            if (winstatus == 0) {
                la.setText("You won!");
                winstatus = 1;
            }
            if (endfirst) {
                endfirst = false;
            }
        }
        // Codes 5 and 8 cost a life; with lives left the player goes back to the start, stops and
        // waits for a new launch key.
        if (fireret != 0) {
            lifes--;
            if (lifes <= 0) {
                if (winstatus == 0) {
                    la.setText("You lost!");
                    winstatus = 2;
                }
                if (endfirst) {
                    endfirst = false;
                }
            } else {
                // Moves the group by the difference first, since player.transform is relative to
                // where it is now.
                player.transform(xstart - xpos, ystart - ypos, 0);
                xpos = xstart;
                ypos = ystart;
                xdrift = 0;
                ydrift = 0;
                startd = true;

            }
        }
    }
}
