/*
 * An AWT level editor for a grid of cells. Each cell holds a kind code, and figure and object
 * cells also hold a name in a parallel array. Buttons choose a mode and a mouse click writes that
 * mode's cell kind, while the arrow keys scroll the canvas. A polling thread opens the name dialog
 * when a figure or object mode is chosen, runs save and load through file dialogs and repaints
 * every 100 ms. Clicks and the load's grid swap lock this object, so a click never writes into
 * arrays of the wrong size.
 */
import java.awt.Button;
import java.awt.Event;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;

class Editor extends Frame implements Runnable {
	Thread t;
	int xpos,ypos,xl,yl;
	int xb=0,yb=0;
	/**
	 * Cell codes: 0 empty, 1 stone, 2 player 1 start, 3 player 2 start, 4 figure, 5 object; for 4
	 * and 5 the name sits in objs at the same index.
	 */
	int backgr[][];
	String objs[][];
	
	Button setstart;
	Button setmauer;
	Button addfigure;
	Button addobject;
	Button load;
	Button save;
	XCanvas xc;
	AstroJumpEdit aje;
	/**
	 * 1 to 3 place a cell kind directly; 4 and 6 wait for the dialog and then become 5 (object)
	 * and 7 (figure).
	 */
	volatile int mode=1;
	volatile boolean loadb=false;
	volatile boolean saveb=false;
	volatile boolean running=true;
	String otype=null;
	public Editor (AstroJumpEdit aje, int xl, int yl) {
		super("Level Editor: add stone");
		pack();
		resize(640,520);

		setLayout (null);
		
		this.aje = aje;
		this.xl = xl;
		this.yl = yl;
		setstart = new Button("set player start");
		setmauer = new Button("create stone");
		addfigure = new Button("add figure");
		addobject = new Button("add object");
		load = new Button("load");
		save= new Button("save");

		add(setstart);
		add(setmauer);
		add(addfigure);
		add(addobject);
		add(load);
		add(save);

		setstart.reshape(10,40,130,27);
		setmauer.reshape(150,40,130,27);
		addfigure.reshape(300,40,130,27);
		addobject.reshape(450,40,130,27);
		load.reshape(10,70,80,27);
		save.reshape(100,70,80,27);

		backgr = new int[xl][yl];
		objs = new String[xl][yl];
		xc = new XCanvas(this);
		add(xc);
		xc.reshape(0,100,640,400);
show();

		t = new Thread (this);
		t.start();
	}

	public void run () {
		while (running) {
			try {
				Thread.sleep(100);
// The chosen name, which may be null, is used by every later click until another mode is picked.
if (mode==4) {
	otype = new ObjectDialog(this,xc.sh2.s,true).result;
	mode=5;
}
if (mode==6) {
	otype = new ObjectDialog(this,xc.sh.s,false).result;
	mode=7;
}

if (saveb) {
	 saveb=false;
          FileDialog fd = new FileDialog (this, "save",FileDialog.SAVE);
          fd.show();
          if (fd.getFile() != null) {
               String f = fd.getDirectory()+fd.getFile();
               FileOutputStream fos = new FileOutputStream (f);
               PrintStream dis = new PrintStream(fos);

	       // Format: header line, width, height, then one line per cell with x in the outer loop;
	       // f and o cells add a second line with the name. A 2 by 1 grid of stone then empty is
	       // written as "astrojump level", "2", "1", "s", "".
	       dis.println("astrojump level");
	       dis.println(""+xl);
	       dis.println(""+yl);
	       for (int x=0; x<xl; x++)
	       for (int y=0; y<yl; y++) {

if (backgr[x][y]==0) dis.println("");
if (backgr[x][y]==1) dis.println("s");
if (backgr[x][y]==2) dis.println("start1");
if (backgr[x][y]==3) dis.println("start2");
if (backgr[x][y]==4) {
	dis.println("f");
	dis.println(objs[x][y]);
}
if (backgr[x][y]==5) {
	dis.println("o");
	dis.println(objs[x][y]);
}
	       }
		fos.close();
	  }
}
if (loadb) {
          loadb=false;
          FileDialog fd = new FileDialog (this, "load level",FileDialog.LOAD);
          fd.show();
          if (fd.getFile() != null) {
               String f = fd.getDirectory()+fd.getFile();
               FileInputStream fos = new FileInputStream (f);
               DataInputStream dis = new DataInputStream(fos);
               try {

		if (dis.readLine().equals("astrojump level")) {
		// A click waits here, so it never meets the new size with the old grid.
		synchronized (this) {
			xl = new Integer(dis.readLine()).intValue();
			yl = new Integer(dis.readLine()).intValue();
			xb=0; yb=0;
			// Fresh arrays start as 0 and null, so an empty or unrecognised cell line leaves that
			// cell empty.
			backgr = new int[xl][yl];
			objs = new String[xl][yl];
			for (int x=0; x<xl; x++) {
				for (int y=0; y<yl; y++) {
					String s = dis.readLine();
					if (s.equals("s")) 
						backgr[x][y] = 1;
					if (s.equals("start1")) 
						backgr[x][y] = 2;
					if (s.equals("start2")) 
						backgr[x][y] = 3;
					if (s.equals("f")) {
						backgr[x][y] = 4;
						objs[x][y] = dis.readLine();
					}
					if (s.equals("o")) {
						backgr[x][y] = 5;
						objs[x][y] = dis.readLine();
					}
				}
			}
		}

                	xc.load();
		}
               } finally {
		fos.close();
               }
}
}

		xc.repaint();
			} catch (Exception e) {
				
				// A load that fails part way takes back the level the canvas still shows.
				synchronized (this) { xl=xc.xl; yl=xc.yl; backgr=xc.backgr; objs=xc.objs; }
				setTitle("error: "+e);
			}
		}

	}

	public boolean handleEvent (Event e) {
		// Stops the polling loop after its current pass and hides the window.
		if (e.id==Event.WINDOW_DESTROY) {
			running=false;
			hide();
		}
		if (e.id==Event.MOUSE_DOWN) {
			int xb = xc.xb;
			int yb = xc.yb;
			// The canvas starts at y 100 and cells are 40 pixels, shifted by the canvas's scroll
			// offset in cells. With xb 2 and a click at x 85: (80+85)/40 = 4.
			int xx = (xb*40+e.x)/40;
			int yy = (yb*40+e.y-100)/40;
			synchronized (this) {
			if (xx>=0 && xx<xl && yy>=0 && yy<yl) {
				if (mode==1) backgr[xx][yy] = 1;
				if (mode==2) backgr[xx][yy] = 2;
				if (mode==3) backgr[xx][yy] = 3;
				if (mode==5) {
					backgr[xx][yy] = 5;
					objs[xx][yy] = otype;
					if (otype==null) backgr[xx][yy]=0;
				}
				if (mode==7) {
					backgr[xx][yy] = 4;
					objs[xx][yy] = otype;
					if (otype==null) backgr[xx][yy]=0;
				}
			}
			}
		}
		if (e.id == Event.ACTION_EVENT) {
			// One button cycles between the two starts: pressed in mode 2 it moves to 3, otherwise
			// to 2; the else stops the second test from undoing the first.
			if (e.target == setstart && mode==2) {
				mode=3;
				setTitle("Level Editor: player2 start");
			}
			else 
			if (e.target == setstart && mode!=2) {
				mode=2;
				setTitle("Level Editor: player1 start");
			}
			if (e.target == setmauer)  {
				mode=1;
				setTitle("Level Editor: set stone");
			}
			if (e.target == addobject)  {
				mode=4;
				setTitle("Level Editor: add object");
			}
			if (e.target == addfigure)  {
				mode=6;
				setTitle("Level Editor: add figure");
			}
			// File work is left to the polling thread so the event handler returns at once.
			if (e.target == save) saveb=true;
			if (e.target == load) loadb=true;
		}
		if (e.id==Event.KEY_PRESS || e.id==Event.KEY_ACTION) {
			if (e.key == Event.LEFT) xc.left();
			if (e.key == Event.RIGHT) xc.right();
			if (e.key == Event.UP) xc.up();
			if (e.key == Event.DOWN) xc.down();
		}

		// Returning false lets AWT go on with its default handling of the event.
		return false;
	}
}
