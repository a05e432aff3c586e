import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedReader;
import java.io.PrintStream;
import java.util.Random;

import javax.swing.JPanel;

class Cubewar2009 extends JPanel implements Runnable,KeyListener {
	Random rand;
	Thread t;
	EngineCubeMain eng;
	/**
	 * Cells are indexed [x][y][z] from 0 to 9, and each spans 100 units.
	 */
	Group[][][] groups=new Group[10][10][10];//objects in game field
	Group[][][] worms=new Group[10][10][10];//worms
	Group[][][] cannons=new Group[10][10][10];//cannons
	Group[][][] explo=new Group[10][10][10];//explosions
	
	
	Color[][][] exploc=new Color[10][10][10];
	int[][][] explocount=new int[10][10][10];
	Worm[] worms1=new Worm[5];//worms 1
	Worm[] worms2=new Worm[5];//worms 2
	Vektor k1v=new Vektor(0,0,0);
	Vektor k2v=new Vektor(0,0,0);

	Kugel k1;
	Kugel k2;
	int state=0;
	int curworm1=0,curworm2=0;
	/**
	 * True while step() applies pending aim deltas.
	 */
	boolean change=false;
	int wait1=0,wait2=0;
	boolean k1isadded=false,k2isadded=false;
	Vektor cameraposplus,camerapos;
	double alpha=0,beta=0; 
	int actionnr=0;
	CubeRunner cr;
	boolean running=true;
	boolean wall=false;
	PrintStream ps;
	BufferedReader dis;
	int player;//player relation for this game
	String pstring1="",pstring2="";//worms label for user 1 and 2
	double alphab=0,betab=0;
	double xtrans=0,ytrans=0,ztrans=0;
	int gc=0;
	private static final long serialVersionUID = 6762162176740732081L;

	public Cubewar2009(long seed,PrintStream ps2, BufferedReader dis2, int player) {//constructor
		CubeMainApplication.app2.add(this);//add to main application
		setBounds(0,0,400,440);//set bounds
		setLayout(null);
		// build() is the first user of rand, so an equal seed yields an identical field.
		rand=new Random(seed);//initialize random number generator
		ps=ps2;dis=dis2;this.player=player;
		if(player==1){pstring1="(you) ";pstring2="(other) ";}
		if(player==2){pstring2="(you) ";pstring1="(other) ";}
		eng=new EngineCubeMain();//initialize engine
		eng.loadVeks();//load vectors
		eng.setStatus("");//set status
		add(eng);//add engine
		eng.setBounds(0,40,400,400);//set bounds
		setVisible(true);//set visible
		cameraposplus=new Vektor(0,0,0);//initial values
		camerapos=new Vektor(0,0,0);
		k1=new Kugel(Color.blue,Color.blue,k1v,15);//projectile for player 1
		k2=new Kugel(Color.blue,Color.blue,k2v,15);//projectile for player 2
		cr=new CubeRunner(this);
		build();//build game field
		
		
		
		CubeMainApplication.app2.p1.setVisible(false);//hide main panel
		setVisible(true);
		
		t=new Thread(this);
		t.start();//start
	}
	/**
	 * Maps nextInt() into 0..bound-1: the remainder lies in -(bound-1)..bound-1 and is then
	 * negated. For example, -17 with bound 10 gives -7, then 7. Zero comes only from remainder 0,
	 * so it is about half as likely as each other value. A bound of 0 throws ArithmeticException.
	 */
	public int random(int bound) {//own random number generator
		int r=rand.nextInt()%bound;
		if(r<0) r=-r;
		return(r);
	}
	public void setWallOn() {
		wall=true;
	}
	public void setWallOff() {
		wall=false;
	}
	/**
	 * State codes: 0, 1 and 2 are base, direction and pulver selection; 3 is flight; 4 is the
	 * post-shot wait. 10 to 14 are the same steps for player 2. The status is set first, so an
	 * elimination message below overrides it.
	 */
	public synchronized void runcontent1() {//update game, apply camera transformations to engine
		
		if(state==0) {

			eng.setStatus("player 1 "+pstring1+"select base");
		}
		if(state==1) eng.setStatus("player 1 "+pstring1+"select direction");
		if(state==2&&worms1[curworm1]!=null) eng.setStatus("pulver: "+worms1[curworm1].pulver);
		if(state==3||state==4) {
			eng.setStatus("player 1 "+pstring1+"shooting");
		}
		if(state==10) {
			eng.setStatus("player 2 "+pstring2+"select base");
		
		}	
		if(state==11) eng.setStatus("player 2 "+pstring2+"select direction");
		if(state==12&&worms2[curworm2]!=null) eng.setStatus("pulver: "+worms2[curworm2].pulver);
		if(state==13||state==14) {
			eng.setStatus("player 2 "+pstring2+"shooting");
		}
		step();
		// With a 100 ms sleep per frame, this runs roughly every 10 seconds or more.
		if(gc>=100) {gc=0;System.gc();}
		gc++;
		
		int eliminated1=1;
		for(int w=0;w<5;w++) {
			if(worms1[w]!=null) eliminated1=0;
		}
		int eliminated2=1;
		for(int w=0;w<5;w++) {
			if(worms2[w]!=null) eliminated2=0;
		}
		int over=0;
		if(eliminated1!=0||eliminated2!=0) {
			over=1;
		}
		if(eliminated1!=0) {
			
			eng.setStatus("Player 1 "+pstring1+"eliminated");
		}
		else {if(state<10&&worms1[curworm1]!=null) {
				if(state<3) {
					alpha=worms1[curworm1].alpha;
					beta=worms1[curworm1].beta;
				}
				else {
					alpha=worms1[curworm1].alphab;
					beta=worms1[curworm1].betab;
				}
				camerapos.x=worms1[curworm1].xbase;
				camerapos.y=worms1[curworm1].ybase;
				camerapos.z=worms1[curworm1].zbase;	
					}
	    }
		if(eliminated2!=0) {
			
			eng.setStatus("Player 2 "+pstring2+"eliminated");
		}
		else {if(state>=10&&state<20&&worms2[curworm2]!=null) {
				if(state<13) {
					alpha=worms2[curworm2].alpha;
					beta=worms2[curworm2].beta;
				}
				else {
					alpha=worms2[curworm2].alphab;
				beta=worms2[curworm2].betab;
				}
			camerapos.x=worms2[curworm2].xbase;
			camerapos.y=worms2[curworm2].ybase;
			camerapos.z=worms2[curworm2].zbase;	
				}
			
		}
		
		cameraposplus.x=Math.cos(alpha)*300;
		cameraposplus.y=Math.sin(alpha)*300;
		 xtrans=camerapos.x+cameraposplus.x;
		 ytrans=camerapos.y+cameraposplus.y;
		 ztrans=camerapos.z+cameraposplus.z;
		    alphab=alpha;
		    betab=beta;
		setWallOn();
		eng.transform(-xtrans,-ytrans,-ztrans);
		// The camera sits 300 units out from the base along alpha. Turning by π makes it face back
		// toward the base. alpha stays within 0..2π, so one wrap keeps alphab there too.
		alphab+=Math.PI;
		if(alphab>Math.PI*2) alphab-=Math.PI*2;
		eng.rotLeft2(-alphab);
		eng.rotLeft(-alphab);
		
		eng.rotUp2(-betab);
		eng.rotUp(betab);
	
		eng.setOn();
	}
	/**
	 * Reverts runcontent1 in exact reverse order: pitch, then heading, then translation. Any
	 * mismatch leaves the scene shifted further every frame.
	 */
	public synchronized void runcontent2() {//revert engine transformations
		eng.setOff();
		
		eng.rotUp2(betab);
		eng.rotUp(-betab);
		eng.rotLeft2(alphab);
		eng.rotLeft(alphab);
		eng.transform(xtrans,ytrans,ztrans);
		setWallOff();
	}
	/**
	 * The sleep runs between the view transform and its reversal, outside the synchronized
	 * methods.
	 */
	public void run() {
		while(running) {
	
		runcontent1();
		eng.move();

		eng.repaint();
		
		try {
		Thread.sleep(100);
		}
		catch(Exception e) {
			
		}
		runcontent2();
		}
	}
	public void build() {//build game field
		for(int w=0;w<5;w++) {
			int searching=1;
			int x=0,y=0,z=0;
			// z is drawn from 0..8, so z+1 stays inside the array. The cell above must be free
			// because the worm and cannon are drawn there. The cell below must be free too.
			while(searching!=0) {//search random base position
				x=random(10);
				y=random(10);
				z=random(9);
				if(groups[x][y][z]!=null) continue;
				if(groups[x][y][z+1]!=null) continue;
				if(z!=0&&groups[x][y][z-1]!=null) continue;
				searching=0;
			}
			worms1[w]=new Worm(0);//set worm
			worms1[w].x=x;
			worms1[w].y=y;
			worms1[w].z=z;
			// Cell centre: x=3 gives xbase 350. zbase is 50 units above the top of the base block
			// at z.
			worms1[w].xbase=x*100+50;
			worms1[w].ybase=y*100+50;
			worms1[w].zbase=z*100+150;
			groups[x][y][z]=ObjectGenerator.getPlayer1();//set base
			groups[x][y][z].transform(x*100, y*100, z*100);
			eng.add(groups[x][y][z]);
			worms[x][y][z]=ObjectGenerator.getWorm1();//worm
			worms[x][y][z].transform(x*100, y*100, (z+1)*100+10);//relative position to base
			eng.add(worms[x][y][z]);
			cannons[x][y][z]=ObjectGenerator.getCannon1();//cannon
			cannons[x][y][z].transform(x*100, y*100, (z+1)*100+10);
			eng.add(cannons[x][y][z]);
		}
		for(int w=0;w<5;w++) {
			int searching=1;
			int x=0,y=0,z=0;
			while(searching!=0) {
				x=random(10);
				y=random(10);
				z=random(9);
				if(groups[x][y][z]!=null) continue;
				if(groups[x][y][z+1]!=null) continue;
				if(z!=0&&groups[x][y][z-1]!=null) continue;
				searching=0;
			}
			worms2[w]=new Worm(1);
			worms2[w].x=x;
			worms2[w].y=y;
			worms2[w].z=z;
			worms2[w].xbase=x*100+50;
			worms2[w].ybase=y*100+50;
			worms2[w].zbase=z*100+150;
			groups[x][y][z]=ObjectGenerator.getPlayer2();
			groups[x][y][z].transform(x*100, y*100, z*100);
			eng.add(groups[x][y][z]);
			worms[x][y][z]=ObjectGenerator.getWorm2();
			worms[x][y][z].transform(x*100, y*100, (z+1)*100+10);
			eng.add(worms[x][y][z]);
			cannons[x][y][z]=ObjectGenerator.getCannon2();
			cannons[x][y][z].transform(x*100, y*100, (z+1)*100+10);
			eng.add(cannons[x][y][z]);
		}
		// 25 neutral blocks, placed after both players' bases under the same free-cell rule.
		for(int w=0;w<25;w++) {
			int searching=1;
			int x=0,y=0,z=0;
			while(searching!=0) {
				x=random(10);
				y=random(10);
				z=random(9);
				if(groups[x][y][z]!=null) continue;
				if(groups[x][y][z+1]!=null) continue;
				if(z!=0&&groups[x][y][z-1]!=null) continue;
				searching=0;
			}
			groups[x][y][z]=ObjectGenerator.getNeutral();
			groups[x][y][z].transform(x*100, y*100, z*100);
			eng.add(groups[x][y][z]);
		}
	}

	@Override
	public void keyTyped(KeyEvent arg0) {//necessary for key listeners
		
	}

	@Override
	public void keyReleased(KeyEvent arg0) {//necessary for key listeners
		
	}

	@Override
	public void keyPressed(KeyEvent arg0) {//process key events
		CubeMainApplication.app2.requestFocus();
		process(arg0);
	}
	/**
	 * Key codes go to cr.actionnr: left 1, right 2, up 3, down 4, enter 5, delete 6. These are the
	 * commands action() handles. Escape stops the loop and shows the main panel again.
	 */
	public synchronized void process(KeyEvent e) {
		
		int keyCode=e.getKeyCode();

			if(keyCode==KeyEvent.VK_ESCAPE||keyCode==KeyEvent.VK_ESCAPE) {
				setVisible(false);
				CubeMainApplication.app2.removeKeyListener(this);
				running=false;
				CubeMainApplication.app2.p1.setVisible(true);
			}
			if(keyCode==KeyEvent.VK_LEFT) cr.actionnr=1;
			if(keyCode==KeyEvent.VK_RIGHT) cr.actionnr=2;
			if(keyCode==KeyEvent.VK_DOWN) cr.actionnr=4;
			if(keyCode==KeyEvent.VK_UP) cr.actionnr=3;
			if(keyCode==KeyEvent.VK_ENTER||keyCode==KeyEvent.VK_ENTER||keyCode==13) cr.actionnr =5;
			if(keyCode==KeyEvent.VK_DELETE) cr.actionnr =6;
		
	}
	public synchronized void action(int command) {
		
		if(state==0) {
			if(command==1) {
				
				// Cycles the selection through 0..4 with wraparound. The recursion skips empty
				// slots; the all-dead check above it keeps that from recursing forever.
				if(curworm1<4) {
					curworm1++;
				}
				else curworm1=0;
				int allDead=1;
				for(int w=0;w<5;w++) {
					if(worms1[w]!=null) allDead=0;
				}
				if(allDead!=0) return;
				if(worms1[curworm1]==null) action(1);
			}
			else
			if(command==2) {
				
				if(curworm1==0) {
					curworm1=4;
				}
				else curworm1--;
				int allDead=1;
				for(int w=0;w<5;w++) {
					if(worms1[w]!=null) allDead=0;
				}
				if(allDead!=0) return;
				if(worms1[curworm1]==null) action(2);
			}
			else
			if(command==5) {
				state=1;
			}
			if(worms1[curworm1].inverse) eng.setInverseOn();
			else eng.setInverseOff();
		}
		else
		if(state==1) {
			// Delete toggles whether the arrows turn the camera or aim the cannon.
			if(command==6) {
				if(worms1[curworm1].camera) worms1[curworm1].camera=false;
				else worms1[curworm1].camera=true;
			}
			else
			if(command==1) {
				if(worms1[curworm1].camera) {
					// Each key press turns by π/90, which is 2°. alpha is kept within 0..2π.
					worms1[curworm1].alpha+=Math.PI/90;
					if(worms1[curworm1].alpha>2*Math.PI) worms1[curworm1].alpha-=Math.PI*2;
				}
				else {
					// step() reads xdiff and ydiff and then zeroes them while change is true.
					// Waiting here keeps a delta added in between from being lost.
					while(change) {
						try {
							Thread.yield();
						}
						catch(Exception a) {}
					}
					worms1[curworm1].xdiff-=(Math.PI/90);
				}
			}
			else
			if(command==2) {
				if(worms1[curworm1].camera) {
					worms1[curworm1].alpha-=Math.PI/90;
					if(worms1[curworm1].alpha<0) worms1[curworm1].alpha+=Math.PI*2;
				}
				else {
					while(change) {
						try {
							Thread.yield();
						}
						catch(Exception a) {}
					}
					worms1[curworm1].xdiff+=Math.PI/90;
				}
			}
			else
			if(command==3) {
				// Outside inverse mode, beta stops at -π/2. In inverse mode, passing π/2 flips the
				// view: alpha gains π, beta is set just under π/2, and inverse mode ends.
				if(worms1[curworm1].camera) {
					if(worms1[curworm1].inverse) {
						worms1[curworm1].beta+=Math.PI/90;
						if(worms1[curworm1].beta>Math.PI/2) {
							worms1[curworm1].beta=Math.PI/2;
							worms1[curworm1].beta=Math.PI/2-Math.PI/90;
							worms1[curworm1].alpha+=Math.PI;
							if(worms1[curworm1].alpha>2*Math.PI) worms1[curworm1].alpha-=Math.PI*2;
							worms1[curworm1].inverse=false;
							eng.setInverseOff();
						}
					}
					else {
						worms1[curworm1].beta-=Math.PI/90;
						if(worms1[curworm1].beta<-Math.PI/2) worms1[curworm1].beta=-Math.PI/2;
					}
				}
				else {
					while(change) {
						try {
							Thread.yield();
						}
						catch(Exception a) {}
					}
					worms1[curworm1].ydiff+=Math.PI/90;
				}
			}
			else
			if(command==4) {
				if(worms1[curworm1].camera) {
					
					if(!worms1[curworm1].inverse) {					
						worms1[curworm1].beta+=Math.PI/90;
						if(worms1[curworm1].beta>Math.PI/2) worms1[curworm1].beta=Math.PI/2;
					}
					else {
						worms1[curworm1].beta-=Math.PI/90;
						if(worms1[curworm1].beta<-Math.PI/2) {
							worms1[curworm1].beta=-Math.PI/2+Math.PI/90;
							worms1[curworm1].alpha+=Math.PI;
							if(worms1[curworm1].alpha>2*Math.PI) worms1[curworm1].alpha-=Math.PI*2;
							worms1[curworm1].inverse=false;
							eng.setInverseOff();
						}
					}
					
				}
				else {
					while(change) {
						try {
							Thread.yield();
						}
						catch(Exception a) {}
					}
					worms1[curworm1].ydiff-=Math.PI/90;
				}
			}
			else
			if(command==5) {
				
				state=2;
			}
		}
		else
		if(state==2) {
			// Each key press changes pulver by 1. It scales the launch velocity, and a negative
			// value reverses the launch direction.
			if(command==4) {
				worms1[curworm1].pulver-=1;
			}
			else
				if(command==3) {
					worms1[curworm1].pulver+=1;
				}
			else
			if(command==5) {
				while(worms1[curworm1].xdiff!=0&&worms1[curworm1].ydiff!=0) {
					try {
						Thread.sleep(100);
					}
					catch(Exception a) {}
				}
				// Launch velocity from the aim angles. The vertical part is sin(angley)*pulver,
				// and the horizontal part |cos(angley)|*pulver is split by anglex. Example: angley
				// π/6, anglex 0, pulver 10 give zdrift 5, xdrift about 8.66, ydrift 0.
				double cos=Math.cos(worms1[curworm1].angley);
				if(cos<0) cos=-cos;
				worms1[curworm1].zdrift=Math.sin(worms1[curworm1].angley);
				worms1[curworm1].zdrift*=worms1[curworm1].pulver;
				worms1[curworm1].xdrift=Math.cos(worms1[curworm1].anglex);
				worms1[curworm1].xdrift*=cos;
				worms1[curworm1].xdrift*=worms1[curworm1].pulver;
				worms1[curworm1].ydrift=Math.sin(worms1[curworm1].anglex);
				worms1[curworm1].ydrift*=cos;
				worms1[curworm1].ydrift*=worms1[curworm1].pulver;
				// The flight camera starts from the aiming view. alphab, betab and inverseb are
				// separate, so turning it in flight leaves the aim camera untouched.
				worms1[curworm1].t=0;
				worms1[curworm1].alphab=worms1[curworm1].alpha;
				worms1[curworm1].betab=worms1[curworm1].beta;
				worms1[curworm1].inverseb=worms1[curworm1].inverse;
				
				state=3;
			}
			
		}
		else
		if(state==3) {
			// During flight the arrows only turn the flight camera; the trajectory is fixed.
			if(command==1) {
				worms1[curworm1].alphab+=Math.PI/90;
				if(worms1[curworm1].alphab>2*Math.PI) worms1[curworm1].alphab-=Math.PI*2;
			}
			else
				if(command==2) {
					worms1[curworm1].alphab-=Math.PI/90;
					if(worms1[curworm1].alphab<0) worms1[curworm1].alphab+=Math.PI*2;
				}
				else
					if(command==3) {
						
						if(worms1[curworm1].inverseb) {
							worms1[curworm1].betab+=Math.PI/90;
							if(worms1[curworm1].betab>Math.PI/2) {
								worms1[curworm1].betab=Math.PI/2-Math.PI/90;
								worms1[curworm1].alphab+=Math.PI;
								if(worms1[curworm1].alphab>2*Math.PI) worms1[curworm1].alphab-=Math.PI*2;
								worms1[curworm1].inverseb=false;
								eng.setInverseOff();
							}
						}
						else {
							worms1[curworm1].betab-=Math.PI/90;
							if(worms1[curworm1].betab<-Math.PI/2) worms1[curworm1].betab=-Math.PI/2;
						}
					}
			else
			if(command==4) {
				
				
				if(!worms1[curworm1].inverseb) {
					
					worms1[curworm1].betab+=Math.PI/90;
					if(worms1[curworm1].betab>Math.PI/2) worms1[curworm1].betab=Math.PI/2;
				}
				else {
					worms1[curworm1].betab-=Math.PI/90;
					if(worms1[curworm1].betab<-Math.PI/2) {
						worms1[curworm1].betab=-Math.PI/2+Math.PI/90;
						worms1[curworm1].alphab+=Math.PI;
						if(worms1[curworm1].alphab>2*Math.PI) worms1[curworm1].alphab-=Math.PI*2;
						worms1[curworm1].inverseb=false;
						eng.setInverseOff();
					}
				}
			}
		}
		
		else
		if(state==10) {
			if(command==1) {
				
				if(curworm2<4) {
					curworm2++;
				}
				else curworm2=0;
				int allDead=1;
				for(int w=0;w<5;w++) {
					if(worms2[w]!=null) allDead=0;
				}
				if(allDead!=0) return;
				if(worms2[curworm2]==null) action(1);
			}
			else
			if(command==2) {
				
				if(curworm2==0) {
					curworm2=4;
				}
				else curworm2--;
				int allDead=1;
				for(int w=0;w<5;w++) {
					if(worms2[w]!=null) allDead=0;
				}
				if(allDead!=0) return;
				if(worms2[curworm2]==null) action(2);
			}
			else
			if(command==5) {
				state=11;
			}
			if(worms2[curworm2].inverse) eng.setInverseOn();
			else eng.setInverseOff();
		}
		else
		if(state==11) {
			if(command==6) {
				if(worms2[curworm2].camera) worms2[curworm2].camera=false;
				else worms2[curworm2].camera=true;
			}
			else
			if(command==1) {
				if(worms2[curworm2].camera) {
					worms2[curworm2].alpha+=Math.PI/90;
					if(worms2[curworm2].alpha>2*Math.PI) worms2[curworm2].alpha-=Math.PI*2;
				}
				else {
					while(change) {
						try {
							Thread.yield();
						}
						catch(Exception a) {}
					}
					worms2[curworm2].xdiff-=Math.PI/90;
				}
			}
			else
			if(command==2) {
				if(worms2[curworm2].camera) {
					worms2[curworm2].alpha-=Math.PI/90;
					if(worms2[curworm2].alpha<0) worms2[curworm2].alpha+=Math.PI*2;
				}
				else {
					while(change) {
						try {
							Thread.yield();
						}
						catch(Exception a) {}
					}
					worms2[curworm2].xdiff+=Math.PI/90;
				}
			}
			else
			if(command==3) {
				if(worms2[curworm2].camera) {
					if(worms2[curworm2].inverse) {
						worms2[curworm2].beta+=Math.PI/90;
						if(worms2[curworm2].beta>Math.PI/2) {
							worms2[curworm2].beta=Math.PI/2-Math.PI/90;
							worms2[curworm2].alpha+=Math.PI;
							if(worms2[curworm2].alpha>2*Math.PI) worms2[curworm2].alpha-=Math.PI*2;
							worms2[curworm2].inverse=false;
							eng.setInverseOff();
						}
					}
					else {
						worms2[curworm2].beta-=Math.PI/90;
						if(worms2[curworm2].beta<-Math.PI/2) worms2[curworm2].beta=-Math.PI/2;
					}
				}
				else {
					while(change) {
						try {
							Thread.yield();
						}
						catch(Exception a) {}
					}
					worms2[curworm2].ydiff+=Math.PI/90;
				}
			}
			else
			if(command==4) {
				if(worms2[curworm2].camera) {
					
					if(!worms2[curworm2].inverse) {					
						worms2[curworm2].beta+=Math.PI/90;
						if(worms2[curworm2].beta>Math.PI/2) worms2[curworm2].beta=Math.PI/2;
					}
					else {
						worms2[curworm2].beta-=Math.PI/90;
						if(worms2[curworm2].beta<-Math.PI/2) {
							worms2[curworm2].beta=-Math.PI/2+Math.PI/90;
							worms2[curworm2].alpha+=Math.PI;
							if(worms2[curworm2].alpha>2*Math.PI) worms2[curworm2].alpha-=Math.PI*2;
							worms2[curworm2].inverse=false;
							eng.setInverseOff();
						}
					}
					
				}
				else {
					while(change) {
						try {
							Thread.yield();
						}
						catch(Exception a) {}
					}
					worms2[curworm2].ydiff-=Math.PI/90;
				}
			}
			else
			if(command==5) {
				
				state=12;
			}
		}
		else
		if(state==12) {
			if(command==4) {
				worms2[curworm2].pulver-=1;
			}
			else
				if(command==3) {
					worms2[curworm2].pulver+=1;
				}
			else
			if(command==5) {
				while(worms2[curworm2].xdiff!=0&&worms2[curworm2].ydiff!=0) {
					try {
						Thread.sleep(100);
					}
					catch(Exception a) {}
				}
				double cos=Math.cos(worms2[curworm2].angley);
				if(cos<0) cos=-cos;
				worms2[curworm2].zdrift=Math.sin(worms2[curworm2].angley);
				worms2[curworm2].zdrift*=worms2[curworm2].pulver;
				worms2[curworm2].xdrift=Math.cos(worms2[curworm2].anglex);
				worms2[curworm2].xdrift*=cos;
				worms2[curworm2].xdrift*=worms2[curworm2].pulver;
				worms2[curworm2].ydrift=Math.sin(worms2[curworm2].anglex);
				worms2[curworm2].ydrift*=cos;
				worms2[curworm2].ydrift*=worms2[curworm2].pulver;
				worms2[curworm2].t=0;
				worms2[curworm2].alphab=worms2[curworm2].alpha;
				worms2[curworm2].betab=worms2[curworm2].beta;
				worms2[curworm2].inverseb=worms2[curworm2].inverse;
				
				state=13;
			}
			
		}
		else
		if(state==13) {
			if(command==1) {
				worms2[curworm2].alphab+=Math.PI/90;
				if(worms2[curworm2].alphab>2*Math.PI) worms2[curworm2].alphab-=Math.PI*2;
			}
			else
				if(command==2) {
					worms2[curworm2].alphab-=Math.PI/90;
					if(worms2[curworm2].alphab<0) worms2[curworm2].alphab+=Math.PI*2;
				}
				else
					if(command==3) {
						
						if(worms2[curworm2].inverseb) {
							worms2[curworm2].betab+=Math.PI/90;
							if(worms2[curworm2].betab>Math.PI/2) {
								worms2[curworm2].betab=Math.PI/2-Math.PI/90;
								worms2[curworm2].alphab+=Math.PI;
								if(worms2[curworm2].alphab>2*Math.PI) worms2[curworm2].alphab-=Math.PI*2;
								worms2[curworm2].inverseb=false;
								eng.setInverseOff();
							}
						}
						else {
							worms2[curworm2].betab-=Math.PI/90;
							if(worms2[curworm2].betab<-Math.PI/2) worms2[curworm2].betab=-Math.PI/2;
						}
					}
			else
			if(command==4) {
				if(!worms2[curworm2].inverseb) {
					
					worms2[curworm2].betab+=Math.PI/90;
					if(worms2[curworm2].betab>Math.PI/2) worms2[curworm2].betab=Math.PI/2;
				}
				else {
					worms2[curworm2].betab-=Math.PI/90;
					if(worms2[curworm2].betab<-Math.PI/2) {
						worms2[curworm2].betab=-Math.PI/2+Math.PI/90;
						worms2[curworm2].alphab+=Math.PI;
						if(worms2[curworm2].alphab>2*Math.PI) worms2[curworm2].alphab-=Math.PI*2;
						worms2[curworm2].inverseb=false;
						eng.setInverseOff();
					}
				}
			}
		}
		
	}
	public void step() {

		change=true;
		for(int w=0;w<5;w++) if(worms1[w]!=null) {
			int x=worms1[w].x,y=worms1[w].y,z=worms1[w].z;
			double xdiff=worms1[w].xdiff,ydiff=worms1[w].ydiff,anglex=worms1[w].anglex,angley=worms1[w].angley;
			// Clamps so angley stays within -π/2..π/2. Example: angley 1.5 and ydiff 0.1 reduce
			// ydiff to π/2-1.5, about 0.071.
			if(angley+ydiff>Math.PI/2) ydiff=Math.PI/2-angley;
			if(angley+ydiff<-Math.PI/2) ydiff=-Math.PI/2-angley;
			worms1[w].xdiff=0;worms1[w].ydiff=0;
			worms1[w].anglex+=xdiff;worms1[w].angley+=ydiff;
			if(xdiff!=0||ydiff!=0) {
				// Rotates about the worm's pivot (xbase, ybase, zbase). The pivot is moved to the
				// origin and the old heading undone, so the pitch axis lines up. Then it is
				// pitched by ydiff, given the new heading, and moved back. Reordering these steps
				// tilts the model about the wrong axis.
				worms[x][y][z].transform(-x*100-50,-y*100-50,-z*100-150); 
				worms[x][y][z].rotLeft(-anglex);
				worms[x][y][z].rotUp(ydiff);
				worms[x][y][z].rotLeft(anglex+xdiff);
				worms[x][y][z].transform(x*100+50,y*100+50,z*100+150);
				cannons[x][y][z].transform(-x*100-50,-y*100-50,-z*100-150); 
				cannons[x][y][z].rotLeft(-anglex);
				cannons[x][y][z].rotUp(ydiff);
				cannons[x][y][z].rotLeft(anglex+xdiff);
				cannons[x][y][z].transform(x*100+50,y*100+50,z*100+150);
			}
		}
		for(int w=0;w<5;w++) if(worms2[w]!=null) {
			int x=worms2[w].x,y=worms2[w].y,z=worms2[w].z;
			double xdiff=worms2[w].xdiff,ydiff=worms2[w].ydiff,anglex=worms2[w].anglex,angley=worms2[w].angley;
			if(angley+ydiff>Math.PI/2) ydiff=Math.PI/2-angley;
			if(angley+ydiff<-Math.PI/2) ydiff=-Math.PI/2-angley;
			worms2[w].xdiff=0;worms2[w].ydiff=0;
			worms2[w].anglex+=xdiff;worms2[w].angley+=ydiff;
			if(xdiff!=0||ydiff!=0) {
				worms[x][y][z].transform(-x*100-50,-y*100-50,-z*100-150); 
				worms[x][y][z].rotLeft(-anglex);
				worms[x][y][z].rotUp(ydiff);
				worms[x][y][z].rotLeft(anglex+xdiff);
				worms[x][y][z].transform(x*100+50,y*100+50,z*100+150);
				cannons[x][y][z].transform(-x*100-50,-y*100-50,-z*100-150); 
				cannons[x][y][z].rotLeft(-anglex);
				cannons[x][y][z].rotUp(ydiff);
				cannons[x][y][z].rotLeft(anglex+xdiff);
				cannons[x][y][z].transform(x*100+50,y*100+50,z*100+150);
			}
		}
		change=false;
		
		// Each frame an explosion gets a random shade of red. exploc holds the current colour so
		// change() can replace it. A count of 10 keeps it for 11 frames.
		for(int x=0;x<10;x++) for(int y=0;y<10;y++) for(int z=0;z<10;z++) if(explo[x][y][z]!=null) {
			
			int red=random(256);
			Color newcolor=new Color(red,0,0);
			explo[x][y][z].change(exploc[x][y][z],newcolor);
			exploc[x][y][z]=newcolor;
			if(explocount[x][y][z]>0) explocount[x][y][z]--;
			else {
				eng.remove(explo[x][y][z]);
				explo[x][y][z]=null;
			}
		}
		
		// After a shot the turn passes to the other player once the wait count reaches 0.
		if(state==4) {
			if(wait1>0){
				wait1--;
			}
			else state=10;
		}
		if(state==14) {
			if(wait2>0){
				wait2--;
			}
			else state=0;
		}
		
		if(state==3) {
			if(!k1isadded) {
				eng.add(k1);
				k1isadded=true;
			}
			// Ballistic path: position = base + t*drift, with z reduced by 0.5*t². t grows by 0.5
			// per frame. Example: t=2 and zdrift=5 give z = zbase+10-2.
			k1v.x=worms1[curworm1].xbase+worms1[curworm1].t*worms1[curworm1].xdrift;
			k1v.y=worms1[curworm1].ybase+worms1[curworm1].t*worms1[curworm1].ydrift;
			k1v.z=worms1[curworm1].zbase+worms1[curworm1].t*worms1[curworm1].zdrift-0.5*worms1[curworm1].t*worms1[curworm1].t;
			worms1[curworm1].t+=0.5;
			//grid cell of the projectile
			int gx=(int)(k1v.x/100);
			int gy=(int)(k1v.y/100);
			int gz=(int)(k1v.z/100);
			
			// Once the projectile is at least 100 units below the floor, the shot ends. There is a
			// one-frame wait, then the turn passes to player 2.
			if(gz<0) {
				state=4;
				wait1=1;
				k1v.x=0;
				k1v.y=0;
				k1v.z=0;
				if(k1isadded) {
					eng.remove(k1);
					k1isadded=false;
				}
			}
			// While outside the grid the projectile keeps flying. Returning here only skips the
			// hit tests for this frame.
			if(gx<0||gx>=10) return;
			if(gy<0||gy>=10) return;
			if(gz<0||gz>=10) return;
			// Any occupied base cell counts as a hit, whether it is neutral, the opponent's or the
			// shooter's own. Placement keeps the cell above each base empty, so the shot's start
			// cell, zbase = z*100+150, is never a hit.
			if(groups[gx][gy][gz]!=null) {
				removeworm(gx,gy,gz);
				eng.remove(groups[gx][gy][gz]);		
				groups[gx][gy][gz]=null;
				exploc[gx][gy][gz]=new Color(255,0,0);
				explo[gx][gy][gz]=ObjectGenerator.getExplosion(exploc[gx][gy][gz]);
				explo[gx][gy][gz].transform(gx*100, gy*100, gz*100);
				explocount[gx][gy][gz]=10;
				eng.add(explo[gx][gy][gz]);
									
				state=4;	
				wait1=20;
				k1v.x=0;
				k1v.y=0;
				k1v.z=0;
				if(k1isadded) {	
				eng.remove(k1);
				k1isadded=false;
				}
			}
			// worms and cannons are indexed by their base's cell, so a hit on a base also deletes
			// the worm and cannon drawn one cell above it.
			if(worms[gx][gy][gz]!=null) {
				eng.remove(worms[gx][gy][gz]);				
				worms[gx][gy][gz]=null;
			}
			if(cannons[gx][gy][gz]!=null) {
				eng.remove(cannons[gx][gy][gz]);
				cannons[gx][gy][gz]=null;
			}
			
		}
		if(state==13) {
			if(!k2isadded) {
				eng.add(k2);
				k2isadded=true;
			}
			k2v.x=worms2[curworm2].xbase+worms2[curworm2].t*worms2[curworm2].xdrift;
			k2v.y=worms2[curworm2].ybase+worms2[curworm2].t*worms2[curworm2].ydrift;
			k2v.z=worms2[curworm2].zbase+worms2[curworm2].t*worms2[curworm2].zdrift-(double)0.5*worms2[curworm2].t*worms2[curworm2].t;
			worms2[curworm2].t+=0.5;
			int gx=(int)(k2v.x/100);
			int gy=(int)(k2v.y/100);
			int gz=(int)(k2v.z/100);
			
			if(gz<0) {
				state=14;
				wait2=1;
				k2v.x=0;
				k2v.y=0;
				k2v.z=0;
				if(k2isadded) {
					eng.remove(k2);
					k2isadded=false;
				}
			}
			if(gx<0||gx>=10) return;
			if(gy<0||gy>=10) return;
			if(gz<0||gz>=10) return;
			if(groups[gx][gy][gz]!=null) {
				removeworm(gx,gy,gz);
				eng.remove(groups[gx][gy][gz]);		
				groups[gx][gy][gz]=null;
				exploc[gx][gy][gz]=new Color(255,0,0);
				explo[gx][gy][gz]=ObjectGenerator.getExplosion(exploc[gx][gy][gz]);
				explo[gx][gy][gz].transform(gx*100, gy*100, gz*100);
				explocount[gx][gy][gz]=10;
				eng.add(explo[gx][gy][gz]);
									
				state=14;	
				wait2=20;
				k2v.x=0;
				k2v.y=0;
				k2v.z=0;
				if(k2isadded) {	
				eng.remove(k2);
				k2isadded=false;
				}
			}
			if(worms[gx][gy][gz]!=null) {
				eng.remove(worms[gx][gy][gz]);				
				worms[gx][gy][gz]=null;
			}
			if(cannons[gx][gy][gz]!=null) {
				eng.remove(cannons[gx][gy][gz]);
				cannons[gx][gy][gz]=null;
			}
			
		}
		
		
	}
	/**
	 * Clears every worm of either side whose base is at this cell, so a player can eliminate one
	 * of their own worms.
	 */
	public void removeworm(int x,int y,int z) {
		for(int w=0;w<5;w++) if(worms1[w]!=null) {
			if(worms1[w].x==x&&worms1[w].y==y&&worms1[w].z==z) worms1[w]=null;
		}
		for(int w=0;w<5;w++) if(worms2[w]!=null) {
			if(worms2[w].x==x&&worms2[w].y==y&&worms2[w].z==z) worms2[w]=null;
		}
	}


}
