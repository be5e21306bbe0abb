/*
 * Plain holder pairing one ContextKey with one ContextValue, both publicly mutable.
 */
package PelsaBex;

class ContextPair
{
    public ContextKey first;
    public ContextValue second;
}
