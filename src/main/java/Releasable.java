/**
 * Something the table holds until it lets it go. StateDelegate holds its lit lane until release.
 */
public interface Releasable {
	void release();
}
