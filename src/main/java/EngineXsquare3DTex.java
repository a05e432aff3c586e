import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Color;
import java.awt.Graphics;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Node;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

class EngineXsquare3DTex extends Canvas3D
{
  Group start,end;
  int w,h;
  boolean keypressed=false;
  int keycode=0;
  Group direct=new Group();
  
  String status="";
  TransformGroup world2=new TransformGroup();
  
  BranchGroup world;
  BranchGroup temp;
  AmbientLight ambientlight=new AmbientLight();
  SimpleUniverse simplu;
  Node disp;
  View view;
  Transform3D trans;
  ViewPlatform vp;
  TransformGroup vpcontainer;
  private static final long serialVersionUID = -205567555572835211L;

  public EngineXsquare3DTex()
  {	
    super(SimpleUniverse.getPreferredConfiguration());
    // Textures belong to the view they were made for, so a new view starts with none.
    Polygon.textures.clear();
    world=new BranchGroup();
    // Capabilities must be set before addBranchGraph makes the group live (end of the
    // constructor). Without them the addChild and removeChild calls in add and remove fail on the
    // live scene.
    world.setCapability(BranchGroup.ALLOW_DETACH);
    world.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
    world.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
    world.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
  	world.addChild(world2);
  	world.addChild(ambientlight);
    // cloneTree copies world as it is now, so later additions to world are not in disp; temp is
    // only attached in repaint2.
    disp=world.cloneTree();
    
  	temp=new BranchGroup();
  	
    temp.addChild(disp);
    simplu=new SimpleUniverse(this);
    // The keys go to the launcher, so a click here must not take the focus. The universe's
    // viewer makes the canvas focusable, so this comes after each new SimpleUniverse.
    setFocusable(false);
    view= getView();
    view.setBackClipDistance(33000);
    // Field of view is in radians, about 50 degrees.
    view.setFieldOfView(0.8726646676090568);
    // This platform sits under vpcontainer, which setCam moves; its transform-write capability
    // must be set before the branch goes live.
    vp = new ViewPlatform();
    view.attachViewPlatform(vp);
    vpcontainer = new TransformGroup();
    vpcontainer.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
    vpcontainer.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
    vpcontainer.addChild(vp);
    BranchGroup cam = new BranchGroup();
    cam.addChild(vpcontainer);          
    simplu.addBranchGraph(cam);
    
    
    simplu.addBranchGraph(world);
  }
  public void addNotify()
  { super.addNotify();
    // Canvas3D ignores a paint that comes before addNotify ends, so one more is asked for here.
    repaint();
  }
  /**
   * Builds a new universe on this canvas showing a snapshot clone of world, then sets the clip
   * distance and field of view again on the view the canvas now reports.
   */
  public void repaint2()
  { // A canvas shows one universe only, so the old one is released first.
    simplu.cleanup();
    simplu=new SimpleUniverse(this);
    setFocusable(false);
    disp=world.cloneTree();
    
  	temp=new BranchGroup();
  	
    temp.addChild(disp);
    view= getView();
    view.setBackClipDistance(33000);
    view.setFieldOfView(0.8726646676090568);
    
    // The camera platform moves into the new universe, so setCam still steers the view.
    view.attachViewPlatform(vp);
    simplu.addBranchGraph((BranchGroup) vpcontainer.getParent());
    simplu.addBranchGraph(temp);
    
  }
  
  /**
   * theta is the angle around the y axis and phi the angle from +y. The look direction is (sin φ
   * cos θ, cos φ, sin φ sin θ), so θ=0, φ=π/2 looks along +x. The up vector uses φ+π/2, which
   * keeps it perpendicular to the look direction.
   */
  public void setCam(Vektor cam, float theta, float phi){
		double upPhi = phi + Math.PI / 2;

		float h = (float) Math.cos(phi);
		float r = (float) Math.sin(phi);
		float Pz = (float) Math.sin(theta) * r;
		float Px = (float) Math.cos(theta) * r;

		float m = (float) Math.cos(upPhi);
		float n = (float) Math.sin(upPhi);
		float Vz = (float) Math.sin(theta) * n;
		float Vx = (float) Math.cos(theta) * n;
		trans = new Transform3D();
		trans.lookAt(new Point3d(cam.x, cam.y, cam.z), new Point3d(
				cam.x + Px, cam.y + h, cam.z + Pz), new Vector3d(Vx, m, Vz));
		// lookAt yields a world-to-eye transform, but the view platform's TransformGroup places
		// the eye in the world, so the inverse is needed.
		trans.invert();
		vpcontainer.setTransform(trans);
	}
  
  public void paintb(Graphics g){
	if(world==null){return;}
    if(!"".equals(status)){
    g.setColor(Color.black);
    g.fillRect(0,0,w,15);
    g.setColor(Color.white);
    g.drawLine(0,15,w,15);
    g.drawString(status,10,12);
  	}
}
  public void setStatus(String s){status=s;}
  
  /**
   * Reads and clears the key, so a second call returns 0 until another key is stored.
   */
  public int getKeyCode(){
    int s=keycode;
    keycode=0;
    return s;
  }
  
  /**
   * Objects without a mesh are neither drawn nor kept in direct; remove mirrors this.
   */
  public void add(Polygon polygon){
  
    if(polygon.mesh!=null){
      world.addChild(polygon.bg);
      
      direct.add(polygon);
    }
  }
  public void add(Kugel kugel){
  
    if(kugel.mesh!=null){
      
      world.addChild(kugel.bg);
      direct.add(kugel);
    }
  }
  public void remove(Polygon polygon){
  
    direct.remove(polygon);
    if(polygon.mesh!=null){
      
      world.removeChild(polygon.bg);}
  }
  public void remove(Kugel kugel){
  
    direct.remove(kugel);
    if(kugel.mesh!=null){
      
      world.removeChild(kugel.bg);}
  }
  /**
   * Appends to the start..end list linked by next, then attaches every meshed polygon and Kugel of
   * the group.
   */
  public void add(Group group){
    
    if(start==null){start=group;end=start;}
    else{end.next=group;end=end.next;}
    
    Polygon poly=group.start;
    
    while(poly!=null){
      if(poly.mesh!=null){
      
      world.addChild(poly.bg);}
      poly=poly.next;
    }
    Kugel kugel=group.startb; 
    
    while(kugel!=null){
      if(kugel.mesh!=null){
      world.addChild(kugel.bg);
      }
      kugel=kugel.next;
    }
  }
  /**
   * z stays 0 after an inner unlink so old remains the predecessor. Scene children are detached
   * even if the group is not in the list.
   */
  public void remove(Group group){
    Group g=start;
    Group old=null;
    int z=0;
    while(g!=null){
      z=1;
      if(g==group){
        if(old==null){
          if(end==start){end=null;start=null;}
          else{
          start=start.next;
        }}else{
          old.next=g.next;
          if(end==g){end=old;}
          
          z=0;
        }
      }
      if(z==1){
        old=g;
        g=g.next;
      }else{
        g=g.next;
      }
    }
    // Out of the list, so a later add cannot follow its old link back into the list and loop.
    group.next=null;
    Polygon poly=group.start;
    
    while(poly!=null){
      if(poly.mesh!=null){
      world.removeChild(poly.bg);}
      poly=poly.next;
    }
    Kugel kugel=group.startb; 
    
    while(kugel!=null){
      if(kugel.mesh!=null){
      world.removeChild(kugel.bg);
      }
      kugel=kugel.next;
    }
  }
  
  /**
   * Applies to every listed group and to direct.
   */
  public void transform(float a,float b,float c){
    Group g=start;
    while(g!=null){
      g.transform(a,b,c);
      g=g.next;
    }
    direct.transform(a,b,c);
  }
  public void rotLeft(float a){
    Group g=start;
    while(g!=null){
      g.rotLeft(a);
      g=g.next;
    }
    direct.rotLeft(a);
  }
  public void rotUp(float a){
    Group g=start;
    while(g!=null){
      g.rotUp(a);
      g=g.next;
    }
    direct.rotUp(a);
  }
  
}
