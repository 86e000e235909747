/*
 * Something the table can paint onto a Graphics context.
 */
import javax.microedition.lcdui.Graphics;

public interface Drawable {
	void draw(Graphics graphics);
}
