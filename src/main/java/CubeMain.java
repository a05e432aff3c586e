/*
 * Applet start menu. init builds a panel holding a play button and a text area with steering help,
 * adds server buttons and an address field but hides them, and starts a worker thread. Button
 * clicks only set flags. The worker polls them every 100 ms, clears each one and then does the
 * work: starting a Cubewar2009 game as the key listener, replacing any previous Generator, or
 * creating a Loginer. The static app and app2 fields expose this instance once init has run.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.net.Socket;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

// mainclass for Applet version
public class CubeMain extends JApplet implements Runnable, ActionListener {
	Thread t;
	JButton play;
	JButton generate;
	JTextField tf;
	JButton login;
	JTextArea ta;
	JScrollPane sp;
	/**
	 * volatile because the event thread writes it and the worker loop reads it.
	 */
	volatile boolean playb;
	boolean generateb;
	boolean loginb;
	Generator generator;
	/**
	 * Kept as the address whenever the lookup at the start of run fails.
	 */
	String ip="127.0.0.1";
	static JApplet app;
	static CubeMain app2;
	JPanel p1;
	Cubewar2009 p2;
	private static final long serialVersionUID = 3924777136713260770L;
	public void init() {
		app = this;
		app2=this;
		this.setSize(400, 440);
		this.setLayout(null);
		play = new JButton("play: two players, one computer");
		generate = new JButton("start world server");
		tf=new JTextField("127.0.0.1");
		login = new JButton("log in world server");
		ta = new JTextArea();
		sp=new JScrollPane(ta);
		p1=new JPanel();
		p1.setLayout(null);
		p1.add(play);
		this.add(generate);
		this.add(tf);
		this.add(login);
		this.add(p1);
		generate.setVisible(false);
		tf.setVisible(false);
		login.setVisible(false);
		p1.add(sp);
		p1.setBounds(0, 0, 400, 440);
		ta.append("steering: \ncursor keys, enter, delete\n");
		ta.append("If a base is selected, you can use delete \nto switch between gun movement and camera movement\n\n");
		play.setBounds(10, 40, 380, 27);
		generate.setBounds(10, 70, 380, 27);
		tf.setBounds(10, 100, 380, 27);
		login.setBounds(10, 130, 380, 27);
		sp.setBounds(10, 160, 380, 200);
		setFocusable(true);
		requestFocus();
		// init registers this listener only on play.
		play.addActionListener(this);
		t = new Thread(this);
		t.start();
	}

	public static InputStream getInputStream(String o) {
		try {
			// getResourceAsStream returns null for a missing resource; an exception is printed and
			// also leads to null.
			return app.getClass().getResourceAsStream("/" + o);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return null;
	}

	public void run() {
		// determine the local address via an outgoing connection
		try{
			Socket s=new Socket("www.google.de",80);
			ip=s.getLocalAddress().getHostAddress();
			s.close();
		}catch(Exception e){
			
		}
		for (;;) {
			try {

				Thread.sleep(100);
				if(playb){
					// Clearing the flag before acting makes one click start one game.
					playb=false;
					p1.setVisible(false);
					// The current time is passed as the first argument and the other arguments are
					// null, null and 0; the game is registered for this applet's key events.
					p2=new Cubewar2009(System.currentTimeMillis(),null,null,0);
					addKeyListener(p2);
				}
				if(generateb){
					generateb=false;
					if(generator!=null){
						try{
							// Errors while closing the old generator's seso are ignored, so a new
							// Generator is still created.
							generator.seso.close();
						}catch(Exception e){}
					}
					generator=new Generator(this);
				}
				if(loginb){
					loginb=false;
					new Loginer(this);
				}
			} catch (Exception e) {
				// Exceptions are printed and the polling loop carries on.
				e.printStackTrace(System.out);
			}
		}
	}

	public static void main(String[] args) {
		new CubeMain();
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==play){
			playb=true;
		}
		if(e.getSource()==generate){
			generateb=true;
		}
		if(e.getSource()==login){
			loginb=true;
		}
	}
}
