/**
 * The shared software renderer as Xarrow3D draws with it, into the back buffer of ImageFrameXarrow3D.
 */
class EngineXarrow3D extends Engine {
	private static final long serialVersionUID = 1L;

	public EngineXarrow3D() {
		img = new ImageFrameXarrow3D().img;
	}
}
