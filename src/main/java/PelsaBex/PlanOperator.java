package PelsaBex;

/**
 * An operator of a query plan that produces rows, such as the reader of a table: the metadata of its
 * columns, found at the position (getSchema) its columns take in the plan.
 */
public interface PlanOperator
{
    TableMetadata getColumnMetadata(int index, int column);

    int getSchema();
}
