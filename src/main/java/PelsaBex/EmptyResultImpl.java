package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of an operator that has no rows to give: its name and the kinds of its columns.
 */
public class EmptyResultImpl implements EmptyResult
{
    private String name;
    private ContextConfig context;
    /**
     * Column kinds in the order they were added.
     */
    private List<ColumnKind> columns = new ArrayList<ColumnKind>();

    public EmptyResultImpl(String name, ContextConfig context) {
        this.name = name;
        this.context = context;
    }

    @Override
    public void addColumn(ColumnKind kind) {
        columns.add(kind);
    }

    @Override
    public List<Object[]> getRows() {
        // A fresh empty list on each call, so a caller that adds to it changes nothing here.
        return new ArrayList<Object[]>();
    }
}
