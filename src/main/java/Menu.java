import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The main menu: one item a row, the chosen one highlighted. UP and DOWN move the highlight;
 * SELECT or FIRE hands the choice to the listener as selectCommand.
 */
public class Menu extends Canvas implements UiConstants
{

    public Pinball pinball;
    public String items[];
    public int selected;

    public Menu(Pinball pinball, String items[])
    {
        this.pinball = pinball;
        this.items = items;
        selected = 0;
        addCommand(selectCommand);
    }

    public final void paint(Graphics g)
    {
        int width = getWidth();
        int height = getHeight();
        int lineHeight = boldFont.getHeight();
        // The items are centred as a block, both ways.
        int y = (height - lineHeight * items.length) / 2;
        g.setColor(0xd2a662);
        g.fillRect(0, 0, width, height);
        g.setFont(boldFont);
        for(int index = 0; index < items.length; index++)
        {
            g.setColor(0x433013);
            if(index == selected)
            {
                g.fillRect(0, y, width, lineHeight);
                g.setColor(0xc10e12);
            }
            g.drawString(items[index], width / 2, y, Graphics.HCENTER | Graphics.TOP);
            y += lineHeight;
        }
    }

    public final void keyPressed(int keyCode)
    {
        int action = getGameAction(keyCode);
        if(action == UP && selected > 0)
            selected--;
        else
        if(action == DOWN && selected < items.length - 1)
            selected++;
        else
        if(action == FIRE)
            pinball.commandAction(selectCommand, this);
        repaint();
    }
}
