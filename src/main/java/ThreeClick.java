/*
 * Runs as an applet. init builds a panel with a level list, a start button and instructions, then
 * starts a thread. That thread loads level names from the levs.ini resource and then checks every
 * 100 ms for a start request. Clicking start sets a volatile flag. The thread then takes the
 * selected name, hides the panel and adds a GameThreeClick for that level. Key and mouse presses
 * go to the game once it exists. Static references set in init let the static resource helpers
 * reach the class and toolkit.
 */
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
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
import javax.swing.JTextArea;

public class ThreeClick extends JApplet implements Runnable, ActionListener, KeyListener, MouseListener
{
	Vector<String> lcontent;
	JList<String> l;
	JScrollPane spl;
	
	JTextArea ta;
	JScrollPane sp;
	
	JButton start;
	
	Thread t;
	
	volatile boolean startb=false;
	/**
	 * Read by the polling loop and cleared by destroy on another thread, hence volatile.
	 */
	volatile boolean running=true;
	
	GameThreeClick game;
	
	/**
	 * getInputStream and getImage dereference this, so they work only after init has run.
	 */
	static JApplet app;
	static ThreeClick app2;
	JPanel p1;
	
	private static final long serialVersionUID = -6183526748969101577L;

	public void init()
	{
		app=this;
		app2=this;
		setSize(640,600);
		setLayout(null);
		
		// loadlevs replaces this vector and hands the new one to the list with setListData.
		lcontent=new Vector <String> ();
		l=new JList <String> (lcontent);
		spl=new JScrollPane (l);
		start=new JButton ("start");
		p1=new JPanel ();
		p1.setLayout(null);
		p1.add(spl);
		p1.add(start);
		ta=new JTextArea ();
		sp=new JScrollPane (ta);
		p1.add(sp);
		
		spl.setBounds(10, 40, 380, 300); 
		start.setBounds(10, 350, 380, 27);
		sp.setBounds(10, 380, 380, 200);

		ta.append("Click the positions where you want to create a stone.\n");
		ta.append("The balls must pick up the rings. \n");
		ta.append("The ways of the balls can be controlled, because they are reflected by stones.\n");
		
		start.addActionListener(this);
		setFocusable(true);
		requestFocus();
		addMouseListener (this);
		addKeyListener (this);
		add (p1);
		p1.setBounds(0, 0, 600, 640);
		setVisible(true);
		
		t=new Thread (this);
		t.start();
	}

	public static InputStream getInputStream(String fname)
	{
		try
		{
			// The leading slash resolves the name from the classpath root, not from this class's
			// package.
			return app.getClass().getResourceAsStream("/"+fname);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.out);
			return null;
		}
	}

	public static Image getImage(String imname)
	{
		Image im=null;
		try
		{
			URL urlq=app.getClass().getResource("/"+imname);
			im=app.getToolkit().getImage(urlq);
		}
		catch (Exception e)
		{
			im=null;
		}
		return im;
	}

	/**
	 * The host ends the applet: the polling thread and a running game's thread stop.
	 */
	public void destroy()
	{
		running=false;
		if (game!=null) game.sc.running=false;
	}
	
	public void run()
	{
		// Runs on the new thread, so the list may still be empty just after init returns.
		loadlevs();
		while (running)
		{
			if (startb)
			{
				startb=false;
				// With nothing selected this is -1 and the click is dropped; the size check keeps
				// elementAt in range.
				int index=l.getSelectedIndex();
				if (index!=-1 && index<lcontent.size())
				{
					String levname=lcontent.elementAt(index);
					// Hiding the start panel before adding the game leaves only the game visible
					// in the 600x400 area.
					p1.setVisible(false);
					game=new GameThreeClick (levname);
					add(game);
					game.setBounds(0,0,600,400);
				}
			}
			try
			{
				Thread.sleep(100);
			}
			catch (Exception e)
			{
			}
		}
	}
	
	public void loadlevs ()
	{
		// Any failure, including a missing levs.ini, is printed and leaves the list empty. Every
		// line, blank ones too, becomes a level name.
		lcontent=new Vector <String> ();
		try
		{
			InputStream is=getInputStream ("levs.ini");
			BufferedReader in=new BufferedReader (new InputStreamReader (is));
			String linef="";
			while ((linef=in.readLine())!=null)
			{
				lcontent.addElement(linef);
			}
			is.close();
			l.setListData(lcontent);
		}
		catch (Exception e1)
		{
			e1.printStackTrace(System.out);
		}
	}

	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource()==start)  startb=true;
	}
	public void keyTyped (KeyEvent ke)
	{
	}
	public void keyPressed (KeyEvent ke)
	{
		// Taking focus back keeps key events coming to this applet's listener.
		requestFocus();
		if (game!=null)
		{
			game.process(ke);
		}
	}
	public void keyReleased (KeyEvent ke)
	{
	}


	public void mousePressed (MouseEvent me)
	{
		// Clicks also take focus back, so keys work after clicking into the game.
		requestFocus();
		if (game!=null)
		{
			game.mprocess(me);
		}
	}

	public void mouseReleased (MouseEvent me)
	{
	}

	public void mouseEntered (MouseEvent me)
	{
	}
	public void mouseExited (MouseEvent me)
	{
	}
	public void mouseClicked (MouseEvent me)
	{
	}


	public static void main(String[] args)
	{
		// Only constructs the object; init, which builds the interface and starts the thread, is
		// left to a host.
		new ThreeClick ();	
	}
	
}
