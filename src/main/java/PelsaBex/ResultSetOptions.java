package PelsaBex;

/**
 * What a result set's metadata reports beyond its columns: the catalog and schema its tables are in.
 */
public class ResultSetOptions
{
    private String catalog;
    private String schema;

    /**
     * Both are kept as given, null included.
     */
    public ResultSetOptions(String catalog, String schema) {
        this.catalog = catalog;
        this.schema = schema;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }
}
