/**
 * Ball collision contract: hit returns the points scored, and addToGrid registers a collidable in
 * the grid.
 */
public interface Collidable {
	int hit();

	void addToGrid(Collidable collidable);
}
