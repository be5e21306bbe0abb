package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * What the planner plans: the query and the tables of its FROM clause. Level 0 is the query itself;
 * it has no nested queries.
 */
public class QueryPlan
{
    private SelectStatement query;

    public QueryPlan(SelectStatement query) {
        this.query = query;
    }

    public SelectStatement getQuery() {
        return query;
    }

    public List getTables(int level) {
        // Any level but 0 gets a new empty list.
        return level == 0 ? query.getTables() : new ArrayList();
    }
}
