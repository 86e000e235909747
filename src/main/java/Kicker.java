/*
 * A round catcher. While its timer is positive, it grabs the ball on contact, scores 11, stops the
 * ball and moves it to a fixed table spot. reset arms it for 20 updates showing frame 0. update
 * counts the timer down, shows frame 1 when it reaches zero, and after that re-arms with a 25 in
 * 1000 chance per update.
 */
import javax.microedition.lcdui.Image;

public class Kicker extends Circle implements Resettable, Updatable {
	public final Table table;
	public int timer;
	public Sprite sprite;

	public Kicker(Table table, Image image, int x, int y) {
		// The collision diameter is two pixels smaller than the image height.
		super(table, table.toWorldX(x), table.toWorldY(y), table.toFixed(image.getHeight() - 2), 200);
		this.table = table;
		this.sprite = new Sprite(table, image, x - image.getHeight() / 2, y - image.getHeight() / 2);
		this.table.addCollidable(this);
		this.table.addResettable(this);
	}

	public final int hit() {
		int scoreDelta = 0;
		// While active, catching the ball stops it and moves it to a fixed spot.
		if (this.timer > 0 && super.isTouching()) {
			scoreDelta = 11;
			// Zeroing the timer disarms the kicker until a later random re-arm.
			this.timer = 0;
			this.table.invalidate(this.sprite);
			this.table.ball.velX = this.table.ball.velY = 0;
			this.table.ball.posX = this.table.toWorldX(34);
			this.table.ball.posY = this.table.toWorldY(25);
		}
		return scoreDelta;
	}

	public final void reset() {
		this.timer = 20;
		this.sprite.setFrame(0);
	}

	public final void update() {
		// The post-decrement tests the old value, so frame 1 is set on the tick where the timer
		// drops from 1 to 0.
		if (this.timer-- > 0) {
			if (this.timer <= 0) {
				this.sprite.setFrame(1);
			}
			return;
		}
		if (Math.abs(this.table.random.nextInt()) % 1000 < 25) {
			this.reset();
		}
	}
}
