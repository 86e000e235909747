/**
 * A plain x, y position; the Table arguments are accepted but not stored.
 */
public class Point {
	public int posX;
	public int posY;

	public Point(Table table, int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	public Point(Table table, Point other) {
		this.posX = other.posX;
		this.posY = other.posY;
	}

	public Point(Table table) {
	}
}
