/*
 * Runs a 3D space game on its own thread. run() scatters planets, enemy rockets and cubes at
 * random in a box of xv by yv by zv, puts the player in a circular orbit around a start planet,
 * then loops one frame about every 100 ms. Each frame moves the player along its orbit circle or
 * in a straight drift, captures or crashes it near planets, and moves enemies, cubes and up to 200
 * projectiles. It then tests hits, places the camera on the engine and repaints. process() only
 * sets flags and camera values from keys; run() reads and clears most flags, so presses between
 * two frames merge into one step.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

class GameOrbit3D extends JPanel implements Runnable {
	//---------------------------------
	// Fixer daten
	Thread t;
	/**
	 * Scene container; every 3D model is added to it and removed again when its object is
	 * destroyed or replaced.
	 */
	EngineOrbit3D eng;
	/**
	 * Box size along x, y and z (spawn positions are drawn from 0 up to these) and the counts of
	 * planets, enemy rockets and cubes that run() creates.
	 */
	int xv, yv, zv, pv, rv, ov;

	//---------------------------------
	// Spielfelddaten
	Planet[] planets;
	Rocket[] rockets;
	Cube[] cubes;
	/**
	 * Fixed pool of 200 projectile slots; null marks a free slot that newkugel() can reuse.
	 */
	Projektil[] projektils=new Projektil[200];
	Rocket player;
	boolean running=true;

	//---------------------------------
	// Flugbahnvariablen
	boolean orbiting=true;
	int pindex=0; // Index des Planteen um welchen wir kreisen
	double palpha=0; // Azimuthwinkel der Rakete
	Vektor dir1, dir2, dir3; //Dir1: Verbindungsvektor zwischen Planet und Rakete,
							 //Dir2: Wird mit rechts und links gesteuert (z.B. für Azimuthbewegung)
							 //Dir3: Rotationsachse der kreisbewegung, dir1 und dir2 stehen auf dir3 und der Winkel
							 //      zwischen DIr1 und Dir2 ist 90 Grad oder PI/2
	double pdistance=50.0; // Distanz zur Oberfläche des Planeten der umkreist wird
	double xpos, ypos, zpos; // Position des Spielers
	double xdrift, ydrift, zdrift; // Drift des Spielers, falls nicht in der Planetenbahn
	/**
	 * Set by process() on the key thread and cleared by run() once handled; upb and downb are only
	 * cleared in camera mode 1, so in mode 0 they stay set until the mode is switched.
	 */
	boolean leftb=false, rightb=false, upb=false, downb=false;
	boolean enterb=false, burnb=false;
	/**
	 * Lowered by crashing into a planet, being hit by an enemy projectile or leaving the box by
	 * more than 500; at zero or below the game is lost.
	 */
	int lifes=3;
	JPanel p1; // das Formular des Starters (Applet oder Application)

	//---------------------------------
	// Kamera-Variablen
	double alpha=0, beta=Math.PI/2; // Azimuth- und Polarwinkel
	int ax=400, ay=400; // (alte) Bildschirmausmaße
	/**
	 * In mode 1 the arrow keys turn the camera angles; in mode 0 left and right tilt the orbit
	 * plane and Escape leaves the orbit.
	 */
	int mode=0; // Kamera im Camer (0) oder Spy (1) Modus
	/**
	 * Changed in steps of 10 by plus and minus with no bound, so it can reach zero or go negative.
	 */
	double cdist=300; //Camera Distanz
	
	int pstart=0; // Initialer Planet
	int winstatus=0; // 0:  in Bearbeitung, 1: Gewinn, 2: Verlust

	//---------------------------------
	// Konstruktor
	public GameOrbit3D(int xv, int yv, int zv, int pv, int rv, int ov) {
		this.setSize(400, 480);
		this.setLayout(null);
		this.xv=xv;
		this.yv=yv;
		this.zv=zv;
		this.pv=pv;
		this.rv=rv;
		this.ov=ov;
		// Takes the start panel from whichever launcher has a static app set, preferring Orbit3D;
		// it is made visible again when the game is left with Escape.
		p1=Orbit3D.app!=null ? Orbit3D.app.p1 : Orbit3DApplication.app.p1;
		eng=new EngineOrbit3D();
		this.add(eng);
		// Leaves the top 80 pixels of the panel free; the first frame resets these bounds (see the
		// size check in run()).
		eng.setBounds(0, 80, 400, 400);
		setVisible(true);
		// The world is built inside run(), so the planet, rocket and cube arrays stay null until
		// this thread has got past its setup.
		t=new Thread(this);
		t.start();
	}

	public void run() {
		//---------------------------------
		// Initialisierung
		// Planeten
		planets=new Planet[pv];
		// Tries random spots until one is at least 320 from every planet placed before it. Because
		// of this gap, a point within 120 of one planet can never also be within 120 of another,
		// since 120 + 120 < 320.
		for(int t=0;t<pv;t++) {
			boolean exists=true;
			double px=0, py=0, pz=0;
			while(exists) {
				px=Math.random()*xv;
				py=Math.random()*yv;
				pz=Math.random()*zv;
				boolean collide=false;
				for(int s=0; s<t;s++) {
					if(Math.sqrt((px-planets[s].x)*(px-planets[s].x)+(py-planets[s].y)*(py-planets[s].y)+(pz-planets[s].z)*(pz-planets[s].z))<320) {
						collide=true;
					}
				}
				if(!collide) {
					exists=false;
				}
			}
			int colortype=(int)(Math.random()*4);
			Color c=Color.red;
			if(colortype==1) {
				c=Color.lightGray;
			} else if(colortype==2) {
				c=Color.yellow;
			} else if(colortype==3) {
				c=Color.green;
			}
			Group kugel=ObjectGenerator.getKugel(c, 100);
			kugel.transform(px, py, pz);
			planets[t]=new Planet(px, py, pz, kugel);
			eng.add(kugel);
		}

		// Raketen
		rockets=new Rocket[rv];
		// Enemy rockets must start at least 140 from every planet center; their models are only
		// moved into place after they are rotated below.
		for(int t=0;t<rv;t++) {
			boolean exists=true;
			double px=0, py=0, pz=0;
			while(exists) {
				px=Math.random()*xv;
				py=Math.random()*yv;
				pz=Math.random()*zv;
				boolean collide=false;
				for(int s=0; s<pv;s++) {
					if(Math.sqrt((px-planets[s].x)*(px-planets[s].x)+(py-planets[s].y)*(py-planets[s].y)+(pz-planets[s].z)*(pz-planets[s].z))<140) {
						collide=true;
					}
				}
				if(!collide) {
					exists=false;
				}
			}
			Group rocket=ObjectGenerator.getRocket(Color.yellow, Color.red, Color.yellow);
			rockets[t]=new Rocket(px, py, pz, rocket);
			eng.add(rocket);
		}
		// Kuben
		cubes=new Cube[ov];
		// Cubes must start at least 120 from every planet center, which is also the distance at
		// which they bounce off planets later.
		for(int t=0;t<ov;t++) {
			boolean exists=true;
			double px=0, py=0, pz=0;
			while(exists) {
				px=Math.random()*xv;
				py=Math.random()*yv;
				pz=Math.random()*zv;
				boolean collide=false;
				for(int s=0; s<pv;s++) {
					if(Math.sqrt((px-planets[s].x)*(px-planets[s].x)+(py-planets[s].y)*(py-planets[s].y)+(pz-planets[s].z)*(pz-planets[s].z))<120) {
						collide=true;
					}
				}
				if(!collide) {
					exists=false;
				}
			}
			Group cube=ObjectGenerator.getCube(Color.yellow, Color.red);
			cube.transform(px, py, pz);
			cubes[t]=new Cube(px, py, pz, cube);
			eng.add(cube);
		}

		//---------------------------------
		// Raketen auf die Reise schicken
		for(int f=0;f<rv;f++) {
			// Picks a random direction in spherical angles (azimuth alpha, polar beta) and uses it
			// as a unit vector scaled to speed 5. The model is rotated to face it while still at
			// the origin and only then moved to its position, so the rotation does not swing it
			// around the world origin.
			double alpha=Math.random()*Math.PI*2;
			double beta=Math.random()*Math.PI;
			float nzdrift=(float)Math.cos(beta);
			float r=(float)Math.sin(beta);
			float nxdrift=(float)Math.sin(alpha)*r;
			float nydrift=(float)Math.cos(alpha)*r;
			rockets[f].setDrift(nxdrift*5, nydrift*5, nzdrift*5);
			rockets[f].g.rotUp(-beta);
			rockets[f].bx=Math.PI/2-beta;
			rockets[f].g.rotLeft(Math.PI/2-alpha);
			rockets[f].g.transform(rockets[f].x, rockets[f].y, rockets[f].z);
		}
		for(int f=0;f<ov;f++) {
			double alpha=Math.random()*Math.PI*2;
			// Here beta lies in -PI/2..PI/2 and the unit components are passed to setDrift in the
			// order y, z, x, giving cubes a random direction at speed 3.
			double beta=Math.random()*Math.PI-Math.PI/2;
			float nzdrift=(float)Math.cos(beta);
			float r=(float)Math.sin(beta);
			float nxdrift=(float)Math.sin(alpha)*r;
			float nydrift=(float)Math.cos(alpha)*r;
			cubes[f].setDrift(nydrift*3, nzdrift*3, nxdrift*3);
		}

		//---------------------------------
		// Spielerobjekt erzeugen
		pindex=(int)(Math.random()*pv);
		pstart=pindex;
		dir1=new Vektor(1, 0, 0);
		dir2=new Vektor(0, 1, 0);
		dir3=new Vektor(0, 0, 1);
		Group rocket=ObjectGenerator.getRocket(Color.yellow, Color.orange, Color.yellow);
		// With dir1 = (1,0,0) and pdistance 50 the player starts 150 from the planet center along
		// +x, which matches palpha = 0 on the orbit circle.
		xpos=planets[pindex].x+(100+pdistance)*dir1.x;
		ypos=planets[pindex].y+(100+pdistance)*dir1.y;
		zpos=planets[pindex].z+(100+pdistance)*dir1.z;
		player=new Rocket(xpos, ypos, zpos, rocket);
		rocket.rotate(0, 1, 0, Math.PI/2);
		rocket.rotate(0, 0, 1, Math.PI/2);
		rocket.transform(xpos, ypos, zpos);
		eng.add(rocket);

		// Reused each frame: camera holds the player position, cd the camera eye point.
		Vektor camera=new Vektor(0, 0, 0);
		Vektor cd=new Vektor(0, 0, 0);

		while (running) {
			try {

				//---------------------------------
				// Orbit-Modus? Dann auf Planetenbahn bewegen
				if(orbiting) {
					// The model is moved back to the origin, turned by 2 degrees about the orbit
					// axis, then put at the new point. The point is center + r(cos(palpha) dir1 +
					// sin(palpha) dir2) with r = 100 + pdistance. Example: palpha = PI/2 and
					// pdistance 50 give center + 150 dir2.
					rocket.transform(-xpos, -ypos, -zpos);
					rocket.rotate(dir3.x, dir3.y, dir3.z, -Math.PI/180*2);
					xpos=planets[pindex].x+(100+pdistance)*dir1.x*Math.cos(palpha)+(100+pdistance)*dir2.x*Math.sin(palpha);
					ypos=planets[pindex].y+(100+pdistance)*dir1.y*Math.cos(palpha)+(100+pdistance)*dir2.y*Math.sin(palpha);
					zpos=planets[pindex].z+(100+pdistance)*dir1.z*Math.cos(palpha)+(100+pdistance)*dir2.z*Math.sin(palpha);
					rocket.transform(xpos, ypos, zpos);
					palpha+=Math.PI/180*2;

				} else {
					//---------------------------------
					// Ansonsten geradeaus in drift-Richtung

					//---------------------------------
					// Spieler und 3d-Modell bewegen
					rocket.transform(xdrift, ydrift, zdrift);
					player.transform(xdrift, ydrift, zdrift);
					xpos+=xdrift;
					ypos+=ydrift;
					zpos+=zdrift;
					// Planeten testen, ob Kollisionsgefahr besteht (prjiziere die Planetenposition auf
					// den Kursvektor. Der beobachtete Abstand zwischen Position des Planeten und der
					// Projizierten gibt den Abstand, welcher bei der Kollision wichtig ist)
					for(int lf=0; lf<pv;lf++) {
						double skalf=-((xpos-planets[lf].x)*xdrift+(ypos-planets[lf].y)*ydrift+(zpos-planets[lf].z)*zdrift)/(xdrift*xdrift+ydrift*ydrift+zdrift*zdrift);
						double nxpos=xpos+skalf*xdrift;
						double nypos=ypos+skalf*ydrift;
						double nzpos=zpos+skalf*zdrift;
						double ddist=Math.sqrt((nxpos-planets[lf].x)*(nxpos-planets[lf].x)+(nypos-planets[lf].y)*(nypos-planets[lf].y)+(nzpos-planets[lf].z)*(nzpos-planets[lf].z));
						// Planet kommt zu nahe (unter 150), aber trifft nicht (darüber 100)
						if(skalf>0&&skalf<=1&&ddist<150&&ddist>100&&lf!=pindex) {
							pdistance=ddist-100;
							orbiting=true;
							// Rakete wird jetzt in den Planetenorbit gebracht
							rocket.transform(-(1-skalf)*xdrift, -(1-skalf)*ydrift, -(1-skalf)*zdrift);
							player.transform(-(1-skalf)*xdrift, -(1-skalf)*ydrift, -(1-skalf)*zdrift);
							xpos-=(1-skalf)*xdrift;
							ypos-=(1-skalf)*ydrift;
							zpos-=(1-skalf)*zdrift;
							// dir1 wird durch den Verbindungsvektor zwischen Planet und Rakete gebildet
							dir1=new Vektor((nxpos-planets[lf].x)/ddist, (nypos-planets[lf].y)/ddist, (nzpos-planets[lf].z)/ddist);
							// dir2 wird durch die normierte ehemalige Flugrichtung gebildet
							double ddrift=Math.sqrt(xdrift*xdrift+ydrift*ydrift+zdrift*zdrift);
							dir2=new Vektor(xdrift/ddrift, ydrift/ddrift, zdrift/ddrift);
							// dir3 wird durch das Kreuzprodukt ausfindig gemacht
							double cdx=dir1.y*dir2.z-dir1.z*dir2.y;
							double cdy=dir1.z*dir2.x-dir1.x*dir2.z;
							double cdz=dir1.x*dir2.y-dir1.y*dir2.x;
							double cdd=Math.sqrt(cdx*cdx+cdy*cdy+cdz*cdz);
							dir3=new Vektor(cdx/cdd, cdy/cdd, cdz/cdd);
							pindex=lf;
							palpha=0;
						}
						// A course passing within 100 of a center in the next step counts as a
						// crash. The player respawns at the start planet with reset vectors; the
						// formulas then give an offset of (150, 0, 0) from the planet center. The
						// old model is replaced by a fresh one.
						if(skalf>0&&skalf<=1&&ddist<=100) {
							// Rakete trifft Planet
							lifes--;
							pindex=(int)(Math.random()*pv);
							pindex=pstart;
							dir1=new Vektor(1, 0, 0);
							dir2=new Vektor(0, 1, 0);
							dir3=new Vektor(0, 0, 1);
							pdistance=50.0;
							eng.remove(rocket);
							rocket=ObjectGenerator.getRocket(Color.yellow, Color.orange, Color.yellow);
							xpos=planets[pindex].x+(100+pdistance)*dir1.x+(100+pdistance)*dir2.x;
							ypos=planets[pindex].y+(100+pdistance)*dir1.y;
							zpos=planets[pindex].z+(100+pdistance)*dir1.z+(100+pdistance)*dir2.z;
							rocket.rotate(0, 1, 0, Math.PI/2);
							rocket.rotate(0, 0, 1, Math.PI/2);
							rocket.transform(xpos, ypos, zpos);
							eng.add(rocket);
							palpha=0;
							orbiting=true;						
						}
					}
				}
				//---------------------------------
				// Orbit verlassen
				if(burnb&&orbiting) {
					burnb=false;
					orbiting=false;
					xdrift=Math.cos(palpha+Math.PI/2)*dir1.x*5+Math.sin(palpha+Math.PI/2)*dir2.x*5;
					ydrift=Math.cos(palpha+Math.PI/2)*dir1.y*5+Math.sin(palpha+Math.PI/2)*dir2.y*5;
					zdrift=Math.cos(palpha+Math.PI/2)*dir1.z*5+Math.sin(palpha+Math.PI/2)*dir2.z*5;
				}
				//---------------------------------
				// Initiere Projektil
				if(enterb) {
					enterb=false;
					// In orbit the shot direction is dir2 turned about dir3 by -palpha, times 10;
					// in drift it is twice the current drift.
					if(orbiting) {
						Vektor d2=new Vektor(dir2.x, dir2.y, dir2.z);
						d2.rotate(dir3.x, dir3.y, dir3.z, -palpha);
						double ndxdrift=d2.x*10, ndydrift=d2.y*10, ndzdrift=d2.z*10;
						newkugel(xpos, ypos, zpos, ndxdrift, ndydrift, ndzdrift, true);
					} else {
						newkugel(xpos, ypos, zpos, xdrift*2, ydrift*2, zdrift*2, true);
					}
				}
				//---------------------------------
				// Kamerawinkel verändern
				if(mode==1) {
					// Each handled press turns the camera by 4 degrees; the flag is cleared so a
					// held key moves only as often as key events arrive.
					if(leftb) {
						leftb=false;
						alpha+=Math.PI/180*4;
					}
					if(rightb) {
						rightb=false;
						alpha-=Math.PI/180*4;
					}
					if(upb) {
						upb=false;
						beta+=Math.PI/180*4;
					}
					if(downb) {
						downb=false;
						beta-=Math.PI/180*4;
					}
				}
				//---------------------------------
				// Orbit Ausrichtung verändern?
				if(mode ==0) {
					// Tilts the orbit plane about the current radial direction by 2 degrees, left
					// positive and right negative. dir1 is rebuilt from the actual position, dir2
					// is turned back by palpha and then about dir1, and dir3 is recomputed from
					// the cross product. Setting palpha to 0 restarts the circle at the current
					// point, so the orbit continues without a jump.
					if((leftb&&orbiting)||(rightb&&orbiting)) {
						double d=Math.sqrt((xpos-planets[pindex].x)*(xpos-planets[pindex].x)+(ypos-planets[pindex].y)*(ypos-planets[pindex].y)+(zpos-planets[pindex].z)*(zpos-planets[pindex].z));
						dir1=new Vektor((xpos-planets[pindex].x)/d, (ypos-planets[pindex].y)/d, (zpos-planets[pindex].z)/d);
						double alpha=Math.PI/180*2;
						if(rightb) {
							alpha=-alpha;
						}
						leftb=false;
						rightb=false;
						dir2.rotate(dir3.x, dir3.y, dir3.z, -palpha);
						dir2.rotate(dir1.x, dir1.y, dir1.z, alpha);

						rocket.transform(-xpos, -ypos, -zpos);
						rocket.rotate(xpos-planets[pindex].x, ypos-planets[pindex].y, zpos-planets[pindex].z, alpha);
						rocket.transform(xpos, ypos, zpos);
						double cdx=dir1.y*dir2.z-dir1.z*dir2.y;
						double cdy=dir1.z*dir2.x-dir1.x*dir2.z;
						double cdz=dir1.x*dir2.y-dir1.y*dir2.x;
						double cdd=Math.sqrt(cdx*cdx+cdy*cdy+cdz*cdz);
						dir3=new Vektor(cdx/cdd, cdy/cdd, cdz/cdd);

						palpha=0;
					}
				}
				//---------------------------------
				// Raketen testen
				for(int f=0;f<rv;f++) {
					if(rockets[f]!=null) {
						rockets[f].move();
						// Planeten testen, ob Kollisionsgefahr besteht (pro Frame nur ein Wert sinnvoll?)
						for(int lf=0; lf<pv;lf++) {
							if(Math.sqrt((rockets[f].x-planets[lf].x)*(rockets[f].x-planets[lf].x)+(rockets[f].y-planets[lf].y)*(rockets[f].y-planets[lf].y)+(rockets[f].z-planets[lf].z)*(rockets[f].z-planets[lf].z))<120) {
								if(rockets[f].count==0) {
									rockets[f].count=30;
								}
							}
						}
						// Testen, ob die Rakete das Spielfeld verlässt
						if(rockets[f].x<0||rockets[f].y<0||rockets[f].z<0||
								(rockets[f].x>xv)||(rockets[f].y>yv)||(rockets[f].z>zv)) {
							if(rockets[f].count==0) {
								rockets[f].count=30;
							}
						}
					}
				}
				//---------------------------------
				// Kuben testen
				for(int f=0;f<ov;f++) {
					if(cubes[f]!=null) {
						cubes[f].move();
						// Planeten testen, ob Kollisionsgefahr besteht (pro Frame nur ein Wert sinnvoll?)
						boolean reflec=false;
						for(int lf=0; lf<pv;lf++) {
							if(Math.sqrt((cubes[f].x-planets[lf].x)*(cubes[f].x-planets[lf].x)+(cubes[f].y-planets[lf].y)*(cubes[f].y-planets[lf].y)+(cubes[f].z-planets[lf].z)*(cubes[f].z-planets[lf].z))<120) {
								reflec=true;
								cubes[f].invert();
							}
						}
						// Testen, ob der Kubus das Spielfeld verlässt
						if(cubes[f].x<0||cubes[f].y<0||cubes[f].z<0||
								(cubes[f].x>xv)||(cubes[f].y>yv)||(cubes[f].z>zv)) {
							if(!reflec) {
								cubes[f].invert();
							}
						}
					}
				}

				//---------------------------------
				// Projektile testen
				for(int f=0;f<200;f++) {
					if(projektils[f]!=null) {
						projektils[f].move();
						// Limits in der Simulation testen
						if(projektils[f].x<-400||projektils[f].x>(xv+400)||projektils[f].y<-400||projektils[f].y>(yv+400)||projektils[f].z<-400||projektils[f].z>(zv+400)) {
							eng.remove(projektils[f].g);
							projektils[f]=null;
						}
						// Planeten testen, ob das Projektil einschlägt
						for(int lf=0; lf<pv&&projektils[f]!=null;lf++) {
							if(Math.sqrt((projektils[f].x-planets[lf].x)*(projektils[f].x-planets[lf].x)+(projektils[f].y-planets[lf].y)*(projektils[f].y-planets[lf].y)+(projektils[f].z-planets[lf].z)*(projektils[f].z-planets[lf].z))<100) {
								eng.remove(projektils[f].g);
								projektils[f]=null;
							}
						}
						// Kuben testen
						for(int lf=0; lf<ov&&projektils[f]!=null;lf++) {
							if(cubes[lf]!=null) {
								if(Math.sqrt((projektils[f].x-cubes[lf].x)*(projektils[f].x-cubes[lf].x)+(projektils[f].y-cubes[lf].y)*(projektils[f].y-cubes[lf].y)+(projektils[f].z-cubes[lf].z)*(projektils[f].z-cubes[lf].z))<25) {
									eng.remove(projektils[f].g);
									projektils[f]=null;
									eng.remove(cubes[lf].g);
									cubes[lf]=null;
								}
							}
						}
						// Raketen testen
						if(projektils[f]!=null&&projektils[f].yours) {
							for(int lf=0; lf<rv;lf++) {
								if(rockets[lf]!=null&&projektils[f]!=null&&
										Math.sqrt((projektils[f].x-rockets[lf].x)*(projektils[f].x-rockets[lf].x)+
												(projektils[f].y-rockets[lf].y)*(projektils[f].y-rockets[lf].y)+
												(projektils[f].z-rockets[lf].z)*(projektils[f].z-rockets[lf].z))<30) {
									eng.remove(projektils[f].g);
									projektils[f]=null;
									eng.remove(rockets[lf].g);
									rockets[lf]=null;
								}
							}
						}
						if(projektils[f]!=null&&!projektils[f].yours) {
							if(Math.sqrt((projektils[f].x-xpos)*(projektils[f].x-xpos)+(projektils[f].y-ypos)*(projektils[f].y-ypos)+(projektils[f].z-zpos)*(projektils[f].z-zpos))<30) {
								lifes--;
								eng.remove(projektils[f].g);
								projektils[f]=null;
								pindex=(int)(Math.random()*pv);
								pindex=pstart;
								pdistance=50.0;
								dir1=new Vektor(1, 0, 0);
								dir2=new Vektor(0, 1, 0);
								dir3=new Vektor(0, 0, 1);
								eng.remove(rocket);
								rocket=ObjectGenerator.getRocket(Color.yellow, Color.orange, Color.yellow);
								xpos=planets[pindex].x+(100+pdistance)*dir1.x+(100+pdistance)*dir2.x;
								ypos=planets[pindex].y+(100+pdistance)*dir1.y;
								zpos=planets[pindex].z+(100+pdistance)*dir1.z+(100+pdistance)*dir2.z;
								rocket.rotate(0, 1, 0, Math.PI/2);
								rocket.rotate(0, 0, 1, Math.PI/2);
								rocket.transform(xpos, ypos, zpos);
								eng.add(rocket);
								palpha=0;
								orbiting=true;
							}
						}
					}
				}
				// Raketenposition testen
				if(xpos<-500||(xpos>xv+500)||ypos<-500||(ypos>yv+500)||zpos<-500||(zpos>zv+500)) {
					lifes--;
					pindex=(int)(Math.random()*pv);
					pindex=pstart;
					dir1=new Vektor(1, 0, 0);
					dir2=new Vektor(0, 1, 0);
					dir3=new Vektor(0, 0, 1);
					eng.remove(rocket);
					pdistance=50.0;
					rocket=ObjectGenerator.getRocket(Color.yellow, Color.orange, Color.yellow);
					xpos=planets[pindex].x+(100+pdistance)*dir1.x+(100+pdistance)*dir2.x;
					ypos=planets[pindex].y+(100+pdistance)*dir1.y;
					zpos=planets[pindex].z+(100+pdistance)*dir1.z+(100+pdistance)*dir2.z;
					rocket.rotate(0, 1, 0, Math.PI/2);
					rocket.rotate(0, 0, 1, Math.PI/2);
					rocket.transform(xpos, ypos, zpos);
					eng.add(rocket);
					palpha=0;
					orbiting=true;				
				}
				//---------------------------------
				// Raketen kontinuierlich feuern
				for(int f=0;f<rv;f++) {
					// Each enemy rocket fires with chance 1/50 per frame, along twice its own
					// drift.
					if((rockets[f]!=null)&&(Math.random()*50<1)) {
						newkugel(rockets[f].x, rockets[f].y, rockets[f].z, rockets[f].xdrift*2, rockets[f].ydrift*2, rockets[f].zdrift*2, false);
					}
				}
				//---------------------------------
				// Statistik
				int numberprojectiles=200;
				int numberrockets=200;

				//---------------------------------
				// Größe neu ermitteln und feststellen, ob Event nötig
				Dimension dim=this.getSize();
				int x=dim.width;
				int y=dim.height;
				// Only a change in panel size resets the engine bounds, to the area below the top
				// 40 pixels. With the initial ax = ay = 400, a 400 by 480 panel differs in height,
				// so the first frame already sets them to (0, 40, 400, 440).
				if((x!=ax)||(y!=ay)) {
					ax=x;
					ay=y;
					eng.setBounds(0, 40, ax, ay-40);
				}

				//---------------------------------
				// Kamera positionieren
				camera.x=xpos;
				camera.y=ypos;
				camera.z=zpos;
				// The eye sits cdist from the player at azimuth alpha and polar angle beta.
				// Example: alpha 0, beta PI/2 and cdist 300 give an offset of (0, 300, 0).
				cd.y=Math.cos(alpha)*Math.sin(beta)*cdist;
				cd.x=Math.sin(alpha)*Math.sin(beta)*cdist;
				cd.z=Math.cos(beta)*cdist;
				cd.x+=camera.x;
				cd.y+=camera.y;
				cd.z+=camera.z;
				// The whole scene is shifted and rotated into camera space for drawing, then
				// undone below in reverse order, so world coordinates hold again for the next
				// frame's movement and hit tests.
				eng.transform(-cd.x, -cd.y, -cd.z);
				eng.rotLeft(alpha+Math.PI/2);

				double nbeta=-beta+Math.PI/2;
				eng.rotUp(nbeta);

				eng.setOn();
				eng.move();
				eng.repaint();
				// The sleep sits between setOn and setOff, so the frame drawn during these 100 ms
				// is the camera-space scene.
				Thread.sleep(100);
				eng.setOff();

				//---------------------------------
				// Kamera zurückrotieren
				eng.rotUp(-nbeta);
				eng.rotLeft(-alpha-Math.PI/2);
				eng.transform(cd.x, cd.y, cd.z);

				//---------------------------------
				// Gewonnen? (Wenn ja, Sieg und Verluststatus abfragen
				if(lifes>0) {
					boolean allok=true;
					for(int f=0;f<rv; f++) {
						if(rockets[f]!=null) {
							allok=false;
						}
					}
					if(allok&&winstatus==0) {
						winstatus=1;
					}
				} else	{
					if(winstatus==0) {
						winstatus=2;

					}
				}
				if(winstatus==0) {
					eng.setStatus("lifes: "+lifes);
				} else if(winstatus==1) {
					eng.setStatus("You have won!");
				} else if(winstatus==2) {
					eng.setStatus("You have lost!");
				}
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
		}
	}

	private static final long serialVersionUID = -1836776438710867329L;

	//---------------------------------
	// Neue Kugel erzeugen
	public void newkugel(double xpos, double ypos, double zpos, double xdrift, double ydrift, double zdrift, boolean yours) {
		// Bestimme eines aus den 200 leeren Elementen
		int j=0;
		// Takes the first free slot. If all 200 are used, a random slot's model is removed and the
		// slot is overwritten, so firing never fails.
		while((j<200)&&(projektils[j]!=null)) {
			j++;
		}
		if(j==200) {
			// Keine Projektile mehr frei? Dann entferen eine zufällige...
			j=(int)(Math.random()*200);
			eng.remove(projektils[j].g);
		}
		// Bestimme Kugelfarbe
		Color c=Color.blue;
		// Player shots are blue and enemy shots red; yours also decides which targets the shot can
		// hit in run().
		if(!yours) {
			c=Color.red;
		}
		// Erstelle eine neue kugel an der angegebenen Position
		Group g=ObjectGenerator.getKugel(c, 5);
		g.transform(xpos, ypos, zpos);
		// Weise die Kugel einem freien platz zu
		projektils[j]=new Projektil(xpos, ypos, zpos, g, yours);
		projektils[j].setDrift(xdrift, ydrift, zdrift);
		eng.add(g);
	}

	public void process(KeyEvent e) {
		int keyCode=e.getKeyCode();
		// Escape ends the game only in camera mode 1, hiding this panel, showing the start panel
		// and stopping the loop. In mode 0 the same key requests leaving the orbit instead.
		if((keyCode ==KeyEvent.VK_ESCAPE)&&(mode==1)) {
			setVisible(false);
			p1.setVisible(true);
			running=false;
		}
		if(keyCode ==KeyEvent.VK_LEFT) {
			leftb=true;
		}
		if(keyCode ==KeyEvent.VK_RIGHT) {
			rightb=true;
		}
		if(keyCode ==KeyEvent.VK_UP) {
			upb=true;
		}
		if(keyCode ==KeyEvent.VK_DOWN) {
			downb=true;
		}
		// Both VK_ENTER and key code 13 fire, and only while the game is still undecided.
		if(((keyCode ==KeyEvent.VK_ENTER)||(keyCode ==13))&&(winstatus==0)) {
			enterb=true;
		}
		if((keyCode ==KeyEvent.VK_ESCAPE)&&(mode==0)) {
			burnb=true;
		}
		// Delete toggles between camera mode 1 and orbit-steering mode 0.
		if(keyCode==KeyEvent.VK_DELETE) {
			if(mode==1) {
				mode=0;
			} else {
				mode=1;
			}
		}
		if((keyCode==KeyEvent.VK_PLUS)) {
			cdist+=10;
		}
		if((keyCode==KeyEvent.VK_MINUS)) {
			cdist-=10;
		}
	}
}
