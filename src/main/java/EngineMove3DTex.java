import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * The textured Java 3D view of Move3D, with a look-at camera.
 */
class EngineMove3DTex extends EngineXsquare3DTex {
	private static final long serialVersionUID = 1L;

	/**
	 * Puts the eye at eye, looking at centre, with up pointing to the top of the picture.
	 */
	public void setCam(Vektor eye, Vektor centre, Vektor up) {
		Transform3D t = new Transform3D();
		t.lookAt(new Point3d(eye.x, eye.y, eye.z), new Point3d(centre.x, centre.y, centre.z), new Vector3d(up.x, up.y, up.z));
		// lookAt gives the world-to-eye transform; the view platform needs the eye's place.
		t.invert();
		vpcontainer.setTransform(t);
	}
}
