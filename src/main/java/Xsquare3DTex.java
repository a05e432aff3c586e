/*
 * Shows a start menu that lists level names, read one per line from the classpath resource
 * levs.ini, with a start button below them. A click only raises a flag; a background thread checks
 * it every 100 ms, takes the selected entry, hides the menu panel and adds a GameXsquare3DTex
 * built from that entry's text. Key presses then go as key codes to game.eng.keycode. The static
 * helpers load resources through the applet saved in init.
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

public class Xsquare3DTex extends JApplet implements Runnable, ActionListener, KeyListener {

	Vector<String> lcontent;
	JList<String> l;
	JScrollPane spl;
	JButton start;
	Thread t;
	/**
	 * Set on the event thread and cleared by the polling thread, so it is volatile to make each
	 * thread see the other's write.
	 */
	volatile boolean startb = false;
	volatile boolean running = true;
	GameXsquare3DTex game;
	/**
	 * Set in init; getInputStream and getImage dereference it, so they need init to have run
	 * first.
	 */
	static JApplet app;
	static Xsquare3DTex app2;
	JPanel p1;

	private static final long serialVersionUID = -4505600499692707228L;

	public void init() {
		app = this;
		app2 = this;
		setSize(400, 400);
		setLayout(null);
		lcontent = new Vector<String>();
		l = new JList<String>(lcontent);
		spl = new JScrollPane(l);
		start = new JButton("start");
		p1 = new JPanel();

		p1.setLayout(null);
		add(p1);

		p1.setBounds(0, 0, 400, 400);

		p1.add(spl);
		p1.add(start);

		spl.setBounds(10, 40, 380, 300);
		start.setBounds(10, 350, 380, 27);
		start.addActionListener(this);

		setVisible(true);
		setFocusable(true);
		requestFocus();
		addKeyListener(this);

		// Started only after the panel, list and button exist, because run fills the list straight
		// away.
		t = new Thread(this);
		t.start();

	}

	public void run() {
		loadlevs();
		// poll for the start button and launch the selected level
		while (running) {
			if (startb) {
				// Cleared before the level is built, so one click starts at most one game.
				startb = false;

				int i = l.getSelectedIndex();
				// -1 means no row is selected; in that case the click is dropped.
				if (i != -1 && i < lcontent.size()) {
					String s = lcontent.elementAt(i);
					p1.setVisible(false);
					game = new GameXsquare3DTex(s);
					add(game);
					game.setBounds(0, 0, 400, 440);

				}

			}
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}

		}
	}

	public static InputStream getInputStream(String text) {
		try {
			// The leading slash makes the name absolute from the classpath root, so "levs.ini" is
			// looked up as "/levs.ini".
			return app.getClass().getResourceAsStream("/" + text);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			return null;
		}

	}

	public static Image getImage(String path) {
		try {
			URL url = app.getClass().getResource("/" + path);
			return app.getToolkit().getImage(url);

		} catch (Exception e) {
			return null;
		}
	}

	public void loadlevs() {
		// A new empty Vector replaces the old one. If levs.ini can't be opened, the read fails,
		// the exception is swallowed and the list stays empty.
		lcontent = new Vector<String>();
		try {
			InputStream inp;
			inp = getInputStream("levs.ini");
			BufferedReader br;
			br = new BufferedReader(new InputStreamReader(inp));
			String s = "", s2;
			while ((s2 = br.readLine()) != null) {
				lcontent.addElement(s2);
			}
			inp.close();
			l.setListData(lcontent);
		} catch (Exception e) {
		}
	}

	// The host is done with the applet, so the polling thread ends.
	public void destroy() {
		running = false;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == start) {
			startb = true;
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Takes focus back on every key press so later keys keep reaching this listener.
		requestFocus();
		int kc = e.getKeyCode();
		if (game != null) {
			// A key code of 0 is skipped, so it never overwrites the last real code the game
			// engine holds.
			if (kc != 0) {
				game.eng.keycode = kc;
			}
		}

	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	public static void main(String args[]){
		new Xsquare3DTex();

	}


}
