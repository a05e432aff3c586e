import java.util.ArrayDeque;

/**
 * The first-in first-out queue of Path's breadth-first search: top() takes the oldest cell.
 */
class PathQueue extends ArrayDeque<PathElem> {
	private static final long serialVersionUID = 1L;

	public void add(int x, int y, PathElem fore) {
		add(new PathElem(x, y, fore));
	}

	public PathElem top() {
		return poll();
	}

	public boolean empty() {
		return isEmpty();
	}
}
