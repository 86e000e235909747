/*
 * Keeps the running score and paints it centred in a white strip near the bottom of the screen.
 * addScore ignores zero; otherwise it adds, invalidates and flags the Pinball's scoreChanged.
 * updateHidden blanks the strip while the ball is inside a fixed rectangle.
 */
import javax.microedition.lcdui.Graphics;

public class ScoreBoard implements Drawable, Resettable {
	public final Table table;
	public boolean hidden;
	public int score;

	public ScoreBoard(Table table) {
		this.table = table;
		table.addDrawable(this);
		table.addResettable(this);
	}

	public final void reset() {
		this.score = 0;
	}

	public final void addScore(int points) {
		if (points == 0) {
			return;
		}

		this.score += points;
		this.table.invalidate(this);
		this.table.pinball.scoreChanged = true;
	}

	public final void clearScoreArea(Graphics graphics) {
		// The strip height follows whatever font the Graphics currently has.
		int scoreHeight = graphics.getFont().getHeight();
		graphics.setColor(0xffffff);
		graphics.fillRect(20, 131, 80, scoreHeight);
		graphics.setColor(0);
	}

	public final void draw(Graphics graphics) {
		this.clearScoreArea(graphics);
		if (!this.hidden) {
			// While hidden, the area stays blank.
			graphics.drawString(this.table.pinball.formatScore(this.score), this.table.centerX - 5, 132, Graphics.HCENTER | Graphics.TOP);
		}
	}

	public final String getScoreText() {
		return this.table.pinball.formatScore(this.score);
	}

	// Hides the score while the ball passes over its area.
	public final void updateHidden() {
		boolean nowInside = this.table.ball.isInRect(35, 109, 40, 35);
		// The XOR is true only when the ball's inside state differs from the stored hidden flag,
		// so repaints happen on changes alone.
		if (nowInside ^ this.hidden) {
			this.table.invalidate(this);
		}
		this.hidden = nowInside;
	}
}
