/*
 * Holds shared commands, fixed texts and fonts. Classes that implement the interface use them by
 * simple name; LoadingScreen reaches them through the interface.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;

public interface UiConstants
{

    //Commands variables
    static final Command pauseCommand = new Command("PAUSE", Command.SCREEN, 1);
    /**
     * A lower priority value is placed first.
     */
    static final Command helpCommand = new Command("HELP", Command.OK, 2);
    static final Command okCommand = new Command("OK", Command.OK, 1);
    static final Command cancelCommand = new Command("CANCEL", Command.SCREEN, 2);
    static final Command selectCommand = new Command("SELECT", Command.OK, 1);
    static final Command backCommand = new Command("BACK", Command.SCREEN, 2);
    static final Command exitCommand = new Command("EXIT", Command.OK, 2);
    /**
     * A command with a single-space label; several screens add it alongside OK or EXIT.
     */
    static final Command blankCommand = new Command(" ", Command.SCREEN, 2);
    
    /**
     * Each entry is one display line, already broken.
     */
    static final String tutorialLines[] = {
        "Press<Left/Right>or", "<4/6> to control", "the flippers.", "Hit the red arrow.", 
        "HOLD <3> or <5> to", "launch the ball."
    };
    

    //Creditsconstants
    static final String creditLines[] = {
        "", "", "", "", "NORTHWIND TEAM", 
        "", "Producer:", "Alan Marsh", "", "Associate Producer:", 
        "Brian Holt", "", "Lead Tester:", "Carl Dunmore", "", 
        "Testers:", "Dana Fisk", "Evan Ridley", "Frank Olsen", "Gary Tenner", 
        "Henry Pratt", "", "", "DEVELOPMENT", "TEAM", 
        "", "Programmer:", "Ivan Petrenko", "", "Artist:", 
        "Kirill Sokolov", "", "Designer:", "Lewis Barden", "", 
        "Technical Writer:", "Maria Orlova", "", "Testers:", "Nikita Zuev", 
        "Oksana Belova", "", "Producers:", "Pavel Gromov", "Lewis Barden", 
        "", "Executive Producer:", "Rick Tolman"
    };
    //Menu constants
    static final String menuItems[] = {
        "Continue", "New Terror", "High Scores", "Credits", "About", 
        "Help", "Exit"
    };

    /**
     * Plain strings with no line breaks, so any wrapping is left to the code that draws them.
     */
    static final String quotes[] = {
        "You have pretty skin. Give it to us!", "You have awakened us from our ancient slumber.", "Join us!", "One by one...we will take you.", "There's SOMETHING down there."
    };
    
     // Fonts
    static final Font tinyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Fonts are resolved once when the interface is initialised. smallFont is the medium system
     * size; the score table and the help page use it for body text.
     */
    static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * Bold proportional face used for the loading screen's label.
     */
    static final Font logoFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /**
     * Largest bold system font, used for the titles of the score table and the help page.
     */
    static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
}
