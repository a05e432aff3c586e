// Cube in Space
class Cube {
	double x;
	double y;
	double z;
	double xdrift;
	double ydrift;
	double zdrift;
	/**
	 * The group that move shifts by the same drift as this cube.
	 */
	Group g;
	
	public Cube(double x, double y, double z, Group g){
		this.x=x;
		this.y=y;
		this.z=z;
		this.g=g;
	}
	
	public void setDrift(double xdrift, double ydrift, double zdrift){
		this.xdrift=xdrift;
		this.ydrift=ydrift;
		this.zdrift=zdrift;
	}
	
	/**
	 * Shifts only this cube's own coordinates; the group g is left untouched.
	 */
	public void transform(double xad, double yad, double zad){
		x+=xad;
		y+=yad;
		z+=zad;
	}
	
	/**
	 * Advances by the drift and moves the group g by the same amount, so both stay in step.
	 */
	public void move(){
		x+=xdrift;
		y+=ydrift;
		z+=zdrift;
		g.transform(xdrift, ydrift, zdrift);
	}
	
	/**
	 * Example: drift (1, 0, -2) becomes (-1, 0, 2), so the next move heads back the way it came.
	 */
	public void invert(){
		this.xdrift=-this.xdrift;
		this.ydrift=-this.ydrift;
		this.zdrift=-this.zdrift;
	}
}
