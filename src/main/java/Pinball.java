/*
 * Runs the game as a MIDlet. startApp creates the display and a LoadingScreen, which runs on its
 * own thread. Screens are switched only by slot index through setScreen. Commands from the screens
 * come back to commandAction, which picks the next slot. Pausing stops the table's tick thread,
 * and resuming restarts it if the table is still showing.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It keeps the screens LoadingScreen builds and answers the commands of all of them.
 */
public class Pinball extends MIDlet
    implements CommandListener, UiConstants
{
    public Displayable screens[];
    public Display display;
    public LoadingScreen resources;
    public Table table;
    public HighScores highScores;
    public String playerName;
    public byte scoreVersion;
    public boolean scoreChanged;

    public Pinball()
    {
        screens = new Displayable[8];
        playerName = "";
    }

    public void startApp()
    {
        // Only the first start builds the display and the loader. A later start comes after
        // pauseApp, and it restarts the table only when the table is current, since hideNotify
        // cleared the table's thread.
        if(resources == null)
        {
            display = Display.getDisplay(this);
            resources = new LoadingScreen(this, this);
            display.setCurrent(resources);
            new Thread(resources).start();
        } else
        if(display.getCurrent() == table)
        {
            table.showNotify();
        }
        resources.setReady(true);
    }

    public void pauseApp()
    {
        resources.setReady(false);
        // table stays null until loading sets it. Clearing its thread ends the run loop within one
        // tick.
        if(table != null)
            table.hideNotify();
    }

    public void destroyApp(boolean unconditional)
    {
        if(highScores != null)
            highScores.closeStore();
    }

    public final void setScreen(int index)
    {
        display.setCurrent(screens[index]);
    }

    public final String formatScore(int score)
    {
        return String.valueOf(score);
    }

    /**
     * A score that ranks asks for the player's name; any other shows the high score table.
     * HighScores takes one insert for each finished game.
     */
    public final void gameOver(int score)
    {
        // saved is set before either branch, so the single insert this game allows can go through.
        // A rank below zero means the score misses the table, so the high scores show with no new
        // row.
        int rank = highScores.findRank(score);
        highScores.saved = true;
        if(rank < 0)
        {
            highScores.resetEntry();
            setScreen(5);
        } else
        {
            ((GameOverScreen)screens[4]).show(rank, score);
            setScreen(4);
        }
    }

    public void commandAction(Command command, Displayable displayable)
    {
        // Exit is checked first, so it works from any screen. From the table, HELP opens the help
        // page and any other command, such as PAUSE, opens the menu. The final branch sends OK
        // from every other screen back to the menu.
        if(command == exitCommand)
            exit();
        else
        if(displayable == screens[2])
            choose(((Menu)displayable).selected);
        else
        if(displayable == table)
            setScreen(command == helpCommand ? 3 : 2);
        else
        if(displayable == screens[4])
        {
            // running is cleared on either choice. OK stores the score under playerName, while any
            // other command drops the score.
            GameOverScreen gameOver = (GameOverScreen)displayable;
            gameOver.running = false;
            if(command == okCommand)
            {
                highScores.insertScore(gameOver.score, playerName);
                highScores.flashChampion();
                setScreen(5);
            } else
            {
                setScreen(2);
            }
        } else
        if(command == okCommand)
            setScreen(2);
    }

    /**
     * Menu items in UiConstants.menuItems order.
     */
    private final void choose(int item)
    {
        switch(item)
        {
        // ballsLeft is zero before a first game and after the last drain, so Continue does nothing
        // then.
        case 0:
            // Continue goes back only to a game in progress.
            if(table.ballsLeft > 0)
                setScreen(1);
            break;
        case 1:
            table.newGame();
            setScreen(1);
            break;
        case 2:
            highScores.resetEntry();
            setScreen(5);
            break;
        case 3:
            setScreen(6);
            break;
        case 4:
            setScreen(7);
            break;
        case 5:
            setScreen(3);
            break;
        // Any item past 5, such as Exit at 6, ends the MIDlet.
        default:
            exit();
        }
    }

    private final void exit()
    {
        // notifyDestroyed does not call destroyApp, so the store is closed here first.
        destroyApp(true);
        notifyDestroyed();
    }
}
