/*
 * Draws the score multiplier (1 to 9) as red text over a saved background patch, or the logo image
 * while logoShown is set, and owns eight light sprites placed around it. increment and flash start
 * short countdowns and register it for updates. update toggles the light of the current sequencer
 * stage while flashTimer runs, and invalidates while pulseTimer runs so draw blinks the text. It
 * unregisters once both countdowns reach zero. None of this happens while the logo is shown.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Multiplier implements Updatable, Drawable, Resettable {
	public final Table table;
	public int multiplier;
	public int digitWidth;
	public int digitHeight;
	public int flashTimer;
	public int pulseTimer;
	public Sprite[] lights;
	public int lightIndex;
	public int posX;
	public int posY;
	public Image logoImage;
	public boolean logoShown;
	public Image image;

	public Multiplier(Table table, int x, int y, int size) throws Exception {
		this.table = table;
		// Width of "9X" is enough for the widest text, since the multiplier never goes above 9.
		this.digitWidth = UiConstants.tinyFont.stringWidth("9X");
		this.posX = x;
		this.posY = y;
		this.lights = new Sprite[8];
		for (int i = 0; i < this.lights.length; i++) {
			// Each light's offset is scaled by size over 10 and shifted 2 pixels up and left. An
			// offset of 5 with size 20 puts the light 10 pixels from x, drawn from x + 8.
			this.lights[i] = new Sprite(table, table.images[2], x - 2 + size * Table.lightOffsets[i][0] / 10, y - 2 + size * Table.lightOffsets[i][1] / 10);
			table.drawableCount--;
		}
		this.digitHeight = size - 1;
		this.logoImage = table.pinball.resources.loadImage("/ed_logo.png");
		// Background patch used to erase the multiplier text.
		this.image = Image.createImage(this.digitWidth, this.digitHeight);
		// Shifting the background by (w/2 - x, h/2 - y) copies the region whose top-left is (x -
		// w/2, y - h/2), the same rectangle draw repaints.
		this.image.getGraphics().drawImage(table.background, this.digitWidth / 2 - x, this.digitHeight / 2 - y, Graphics.TOP | Graphics.LEFT);
		table.addDrawable(this);
		table.addResettable(this);
	}

	public final void reset() {
		this.logoShown = true;
		this.multiplier = 1;
		this.flashTimer = this.pulseTimer = 0;
		this.lightIndex = 0;
	}

	public final void resetLights() {
		for (int i = 0; i < this.lights.length; i++) {
			this.lights[i].reset();
		}
	}

	public final void flash() {
		// A flash that arrives while one is running first forces the flashing light fully on. The
		// stageIndex check keeps the index from reaching -1.
		if (this.flashTimer > 0 && this.table.sequencer.stageIndex > 0) {
			this.lights[this.table.sequencer.stageIndex - 1].setFrame(1);
		}
		// Seven toggles leave a light in the opposite frame it started in, so a light at 0 ends
		// lit.
		this.flashTimer = 7;
		this.table.addUpdatable(this);
	}

	public final void advanceLight() {
		this.lights[this.lightIndex].toggleFrame();
		// Turns the current light off and the next one on, wrapping after the eighth.
		this.lightIndex = (this.lightIndex + 1) % this.lights.length;
		this.lights[this.lightIndex].toggleFrame();
	}

	public final void increment() {
		if (this.multiplier < 9) {
			this.multiplier++;
			this.pulseTimer = 7;
			this.table.addUpdatable(this);
		}
	}

	public final void draw(Graphics graphics) {
		if (this.logoShown) {
			graphics.drawImage(this.logoImage, 32, 41, Graphics.TOP | Graphics.LEFT);
		} else {
			graphics.drawImage(this.image, this.posX - this.digitWidth / 2, this.posY - this.digitHeight / 2, Graphics.TOP | Graphics.LEFT);
			// With pulseTimer counting 7 down to 0, the text shows on even values, giving a blink
			// that ends visible. At multiplier 1 only the blank patch is drawn.
			if (this.multiplier > 1 && this.pulseTimer % 2 == 0) {
				graphics.setFont(UiConstants.tinyFont);
				graphics.setColor(0xc10e12);
				// Anchor 20 is Graphics.TOP | Graphics.LEFT.
				graphics.drawString(new StringBuffer().append(this.multiplier).append("X").toString(),
						this.posX - this.digitWidth / 2, this.posY - this.digitHeight / 2, 20);
			}
		}
	}

	public final void update() {
		if (!this.logoShown) {
			if (this.flashTimer > 0) {
				this.flashTimer--;
				this.lights[this.table.sequencer.stageIndex - 1].toggleFrame();
			}

			if (this.pulseTimer > 0) {
				this.pulseTimer--;
				this.table.invalidate(this);
			}

			if (this.flashTimer == 0 && this.pulseTimer == 0) {
				this.table.removeUpdatable(this);
			}
		}
	}
}
