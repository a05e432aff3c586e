import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.swing.JPanel;

/**
 * Spielfeld: 30x18 Felder zu 20 Pixeln. Ein Level sind 540 Bytes, Byte k ist Feld (k/18, k%18):
 * 0 leer, 1 Stein, 2 Ring, 3 Kugel. Die Kugeln laufen schraeg und werden von Steinen und vom Rand
 * reflektiert; ein Click auf ein leeres Feld setzt einen Stein (hoechstens drei).
 */
class XCanvasThreeClick extends JPanel implements Runnable {
	GameThreeClick game;
	Thread t;
	boolean running=true;
	int [][] feld=new int[30][18];
	int [] bx, by, dx, dy;
	int stones=3, rings=0;
	boolean won=false;
	Image img, stone, ring, ball;
	Graphics h;
	private static final long serialVersionUID = 3301893540213573271L;

	public XCanvasThreeClick(GameThreeClick game) {
		this.game=game;
		img=new ImFrameThreeClick().img;
		h=img.getGraphics();
		InputStream is=game.applet ? ThreeClick.getInputStream(game.level) : ThreeClickApplication.getInputStream(game.level);
		byte [] b=new byte[540];
		try {
			new DataInputStream(is).readFully(b);
			is.close();
		} catch (Exception e) {
		}
		int n=0;
		for (int k=0; k<540; k++) {
			if (b[k]==3) n++;
			if (b[k]==2) rings++;
			if (b[k]!=3) feld[k/18][k%18]=b[k];
		}
		bx=new int[n]; by=new int[n]; dx=new int[n]; dy=new int[n];
		n=0;
		for (int k=0; k<540; k++)
			if (b[k]==3) {
				bx[n]=k/18; by[n]=k%18; dx[n]=1; dy[n]=1;
				n++;
			}
		stone=getImage("stone.gif");
		ring=getImage("ring.gif");
		ball=getImage("ball.gif");
		t=new Thread(this);
		t.start();
	}

	Image getImage(String name) {
		return game.applet ? ThreeClick.getImage(name) : ThreeClickApplication.getImage(name);
	}

	boolean frei(int x, int y) {
		return x>=0 && x<30 && y>=0 && y<18 && feld[x][y]!=1;
	}

	/**
	 * Ein Schritt jeder Kugel: an Stein oder Rand wird die Richtung in x bzw. y umgekehrt, an einer
	 * Ecke beide; ist das Zielfeld dann noch zu, wartet die Kugel.
	 */
	void step() {
		for (int i=0; i<bx.length; i++) {
			if (!frei(bx[i]+dx[i], by[i])) dx[i]=-dx[i];
			if (!frei(bx[i], by[i]+dy[i])) dy[i]=-dy[i];
			if (!frei(bx[i]+dx[i], by[i]+dy[i])) {
				dx[i]=-dx[i];
				dy[i]=-dy[i];
			}
			if (frei(bx[i]+dx[i], by[i]+dy[i])) {
				bx[i]+=dx[i];
				by[i]+=dy[i];
			}
			if (feld[bx[i]][by[i]]==2) {
				feld[bx[i]][by[i]]=0;
				rings--;
			}
		}
		if (rings==0) won=true;
	}

	public void click(int x, int y) {
		if (stones>0 && x>=0 && x<600 && y>=0 && y<360 && feld[x/20][y/20]==0) {
			feld[x/20][y/20]=1;
			stones--;
		}
	}

	public void run() {
		while (running) {
			if (!won) step();
			h.setColor(Color.white);
			h.fillRect(0, 0, 600, 400);
			for (int x=0; x<30; x++)
				for (int y=0; y<18; y++) {
					if (feld[x][y]==1) h.drawImage(stone, x*20, y*20, this);
					if (feld[x][y]==2) h.drawImage(ring, x*20, y*20, this);
				}
			for (int i=0; i<bx.length; i++)
				h.drawImage(ball, bx[i]*20, by[i]*20, this);
			h.setColor(Color.black);
			h.drawString(won ? "you have won! (Esc)" : "stones left: "+stones+"  rings: "+rings, 5, 15);
			repaint();
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
		}
	}

	public void paint(Graphics g) {
		g.drawImage(img, 0, 0, this);
	}
}
