package PelsaBex;

/**
 * A user's listener of an AS2 client's events.
 */
public interface As2Listener extends As2EventHandler
{
}
