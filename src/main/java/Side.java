/**
 * A wall of the pinball table from (x1, y1) to (x2, y2), or the path of the ball in one frame. A
 * wall knows the stone it bounds.
 */
class Side {
    double x1, y1, x2, y2;
    Stone stone;

    public Side(double x1, double y1, double x2, double y2) {
	this.x1 = x1;
	this.y1 = y1;
	this.x2 = x2;
	this.y2 = y2;
    }

    /**
     * Where path crosses this side: r is the place along this side, s along path, both from 0 at
     * the start to 1 at the end. Parallel or zero-length sides give r = s = -1.
     */
    public Point cut(Side path) {
	double ax = x2 - x1, ay = y2 - y1, bx = path.x2 - path.x1, by = path.y2 - path.y1;
	double cx = path.x1 - x1, cy = path.y1 - y1, d = ax * by - ay * bx;
	double r = -1, s = -1;
	if (d != 0) {
	    r = (cx * by - cy * bx) / d;
	    s = (cx * ay - cy * ax) / d;
	}
	Point p = new Point(x1 + r * ax, y1 + r * ay);
	p.r = r;
	p.s = s;
	p.target = this;
	return p;
    }

    /**
     * The side of the same length turned by 90 degrees about the start.
     */
    public Side getNormal() {
	return new Side(x1, y1, x1 - (y2 - y1), y1 + (x2 - x1));
    }

    /**
     * (u, v) with b - start = u * (this direction) + v * (normal direction), or (-1, -1) if there
     * is none: the line from b against the normal meets this side at u, after v of the normal.
     */
    public Point getCoord(Point b, Side normal) {
	Point p = cut(new Side(b.x, b.y, b.x - (normal.x2 - normal.x1), b.y - (normal.y2 - normal.y1)));
	return new Point(p.r, p.s);
    }
}
