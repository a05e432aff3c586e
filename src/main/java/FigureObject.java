/*
 * Animates a figure on a grid of 40-unit tiles taken from a Loadera. load reads its stats and
 * three frame lists, startjump arms a jump, and move, called once per frame, moves the figure,
 * settles landing, falling and wall bounces, and returns the image to draw. jumpb, jumpupb and
 * jumpdownb hold the jump phase, while lx, ly and t trace its arc.
 */
import java.awt.Frame;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class FigureObject{
  double speed,sprung,baller;
  Image running[],jumpup[],jumpdown[];
  String source;
  double xs,ys;
  double x,y;
  int cur,curup,curdown;
  double t=0;
  double jstartx,jstarty;
  double xdrift,ydrift;
  double lx,ly,lastdriftx=0,lastdrifty=0;
  boolean canjump=false,jumpb=false,jumpupb=false,jumpdownb=false,dead=false;
  boolean player;
  int lifes=3;
  double points=0;
  double faster=0;
  double gunadd=0;
  int oldindex=0,oldart=0,curindex=0,curart=0;
  /**
   * Costs one life and puts the figure back at xs, ys with no motion and no jump in progress.
   */
  public void loose(){
    lifes--;
    x=xs;
    y=ys;
    xdrift=0;ydrift=0;
    jumpb=false;
  }
  public void startjump(){
    if(canjump){
      cur=0;
      curup=0;
      curdown=0;
      // Lifting by one unit puts y in the row above the tile it stood on; ydrift -20 is the launch
      // speed the arc in move uses.
      y-=1;
      jstartx=x;jstarty=y;
      lx=jstartx;ly=jstarty;
      ydrift=-20;
      t=0;
      jumpb=true;
      jumpupb=true;
    }
    
  }
  public FigureObject(String source){
    
    this.source=source;
    load();
  }
  public FigureObject(){}
  public Image move(Loadera loadera, boolean stop){
  double oldx=x;
  Image image=null;
  
    int[][] backgr=loadera.backgr;
    int xl=loadera.xl;
    int yl=loadera.yl;
    //activities 0:laufen 1:hochjump 2:runterjump
    
    if(x<0){x=xl*40+x;}
    if(x>xl*40){x-=xl*40;}
    if(lx<0){lx=xl*40+lx;}
    if(lx>xl*40){lx-=xl*40;}
    // For x of 0 or more, (x+20)/40 rounds to the nearest column, e.g. x=65 gives column 2.
    // Falling past the last row puts the figure back at y 0.
    int xi=(int)(x+(20))/40;
    int yi=(int)(y)/40;
    if(yi>=yl){
      y=0;ly=0;
    }
    else if(xi<0||x<0){canjump=false;}
    else if(xi>=xl){canjump=false;}
    else if(yi<0){canjump=false;}
    else{
      int at=backgr[xi][yi];
      // Tile 1 is solid: any jump ends and y snaps to the top of that row.
      if(at==1){
        jumpb=false;
        jumpupb=false;
        jumpdownb=false;
        
        canjump=true;
        curup=0;
        curdown=0;
        ydrift=0;
        y=yi*40;
      }else if(at==0||at==2||at==3){
        if(jumpb){canjump=false;}
        else{image=jumpdown[jumpdown.length-1];curindex=jumpdown.length-1;curart=2;ydrift+=0.25;canjump=false;}
      }else{canjump=false;}
    }
    if(!jumpb){
      
      if(!stop){
      x+=xdrift*(faster+1)*0.25;
      y+=ydrift*(faster+1)*0.25;
      }
      // Looks one column ahead and one row up; a solid tile there reverses xdrift, so the figure
      // bounces back.
      if(xdrift>0){
        int xi2=(int)x/40+1;
        int yi2=(int)y/40-1;
        if(xi2<0||x<=0||yi2<0||y<=0||xi2>=xl||yi2>=yl){}
        else{
          if(backgr[xi2][yi2]==1){xdrift=-xdrift;}
        }
      }
      if(xdrift<0){
        int xi2=(int)x/40-1;
        int yi2=(int)y/40-1;
        if(xi2<0||x<=0||yi2<0||y<=0||xi2>=xl||yi2>=yl){} 
        else{
          if(backgr[xi2][yi2]==1){xdrift=-xdrift;}
        }
      }
      
           
      lastdrifty=ydrift;
      image=running[cur];
      curindex=cur;
      curart=0;
      if(!stop){
      cur=(cur+1)%running.length;
      }
    }else{
      if(jumpupb){
        if(!stop){
        lx+=xdrift*0.25*(faster+1);
        // 2(t+0.25)²-2t² equals t+0.125, so these terms sum to 2t² and ly follows a parabola; with
        // ydrift -20 and faster 0 each step rises 4.875-t.
        ly+=ydrift*0.25*(faster+1)+(2*(t+0.25)*(t+0.25)-2*t*t);
        t+=0.25;
        }
        
        x=(int)(lx);
        y=(int)(ly);
          if(xdrift>=0){
            if(curup<jumpup.length){
              image=jumpup[curup];
              curindex=curup;
              curart=1;
            }else{image=jumpup[jumpup.length-1];curindex=jumpup.length-1;curart=1;}
            if(!stop){curup=(curup+1)%jumpup.length;}
          }else{
            if(curdown<jumpdown.length){
              image=jumpdown[curdown];
              curindex=curdown;
              curart=2;
            }else{
              image=jumpdown[jumpdown.length-1];curindex=jumpdown.length-1;curart=2;
            }
            if(!stop){curdown=(curdown+1)%jumpdown.length;}
          }
         // This is the next step's movement; it turns positive at t=5, after 20 steps, and the
         // falling phase begins.
         if(ydrift*0.25*(faster+1)+(2*(t+0.25)*(t+0.25)-2*t*t)>0){jumpupb=false;jumpdownb=true;curup=0;curdown=0;}
      }
      if(jumpdownb){
        if(!stop){
        lx+=xdrift*0.25*(faster+1);
        ly+=ydrift*(faster+1)*0.25+(2*(t+0.25)*(t+0.25)-2*t*t);
        t+=0.25;
        }
        
        x=(int)(lx);
        y=(int)(ly);
          if(xdrift>=0){
            if(curdown<jumpdown.length){
              image=jumpdown[curdown];
              curindex=curdown;
              curart=2;
            }else{image=jumpdown[jumpdown.length-1];curindex=jumpdown.length-1;curart=2;}
            if(!stop){curdown=(curdown+1)%jumpdown.length;}
          }else{
            if(curup<jumpup.length){
              image=jumpup[curup];
              curindex=curup;
              curart=1;
            }else{
              image=jumpup[jumpup.length-1];curindex=jumpup.length-1;curart=1;
            }
            if(!stop){curup=(curup+1)%jumpup.length;}
          }
      }
    }
      
    // A figure that did not move and is not jumping shows running frame 0 as its standing pose.
    if(x==oldx&&!jumpb){curindex=0;curart=0;image=running[curindex];}
    // With stop set, the previous call's frame is kept, so a paused figure freezes on its last
    // image.
    if(stop){
      if(oldart==0){image=running[oldindex];}
      else if(oldart==1){image=jumpup[oldindex];}
      else if(oldart==2){image=jumpdown[oldindex];}
    }
    oldindex=curindex;
    oldart=curart;
    return image;
  
  
  }
  public void load(){
    try{
      InputStream inputStream = Loadera.getInputStream(source);
      BufferedReader buffer=new BufferedReader(new InputStreamReader(inputStream));
      try{
      // Layout: a skipped header, speed, sprung and baller, then for running, jumpup and jumpdown
      // a count and that many image names.
      String line=buffer.readLine();  //first line is skipped
      line=buffer.readLine();
      speed=(new Double(line)).doubleValue();
      line=buffer.readLine();
      sprung=(new Double(line)).doubleValue();
      line=buffer.readLine();
      baller=(new Double(line)).doubleValue();
      line=buffer.readLine();  
      Frame frame=new Frame();
      
      
      
      int count=new Integer(line).intValue();
      running=new Image[count];
      for(int i=0;i<count;i++){
        line=buffer.readLine();
         running[i]=Loadera.getImage(line);
         }
      
      line=buffer.readLine();  
      count=new Integer(line).intValue();
      jumpup=new Image[count];
      for(int i=0;i<count;i++){
        line=buffer.readLine();
         jumpup[i]=Loadera.getImage(line);
      }
      
      line=buffer.readLine();  
      count=new Integer(line).intValue();
      jumpdown=new Image[count];
      for(int i=0;i<count;i++){
        line=buffer.readLine();
         jumpdown[i]=Loadera.getImage(line);
      }
      
      
      
      }finally{
      inputStream.close();
      }
      
    }catch(Exception ex){System.out.println("figure load error: "+ex);}
  }
  /**
   * The new figure shares these frame arrays; its position, lives and points start at their field
   * defaults.
   */
  public FigureObject cloneo(){
    FigureObject fig=new FigureObject();
    fig.speed=this.speed;
    fig.sprung=this.sprung;
    fig.baller=this.baller;
    fig.running=this.running;
    fig.jumpup=this.jumpup;
    fig.jumpdown=this.jumpdown;
    return fig;
  }
}
