/**
 * Stores three int coordinates narrowed to short, so out-of-range values wrap.
 */
class ShortVektor
{
	short x, y, z;
	
	public ShortVektor (int xq, int yq, int zq)
	{
		this.x=(short)xq;
		this.y=(short)yq;
		this.z=(short)zq;
	}
}
