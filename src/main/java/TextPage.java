/*
 * Shows scrollable text on a canvas. The constructor wraps the body into lines that fit the screen
 * width. paint() draws an optional title band, then one page of lines starting at topLine. The up
 * and down keys move topLine one line at a time.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextPage extends Canvas implements UiConstants
{

    public Font bodyFont;
    public Font titleFont;
    public String lines[];
    public int width;
    public int height;
    public int linesPerPage;
    public int topLine;
    public String title;
    public int titleBg;
    public int titleBorderColor;
    public int bodyBg;
    public int bodyBorderColor;

    public TextPage(String title, Font titleFont, int titleBg, int titleBorderColor, 
                     String body, Font bodyFont, int bodyBg, int bodyBorderColor)
    {
        width = getWidth();
        height = getHeight();
        this.title = title;
        this.titleFont = titleFont;
        this.bodyFont = bodyFont;
        wrapText(body);
        this.titleBg = titleBg;
        this.titleBorderColor = titleBorderColor;
        this.bodyBg = bodyBg;
        this.bodyBorderColor = bodyBorderColor;
        addCommand(okCommand);
        // Whole body rows below the title band, for example (208 - 20) / 16 = 11.
        linesPerPage = (height - titleFont.getHeight()) / bodyFont.getHeight();
        topLine = 0;
    }

    /**
     * Greedy wrap: each pass scans from start, records the last space as end, and stops at a
     * newline or the end of the string. At the first character that pushes the width past width -
     * 4, it breaks at that space. The line runs from start to end, and the next pass begins after
     * the separator. Example: 6-pixel characters on a 100-pixel screen overflow at the 17th
     * character (102 > 96).
     */
    public final void wrapText(String src)
    {
        Vector vector = new Vector();
        int srcLength = src.length();
        char nextChar = '\0';
        // Starting at -1 keeps end below start, so the first line counts as having no space yet.
        int end = -1;
        for(int start = 0; start < srcLength; start = end + 1)
        {
            int lineWidth = 0;
            int index = start;
            do
            {
                if(index == srcLength)
                {
                    end = index;
                    break;
                }
                nextChar = src.charAt(index);
                lineWidth += bodyFont.charWidth(nextChar);
                if(nextChar == ' ')
                    end = index;
                else
                if(nextChar == '\n')
                {
                    end = index;
                    break;
                }
                else
                if(lineWidth > width - 4)
                {
                    // With no space on the line, a break is put before the character that
                    // overflows, so a word longer than the line is cut there.
                    if(end < start)
                    {
                        // The inserted space becomes the separator the next pass skips, and
                        // srcLength grows to match.
                        src = src.substring(0, index) + ' ' + src.substring(index);
                        srcLength++;
                        end = index;
                    }
                    break;
                }
                index++;
            } while(true);
            // At the end of the string end equals srcLength, so start becomes srcLength + 1 and
            // the outer loop stops.
            vector.addElement(src.substring(start, end));
        }

        lines = new String[vector.size()];
        for(int index = 0; index < lines.length; index++)
            lines[index] = (String)vector.elementAt(index);

    }

    public final void paint(Graphics g)
    {
        int titleHeight = 0;
        int centerX = width / 2;
        int lineHeight;
        if(title != null)
        {
            titleHeight = titleFont.getHeight();
            g.setColor(titleBg);
            g.fillRect(0, 0, width, titleHeight);
            g.setColor(titleBorderColor);
            g.drawRect(0, 0, width - 1, titleHeight - 1);
            g.setFont(titleFont);
            g.drawString(title, centerX, 1, Graphics.HCENTER | Graphics.TOP);
        }
        g.setColor(bodyBg);
        g.fillRect(0, titleHeight, width, height - titleHeight);
        g.setColor(bodyBorderColor);
        g.drawRect(0, titleHeight, width - 1, (height - titleHeight) - 1);
        g.setFont(bodyFont);
        lineHeight = bodyFont.getHeight();
        // Text starts 2 pixels under the title band, or 2 pixels under the top edge when there is
        // no title.
        int top = titleHeight + 2;
        // Draws up to linesPerPage rows from topLine, fewer when the text ends first.
        for(int line = 0; line < linesPerPage && topLine + line < lines.length; line++)
        {
            g.drawString(lines[topLine + line], centerX, top, Graphics.HCENTER | Graphics.TOP);
            top += lineHeight;
        }

    }

    public final void keyRepeated(int keyCode)
    {
        // Holding a key keeps scrolling.
        keyPressed(keyCode);
    }

    public final void keyPressed(int keyCode)
    {
        // Each press scrolls one line.
        if(keyCode == getKeyCode(UP))
        {
            topLine--;
            // Scrolling up stops at the first line.
            if(topLine <= 0)
                topLine = 0;
            repaint();
        } else
        if(keyCode == getKeyCode(DOWN))
        {
            topLine++;
            // Clamped so the last line stays on the bottom row rather than scrolling past it, and
            // a text shorter than a page stays at its top.
            if(topLine + linesPerPage >= lines.length)
                topLine = Math.max(0, lines.length - linesPerPage);
            repaint();
        }
    }
}
