/**
 * Objects that reset restores to their starting state.
 */
public interface Resettable {
	void reset();
}
