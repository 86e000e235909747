/*
 * Drives the whole MIDlet in MicroEmulator, and each test launches its own Pinball. The tests
 * cover loading and the splash, every menu item and its way back, and the About form fed from a
 * JAD file. They also check how a text page cuts a word too wide for the screen and handles a text
 * shorter than a page.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PinballTest {

	@Test
	public void startLoadsEveryScreenThenShowsTheSplashForTwoSecondsThenTheMenu() throws Exception {
		Pinball pinball = Emulator.launch(null);
		long splashSince = 0;
		long menuAt = 0;
		// Polls every 10 ms for about ten seconds at most, noting when the splash first shows and
		// when the menu replaces it.
		for (int i = 0; i < 1000 && menuAt == 0; i++) {
			Displayable current = pinball.display.getCurrent();
			if (current instanceof SplashScreen && splashSince == 0) {
				splashSince = System.currentTimeMillis();
			} else if (current instanceof Menu) {
				menuAt = System.currentTimeMillis();
			}
			Thread.sleep(10);
		}
		assertTrue("the splash shows", splashSince > 0);
		// 1900 rather than 2000 leaves room for the 10 ms polling steps.
		assertTrue("then the menu, two seconds later", menuAt - splashSince >= 1900);
		assertEquals(pinball.resources.maxProgress, pinball.resources.progress);
		// The kind of screen each slot must hold, indexed as setScreen uses them.
		Class[] slots = {LoadingScreen.class, Table.class, Menu.class, TextPage.class, GameOverScreen.class, HighScores.class, Credits.class, Form.class};
		for (int i = 0; i < slots.length; i++) {
			assertTrue("slot " + i, slots[i].isInstance(pinball.screens[i]));
		}
	}

	@Test
	public void eachMenuItemDoesWhatItSays() throws Exception {
		Pinball pinball = Emulator.start();
		Displayable menu = pinball.screens[2];
		// High Scores, Credits, About and Help show their screens, and OK comes back.
		int[] items = {2, 3, 4, 5};
		// Item 2 opens slot 5, item 3 slot 6, item 4 slot 7, and item 5 the help page in slot 3.
		int[] slots = {5, 6, 7, 3};
		for (int i = 0; i < items.length; i++) {
			Emulator.choose(pinball, items[i]);
			Emulator.waitFor(pinball, pinball.screens[slots[i]]);
			pinball.commandAction(UiConstants.okCommand, pinball.screens[slots[i]]);
			Emulator.waitFor(pinball, menu);
		}
		// Opening the high scores from the menu leaves titleOnly set, unlike the path after a
		// ranking game.
		assertTrue(pinball.highScores.titleOnly);
		// Continue with no game in progress stays on the menu.
		Emulator.choose(pinball, 0);
		// Waits long enough that a wrong switch away from the menu would show.
		Thread.sleep(100);
		assertSame(menu, pinball.display.getCurrent());
		// New Terror starts a game; PAUSE and Continue come back to the same one.
		Table table = Emulator.newGame(pinball);
		assertEquals(3, table.ballsLeft);
		table.scoreBoard.addScore(40);
		Emulator.choose(pinball, 0);
		Emulator.waitFor(pinball, table);
		// The score survives PAUSE and Continue, so the game was not restarted.
		assertEquals(40, table.scoreBoard.score);
		pinball.commandAction(UiConstants.helpCommand, table);
		Emulator.waitFor(pinball, pinball.screens[3]);
		// Exit ends the MIDlet.
		pinball.commandAction(UiConstants.okCommand, pinball.screens[3]);
		Emulator.waitFor(pinball, menu);
		// Item 6 reaches the default case, which exits.
		Emulator.choose(pinball, 6);
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() == pinball; i++) {
			Thread.sleep(10);
		}
		assertTrue(MIDletBridge.getCurrentMIDlet() != pinball);
	}

	@Test
	public void aboutNamesTheGameAndVersionTheMidletIsGiven() throws Exception {
		File jad = File.createTempFile("pinball", ".jad");
		jad.deleteOnExit();
		FileWriter writer = new FileWriter(jad);
		// A minimal descriptor: the MIDlet line plus the name and version that About must show.
		writer.write("MIDlet-1: Pinball, , Pinball\nMIDlet-Name: Night Pinball\nMIDlet-Version: 2.5\n");
		writer.close();
		Pinball pinball = Emulator.launch(jad.getPath());
		while (pinball.screens[7] == null) {
			Thread.sleep(10);
		}
		Form about = (Form)pinball.screens[7];
		assertTrue(((StringItem)about.get(0)).getText().startsWith("Night Pinball\nVersion 2.5\n"));
	}

	@Test
	public void aPageCutsAWordWiderThanTheScreenAndShowsATextShorterThanAPage() throws Exception {
		Emulator.launch(null);
		String word = "Support@northwind.example,Support@northwind.example";
		TextPage page = new TextPage("Help", UiConstants.boldFont, 0, 0, "Contact:\n" + word, UiConstants.smallFont, 0, 0);
		assertEquals("Contact:", page.lines[0]);
		String rest = "";
		for (int i = 1; i < page.lines.length; i++) {
			// Every cut piece fits the page width less 4, and joined back they give the whole
			// word.
			assertTrue(page.lines[i], UiConstants.smallFont.stringWidth(page.lines[i]) <= page.width - 4);
			rest += page.lines[i];
		}
		assertEquals(word, rest);
		// The text is shorter than a page, so DOWN has nothing to scroll and topLine stays 0.
		// Painting before and after checks that both draws complete.
		assertTrue(page.lines.length < page.linesPerPage);
		Image screen = Image.createImage(page.width, page.height);
		page.paint(screen.getGraphics());
		page.keyPressed(page.getKeyCode(Canvas.DOWN));
		assertEquals(0, page.topLine);
		page.paint(screen.getGraphics());
	}
}
