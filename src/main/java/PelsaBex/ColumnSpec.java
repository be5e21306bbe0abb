package PelsaBex;

/**
 * What a column reference of a query says about the column.
 */
public interface ColumnSpec
{
    Expression getNode();

    Expression getParent();

    String getName();

    ColumnInfo getInfo();

    String getTable();

    String getSchema();

    PlanOperator getDriver();

    boolean isPseudo();

    String getLabel();

    String getExtra();

    boolean isHidden();
}
