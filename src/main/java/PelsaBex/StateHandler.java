package PelsaBex;

/**
 * Follows how the state of a term changes.
 */
public interface StateHandler
{
}
