/*
 * Receives decoded characters as an array slice; CharDecoder calls it once for each non-empty
 * piece.
 */
package PelsaBex;

/**
 * Receives decoded characters.
 */
public interface CharHandler
{
    void onCharacters(char[] data, int offset, int length) throws Exception;
}
