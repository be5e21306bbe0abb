package PelsaBex;

/**
 * The value of a pair in a context.
 */
interface ContextValue
{
}
