/**
 * Groups up to four bumpers into one collidable registered with the table. hit polls every bumper
 * and keeps the highest score. Once all of them show frame 1, it lights the bank, scores 9 and
 * registers for updates. update then blinks every sprite for 11 ticks before unregistering, and
 * reset drops the lit state.
 */
public class BumperBank implements Collidable, Resettable, Updatable {
	public final Table table;
	public Bumper[] bumpers;
	public byte count;
	public byte cooldown;
	public boolean lit;

	public BumperBank(Table table) {
		this.table = table;
		this.count = 0;
		this.bumpers = new Bumper[4];
		table.addCollidable(this);
		table.addResettable(this);
	}

	public final void addBumper(int x, int y) {
		// Bumpers added beyond the fourth are ignored.
		if (this.count < 4) {
			this.bumpers[this.count] = new Bumper(this.table, x, y);
			// The grid cells a bumper covers refer to the bank, not the bumper, so the table's
			// collision pass reaches bumpers only through this hit.
			this.bumpers[this.count].addToGrid(this);
			this.count++;
		}
	}

	/**
	 * Left empty because addBumper already files each bumper into the grid.
	 */
	public final void addToGrid(Collidable collidable) {
	}

	public final int hit() {
		int scoreDelta = 0;
		if (this.lit) {
			// While lit, the bank and its bumpers take no hits.
			return 0;
		}

		boolean bankCleared = true;
		for (int i = 0; i < this.count; i++) {
			int bumperScore = this.bumpers[i].hit();
			if (bumperScore > scoreDelta) {
				scoreDelta = bumperScore;
			}
			if (this.bumpers[i].sprite.frame == 0) {
				bankCleared = false;
			}
		}

		if (bankCleared) {
			this.lit = true;
			this.cooldown = 10;
			this.table.addUpdatable(this);
			return 9;
		}
		return scoreDelta;
	}

	public final void update() {
		for (int i = 0; i < this.count; i++) {
			this.bumpers[i].sprite.toggleFrame();
		}

		this.cooldown--;
		// With cooldown starting at 10, this goes below zero on the 11th update, so the sprites
		// toggle 11 times.
		if (this.cooldown < 0) {
			this.lit = false;
			this.table.removeUpdatable(this);
		}
	}

	public final void reset() {
		for (int i = 0; i < this.count; i++) {
			this.bumpers[i].sprite.reset();
		}
		this.lit = false;
	}
}
