package PelsaBex;

/**
 * A user's listener of parsing events.
 */
public interface ParserListener extends ParserCallback
{
}
