/*
 * Opens a fixed-layout window with a level list, a start button and a help text, and swaps that
 * menu panel for a GameXPinball3D component once a level is started. The constructor starts a
 * background thread whose run loop first fills the list from the lines of levs.ini, then polls
 * every 100 ms for the flag the start button sets. Key presses on the frame reach the game once it
 * exists. The static app2 reference lets the static getImage reach the frame's toolkit.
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

public class XPinball3DApplication extends JFrame implements Runnable,ActionListener,KeyListener {
	/**
	 * Pinball 3d application.
	 */
	Vector<String> lcontent;
	JList<String> l;
	JScrollPane spl;
	JTextArea ta;
	JScrollPane sp;
	JButton start;
	Thread t;
	/**
	 * Set on the Swing event thread by actionPerformed and cleared by the polling thread; volatile
	 * so the polling thread sees the write.
	 */
	volatile boolean startb=false;
	boolean running=true;
	/**
	 * Assigned by the polling thread and read by keyPressed on the event thread, hence volatile;
	 * while it is null, key presses are ignored.
	 */
	volatile GameXPinball3D game;
	static XPinball3DApplication app2;
	JPanel p1;
	private static final long serialVersionUID = 111470656742455010L;
	public XPinball3DApplication() {
		super("XPinball3D Application");
		pack();
		// getImage dereferences app2, so this must be set before any image is requested.
		app2=this;
		setSize(440,680);
		// With a null layout, every child shows only at the bounds given by its setBounds call.
		setLayout(null);
		
		lcontent=new Vector<String>();
		l=new JList<String>(lcontent);
		spl=new JScrollPane(l);
		start=new JButton("start");
		p1=new JPanel();
		p1.setLayout(null);
		add(p1);
		p1.setBounds(0,0,400,640);
		p1.add(spl);
		p1.add(start);
		ta=new JTextArea();
		sp=new JScrollPane(ta);
		p1.add(sp);
		spl.setBounds(10,40,380,300);
		start.setBounds(10,350,380,27);
		sp.setBounds(10,380,380,200);
		ta.append("Steering: \ny m (panels)\nenter (start)\narrow keys (camera direction)\n");
		start.addActionListener(this);
		setFocusable(true);
		requestFocus();
		addKeyListener(this);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setVisible(true);
		// The thread starts last so that l, lcontent and p1 already exist when run touches them.
		t=new Thread(this);
		t.start();
	}
	public void run() {
		loadlevs();
		while(running) {
			if(startb) {
				// The flag is cleared before the selection is read, so one press starts at most
				// one game; two clicks within one 100 ms sleep collapse into a single start.
				startb=false;
				int idx=l.getSelectedIndex();
				// getSelectedIndex gives -1 with no selection; the size check also rejects an
				// index past the vector, such as 3 when levs.ini had 3 lines.
				if(idx!=-1 && idx<lcontent.size()) {
					String s=lcontent.elementAt(idx);
					game=new GameXPinball3D(s);
					// The menu panel is hidden and the game is added straight to the frame at the
					// origin, 400 by 480.
					p1.setVisible(false);
					add(game);
					game.setBounds(0,0,400,480);
				}
			}
			try {Thread.sleep(100);}catch(Exception ee) {}
		}
	}
	/**
	 * Opens the path relative to the working directory; on failure prints the trace to standard
	 * output and returns null.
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
	/**
	 * Each line of levs.ini, blank ones included, becomes one list entry in file order. If the
	 * file is missing, the null stream makes the InputStreamReader constructor throw, the empty
	 * catch swallows it, and the list stays as it was.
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
            // The list was built on the earlier vector, so the fresh one has to be handed to it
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
		// Focus is requested again on each press so the frame keeps getting keys.
		requestFocus();
		if(game!=null)
			game.process(e);
		
	}
	@Override
	public void keyReleased(KeyEvent e) {
		
	}
	public static void main(String args[]) {
		XPinball3DApplication qq=new XPinball3DApplication();
	}
}
