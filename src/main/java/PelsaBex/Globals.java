package PelsaBex;

/**
 * Process-wide switches.
 */
public class Globals
{
    // In FIPS mode only FIPS-approved algorithms are used.
    public static boolean fipsMode = false;
}
