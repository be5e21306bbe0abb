package PelsaBex;

/**
 * The charset state of a component: its charset mode (1 for a Japanese locale) and charset name.
 */
public class BooleanFlag
{
    private boolean flag;
    /**
     * Until set, the mode is 0 and the charset is empty text.
     */
    private int charsetMode = 0;
    private String charset = "";

    public BooleanFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * The mode is stored as given and is not checked against the charset.
     */
    public void setCharsetMode(int mode) {
        charsetMode = mode;
    }

    public int getCharsetMode() {
        return charsetMode;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }
}
