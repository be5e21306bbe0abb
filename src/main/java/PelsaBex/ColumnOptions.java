package PelsaBex;

/**
 * The options of a column: the metadata it was declared with.
 */
public interface ColumnOptions
{
    TableMetadata getMetadata();
}
