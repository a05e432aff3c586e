/**
 * A shot: a Cube that knows whether the player fired it.
 */
class Projektil extends Cube {
	boolean yours;

	public Projektil(double x, double y, double z, Group g, boolean yours){
		super(x, y, z, g);
		this.yours=yours;
	}
}
