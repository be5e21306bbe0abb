package PelsaBex;

/**
 * Something known by a name in a context.
 */
interface ContextHolder
{
    String getName();
}
