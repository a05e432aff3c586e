/*
 * Opens a small window with a level list and a start button, and replaces that menu panel with a
 * GameXsquare3D component once a level is started. Level names and images are read from the
 * working directory. A thread started by the constructor loads the lines of levs.ini into the
 * list, then polls every 100 ms for the flag the start button sets. Key presses go to the game
 * once it exists, and the static app2 reference serves getImage.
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

public class XSCPU3DApplication extends JFrame implements Runnable,ActionListener,KeyListener {
	/**
	 * Xsquare3D application.
	 */
	Vector<String> lcontent;
	JList<String> l;
	JScrollPane spl;
	JButton start;
	Thread t;
	/**
	 * Set by actionPerformed on the event thread, cleared by the polling thread; volatile so the
	 * change is visible.
	 */
	volatile boolean startb=false;
	boolean running=true;
	GameXsquare3D game;
	static XSCPU3DApplication app2;
	JPanel p1;
	private static final long serialVersionUID = 2168010971849402395L;
	public XSCPU3DApplication() {
		super("Xsquare3D Application");
		pack();
		// getImage dereferences app2, so this must be assigned before any image is loaded.
		app2=this;
		setSize(440,480);
		// With a null layout, components show only at the bounds set for them.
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
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		addKeyListener(this);
		t=new Thread(this);
		// Started after all components exist, since run reads l, lcontent and p1.
		t.start();
	}
	public void run() {
		loadlevs();
		while(running) {
			if(startb) {
				// Cleared before use, so several clicks within one sleep start only one game.
				startb=false;
				int idx=l.getSelectedIndex();
				// Guards against -1 for no selection and against an index past the loaded lines.
				if(idx!=-1 && idx<lcontent.size()) {
					String s=lcontent.elementAt(idx);
					p1.setVisible(false);
					game=new GameXsquare3D(s);
					add(game);
					// The game fills the area the menu panel used, 400 by 440 at the origin.
					game.setBounds(0,0,400,440);
				}
			}
			try {Thread.sleep(100);}catch(Exception ee) {}
		}
	}
	/**
	 * Each line of levs.ini, blank lines included, becomes one level entry in order. A missing
	 * file makes getInputStream return null, the reader constructor throws, and the trace is
	 * printed with the list left unchanged.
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
            // The list still holds the constructor's vector, so the new one is passed in.
            l.setListData(lcontent);
		}catch(Exception e) {
			e.printStackTrace(System.out);
		}
	}
	/**
	 * Resolves the name against the working directory; on failure prints the trace and returns
	 * null.
	 */
	public static InputStream getInputStream(String fn) {
		try{
			return new FileInputStream(fn);
		}catch(Exception ex) {
			ex.printStackTrace(System.out);
			return null;
		}
		
	}
	public static Image getImage(String fn) {
		try{
			return(app2.getToolkit().getImage(fn));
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
		// Focus is requested again on each key press so the frame keeps receiving keys.
		requestFocus();
		if(game!=null)
			game.process(e);
		
	}
	@Override
	public void keyReleased(KeyEvent e) {
		
	}
	public static void main(String args[]) {
		XSCPU3DApplication qq=new XSCPU3DApplication();
	}
}
