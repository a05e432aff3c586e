/*
 * A launcher window with three buttons: play locally, start a world server, or log in to a world
 * server at the address typed in the text field. Button clicks only raise volatile flags. A thread
 * started at the end of the constructor polls those flags every 100 ms, clears each one and does
 * the work off the event thread. Closing the window exits or opens a fresh launcher, depending on
 * whether the menu or a game is shown.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CubeMainApplication extends JFrame 
implements Runnable, ActionListener, WindowListener {
	Thread t;
	JButton play;
	JButton generate;
	JTextField tf;
	JButton login;
	JTextArea ta;
	JScrollPane sp;
	/**
	 * Written by actionPerformed on the event thread and read and cleared by run on the polling
	 * thread; volatile so the poller sees each write.
	 */
	volatile boolean playb;
	volatile boolean generateb;
	volatile boolean loginb;
	Generator generator;
	String ip="127.0.0.1";

	/**
	 * Points at the most recently built launcher, because each constructor overwrites it,
	 * including the one made by windowClosing.
	 */
	static CubeMainApplication app2;
	JPanel p1;
	Cubewar2009 p2;

	public CubeMainApplication () {
		super("Cubewar 2009");
		pack();
		app2 = this;

		setSize (440,480);
		// With no layout manager, every component is placed by the setBounds calls below.
		setLayout(null);

		play = new JButton("play: two players, one computer");
		generate = new JButton("start world server");
		tf = new JTextField("127.0.0.1");
		login = new JButton("log in world server");
		ta = new JTextArea();
		sp = new JScrollPane(ta);

		p1 = new JPanel();
		p1.setLayout(null);
		p1.add(play);
		p1.add(generate);
		p1.add(tf);
		p1.add(login);
		add(p1);
		p1.add(sp);
		p1.setBounds(0,0,400,440);

		ta.append("steering: \ncursor keys, enter, delete\n");
		ta.append("If a base is selected, you can use delete \nto switch between gun movement and camera movement\n\n");

		play.setBounds(10,40,380,27);
		generate.setBounds(10,70,380,27);
		tf.setBounds(10,100,380,27);
		login.setBounds(10,130,380,27);
		sp.setBounds(10,160,380,200);

		setFocusable(true);
		requestFocus();

		play.addActionListener(this);
		generate.addActionListener(this);
		login.addActionListener(this);
		addWindowListener(this);
		setVisible(true);

		// Started last, after every field run reads (p1, the flags, the buttons) has been
		// assigned.
		t = new Thread(this);
		t.start();
	}

	/**
	 * Opens a file by path; on any failure it prints the trace to standard output and returns
	 * null, so callers must handle null.
	 */
	public static InputStream getInputStream (String b) {
		try {
			return new FileInputStream(b);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return null;
	}

	public void run () {
		try {
			// A failure here is swallowed so that the polling loop below still starts.
			new IPGetterThread(this);
		} catch (Exception e) {

		}
		while (true) try { Thread.sleep(100);
		// A closed window is hidden and replaced by a fresh launcher; its polling ends here.
		if (!isVisible()) return;
		// Each flag is cleared before its work runs, so one click triggers one action; an
		// exception in a pass is printed and the loop goes on.
		if (playb) {
			playb=false;
			p1.setVisible(false);
			// The menu panel is hidden and the game gets the frame's key events; the first
			// argument is the current time in milliseconds.
			p2 = new Cubewar2009(System.currentTimeMillis(),null,null, 0);
			addKeyListener(p2);
		}
		if (generateb) {
			generateb=false;
			// A previous generator's seso is closed before the replacement is built; errors from
			// that close are ignored.
			if (generator != null) {
				try {
					generator.seso.close();
				} catch (Exception e) {
					
				}
			}
			generator = new Generator(this);
		}
		if (loginb) {
			loginb = false;
			new Loginer(this);
		}
		} catch (Exception e) {
		   e.printStackTrace(System.out);
		}
	}

	public static void main (String[] args) {
		new CubeMainApplication();	
	}

	public void windowClosing (WindowEvent a) {
		// Closing while the menu panel is shown exits the process. Closing while a game is shown
		// opens a fresh launcher instead.
		// This one's world server socket is closed first, so the new one can serve on the same port.
		if (generator != null) try { generator.seso.close(); } catch (Exception e) {}
		if (p1.isVisible()) 
			System.exit(0); 
		else 
			new CubeMainApplication();
		}
		public void windowDeactivated (WindowEvent a) {}
		public void windowActivated (WindowEvent a) {}
		public void windowDeiconified (WindowEvent a) {}
		public void windowIconified (WindowEvent a) {}
		public void windowClosed (WindowEvent a) {}
		public void windowOpened (WindowEvent a) {}

	private static final long serialVersionUID = 3924777136713260770L;

	/**
	 * Only sets flags, so the event thread returns at once and the work happens in run.
	 */
	public void actionPerformed (ActionEvent e) {
		if (e.getSource() == play) playb=true;
		if (e.getSource() == generate) generateb=true;
		if (e.getSource() == login) loginb=true;
	}

}
