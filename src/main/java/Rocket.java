/**
 * A rocket in space: a Cube that turns back. The game sets count to 30 near a planet or outside
 * the world; move() then reverses drift and model and counts down while it flies back.
 */
class Rocket extends Cube {
	double bx;
	int count;

	public Rocket(double x, double y, double z, Group g){
		super(x, y, z, g);
	}

	public void move(){
		if(count==30) {
			invert();
			// half a turn about an axis across the drift, at the rocket's own position
			g.transform(-x, -y, -z);
			g.rotate(ydrift, -xdrift, 0, Math.PI);
			g.transform(x, y, z);
		}
		if(count>0) {
			count--;
		}
		super.move();
	}
}
