/**
 * Mutable 3D point with a saved base copy (xb, yb, zb), a spare value xtra and a next link for
 * chaining. Every operation changes x, y and z in place. It can translate the point, set or swap
 * coordinates, and rotate it in the xy or xz plane by way of angle and radius. It can also rotate
 * it about any axis with a 3x3 matrix. move copies the current position into the base. cloneo
 * copies every field except next.
 */
class Vektor
{
	double x, y, z, xb, yb, zb, xtra;
	
	Vektor next;
	
	public Vektor (double xq, double yq, double zq)
	{
		x=xq;
		y=yq;
		z=zq;
	}
	
	public void print()
	{
		System.out.println("x: "+x+" y: "+y+" z: "+z);
	}
	
	public double getX ()   {return x;}
	public double getY ()   {return y;}
	public double getZ ()   {return z;}
	public double getXb ()   {return xb;}
	public double getYb ()   {return yb;}
	public double getZb ()   {return zb;}
	public double getXtra ()   {return xtra;}
	
	public Vektor cloneo ()
	{
		Vektor v=new Vektor (x, y, z);
		v.xb=xb;
		v.yb=yb;
		v.zb=zb;
		v.xtra=xtra;
		return v;
	}
	
	public void move ()      // set base to vektor
	{
		xb=x;
		yb=y;
		zb=z;
	}
	
	public void transform (double ax, double ay, double az)
	{
		x=x+ax;
		y=y+ay;
		z=z+az;
	}
	
	/**
	 * Index 1 means x, 2 means y and 3 means z; any other index is ignored.
	 */
	public void setCoord (int indx, double val)
	{
		if (indx==1)  x=val;
		else if (indx==2)  y=val;
		else if (indx==3)  z=val;
	}

	/**
	 * Swaps the two named coordinates; equal or out-of-range indices leave the vector unchanged.
	 */
	public void changeCoord (int indx1, int indx2)
	{
		double xq=0;
		if ((indx1==1 && indx2==2) || (indx1==2 && indx2==1))
		{
			xq=x;
			x=y;
			y=xq;
		}
		if ((indx1==1 && indx2==3) || (indx1==3 && indx2==1))
		{
			xq=x;
			x=z;
			z=xq;
		}
		if ((indx1==2 && indx2==3) || (indx1==3 && indx2==2))
		{
			xq=y;
			y=z;
			z=xq;
		}
	}
	
	public double entf ()
	{
		return Math.sqrt(this.x*this.x+this.y*this.y+this.z*this.z);
	}
	
	/**
	 * Turns (x, y) by hang radians and leaves z as it is: (0,1) turned by π/2 gets angle π and
	 * becomes about (-1,0).
	 */
	public void rotLeft (double hang)
	{
		double winkel=0;
		// Avoids dividing by zero; the sign of y picks ±π/2, and the origin stays at the origin
		// because its radius is 0.
		if (x==0)
		{
			if (y>0)  winkel=Math.PI/2;
			else      winkel=-Math.PI/2;
		}
		else
		{
			winkel=Math.atan (y/x);
		}
		// atan only returns -π/2 to π/2, so adding π moves points with negative x into the left
		// half of the plane.
		if (x<0)  winkel=winkel+Math.PI;
		double xq=Math.sqrt(x*x+y*y);
		winkel+=hang;
		
		x=Math.cos(winkel)*xq;
		y=Math.sin(winkel)*xq;
	}

	/**
	 * Same method as rotLeft in the xz plane, so y is unchanged.
	 */
	public void rotUp (double hang)
	{
		double winkel=0;
		if (x==0)
		{
			if (z>0)  winkel=Math.PI/2;
			else      winkel=-Math.PI/2;
		}
		else
		{
			winkel=Math.atan (z/x);
		}
		if (x<0)  winkel=winkel+Math.PI;
		double xq=Math.sqrt(x*x+z*z);
		winkel+=hang;
		
		x=Math.cos(winkel)*xq;
		z=Math.sin(winkel)*xq;
	}
	
	public void rotate (double x0, double y0, double z0, double angle)
	{
		// A zero-length axis gives 0/0, so every coordinate becomes NaN.
		double len=Math.sqrt(x0*x0+y0*y0+z0*z0);
		
		double x1=x0/len;
		double y1=y0/len;
		double z1=z0/len;
		
		double [ ][ ] matrix=new double [3][3];
		
		// With axis (0,0,1) and angle π/2, (1,0,0) becomes (0,-1,0): a turn that looks clockwise
		// when seen from +z.
		matrix [0][0]=1-(y1*y1+z1*z1)*(1-Math.cos(angle)); 
		matrix [0][1]=x1*y1*(1-Math.cos(angle))+z1*Math.sin(angle);
		matrix [0][2]=x1*z1*(1-Math.cos(angle))-y1*Math.sin(angle);
		matrix [1][0]=x1*y1*(1-Math.cos(angle))-z1*Math.sin(angle);
		matrix [1][1]=1-(x1*x1+z1*z1)*(1-Math.cos(angle));
		matrix [1][2]=y1*z1*(1-Math.cos(angle))+x1*Math.sin(angle);
		matrix [2][0]=x1*z1*(1-Math.cos(angle))+y1*Math.sin(angle);
		matrix [2][1]=y1*z1*(1-Math.cos(angle))-x1*Math.sin(angle);
		matrix [2][2]=1-(x1*x1+y1*y1)*(1-Math.cos(angle));
		
		// Copies are needed because x is overwritten before y and z are computed from the old
		// values.
		double xq=x;
		double yq=y;
		double zq=z;
		
		x=xq*matrix [0][0]+yq*matrix [0][1]+zq*matrix [0][2];
		y=xq*matrix [1][0]+yq*matrix [1][1]+zq*matrix [1][2];
		z=xq*matrix [2][0]+yq*matrix [2][1]+zq*matrix [2][2];
	}
}
