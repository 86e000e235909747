/*
 * Circular collision against the table's single ball, in fixed-point world coordinates. isTouching
 * runs the ball's cheap square-overlap test, then isApproaching, which also caches dx², dy² and
 * dx·dy of the centre offset. reflect reads those cached values, so it only makes sense right
 * after a successful isApproaching, and hit chains the two. addToGrid files a collidable into
 * every 8-pixel screen cell that the circle's bounding square covers.
 */
import java.util.Vector;

/**
 * A round collider. The radius field holds half of the diameter passed in.
 */
public class Circle extends Point implements Collidable {
	public final Table table;
	public int radius;
	public int bounce;
	public int dxSquared;
	public int dySquared;
	public int dxDy;

	public Circle(Table table, int x, int y, int diameter, int bounce) {
		super(table, x, y);
		this.table = table;
		this.radius = diameter / 2;
		this.bounce = bounce;
	}

	public Circle(Table table, int x, int y, int diameter) {
		super(table, x, y);
		this.table = table;
		this.radius = diameter / 2;
		this.bounce = 200;
	}

	// Mirrors the ball's velocity about the contact normal found by isApproaching.
	public final int reflect() {
		// nx and ny are built from the cached offset products over its squared length, forming a
		// reflection matrix. For a contact straight above or below (dx = 0), ny is 0 and nx is
		// positive, so the vertical velocity flips sign and the horizontal keeps its sign.
		int nx = this.dySquared - this.dxSquared;
		nx = nx / table.fromFixed(this.dxSquared + this.dySquared);
		int ny = -2 * this.dxDy;
		ny = ny / table.fromFixed(this.dxSquared + this.dySquared);

		int vx = this.table.ball.velX;
		int vy = this.table.ball.velY;
		this.table.ball.velX = table.fromFixed(vx * nx + vy * ny);
		this.table.ball.velY = table.fromFixed(vx * ny - vy * nx);

		// The result of the ball's applyForce with this circle's bounce becomes the value that hit
		// returns.
		return this.table.ball.applyForce(this.bounce);
	}

	public final boolean boxOverlaps(Circle other) {
		return this.boxOverlaps(other.posX, other.posY, other.radius);
	}

	public final boolean boxOverlaps(int x, int y, int radius) {
		// Compares the larger axis distance with the summed radii, a square test that accepts
		// corners a true circle test would reject.
		return Math.max(Math.abs(this.posX - x), Math.abs(this.posY - y)) <= this.radius + radius;
	}

	public final boolean isApproaching(Point point) {
		return this.isApproaching(point.posX, point.posY);
	}

	// True when the ball is within reach and still moving towards the given centre.
	public final boolean isApproaching(int x, int y) {
		int dx = this.table.ball.posX - x;
		int dy = this.table.ball.posY - y;
		// Coincident centres would leave no normal and a zero divisor in reflect, so the offset
		// becomes one unit on each axis, each with a random sign.
		if (dx == 0 && dy == 0) {
			dx = dy = table.toFixed(1);
			if (table.random.nextInt() % 2 != 0) {
				dx = -dx;
			}
			if (table.random.nextInt() % 2 != 0) {
				dy = -dy;
			}
		}

		this.dxSquared = dx * dx;
		this.dySquared = dy * dy;
		this.dxDy = dx * dy;

		int combinedRadius = this.table.ball.radius + this.radius;
		// A negative dot product of offset and velocity means the ball is closing in. Comparing
		// squared distance with squared radius sum avoids a square root.
		return dx * this.table.ball.velX + dy * this.table.ball.velY < 0
				&& this.dxSquared + this.dySquared <= combinedRadius * combinedRadius;
	}

	public final boolean isTouching() {
		return this.table.ball.boxOverlaps(this) && this.isApproaching(this);
	}

	public int hit() {
		if (this.isTouching()) {
			return this.reflect();
		}
		return 0;
	}

	public void addToGrid(Collidable collidable) {
		// Shifting screen coordinates right by 3 divides by 8, giving the first and last cell
		// indices on each axis, both inclusive.
		int[] xRange = new int[]{this.table.toScreenX(this.posX - this.radius) >> 3, this.table.toScreenX(this.posX + this.radius) >> 3};
		int[] yRange = new int[]{this.table.toScreenY(this.posY - this.radius) >> 3, this.table.toScreenY(this.posY + this.radius) >> 3};

		for (int i = xRange[0]; i <= xRange[1]; i++) {
			for (int j = yRange[0]; j <= yRange[1]; j++) {
				Vector targetBucket = this.table.grid[i][j];
				// The contains check keeps a collidable from being listed twice when several of
				// its parts share a cell.
				if (!targetBucket.contains(collidable)) {
					targetBucket.addElement(collidable);
				}
			}
		}
	}
}
