/**
 * A point of the table. As a crossing (Side.cut) it also holds r and s and the side it lies on.
 */
class Point {
    double x, y, r, s;
    Side target;

    public Point(double x, double y) {
	this.x = x;
	this.y = y;
    }
}
