/**
 * The credits: a TextPage whose body is the given lines, one to a row, scrolled with UP and DOWN.
 */
public class Credits extends TextPage
{

    public Credits(Pinball pinball, String title, String lines[])
    {
        super(title, boldFont, 0x433013, 0xc10e12, join(lines), smallFont, 0xd2a662, 0);
    }

    /**
     * TextPage breaks its body at each newline, so joined lines come back as the same rows.
     */
    private static String join(String lines[])
    {
        StringBuffer body = new StringBuffer();
        for(int index = 0; index < lines.length; index++)
            body.append(lines[index]).append('\n');
        return body.toString();
    }
}
