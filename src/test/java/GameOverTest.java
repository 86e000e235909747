/*
 * Checks the game-over path on one MIDlet, started once in MicroEmulator. The tests cover a
 * ranking game through name entry into the table and the record store, cancelling, finding a rank,
 * and the one insert each game allows. The same six scores and names are set before every test,
 * because the tests change both and HighScores.names is static.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameOverTest {
	static Pinball pinball;
	static HighScores highScores;
	static GameOverScreen gameOver;

	@BeforeClass
	public static void start() throws Exception {
		pinball = Emulator.start();
		highScores = pinball.highScores;
		gameOver = (GameOverScreen)pinball.screens[4];
	}

	@Before
	public void defaults() {
		highScores.scores = new int[] {8000, 5000, 2500, 1000, 500, 300};
		String[] names = {"Ash", "Linda", "Scott", "Shelly", "Cheryl", "Bruce"};
		System.arraycopy(names, 0, HighScores.names, 0, names.length);
	}

	@Test
	public void aRankingGameEndsWithTheNameEnteredInTheTableAndTheRecordStore() throws Exception {
		Table table = Emulator.newGame(pinball);
		// 5200 falls between 8000 and 5000, so it ranks second. newGame gave three balls, and the
		// third drain ends the game.
		table.scoreBoard.addScore(5200);
		for (int i = 0; i < 3; i++) {
			Emulator.drain(table);
		}
		Emulator.waitFor(pinball, gameOver);
		assertEquals("#2", gameOver.rank);
		assertEquals(5200, gameOver.score);
		assertTrue(gameOver.running);
		// A digit opens the name box; OK there keeps the name.
		gameOver.keyPressed('7');
		// The name typed here becomes playerName, which the OK below stores, as names[1] shows.
		Emulator.waitFor(pinball, gameOver.nameBox);
		gameOver.nameBox.setString("Zed");
		gameOver.commandAction(UiConstants.okCommand, gameOver.nameBox);
		Emulator.waitFor(pinball, gameOver);
		pinball.commandAction(UiConstants.okCommand, gameOver);
		Emulator.waitFor(pinball, highScores);
		assertFalse(gameOver.running);
		assertEquals(1, highScores.newRank);
		assertFalse(highScores.titleOnly);
		assertEquals(5200, highScores.scores[1]);
		assertEquals("Zed", HighScores.names[1]);
		// A new HighScores reads the row back from the record store.
		HighScores.names[1] = "";
		// Blanking the static row first means only the record store can put Zed back.
		HighScores reread = new HighScores(pinball);
		reread.closeStore();
		assertEquals(5200, reread.scores[1]);
		assertEquals("Zed", HighScores.names[1]);
	}

	@Test
	public void cancelOnGameOverShowsTheMenuWithNoNewRow() throws Exception {
		// 9000 beats 8000, so it takes the top rank.
		pinball.gameOver(9000);
		Emulator.waitFor(pinball, gameOver);
		assertEquals("HIGHEST", gameOver.rank);
		pinball.commandAction(UiConstants.cancelCommand, gameOver);
		Emulator.waitFor(pinball, pinball.screens[2]);
		assertFalse(gameOver.running);
		// Cancel stores nothing, so the top row keeps 8000.
		assertEquals(8000, highScores.scores[0]);
	}

	@Test
	public void findRankPlacesATieBelowAndMissesOffTheTable() {
		// A tie ranks below the equal row, so 2500 goes under Scott at index 3. 300 ties the sixth
		// and last row, so it falls off and gives -1.
		assertEquals(0, highScores.findRank(8001));
		assertEquals(3, highScores.findRank(2500));
		assertEquals(2, highScores.findRank(2501));
		assertEquals(-1, highScores.findRank(300));
	}

	@Test
	public void insertScoreTakesOneScoreForEachFinishedGameAndShiftsTheRowsBelow() {
		highScores.saved = false;
		// With saved false the insert is refused with -2. A missed score (-1) does not use up the
		// game's insert, since 3000 still goes in at index 2. After that, 9000 is refused.
		assertEquals(-2, highScores.insertScore(3000, "Ann"));
		highScores.saved = true;
		assertEquals(-1, highScores.insertScore(100, "Ann"));
		assertEquals(2, highScores.insertScore(3000, "Ann"));
		assertEquals(-2, highScores.insertScore(9000, "Bob"));
		// Ann takes index 2, the rows under her shift down one, and Bruce drops off the end.
		int[] scores = {8000, 5000, 3000, 2500, 1000, 500};
		String[] names = {"Ash", "Linda", "Ann", "Scott", "Shelly", "Cheryl"};
		for (int i = 0; i < scores.length; i++) {
			assertEquals(scores[i], highScores.scores[i]);
			assertEquals(names[i], HighScores.names[i]);
		}
	}

	@Test
	public void anEmptyNameKeepsTheNameBoxOpenAndCancelReturns() throws Exception {
		pinball.playerName = "Ann";
		pinball.display.setCurrent(gameOver);
		gameOver.keyPressed(gameOver.getKeyCode(GameOverScreen.LEFT));
		Emulator.waitFor(pinball, gameOver.nameBox);
		// Spaces and a newline count as an empty name.
		gameOver.nameBox.setString(" \n ");
		gameOver.commandAction(UiConstants.okCommand, gameOver.nameBox);
		// Gives the display time to change, so the check below proves it did not.
		Thread.sleep(100);
		assertSame(gameOver.nameBox, pinball.display.getCurrent());
		assertEquals("Ann", pinball.playerName);
		gameOver.commandAction(UiConstants.cancelCommand, gameOver.nameBox);
		Emulator.waitFor(pinball, gameOver);
	}
}
