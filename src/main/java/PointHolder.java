import java.util.Arrays;

/**
 * The crossings of one frame; add copies the array, so points is always full.
 */
class PointHolder {
    Point[] points = new Point[0];

    public void add(Point p) {
	points = Arrays.copyOf(points, points.length + 1);
	points[points.length - 1] = p;
    }
}
