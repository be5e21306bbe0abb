/*
 * Maps lower-cased operation names to factories, filled by the static block, and builds a fresh
 * handler from the factory on each create call.
 */
package PelsaBex;

import java.util.HashMap;
import java.util.function.Supplier;

/**
 * The operations that scripts call by name (rsb:call op="..", rsb:push op=".."), each a new instance per call.
 */
public class OperationRegistry
{
    private static final HashMap<String, Supplier<RequestHandler>> operations = new HashMap<String, Supplier<RequestHandler>>();

    static {
        for (String op : new String[] { "coreListIndexes", "coreClearMetadataCache", "coreInstallLicense" }) {
            // Each lambda captures its own loop name, so the three core operations stay distinct.
            register(op, () -> new CoreOperation(op));
        }
        register("squareadoSelect", PaginatedPaymentSource::new);
        register("squareadoInsert", SquareInsertHandler::new);
        register("squareadoUpdate", ModifierOptionsRequest::new);
        register("squareadoDelete", SquareDeleteHandler::new);
        register("squareadoTestConnection", SquareTestConnectionHandler::new);
        register("squareadoExecuteOperation", SquareRequestHandler::new);
    }

    public static void register(String name, Supplier<RequestHandler> factory) {
        // Lower-casing here and in create makes lookup ignore case; registering a name again
        // replaces its factory.
        operations.put(name.toLowerCase(), factory);
    }

    public static RequestHandler create(String name) throws DataException {
        Supplier<RequestHandler> factory = operations.get(name.toLowerCase());
        if (factory == null) {
            // An unknown name fails here rather than returning null.
            throw new DataException("rsb:call", "No operation named " + name + " exists.");
        }
        return factory.get();
    }
}
