/*
 * Opens a window with a level list, a start button and a key help text, and replaces that menu
 * panel with a GameXPinball component when a level is started. A background thread started by the
 * constructor loads the lines of levs.ini into the list, then polls every 100 ms for the flag set
 * by the start button. Once a game exists, each key press stores its key code in the game's eng
 * object. The static app2 reference gives the static getImage access to the frame's toolkit.
 */
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class XPinballApplication extends JFrame implements Runnable, ActionListener, KeyListener {
    Vector<String> lcontent;
    JList<String> l;
    JScrollPane spl;
    JTextArea ta;
    JScrollPane sp;
    JButton start;
    Thread t;
    /**
     * Written by actionPerformed on the event thread and cleared by the polling thread, so it is
     * volatile.
     */
    volatile boolean startb = false;
    boolean running = true;
    /**
     * Unlike startb this is not volatile, yet it is assigned on the polling thread and read in
     * keyPressed on the event thread; until it is set, key presses are dropped.
     */
    GameXPinball game;
    static XPinballApplication app2;
    JPanel p1;
    private static final long serialVersionUID = -3686246646508513762L;

    public XPinballApplication() {
  //=============================
  // Graphical user interface
  //=============================
        super("XPinball Application (textured)");
        pack();
        // getImage depends on this being set before any image load.
        app2 = this;
        setSize(440, 680);
        setLayout(null);
  //=============================
  // level-list from file-system
  //=============================
        lcontent = new Vector<String>();
        l = new JList<String>(lcontent);
        spl = new JScrollPane(l);
        start = new JButton("start");
        p1 = new JPanel();
        p1.setLayout(null);
        add(p1);
        // The panel is 640 wide while the frame is 440, so its right part lies outside the window;
        // the children all sit within x 10 to 390.
        p1.setBounds(0, 0, 640, 640);
        p1.add(spl);
        p1.add(start);
        ta = new JTextArea();
        sp = new JScrollPane(ta);
        p1.add(sp);
        spl.setBounds(10, 40, 380, 300);
        start.setBounds(10, 350, 380, 27);
        sp.setBounds(10, 380, 380, 200);
        ta.append("Steering: \ny m (panels)\nenter (start)\n+ - (zoom)\n" + "arrow keys (camera direction)\n");
        start.addActionListener(this);
        
        addKeyListener(this);
        
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setVisible(true);
        setFocusable(true);
        // Focus is requested so key events reach the listener registered above.
        requestFocus();
  //=============================
  // game thread
  //=============================
        t = new Thread(this);
        // Started last so the list, vector and panel exist before run uses them.
        t.start();
    }
    public void run() {
    	loadlevs();
    	while(running) {
    		
    		if(startb) {
    			// Cleared before use, so one click starts at most one game even if several arrive
    			// within one sleep.
    			startb=false;
    			int idx=l.getSelectedIndex();
    			// -1 means no selection; the size check rejects an index past the loaded lines.
    			if(idx!=-1 && idx<lcontent.size()) {
        			String s=lcontent.elementAt(idx);
        			// The menu is hidden before the game is built, then the game is placed at the
        			// frame origin, 400 by 480.
        			p1.setVisible(false);
        			game=new GameXPinball(s);
        			add(game);
        			game.setBounds(0,0,400,480);
    			}
    		}
    		
    		try {Thread.sleep(100);}catch(Exception ee) {}
    		
    	}
   }
    /**
     * Opens a file relative to the working directory; failures print a trace to standard output
     * and yield null.
     */
    public static InputStream getInputStream(String fn) {
    	try {
			return new FileInputStream(fn);
		}catch(Exception e) {
			e.printStackTrace(System.out);
		}
    	return(null);
    }
    public static Image getImage(String fn) {
    	try {
    		return(app2.getToolkit().getImage(fn));
    	}catch(Exception ee) {return(null);}
    }
    /**
     * Each line of levs.ini becomes one level entry, blank lines included. A missing file gives a
     * null stream, the InputStreamReader constructor throws, and the empty catch hides it, leaving
     * the list unchanged.
     */
    public void loadlevs() {
    	lcontent=new Vector<String>();
    	try {
			InputStream fr=getInputStream("levs.ini");
			BufferedReader bfr=new BufferedReader(new InputStreamReader(fr));
            String buf = "";
            while ((buf = bfr.readLine()) != null) {
            	lcontent.addElement(buf);
            }
            fr.close();
            // The JList still holds the vector from the constructor, so the new one is pushed
            // here.
            l.setListData(lcontent);
		}catch(Exception e) {}
    	
    }
		@Override
		public void actionPerformed(ActionEvent ae) {
	if(ae.getSource()==start) {
	   startb=true;
		}
	    }
		@Override
		public void keyTyped(KeyEvent e) {
		}
		@Override
		public void keyPressed(KeyEvent e) {
	  requestFocus();
	// Only the latest key code is kept in the field; a second press before anything reads it
	// replaces the first.
	if(game!=null)
		game.eng.keycode=e.getKeyCode();
		}
		@Override
		public void keyReleased(KeyEvent e) {
		}
	    public static void main(String args[]) {
	    	XPinballApplication aj=new XPinballApplication();
	    }
}
