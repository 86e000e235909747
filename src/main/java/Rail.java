import java.util.Vector;

/**
 * A segment collider in world units, from its first end (posX, posY) to (endX, endY). As in
 * Circle, the radius field holds half of the width passed in.
 */
public class Rail extends Circle {
	public int endX;
	public int endY;

	public Rail(Table table, int x1, int y1, int x2, int y2, int width, int bounce) {
		super(table, x1, y1, width, bounce);
		this.endX = x2;
		this.endY = y2;
	}

	// Reflects an approaching ball off the point of the segment nearest to its centre.
	public int hit() {
		int dx = this.endX - this.posX;
		int dy = this.endY - this.posY;
		long lengthSquared = (long)dx * dx + (long)dy * dy;
		long along = (long)(this.table.ball.posX - this.posX) * dx + (long)(this.table.ball.posY - this.posY) * dy;
		along = Math.max(0, Math.min(along, lengthSquared));
		if (this.isApproaching(this.posX + (int)(dx * along / lengthSquared), this.posY + (int)(dy * along / lengthSquared))) {
			return this.reflect();
		}
		return 0;
	}

	// The segment line's y at the ball's x.
	public final int surfaceY() {
		if (this.endX == this.posX) {
			return this.posY;
		}
		return this.posY + (int)((long)(this.endY - this.posY) * (this.table.ball.posX - this.posX) / (this.endX - this.posX));
	}

	// Reflects the ball off the segment's line, touching or not: the line's normal takes the place
	// of the contact direction that isApproaching would have found.
	public final int deflect() {
		int nx = this.posY - this.endY;
		int ny = this.endX - this.posX;
		this.dxSquared = nx * nx;
		this.dySquared = ny * ny;
		this.dxDy = nx * ny;
		return this.reflect();
	}

	public void addToGrid(Collidable collidable) {
		// Samples the segment every 4 screen pixels or less, both ends included, and adds the
		// collidable once to each 8-pixel cell a sample falls in.
		int x = this.table.toScreenX(this.posX);
		int y = this.table.toScreenY(this.posY);
		int dx = this.table.toScreenX(this.endX) - x;
		int dy = this.table.toScreenY(this.endY) - y;
		int steps = Math.max(Math.abs(dx), Math.abs(dy)) / 4 + 1;
		for (int i = 0; i <= steps; i++) {
			Vector cell = this.table.grid[(x + dx * i / steps) >> 3][(y + dy * i / steps) >> 3];
			if (!cell.contains(collidable)) {
				cell.addElement(collidable);
			}
		}
	}
}
