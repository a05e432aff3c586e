/**
 * One cell of Path's search: its grid cell and the cell it was reached from (null at the start).
 */
class PathElem {
	int x, y;
	PathElem fore;

	public PathElem(int x, int y, PathElem fore) {
		this.x = x;
		this.y = y;
		this.fore = fore;
	}
}
