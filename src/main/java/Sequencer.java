/*
 * Steps through nine stages in a loop, showing each stage's frame of images[5] at the stage's
 * position. onBallHit marks the stage ready when its target is hit with a matching hit code, where
 * type 0 accepts any. While registered, update blinks the sprite and advances on the first frame-0
 * tick after ready. setWaiting makes update unregister at the next frame 0, and resume
 * re-registers without duplicates.
 */
import javax.microedition.lcdui.Image;

public class Sequencer implements Resettable, Updatable {
	public Stage stage;
	public int stageIndex;
	public boolean ready;
	public boolean waiting;
	public Sprite sprite;
	public Image image;
	public final Table table;

	public Sequencer(Table table) {
		this.table = table;
		this.image = table.images[5];
		this.sprite = new Sprite(table, this.image, 0, 0);
		table.addResettable(this);
	}

	public final void resume() {
		this.waiting = false;
		if (!this.table.updatables.contains(this)) {
			this.table.addUpdatable(this);
		}
	}

	public final void setWaiting() {
		this.waiting = true;
	}

	// Moves to the next stage; completing the last one awards an extra ball.
	private final void advance() {
		if (this.stageIndex == 8) {
			this.table.fullRedraw = true;
			this.table.ballsLeft++;
			this.table.showMessage("NECRONOMICON! The Book of the Dead has awarded you an EXTRA BALL.");
		} else if (this.stageIndex >= 0) {
			// The light flash happens before the index moves, so Multiplier sees the finished
			// stage's index.
			this.table.multiplier.flash();
		}

		// Stage 8 wraps to 0. reset starts from -1, so the first advance lands on stage 0 without
		// a flash or an extra ball.
		this.stageIndex = (this.stageIndex + 1) % 9;
		this.stage = this.table.stages[this.stageIndex];
		this.ready = false;

		if (this.stage.type == 10) {
			// Stages of type 10 raise the target bank again if every target is down.
			this.table.targetBank.resetIfCleared();
		}

		this.sprite.setPosition(this.stage.posX, this.stage.posY);
		// Frame 0 is rebuilt at the new position along with the stage's own frame. setFixedFrame
		// makes any nonzero frame draw that stage frame, so toggleFrame blinks between blank and
		// the stage image.
		this.sprite.buildFrame(this.image, 0);
		this.sprite.buildFrame(this.image, this.stage.index + 1);
		this.sprite.setFixedFrame(this.stage.index + 1);
		this.sprite.reset();
	}

	public final void reset() {
		this.stageIndex = -1;
		this.advance();
	}

	public final void update() {
		if (this.waiting && this.sprite.frame == 0) {
			this.table.removeUpdatable(this);
			return;
		}

		this.table.invalidate(this.sprite);
		if (this.ready && this.sprite.frame == 0) {
			this.advance();
		}
		this.sprite.toggleFrame();
	}

	public final void onBallHit(Collidable collidable) {
		if (collidable == this.stage.target && (this.stage.type == 0 || this.stage.type == this.table.lastHitCode)) {
			this.ready = true;
		}
	}
}
