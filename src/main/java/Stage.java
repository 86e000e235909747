/**
 * One sequencer stage: sprite position, frame index, the collidable to hit and its required hit
 * code. The last argument is ignored.
 */
public class Stage {
	public int posX;
	public int posY;
	public int index;
	public Collidable target;
	public int type;

	public Stage(Table table, int x, int y, int index, Collidable targetObject, int type, int unused) {
		this.posX = x;
		this.posY = y;
		this.index = index;
		this.target = targetObject;
		this.type = type;
	}
}
