/**
 * Plain data holder whose constructor sets only the owner; coordinates and angles start at zero
 * and pulver at 10.
 */
class Worm3D
{
	int x, y, z, owner;
	
	double anglex, angley;
	double alpha, beta, alphab, betab, xdiff, ydiff;
	boolean camera=false;
	boolean inverse=false;
	boolean inverseb=false;
	
	double xbase, ybase, zbase;
	double xdrift, ydrift, zdrift;
	double t;
	double pulver=10;
	
	public Worm3D (int o)
	{
		this.owner=o;
	}
	
}
