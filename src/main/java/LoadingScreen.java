/*
 * Draws a logo and a progress bar while run() builds the game screens one at a time into the
 * midlet's screen slots. Between builds, step() blocks in waitReady() until setReady(true) is
 * called, then advances the bar and repaints at once. When the builds finish, slots 1 to 7 get the
 * listener, the bar jumps to 100% and the splash screen is shown. If any build throws, an error
 * form with an exit command is shown instead and run() stops.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoadingScreen extends Canvas
    implements Runnable
{
    public Image logo;
    public Font font;
    public int barY;
    public int maxProgress;
    public int progress;
    public boolean ready;
    public final Pinball midlet;
    public Pinball listener;


public LoadingScreen(Pinball midlet, Pinball listener)
    {
        // Screen slots are filled on midlet, and the objects built are given listener.
        this.midlet = midlet;
        this.font = UiConstants.logoFont;
        // Scale of the bar: after 4 steps it reads 100*4/29 = 13%.
        this.maxProgress = 29;
        this.progress = 0;
        this.ready = false;
        this.listener = listener;
        addCommand(UiConstants.blankCommand);
        addCommand(UiConstants.exitCommand);
        setCommandListener(listener);
        try
        {
            logo = loadImage("/logo.png");
        }
        catch(Exception exception) { }
        midlet.screens[0] = this;
        // The bar starts on the logo's last pixel row.
        barY = logo.getHeight() - 1;
    }

    public final Image loadImage(String filename)
        throws Exception
    {
        return Image.createImage(filename);
    }

    public final synchronized void setReady(boolean ready)
    {
        this.ready = ready;
        notify();
    }

    /**
     * Returns at once if ready is set. Otherwise it waits on this object's monitor, and the loop
     * keeps a wakeup without ready from returning early. With timeout 0 each wait has no time
     * limit, so the caller blocks until setReady(true) notifies.
     */
    public final synchronized boolean waitReady(int timeout)
    {
        if(ready)
            return ready;
        do
            try
            {
                wait(timeout);
            }
            catch(InterruptedException e) { }
        while(!ready);
        return ready;
    }

    public final void step()
    {
        // Blocks until ready, then serviceRepaints() makes the new bar show before the next build
        // starts.
        waitReady(0);
        progress++;
        repaint();
        serviceRepaints();
    }

    public final void run()
    {
        repaint();
        serviceRepaints();
        SplashScreen splash;
        try
        {
            String title = midlet.getAppProperty("MIDlet-Name");
            step();
            splash = new SplashScreen(this);
            step();
            midlet.highScores = new HighScores(listener);
            midlet.screens[5] = midlet.highScores;
            step();
            midlet.table = new Table(listener);
            midlet.screens[1] = midlet.table;
            midlet.table.setup();
            step();
            midlet.screens[2] = new Menu(listener, UiConstants.menuItems);
            step();
            midlet.screens[3] = new TextPage("Help", UiConstants.boldFont, 0x433013, 0xc10e12, 
                                              "Press <Left> or <4> to control the left flipper.\nPress <Right> or <6> to control the right flipper.\nPress <0> to shake the playfield.\nHOLD <3> or <5> to launch the ball. The longer the key is pressed, the stronger the shot will be. \nAn ARROW points to one of the 9 chapters to the Book of the Dead. Hit this target and the location of the next chapter becomes visible to you. You must collect all 9 chapters to the book in order to complete the Necronomicon and earn an EXTRA BALL. You have 3 balls to start. The game ends when they all drain.\nContact Northwind Mobile Support at: Support@northwind.example", UiConstants.smallFont, 0xd2a662, 0);
            Credits credits = new Credits(listener, "Credits", UiConstants.creditLines);
            midlet.screens[6] = credits;
            step();
            Form form = new Form("About");
            form.append(new StringBuffer().append(title).append("\nVersion ").append(midlet.getAppProperty("MIDlet-Version")).append("\n").append("Game \251 2003 Northwind Inc. Evil Dead and its related characters are trademarks of Renaissance Pictures and Bruce Campbell, and licensed exclusively to Northwind Inc. Northwind, Northwind Mobile and the respective logos are trademarks and/or registered trademarks of Northwind Inc. All Rights Reserved.\n\n7-19575-70073-3").toString());
            form.addCommand(UiConstants.okCommand);
            form.addCommand(UiConstants.blankCommand);
            midlet.screens[7] = form;
            step();
            midlet.screens[4] = new GameOverScreen(listener);
            step();
        }
        catch(Exception exception)
        {
            // On failure the error form replaces this screen and run() returns, so no slot gets a
            // listener and the splash screen is never shown.
            Form errForm = new Form(null);
            errForm.append("LOW MEMORY. Unable to access data.");
            errForm.addCommand(UiConstants.exitCommand);
            errForm.setCommandListener(listener);
            errForm.append(exception.toString());
            midlet.display.setCurrent(errForm);
            System.out.println(exception.toString());
            exception.printStackTrace();
            return;
        }
        // Slots: 1 table, 2 menu, 3 help, 4 game over, 5 high scores, 6 credits, 7 about. Every
        // one must be set by now. Slot 0 is this screen, whose listener the constructor set.
        for(int index = 1; index <= 7; index++)
            midlet.screens[index].setCommandListener(listener);

        progress = maxProgress;
        repaint();
        serviceRepaints();
        midlet.display.setCurrent(splash);
    }

    public final void paint(Graphics g)
    {
        // Bar width in pixels. At progress 0 it is -1, so fillRect draws nothing.
        int progressLen = getWidth() * progress / maxProgress - 1;
        String progressText = new StringBuffer().append("Loading ").append(100 * progress / maxProgress).append("%").toString();
        int xpos = (getWidth() - font.stringWidth(progressText)) / 2;
        g.setFont(font);
        g.drawImage(logo, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xffffff);
        g.fillRect(0, barY - 1, getWidth(), getHeight() - barY);
        g.setColor(0x433013);
        g.drawRect(0, barY, getWidth() - 1, font.getHeight() - 1);
        g.fillRect(0, barY, progressLen, font.getHeight() - 1);
        g.setColor(0xc10e12);
        g.drawString(progressText, xpos, barY + 1, Graphics.TOP | Graphics.LEFT);
        // The label is drawn red first, then redrawn brown, clipped to the right of the bar's end.
        // It reads red over the filled part and brown over the empty part.
        g.setClip(progressLen, 0, getWidth(), getHeight());
        g.setColor(0x433013);
        g.drawString(progressText, xpos, barY + 1, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, getWidth(), getHeight());
    }

}
