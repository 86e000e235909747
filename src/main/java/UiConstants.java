import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;

public interface UiConstants
{

    //Commands variables
    static final Command pauseCommand = new Command("PAUSE", 1, 1);
    /**
     * Command(label, type, priority): type 1 is SCREEN and 4 is OK. A lower priority value is
     * placed first.
     */
    static final Command helpCommand = new Command("HELP", 4, 2);
    static final Command okCommand = new Command("OK", 4, 1);
    static final Command cancelCommand = new Command("CANCEL", 1, 2);
    static final Command selectCommand = new Command("SELECT", 4, 1);
    static final Command backCommand = new Command("BACK", 1, 2);
    static final Command exitCommand = new Command("EXIT", 4, 2);
    /**
     * The single-space label shows no visible text.
     */
    static final Command blankCommand = new Command(" ", 1, 2);
    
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

    static final String quotes[] = {
        "You have pretty skin. Give it to us!", "You have awakened us from our ancient slumber.", "Join us!", "One by one...we will take you.", "There's SOMETHING down there."
    };
    
     // Fonts
    static final Font tinyFont = Font.getFont(0, 0, 8);
    /**
     * Font.getFont(face, style, size): face 0 is system and 64 proportional; style 1 is bold; size
     * 0 is medium, 8 small and 16 large.
     */
    static final Font smallFont = Font.getFont(0, 0, 0);
    static final Font logoFont = Font.getFont(64, 1, 0);
    static final Font boldFont = Font.getFont(0, 1, 16);
}
