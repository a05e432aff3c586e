/*
 * Shows a frame with instructions and a player-count field. Pressing the button only sets a
 * volatile flag, which a background thread checks every 100 ms. When the flag is set, that thread
 * reads the count, hides the start panel and adds a Quickworms component created with the current
 * time and that count. Key presses on the frame are handed to that component once it exists. The
 * constructor stores itself in a static field so the static getImage can reach a toolkit.
 */
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class StartGameQuickwormsApplication extends JFrame implements Runnable, ActionListener, KeyListener
{
	JTextArea ta;
	JScrollPane sp;
	JTextField players;
	JButton    open;
	
	Thread     t;
	
	/**
	 * Written by actionPerformed on the event thread and cleared by run on the polling thread, so
	 * it is volatile and each write is seen by the other thread.
	 */
	volatile boolean    runb=false;
	
	String ip="127.0.0.1";
	/**
	 * getImage dereferences this, so before the constructor runs, the call fails inside the try
	 * and returns null.
	 */
	static StartGameQuickwormsApplication app2;
	JPanel p1;
  
	Quickworms quickworms;
	private static final long serialVersionUID = 1060303566011572373L;

	public StartGameQuickwormsApplication()
	{
		super("Quickworms Application");
		pack();
		app2=this;
		setSize(300+140,300+180);
		setLayout(null);
		
		ta=new JTextArea ();
		ta.append("Quickworms Multiplayer\n");
		ta.append("Enter the number of players and play! \n");
		ta.append("Use the cursor keys and return! \n");
		sp=new JScrollPane (ta);
		players=new JTextField ("2");
		open=new JButton ("start game");
		
		p1=new JPanel ();
		p1.setLayout(null);
		add(p1);
		p1.setBounds(0, 0, 300, 300);
		p1.add(sp);
		p1.add(players);
		p1.add(open);
		
		sp.setBounds(10, 40, 280, 150); 
		players.setBounds(10, 190, 280, 27); 
		open.setBounds(10, 220, 280, 27); 
		open.addActionListener(this);
				
		setVisible(true);
		setFocusable(true);
		requestFocus();
		addKeyListener(this);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		t=new Thread (this);
		t.start();
	}

	public static Image getImage(String imname)
	{
		Image im=null;
		try
		{
			im=app2.getToolkit().getImage(imname);
		}
		catch (Exception e)
		{
			im=null;
		}
		return im;
	}
	public void run()
	{
		while (true)
		{
			try
			{
				if (runb)
				{
					// Cleared before parsing, so a bad number triggers one attempt, not a retry on
					// every 100 ms pass.
					runb=false;
					// Text that is not an integer throws NumberFormatException, which is reported
					// below; the loop goes on polling, so the next click with a number starts.
					int playersi=new Integer(players.getText()).intValue();
					p1.setVisible(false);
					quickworms=new Quickworms(System.currentTimeMillis(), playersi);
					add(quickworms);
					// The game area is taller than the 300x300 start panel, and the frame was
					// sized to fit it.
					quickworms.setBounds(0,0,400,400+40);
				}
				Thread.sleep(100);
			}
			catch (Exception e)
			{
				e.printStackTrace(System.out);
			}
		}
	}

	public static void main(String[] args)
	{
		new StartGameQuickwormsApplication ();
	}
	public void keyTyped (KeyEvent ke)
	{
	}
	public void keyPressed (KeyEvent ke)
	{
		// Taking focus back on each press keeps later key events coming to this frame's listener.
		requestFocus();
		if (quickworms!=null)
		{
			quickworms.process(ke);
		}
	}
	public void keyReleased (KeyEvent ke)
	{
	}

	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getSource()==open)
		{
			runb=true;
		}
	}
}
