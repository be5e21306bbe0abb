package PelsaBex;

import java.util.List;

/**
 * A rule of the optimiser: visiting a query tree, it rewrites each node it accepts. What goes wrong is
 * added to the errors, and the statement then runs as it was written.
 */
public abstract class QueryRule implements NodeVisitor
{
    protected RuleType type;
    protected QueryContext context;
    protected List<Exception> errors;

    protected QueryRule(RuleType type, QueryContext context, List<Exception> errors) {
        this.type = type;
        this.context = context;
        this.errors = errors;
    }

    protected abstract void apply(QueryNode el);

    protected abstract boolean accepts(QueryNode el);

    // A CriteriaInJoin rule is for a SELECT that joins tables or pivots its table.
    protected boolean isApplicable(QueryNode el) {
        // Rules of other types apply to every SELECT; CriteriaInJoin also needs more than one
        // table or a pivoted table.
        return el instanceof SelectNode && (type != RuleType.CriteriaInJoin || ((SelectNode) el).getStatement().getTables().size() > 1
            || ((SelectNode) el).getStatement().getTables().stream().anyMatch(t -> t.getPivot() != null));
    }

    @Override
    public void visit(QueryNode node) {
        // apply() runs only for nodes that accepts() passes.
        if (accepts(node)) {
            apply(node);
        }
    }
}
