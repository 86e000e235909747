/**
 * Round bumper tied to a two-frame sprite. On contact, hit toggles the sprite at most once per
 * second and scores 4 only when the toggle lands on frame 1. reset clears the cooldown.
 */
public class Bumper extends Circle implements Resettable {
	public long cooldownUntil;
	public Sprite sprite;

	public Bumper(Table table, int x, int y) {
		super(table, table.toWorldX(x), table.toWorldY(y), table.toFixed(table.images[1].getHeight()), 200);
		this.sprite = new Sprite(table, table.images[1], x - 2, y - 2);
		table.addResettable(this);
	}

	public final int hit() {
		int scoreDelta = 0;
		// The cooldown is measured from the last toggle, so a ball resting on the bumper
		// re-triggers it every second.
		if (super.isTouching() && System.currentTimeMillis() > this.cooldownUntil) {
			this.sprite.toggleFrame();
			this.cooldownUntil = System.currentTimeMillis() + 1000L;

			if (this.sprite.frame == 1) {
				scoreDelta = 4;
			}
		}
		return scoreDelta;
	}

	public final void reset() {
		this.cooldownUntil = 0L;
		this.sprite.reset();
	}
}
