/*
 * Shows a six-row table of names and scores on a canvas and stores it in the record store
 * "PinballScores" as one record. The record holds a version byte from the game, then an int and a
 * UTF name per row. insertScore() ranks a score, shifts the lower rows down, saves the table and
 * marks the new row, which paint() highlights under a header naming the rank. For first place,
 * flashChampion() starts a thread that repaints while flashCount counts down.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class HighScores extends Canvas implements Runnable, UiConstants
{

    public static final Font listFont = smallFont;
    public static final Font titleFont = boldFont;
    public Pinball game;
    public RecordStore store;
    public int flashCount;
    public int newRank;
    public boolean saved;
    public boolean titleOnly;
    public static final String[] names = {
        "Ash", "Linda", "Scott", "Shelly", "Cheryl", "Bruce"
    };

    public int scores[] = {
        8000, 5000, 2500, 1000, 500, 300
    };
 
    public static final int nScores;
    public final int dividerX;

    static 
    {
        nScores = names.length;
    }
 
    public HighScores(Pinball game)
    {
        // The score column starts one '@' width right of the centre; names are clipped to its
        // left.
        this.dividerX = getWidth() / 2 + listFont.charWidth('@');
        store = null;
        flashCount = 0;
        newRank = -1;
        saved = false;
        titleOnly = false;
        this.game = game;
        try
        {
            // Created if absent. If opening fails, store stays null and loadScores() and
            // saveScores() return at once, so the scores live only in memory.
            store = RecordStore.openRecordStore("PinballScores", true);
            loadScores();
        }
        catch(Exception exception) { }
        addCommand(okCommand);
        addCommand(blankCommand);
    }

    public final int findRank(int score)
    {
        // Finds the first row the score strictly beats, or -1. With the defaults, 5000 gets rank 2
        // because a tie does not beat 5000.
        int rank = -1;
        for(int index = 0; index < nScores; index++)
            if(score > scores[index])
            {
                rank = index;
                break;
            }

        return rank;
    }

    public final int insertScore(int score, String name)
    {
        // Returns -2 unless saved is true. Each insert sets saved back to false, so every score
        // needs saved set again before it can go in.
        if(!saved)
            return -2;
        int rank = findRank(score);
        if(rank < 0)
            return rank;
        // Walks upward so each row is copied before it is overwritten, and the last row drops off.
        // For rank 1, rows 4..1 move down to 5..2.
        for(int index = nScores - 1; index > rank; index--)
        {
            scores[index] = scores[index - 1];
            names[index] = names[index - 1];
        }

        scores[rank] = score;
        names[rank] = name;
        newRank = rank;
        saveScores();
        saved = false;
        return rank;
    }

    public final void paint(Graphics g)
    {
        int width = getWidth();
        int height = getHeight();
        // y is the height of the header band; footerY is where a footer band of the same height
        // starts, below all rows.
        int y = titleFont.getHeight() - 2;
        int footerY = y + listFont.getHeight() * nScores;
        String headerText = null;
        String titleText = "High Scores".toUpperCase();
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        g.setFont(titleFont);
        g.setColor(0x433013);
        g.fillRect(0, 0, width, y);
        g.fillRect(0, footerY, width, y);
        g.setColor(0xc10e12);
        // Rank 0 blinks: an odd flashCount leaves the header blank, an even one shows NEW
        // CHAMPION, and 0, or the -1 that run leaves, shows FIRST PLACE!.
        if(newRank == 0)
        {
            if(flashCount <= 0)
                headerText = "FIRST PLACE!";
            else
            if(flashCount % 2 == 0)
                headerText = "NEW CHAMPION";
        } 
        else
        {
            // Other ranks get a steady header. With titleOnly, the header repeats the title
            // instead of naming a rank.
            headerText = titleOnly ? titleText : new StringBuffer().append("NEW #").append(newRank + 1).append(" SCORE!").toString();
        }
        if(headerText != null)
            g.drawString(headerText, width / 2, 1, Graphics.HCENTER | Graphics.TOP);
        g.drawString(titleText, width / 2, footerY + 1, Graphics.HCENTER | Graphics.TOP);
        g.setColor(0);
        g.drawRect(0, 0, width, y);
        g.drawRect(0, footerY, width, y);
        g.setFont(listFont);
        g.drawRect(0, y, width, footerY - y);
        g.drawRect(dividerX, y, 1, footerY - y);
        for(int index = 0; index < nScores; index++)
        {
            // The new row, or every row when titleOnly is set, is drawn black; the rest are brown.
            g.setColor(newRank != index && !titleOnly ? 0x433013 : 0);
            g.setClip(2, y + 2, dividerX, y);
            g.drawString(names[index], 2, y + 2, Graphics.TOP | Graphics.LEFT);
            g.setClip(dividerX, y + 2, width - dividerX, y);
            String scoreText = game.formatScore(scores[index]);
            // Scores are right-aligned 2 pixels from the edge, and the clip keeps a long score
            // inside its column.
            g.drawString(scoreText, width - g.getFont().stringWidth(scoreText) - 2, y + 2, Graphics.TOP | Graphics.LEFT);
            y += g.getFont().getHeight();
            g.setColor(0);
            g.setClip(0, 0, width, height);
            g.drawRect(0, y, width, 1);
        }
        
    }

    public final void loadScores()
    {
        if(store == null)
            return;
        try
        {
            // An empty store is seeded with the in-memory defaults, so the first run writes a
            // record.
            if(store.getNumRecords() == 0)
            {
                saveScores();
            } 
            else
            {
                byte[] data = store.getRecord(1);
                if(data != null)
                {
                    ByteArrayInputStream bais = new ByteArrayInputStream(data);
                    DataInputStream dis = new DataInputStream(bais);
                    // Fields are read in the order saveScores() writes them. An error midway keeps
                    // the rows already read and leaves the rest as they were.
                    game.scoreVersion = dis.readByte();
                    for(int index = 0; index < nScores; index++)
                    {
                        scores[index] = dis.readInt();
                        names[index] = dis.readUTF();
                    }

                }
            }
        }
        catch(Exception exception) { }
    }

    public final void saveScores()
    {
        if(store == null)
            return;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try
        {
            dos.writeByte(game.scoreVersion);
            for(int index = 0; index < nScores; index++)
            {
                dos.writeInt(scores[index]);
                dos.writeUTF(names[index]);
            }

            byte[] data = baos.toByteArray();
            // Record 1 is overwritten once any record exists; otherwise a new record is added.
            if(store.getNumRecords() > 0)
                store.setRecord(1, data, 0, data.length);
            else
                store.addRecord(data, 0, data.length);
        } catch (Exception exception) { }
    }

    public final void flashChampion()
    {
        titleOnly = false;
        // Only first place flashes; other ranks keep the static header.
        if(newRank == 0)
        {
            flashCount = 6;
            (new Thread(this)).start();
        }
    }

    public final void resetEntry()
    {
        flashCount = 0;
        newRank = -1;
        titleOnly = true;
    }

    public final void run()
    {
        // Starting from 6, the first check leaves 5, and the loop requests repaints at 5 down to
        // 0, ending at -1. That gives six repaints, 400 ms apart.
        if(flashCount-- <= 0)
            return;
        do
        {
            repaint();
            try {
                Thread.sleep(400L);
            }
            catch(InterruptedException e) { }
        } while(flashCount-- > 0);
    }

    public final void closeStore()
    {
        try {
            store.closeRecordStore();
        }
        catch(Exception exception) { }
    }
}
