/*
 * Game-over canvas that shows the final score and rank and lets the player edit their name. show
 * formats the rank and starts a thread that flips a cursor flag and repaints every 500 ms while
 * running is set. paint lays text out top to bottom through drawCentered's moving cursorY. Digit
 * or left/right keys switch the display to a six-character TextBox. Its OK stores a non-empty
 * trimmed name on the Pinball and returns here, and its Cancel returns without change.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class GameOverScreen extends Canvas implements UiConstants, Runnable, CommandListener {
	public Pinball pinball;
	public TextBox nameBox;

	public int score;
	public String rank;
	public int centerX;
	public int cursorY;
	public boolean cursorOn;
	public boolean running;

	public GameOverScreen(Pinball pinball) {
		this.pinball = pinball;
		addCommand(okCommand);
		addCommand(cancelCommand);
		// The box holds at most 6 characters and starts with the current player name; MIDP rejects
		// an initial text longer than the limit.
		nameBox = new TextBox(null, pinball.playerName, 6, TextField.ANY);
		nameBox.addCommand(okCommand);
		nameBox.addCommand(cancelCommand);
		nameBox.setCommandListener(this);
		centerX = getWidth() / 2;
	}

	public final void show(int newRank, int finalScore) {
		// Rank 0 shows as HIGHEST, and the others are 1-based: a newRank of 2 shows as #3.
		rank = newRank == 0 ? "HIGHEST" : new StringBuffer().append("#").append(newRank + 1).toString();
		score = finalScore;
		running = true;
		new Thread(this).start();
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (displayable == nameBox) {
			if (command == okCommand) {
				// Newlines become spaces and the ends are trimmed; the cleaned text is written
				// back so the box shows it.
				String entered = nameBox.getString().replace('\n', ' ').trim();
				nameBox.setString(entered);
				if (entered.length() == 0) {
					// An empty name keeps the text box on screen.
					return;
				}
				pinball.playerName = entered;
				pinball.display.setCurrent(this);
			} else if (command == cancelCommand) {
				pinball.display.setCurrent(this);
			}
		}
	}

	private final void drawCentered(Graphics graphics, String text) {
		// Each call moves the cursor down one line of the current font.
		graphics.drawString(text, centerX, cursorY + 1, Graphics.HCENTER | Graphics.TOP);
		cursorY += graphics.getFont().getHeight();
	}

	public final void paint(Graphics graphics) {
		Font bold = boldFont;
		Font small = smallFont;
		cursorY = 0;
		graphics.setColor(0xd2a662);
		// The header band is filled to exactly one bold line before the title is drawn over it.
		graphics.fillRect(0, 0, getWidth(), bold.getHeight());
		graphics.setColor(0xc10e12);
		graphics.setFont(bold);
		drawCentered(graphics, "GAME OVER");
		graphics.setColor(0x00ffff);
		// Everything below the title is filled in the body colour.
		graphics.fillRect(0, cursorY, getWidth(), getHeight() - cursorY);
		graphics.setColor(0x433013);
		graphics.setFont(small);
		drawCentered(graphics, "Record Breaker!");
		drawCentered(graphics, new StringBuffer().append("Score - ").append(score).append(".").toString());
		drawCentered(graphics, "This is the");
		drawCentered(graphics, new StringBuffer().append(rank).append(" score.").toString());
		drawCentered(graphics, "Enter your name:");
		// Leaves a 4-pixel gap above the name field.
		cursorY += 4;
		graphics.setFont(bold);
		graphics.drawRect(10, cursorY, getWidth() - 20, bold.getHeight());
		drawCentered(graphics, pinball.playerName);
		// Steps back up one bold line so the caret lines up with the name just drawn.
		cursorY -= bold.getHeight();
		if (cursorOn) {
			// The name is centred, so half its width from centre lands just after its last
			// character.
			int nextCharOffset = bold.stringWidth(pinball.playerName) / 2;
			graphics.drawRect(centerX + nextCharOffset, cursorY + 1, 1, bold.getHeight() - 1);
		}
		graphics.setColor(0);
		graphics.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		// A rectangle of height 0 draws a single line under the header band.
		graphics.drawRect(0, bold.getHeight(), getWidth() - 1, 0);
	}

	public final void keyPressed(int key) {
		// Digit keys or the LEFT and RIGHT game actions open the name box.
		if ((key >= KEY_NUM0 && key <= KEY_NUM9) || key == getKeyCode(LEFT) || key == getKeyCode(RIGHT)) {
			pinball.display.setCurrent(nameBox);
		}
	}

	public final void run() {
		do {
			if (!running) {
				return;
			}
			cursorOn = !cursorOn;
			try {
				// An interrupted sleep is ignored and the blink loop goes on.
				Thread.sleep(500L);
			} catch (InterruptedException e) {
			}
			repaint();
		} while (true);
	}
}
