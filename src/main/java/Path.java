/*
 * Plans and stores a walking route for one enemy on a 30 by 18 grid of 50-unit cells. The
 * constructor places the enemy model at its start cell and adds it to the engine. newpath expands
 * free neighbouring cells (level value 0) from a queue for a random number of passes and takes the
 * last element handled as the destination. It then follows the PathElem.fore links back to the
 * start, turning them into points (four per cell step) and turn values in drive. Finally it
 * reverses the arrays so that index 0 is the start and cur can step forward through them.
 */
import java.awt.Color;

class Path
{
  /**
   * Index into xpoint, ypoint and drive; newpath resets it to 0.
   */
  int cur = 0;
  Path next;
  /**
   * Coordinates along the current route in walking order after newpath; empty until newpath runs.
   */
  int[] xpoint = new int[0];
  int[] ypoint = new int[0];
  /**
   * Turn value for each point: 0 means no turn, otherwise ±4 or ±8 is stored where the step
   * direction changes.
   */
  int[] drive = new int[0];
  /**
   * Indexed [x][y]; newpath reads it only within 0..29 by 0..17 and treats cells holding 0 as
   * walkable.
   */
  int[][] level;
  int x,y;
  boolean active;
  Group gegner;
  boolean first = true;
  /**
   * direction holds the move code (0 for -x, 1 for -y, 2 for +x, 3 for +y) while a route is built.
   * directionc keeps the code carried over from the previous route so that the join between routes
   * can get a turn value.
   */
  int direction = 0;
  int directionc = 0;

  public Path(Engine e,int[][] levels,int x,int y)
  {
    level = levels;
    this.x = x;
    this.y = y;
    active = true;
    gegner = ObjectGenerator.getPac(Color.lightGray,Color.black,
                              Color.darkGray,Color.black);
    // The quarter turn sits between opposite offsets of 25, half a cell, and the model is then
    // moved to its start cell with coordinates scaled by 50.
    gegner.transform(-25,-25,-25);
    gegner.rotLeft(Math.PI/2.0);
    gegner.transform(25,25,25);
    gegner.transform(x*50,y*50,0);
    e.add(gegner);
  }

  public void newpath()
  {
    // Allows between 5 and 24 passes, so route lengths vary; a small limit gives a nearby
    // destination.
    int maxdepth = (int)(20*Math.random())+5;
    int depth = 0;
    int randX = (int)(30*Math.random());
    if (randX<0)
      randX = -randX;
    int randY = (int)(18*Math.random());
    if (randY<0)
      randY = -randY;
    int i,j,xx,yy;
    PathQueue queue = new PathQueue();
    PathElem    elem;
    PathElem    end = null;
    // Sized 30 by 18 to match the bounds checks below; an x or y outside that range makes the next
    // line throw.
    boolean[][] visit = new boolean[30][18];

    queue.add(x,y,null);
    visit[x][y] = true;

    while ((depth<maxdepth)&&(!queue.empty()))
    {
      elem = queue.top();
      // The destination is whatever element top returned on the final pass, whether the pass limit
      // was reached or the queue ran empty.
      end  = elem;
      xx   = elem.x;
      yy   = elem.y;

      if (((xx+1)>=0)&&((xx+1)<30)&&(yy>=0)&&(yy<18)&&
          (visit[xx+1][yy]==false)&&(level[xx+1][yy]==0))
      {
        queue.add(xx+1,yy,elem);
        visit[xx+1][yy] = true;
      }

      if (((xx-1)>=0)&&((xx-1)<30)&&(yy>=0)&&(yy<18)&&
          (visit[xx-1][yy]==false)&&(level[xx-1][yy]==0))
      {
        queue.add(xx-1,yy,elem);
        visit[xx-1][yy] = true;
      }

      if ((xx>=0)&&(xx<30)&&((yy-1)>=0)&&((yy-1)<18)&&
          (visit[xx][yy-1]==false)&&(level[xx][yy-1]==0))
      {
        queue.add(xx,yy-1,elem);
        visit[xx][yy-1] = true;
      }

      if ((xx>=0)&&(xx<30)&&((yy+1)>=0)&&((yy+1)<18)&&
          (visit[xx][yy+1]==false)&&(level[xx][yy+1]==0))
      {
        queue.add(xx,yy+1,elem);
        visit[xx][yy+1] = true;
      }
      depth++;
    }

    // all entries on the path are stored in xpoint/ypoint

    i = 0;
    elem = end;
    while (elem!=null)
    {
      i++;
      elem = elem.fore;
    }

    // A route of n cells has n-1 steps of 4 points each, plus the final cell. For example, 3 cells
    // give 2*4+1 = 9 entries, and a lone start cell gives 1.
    i = (i-1)*4+1;
    xpoint = new int[i];
    ypoint = new int[i];
    drive  = new int[i];
    elem = end;

    // i now flags the first step of the path
    i = 1;
    int last = 0;
    for (j=0;j<(xpoint.length-1)/4;j++)
    {
      // The walk runs from the destination back toward the start, so xd and yd point toward the
      // predecessor and the move codes describe the route backwards.
      PathElem temp = elem.fore;
      int xd = temp.x - elem.x;
      int yd = temp.y - elem.y;
      int move = 0;

      // compute direction
      if ((xd>0)&&(yd==0))
        move = 2;
      if ((xd==0)&&(yd>0))
        move = 3;
      if ((xd<0)&&(yd==0))
        move = 0;
      if ((xd==0)&&(yd<0))
        move = 1;

      // The first step only records its direction, also saving it in last. Each later step writes
      // a turn value at its first point when its direction differs from the previous one.
      if ((direction!=move)&&(i==0))
      {
        if ((direction==0)&&(move==1))
          drive[j*4] = -4;
        if ((direction==0)&&(move==2))
          drive[j*4] = 8;
        if ((direction==0)&&(move==3))
          drive[j*4] = 4;

        if ((direction==1)&&(move==0))
          drive[j*4] = 4;
        if ((direction==1)&&(move==2))
          drive[j*4] = -4;
        if ((direction==1)&&(move==3))
          drive[j*4] = 8;

        if ((direction==2)&&(move==0))
          drive[j*4] = -8;
        if ((direction==2)&&(move==1))
          drive[j*4] = 4;
        if ((direction==2)&&(move==3))
          drive[j*4] = -4;

        if ((direction==3)&&(move==0))
          drive[j*4] = -4;
        if ((direction==3)&&(move==1))
          drive[j*4] = 8;
        if ((direction==3)&&(move==2))
          drive[j*4] = 4;

        direction = move;
      }

      if (i!=0)
      {
        i=0;
        direction = move;
        last      = move;
      }

      for (int k=0;k<4;k++)
      {
        // Points fall at 0, 12, 24 and 36 units into the step. For example, cell (2,3) stepping +x
        // gives x values 100, 112, 124 and 136.
        xpoint[j*4+k] = elem.x*50+xd*k*12;
        ypoint[j*4+k] = elem.y*50+yd*k*12;
      }

      elem = elem.fore;
    }
    // After the loop, direction is the code of the step next to the start cell. If it differs from
    // the previous route's code, a turn is stored at the last index, which becomes index 0 after
    // the reversal below.
    if (direction!=directionc)
    {
      if ((directionc==0)&&(direction==1))
        drive[xpoint.length-1] = 4;
      if ((directionc==0)&&(direction==2))
        drive[xpoint.length-1] = 8;
      if ((directionc==0)&&(direction==3))
        drive[xpoint.length-1] = -4;

      if ((directionc==1)&&(direction==0))
        drive[xpoint.length-1] = -4;
      if ((directionc==1)&&(direction==2))
        drive[xpoint.length-1] = 4;
      if ((directionc==1)&&(direction==3))
        drive[xpoint.length-1] = 8;

      if ((directionc==2)&&(direction==0))
        drive[xpoint.length-1] = -8;
      if ((directionc==2)&&(direction==1))
        drive[xpoint.length-1] = -4;
      if ((directionc==2)&&(direction==3))
        drive[xpoint.length-1] = 4;

      if ((directionc==3)&&(direction==0))
        drive[xpoint.length-1] = 4;
      if ((directionc==3)&&(direction==1))
        drive[xpoint.length-1] = 8;
      if ((directionc==3)&&(direction==2))
        drive[xpoint.length-1] = -4;
    }

    // Keeps the code of the step at the destination so the next newpath call can compare against
    // it.
    directionc = last;
    direction  = last;

    xpoint[xpoint.length-1] = elem.x*50;
    ypoint[xpoint.length-1] = elem.y*50;

    // reverse the order of all coords
    int[] px = new int[xpoint.length];
    int[] py = new int[ypoint.length];
    int[] d  = new int[drive.length];
    for (i=0;i<px.length;i++)
    {
      px[i] = xpoint[xpoint.length-1-i];
      py[i] = ypoint[ypoint.length-1-i];
      d[i]  = drive[drive.length-1-i];
    }
    xpoint = px;
    ypoint = py;
    drive  = d;
    // The destination cell becomes the new position, so the next route starts where this one ends.
    x = xpoint[xpoint.length-1]/50;
    y = ypoint[ypoint.length-1]/50;
    cur = 0;
  }
}
