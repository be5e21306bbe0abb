package PelsaBex;

/**
 * What a log line is about.
 */
public enum LogCategory
{
    GENERAL, QUERY, CACHE, SSL
}
