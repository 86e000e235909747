/**
 * Objects that the table ticks through update while registered.
 */
public interface Updatable {
	void update();
}
