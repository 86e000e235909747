/*
 * Shows the intro image full screen. The first showNotify() starts a thread that waits 2 s, then
 * asks the midlet for screen 2, the menu slot that LoadingScreen fills.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Canvas
    implements Runnable
{

    public Thread thread;
    public Image image;
    public final LoadingScreen owner;

    public SplashScreen(LoadingScreen owner)
        throws Exception
    {
        this.owner = owner;
        thread = null;
        image = owner.loadImage("/intro.png");
    }

    public final void paint(Graphics g)
    {
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public final void run()
    {
        try
        {
            Thread.sleep(2000L);
        }
        catch(InterruptedException e) { }

        owner.midlet.setScreen(2);
    }

    public final void showNotify()
    {
        // The null check stops later shows from starting a second timer.
        if(thread == null)
        {
            thread = new Thread(this);
            thread.start();
        }
    }
    
}
