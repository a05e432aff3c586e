/*
 * Renders a tile-grid level into an off-screen image and copies it to the panel, scrolled by a
 * tile offset. Construction calls load, which copies the level size and the editor's backgr and
 * objs arrays, and collects the object paths placed in the grid. For each path it reads a
 * descriptor file to find an image path and waits for that image, so paint can draw from the sp
 * and sp2 caches without file input. The left, right, up and down methods shift xb or yb by one
 * tile, and paint then draws a 16 by 10 window of cells starting there.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JPanel;

class XCanvasAstroJumpEdit extends JPanel {
	private static final long serialVersionUID = 5366722125809462469L;
	EditorAstroJump editor;
	EditorAstroJump aje;
	Image img;
	Graphics h;
	StringHolder sh;
	StringPair sp;
	StringHolder sh2;
	StringPair sp2;
	/**
	 * xb and yb are the tile offset of the top-left visible cell; xl and yl are the level width
	 * and height in tiles.
	 */
	int xl=0, yl=0, xb=0, yb=0;
	int [][] backgr;
	String [][] objs;
	Image stone;
	boolean running=true;

	public XCanvasAstroJumpEdit(EditorAstroJump editor){
		this.editor=editor;
		aje=editor;
		load();
	}

	public void load(){
	    //World file reading section  
	    sh = new StringHolder();
	    sp = new StringPair();
	    sh2 = new StringHolder();
	    sp2 = new StringPair();

	    //Listing all pathes of solid terrain and movebox images
	    xl=aje.xl;
	    yl=aje.yl;
	    // the off-screen image is made for the size of the level just loaded
	    img=(new ImFrameAstroJumpEdit(xl, yl)).img;
	    h=img.getGraphics();
	    xb=0;
	    yb=0;
	    backgr=editor.backgr;
	    objs=editor.objs;
	    // Objects in cells with code 4 go into sh and all other non-null objects into sh2; paint
	    // later looks them up by the same path in sp or sp2.
	    for (int x=0; x<xl; x++) {
		for (int y=0; y<yl; y++) {
		    if(objs[x][y]!=null) {
			if(backgr[x][y] == 4)
			    sh.add(objs[x][y]);
			else
			    sh2.add(objs[x][y]);
		    }
		}
	    }
	    
	    //Getting terrain figures from list, to be able to avoid file input every time figures rendered
	    for(int i=0; i<sh.s.length; i++) {
		try {
		    FileInputStream br = new FileInputStream(sh.s[i]);
		    BufferedReader ss = new BufferedReader(new InputStreamReader(br));
		    String s;
		    //skip the five lines before the image path
		    ss.readLine();
		    ss.readLine();
		    ss.readLine();
		    ss.readLine();
		    ss.readLine();
		    // The sixth line of a terrain descriptor holds its image path; movebox descriptors
		    // keep it on their second line.
		    s=ss.readLine();//image
		    br.close();
		    Image im = editor.getToolkit().getImage(s);
		    MediaTracker mediaTracker = new MediaTracker(editor);
		    mediaTracker.addImage(im, 0);
		    // Waiting here means the image is fully loaded before it is cached. A missing file
		    // throws and is caught, so that path gets no entry in sp.
		    mediaTracker.waitForID(0);
		    sp.add(sh.s[i], im);
		} catch(Exception e) {}
	    }
	    
	    // Figures listed in the editor are cached as well, even if none is placed in the grid yet.
	    for(int i=0; i<editor.aje.figurescontent.size(); i++) {
		try {
		    String mv = editor.aje.figurescontent.elementAt(i);
		    FileInputStream br = new FileInputStream(mv);
		    BufferedReader ss = new BufferedReader(new InputStreamReader(br));
		    String s;
		    //skip the five lines before the image path
		    ss.readLine();
		    ss.readLine();
		    ss.readLine();
		    ss.readLine();
		    ss.readLine();
		    s=ss.readLine();//image
		    br.close();
		    Image im = editor.getToolkit().getImage(s);
		    MediaTracker mediaTracker = new MediaTracker(editor);
		    mediaTracker.addImage(im, 0);
		    mediaTracker.waitForID(0);
		    sp.add(mv, im);
		} catch(Exception e) {}
	    }
	    
	    //Getting movebox figures from list, to be able to avoid file input every time figures rendered
	    for(int i=0; i<sh2.s.length; i++) {
		try {
		    FileInputStream br = new FileInputStream(sh2.s[i]);
		    BufferedReader ss = new BufferedReader(new InputStreamReader(br));
		    String s;
		    ss.readLine();
		    s=ss.readLine();//image
		    br.close();
		    Image im = editor.getToolkit().getImage(s);
		    MediaTracker mediaTracker = new MediaTracker(editor);
		    mediaTracker.addImage(im, 0);
		    mediaTracker.waitForID(0);
		    sp2.add(sh2.s[i], im);
		} catch(Exception e) {}
	    }


	    for(int i=0; i<editor.aje.objectscontent.size(); i++) {
		try {
		    String mv = editor.aje.objectscontent.elementAt(i);
		    FileInputStream br = new FileInputStream(mv);
		    BufferedReader ss = new BufferedReader(new InputStreamReader(br));
		    String s;
		    ss.readLine();
		    s=ss.readLine();//image
		    br.close();
		    Image im = editor.getToolkit().getImage(s);
		    MediaTracker mediaTracker = new MediaTracker(editor);
		    mediaTracker.addImage(im, 0);
		    mediaTracker.waitForID(0);
		    sp2.add(mv, im);
		} catch(Exception e) {}
	    }

	    //Loading the solid land tile image
	    try {
		stone=editor.getToolkit().getImage("stone.gif");
		MediaTracker mediaTracker = new MediaTracker(editor);
		mediaTracker.addImage(stone, 0);
		mediaTracker.waitForID(0);
	    } catch(Exception e) {}

	}

	public void left(){xb--;}
	public void right(){xb++;}
	public void up(){yb--;}
	public void down(){yb++;}

	public void paint(Graphics g){
	    h.setColor(Color.white);
	    h.fillRect(0,0,800,600);
	    // Example: with xb=2, columns 2 to 17 are drawn at x 180 to 780 in the off-screen image.
	    // The final drawImage at -100-2*40=-180 moves column 2 to screen x 0. Cells outside
	    // 0..xl-1 or 0..yl-1 are skipped.
	    for (int x=xb; x<xb+16; x++) 
		for (int y=yb; y<yb+10; y++) 
		    if (x>=0 && x<xl && y>=0 && y<yl) {
			if (backgr[x][y] == 1) {
			    h.drawImage(stone, 100+x*40, 100+y*40, this);
			} else if (backgr[x][y] == 2) {
			    h.setColor(Color.blue);
			    h.fillRect(100+x*40, 100+y*40, 40, 40);
			} else if (backgr[x][y] == 3) {
			    h.setColor(Color.blue);
			    h.fillRect(100+x*40, 100+y*40, 40, 40);
			} else if (backgr[x][y] == 4 && objs[x][y]!=null) {
			    Image im=(Image)sp.getObj(objs[x][y]);
			    h.drawImage(im, 100+x*40, 100+y*40, this);
			} else if (backgr[x][y] == 5 && objs[x][y]!=null) {
			    Image im=(Image)sp2.getObj(objs[x][y]);
			    h.drawImage(im, 100+x*40, 100+y*40, this);
			} else {
			    h.setColor(Color.white);
			    h.fillRect(100+x*40, 100+y*40, 40, 40);
			    h.setColor(Color.black);
			    h.drawRect(100+x*40,100+y*40,40,40);
			}
		    }
	    // The panel is cleared first, so any area the shifted image does not cover shows white.
	    g.setColor(Color.white);
	    g.fillRect(0,0,800,600);
	    g.drawImage(img,-100-xb*40,-100-yb*40,this);
	}

}
