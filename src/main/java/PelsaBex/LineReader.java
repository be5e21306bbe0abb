/*
 * Walks an array of lines in fixed records of 19. offset starts at -19 so the first advance lands
 * on 0, and advance fails once a whole record no longer fits. For example, 40 lines give records
 * at 0 and 19 only, because a third would need 57 lines.
 */
package PelsaBex;

public class LineReader
{
    private String[] lines;
    private int offset;

    public LineReader(String[] data)
    {
        lines = data;
        offset = -19;
    }

    public boolean advance()
    {
        if (lines == null)
            return false;

        int nextOfs = offset + 19;

        if (nextOfs + 19 > lines.length)
            return false;

        offset = nextOfs;
        return true;
    }

    public boolean readFlag()
    {
        try
        {
            return OAuthUtils.parseBoolean(getLine(8), true);
        }
        catch (Exception e)
        {
        }
        // Any failure counts as true, such as a null array raising an exception inside getLine.
        return true;
    }

    public String getLine(int idx)
    {
        String ret = (-1 < idx && idx < 19)
            ? lines[offset + idx]
            : null;
        return ret;
    }
}
