/**
 * The shared software renderer as Xsquare3D draws with it, into the back buffer of ImageFrameXsquare3D.
 */
class EngineXsquare3D extends Engine {
	private static final long serialVersionUID = 1L;

	public EngineXsquare3D() {
		img = new ImageFrameXsquare3D().img;
	}
}
