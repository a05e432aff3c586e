/**
 * The shared software renderer as Kmoon3D draws with it.
 */
class EngineKmoon3D extends Engine {
	private static final long serialVersionUID = 1L;
}
