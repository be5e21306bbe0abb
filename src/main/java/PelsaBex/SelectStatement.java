package PelsaBex;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A parsed SELECT: the select list (empty for *), DISTINCT, the FROM tables with their joins,
 * ORDER BY, LIMIT and OFFSET, and the options it runs with.
 */
public class SelectStatement extends SqlStatement
{
    private List<AliasedColumn> selectList = new ArrayList<AliasedColumn>();
    private boolean distinct;
    private List<TableReference> tables = new ArrayList<TableReference>();
    private List<SortColumn> orderBy = new ArrayList<SortColumn>();
    private LimitClause limit;
    /**
     * Options default to QueryOptions(0) until setOptions replaces them.
     */
    private QueryOptions options = new QueryOptions(0);
    private Set preservedTables;
    private int sourceLimit = -1;

    public SelectStatement(String text) {
        super(StatementType.SELECT, text);
    }

    public List<AliasedColumn> getSelectList() {
        return selectList;
    }

    public boolean isDistinct() {
        return distinct;
    }

    void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public List<TableReference> getTables() {
        return tables;
    }

    public List<SortColumn> getOrderBy() {
        return orderBy;
    }

    // The rows a data source may stop at (-1 for all): the planner sets it.
    @Override
    public LimitClause getLimit() {
        // Not the query's LIMIT: sourceLimit from the planner, with offset always 0; LIMIT and
        // OFFSET come from getRowLimit and getSkipCount.
        return new LimitClause(sourceLimit, 0);
    }

    void setSourceLimit(int rows) {
        sourceLimit = rows;
    }

    void setLimit(LimitClause limit) {
        this.limit = limit;
    }

    // The LIMIT, or -1 for none.
    public int getRowLimit() {
        // LIMIT 10 OFFSET 5 gives 10 here and 5 from getSkipCount; a clause without a value gives
        // -1.
        return limit == null || limit.getValue() == null ? -1 : limit.getValue();
    }

    public int getSkipCount() {
        // Without a LIMIT clause nothing is skipped.
        return limit == null ? 0 : limit.getOffset();
    }

    public QueryOptions getOptions() {
        return options;
    }

    public void setOptions(QueryOptions options) {
        this.options = options;
    }

    // The tables whose rows an outer join keeps although nothing matches them.
    public void setPreservedTables(Set tables) {
        this.preservedTables = tables;
    }
}
