/*
 * Runs a ball-in-maze game on a 3D engine. A level file fills a 32 by 20 grid of cell types, and
 * each cell becomes a textured 40-unit square polygon added to the engine, along with a ball on
 * the start cell. A background thread then moves the ball every 100 ms, polling the engine for
 * arrow keys that change the ball's acceleration and tilt the camera. calcpos re-aims the camera
 * at the ball after each change. Falling into a hole or onto the border costs a life and resets
 * the ball, numbered tiles score only when hit in order, and Esc returns to the application's p1
 * panel.
 */
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.InputStream;

import javax.swing.JPanel;

/**
 * Kugel-im-Irrgarten-Spiel auf Basis der 3D-Engine (Texture-Version).
 */
class GameMove3DTex extends JPanel implements Runnable {
    /**
     * Runs run(); it is started only at the end of the constructor, once the whole scene exists.
     */
    Thread t;
    EngineMove3DTex eng;

    Image rand;
    Image boden;
    Image hole;

    Image one;
    Image two;
    Image three;
    Image four;
    Image five;
    Image six;

    Vektor campos, mitte, up; //fuer Eyepoint, Zielpunkt und Up-Vector
    /**
     * cwx and cwy are camera tilt angles in radians that calcpos turns into a camera offset; the
     * arrow-key handlers keep each at -10, 0 or +10 degrees, and wx, wy are written only by
     * calcposb.
     */
    double cwx, cwy, wx, wy;
    Vektor middle; //Mittelpunkt der Kugel

    /**
     * Ball centre in world units, its per-tick velocity, and the start position it is reset to
     * after losing a life.
     */
    double xpos, ypos, xstart, ystart, xdrift, ydrift; //Position und Drift der Kugel
    Kugel kug;

    /**
     * Losing the last life ends the game loop only while fewer than 6 points were scored.
     */
    int lifes = 3; //Anzahl der Lebenspunkte des Spielers
    int points = 0; //bisher erreichte Punktzahl
    /**
     * Ranges 0..5; only a tile whose cell value equals next + 2 scores.
     */
    int next = 0; //naechsten zu suchenden Farbpunkt im Hintergrund
    /**
     * Indexed [column][row]; rows 0 and 19 and columns 0 and 31 are the border and are never
     * filled by load. Values: 0 floor, 1 hole, 2..7 scoring tiles, 8 ball start.
     */
    int[][] backg = new int[32][20]; //Feldtypen des Spielfelds
    /**
     * Kept per cell so run can remove the polygon of a hole or tile the ball has hit.
     */
    Polygon[][] pol = new Polygon[32][20]; //Hintergrund (alle Polygone)
    /**
     * Passed to calcpos, which uses its own fixed distance of 800.
     */
    int diff = 800; //Distanz des Eye-Points

    /**
     * Float fields: the compound assignments with the double 0.025 narrow implicitly.
     */
    float xdriftp = 0.0f, ydriftp = 0.0f; //Beschleunigung der Kugel

    private static final long serialVersionUID = -2668438525760619416L;

    public GameMove3DTex(String level) {
        setSize(640, 440);
        setLayout(null);

        // Runs before any level data exists, with xpos and ypos still 0, so that campos, mitte and
        // up are non-null when setCam is first called.
        calcpos(diff);

        eng = new EngineMove3DTex();
        // The engine sits below a 40-pixel strip of the panel.
        add(eng); //neue Engine einsetzen
        eng.setBounds(0, 40, 640, 400);

        //Texturen laden und zuordnen:
        try {
            // Load failures are swallowed; the image that failed and every later one stay null.
            rand = Move3DApplication.getImage("rand.gif");
            boden = Move3DApplication.getImage("boden.gif");
            hole = Move3DApplication.getImage("hole.gif");
            one = Move3DApplication.getImage("one.gif");
            two = Move3DApplication.getImage("two.gif");
            three = Move3DApplication.getImage("three.gif");
            four = Move3DApplication.getImage("four.gif");
            five = Move3DApplication.getImage("five.gif");
            six = Move3DApplication.getImage("six.gif");
        } catch (Exception e) {
        }

        // Must run before the loop below, which reads backg.
        load(level); //Hintergrundbild eines Levels laden und anzeigen
        for (int x = 1; x < 31; x++) {
            for (int y = 1; y < 19; y++) {
                // Cell (x, y) spans x*40..x*40+40 and y*40..y*40+40; for example, cell (3, 2)
                // covers x 120..160 and y 80..120.
                Vektor c1 = new Vektor(x * 40, y * 40 + 40, 0); //linke untere Bildecke (3D-Koordinaten)
                Vektor c2 = new Vektor(x * 40 + 40, y * 40 + 40, 0); //rechte untere Bildecke
                Vektor c3 = new Vektor(x * 40 + 40, y * 40, 0); //rechte obere Bildecke
                Vektor c4 = new Vektor(x * 40, y * 40, 0); //linke obere Bildecke
                if (backg[x][y] == 0) {
                    pol[x][y] = new Polygon(c1, c2, c3, c4, boden);
                } else if (backg[x][y] == 8) {
                    pol[x][y] = new Polygon(c1, c2, c3, c4, boden);
                    //Kugel:
                    xpos = x * 40 + 20;
                    ypos = y * 40 + 20;
                    xstart = xpos;
                    ystart = ypos;
                    xdrift = 0.0;
                    ydrift = 0.0;
                    xdriftp = 0.0f;
                    ydriftp = 0.0f;
                    middle = new Vektor((int) xpos, (int) ypos, 0);
                    kug = new Kugel(middle, 20, 0, 0, 0);
                    eng.add(kug);
                } else if (backg[x][y] == 1) {
                    pol[x][y] = new Polygon(c1, c2, c3, c4, hole);
                } else if (backg[x][y] == 2) {
                    pol[x][y] = new Polygon(c1, c2, c3, c4, one);
                } else if (backg[x][y] == 3) {
                    pol[x][y] = new Polygon(c1, c2, c3, c4, two);
                } else if (backg[x][y] == 4) {
                    pol[x][y] = new Polygon(c1, c2, c3, c4, three);
                } else if (backg[x][y] == 5) {
                    pol[x][y] = new Polygon(c1, c2, c3, c4, four);
                } else if (backg[x][y] == 6) {
                    pol[x][y] = new Polygon(c1, c2, c3, c4, five);
                } else if (backg[x][y] == 7) {
                    pol[x][y] = new Polygon(c1, c2, c3, c4, six);
                }
                // Values outside 0..8, such as -1 from a short level file, leave the cell without
                // a polygon.
                if (pol[x][y] != null) {
                    eng.add(pol[x][y]);
                }
            }
        }
        //oberer und unterer Rand
        for (int x = 0; x < 32; x++) {
            // The top row spans y 0..40 and the bottom row y 760..800 across all 32 columns,
            // corners included.
            Vektor c1 = new Vektor(x * 40, 0, 0);
            Vektor c2 = new Vektor(x * 40 + 40, 0, 0);
            Vektor c3 = new Vektor(x * 40 + 40, 40, 0);
            Vektor c4 = new Vektor(x * 40, 40, 0);
            pol[x][0] = new Polygon(c1, c2, c3, c4, rand);
            eng.add(pol[x][0]);
            Vektor c5 = new Vektor(x * 40, 760, 0);
            Vektor c6 = new Vektor(x * 40 + 40, 760, 0);
            Vektor c7 = new Vektor(x * 40 + 40, 800, 0);
            Vektor c8 = new Vektor(x * 40, 800, 0);
            pol[x][19] = new Polygon(c5, c6, c7, c8, rand);
            eng.add(pol[x][19]);
        }
        //linker und rechter Rand
        for (int y = 1; y < 19; y++) {
            // Only rows 1..18, since the corners already came from the loop above; columns span x
            // 0..40 and 1240..1280.
            Vektor c1 = new Vektor(0, y * 40, 0);
            Vektor c2 = new Vektor(40, y * 40, 0);
            Vektor c3 = new Vektor(40, y * 40 + 40, 0);
            Vektor c4 = new Vektor(0, y * 40 + 40, 0);
            pol[0][y] = new Polygon(c1, c2, c3, c4, rand);
            eng.add(pol[0][y]);
            Vektor c5 = new Vektor(1240, y * 40, 0);
            Vektor c6 = new Vektor(1280, y * 40, 0);
            Vektor c7 = new Vektor(1280, y * 40 + 40, 0);
            Vektor c8 = new Vektor(1240, y * 40 + 40, 0);
            pol[31][y] = new Polygon(c5, c6, c7, c8, rand);
            eng.add(pol[31][y]);
        }
        eng.setCam(campos, mitte, up); //Ansicht vorbereiten
        setVisible(true);
        t = new Thread(this);
        t.start(); //Thread starten
    }

    public void run() {
        int run = 1;
        // run becomes 0 only after the last life is lost; Esc leaves through the return instead.
        while (run != 0) {
            try {
                Thread.sleep(100); //Pause
                // Acceleration is added to velocity, then velocity to position. Pressing UP once
                // from rest gives ydriftp -0.025, so after 10 ticks the ball moves 0.25 units up
                // per tick.
                xdrift += xdriftp; //Kugel im Irrgarten bewegen
                ydrift += ydriftp;
                xpos += xdrift;
                ypos += ydrift; //Position neu berechnen
                // Moves the sphere by the same delta so it stays at (xpos, ypos).
                kug.transform(xdrift, ydrift, 0);
                // Truncation maps a coordinate to its cell; for example, xpos 59.9 gives cell 1
                // and xpos 80 gives cell 2.
                int gx = (int) (xpos / 40);
                int gy = (int) (ypos / 40); //Feldnummer
                calcpos(diff);
                eng.setCam(campos, mitte, up);
                //Kugel am Rand oder im Loch:
                if (gx <= 0 || gy <= 0 || gx >= 31 || gy >= 19 || backg[gx][gy] == 1) {
                    xdrift = 0.0;
                    ydrift = 0.0; //Drift-Vektor der Kugel
                    xdriftp = 0.0f;
                    ydriftp = 0.0f; //Beschleunigung der Kugel
                    cwx = 0.0;
                    cwy = 0.0; //Winkel der Ansicht/Kamera
                    lifes--; //Leben verringern
                    if (lifes <= 0 && points < 6) run = 0;
                    // The ball is shifted by start minus current position before xpos and ypos are
                    // overwritten, because the delta needs the old values.
                    kug.transform(xstart - xpos, ystart - ypos, 0);
                    xpos = xstart;
                    ypos = ystart;
                    calcpos(diff);
                    eng.setCam(campos, mitte, up);
                    // Hides the hole or border polygon the ball fell into; backg keeps its value,
                    // so the cell still counts as a hole.
                    eng.remove(pol[gx][gy]);
                } else {
                    //Kugel auf farbiges Quadrat (Punkt):
                    if (backg[gx][gy] >= 2 && backg[gx][gy] <= 7 && backg[gx][gy] == next + 2) {
                        points++; //fuer jeden Punkt
                        next = (next + 1) % 6; //naechste der 6 Farben der Reihe nach
                        Move3DApplication.app2.la.setText("Move3D points: " + points);
                        //Spielende:
                        if (points >= 6) {
                            Move3DApplication.app2.la.setText("Move3D level completed! points: " + points);
                        }
                        eng.remove(pol[gx][gy]);
                    }
                }
                // Polled once per tick; 0 means no key is reported.
                int key = eng.getKeyCode();
                if (key != 0) {
                    // Hides this panel and shows p1 again.
                    if (key == KeyEvent.VK_ESCAPE) {
                        //Spielabbruch (Esc)
                        setVisible(false);
                        Move3DApplication.app2.p1.setVisible(true);
                        run = 0;
                        // Aborted, not lost: the game-over text and its wait for Esc are skipped.
                        return;
                    }
                    // UP acts only while cwy >= 0. From 0 it tilts to -10 degrees with
                    // acceleration -0.025, from +10 it returns to 0 and cancels DOWN's +0.025, and
                    // a second UP at -10 is ignored. DOWN, LEFT and RIGHT follow the same
                    // three-step pattern.
                    if (key == KeyEvent.VK_UP) {
                        if (cwy >= 0) {
                            ydriftp -= 0.025; //Beschleunigung nach oben
                            cwy -= Math.PI / 180 * 10;
                            calcpos(diff);
                            eng.setCam(campos, mitte, up); //Ansicht anpassen
                        }
                    }
                    if (key == KeyEvent.VK_DOWN) {
                        if (cwy <= 0) {
                            ydriftp += 0.025; //Beschleunigung nach unten
                            cwy += Math.PI / 180 * 10;
                            calcpos(diff);
                            eng.setCam(campos, mitte, up);
                        }
                    }
                    // Same three-state scheme on the x axis, using cwx and xdriftp.
                    if (key == KeyEvent.VK_LEFT) {
                        if (cwx >= 0) {
                            xdriftp -= 0.025; //Beschleunigung nach links
                            cwx -= Math.PI / 180 * 10;
                            calcpos(diff);
                            eng.setCam(campos, mitte, up); //Ansicht anpassen
                        }
                    }
                    if (key == KeyEvent.VK_RIGHT) {
                        if (cwx <= 0) {
                            xdriftp += 0.025; //Beschleunigung nach rechts
                            cwx += Math.PI / 180 * 10;
                            calcpos(diff);
                            eng.setCam(campos, mitte, up);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // game over
        Move3DApplication.app2.la.setText("Game over! Points: " + points);
        // Waits for Esc after game over, polling every 100 ms.
        run = 1;
        while (run != 0) {
            int key = eng.getKeyCode();
            if (key == KeyEvent.VK_ESCAPE) run = 0;
            try {
                Thread.sleep(100);
            } //Pause
            catch (Exception e) {
            }
        }
        // Reached only after that Esc, never after the early Esc return.
        setVisible(false);
        Move3DApplication.app2.p1.setVisible(true);
    }

    /**
     * Neue Sichtposition berechnen (fuer Spieler)
     */
    public void calcpos(int diff) {
        // The three vectors are created once on the first call and afterwards only have their
        // fields overwritten.
        if (mitte == null) {
            mitte = new Vektor(0, 0, 0);
        }
        // The short casts truncate the ball position to whole units.
        mitte.x = (short) xpos;
        mitte.y = (short) ypos;
        mitte.z = 0; //Zielpunkt
        if (up == null) {
            up = new Vektor(0, 0, 0);
        }
        up.x = 0;
        up.y = -1;
        up.z = 0; //Vektor nach Oben
        if (campos == null) {
            campos = new Vektor(0, 0, 0);
        }
        double dist = 800;
        // With cwy 0 the camera sits at x - dx, where dx = 800*cos(cwx)*sin(cwx), and at z =
        // -800*cos(cwx). At cwx 10 degrees dx is about 137 and z about -788; at cwx 0 the camera
        // is straight at z -800.
        double dz = Math.cos(cwx) * Math.cos(cwy) * dist;
        double hx = dist * Math.cos(cwx);
        double hy = dist * Math.cos(cwy);
        double dx = hx * Math.sin(cwx);
        double dy = hy * Math.sin(cwy);
        campos.x = (short) (xpos - dx);
        campos.y = (short) (ypos - dy);
        campos.z = (short) -dz; //Kamerapos.
    }

    public void calcposb(int diff) {
        // cwy is raised by 90 degrees only for the intermediate terms and lowered again at 291, so
        // the call leaves cwy where it was.
        cwy += Math.PI / 2; //90 Grad
        double dist = diff;
        double zy = dist * Math.cos(cwy);
        double hw = dist * Math.sin(cwy);
        double dx = hw * Math.cos(cwx);
        double dy = hw * Math.sin(cwx);
        wx = cwx;
        wy = cwy; //letzten Winkel sichern
        cwy -= Math.PI / 2;
        // Replaces campos with a new object at the ball position, height 100, whereas calcpos
        // mutates the existing one.
        campos = new Vektor((int) xpos, (int) ypos, 100);
        wx = 0;
        wy = 4.886921905584122;
    }

    /**
     * Hintergrundbild laden und anzeigen
     */
    public void load(String level) {
        try {
            // The level name is resolved to a stream by Move3DApplication.getInputStream.
            InputStream ip = Move3DApplication.getInputStream(level);
            int b = 0;
            // Bytes are read column by column, 18 per column; for example, byte 19 gives xx 1, yy
            // 1 and lands in cell (2, 2).
            for (int xx = 0; xx < 30; xx++) { //fuer jede Spalte
                for (int yy = 0; yy < 18; yy++) {
                    // read returns -1 at end of stream, which is stored as -1 and matches no cell
                    // type.
                    b = ip.read(); //ein Byte lesen
                    // Byte (xx, yy) is inner cell (xx + 1, yy + 1), inside the border ring.
                    backg[xx + 1][yy + 1] = b; //Byte dem Feld zuweisen
                }
            }
            // Any exception is swallowed; cells not yet read stay 0 and are built as floor.
            ip.close();
        } catch (Exception e) {
        }
    }
}
