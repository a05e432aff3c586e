/*
 * Hosts one or two Canv views of a shared Loadera game state and runs a thread that every 50 ms
 * sets their info text for a loss or a win and repaints both. Input goes through process3, which
 * can remap the key through the AstroJump key map and then steers player 1 with the arrow keys and
 * Enter, and player 2 with Y, C, S, X and A. process and process2 hand events to the canvases.
 * Escape hides this screen, shows the menu panel and stops the loop.
 */
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

class XScreen extends JPanel implements Runnable {
	/**
	 * Astrojump two ship version screen.
	 */
	Thread t;
	Canv canv1;
	Canv canv2;
	Loadera loa;
	volatile boolean running=true;
	int left2=KeyEvent.VK_Y;
	int right2=KeyEvent.VK_C;
	int up2=KeyEvent.VK_S;
	int down2=KeyEvent.VK_X;
	/**
	 * Set to 0 here and not used by the code shown.
	 */
	int ok=0;
	int enter2=KeyEvent.VK_A;
	/**
	 * Latches the first pass on which every figure is dead, so the scores shown are frozen from
	 * that moment.
	 */
	boolean wonf=false;
	int points1=0,points2=0;
	boolean one=false;
	private static final long serialVersionUID = -3076970008181535256L;
	public XScreen(Loadera loa,boolean one) {
		this.one=one;
		// In single mode only canv1 is added, and the panel is half as tall.
		if(!one) {
			setSize(640,680);
		}else {
			setSize(640,360);
		}
		setLayout(null);
		this.loa=loa;
		canv1=new Canv(loa,false);
		canv2=new Canv(loa,true);
		add(canv1);
		if(!one)
			add(canv2);
		canv1.setBounds(0,40,640,320);
		if(!one)
			canv2.setBounds(0,360,640,320);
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
				// The game counts as won only when every figo entry is dead; an empty figo array
				// counts as won at once, since the loop never clears won.
				for(int f=0;f<loa.figo.length;f++) {
					if(!loa.figo[f].dead) {
						won=false;
					}
				}
				if(won) {
					// Points are copied only once, so later changes to the players' points do not
					// change the win text.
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
	public void process2(KeyEvent e) {
		canv2.process2(this,e);
	}
	public void process(KeyEvent e) {
		canv1.process(this, e);
	}
	public void process3(KeyEvent e) {
		int k=e.getKeyCode();
		// The remap is applied only when a key map exists and its apply flag is set.
		if(AstroJump.app2.km!=null) {
			if(AstroJump.app2.km.applyb) {
				k=AstroJump.app2.km.getKeyCode(k);
			}
		}
		// Escape hides this screen, shows the menu panel again and ends the loop after its
		// current pass.
		if(k==KeyEvent.VK_ESCAPE) {
			setVisible(false);
			AstroJump.app2.p1.setVisible(true);
			running=false;
		}
		
		
		// Horizontal drift changes by 1 per press within -12 to 12; for example, at 11 a right
		// press gives 12 and a further press leaves it at 12.
		if(k==KeyEvent.VK_LEFT)
			if(loa.player1.xdrift>-12)
				loa.player1.xdrift-=1;
		if(k==KeyEvent.VK_RIGHT)
			if(loa.player1.xdrift<12)
				   loa.player1.xdrift+=1;
		// A press starts a jump when the player can jump; otherwise it lowers the vertical drift
		// by 0.15.
		if(k==KeyEvent.VK_UP) {
			if(loa.player1.canjump) 
				loa.player1.startjump();
			else
				loa.player1.ydrift-=0.15;
		}
		if(k==KeyEvent.VK_DOWN)
			loa.player1.ydrift+=0.15;
		if(k==KeyEvent.VK_ENTER) {
			// The shot starts 20 right of and 20 above the player, with speed xdrift times (gunadd
			// + 1) divided by 0.5; for xdrift 3 and gunadd 0 that is 6.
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
