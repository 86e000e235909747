import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator, headless and in this JVM, and follows its screens.
 */
public class Emulator {

	// Starts Pinball as the phone does, record stores in memory. A JAD file, when given, supplies
	// the MIDlet's properties. Returns once startApp has run.
	public static Pinball launch(String jad) throws Exception {
		String[] args = {"--rms", "memory", "--appclassloader", "system", "Pinball"};
		Headless.main(jad == null ? args : new String[] {args[0], args[1], args[2], args[3], args[4], "--propertiesjad", jad});
		return (Pinball)MIDletBridge.getCurrentMIDlet();
	}

	// Starts Pinball and waits for its menu.
	public static Pinball start() throws Exception {
		Pinball pinball = launch(null);
		while (pinball.screens[2] == null) {
			Thread.sleep(10);
		}
		waitFor(pinball, pinball.screens[2]);
		return pinball;
	}

	public static void waitFor(Pinball pinball, Displayable screen) throws InterruptedException {
		for (int i = 0; i < 500 && pinball.display.getCurrent() != screen; i++) {
			Thread.sleep(10);
		}
		assertTrue("shows " + screen + ", not " + pinball.display.getCurrent(), pinball.display.getCurrent() == screen);
	}

	// Chooses a menu item with the keys: UP to the top, DOWN to the item, then FIRE.
	public static void choose(Pinball pinball, int item) {
		Menu menu = (Menu)pinball.screens[2];
		for (int i = 0; i < menu.items.length; i++) {
			menu.keyPressed(menu.getKeyCode(Canvas.UP));
		}
		for (int i = 0; i < item; i++) {
			menu.keyPressed(menu.getKeyCode(Canvas.DOWN));
		}
		menu.keyPressed(menu.getKeyCode(Canvas.FIRE));
	}

	// New Terror, then PAUSE, so that the test runs the table's ticks itself.
	public static Table newGame(Pinball pinball) throws InterruptedException {
		choose(pinball, 1);
		waitFor(pinball, pinball.table);
		pinball.commandAction(UiConstants.pauseCommand, pinball.table);
		waitFor(pinball, pinball.screens[2]);
		while (pinball.table.thread != null) {
			Thread.sleep(10);
		}
		// The loop ends within one tick of being told.
		Thread.sleep(50);
		return pinball.table;
	}

	// Lets the ball fall out of the table and runs the tick that drains it.
	public static void drain(Table table) {
		table.ball.posY = table.toWorldY(200);
		table.tick();
	}
}
