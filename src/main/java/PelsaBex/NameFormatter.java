package PelsaBex;

import java.text.MessageFormat;

/**
 * Formats names by a pattern in which {0} stands for the name.
 */
public class NameFormatter
{
    private String pattern;

    public NameFormatter(String pattern) {
        this.pattern = pattern;
    }

    public String format(String name) {
        // MessageFormat rules apply: a quote in the pattern must be doubled, so "''{0}''" gives
        // 'name'.
        return MessageFormat.format(pattern, name);
    }
}
