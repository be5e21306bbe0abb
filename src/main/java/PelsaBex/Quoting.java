package PelsaBex;

/**
 * Quotes names for SQL text.
 */
public class Quoting
{
    // The name with each closing quote doubled, so it can stand between the quotes.
    public static String quote(String name, String open, String close) {
        // Example: with close ], a]b becomes a]]b; the quotes themselves are not added here.
        return name.replace(close, close + close);
    }
}
