package PelsaBex;

/**
 * A column of a parsed select list as a node of the expression tree: its expression, name, source
 * table and options.
 */
public abstract class ColumnNode extends Expression
{
    public abstract Expression getExpression();

    public abstract String getName();

    public abstract String getSource();

    public abstract ColumnOptions getOptions();
}
