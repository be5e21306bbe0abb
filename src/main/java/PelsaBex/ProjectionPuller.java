package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * Pulls a table's share out of the WHERE of a join: the conjuncts that name only that table's columns,
 * which its plan node hands to the table's script (the engine still checks the whole WHERE; that of a
 * PIVOT, its share on the table's rows and the rest on the pivoted row). With a table given, only that
 * one's share is pulled.
 */
public class ProjectionPuller
{
    private TableReference only;
    private List<Exception> errors;

    public ProjectionPuller(TableReference only, List<Exception> errors) {
        this.only = only;
        this.errors = errors;
    }

    public void pull(SelectNode node, QueryContext context) {
        SelectStatement select = node.getStatement();
        List<Expression> conjuncts = new ArrayList<Expression>();
        // The conjuncts are collected once, and every table tests all of them.
        PlanNode.collectConjuncts(select.getCriteria(), conjuncts);
        for (TableReference table : select.getTables()) {
            // Tables are compared by reference. A table joined twice under two aliases is two
            // references.
            if (only != null && only != table) {
                continue;
            }
            try {
                TableSchema schema = context.getConnection().getTableSchema(table.getName());
                TableMetadata[] columns = new TableMetadata[schema.getColumnCount()];
                for (int i = 0; i < columns.length; i++) {
                    // The copies carry the table's alias, so a column qualified by the alias
                    // resolves to this table.
                    columns[i] = schema.getColumn(i).copy(schema.getColumn(i).getName(), schema.getName(), table.getAlias());
                }
                if (table.getPivot() != null) {
                    // A PIVOT passes on to its table's filter the columns that are not its pivot values.
                    PivotColumn pivot = new PivotColumn(table.getPivot(), null, null);
                    List<TableMetadata> passed = new ArrayList<TableMetadata>();
                    for (TableMetadata column : columns) {
                        pivot.filter(null, column::getName);
                        if (pivot.isRequested(column.getName())) {
                            passed.add(column);
                        }
                    }
                    columns = passed.toArray(new TableMetadata[0]);
                }
                ColumnChecker checker = new ColumnChecker(new Resolver(columns, new ContextConfig(context.getConnection())));
                Expression own = null;
                for (Expression e : conjuncts) {
                    try {
                        e.accept(checker, VisitKey.ROOT);
                        // Accepted conjuncts are joined in order: a, b and c give ((a AND b) AND
                        // c).
                        own = own == null ? e : new LogicalExpression(LogicalOperator.And, own, e);
                    } catch (VisitException ex) {
                        // A conjunct that names a column of another table is left to the engine.
                    }
                }
                // A table that owns none of the conjuncts is given null.
                table.setCriteria(own);
            } catch (Exception ex) {
                // An error on one table is gathered, and the remaining tables are still pulled.
                errors.add(ex);
            }
        }
    }
}
