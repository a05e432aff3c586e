/*
 * Lets the user enter a world size and object counts in an applet, then replaces the settings
 * panel with a GameOrbit3D built from those values. init lays out a panel without a layout manager
 * and starts a polling thread. The start button only raises a volatile flag; the thread wakes
 * every 100 ms, reads the six text fields, hides the panel and adds the game. Key presses reach
 * the applet through its KeyListener and are passed on to the game once it exists.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Orbit3D extends     JApplet
                     implements Runnable,
                                ActionListener,
                                KeyListener
{
  private static final long serialVersionUID = 4456648432972533580L;
  Thread t;
  JTextArea ta;
  JScrollPane sp;
  JLabel lx;
  JTextField x;
  JLabel ly;
  JTextField y;
  JLabel lz;
  JTextField z;
  JLabel lp;
  JTextField planets;
  JLabel lr;
  JTextField rockets;
  JLabel lo;
  JTextField objects;
  JButton start;
  /**
   * Written by the button handler on the event thread and read by the polling thread, so volatile
   * makes the write visible there. It is a one-shot request that run clears.
   */
  volatile boolean startb = false;
  boolean running = true;
  JPanel p1;
  GameOrbit3D game;
  /**
   * Static handle to the most recently initialised instance, assigned first in init.
   */
  static Orbit3D app;

  public void init()
  {
    app = this;
    setSize(400,440);
    // With no layout manager, every position comes from the setBounds calls below. The panel and
    // the game both take the area from 0,0 at 400 by 480.
    setLayout(null);
    ta = new JTextArea();
    sp = new JScrollPane(ta);
    lx = new JLabel("world x length: ");
    x = new JTextField("1000");
    ly = new JLabel("world y length: ");
    y = new JTextField("1000");
    lz = new JLabel("world z length: ");
    z = new JTextField("1000");
    lp = new JLabel("planets: ");
    planets = new JTextField("20");
    lr = new JLabel("rockets: ");
    rockets = new JTextField("20");
    lo = new JLabel("objects: ");
    objects = new JTextField("20");
    start = new JButton("start");

    p1 = new JPanel();
    p1.setLayout(null);

    p1.add(sp);
      ta.append("left and right arrows: orbit correction\n");
      ta.append("enter: shoot\n");
      ta.append("escape: leave orbit\n");
      ta.append("delete: camera/movement\n");
      ta.append("+ -: camera distance\n");

    p1.add(lx);
    p1.add(x);
    p1.add(ly);
    p1.add(y);
    p1.add(lz);
    p1.add(z);
    p1.add(lp);
    p1.add(planets);
    p1.add(lr);
    p1.add(rockets);
    p1.add(lo);
    p1.add(objects);
    p1.add(start);

    sp.setBounds(10,40,380,150);
    lx.setBounds(10,200,180,27);
    x.setBounds(210,200,180,27);
    ly.setBounds(10,230,180,27);
    y.setBounds(210,230,180,27);
    lz.setBounds(10,260,180,27);
    z.setBounds(210,260,180,27);
    lp.setBounds(10,290,180,27);
    planets.setBounds(210,290,180,27);
    lr.setBounds(10,320,180,27);
    rockets.setBounds(210,320,180,27);
    lo.setBounds(10,350,180,27);
    objects.setBounds(210,350,180,27);
    start.setBounds(10,380,180,27);

    add(p1);
    p1.setBounds(0,0,400,480);
    setVisible(true);
    // The applet has to be focusable and hold focus, or keyPressed never receives the arrow,
    // enter, escape, delete and plus/minus keys listed in the help text.
    setFocusable(true);
    requestFocus();

    start.addActionListener(this);
    addKeyListener(this);

    // start thread
    t = new Thread(this);
    // The thread starts after the button listener is attached. Field parsing and game construction
    // then run on this thread rather than inside actionPerformed.
    t.start();
  }

  public void run()
  {
    // Keeps looping while running is true, checking the start flag once after each 100 ms sleep.
    while (running)
    {
      try
      {
        Thread.sleep(100);
        if (startb)
        {
          // The flag is cleared before parsing, so a non-numeric field throws, the catch prints
          // it, and nothing starts until start is pressed again.
          startb = false;
          int wx = new Integer(x.getText());
          int wy = new Integer(y.getText());
          int wz = new Integer(z.getText());
          int planeten = new Integer(planets.getText());
          int raketen = new Integer(rockets.getText());
          int objekte = new Integer(objects.getText());

          // All six fields are parsed before this line, so a bad value leaves the settings panel
          // showing. On success the panel is hidden and the game takes its place at the same
          // bounds.
          p1.setVisible(false);
          game = new GameOrbit3D(wx,wy,wz,planeten,raketen,objekte);
          add(game);
          game.setBounds(0,0,400,480);
        }
      }
      catch (Exception e) { e.printStackTrace(System.out); }
    }
  }

  public static void main(String[] args)
  {
    new Orbit3D();

  }

  public void actionPerformed(ActionEvent ae)
  {
    if (ae.getSource()==start)
    {
      startb = true;
    }
  }

  public void keyTyped(KeyEvent e) {}

  public void keyPressed(KeyEvent e)
  {
    // Focus is requested again on each key press so that later keys keep reaching this listener.
    // Until a game exists, game is null and keys are dropped.
    requestFocus();
    if (game!=null)
      game.process(e);
  }

  public void keyReleased(KeyEvent e) {}
}
