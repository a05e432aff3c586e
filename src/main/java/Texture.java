/*
 * Builds a 20x20 grid of random channel values and samples it as a colour that repeats every 400
 * pixels. farben 1 fills only blue and 2 only green, each with values from 127 to 253. farben 3
 * fills all three channels with values from 0 to 126. Any other value leaves every channel at
 * zero, which is black. getValue finds a cell by dividing the pixel position by 20 and blends it
 * with the next cells, wrapping at the grid edge.
 */
import java.awt.Color;
import java.util.Random;

class Texture
{
	int [ ][ ] daten1=new int [20][20];
	int [ ][ ] daten2=new int [20][20];
	int [ ][ ] daten3=new int [20][20];
	
	Random ran;
	
	public Texture(int farben, Random ran)
	{
		this.ran=ran;
		if (farben==1)   // nur blau
		{
			for (int i=0; i<20; i++)
			{
				for (int l=0; l<20; l++)
				{
					daten3 [i] [l]=(int)(ran.nextFloat()*127)+127;
				}
			}
		}
		if (farben==2)   // nur gruen
		{
			for (int i=0; i<20; i++)
			{
				for (int l=0; l<20; l++)
				{
					daten2 [i] [l]=(int)(ran.nextFloat()*127)+127;
				}
			}
		}
		if (farben==3)
		{
			for (int i=0; i<20; i++)
			{
				for (int l=0; l<20; l++)
				{
					daten1 [i] [l]=(int)(ran.nextFloat()*127);
					daten2 [i] [l]=(int)(ran.nextFloat()*127);
					daten3 [i] [l]=(int)(ran.nextFloat()*127);
				}
			}
		}
	}
	
	public Color getValue(int x, int y)
	{
		// Coordinates are expected to be non-negative, since a negative value yields a negative
		// index here; x=30 gives cell 1 and x=410 wraps back to cell 0.
		int x0=(x/20)%20;
		int y0=(y/20)%20;
		
		// Fraction of the way across the cell: x=30 gives 1.5-1=0.5.
		double xrem=(double)(x)/20.-(x/20);    // xrem zwischen 0 und 1
		double yrem=(double)(y)/20.-(y/20);
		
		int x1=(x0+1)%20;
		int y1=(y0+1)%20;
		
		int r0=daten1 [x0] [y0];
		int r1=daten1 [x1] [y0];
		int r2=daten1 [x1] [y1];
		int r3=daten1 [x0] [y1];

		int g0=daten2 [x0] [y0];
		int g1=daten2 [x1] [y0];
		int g2=daten2 [x1] [y1];
		int g3=daten2 [x0] [y1];

		int b0=daten3 [x0] [y0];
		int b1=daten3 [x1] [y0];
		int b2=daten3 [x1] [y1];
		int b3=daten3 [x0] [y1];
		double interpol=1.0;
		// Half of an x blend of r0 and r1 plus half of a y blend of r2 and r3; the weights add up
		// to 1, so the result stays within 0 to 253.
		double col1=interpol*(r0*(1-xrem)*0.5+r1*xrem*0.5+r2*(1-yrem)*0.5+r3*yrem*0.5);
		double col2=interpol*(g0*(1-xrem)*0.5+g1*xrem*0.5+g2*(1-yrem)*0.5+g3*yrem*0.5);
		double col3=interpol*(b0*(1-xrem)*0.5+b1*xrem*0.5+b2*(1-yrem)*0.5+b3*yrem*0.5);
		
		return new Color ((int)(col1),(int)(col2),(int)(col3));
	}
}
