import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class TableTest {
	static Pinball pinball;
	static Table table;

	@BeforeClass
	public static void start() throws Exception {
		pinball = Emulator.start();
		table = pinball.table;
	}

	// Puts the ball at a screen position with a speed in world units per tick.
	static void place(int x, int y, int velX, int velY) {
		table.ball.posX = table.toWorldX(x);
		table.ball.posY = table.toWorldY(y);
		table.ball.velX = velX;
		table.ball.velY = velY;
		table.ball.updateScreenPos();
	}

	static void ticks(int count) {
		for (int i = 0; i < count; i++) {
			table.tick();
		}
	}

	@Test
	public void aGameIsPlayedFromNewTerrorToItsLastBall() throws Exception {
		// A fresh start, so that no other test has run this table's parts.
		start();
		Emulator.newGame(pinball);
		assertEquals(3, table.ballsLeft);
		assertEquals(0, table.scoreBoard.score);
		assertTrue(table.ball.visible && table.multiplier.logoShown);

		// The left flipper kicks a ball resting on it.
		place(52, 122, 0, 0);
		table.keyPressed(Canvas.KEY_NUM4);
		table.tick();
		table.keyReleased(Canvas.KEY_NUM4);
		assertTrue("kicked at " + table.ball.velY, table.ball.velY < -400);

		// A bumper that lights scores its points times the multiplier.
		table.multiplier.multiplier = 3;
		place(64, 41, 0, 100);
		ticks(2);
		assertEquals(4, table.lastHitCode);
		assertEquals(Table.points[4] * 3, table.scoreBoard.score);

		// A lane the ball hits lights and is held until the ball drains; as the first chapter's
		// target, it readies the Sequencer.
		StateDelegate lane = (StateDelegate)table.stages[0].target;
		place(55, 12, -100, 0);
		ticks(2);
		assertEquals(3, table.lastHitCode);
		assertTrue(table.held.contains(lane));
		assertTrue(table.sequencer.ready);

		// The ball stays on the plunger; 5 held and let go launches it, as it lands, to the top.
		place(113, 30, 0, 0);
		ticks(300);
		assertEquals(113, table.ball.screenX);
		assertTrue(table.ball.screenY < 40);
		table.keyPressed(Canvas.KEY_NUM5);
		ticks(30);
		table.keyReleased(Canvas.KEY_NUM5);
		for (int i = 0; i < 200 && table.ball.screenY >= 10; i++) {
			table.tick();
		}
		assertTrue("rose to " + table.ball.screenY, table.ball.screenY > 0 && table.ball.screenY < 10);
		assertFalse(table.multiplier.logoShown);

		// A drain costs a ball, lets the lanes go and brings the next ball, which waits on the
		// plunger.
		Emulator.drain(table);
		assertEquals(2, table.ballsLeft);
		assertTrue(table.held.isEmpty());
		assertEquals(0, lane.light.frame);
		assertTrue(pinball.display.getCurrent() instanceof Alert);
		ticks(200);
		assertEquals(113, table.ball.screenX);
		assertTrue(table.ball.screenY < 40 && table.multiplier.logoShown);

		// The last drain ends the game; a score that does not rank shows the high score table.
		table.scoreBoard.reset();
		Emulator.drain(table);
		Emulator.drain(table);
		assertEquals(0, table.ballsLeft);
		Emulator.waitFor(pinball, pinball.highScores);
		assertTrue(pinball.highScores.titleOnly);
	}

	@Test
	public void railReflectsOffItsNearestPointAndKnowsItsHeight() {
		Rail rail = new Rail(table, table.toWorldX(20), table.toWorldY(100), table.toWorldX(40), table.toWorldY(100), table.toFixed(1), 100);
		// Straight down onto the middle: back up, and the code of an unchanged speed.
		place(30, 97, 0, 100);
		assertEquals(2, rail.hit());
		assertEquals(0, table.ball.velX);
		assertTrue(table.ball.velY < -90 && table.ball.velY > -110);
		// A ball leaving is not reflected again.
		assertEquals(0, rail.hit());
		// Past the end, the end is the nearest point: the diagonal turns the ball from left to up.
		place(42, 98, -100, 0);
		assertEquals(2, rail.hit());
		assertTrue(Math.abs(table.ball.velX) < 10 && table.ball.velY < -90);
		// Out of reach, nothing.
		place(30, 90, 0, 100);
		assertEquals(0, rail.hit());

		Rail slope = new Rail(table, 0, 0, table.toWorldX(100), table.toWorldY(50), table.toFixed(1), 100);
		place(40, 0, 0, 0);
		assertEquals(table.toWorldY(20), slope.surfaceY());
	}

	@Test
	public void bumperBankScoresEachBumperItLightsThenTheWholeBank() {
		table.newGame();
		BumperBank bank = (BumperBank)table.stages[1].target;
		int[] codes = {4, 4, 9};
		for (int i = 0; i < bank.count; i++) {
			Bumper bumper = bank.bumpers[i];
			place(table.toScreenX(bumper.posX), table.toScreenY(bumper.posY) - 3, 0, 10);
			assertEquals(codes[i], bank.hit());
		}
		assertTrue(bank.lit && table.updatables.contains(bank));
		assertEquals(0, bank.hit());
		// The lit bank blinks for eleven updates, then lets go.
		for (int i = 0; i < 11; i++) {
			bank.update();
		}
		assertFalse(bank.lit || table.updatables.contains(bank));
	}

	@Test
	public void targetBankDropsEachTargetInThreeHitsAndScoresWhenCleared() {
		table.newGame();
		for (int i = 0; i < 4; i++) {
			Target target = table.targetBank.targets[i];
			for (int hit = 0; hit < 3; hit++) {
				place(table.toScreenX(target.posX) + 4, table.toScreenY(target.posY) + 2, -100, 0);
				int expected = hit < 2 ? 7 : i < 3 ? 8 : 10;
				assertEquals(expected, table.targetBank.hit());
			}
			assertFalse(target.isStanding());
		}
		assertTrue(table.targetBank.isCleared());
	}

	@Test
	public void sequencerTakesEachChapterOnItsOwnHitThenGivesAnExtraBall() {
		table.newGame();
		table.sequencer.resume();
		// The bank stage wants the whole bank (9), not one bumper (4).
		Stage bankStage = table.stages[5];
		table.sequencer.stageIndex = 5;
		table.sequencer.stage = bankStage;
		table.lastHitCode = 4;
		table.sequencer.onBallHit(bankStage.target);
		assertFalse(table.sequencer.ready);
		table.newGame();
		table.sequencer.resume();
		for (int i = 0; i < 9; i++) {
			Stage stage = table.stages[i];
			assertSame(stage, table.sequencer.stage);
			table.lastHitCode = stage.type;
			table.sequencer.onBallHit(stage.target);
			for (int update = 0; update < 3 && table.sequencer.stage == stage; update++) {
				table.sequencer.update();
			}
		}
		assertEquals(0, table.sequencer.stageIndex);
		assertEquals(4, table.ballsLeft);
		assertTrue(pinball.display.getCurrent() instanceof Alert);
	}

	@Test
	public void kickerCatchesTheBallOnlyWhileActive() {
		table.newGame();
		Kicker kicker = (Kicker)table.stages[3].target;
		place(34, 21, 50, 100);
		assertEquals(11, kicker.hit());
		assertEquals(table.toWorldX(34), table.ball.posX);
		assertEquals(0, table.ball.velX);
		assertEquals(0, table.ball.velY);
		place(34, 21, 50, 100);
		assertEquals(0, kicker.hit());
		// Reset, it stays active for 20 updates, then shows frame 1.
		kicker.reset();
		for (int i = 0; i < 20; i++) {
			kicker.update();
		}
		assertEquals(1, kicker.sprite.frame);
	}
}
