/**
 * Four targets stacked 7 pixels apart down the screen, handled as one collidable. hit stops at the
 * first target that scores, and turns a knock-down score of 8 into 10 when it leaves all four
 * down. resetIfCleared raises them only once every target is down.
 */
public class TargetBank implements Collidable, Resettable {
	public Target[] targets = new Target[4];

	public TargetBank(Table table, int x, int y) {
		for (int i = 0; i < 4; i++) {
			this.targets[i] = new Target(table, table.toWorldX(x), table.toWorldY(y + 7 * i));
		}
		table.addCollidable(this);
		table.addResettable(this);
	}

	public final void addToGrid(Collidable collidable) {
		for (int i = 0; i < 4; i++) {
			this.targets[i].addToGrid(collidable);
		}
	}

	public final int hit() {
		int scoreDelta = 0;
		for (int i = 0; i < 4; i++) {
			scoreDelta = this.targets[i].hit();
			if (scoreDelta != 0) {
				break;
			}
		}

		if (scoreDelta == 8 && this.isCleared()) {
			scoreDelta = 10;
		}

		return scoreDelta;
	}

	public final boolean isCleared() {
		for (int i = 0; i < 4; i++) {
			if (this.targets[i].isStanding()) {
				return false;
			}
		}
		return true;
	}

	public final void resetIfCleared() {
		if (this.isCleared()) {
			this.reset();
		}
	}

	public final void reset() {
		for (int i = 0; i < 4; i++) {
			// Resetting the sprites to frame 0 is enough, since isStanding reads only the frame.
			this.targets[i].sprite.reset();
		}
	}
}
