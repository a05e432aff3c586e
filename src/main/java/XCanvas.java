import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
 * Editing view of the tile grid: visible cells are drawn into the offscreen image img, which is
 * then copied to the screen shifted by the scroll offset xb, yb.
 */
class XCanvas extends Canvas {
        Editor editor;
	Editor aje;
	Image img;
	Graphics h;
	StringHolder sh;
	StringPair sp;
	StringHolder sh2;
	StringPair sp2;
	int xl=0, yl=0, xb=0, yb=0;
	int [][] backgr;
	String [][] objs;
	Image stone;
	boolean running=true;
	
	public XCanvas(Editor editor){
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
	    img=(new ImFrame(xl, yl)).img;
	    h=img.getGraphics();
	    xb=0;
	    yb=0;
	    backgr=editor.backgr;
	    objs=editor.objs;
	    // Every cell with a path in objs is listed: code 4 in backgr goes to sh, every other code
	    // to sh2, although update draws sh2 images only for code 5.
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
		    // A file that cannot be opened or read is skipped by the empty catch, so its path gets
		    // no image in sp.
		    FileInputStream br = new FileInputStream(sh.s[i]);
		    DataInputStream ss = new DataInputStream(br);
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
		    sp.add(sh.s[i], im);
		} catch(Exception e) {}
	    }
	    
	    // Every path in the figures list is read as well, including ones already found in the
	    // grid, so figures not yet placed also have images.
	    for(int i=0; i<editor.aje.figures.getItemCount(); i++) {
		try {
		    String mv = editor.aje.figures.getItem(i);
		    FileInputStream br = new FileInputStream(mv);
		    DataInputStream ss = new DataInputStream(br);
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
		    sp.add(mv, im);
		} catch(Exception e) {}
	    }
	    
	    //Getting movebox figures from list, to be able to avoid file input every time figures rendered
	    for(int i=0; i<sh2.s.length; i++) {
		try {
		    FileInputStream br = new FileInputStream(sh2.s[i]);
		    DataInputStream ss = new DataInputStream(br);
		    String s;
		    // Object files keep the image path on the second line, not the sixth.
		    ss.readLine();
		    s=ss.readLine();//image
		    br.close();
		    Image im = editor.getToolkit().getImage(s);
		    sp2.add(sh2.s[i], im);
		} catch(Exception e) {}
	    }


	    for(int i=0; i<editor.aje.objects.getItemCount(); i++) {
		try {
		    String mv = editor.aje.objects.getItem(i);
		    FileInputStream br = new FileInputStream(mv);
		    DataInputStream ss = new DataInputStream(br);
		    String s;
		    ss.readLine();
		    s=ss.readLine();//image
		    br.close();
		    Image im = editor.getToolkit().getImage(s);
		    sp2.add(mv, im);
		} catch(Exception e) {}
	    }
	    
	    //Loading the solid land tile image
	    try {
		stone=editor.getToolkit().getImage("stone.gif");
	    } catch(Exception e) {}

	}
	
	/**
	 * Scrolling has no bounds; update draws only cells inside the grid.
	 */
	public void left(){xb--;}
	public void right(){xb++;}
	public void up(){yb--;}
	public void down(){yb++;}

    public void paint(Graphics g){}


/**
 * All drawing happens here instead of in paint, so the default clearing of the background before
 * painting is skipped.
 */
public void update(Graphics g){
    h.setColor(Color.white);
    h.fillRect(0,0,800,600);
    // A window of 16 by 10 cells starting at cell xb, yb, each cell 40 pixels square, placed 100
    // pixels in from the edge of img.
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
    // The shift undoes both the 100 pixel margin and the scroll: with xb=2, cell 2 sits at 180 in
    // img and img is drawn at -180, so cell 2 lands at the left edge.
    g.drawImage(img,-100-xb*40,-100-yb*40,this);
    paint(g);
}

}
