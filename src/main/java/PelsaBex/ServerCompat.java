/*
 * Answers whether a numbered feature is enabled, with some answers depending on whether the
 * current server reports a desktop edition through its SERVER_SOFTWARE variable.
 */
package PelsaBex;

/**
 * Manages compatibility with various servers
 */
public class ServerCompat
{

    static final int FEATURE_CACHINGQUERY = 1;
    static final int FEATURE_BATCHSORTING = 2;
    static final int FEATURE_FRONTRANGE = 3;
    static final int FEATURE_FACEBOOKPAGINATION = 4;
    static final int FEATURE_CONTEXTCOMMANDS = 5;
    static final int FEATURE_RATELIMITBACKOFF = 7;
    static final int FEATURE_RPC = 8;
    static final int FEATURE_NATIVE_MONGO_CONNECTOR = 9;
    static final int FEATURE_DATE_FILTER = 10;
    static final int FEATURE_TABLE_CACHE = 12;

    static boolean isDesktopServer()
    {
        // With no current context the server counts as non-desktop.
        ServerContext context = ServerContextHolder.current();
        if (context != null)
        {
            ServerContext.Environment res = context.getEnvironment();
            String serverSoftware = res.getVariable("SERVER_SOFTWARE");
            // Only a fixed prefix is tested; any other software string counts as non-desktop.
            if (serverSoftware.startsWith("Acme Standalone Edition"))
                return true;
        }

        return false;
    }

    static boolean isSupportedFeature(int feature)
    {
        boolean isCompatible = false;
        // The caching-query feature is off on desktop, and the native connector feature is on only
        // there. Ids with no case, such as 6, 11 or 0, fall through to false.
        switch (feature)
        {
            case FEATURE_CACHINGQUERY:
                return !isDesktopServer();
            case FEATURE_BATCHSORTING:
            case FEATURE_FRONTRANGE:
                return true;
            case FEATURE_FACEBOOKPAGINATION:
            case FEATURE_CONTEXTCOMMANDS:
            case FEATURE_RATELIMITBACKOFF:
            case FEATURE_TABLE_CACHE:
                return true;
            case FEATURE_NATIVE_MONGO_CONNECTOR:
                return isDesktopServer();
            case FEATURE_RPC:
            case FEATURE_DATE_FILTER:
                return true;
        }
        return isCompatible;
    }
}
