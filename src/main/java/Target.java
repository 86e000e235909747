/**
 * A drop target: a rail 5 units long in y with a circle at its far end, drawn from images[4]. Each
 * hit advances the frame. The first two hits score 7 and the third, which knocks it down, scores
 * 8; after that it no longer collides.
 */
public class Target extends Rail {
	public final Table table;
	public Circle hitbox;
	public Sprite sprite;

	public Target(Table table, int x, int y) {
		super(table, x, y, x, y + table.toFixed(5), table.toFixed(3), 200);
		this.table = table;
		this.hitbox = new Circle(table, x, y + table.toFixed(5), table.toFixed(3), 200);
		this.sprite = new Sprite(table, table.images[4], table.toScreenX(x), table.toScreenY(y));
	}

	public final int hit() {
		int scoreDelta = 0;
		// The circle is tested only when the rail reports no hit.
		if (this.sprite.frame < 3 && (super.hit() != 0 || this.hitbox.hit() != 0)) {
			this.sprite.frame++;
			this.table.invalidate(this.sprite);
			scoreDelta = 7;
			if (this.sprite.frame >= 3) {
				scoreDelta = 8;
			}
		}
		return scoreDelta;
	}

	public final boolean isStanding() {
		return this.sprite.frame < 3;
	}
}
