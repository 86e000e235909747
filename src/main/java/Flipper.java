/*
 * A flipper made of a one-unit pivot circle plus two rails reaching 10 units sideways from it, one
 * rail for each position named by side. press records the side and toggles a pending flip. The
 * next hit, if the ball lies within the flipper's span and between the two rails, moves the ball
 * past the active rail and adds a vertical kick. Otherwise hit tries the pivot circle and then the
 * rail for the current side. draw paints the inactive rail white and the active one black.
 */
import javax.microedition.lcdui.Graphics;

public class Flipper extends Circle implements Interactive {
	public final Table table;
	public int screenX;
	public int screenY;
	public int length;
	public int offsetX;
	public boolean facingRight;
	public Rail[] walls;
	public boolean pressed;
	public int side;

	public Flipper(Table table, int x, int y) {
		super(table, x, y, table.toFixed(1), 200);
		this.table = table;
		this.screenX = table.toScreenX(x);
		this.screenY = table.toScreenY(y);
		this.length = 5;
		this.offsetX = 10;
		// The flipper points toward the table's middle: a pivot left of centreX gets its rails to
		// the right.
		this.facingRight = this.screenX < table.centerX;
		if (!this.facingRight) {
			this.offsetX = -10;
		}

		this.walls = new Rail[2];
		// The two rails share the pivot end; their other ends sit 3 units (length minus 2) on one
		// side of the pivot in y and 5 units on the other.
		this.walls[0] = new Rail(table, x + table.toFixed(this.offsetX), y + table.toFixed(this.length - 2), x, y, table.toFixed(1), 150);
		this.walls[1] = new Rail(table, x + table.toFixed(this.offsetX), y - table.toFixed(this.length), x, y, table.toFixed(1), 150);
	}

	public final int hit() {
		int scoreDelta = 0;

		// A pending flip kicks the ball if it lies between the two flipper positions.
		if (this.pressed) {
			// The flip is consumed whether or not it kicks. Because press toggles pressed, two
			// presses before a hit cancel each other.
			this.pressed = false;
			int[] gapYs = new int[2];
			gapYs[0] = this.walls[0].surfaceY();
			gapYs[1] = this.walls[1].surfaceY();
			Point pivot = new Point(this.table, this.walls[0]);

			if (this.facingRight) {
				// The ball must lie in the x span from the pivot to walls[0]'s position, widened
				// by one ball radius on each side.
				if (this.table.ball.posX < this.posX - this.table.ball.radius
						|| this.table.ball.posX > pivot.posX + this.table.ball.radius) {
					return 0;
				}
			} else if (this.table.ball.posX < pivot.posX - this.table.ball.radius
					|| this.table.ball.posX > this.posX + this.table.ball.radius) {
				return 0;
			}

			// Side 1 needs the ball above the walls[0] surface with its edge past the walls[1]
			// surface. Side 0 needs the reverse, with one extra unit of slack.
			if (this.side == 1 && this.table.ball.posY < gapYs[0] && this.table.ball.posY + this.table.ball.radius > gapYs[1]
					|| this.side == 0 && this.table.ball.posY > gapYs[1] && this.table.ball.posY - this.table.ball.radius - this.table.toFixed(1) < gapYs[0]) {
				// sideSign is -1 for side 0 and +1 for side 1.
				int sideSign = (this.side * 2) - 1;

				if (this.table.ball.velY > 0) {
					int mirroredX = (this.table.ball.posX << 1) - this.posX;
					int mirroredY = (this.table.ball.posY << 1) - this.posY;
					int shoveOffset = 2 * this.table.toFixed(sideSign);
					// A falling ball first deflects off a throwaway rail running from the pivot
					// through the ball, shifted two units by sideSign.
					new Rail(this.table, this.posX, this.posY + shoveOffset, mirroredX, mirroredY + shoveOffset, this.table.toFixed(1), 200).deflect();
				}

				int relX = this.table.ball.posX - this.posX;
				int relY = this.table.ball.posY - this.posY;
				// Side 1 gives -400, then -600 after the extra 200; side 0 gives +400.
				int jumpForce = -sideSign * 400;
				if (jumpForce < 0) {
					jumpForce -= 200;
				}

				int horizontalKick = 0;
				if (relX != 0) {
					// The sideways kick scales with the ball's slope from the pivot, and the relX
					// guard avoids dividing by zero when the ball is straight above or below.
					horizontalKick = jumpForce * relY / relX;
				}

				// The ball is placed two radii beyond the active rail's surface, so the next frame
				// does not start inside it.
				this.table.ball.posY = gapYs[this.side] - sideSign * 2 * this.table.ball.radius;
				this.table.ball.velY += jumpForce;
				this.table.ball.velX += horizontalKick;
				return 5;
			}
		}

		scoreDelta = super.hit();
		if (scoreDelta == 0) {
			// Only the rail for the current side collides; the other rail is drawn but ignored.
			scoreDelta = this.walls[this.side].hit();
		}
		return scoreDelta;
	}

	public final void draw(Graphics graphics) {
		graphics.setColor(0xffffff);
		graphics.drawLine(this.screenX + this.offsetX, this.table.toScreenY(this.walls[(this.side + 1) % 2].posY), this.screenX, this.screenY);
		graphics.setColor(0);
		graphics.drawLine(this.screenX + this.offsetX, this.table.toScreenY(this.walls[this.side].posY), this.screenX, this.screenY);
	}

	public final void addToGrid(Collidable collidable) {
		// Both rails are filed because either may become the active one.
		this.walls[0].addToGrid(collidable);
		this.walls[1].addToGrid(collidable);
	}

	public final void reset() {
		this.pressed = false;
		this.side = 0;
		this.table.invalidate(this);
	}

	public final void press(int side) {
		this.side = side;
		this.pressed = !this.pressed;
		this.table.invalidate(this);
	}
}
