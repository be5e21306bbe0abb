package PelsaBex;

/**
 * The properties of a connection, read by name without case, with the catalog and schema it shows.
 */
public interface ConnectionProperties
{
    String get(String name);

    String getOrDefault(String name, String def);

    boolean getBoolean(String name, boolean def);

    String getCatalog();

    String getSchema();
}
