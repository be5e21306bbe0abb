package PelsaBex;

/**
 * An operator of a query plan that produces rows, such as the reader of a table.
 */
public interface PlanOperator
{
}
