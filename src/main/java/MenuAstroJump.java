import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Menu of both AstroJump launchers: the levels of levs.ini, start for one or two players, and the
 * key setting. It is also the launchers' km: after "apply keys", getKeyCode turns a key set here
 * into the game's own key. Its thread starts the chosen level in the running launcher.
 */
class MenuAstroJump extends JPanel implements Runnable,ActionListener,KeyListener {
	private static final long serialVersionUID = 4110846218741862306L;
	Vector<String> lcontent=new Vector<String>();
	JList<String> l;
	JButton b1=new JButton("one player");
	JButton b2=new JButton("two players");
	JButton apply=new JButton("apply keys");
	/**
	 * The game's keys: player 1 left, right, jump, down, shoot (arrows, Enter), player 2 Y C S X A.
	 */
	int[] game={KeyEvent.VK_LEFT,KeyEvent.VK_RIGHT,KeyEvent.VK_UP,KeyEvent.VK_DOWN,KeyEvent.VK_ENTER,KeyEvent.VK_Y,KeyEvent.VK_C,KeyEvent.VK_S,KeyEvent.VK_X,KeyEvent.VK_A};
	int[] keys=game.clone();
	JTextField[] f=new JTextField[10];
	boolean startb=false,one=true,applyb=false;
	String lev;
	public MenuAstroJump(InputStream levs) {
		setLayout(null);
		try {
			BufferedReader br=new BufferedReader(new InputStreamReader(levs));
			String line;
			while((line=br.readLine())!=null) lcontent.addElement(line);
			levs.close();
		}catch(Exception e) {
			System.out.println("levs.ini: "+e);
		}
		l=new JList<String>(lcontent);
		JScrollPane spl=new JScrollPane(l);
		JLabel l1=new JLabel("keys of player 1: left, right, jump, down, shoot (click a field, press a key)");
		JLabel l2=new JLabel("keys of player 2: left, right, jump, down, shoot");
		add(spl);
		add(b1);
		add(b2);
		add(l1);
		add(l2);
		add(apply);
		spl.setBounds(10,10,620,300);
		b1.setBounds(10,320,300,27);
		b2.setBounds(330,320,300,27);
		l1.setBounds(10,370,620,20);
		l2.setBounds(10,430,620,20);
		apply.setBounds(10,490,620,27);
		for(int i=0;i<10;i++) {
			f[i]=new JTextField(KeyEvent.getKeyText(game[i]));
			f[i].setEditable(false);
			f[i].addKeyListener(this);
			add(f[i]);
			f[i].setBounds(10+i%5*125,395+i/5*60,115,27);
		}
		b1.addActionListener(this);
		b2.addActionListener(this);
		apply.addActionListener(this);
		new Thread(this).start();
	}
	public void run() {
		while(true) {
			try {
				Thread.sleep(100);
				if(startb) {
					startb=false;
					Loadera loa=new Loadera(lev);
					Loadera.tracker().waitForAll();
					if(AstroJump.app2!=null) AstroJump.app2.start(loa,one);
					else new XScreenAstroJumpApplication(loa,one);
				}
			}catch(Exception e) {
				e.printStackTrace(System.out);
			}
		}
	}
	public void actionPerformed(ActionEvent e) {
		if(e.getSource()==apply) applyb=true;
		else if(l.getSelectedIndex()!=-1) {
			lev=l.getSelectedValue();
			one=e.getSource()==b1;
			startb=true;
		}
	}
	public void keyPressed(KeyEvent e) {
		for(int i=0;i<10;i++) {
			if(e.getSource()==f[i]) {
				keys[i]=e.getKeyCode();
				f[i].setText(KeyEvent.getKeyText(keys[i]));
			}
		}
	}
	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	/**
	 * A key set here gives the game's key it was set for; a game key given to another key gives 0;
	 * any other key (Esc) passes unchanged.
	 */
	public int getKeyCode(int k) {
		for(int i=0;i<10;i++) if(k==keys[i]) return game[i];
		for(int i=0;i<10;i++) if(k==game[i]) return 0;
		return k;
	}
}
