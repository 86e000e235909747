/*
 * A frame-animated image drawn at a fixed screen position. Each frame is pre-composed over the
 * table background when built, so drawing one also erases the previous frame. Frames split the
 * sheet into equal-width cells. Construction registers the sprite for drawing and reset, and each
 * frame change invalidates it for repaint.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite implements Drawable, Resettable {
	public final Table table;
	public int frame;
	public int fixedFrame;
	public Image[] frames;
	public int posX;
	public int posY;

	public Sprite(Table table, Image sheet, int x, int y) {
		this.table = table;
		this.fixedFrame = -1;
		// The default frame count assumes square cells: a 40x10 sheet gives 4 frames.
		this.init(sheet, x, y, sheet.getWidth() / sheet.getHeight());
	}

	public Sprite(Table table, Image sheet, int x, int y, int frameCount) {
		this.table = table;
		this.fixedFrame = -1;
		this.init(sheet, x, y, frameCount);
	}

	private final void init(Image sheet, int x, int y, int frameCount) {
		this.setPosition(x, y);
		this.frames = new Image[frameCount];
		for (int i = 0; i < this.frames.length; i++) {
			this.buildFrame(sheet, i);
		}
		this.table.addDrawable(this);
		this.table.addResettable(this);
	}

	public final void setPosition(int x, int y) {
		this.posX = x;
		this.posY = y;
	}

	// Composes one frame of the sheet over the table background at the sprite's position.
	public final void buildFrame(Image sheet, int index) {
		// Uses frames.length and the current position, so the array must exist and setPosition
		// must come first.
		int frameWidth = sheet.getWidth() / this.frames.length;
		this.frames[index] = Image.createImage(frameWidth, sheet.getHeight());
		Graphics graphics = this.frames[index].getGraphics();
		graphics.drawImage(this.table.background, -this.posX, -this.posY, Graphics.TOP | Graphics.LEFT);
		// Shifting the sheet left by index cells leaves only the wanted cell inside the frame.
		graphics.drawImage(sheet, -index * frameWidth, 0, Graphics.TOP | Graphics.LEFT);
	}

	public final void draw(Graphics graphics) {
		int frameIndex = this.frame;
		if (this.fixedFrame >= 0) {
			// In fixed-frame mode any nonzero frame shows fixedFrame.
			frameIndex = this.frame != 0 ? this.fixedFrame : 0;
		}
		graphics.drawImage(this.frames[frameIndex], this.posX, this.posY, Graphics.TOP | Graphics.LEFT);
	}

	public final void reset() {
		this.setFrame(0);
	}

	public final void setFrame(int frameIndex) {
		this.frame = frameIndex;
		this.table.invalidate(this);
	}

	public final void setFixedFrame(int frameIndex) {
		this.fixedFrame = frameIndex;
		this.table.invalidate(this);
	}

	public final void toggleFrame() {
		// Any frame above 0 goes to 0, and 0 goes to 1, so toggling from frame 2 gives 0.
		this.setFrame(this.frame > 0 ? 0 : 1);
	}
}
