/*
 * A Swing version of the level editor that uses the same cell codes, modes and text file format.
 * JButtons report to actionPerformed, and mouse presses on the content pane go to mprocess. Arrow
 * keys reach the frame's key listener and scroll the canvas. A polling thread opens the name
 * dialog for figure and object modes, runs save and load through a JFileChooser limited to .lev
 * files and repaints every 100 ms. Clicks and the load's swap of the grid arrays both lock this
 * object, and a failed load restores the level the canvas still holds.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

class EditorAstroJump extends JFrame implements Runnable, ActionListener, MouseListener, WindowListener, KeyListener {
	Thread t;
	int xpos,ypos,xl,yl;
	int xb=0,yb=0;
	/**
	 * Cell codes: 0 empty, 1 stone, 2 player 1 start, 3 player 2 start, 4 figure, 5 object; for 4
	 * and 5 objs holds the name at the same index.
	 */
	int backgr[][];
	String objs[][];
	
	JButton setstart;
	JButton setmauer;
	JButton addfigure;
	JButton addobject;
	JButton load;
	JButton save;
	XCanvasAstroJumpEdit xc;
	AstroJumpEdit aje;
	/**
	 * 1 to 3 place a cell kind directly; 4 and 6 make run open the dialog and then switch to 5
	 * (object) or 7 (figure).
	 */
	volatile int mode=1;
	volatile boolean loadb=false;
	volatile boolean saveb=false;
	volatile boolean running=true;
	String otype=null;
	private static final long serialVersionUID = -6815200482973383958L;
	public EditorAstroJump (AstroJumpEdit aje, int xl, int yl) {
		super("Level Editor: add stone");
		pack();
		setSize(680,560);

		setLayout (null);
		
		this.aje = aje;
		this.xl = xl;
		this.yl = yl;
		setstart = new JButton("set player start");
		setmauer = new JButton("create stone");
		addfigure = new JButton("add figure");
		addobject = new JButton("add object");
		load = new JButton("load");
		save= new JButton("save");

		add(setstart);
		add(setmauer);
		add(addfigure);
		add(addobject);
		add(load);
		add(save);

		setstart.setBounds(10,40,130,27);
		setmauer.setBounds(150,40,130,27);
		addfigure.setBounds(300,40,130,27);
		addobject.setBounds(450,40,130,27);
		load.setBounds(10,70,80,27);
		save.setBounds(100,70,80,27);

		backgr = new int[xl][yl];
		objs = new String[xl][yl];
		xc = new XCanvasAstroJumpEdit(this);
		add(xc);
		// The canvas sits 100 pixels down in the content pane, the offset mprocess subtracts from
		// each click.
		xc.setBounds(0,100,640,400);

		setstart.addActionListener(this);
		setmauer.addActionListener(this);
		addfigure.addActionListener(this);
		addobject.addActionListener(this);
		load.addActionListener(this);
		save.addActionListener(this);
		addWindowListener(this);
		this.getContentPane().addMouseListener(this);
		setFocusable(true);
		// Key events go to this frame only while it has focus, so keyPressed and mousePressed
		// request it again.
		requestFocus();
		addKeyListener(this);
		
		setVisible(true);

		t = new Thread (this);
		t.start();
	}

	public void run () {
		while (running) {
			try {
				Thread.sleep(100);
if (mode==4) {
	// The name returned, which may be null, is used by every later click until another mode is
	// chosen.
	otype = new ObjectDialogAstroJumpEdit(this,xc.sh2.s,true).result;
	mode=5;
}
if (mode==6) {
	otype = new ObjectDialogAstroJumpEdit(this,xc.sh.s,false).result;
	mode=7;
}

if (saveb) {
	 saveb=false;
	 JFileChooser fc = new JFileChooser();
	 // The filter only narrows what the chooser lists; the path is used as chosen, with no
	 // extension added.
	 fc.setFileFilter(new FileNameExtensionFilter("lev file","lev"));
	 int returnVal = fc.showSaveDialog(null);
	 File filename=null;
         String f = null;
	 if (returnVal == JFileChooser.APPROVE_OPTION) {
           filename = fc.getSelectedFile();
           f = filename.getAbsolutePath();
	 }
          // A cancelled or failed choice leaves filename null, so nothing is written and the title
          // reports it.
          if (filename == null) {
		setTitle("fileselect save error");
          }
          if (filename != null) {
               FileOutputStream fos = new FileOutputStream (f);
               PrintStream dis = new PrintStream(fos);
	       // Format: header, width, height, then one line per cell with x outer and y inner; f and
	       // o cells add a line with the name. A 2 by 1 grid of stone then empty becomes
	       // "astrojump level", "2", "1", "s", "".
	       dis.println("astrojump level");
	       dis.println(""+xl);
	       dis.println(""+yl);
	       for (int x=0; x<xl; x++) {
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
		}
		fos.close();
	  }
}
if (loadb) {
          loadb=false;
	 JFileChooser fc = new JFileChooser();
	 fc.setFileFilter(new FileNameExtensionFilter("lev load","lev"));
          int returnVal = fc.showOpenDialog(this);
	 File filename=null;

	 if (returnVal == JFileChooser.APPROVE_OPTION) {
           filename = fc.getSelectedFile();
         } else {
		// Anything but approval only changes the title; the current level stays as it is.
		setTitle("fileselect load error");
	 }
	 if (filename != null){
          	String f = filename.getAbsolutePath();
               FileInputStream fos = new FileInputStream (f);
               BufferedReader dis = new BufferedReader(new InputStreamReader ( fos));
               try {
		// A different header leaves the level untouched. If the file ends early, readLine returns
		// null and throws after the arrays were already replaced; the catch below takes them back.
		if (dis.readLine().equals("astrojump level")) {
		// A click waits here, so it never meets the new size with the old grid.
		synchronized (this) {
			xl = new Integer(dis.readLine()).intValue();
			yl = new Integer(dis.readLine()).intValue();
			xb=0; yb=0;
			// Fresh arrays start as 0 and null, so a cell line that is empty or unrecognised
			// leaves that cell empty.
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

                	// Called only after the whole grid has been read, so the canvas gets the
                	// complete level.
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
				e.printStackTrace(System.out);
			}
		}
	}


	public void actionPerformed (ActionEvent e) {
			// The start button toggles: pressed in mode 2 it moves to player 2's start, otherwise
			// to player 1's; the else keeps the second test from undoing the first.
			if (e.getSource() == setstart && mode==2) {
				mode=3;
				setTitle("Level Editor: player2 start");
			}
			else 
			if (e.getSource() == setstart && mode!=2) {
				mode=2;
				setTitle("Level Editor: player1 start");
			}
			if (e.getSource() == setmauer)  {
				mode=1;
				setTitle("Level Editor: set stone");
			}
			if (e.getSource() == addobject)  {
				mode=4;
				setTitle("Level Editor: add object");
			}
			if (e.getSource() == addfigure)  {
				mode=6;
				setTitle("Level Editor: add figure");
			}
			// File dialogs are modal, so save and load are left to the polling thread and this
			// handler returns at once.
			if (e.getSource() == save) saveb=true;
			if (e.getSource() == load) loadb=true;
	}

	public void keyPressed (KeyEvent e) {
		requestFocus();
		process(e);
	}

	public void mousePressed (MouseEvent e) {
		requestFocus();
		mprocess(e);
	}
	
	public void mprocess (MouseEvent e) {
			int xb = xc.xb;
			int yb = xc.yb;
			// Canvas-relative pixel to cell, adding the scroll offset in whole cells. With xb 2,
			// yb 0 and a click at (85, 150): x = (80+85)/40 = 4, y = (0+150-100)/40 = 1.
			int xx = (xb*40+e.getX())/40;
			int yy = (yb*40+e.getY()-100)/40;
			// Shares the lock with the load, so the bounds test and the write see one consistent
			// grid size.
			synchronized (this) {
			if (xx>=0 && xx<xl && yy>=0 && yy<yl) {
				if (mode==1) backgr[xx][yy] = 1;
				if (mode==2) backgr[xx][yy] = 2;
				if (mode==3) backgr[xx][yy] = 3;
				if (mode==5) {
					backgr[xx][yy] = 5;
					objs[xx][yy] = otype;
					// Without a chosen name the cell is reset to empty, and its objs entry is left
					// null.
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
	public void process (KeyEvent e) {
			int k = e.getKeyCode();
			// Scrolling is delegated to the canvas; other keys are ignored.
			if (k == KeyEvent.VK_LEFT) xc.left();
			if (k == KeyEvent.VK_RIGHT) xc.right();
			if (k == KeyEvent.VK_UP) xc.up();
			if (k == KeyEvent.VK_DOWN) xc.down();
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void windowActivated(WindowEvent arg0) {
	}

	public void windowClosed(WindowEvent arg0) {
	}

	public void windowClosing(WindowEvent arg0) {
			// Ends the polling loop after its current pass; the window is hidden, not disposed.
			running=false;
			setVisible(false);
	}

	public void windowDeactivated(WindowEvent arg0) {
	}

	public void windowDeiconified(WindowEvent arg0) {
	}

	public void windowIconified(WindowEvent arg0) {
	}

	public void windowOpened(WindowEvent arg0) {
	}

	public void mouseClicked(MouseEvent arg0) {
	}

	public void mouseEntered(MouseEvent arg0) {
	}

	public void mouseExited(MouseEvent arg0) {
	}

	public void mouseReleased(MouseEvent arg0) {
	}
}
