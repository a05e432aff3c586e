/**
 * Plain data holder: position and player come from the constructor, energy starts at 100, angle at
 * 3π/2 and power at 20.
 */
class Worm
{
	int x, y, energy;
	int state=2;
	
	int player1;
	
	double winkel=3*Math.PI/2;
	double power=20;
	double t=0;

	double basex=0;
	double basey=0;

	double xdrift=0;
	double ydrift=0;

	public Worm (int xq, int yq, int pl1)
	{
		this.x=xq;
		this.y=yq;
		this.player1=pl1;
		
		energy=100;
	}
}
