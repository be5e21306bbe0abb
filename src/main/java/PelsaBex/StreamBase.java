package PelsaBex;

/**
 * The base of the toolkit's streams.
 */
public class StreamBase
{
}
