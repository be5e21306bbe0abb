package PelsaBex;

import java.sql.Types;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The base of the plan operators that work on the rows of another (their parent): the operator's name,
 * its parent, the context it runs in and the columns asked of it. As a value of the engine an operator
 * stands for the last result it gave.
 */
public abstract class BasePlanOperator implements PlanOperator
{
    private String name;
    private PlanOperator parent;
    private ContextConfig context;
    private ConnectionBase result;
    private Set<String> requested = new LinkedHashSet<String>();

    protected BasePlanOperator(String name, PlanOperator parent) {
        this.name = name;
        this.parent = parent;
    }

    /**
     * Sets this operator's context, then its parent's, so starting the top operator starts the
     * whole chain of base operators. A parent of another kind is not started here.
     */
    public void init(ContextConfig context) throws Exception {
        this.context = context;
        if (parent instanceof BasePlanOperator) {
            ((BasePlanOperator) parent).init(context);
        }
    }

    // The rows of the request: the parent operator's result, or else the latest row set the request carries.
    public ConnectionBase execute(QueryRequest request) throws Exception {
        // The row set at size() - 1 is picked here, but its rows are read only when the result is
        // used.
        result = parent instanceof BasePlanOperator ? ((BasePlanOperator) parent).execute(request) : request.getRow(request.size() - 1)::getRows;
        return result;
    }

    public void close() throws Exception {
        // isNull reports true from here until the next execute.
        result = null;
    }

    public PlanOperator[] getInputs() {
        return parent == null ? new PlanOperator[0] : new PlanOperator[] { parent };
    }

    @Override
    public TableMetadata getColumnMetadata(int index, int column) {
        return parent == null ? null : parent.getColumnMetadata(index, column);
    }

    @Override
    public int getSchema() {
        // Depth of the chain. An operator with no parent is 0; an operator over one with no parent
        // is 1; one more level up is 2.
        return parent == null ? 0 : parent.getSchema() + 1;
    }

    // A column asked of the operator (by the name utils holds).
    public void filter(ContextHolder context, ContextHolder utils) {
        // A null holder asks for nothing. A name asked twice is kept once, in the order first
        // asked.
        if (utils != null) {
            requested.add(utils.getName());
        }
    }

    // Whether the column was asked of the operator and passed on to its filter.
    public boolean isRequested(String name) {
        return requested.contains(name);
    }

    public String getLabel() {
        return name;
    }

    public String getSourceName() {
        return name;
    }

    // The SQL type of the operator's label, a text.
    public int getSourceType() {
        return Types.VARCHAR;
    }

    // How many inputs the operator reads.
    public int size() {
        return getInputs().length;
    }

    public String getCatalog() {
        // Before init the ApiConnection catalog is reported.
        return context == null ? ApiConnection.CATALOG : context.getConnection().getCatalog();
    }

    // The table the operator's columns belong to.
    public String getOwner() {
        return name;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return result;
    }

    public void setValue(Object value) {
        // A null value is accepted. Any value that is not a ConnectionBase fails the cast.
        result = (ConnectionBase) value;
    }

    public boolean isNull() {
        return result == null;
    }

    public int compareTo(TreeNode other, ContextConfig context) {
        // Names sort without regard to case, and any other kind of node sorts before this one.
        return other instanceof BasePlanOperator ? name.compareToIgnoreCase(((BasePlanOperator) other).name) : 1;
    }

    public int getTypeCode() {
        return Types.OTHER;
    }

    public int getPriority() {
        return 0;
    }
}
