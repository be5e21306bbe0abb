package PelsaBex;

/**
 * Gives the definition (an RSB script) of a table or procedure by name, or null for one it does not define.
 */
public interface SchemaDefinitionProvider
{
    /**
     * Declared with Exception, so callers must handle any checked exception.
     */
    String getDefinition(String name) throws Exception;
}
