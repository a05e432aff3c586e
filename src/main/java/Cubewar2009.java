/*
 * Runs a two-player, turn-based artillery game on a 10×10×10 grid of cubes, drawn by an
 * EngineCubeMain inside this panel. build() places five bases per player and 25 neutral cubes
 * using the seeded Random. A background thread then loops over runcontent1() and runcontent2().
 * runcontent1() updates the status, advances the game through step() and moves the world into the
 * current worm's camera view; runcontent2() undoes that view transform in reverse order. Key
 * presses are stored in cr.actionnr, and action(nr) drives the state machine: select base, aim,
 * set powder, shell flight, pause, then the other player's turn. The synchronized methods share
 * this panel's monitor, so game updates and input handling never interleave.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.PrintStream;
import java.util.Random;

import javax.swing.JPanel;

class Cubewar2009 extends JPanel implements Runnable,KeyListener
{
  Random rand;

  Thread t;

  EngineCubeMain eng;

  /**
   * Base cube per grid cell, player or neutral; build() fills it and a shell hit clears it. A
   * non-null entry is what a shell collides with.
   */
  Group groups[][][] = new Group[10][10][10];
  /**
   * Worm and gun models are indexed by the cell of the base they sit on, not by the cell above
   * where they are drawn.
   */
  Group worms   [][][] = new Group[10][10][10];
  Group cannons [][][] = new Group[10][10][10];

  /**
   * Explosion models per cell. exploc holds each one's current color so change() can be told which
   * color to replace, and explocount is the frames left before removal.
   */
  Group   explo     [][][] = new Group  [10][10][10];
  Color   exploc    [][][] = new Color  [10][10][10];
  int     explocount[][][] = new int    [10][10][10];

  /**
   * Five slots per player; a null slot means that worm's base was destroyed, and a player is
   * eliminated when all five are null.
   */
  Worm3D worms1[] = new Worm3D[5];
  Worm3D worms2[] = new Worm3D[5];

  /**
   * Shell positions; k1v and k2v are the vectors given to k1 and k2, and step() writes each
   * frame's position into them.
   */
  Vektor     k1v  = new Vektor(0,0,0);
  Vektor     k2v  = new Vektor(0,0,0);

  Kugel      k1;
  Kugel      k2;

  // 0-4: player 1's turn, 10-14: player 2's turn. CubeReader polls it from its own thread.
  volatile int state = 0;

  /**
   * Index of the selected worm in worms1 / worms2; action() skips null slots when moving it.
   */
  int curworm1 = 0;
  int curworm2 = 0;

  /**
   * True only while step() applies queued gun turns; aiming input waits while it is set.
   */
  boolean change = false;

  /**
   * Frames left in pause state 4 / 14 before the turn passes to the other player.
   */
  int wait1 = 0;
  int wait2 = 0;

  /**
   * Whether k1/k2 is currently in the engine, so a shell is added once per flight and removed
   * once.
   */
  boolean k1isadded = false;
  boolean k2isadded = false;

  Vektor  cameraposplus;
  Vektor  camerapos;

  /**
   * View yaw and pitch, taken each frame from the current worm.
   */
  double alpha = 0;
  double beta = 0;

  int actionnr = 0;

  CubeRunner cr;

  /**
   * Cleared by ESC; run() exits at the end of its current pass.
   */
  boolean running = true;

  boolean wall = false;

  PrintStream ps;
  BufferedReader dis;
int player;
/**
 * Labels marking which player is local, chosen from the player argument; any other value leaves
 * both empty.
 */
String pstring1 = "";
String pstring2 = "";

/**
 * Frame counter; runcontent1() calls System.gc() every 100 frames.
 */
int gc = 0;

  // The launcher: the applet when it runs, else the application.
  Container app;
  JPanel p1;

  private static final long serialVersionUID = 6762162176740732081L;

  /**
   * Builds the panel over the launcher, creates the engine and the level, and starts the game
   * thread last so that run() never sees unbuilt arrays. Equal seeds give the same build() layout,
   * since build() draws every position from rand before the thread starts.
   */
  public Cubewar2009(long seed,PrintStream ps,BufferedReader dis,int player)
  {
  app = CubeMain.app2 != null ? CubeMain.app2 : CubeMainApplication.app2;
  p1 = CubeMain.app2 != null ? CubeMain.app2.p1 : CubeMainApplication.app2.p1;
  app.add(this);
  // The panel is 400×440; the engine sits at y=40, leaving a 40-pixel strip at the top.
  setBounds(0,0,400,440);
  setLayout(null);
  this.rand = new Random(seed);

  this.ps = ps;
  this.dis = dis;
  this.player = player;
if (player == 1)
{
pstring1 = "(you) ";
pstring2 = "(other) ";
}
if (player == 2)
{
pstring2 = "(you) ";
pstring1 = "(other) ";
}

  eng = new EngineCubeMain();
  eng.loadVeks();
  eng.setStatus("");

  add(eng);
  eng.setBounds(0,40,400,400);
  setVisible(true);

  cameraposplus = new Vektor(0,0,0);
  camerapos = new Vektor(0,0,0);

  k1 = new Kugel(Color.blue,Color.blue,k1v,15);
  k2 = new Kugel(Color.blue,Color.blue,k2v,15);

  cr = new CubeRunner(this);

  build();

   // The launcher's menu p1 is hidden while the game panel is shown.
   p1.setVisible(false);
   setVisible(true);

    t = new Thread(this);
    t.start();
  }

/**
 * World offset of the camera, saved by runcontent1() so that runcontent2() moves the world back by
 * exactly the same amount.
 */
double xtrans = 0;
double ytrans = 0;
double ztrans = 0;

  /**
   * Returns a value in 0..max-1. The remainder of nextInt() has the sign of the dividend, so a
   * negative one is flipped; for example, nextInt() = -23 with max 10 gives -3, then 3.
   */
  public int random(int max)
  {
    int i = rand.nextInt()%max;
    if (i < 0) i = -i;
    return i;
  }

  public void setWallOn()
  {
  wall = true;
  }

  public void setWallOff()
  {
  wall = false;
  }

  /**
   * One frame, first half: sets the status text for the current state, runs step(), then moves and
   * turns the engine's geometry into the view of the current player's selected worm and switches
   * drawing on.
   */
  public synchronized void runcontent1()
  {
  if (state == 0)
{
    eng.setStatus("player 1 "+pstring1+"select base");
}
  if (state == 1)
{
    eng.setStatus("player 1 "+pstring1+"select direction");
}
  if (state == 2)
{
if (worms1[curworm1] != null)
    eng.setStatus("pulver: " + worms1[curworm1].pulver);
}
  if (state == 3) eng.setStatus("player 1 "+pstring1+"shooting");
  if (state == 4) eng.setStatus("player 1 "+pstring1+"shooting");

  if (state == 10)
{
    eng.setStatus("player 2 "+pstring2+"select base");
}
  if (state == 11)
{
    eng.setStatus("player 2 "+pstring2+"select direction");
}
  if (state == 12)
{
if (worms2[curworm2] != null)
    eng.setStatus("pulver: " + worms2[curworm2].pulver);
}
  if (state == 13) eng.setStatus("player 2 "+pstring2+"shooting");
  if (state == 14) eng.setStatus("player 2 "+pstring2+"shooting");

// step() runs before the camera transform below, so the objects it adds and moves are placed in
// world coordinates and are then carried into the view with everything else.
step();

if (gc >= 100)
{
gc = 0;
System.gc();
}
gc++;

// A player is out once all five slots are null; the elimination message then replaces the status
// set above.
boolean p1out = true;
for (int w=0;w<5;w++)
{
if (worms1[w] != null) p1out = false;
}
boolean p2out = true;
for (int w=0;w<5;w++)
{
if (worms2[w] != null) p2out = false;
}
boolean gameover = (p1out && p2out) ? false : true;

if (p1out)
{
eng.setStatus("Player 1 " + pstring1 + "eliminated");

}
  else
{
if (state < 10)
{
if (worms1[curworm1] != null)
{
  // While aiming, the camera follows the worm's alpha/beta; during flight and pause it follows the
  // separate alphab/betab, which the arrows can turn in state 3.
  if (state < 3)
  {
    alpha = worms1[curworm1].alpha;
    beta = worms1[curworm1].beta;
  }
  else
  {
    alpha = worms1[curworm1].alphab;
    beta = worms1[curworm1].betab;
  }
  camerapos.x = worms1[curworm1].xbase;
  camerapos.y = worms1[curworm1].ybase;
  camerapos.z = worms1[curworm1].zbase;

}
}
}

if (p2out)
{
eng.setStatus("Player 2 " + pstring2 + "eliminated");

}
  else
{
if (state >= 10)
{
if (state < 20)
{
if (worms2[curworm2] != null)
{
  if (state < 13)
  {
    alpha = worms2[curworm2].alpha;
    beta = worms2[curworm2].beta;
  }
  else
  {
    alpha = worms2[curworm2].alphab;
    beta = worms2[curworm2].betab;
  }

  camerapos.x = worms2[curworm2].xbase;
  camerapos.y = worms2[curworm2].ybase;
  camerapos.z = worms2[curworm2].zbase;

}
}
}
}

  // The camera sits 300 units from the base in the horizontal plane at angle alpha, with no z
  // offset. Example: alpha 0 puts it at xbase + 300, ybase.
  cameraposplus.x = Math.cos(alpha) * 300;
  cameraposplus.y = Math.sin(alpha) * 300;

  xtrans = camerapos.x + cameraposplus.x;
  ytrans = camerapos.y + cameraposplus.y;
  ztrans = camerapos.z + cameraposplus.z;

// The angles are copied so runcontent2() reverses with the same values even if action() changes
// alpha or beta in between.
alphab = alpha;
betab = beta;

setWallOn();
eng.transform(-xtrans,-ytrans,-ztrans);

// Adds half a turn and wraps into (0, 2π]; for example, 4.0 becomes 7.14 and then about 0.86.
alphab = alphab + Math.PI;
if (alphab > 2 * Math.PI)
{
alphab = alphab - 2 * Math.PI;
}

eng.rotLeft2(-alphab);
eng.rotLeft(-alphab);

eng.rotUp2(-betab);
eng.rotUp(betab);

eng.setOn();
  }

 double alphab = 0;
 double betab = 0;

  /**
   * Undoes runcontent1()'s view transform step by step in reverse order, using the saved alphab,
   * betab and trans values, so the engine's geometry is back in world coordinates before the next
   * step().
   */
  public synchronized void runcontent2()
  {
eng.setOff();

eng.rotUp2(betab);
eng.rotUp(-betab);

eng.rotLeft2(alphab);
eng.rotLeft(alphab);

eng.transform(xtrans,ytrans,ztrans);

setWallOff();
  }

    /**
     * Each pass renders one frame in view space and then restores world space; the 100 ms sleep
     * sets the frame length by which shell speed, explosion length and the wait counters are
     * measured.
     */
    public void run()
  {
    while (running)
    {
     runcontent1();
    eng.move();
    eng.repaint();
          try { Thread.sleep(100); } catch(Exception e) {}
     runcontent2();
    }
  }

  /**
   * Places five bases for each player and 25 neutral cubes at random cells. A cell is taken only
   * if it, the cell above it and, when not on the floor, the cell below are empty. gz is drawn
   * from 0..8 so that gz+1 stays inside the grid, and since every placed cube fills groups, no two
   * bases share a cell.
   */
  public void build()
  {
    for (int w=0;w<5;w++)
    {
      boolean search = true;
      int gx = 0;
      int gy = 0;
      int gz = 0;
      while (search)
      {
        gx = random(10);
        gy = random(10);
        gz = random(9);
        // check for free pos
        if ((groups[gx][gy][gz] != null) ||
            (groups[gx][gy][gz+1] != null) ||
            ((gz != 0) && (groups[gx][gy][gz-1] != null)))
        {
        }
        else
        search = false;
      }

      // xbase/ybase/zbase is the centre of the cell above the base; for example, cell (2,3,0)
      // gives (250,350,150). It is the gun's pivot and the shell's start point.
      worms1[w] = new Worm3D(0);

      worms1[w].x = gx;
      worms1[w].y = gy;
      worms1[w].z = gz;

      worms1[w].xbase = gx * 100 + 50;
      worms1[w].ybase = gy * 100 + 50;
      worms1[w].zbase = gz * 100 + 150;

      groups[gx][gy][gz] = ObjectGenerator.getPlayer1();
      groups[gx][gy][gz].transform(gx * 100,gy * 100,gz * 100);
      eng.add(groups[gx][gy][gz]);

      // The worm and gun are drawn 10 units above the top face of the base cube.
      worms[gx][gy][gz] = ObjectGenerator.getWorm1();
      worms[gx][gy][gz].transform(gx * 100,gy * 100,(gz+1) * 100 + 10);
      eng.add(worms[gx][gy][gz]);

      cannons[gx][gy][gz] = ObjectGenerator.getCannon1();
      cannons[gx][gy][gz].transform(gx * 100,gy * 100,(gz+1) * 100 + 10);
      eng.add(cannons[gx][gy][gz]);

    }

    for (int w=0;w<5;w++)
    {
      boolean search = true;
      int gx = 0;
      int gy = 0;
      int gz = 0;
      while (search)
      {
        gx = random(10);
        gy = random(10);
        gz = random(9);
        // check for free pos
        if ((groups[gx][gy][gz] != null) ||
            (groups[gx][gy][gz+1] != null) ||
            ((gz != 0) && (groups[gx][gy][gz-1] != null)))
        {
        }
        else
        search = false;
      }
      worms2[w] = new Worm3D(1);
      worms2[w].x = gx;
      worms2[w].y = gy;
      worms2[w].z = gz;

      worms2[w].xbase = gx * 100 + 50;
      worms2[w].ybase = gy * 100 + 50;
      worms2[w].zbase = gz * 100 + 150;

      groups[gx][gy][gz] = ObjectGenerator.getPlayer2();
      groups[gx][gy][gz].transform(gx * 100,gy * 100,gz * 100);
      eng.add(groups[gx][gy][gz]);

      worms  [gx][gy][gz] = ObjectGenerator.getWorm2();
      worms[gx][gy][gz].transform(gx * 100,gy * 100,(gz+1) * 100 + 10);
      eng.add(worms[gx][gy][gz]);

      cannons  [gx][gy][gz] = ObjectGenerator.getCannon2();
      cannons[gx][gy][gz].transform(gx * 100,gy * 100,(gz+1) * 100 + 10);
      eng.add(cannons[gx][gy][gz]);

    }

    for (int w=0;w<25;w++)
    {
      boolean search = true;
      int gx = 0;
      int gy = 0;
      int gz = 0;
      while (search)
      {
        gx = random(10);
        gy = random(10);
        gz = random(9);
        // check for free pos
        if ((groups[gx][gy][gz] != null) ||
            (groups[gx][gy][gz+1] != null) ||
            ((gz != 0) && (groups[gx][gy][gz-1] != null)))
        {
        }
        else
        search = false;
      }
      // Neutral cubes get no worm or gun, but a shell still stops on them and destroys them.
      groups[gx][gy][gz] = ObjectGenerator.getNeutral();
      groups[gx][gy][gz].transform(gx * 100,gy * 100,gz * 100);
      eng.add(groups[gx][gy][gz]);
    }
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
  }

  /**
   * Moves focus to the launcher, then hands the key to process().
   */
  public void keyPressed(KeyEvent e)
  {
app.requestFocus();

    process(e);
  }

  /**
   * Maps arrow keys, Enter and Delete to codes in cr.actionnr, the same values action(nr) branches
   * on: left 1, right 2, up 3, down 4, Enter 5, Delete 6.
   */
  public synchronized void process(KeyEvent e)
  {
    {
      int key = e.getKeyCode();

      // ESC
      if (key == KeyEvent.VK_ESCAPE)
      {
  // ESC hides the panel, detaches this listener from the launcher, ends the run() loop and shows
  // the menu again.
  setVisible(false);
  app.removeKeyListener(this);
  running = false;
  p1.setVisible(true);
      }

      if (key == KeyEvent.VK_LEFT)
      {
        cr.actionnr = 1;
      }

      if (key == KeyEvent.VK_RIGHT)
      {
        cr.actionnr = 2;
      }

      if (key == KeyEvent.VK_DOWN)
      {
        cr.actionnr = 4;
      }

      if (key == KeyEvent.VK_UP)
      {
        cr.actionnr = 3;
      }

      if (    (key == KeyEvent.VK_ENTER)
           || (key == 13)
         )
      {
        cr.actionnr = 5;
      }

      if (key == KeyEvent.VK_DELETE)
      {
        cr.actionnr = 6;
      }
    }
  }

  /**
   * Applies one input code to the current state, under the same monitor as the frame update.
   * States 0/10 choose a worm, 1/11 aim the gun or camera, 2/12 set powder and fire, 3/13 turn the
   * flight camera, and 4/14 ignore input. Each turn step is π/90, i.e. 2 degrees.
   */
  public synchronized void action(int nr)
  {
    if (state == 0)
    {
      if (nr == 1)
      {
        // Moves the selection up, wrapping from 4 to 0. The recursive call skips eliminated
        // slots, and the all-null check below stops that recursion.
        if (curworm1 < 4)
        {
          curworm1++;
        }
        else
        {
          curworm1 = 0;
        }

  boolean zeronull = true;
  for (int w=0;w<5;w++)
  {
    if (worms1[w] != null)
    {
      zeronull = false;
    }
  }
  if (zeronull)
  {
    return;
  }

          if (worms1[curworm1] == null) action(1);
      }
      else
      if (nr == 2)
      {
        if (curworm1 == 0)
        {
          curworm1 = 4;
        }
        else
        {
          curworm1--;
        }

  boolean zeronull = true;
  for (int w=0;w<5;w++)
  {
    if (worms1[w] != null)
    {
      zeronull = false;
    }
  }
  if (zeronull)
  {
    return;
  }

          if (worms1[curworm1] == null) action(2);
      }
      else
      if (nr == 5)
      {
        state = 1;
      }

          // Runs after every code in state 0, so the engine's inverse flag matches the selected
          // worm's.
          if (worms1[curworm1].inverse)
          {
            eng.setInverseOn();
          }
          else
          {
            eng.setInverseOff();
          }

    }
    else
    if (state == 1)
    {
      // Delete switches the arrows between turning the view (camera true) and queuing gun turns.
      if (nr == 6)
      {
        if (worms1[curworm1].camera)
        {
          worms1[curworm1].camera = false;
        }
        else
        {
          worms1[curworm1].camera = true;
        }
      }
      else
      if (nr == 1)
      {
        if (worms1[curworm1].camera)
        {
        worms1[curworm1].alpha = worms1[curworm1].alpha + Math.PI/90;
        if (worms1[curworm1].alpha > 2 * Math.PI)
        {
        worms1[curworm1].alpha = worms1[curworm1].alpha - 2 * Math.PI;
        }
      }
      else
      {
          // Gun turns are only queued in xdiff/ydiff; step() applies and clears them. This wait
          // keeps a new turn from being added while step() is reading and clearing them.
          while (change) try {Thread.yield();} catch (Exception aide) {}
        worms1[curworm1].xdiff = worms1[curworm1].xdiff - Math.PI/90;
      }
      }
      else
      if (nr == 2)
      {
        if (worms1[curworm1].camera)
        {
          worms1[curworm1].alpha = worms1[curworm1].alpha - Math.PI/90;
          if (worms1[curworm1].alpha < 0)
          {
          worms1[curworm1].alpha = worms1[curworm1].alpha + 2 * Math.PI;
          }
        }
        else
        {
          while (change) try {Thread.yield();} catch (Exception aide) {}
        worms1[curworm1].xdiff = worms1[curworm1].xdiff + Math.PI/90;
        }
      }
      else
      if (nr == 3)
      {
        if (worms1[curworm1].camera)
        {
          // In inverse mode, up raises beta; passing π/2 flips the view over the top: beta is set
          // just below π/2, alpha turns half a circle and inverse mode ends. Otherwise beta falls
          // and is clamped at -π/2.
          if (worms1[curworm1].inverse)
          {
            worms1[curworm1].beta = worms1[curworm1].beta + Math.PI/90;
            if (worms1[curworm1].beta > Math.PI/2)
            {
              worms1[curworm1].beta = Math.PI/2;
              worms1[curworm1].beta = Math.PI/2 - Math.PI/90;
              worms1[curworm1].alpha = worms1[curworm1].alpha + Math.PI;
        if (worms1[curworm1].alpha > 2 * Math.PI)
        {
        worms1[curworm1].alpha = worms1[curworm1].alpha - 2 * Math.PI;
        }
              worms1[curworm1].inverse = false;
              eng.setInverseOff();
            }
          }
          else
          {
            worms1[curworm1].beta = worms1[curworm1].beta - Math.PI/90;
            if (worms1[curworm1].beta < - Math.PI/2)
            {
              worms1[curworm1].beta = - Math.PI/2;
            }
          }
        }
        else
        {
          while (change) try {Thread.yield();} catch (Exception aide) {}
        worms1[curworm1].ydiff = worms1[curworm1].ydiff + Math.PI/90;
        }
      }
      else
      if (nr == 4)
      {
        // Mirror of the up case: in inverse mode, passing -π/2 flips the view and ends inverse
        // mode; otherwise beta rises and is clamped at π/2.
        if (worms1[curworm1].camera)
        {
          if (worms1[curworm1].inverse)
          {
          worms1[curworm1].beta = worms1[curworm1].beta - Math.PI/90;
          if (worms1[curworm1].beta < - Math.PI/2)
          {
            worms1[curworm1].beta = - Math.PI/2 + Math.PI/90;
            worms1[curworm1].alpha = worms1[curworm1].alpha + Math.PI;
        if (worms1[curworm1].alpha > 2 * Math.PI)
        {
        worms1[curworm1].alpha = worms1[curworm1].alpha - 2 * Math.PI;
        }
            worms1[curworm1].inverse = false;
              eng.setInverseOff();
          }
          }
          else
          {
          worms1[curworm1].beta = worms1[curworm1].beta + Math.PI/90;
          if (worms1[curworm1].beta > Math.PI/2)
          {
          worms1[curworm1].beta = Math.PI/2;
          }
          }
        }
        else
        {
          while (change) try {Thread.yield();} catch (Exception aide) {}
        worms1[curworm1].ydiff = worms1[curworm1].ydiff - Math.PI/90;
        }
      }
      else
      if (nr == 5)
      {
        state = 2;
      }
    }
    else
    if (state == 2)
    {
      // Powder scales all three drift components of the shot computed on Enter.
      if (nr == 4)
      {
        worms1[curworm1].pulver = worms1[curworm1].pulver - 1;
      }
      else
      if (nr == 3)
      {
        worms1[curworm1].pulver = worms1[curworm1].pulver + 1;
      }
      else
      if (nr == 5)
      {

// wait() lets the frame's step() take the monitor and apply the queued gun turns, so the
// shell leaves along the gun as it is drawn.
while ((worms1[curworm1].xdiff != 0) || (worms1[curworm1].ydiff != 0))
{
try { wait(100); } catch (Exception aide) {}
}

// Splits the powder into a velocity: the vertical part is sin(angley), and the horizontal part
// |cos(angley)| is split by anglex. Example: angley 0, anglex 0 and powder 10 give xdrift 10,
// ydrift 0, zdrift 0.
double total = Math.cos(worms1[curworm1].angley);
if (total < 0) total = -total;

worms1[curworm1].zdrift = Math.sin(worms1[curworm1].angley) * worms1[curworm1].pulver;
worms1[curworm1].xdrift = Math.cos(worms1[curworm1].anglex) * total * worms1[curworm1].pulver;
worms1[curworm1].ydrift = Math.sin(worms1[curworm1].anglex) * total * worms1[curworm1].pulver;

        // Starts the flight clock and seeds the flight camera from the aiming view before state 3
        // takes over.
        worms1[curworm1].t = 0;

        worms1[curworm1].alphab = worms1[curworm1].alpha;
        worms1[curworm1].betab = worms1[curworm1].beta;
        worms1[curworm1].inverseb = worms1[curworm1].inverse;
      state = 3;
      }
    }
    else
    if (state == 3)
    {
          // During flight, the arrows turn only the flight camera alphab/betab, with the same wrap
          // and flip rules as in state 1; the shell's path is fixed.
          if (nr == 1)
          {
        worms1[curworm1].alphab = worms1[curworm1].alphab + Math.PI/90;
        if (worms1[curworm1].alphab > 2 * Math.PI)
        {
        worms1[curworm1].alphab = worms1[curworm1].alphab - 2 * Math.PI;
        }
      }
      else
      if (nr == 2)
      {
          worms1[curworm1].alphab = worms1[curworm1].alphab - Math.PI/90;
          if (worms1[curworm1].alphab < 0)
          {
          worms1[curworm1].alphab = worms1[curworm1].alphab + 2 * Math.PI;
          }
      }
      else
      if (nr == 3)
      {
          if (worms1[curworm1].inverseb)
          {
            worms1[curworm1].betab = worms1[curworm1].betab + Math.PI/90;
            if (worms1[curworm1].betab > Math.PI/2)
            {
              worms1[curworm1].betab = Math.PI/2 - Math.PI/90;
              worms1[curworm1].alphab = worms1[curworm1].alphab + Math.PI;
        if (worms1[curworm1].alphab > 2 * Math.PI)
        {
        worms1[curworm1].alphab = worms1[curworm1].alphab - 2 * Math.PI;
        }
              worms1[curworm1].inverseb = false;
              eng.setInverseOff();
            }
          }
          else
          {
            worms1[curworm1].betab = worms1[curworm1].betab - Math.PI/90;
            if (worms1[curworm1].betab < - Math.PI/2)
            {
              worms1[curworm1].betab = - Math.PI/2;
            }
          }
      }
      else
      if (nr == 4)
      {
          if (!worms1[curworm1].inverseb)
          {
            worms1[curworm1].betab = worms1[curworm1].betab + Math.PI/90;
            if (worms1[curworm1].betab > Math.PI/2)
            {
            worms1[curworm1].betab = Math.PI/2;
            }
          }
          else
          {
          worms1[curworm1].betab = worms1[curworm1].betab - Math.PI/90;
          if (worms1[curworm1].betab < - Math.PI/2)
          {
            worms1[curworm1].betab = - Math.PI/2 + Math.PI/90;
            worms1[curworm1].alphab = worms1[curworm1].alphab + Math.PI;
        if (worms1[curworm1].alphab > 2 * Math.PI)
        {
        worms1[curworm1].alphab = worms1[curworm1].alphab - 2 * Math.PI;
        }
            worms1[curworm1].inverseb = false;
              eng.setInverseOff();
          }
          }
      }
    }

    else

    if (state == 10)
    {
      // Player 2's states 10 to 13 repeat player 1's states 0 to 3 on worms2 and curworm2.
      if (nr == 1)
      {
        if (curworm2 < 4)
        {
          curworm2++;
        }
        else
        {
          curworm2 = 0;
        }

  boolean zeronull = true;
  for (int w=0;w<5;w++)
  {
    if (worms2[w] != null)
    {
      zeronull = false;
    }
  }
  if (zeronull)
  {
    return;
  }

          if (worms2[curworm2] == null) action(1);
      }
      else
      if (nr == 2)
      {
        if (curworm2 == 0)
        {
          curworm2 = 4;
        }
        else
        {
          curworm2--;
        }

  boolean zeronull = true;
  for (int w=0;w<5;w++)
  {
    if (worms2[w] != null)
    {
      zeronull = false;
    }
  }
  if (zeronull)
  {
    return;
  }

          if (worms2[curworm2] == null) action(2);
      }
      else
      if (nr == 5)
      {
        state = 11;
      }

          if (worms2[curworm2].inverse)
          {
            eng.setInverseOn();
          }
          else
          {
            eng.setInverseOff();
          }

    }
    else
    if (state == 11)
    {
      if (nr == 6)
      {
        if (worms2[curworm2].camera)
        {
          worms2[curworm2].camera = false;
        }
        else
        {
          worms2[curworm2].camera = true;
        }
      }
      else
      if (nr == 1)
      {
        if (worms2[curworm2].camera)
        {
        worms2[curworm2].alpha = worms2[curworm2].alpha + Math.PI/90;
        if (worms2[curworm2].alpha > 2 * Math.PI)
        {
        worms2[curworm2].alpha = worms2[curworm2].alpha - 2 * Math.PI;
        }
      }
      else
      {
          while (change) try {Thread.yield();} catch (Exception aide) {}
        worms2[curworm2].xdiff = worms2[curworm2].xdiff - Math.PI/90;
      }
      }
      else
      if (nr == 2)
      {
        if (worms2[curworm2].camera)
        {
          worms2[curworm2].alpha = worms2[curworm2].alpha - Math.PI/90;
          if (worms2[curworm2].alpha < 0)
          {
          worms2[curworm2].alpha = worms2[curworm2].alpha + 2 * Math.PI;
          }
        }
        else
        {
          while (change) try {Thread.yield();} catch (Exception aide) {}
        worms2[curworm2].xdiff = worms2[curworm2].xdiff + Math.PI/90;
        }
      }
      else
      if (nr == 3)
      {
        if (worms2[curworm2].camera)
        {
          if (worms2[curworm2].inverse)
          {
            worms2[curworm2].beta = worms2[curworm2].beta + Math.PI/90;
            if (worms2[curworm2].beta > Math.PI/2)
            {
              worms2[curworm2].beta = Math.PI/2 - Math.PI/90;
              worms2[curworm2].alpha = worms2[curworm2].alpha + Math.PI;
        if (worms2[curworm2].alpha > 2 * Math.PI)
        {
        worms2[curworm2].alpha = worms2[curworm2].alpha - 2 * Math.PI;
        }
              worms2[curworm2].inverse = false;
              eng.setInverseOff();
            }
          }
          else
          {
            worms2[curworm2].beta = worms2[curworm2].beta - Math.PI/90;
            if (worms2[curworm2].beta < - Math.PI/2)
            {
              worms2[curworm2].beta = - Math.PI/2;
            }
          }
        }
        else
        {
          while (change) try {Thread.yield();} catch (Exception aide) {}
        worms2[curworm2].ydiff = worms2[curworm2].ydiff + Math.PI/90;
        }
      }
      else
      if (nr == 4)
      {
        if (worms2[curworm2].camera)
        {
          if (worms2[curworm2].inverse)
          {
          worms2[curworm2].beta = worms2[curworm2].beta - Math.PI/90;
          if (worms2[curworm2].beta < - Math.PI/2)
          {
            worms2[curworm2].beta = - Math.PI/2 + Math.PI/90;
            worms2[curworm2].alpha = worms2[curworm2].alpha + Math.PI;
        if (worms2[curworm2].alpha > 2 * Math.PI)
        {
        worms2[curworm2].alpha = worms2[curworm2].alpha - 2 * Math.PI;
        }
            worms2[curworm2].inverse = false;
              eng.setInverseOff();
          }
          }
          else
          {
          worms2[curworm2].beta = worms2[curworm2].beta + Math.PI/90;
          if (worms2[curworm2].beta > Math.PI/2)
          {
          worms2[curworm2].beta = Math.PI/2;
          }
          }
        }
        else
        {
          while (change) try {Thread.yield();} catch (Exception aide) {}
        worms2[curworm2].ydiff = worms2[curworm2].ydiff - Math.PI/90;
        }
      }
      else
      if (nr == 5)
      {
        state = 12;
      }
    }
    else
    if (state == 12)
    {
      if (nr == 4)
      {
        worms2[curworm2].pulver = worms2[curworm2].pulver - 1;
      }
      else
      if (nr == 3)
      {
        worms2[curworm2].pulver = worms2[curworm2].pulver + 1;
      }
      else
      if (nr == 5)
      {

while ((worms2[curworm2].xdiff != 0) || (worms2[curworm2].ydiff != 0))
{
try { wait(100); } catch (Exception aide) {}
}

double total = Math.cos(worms2[curworm2].angley);
if (total < 0) total = -total;

worms2[curworm2].zdrift = Math.sin(worms2[curworm2].angley) * worms2[curworm2].pulver;
worms2[curworm2].xdrift = Math.cos(worms2[curworm2].anglex) * total * worms2[curworm2].pulver;
worms2[curworm2].ydrift = Math.sin(worms2[curworm2].anglex) * total * worms2[curworm2].pulver;

        worms2[curworm2].t = 0;

        worms2[curworm2].alphab = worms2[curworm2].alpha;
        worms2[curworm2].betab = worms2[curworm2].beta;
        worms2[curworm2].inverseb = worms2[curworm2].inverse;
      state = 13;
      }
    }
    else
    if (state == 13)
    {
          if (nr == 1)
          {
        worms2[curworm2].alphab = worms2[curworm2].alphab + Math.PI/90;
        if (worms2[curworm2].alphab > 2 * Math.PI)
        {
        worms2[curworm2].alphab = worms2[curworm2].alphab - 2 * Math.PI;
        }
      }
      else
      if (nr == 2)
      {
          worms2[curworm2].alphab = worms2[curworm2].alphab - Math.PI/90;
          if (worms2[curworm2].alphab < 0)
          {
          worms2[curworm2].alphab = worms2[curworm2].alphab + 2 * Math.PI;
          }
      }
      else
      if (nr == 3)
      {
          if (worms2[curworm2].inverseb)
          {
            worms2[curworm2].betab = worms2[curworm2].betab + Math.PI/90;
            if (worms2[curworm2].betab > Math.PI/2)
            {
              worms2[curworm2].betab = Math.PI/2 - Math.PI/90;
              worms2[curworm2].alphab = worms2[curworm2].alphab + Math.PI;
        if (worms2[curworm2].alphab > 2 * Math.PI)
        {
        worms2[curworm2].alphab = worms2[curworm2].alphab - 2 * Math.PI;
        }
              worms2[curworm2].inverseb = false;
              eng.setInverseOff();
            }
          }
          else
          {
            worms2[curworm2].betab = worms2[curworm2].betab - Math.PI/90;
            if (worms2[curworm2].betab < - Math.PI/2)
            {
              worms2[curworm2].betab = - Math.PI/2;
            }
          }
      }
      else
      if (nr == 4)
      {
          if (!worms2[curworm2].inverseb)
          {
            worms2[curworm2].betab = worms2[curworm2].betab + Math.PI/90;
            if (worms2[curworm2].betab > Math.PI/2)
            {
            worms2[curworm2].betab = Math.PI/2;
            }
          }
          else
          {
          worms2[curworm2].betab = worms2[curworm2].betab - Math.PI/90;
          if (worms2[curworm2].betab < - Math.PI/2)
          {
            worms2[curworm2].betab = - Math.PI/2 + Math.PI/90;
            worms2[curworm2].alphab = worms2[curworm2].alphab + Math.PI;
        if (worms2[curworm2].alphab > 2 * Math.PI)
        {
        worms2[curworm2].alphab = worms2[curworm2].alphab - 2 * Math.PI;
        }
            worms2[curworm2].inverseb = false;
              eng.setInverseOff();
          }
          }
      }
    }
  }

  /**
   * Runs once per frame inside runcontent1(): applies queued gun turns, animates explosions,
   * counts down the pause after a shot, and moves a shell in flight, testing it against the grid.
   */
  public void step()
  {
change = true;
    for (int w=0;w<5;w++)
    {
      if (worms1[w] != null)
      {
int x = worms1[w].x;
int y = worms1[w].y;
int z = worms1[w].z;
        double xdiff = worms1[w].xdiff;
        double ydiff = worms1[w].ydiff;
        double anglex = worms1[w].anglex;
        double angley = worms1[w].angley;
       // Clamps the pitch change so angley stays within ±π/2; for example, angley 1.5 with ydiff
       // 0.1 would reach 1.6, so ydiff becomes about 0.0708.
       if (angley + ydiff > Math.PI/2)
       {
       ydiff = Math.PI/2 - angley;
       }
       if (angley + ydiff < - Math.PI/2)
       {
       ydiff = - Math.PI/2 - angley;
       }
        worms1[w].xdiff = 0;
        worms1[w].ydiff = 0;

  worms1[w].anglex = worms1[w].anglex + xdiff;
  worms1[w].angley = worms1[w].angley + ydiff;

// Turns the worm and gun about the pivot: move it to the origin, undo the current yaw, pitch by
// ydiff, yaw to the new angle and move back. Pitching with the yaw undone keeps the pitch axis on
// the gun's own side.
if ((xdiff != 0) || (ydiff != 0))
{
    worms[x][y][z].transform(-x * 100 - 50,-y * 100 - 50,-z * 100 - 150);
        worms[x][y][z].rotLeft(-anglex);
        worms[x][y][z].rotUp(ydiff);
    worms[x][y][z].rotLeft(anglex + xdiff);
    worms[x][y][z].transform(x * 100 + 50,y * 100 + 50,z * 100 + 150);

    cannons[x][y][z].transform(-x * 100 - 50,-y * 100 - 50,-z * 100 - 150);
        cannons[x][y][z].rotLeft(-anglex);
  cannons[x][y][z].rotUp(ydiff);
        cannons[x][y][z].rotLeft(anglex + xdiff);
    cannons[x][y][z].transform(x * 100 + 50,y * 100 + 50,z * 100 + 150);
}
      }
    }

    // Same gun-turn handling for player 2's worms.
    for (int w=0;w<5;w++)
    {
      if (worms2[w] != null)
      {
int x = worms2[w].x;
int y = worms2[w].y;
int z = worms2[w].z;
        double xdiff = worms2[w].xdiff;
        double ydiff = worms2[w].ydiff;
        double anglex = worms2[w].anglex;
        double angley = worms2[w].angley;
       if (angley + ydiff > Math.PI/2)
       {
       ydiff = Math.PI/2 - angley;
       }
       if (angley + ydiff < - Math.PI/2)
       {
       ydiff = - Math.PI/2 - angley;
       }
        worms2[w].xdiff = 0;
        worms2[w].ydiff = 0;

  worms2[w].anglex = worms2[w].anglex + xdiff;
  worms2[w].angley = worms2[w].angley + ydiff;

if ((xdiff != 0) || (ydiff != 0))
{
    worms[x][y][z].transform(-x * 100 - 50,-y * 100 - 50,-z * 100 - 150);
        worms[x][y][z].rotLeft(-anglex);
        worms[x][y][z].rotUp(ydiff);
    worms[x][y][z].rotLeft(anglex + xdiff);
    worms[x][y][z].transform(x * 100 + 50,y * 100 + 50,z * 100 + 150);

    cannons[x][y][z].transform(-x * 100 - 50,-y * 100 - 50,-z * 100 - 150);
        cannons[x][y][z].rotLeft(-anglex);
  cannons[x][y][z].rotUp(ydiff);
        cannons[x][y][z].rotLeft(anglex + xdiff);
    cannons[x][y][z].transform(x * 100 + 50,y * 100 + 50,z * 100 + 150);
}
      }
    }
change = false;

// Each frame, an explosion gets a random red shade, and exploc records it because change() is
// given the old color to replace. Starting from 10, the counter lasts ten frames, and on the
// eleventh the explosion is removed.
for (int x=0;x<10;x++)
{
for (int y=0;y<10;y++)
{
for (int z=0;z<10;z++)
{
if ((explo[x][y][z] != null))
{
 int r = random(256);
 Color c = new Color(r,0,0);

  explo[x][y][z].change(exploc[x][y][z],c);

  exploc[x][y][z] = c;  if (explocount[x][y][z] > 0)
{
explocount[x][y][z]--;
}
  else
  {
  eng.remove(explo[x][y][z]);
   explo[x][y][z] = null;
  }  }
}
}
}

    // After the pause, the turn passes to player 2; action(1) in state 10 moves off a destroyed
    // worm to the next live one.
    if (state == 4)
    {
      if (wait1 > 0)
      {
      wait1--;
      }
      else
      {
      state = 10;
      if (worms2[curworm2] == null) action(1);
      }
    }

    if (state == 14)
    {
      if (wait2 > 0)
      {
      wait2--;
      }
      else
      {
      state = 0;
      if (worms1[curworm1] == null) action(1);
      }
    }

    // Shell flight: position is base + t·drift, with z also falling by t²/2, and t grows 0.5 per
    // frame. Example: xdrift 10 and zdrift 0 at t = 2 give xbase + 20 and zbase - 2. Cells come
    // from dividing by 100 and truncating toward zero, so gz turns negative only at z ≤ -100.
    if (state == 3)
    {
 if (! k1isadded)
{
eng.add(k1);
 k1isadded = true;
}

        k1v.x = worms1[curworm1].xbase + worms1[curworm1].t * worms1[curworm1].xdrift;
        k1v.y = worms1[curworm1].ybase + worms1[curworm1].t * worms1[curworm1].ydrift;
        k1v.z = worms1[curworm1].zbase + worms1[curworm1].t * worms1[curworm1].zdrift - 0.5*worms1[curworm1].t*worms1[curworm1].t;
        worms1[curworm1].t = worms1[curworm1].t + 0.5;
      int gx = (int)(k1v.x / 100);
      int gy = (int)(k1v.y / 100);
      int gz = (int)(k1v.z / 100);

      // Below the floor the shot is a miss: a one-frame pause, then the turn passes. A shell that
      // leaves the grid sideways is not tested and keeps falling until this happens.
      if (gz < 0)
{
          state = 4;
          wait1 = 1;
        k1v.x = 0;
        k1v.y = 0;
        k1v.z = 0;
 if (k1isadded)
{
eng.remove(k1);
 k1isadded = false;
}
}

// The shell starts in the cell above its own base, which build() kept empty, so it is not stopped
// at once.
if ((gx >=0 ) && (gx < 10) && (gy >=0 ) && (gy < 10) && (gz >=0 ) && (gz < 10))
{
if (groups[gx][gy][gz] != null)
{
          // A hit removes the base and any worm based there, of either player, and starts a
          // 10-frame explosion and a 20-frame pause.
          removeworm(gx,gy,gz);
          eng.remove(groups[gx][gy][gz]);
          groups[gx][gy][gz] = null;
  exploc   [gx][gy][gz] = new Color(255,0,0);
  explo [gx][gy][gz] = ObjectGenerator.getExplosion(exploc[gx][gy][gz]);
  explo [gx][gy][gz].transform(gx * 100,gy * 100,gz * 100);
  explocount[gx][gy][gz] = 10;
  eng.add(explo[gx][gy][gz]);

          state = 4;
          wait1 = 20;
        k1v.x = 0;
        k1v.y = 0;
        k1v.z = 0;
 if (k1isadded)
{
eng.remove(k1);
 k1isadded = false;
}
        }
        // Worm and gun models share the base's cell index, so they are removed along with the
        // base.
        if (worms[gx][gy][gz] != null)
        {
          eng.remove(worms[gx][gy][gz]);
          worms[gx][gy][gz] = null;
        }
        if (cannons[gx][gy][gz] != null)
        {
          eng.remove(cannons[gx][gy][gz]);
          cannons[gx][gy][gz] = null;
        }
      }    }
    // Player 2's shell follows the same flight and hit rules, ending in state 14.
    if (state == 13)
    {
 if (! k2isadded)
{
eng.add(k2);
 k2isadded = true;
}

        k2v.x = worms2[curworm2].xbase + worms2[curworm2].t * worms2[curworm2].xdrift;
        k2v.y = worms2[curworm2].ybase + worms2[curworm2].t * worms2[curworm2].ydrift;
        k2v.z = worms2[curworm2].zbase + worms2[curworm2].t * worms2[curworm2].zdrift - 0.5*worms2[curworm2].t*worms2[curworm2].t;
        worms2[curworm2].t = worms2[curworm2].t + 0.5;
      int gx = (int)(k2v.x / 100);
      int gy = (int)(k2v.y / 100);
      int gz = (int)(k2v.z / 100);

      if (gz < 0)
{
          state = 14;
          wait2 = 1;
        k2v.x = 0;
        k2v.y = 0;
        k2v.z = 0;
 if (k2isadded)
{
eng.remove(k2);
 k2isadded = false;
}
}

if ((gx >=0 ) && (gx < 10) && (gy >=0 ) && (gy < 10) && (gz >=0 ) && (gz < 10))
{
if (groups[gx][gy][gz] != null)
{
          removeworm(gx,gy,gz);
          eng.remove(groups[gx][gy][gz]);
          groups[gx][gy][gz] = null;
  exploc   [gx][gy][gz] = new Color(255,0,0);
  explo [gx][gy][gz] = ObjectGenerator.getExplosion(exploc[gx][gy][gz]);
  explo [gx][gy][gz].transform(gx * 100,gy * 100,gz * 100);
  explocount[gx][gy][gz] = 10;
  eng.add(explo[gx][gy][gz]);

          state = 14;
          wait2 = 20;
        k2v.x = 0;
        k2v.y = 0;
        k2v.z = 0;
 if (k2isadded)
{
eng.remove(k2);
 k2isadded = false;
}
        }
        if (worms[gx][gy][gz] != null)
        {
          eng.remove(worms[gx][gy][gz]);
          worms[gx][gy][gz] = null;
        }
        if (cannons[gx][gy][gz] != null)
        {
          eng.remove(cannons[gx][gy][gz]);
          cannons[gx][gy][gz] = null;
        }
      }    }
  }

  /**
   * Clears the slot of any worm, of either player, whose base cell is (gx,gy,gz). Bases never
   * share a cell, so at most one slot is cleared, and a neutral cell clears none.
   */
  public void removeworm(int gx,int gy,int gz)
  {
  for (int w=0;w<5;w++)
  {
  if ((worms1[w] != null) && (worms1[w].x == gx) && (worms1[w].y == gy) && (worms1[w].z == gz))
  {
  worms1[w] = null;
  }
  }
  for (int w=0;w<5;w++)
  {
  if ((worms2[w] != null) && (worms2[w].x == gx) && (worms2[w].y == gy) && (worms2[w].z == gz))
  {
  worms2[w] = null;
  }
  }
  }

}
