/**
 * The shared software renderer as XPinball3D draws with it, into the back buffer of ImageFrameXPinball3D.
 */
class EngineXPinball3D extends Engine {
	private static final long serialVersionUID = 1L;

	public EngineXPinball3D() {
		img = new ImageFrameXPinball3D().img;
	}
}
