/*
 * Runs as an applet that shows a level list and a start button, then swaps the menu panel for a
 * GameXsquare3D component once a level is started. Levels and images come from the classpath root
 * rather than the file system, via the static app reference. The constructor starts a thread that
 * loads the lines of levs.ini into the list and then polls every 100 ms for the flag set by the
 * start button. Key presses go to the game once it exists.
 */
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class XSCPU3D extends JApplet implements Runnable,ActionListener,KeyListener {
	/**
	 * Xsquare3D applet.
	 */
	Vector<String> lcontent;
	JList<String> l;
	JScrollPane spl;
	JButton start;
	Thread t;
	/**
	 * Set by actionPerformed on the event thread and cleared by the polling thread; volatile so
	 * the change is seen.
	 */
	volatile boolean startb=false;
	boolean running=true;
	GameXsquare3D game;
	static JApplet app;
	static XSCPU3D app2;
	JPanel p1;
	private static final long serialVersionUID = 2168010971849402395L;
	public XSCPU3D() {
		// Both static references must be set before getInputStream or getImage run, since both
		// dereference app.
		app=this;
		app2=this;
		setSize(400,440);
		// A null layout means each child shows only at the bounds set for it.
		setLayout(null);
		lcontent=new Vector<String>();
		l=new JList<String>(lcontent);
		spl=new JScrollPane(l);
		start=new JButton("start");
		p1=new JPanel();
		p1.setLayout(null);
		add(p1);
		p1.setBounds(0,0,400,400);
		p1.add(spl);
		p1.add(start);
		spl.setBounds(10,40,380,300);
		start.setBounds(10,350,380,27);
		
		
		setVisible(true);
		setFocusable(true);
		requestFocus();
		start.addActionListener(this);
		addKeyListener(this);
		t=new Thread(this);
		// The thread starts only after all components exist, since run reads l, lcontent and p1.
		t.start();
	}
	public void run() {
		loadlevs();
		while(running) {
			if(startb) {
				// Clearing first means one click starts at most one game.
				startb=false;
				int idx=l.getSelectedIndex();
				// Rejects the -1 of an empty selection and any index past the loaded lines.
				if(idx!=-1 && idx<lcontent.size()) {
					String s=lcontent.elementAt(idx);
					p1.setVisible(false);
					game=new GameXsquare3D(s);
					add(game);
					game.setBounds(0,0,400,440);
				}
			}
			try {Thread.sleep(100);}catch(Exception ee) {}
		}
	}
	/**
	 * Each line of levs.ini becomes one level entry in file order, blank lines included. If the
	 * resource is missing, the null stream makes the reader constructor throw and the trace is
	 * printed, leaving the list as it was.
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
            // The JList was built on the earlier vector, so the new one is passed in here.
            l.setListData(lcontent);
		}catch(Exception e) {
			e.printStackTrace(System.out);
		}
	}
	public static InputStream getInputStream(String fn) {
		try{
			// The leading slash resolves the name from the classpath root, not relative to the
			// class's package; a missing resource yields null.
			return app.getClass().getResourceAsStream("/"+fn);
		}catch(Exception ex) {
			ex.printStackTrace(System.out);
			return null;
		}
		
	}
	public static Image getImage(String fn) {
		try{
			URL url=app.getClass().getResource("/"+fn);
			return(app.getToolkit().getImage(url));
		}catch(Exception ee) {return(null);}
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
		// Focus is requested again on every press so the applet keeps getting key events.
		requestFocus();
		if(game!=null)
			game.process(e);
		
	}
	@Override
	public void keyReleased(KeyEvent e) {
		
	}
	public static void main(String args[]) {
		XSCPU3D qq=new XSCPU3D();
	}
}
