/*
 * Builds the game screen of the application version: one or two CanvAstroJumpApplication views
 * over a shared Loadera state. The constructor hides the application's menu panel, installs this
 * panel as the application's p2, takes keyboard focus and starts a thread that every 50 ms sets
 * the loss or win text on both canvases and repaints them. Key presses go to canv1.process, which
 * is passed this screen. process can remap the key through the application's key map, then steers
 * player 1 with the arrow keys and Enter, and player 2 with Y, C, S, X and A. Escape removes the
 * screen, shows the menu and stops the loop.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

class XScreenAstroJumpApplication extends JPanel implements Runnable,KeyListener {
	/**
	 * Astrojump two ship version screen.
	 */
	Thread t;
	CanvAstroJumpApplication canv1;
	CanvAstroJumpApplication canv2;
	Loadera loa;
	volatile boolean running=true;
	int left2=KeyEvent.VK_Y;
	int right2=KeyEvent.VK_C;
	int up2=KeyEvent.VK_S;
	int down2=KeyEvent.VK_X;
	int ok=0;
	int enter2=KeyEvent.VK_A;
	/**
	 * Latches the first win so the scores shown stay as they were at that moment.
	 */
	boolean wonf=false;
	int points1=0,points2=0;
	boolean one=false;
	private static final long serialVersionUID = 5533344852083632505L;
	public XScreenAstroJumpApplication(Loadera loa,boolean one) {
		this.one=one;
		// In single mode only canv1 is added, and the requested size is half as tall; the bounds
		// set below on the application still give 640 by 680.
		if(!one) {
			setSize(640,680);
		}else {
			setSize(640,360);
		}
		setLayout(null);
		this.loa=loa;
		canv1=new CanvAstroJumpApplication(loa,false);
		canv2=new CanvAstroJumpApplication(loa,true);
		// AstroJumpApplication.aja must already exist, or this constructor fails before anything
		// is added.
		AstroJumpApplication.aja.p.setVisible(false);
		
            AstroJumpApplication.aja.p2=this;
            AstroJumpApplication.aja.add(AstroJumpApplication.aja.p2);
            AstroJumpApplication.aja.p2.setBounds(0,0,640,680);
        
		add(canv1);
		if(!one)
			add(canv2);
		canv1.setBounds(0,40,640,320);
		if(!one)
			canv2.setBounds(0,360,640,320);
		setFocusable(true);
		requestFocus();
		// The panel registers itself for keys and takes focus so that key presses reach
		// keyPressed.
		addKeyListener(this);
		setVisible(true);
		t=new Thread(this);
		t.start();
	}
	public void run() {
		while(running) {
			try {
				Thread.sleep(50);
				if(loa.player1.lifes<=0)
					canv1.info="player 1 has lost";
				if(loa.player2.lifes<=0)
					canv2.info="player 2 has lost";
				boolean won=true;
				// Won only when every figo entry is dead; an empty figo array counts as won at
				// once.
				for(int f=0;f<loa.figo.length;f++) {
					if(!loa.figo[f].dead) {
						won=false;
					}
				}
				if(won) {
					// The points are copied only on the first winning pass, so later changes do
					// not alter the text.
					if(!wonf) {
						wonf=true;
						points1=(int)loa.player1.points;
						points2=(int)loa.player2.points;
					}
					canv1.info="you have won! points: "+points1;
					canv2.info="you have won! points: "+points2;
				}
				
				canv1.repaint();
				canv2.repaint();
				
			}catch(Exception e){}
		}
	}
	/**
	 * Hides the screen and stops the update loop after its current pass.
	 */
	public void windowClosing(WindowEvent e) {
			setVisible(false);
			running=false;
	}
	public void windowDeactivated(WindowEvent e) {
		
	}
	public void windowActivated(WindowEvent e) {
		
	}
	public void windowDeiconified(WindowEvent e) {
		
	}
	public void windowIconified(WindowEvent e) {
		
	}
	public void windowClosed(WindowEvent e) {
		
	}
	public void windowOpened(WindowEvent e) {
		
	}
	@Override
	public void keyTyped(KeyEvent e) {
         
	}
	@Override
	public void keyPressed(KeyEvent e) {
	// Focus is requested again on every press so the panel keeps getting key events.
	requestFocus();
		canv1.process(this, e);
	}
	public void process2(KeyEvent e) {
		canv2.process2(this,e);
	}
	@Override
	public void keyReleased(KeyEvent e) {
		
	}
	public void process(KeyEvent e) {
		int k=e.getKeyCode();
		// The remap applies only when a key map exists and its apply flag is set.
		if(AstroJumpApplication.aja.km!=null) {
			if(AstroJumpApplication.aja.km.applyb) {
				k=AstroJumpApplication.aja.km.getKeyCode(k);
			}
		}
		if(k==KeyEvent.VK_ESCAPE) {
			// The screen is removed from the application, then the menu is shown, and the loop
			// ends after its current pass.
			AstroJumpApplication.aja.remove(AstroJumpApplication.aja.p2);
			setVisible(false);
			AstroJumpApplication.aja.p.setVisible(true);
			running=false;
		}
		
		
		// Horizontal drift moves by 1 per press within -12 to 12; at -12 a further left press
		// changes nothing.
		if(k==KeyEvent.VK_LEFT)
			if(loa.player1.xdrift>-12)
				loa.player1.xdrift-=1;
		if(k==KeyEvent.VK_RIGHT)
			if(loa.player1.xdrift<12)
				   loa.player1.xdrift+=1;
		// Jumps when allowed, otherwise nudges the vertical drift up by 0.15 per press.
		if(k==KeyEvent.VK_UP) {
			if(loa.player1.canjump) 
				loa.player1.startjump();
			else
				loa.player1.ydrift-=0.15;
		}
		if(k==KeyEvent.VK_DOWN)
			loa.player1.ydrift+=0.15;
		// VK_ENTER is 10; code 13, the carriage-return character, is also accepted as fire.
		if(k==KeyEvent.VK_ENTER||k==13) {
			// The shot starts at the player's x + 20 and y - 20, with speed xdrift times (gunadd +
			// 1) divided by 0.5; for xdrift 2 and gunadd 1 that is 8.
			loa.createKugel(true,loa.player1.x+20,loa.player1.y-20,loa.player1.xdrift*(loa.player1.gunadd+1)/0.5,0);
		}
		if(k==left2)
			if(loa.player2.xdrift>-12)
				loa.player2.xdrift-=1;
		if(k==right2)
			if(loa.player2.xdrift<12)
				loa.player2.xdrift+=1;
		if(k==up2) {
			if(loa.player2.canjump)
				loa.player2.startjump();
			else
				loa.player2.ydrift-=0.15;
		}
		if(k==down2)
			loa.player2.ydrift+=0.15;
		if(k==enter2) {
			loa.createKugel(true,loa.player2.x+20,loa.player2.y-20,loa.player2.xdrift*(loa.player2.gunadd+1)/0.5,0);
		}
	}
}
