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
		// Only the named channel is filled, with 127..253; the others stay 0.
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
		// All three channels get 0..126.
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
	
	/**
	 * x and y must be non-negative. Cells are 20 px and the grid wraps every 400 px: x=415 gives
	 * x0=0, xrem=0.75.
	 */
	public Color getValue(int x, int y)
	{
		int x0=(x/20)%20;
		int y0=(y/20)%20;
		
		double xrem=(double)(x)/20.-(x/20);    // xrem zwischen 0 und 1
		double yrem=(double)(y)/20.-(y/20);
		
		int x1=(x0+1)%20;
		int y1=(y0+1)%20;
		
		int c1_0=daten1 [x0] [y0];
		int c1_1=daten1 [x1] [y0];
		int c1_2=daten1 [x1] [y1];
		int c1_3=daten1 [x0] [y1];

		int c2_0=daten2 [x0] [y0];
		int c2_1=daten2 [x1] [y0];
		int c2_2=daten2 [x1] [y1];
		int c2_3=daten2 [x0] [y1];

		int c3_0=daten3 [x0] [y0];
		int c3_1=daten3 [x1] [y0];
		int c3_2=daten3 [x1] [y1];
		int c3_3=daten3 [x0] [y1];
		double interpol=1.0;
		// The four weights sum to 1, so each channel stays within its sample range and fits
		// Color's 0..255.
		double col1=interpol*(c1_0*(1-xrem)*0.5+c1_1*xrem*0.5+c1_2*(1-yrem)*0.5+c1_3*yrem*0.5);
		double col2=interpol*(c2_0*(1-xrem)*0.5+c2_1*xrem*0.5+c2_2*(1-yrem)*0.5+c2_3*yrem*0.5);
		double col3=interpol*(c3_0*(1-xrem)*0.5+c3_1*xrem*0.5+c3_2*(1-yrem)*0.5+c3_3*yrem*0.5);
		
		return new Color ((int)(col1),(int)(col2),(int)(col3));
	}
}
