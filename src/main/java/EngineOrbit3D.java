/**
 * The shared software renderer as Orbit3D draws with it, into the back buffer of ImageFrameOrbit3D.
 */
class EngineOrbit3D extends Engine {
	private static final long serialVersionUID = 1L;

	public EngineOrbit3D() {
		img = new ImageFrameOrbit3D().img;
	}
}
