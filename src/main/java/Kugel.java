class Kugel {
    double x,y;
    double xdrift,ydrift;
    int cur;
    boolean yours=false;
    boolean off=false;
    public Kugel(boolean yours,double x,double y,double xdrift,double ydrift) {
        this.yours=yours;
        this.x=x;
        this.y=y;
        this.xdrift=xdrift;
        this.ydrift=ydrift;
       cur=0;
    }
   
    public void stone(Loadera loadera) {
        int xl=loadera.xl,yl=loadera.yl;
        int[][] backgr=loadera.backgr;
        // The cast happens before dividing, so x=85 gives column 2, and x=-10 also gives 0. That
        // is why x and y are checked for sign too.
        int xi=(int)x/40,yi=(int)y/40;
        if(xi>=0 && x>=0 && yi>=0 && y>=0 && xi<xl && yi<yl) {
            // A background value of 1 is a solid cell that stops the shot.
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
        // A shot lives at most 40 moves. Paused or off shots do not count down.
        if(cur==40) off=true;
    }
}
