/*
 * The launch lane's plunger, a horizontal rail 8 pixels wide at the given screen spot. pull only
 * deepens a pull already under way, by 2 per call, and releases on its own past 20. release stores
 * the depth, clears the ball's blink timer and hides the multiplier logo. While a stored depth
 * exists, hit launches a ball resting on the plunger and resumes the sequencer; otherwise it
 * resets the plunger and acts as a plain rail.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Plunger extends Rail implements Interactive {
	public final Table table;
	public int screenX;
	public int screenY;
	public byte pullDistance;
	public byte releasedPull;
	public Image image;
	public long releaseTime;

	public Plunger(Table table, int x, int y) throws Exception {
		super(table, table.toWorldX(x), table.toWorldY(y), table.toWorldX(x + 8), table.toWorldY(y), table.toFixed(1), 100);
		this.table = table;
		this.pullDistance = 0;
		this.screenX = x;
		this.screenY = y;
		this.image = table.pinball.resources.loadImage("/plunger.png");
	}

	public final void release() {
		// The release time is recorded only when the ball was still blinking.
		if (this.table.ball.blinkTimer != 0) {
			this.releaseTime = System.currentTimeMillis();
		}

		this.releasedPull = this.pullDistance;
		this.pullDistance = 0;
		this.table.ball.blinkTimer = 0;
		table.multiplier.logoShown = false;
		table.fullRedraw = true;
	}

	public final int hit() {
		// A released plunger launches the ball once it rests on it.
		if (this.releasedPull > 0) {
			if (this.table.ball.posY + this.table.ball.radius + this.radius >= this.posY) {
				// Launch speed scales with depth: a depth of 20 gives velY -800, and 10 gives
				// -400.
				this.table.ball.velY = -400 * this.releasedPull / 20 * 2;
				// Also nudges the ball left by twice the depth, 40 for a full pull.
				this.table.ball.velX -= this.releasedPull * 2;
				table.sequencer.resume();
				return 5;
			}
			// A stored depth is dropped as soon as a hit finds the ball away from the plunger.
			this.reset();
		}

		return super.hit();
	}

	public final void pull() {
		if (this.pullDistance > 0) {
			this.pullDistance += 2;
			this.table.invalidate(this);
			// Stepping by 2, the first step beyond 20 triggers release.
			if (this.pullDistance > 20) {
				this.release();
			}
		}
	}

	public final void draw(Graphics graphics) {
		// One image copy is stacked per pixel of pull, starting one pixel below the rest position.
		for (int y = 1; y <= this.pullDistance; y++) {
			graphics.drawImage(this.image, this.screenX, this.screenY + y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public final void reset() {
		this.pullDistance = 0;
		this.releasedPull = 0;
		this.table.invalidate(this);
	}
}
