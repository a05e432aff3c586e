import java.awt.Image;
import java.awt.MediaTracker;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Reads an astrojump level: a header line, xl, yl, then one record per cell, x outer and y inner:
 * "" (empty), "s" (stone), "start1", "start2", "f" or "o" followed by a line with a figure or
 * object file. Both players come from player.fig, the tiles are stone.gif and back.gif.
 */
class Loadera {
	int xl,yl;
	int[][] backgr;
	Image back,stone;
	FigureObject player1,player2;
	FigureObject[] figo;
	JumpObject[] jumpo;
	Kugel[] kugel=new Kugel[200];
	public Loadera(String level) {
		try {
			InputStream is=getInputStream(level);
			BufferedReader br=new BufferedReader(new InputStreamReader(is));
			br.readLine();
			xl=Integer.parseInt(br.readLine());
			yl=Integer.parseInt(br.readLine());
			backgr=new int[xl][yl];
			back=getImage("back.gif");
			stone=getImage("stone.gif");
			player1=new FigureObject("player.fig");
			player2=player1.cloneo();
			// one prototype per figure or object file, cloned for each cell that names it
			StringPair proto=new StringPair();
			Vector<FigureObject> fv=new Vector<FigureObject>();
			Vector<JumpObject> ov=new Vector<JumpObject>();
			for(int x=0;x<xl;x++) {
				for(int y=0;y<yl;y++) {
					String s=br.readLine();
					if(s.equals("s")) backgr[x][y]=1;
					if(s.equals("start1")) {
						backgr[x][y]=2;
						place(player1,x,y);
					}
					if(s.equals("start2")) {
						backgr[x][y]=3;
						place(player2,x,y);
					}
					if(s.equals("f")) {
						String n=br.readLine();
						if(proto.getObj(n)==null) proto.add(n,new FigureObject(n));
						FigureObject f=((FigureObject)proto.getObj(n)).cloneo();
						place(f,x,y);
						f.xdrift=f.speed;
						fv.addElement(f);
					}
					if(s.equals("o")) {
						String n=br.readLine();
						if(proto.getObj(n)==null) proto.add(n,new JumpObject(n));
						JumpObject o=((JumpObject)proto.getObj(n)).cloneo();
						o.x=x*40;
						o.y=y*40;
						ov.addElement(o);
					}
				}
			}
			is.close();
			figo=fv.toArray(new FigureObject[0]);
			jumpo=ov.toArray(new JumpObject[0]);
		}catch(Exception e) {
			System.out.println("level load error: "+e);
		}
	}
	/**
	 * A figure stands with its feet (y) on the lower edge of its cell; loose() takes it back there.
	 */
	void place(FigureObject f,int x,int y) {
		f.x=f.xs=x*40;
		f.y=f.ys=y*40+40;
	}
	/**
	 * Puts a new shot into the first empty or spent slot; with all slots flying the shot is dropped.
	 */
	public void createKugel(boolean yours,double x,double y,double xdrift,double ydrift) {
		for(int i=0;i<kugel.length;i++) {
			if(kugel[i]==null||kugel[i].off) {
				kugel[i]=new Kugel(yours,x,y,xdrift,ydrift);
				return;
			}
		}
	}
	/**
	 * Files come from the applet's classpath while the applet runs (AstroJump.app2 set), else from
	 * the application's working directory.
	 */
	static InputStream getInputStream(String s) {
		return AstroJump.app2!=null?AstroJump.getInputStream(s):AstroJumpApplication.getInputStream(s);
	}
	/**
	 * The image is registered under id 0 of the running launcher's tracker.
	 */
	static Image getImage(String s) {
		Image i=AstroJump.app2!=null?AstroJump.getImage(s):AstroJumpApplication.getImage(s);
		tracker().addImage(i,0);
		return i;
	}
	static MediaTracker tracker() {
		return AstroJump.app2!=null?AstroJump.app2.tracker:AstroJumpApplication.aja.tracker;
	}
}
