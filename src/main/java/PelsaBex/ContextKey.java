package PelsaBex;

/**
 * The key of a pair in a context.
 */
interface ContextKey
{
}
