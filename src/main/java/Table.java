import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The playfield. Positions and speeds are in world units, fixed point with SHIFT bits below a
 * screen pixel. While the table shows, a thread runs one tick of the game every TICK ms, and what
 * the parts invalidate is drawn into an off-screen copy of the table that paint shows.
 */
public class Table extends Canvas implements Runnable, UiConstants {
	public static final int SHIFT = 8;
	public static final int TICK = 10;
	// The top speed clampVelocity allows, in world units per tick.
	public static final int MAX_SPEED = 800;
	// In tenths of the multiplier's size, the eight lights clockwise from the top.
	public static final int[][] lightOffsets = {{0, -10}, {7, -7}, {10, 0}, {7, 7}, {0, 10}, {-7, 7}, {-10, 0}, {-7, -7}};
	// Points for each hit code: plain bounces (2) and flipper or plunger shots (5) score nothing.
	public static final int[] points = {0, 0, 0, 10, 25, 0, 0, 50, 100, 500, 500, 250};
	// images[0] is the background; the kicker's image, [3], goes to its constructor.
	public static final String[] imageNames = {"/table.png", "/bumper.png", "/light.png", "/kicker.png", "/target.png", "/arrows.png"};
	// The walls in screen pixels, x1, y1, x2, y2: the sides and top, the plunger lane, and the
	// guides down to the flippers' pivots.
	public static final int[][] walls = {{4, 100, 4, 20}, {4, 20, 10, 8}, {10, 8, 26, 2}, {26, 2, 100, 2}, {100, 2, 112, 6},
			{112, 6, 119, 16}, {119, 16, 119, 100}, {107, 14, 107, 62}, {107, 62, 119, 62}, {4, 100, 47, 124}, {119, 100, 77, 124}};

	public final Pinball pinball;
	public Random random;
	public Image[] images;
	public Image background;
	public Image buffer;
	public Thread thread;
	public Ball ball;
	public Flipper[] flippers;
	public Plunger plunger;
	public Multiplier multiplier;
	public Sequencer sequencer;
	public TargetBank targetBank;
	public ScoreBoard scoreBoard;
	public Stage[] stages;
	public int lastHitCode;
	public int ballsLeft;
	public boolean limitSpeed;
	public int centerX;
	public int cellCountX;
	public int cellCountY;
	public Vector[][] grid;
	public Drawable[] drawables;
	public int drawableCount;
	public Vector resettables;
	public Vector updatables;
	public Vector held;
	public Vector invalid;
	public boolean fullRedraw;
	public boolean tutorial;
	public boolean waiting;
	public int chapter;
	public int ticks;
	public int drawnX;
	public int drawnY;

	public Table(Pinball pinball) {
		this.pinball = pinball;
		this.random = new Random();
		this.limitSpeed = true;
		this.drawables = new Drawable[32];
		this.resettables = new Vector();
		this.updatables = new Vector();
		this.held = new Vector();
		this.invalid = new Vector();
		addCommand(pauseCommand);
		addCommand(helpCommand);
	}

	// Loads the images, the background first, and builds the playfield from its parts.
	public final void setup() throws Exception {
		this.images = new Image[imageNames.length];
		for (int i = 0; i < imageNames.length; i++) {
			this.images[i] = this.pinball.resources.loadImage(imageNames[i]);
		}
		this.background = this.images[0];
		this.buffer = Image.createImage(this.background.getWidth(), this.background.getHeight());
		this.centerX = this.background.getWidth() / 2;
		this.cellCountX = this.background.getWidth() >> 3;
		this.cellCountY = this.background.getHeight() >> 3;
		this.grid = new Vector[this.cellCountX][this.cellCountY];
		for (int x = 0; x < this.cellCountX; x++) {
			for (int y = 0; y < this.cellCountY; y++) {
				this.grid[x][y] = new Vector();
			}
		}

		this.ball = new Ball(this);
		for (int i = 0; i < walls.length; i++) {
			this.addCollidable(new Rail(this, this.toWorldX(walls[i][0]), this.toWorldY(walls[i][1]), this.toWorldX(walls[i][2]), this.toWorldY(walls[i][3]), this.toFixed(1), 100));
		}
		StateDelegate[] lanes = new StateDelegate[3];
		for (int i = 0; i < lanes.length; i++) {
			int x = 52 + 12 * i;
			lanes[i] = new StateDelegate(this, new Sprite(this, this.images[2], x - 2, 18), new Rail(this, this.toWorldX(x), this.toWorldY(8), this.toWorldX(x), this.toWorldY(16), this.toFixed(1), 100));
			this.addCollidable(lanes[i]);
		}
		BumperBank bumperBank = new BumperBank(this);
		bumperBank.addBumper(50, 32);
		bumperBank.addBumper(78, 32);
		bumperBank.addBumper(64, 46);
		this.targetBank = new TargetBank(this, 6, 60);
		Kicker kicker = new Kicker(this, this.images[3], 34, 25);
		this.addUpdatable(kicker);
		this.multiplier = new Multiplier(this, 64, 65, 14);
		this.flippers = new Flipper[] {new Flipper(this, this.toWorldX(47), this.toWorldY(124)), new Flipper(this, this.toWorldX(77), this.toWorldY(124))};
		this.plunger = new Plunger(this, 109, 40);
		Interactive[] interactives = {this.flippers[0], this.flippers[1], this.plunger};
		for (int i = 0; i < interactives.length; i++) {
			this.addCollidable(interactives[i]);
			this.addDrawable(interactives[i]);
			this.addResettable(interactives[i]);
		}
		this.scoreBoard = new ScoreBoard(this);
		this.stages = new Stage[] {new Stage(this, 48, 24, 0, lanes[0], 0, 0), new Stage(this, 60, 52, 1, bumperBank, 0, 0),
				new Stage(this, 14, 68, 2, this.targetBank, 0, 0), new Stage(this, 30, 32, 3, kicker, 0, 0), new Stage(this, 60, 24, 4, lanes[1], 0, 0),
				new Stage(this, 60, 52, 5, bumperBank, 9, 0), new Stage(this, 72, 24, 6, lanes[2], 0, 0),
				new Stage(this, 14, 68, 7, this.targetBank, 10, 0), new Stage(this, 30, 32, 8, kicker, 11, 0)};
		this.sequencer = new Sequencer(this);
	}

	public final int toFixed(int value) {
		return value << SHIFT;
	}

	public final int fromFixed(int value) {
		return value >> SHIFT;
	}

	public final int toWorldX(int x) {
		return this.toFixed(x);
	}

	public final int toWorldY(int y) {
		return this.toFixed(y);
	}

	public final int toScreenX(int x) {
		return this.fromFixed(x);
	}

	public final int toScreenY(int y) {
		return this.fromFixed(y);
	}

	// Takes a speed times a factor in percent and caps the result at the top speed.
	public final int clampVelocity(int velocity) {
		return Math.max(-MAX_SPEED, Math.min(velocity / 100, MAX_SPEED));
	}

	public final void drawBall(Graphics graphics, int x, int y) {
		graphics.fillArc(x - 2, y - 2, 5, 5, 0, 360);
	}

	// Shows the text over the table until the player dismisses it.
	public final void showMessage(String text) {
		Alert alert = new Alert(null, text, null, null);
		alert.setTimeout(Alert.FOREVER);
		this.pinball.display.setCurrent(alert, this);
	}

	public final void addCollidable(Collidable collidable) {
		collidable.addToGrid(collidable);
	}

	public final void addDrawable(Drawable drawable) {
		this.drawables[this.drawableCount++] = drawable;
	}

	public final void addResettable(Resettable resettable) {
		this.resettables.addElement(resettable);
	}

	public final void addUpdatable(Updatable updatable) {
		this.updatables.addElement(updatable);
	}

	public final void removeUpdatable(Updatable updatable) {
		this.updatables.removeElement(updatable);
	}

	public final void addHeld(Releasable releasable) {
		if (!this.held.contains(releasable)) {
			this.held.addElement(releasable);
		}
	}

	public final void removeHeld(Releasable releasable) {
		this.held.removeElement(releasable);
	}

	public final void invalidate(Drawable drawable) {
		synchronized (this.invalid) {
			if (!this.invalid.contains(drawable)) {
				this.invalid.addElement(drawable);
			}
		}
	}

	public final void newGame() {
		for (int i = 0; i < this.resettables.size(); i++) {
			((Resettable)this.resettables.elementAt(i)).reset();
		}
		this.ballsLeft = 3;
		this.tutorial = true;
		this.newBall();
	}

	// Puts the ball at its start in the plunger lane, blinking under the logo until launched. The
	// plunger lets go of the pull that launched the last ball.
	private final void newBall() {
		this.plunger.reset();
		this.ball.reset();
		this.ball.visible = true;
		this.multiplier.logoShown = true;
		this.fullRedraw = true;
	}

	private final void drain() {
		this.sequencer.setWaiting();
		for (int i = this.held.size() - 1; i >= 0; i--) {
			((Releasable)this.held.elementAt(i)).release();
		}
		this.ballsLeft--;
		if (this.ballsLeft > 0) {
			this.newBall();
			this.showMessage(quotes[Math.abs(this.random.nextInt()) % quotes.length]);
		} else {
			this.thread = null;
			this.pinball.gameOver(this.scoreBoard.score);
		}
	}

	// One step of the game: the ball moves, what it touches is hit and scored, the updatables run.
	public final void tick() {
		this.ticks++;
		this.ball.move();
		if (this.ball.screenY > this.background.getHeight()) {
			this.drain();
			return;
		}
		Vector asked = new Vector();
		for (int x = this.ball.cellMin.posX; x <= this.ball.cellMax.posX; x++) {
			for (int y = this.ball.cellMin.posY; y <= this.ball.cellMax.posY; y++) {
				for (int i = 0; i < this.grid[x][y].size(); i++) {
					Collidable collidable = (Collidable)this.grid[x][y].elementAt(i);
					if (asked.contains(collidable)) {
						continue;
					}
					asked.addElement(collidable);
					int code = collidable.hit();
					if (code != 0) {
						this.lastHitCode = code;
						this.scoreBoard.addScore(points[code] * this.multiplier.multiplier);
						// A cleared bumper bank (9) or target bank (10) raises the multiplier.
						if (code == 9 || code == 10) {
							this.multiplier.increment();
						}
						this.sequencer.onBallHit(collidable);
					}
				}
			}
		}
		// Backwards, since an updatable may remove itself.
		for (int i = this.updatables.size() - 1; i >= 0; i--) {
			((Updatable)this.updatables.elementAt(i)).update();
		}
		if (this.ticks % 6 == 0) {
			this.plunger.pull();
		}
		if (this.multiplier.logoShown) {
			// The lights run round while the ball waits to be launched.
			if (this.ticks % 8 == 0) {
				this.multiplier.advanceLight();
			}
			this.waiting = true;
		} else if (this.waiting || this.sequencer.stageIndex < this.chapter) {
			// At the launch, and when the chapters start again, the lights show the chapters taken.
			this.waiting = false;
			this.tutorial = false;
			this.multiplier.resetLights();
			for (int i = 0; i < this.sequencer.stageIndex; i++) {
				this.multiplier.lights[i].setFrame(1);
			}
		}
		this.chapter = this.sequencer.stageIndex;
		this.scoreBoard.updateHidden();
		// A ball at rest is drawn again now and then, so that it blinks while it waits.
		if (this.ball.screenX != this.drawnX || this.ball.screenY != this.drawnY || this.ticks % 20 == 0) {
			this.invalidate(this.ball);
		}
		if (this.fullRedraw || !this.invalid.isEmpty()) {
			this.repaint();
			this.serviceRepaints();
		}
	}

	public final void run() {
		while (this.thread == Thread.currentThread()) {
			long start = System.currentTimeMillis();
			this.tick();
			try {
				Thread.sleep(Math.max(1, TICK - (System.currentTimeMillis() - start)));
			} catch (InterruptedException e) {
			}
		}
	}

	public final void showNotify() {
		this.fullRedraw = true;
		if (this.thread == null) {
			this.thread = new Thread(this);
			this.thread.start();
		}
	}

	public final void hideNotify() {
		this.thread = null;
	}

	public final void paint(Graphics graphics) {
		Graphics g = this.buffer.getGraphics();
		if (this.fullRedraw) {
			this.fullRedraw = false;
			this.redraw(g);
			this.invalidate(this.ball);
		} else if (this.invalid.contains(this.ball)) {
			// Restores what lay under the ball where it was drawn last.
			g.setClip(this.drawnX - 3, this.drawnY - 3, 7, 7);
			this.redraw(g);
			g.setClip(0, 0, this.buffer.getWidth(), this.buffer.getHeight());
		}
		Drawable[] list;
		synchronized (this.invalid) {
			list = new Drawable[this.invalid.size()];
			this.invalid.copyInto(list);
			this.invalid.removeAllElements();
		}
		for (int i = 0; i < list.length; i++) {
			list[i].draw(g);
			if (list[i] == this.ball) {
				this.drawnX = this.ball.screenX;
				this.drawnY = this.ball.screenY;
			}
		}
		graphics.setColor(0x433013);
		graphics.fillRect(0, 0, getWidth(), getHeight());
		graphics.drawImage(this.buffer, (getWidth() - this.buffer.getWidth()) / 2, 0, Graphics.TOP | Graphics.LEFT);
	}

	// The whole table: background, walls, every registered drawable, and the tutorial while a new
	// game waits for its first launch.
	private final void redraw(Graphics g) {
		g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.setColor(0);
		for (int i = 0; i < walls.length; i++) {
			g.drawLine(walls[i][0], walls[i][1], walls[i][2], walls[i][3]);
		}
		for (int i = 0; i < this.drawableCount; i++) {
			this.drawables[i].draw(g);
		}
		if (this.tutorial) {
			g.setFont(tinyFont);
			g.setColor(0xc10e12);
			for (int i = 0; i < tutorialLines.length; i++) {
				g.drawString(tutorialLines[i], this.centerX, 44 + i * tinyFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
			}
		}
	}

	protected final void keyPressed(int keyCode) {
		this.key(keyCode, 1);
	}

	protected final void keyReleased(int keyCode) {
		this.key(keyCode, 0);
	}

	// LEFT or 4 and RIGHT or 6 work the flippers, 3 or 5 the plunger, and 0 shakes the table.
	private final void key(int keyCode, int down) {
		int action = this.getGameAction(keyCode);
		if (keyCode == KEY_NUM4 || action == LEFT) {
			this.flippers[0].press(down);
		} else if (keyCode == KEY_NUM6 || action == RIGHT) {
			this.flippers[1].press(down);
		} else if (keyCode == KEY_NUM3 || keyCode == KEY_NUM5) {
			if (down == 1 && this.plunger.pullDistance == 0) {
				// Plunger.pull goes on only with a pull that has begun.
				this.plunger.pullDistance = 1;
			} else if (down == 0 && this.plunger.pullDistance > 0) {
				this.plunger.release();
			}
		} else if (keyCode == KEY_NUM0 && down == 1) {
			this.ball.velX += this.random.nextInt() % 100;
			this.ball.velY -= 100;
		}
	}
}
