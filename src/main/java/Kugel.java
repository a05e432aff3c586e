/*
 * Ball data used two ways. As a 2D shot on a 40-pixel grid, it drifts each move and goes off after
 * 40 moves, on a background cell of value 1, or when it leaves the grid. As a 3D ball it keeps a
 * centre m, a radius and colours, and may carry a Java 3D sphere. Each move method re-places that
 * sphere after updating m.
 */
import java.awt.Color;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

import com.sun.j3d.utils.geometry.Sphere;

class Kugel {
    double x,y;
    double xdrift,ydrift;
    /**
     * Count of moves made by a 2D shot; reaching 40 sets off.
     */
    int cur;
    boolean yours=false;
    boolean off=false;
    // The 3D ball: its centre m is kept by reference, so whoever holds m moves the ball.
    Kugel next;
    Vektor m;
    double r;
    Color c1,c2;
    // The textured games' ball: a Java 3D sphere (mesh) in bg, moved to m by place().
    Sphere mesh;
    BranchGroup bg;
    TransformGroup tg;
    public Kugel(boolean yours,double x,double y,double xdrift,double ydrift) {
        this.yours=yours;
        this.x=x;
        this.y=y;
        this.xdrift=xdrift;
        this.ydrift=ydrift;
       cur=0;
    }
    public Kugel(Color c1,Color c2,Vektor m,double r) {
        this.c1=c1;
        this.c2=c2;
        this.m=m;
        this.r=r;
    }
    public Kugel(Vektor m,double r,int red,int green,int blue) {
        this(new Color(red,green,blue),new Color(red,green,blue),m,r);
        Appearance a=new Appearance();
        // Components from 0 to 255 are scaled to floats from 0 to 1, e.g. red 255 gives 1.0.
        a.setColoringAttributes(new ColoringAttributes(red/255f,green/255f,blue/255f,ColoringAttributes.NICEST));
        mesh=new Sphere((float)r,Sphere.GENERATE_NORMALS,30,a);
        bg=Polygon.node(mesh);
        // The cast needs Polygon.node to put a TransformGroup as bg's first child.
        tg=(TransformGroup)bg.getChild(0);
        place();
    }
    void place() {
        // Balls made by the first two constructors have no scene graph, so placing them is
        // skipped.
        if(tg==null) return;
        Transform3D t=new Transform3D();
        // Sets translation only, so the sphere sits at m with no rotation or scaling.
        t.setTranslation(new Vector3d(m.x,m.y,m.z));
        tg.setTransform(t);
    }
    public void transform(double dx,double dy,double dz) {
        m.transform(dx,dy,dz);
        place();
    }
    public void rotLeft(double d) {
        m.rotLeft(d);
        place();
    }
    public void rotUp(double d) {
        m.rotUp(d);
        place();
    }
    public void rotate(double x0,double y0,double z0,double angle) {
        m.rotate(x0,y0,z0,angle);
        place();
    }
   
    public void stone(Loadera loadera) {
        int xl=loadera.xl,yl=loadera.yl;
        int[][] backgr=loadera.backgr;
        int xi=(int)x/40,yi=(int)y/40;
        // Integer division truncates toward zero, so x=-10 gives xi=0; that is why x and y are
        // also tested for being non-negative.
        if(xi>=0 && x>=0 && yi>=0 && y>=0 && xi<xl && yi<yl) {
            if(backgr[xi][yi]==1) off=true;
        }
        if(x<0 || y<0 || xi>=xl|| yi>=yl) off=true;
    }
    public void move(boolean paused) {
        if(paused) return;
        if(off) return;
        x+=xdrift;
        y+=ydrift;
        cur++;
        // With xdrift 3, a shot travels 120 pixels before it goes off.
        if(cur==40) off=true;
    }
}
