package PelsaBex;

/**
 * The hosting server's context. A host server sets it; a JDBC driver used from an application has none.
 */
class ServerContextHolder
{
    /**
     * Shared by the whole process; null until a host server calls set.
     */
    private static ServerContext current;

    static void set(ServerContext context) {
        current = context;
    }

    static ServerContext current() {
        return current;
    }
}
