package PelsaBex;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * The state of one connection that the script engine and its operations share: the connection
 * properties (names compare without case) and the schemas read from the scripts so far.
 */
public class ApiConnection implements ConnectionProperties, SchemaProvider
{
    // The catalog that holds the schema sets.
    public static final String CATALOG = "Square";

    private HashMap<String, String> properties = new HashMap<String, String>();
    private HashMap<String, TableSchema> schemas = new HashMap<String, TableSchema>();
    private SchemaDefinitionProvider schemaDefinition;
    private Database database = new Database();
    /**
     * Wrapped so single calls are synchronized; iterating over it still needs a lock on the map.
     */
    private Map<String, PlanNode> plans = java.util.Collections.synchronizedMap(new HashMap<String, PlanNode>());

    public ApiConnection(Map<?, ?> props) {
        // Every key and value is turned into text, so a null value is stored as the text "null".
        for (Map.Entry<?, ?> e : props.entrySet()) {
            setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
    }

    public String getProperty(String name) {
        return properties.get(name.toLowerCase());
    }

    public void setProperty(String name, String value) {
        // Names are lowercased on both store and lookup, so "Schema" and "schema" are one
        // property.
        properties.put(name.toLowerCase(), value);
    }

    @Override
    public String get(String name) {
        return getProperty(name);
    }

    @Override
    public String getOrDefault(String name, String def) {
        return OAuthUtils.defaultIfEmpty(getProperty(name), def);
    }

    @Override
    public boolean getBoolean(String name, boolean def) {
        try {
            return OAuthUtils.parseBoolean(getProperty(name), def);
        } catch (DataException ex) {
            // A value that cannot be read as a boolean gives the default instead of an error.
            return def;
        }
    }

    @Override
    public String getCatalog() {
        return CATALOG;
    }

    @Override
    public String getSchema() {
        return getSchemaSet();
    }

    // User-supplied definitions of tables and procedures, asked before the product's scripts.
    public void setSchemaDefinition(SchemaDefinitionProvider provider) {
        schemaDefinition = provider;
        // Schemas parsed earlier may come from the old definitions, so the cache is emptied.
        clearMetadataCache();
    }

    // The capabilities of the Square connection: charges (2), data changes (4) and caching (128).
    public boolean supports(int capability) {
        // Any bit outside the mask fails the test. For example, 6 (2 | 4) is supported, while 3 is
        // not, because bit 1 is outside the mask.
        return (capability & (2 | 4 | 128)) == capability;
    }

    // An operation that reads local files asks first: a security manager of the host may refuse it.
    @SuppressWarnings("removal")
    public void checkPermission(String kind, String operation) throws DataException {
        SecurityManager security = System.getSecurityManager();
        try {
            // Only "diskio" operations are checked, and only when the host has a security manager;
            // anything else passes without asking.
            if (security != null && "diskio".equals(kind)) {
                security.checkPermission(new java.io.FilePermission("<<ALL FILES>>", "read"));
            }
        } catch (SecurityException ex) {
            throw new DataException(operation, "The operation may not read local files: " + OAuthUtils.getErrorMessage(ex));
        }
    }

    // The plans the connection's queries ran with, by statement text.
    public Map<String, PlanNode> getPlans() {
        return plans;
    }

    // The connection's temporary tables.
    public Database getDatabase() {
        return database;
    }

    // The script set of the Schema property: V2 unless V1 is asked for.
    public String getSchemaSet() {
        // Any value other than V1 (in any case), including none, gives V2.
        return "V1".equalsIgnoreCase(getProperty("Schema")) ? "V1" : "V2";
    }

    // The script of a table (NAME.RSD) or procedure (NAME.RSB), from the schema set or the system set.
    public String getScript(String name) throws DataException {
        // A user definition wins. When it returns null the scripts are searched; when it throws,
        // the lookup fails with a DataException.
        if (schemaDefinition != null) {
            try {
                String definition = schemaDefinition.getDefinition(name);
                if (definition != null) {
                    return definition;
                }
            } catch (Exception ex) {
                throw new DataException("SchemaDefinition", OAuthUtils.getErrorMessage(ex));
            }
        }
        // The schema set is searched before the SQUARE set, and .RSD before .RSB in each. A table
        // in the schema set therefore hides a same-named one in the system set, and a table hides
        // a procedure of the same name.
        for (String set : new String[] { getSchemaSet(), "SQUARE" }) {
            RsbScripts scripts = RsbScripts.forProvider(set);
            for (String ext : new String[] { ".RSD", ".RSB" }) {
                if (scripts.hasScript(name + ext)) {
                    return scripts.getScript(name + ext);
                }
            }
        }
        throw new DataException("rsb:script", "No table or procedure named " + name + " exists.");
    }

    @Override
    public synchronized TableSchema getTableSchema(String name) throws DataException {
        // Keyed by upper case, so names differing only in case share one entry. The lock is held
        // while the script is parsed, so concurrent callers parse a name once.
        TableSchema schema = schemas.get(name.toUpperCase());
        if (schema == null) {
            schema = SchemaUtils.parseSchema(getScript(name));
            schemas.put(name.toUpperCase(), schema);
        }
        return schema;
    }

    // The names of the tables (ext ".RSD") or procedures (".RSB") of the schema set and the system set.
    public String[] getScriptNames(String ext) throws DataException {
        // Compared without case, so a name found in both sets is listed once, in sorted order.
        TreeSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (String set : new String[] { getSchemaSet(), "SQUARE" }) {
            for (String script : RsbScripts.forProvider(set).getScriptNames()) {
                if (script.endsWith(ext)) {
                    // Listing parses every script, filling the schema cache as it goes.
                    TableSchema schema = getTableSchema(script.substring(0, script.length() - ext.length()));
                    if (!"true".equalsIgnoreCase(schema.getProperty("other:isinternal"))) {
                        // The schema's own name is listed, not the file name. Schemas marked
                        // other:isinternal are left out.
                        names.add(schema.getName());
                    }
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    // The schema of the table if it has been read already, else null.
    public synchronized TableSchema getCachedSchema(String name) {
        return schemas.get(name.toUpperCase());
    }

    public synchronized void clearMetadataCache() {
        schemas.clear();
    }
}
