package PelsaBex;

/**
 * Is told what an OpenPGP operation does: information, warnings, errors and each key loaded.
 */
interface PgpListener
{
    void info(String message);

    void warning(String message);

    void error(int code, String message);

    void keyLoaded(PgpKey key, boolean isPublic, boolean isSecret);
}
