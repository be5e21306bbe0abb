package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a statement on a table into a request of a REST API: the WHERE criteria that compare a column
 * with constants go to the subclass one by one (addPredicate), which says whether it took them, and the
 * values of an INSERT or UPDATE are kept by column name.
 */
public abstract class QueryBuilderBase
{
    protected SqlStatement statement;
    protected TableSchema schema;
    protected StatementType command;
    protected String tableName;
    protected List<NameValue> values = new ArrayList<NameValue>();

    public void prepare() throws DataException {
        // Clearing first keeps a repeated prepare from adding the values twice.
        values.clear();
        for (ColumnAssignment c : statement.getColumns()) {
            // Names are lowercased, and each value is evaluated once here, at prepare time.
            values.add(new NameValue(c.getName().toLowerCase(), c.getValue().evaluate().getValue()));
        }
        if (statement.getCriteria() != null) {
            // Only a WHERE that is a single comparison is taken. An AND of several is not a
            // Criteria, so it is refused.
            collectFilter(statement.getCriteria(), new ArrayList<NameValue>(), false);
        }
    }

    public abstract String toRequestPath() throws DataException;

    public abstract boolean addPredicate(ComparisonOperator operator, Operand left, Operand right, boolean dryRun) throws DataException;

    // A criterion "column op constant" (or IN a list of constants) goes to addPredicate; others are not taken.
    public boolean collectFilter(Expression node, ArrayList<NameValue> parameters, boolean dryRun) throws DataException {
        if (!(node instanceof Criteria)) {
            return false;
        }
        Criteria criteria = (Criteria) node;
        // NOT, IS NULL and a left side that is not a column are refused.
        if (criteria.isNegated() || !(criteria.getLeft() instanceof QualifiedColumn) || criteria.getOperator() == ComparisonOperator.IS_NULL) {
            return false;
        }
        TableMetadata column = schema.getColumn(((QualifiedColumn) criteria.getLeft()).getName());
        List<String> constants = new ArrayList<String>();
        for (Expression v : criteria.getValues()) {
            try {
                // One value that is not constant refuses the whole criterion, so IN (1, x) is not
                // taken.
                if (!v.isConstant() || column == null) {
                    return false;
                }
            } catch (Exception ex) {
                // A failure to test a value is rethrown as a DataException.
                throw new DataException(ex);
            }
            constants.add(v.evaluate().getValue());
        }
        // The column goes on the left operand and the constants on the right.
        return addPredicate(criteria.getOperator(), new Operand(column, null), new Operand(null, constants), dryRun);
    }

    // The first template with each {name} filled from the values; encode URL-encodes them.
    public static String buildInsert(List<NameValue> values, String[] template, boolean encode) throws DataException {
        // Only the first template is used.
        String path = template[0];
        for (NameValue v : values) {
            // A null value fills its place with an empty string.
            String text = v.value == null ? "" : v.value;
            // The place is matched exactly, case included.
            path = path.replace("{" + v.name + "}", encode ? QueryFormatter.encodePath(text) : text);
        }
        // Any { left means a place had no value, and the message names the first one. For example,
        // "/orders/{id}" gives id. With encode off, a value containing { also ends up here.
        if (path.contains("{")) {
            throw new DataException("Insert", "A value for " + path.substring(path.indexOf('{') + 1, path.indexOf('}')) + " is needed.");
        }
        return path;
    }
}
