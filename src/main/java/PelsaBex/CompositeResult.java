package PelsaBex;

import java.util.ArrayList;
import java.util.List;

/**
 * A result made of parts, each a result of its own: its rows are theirs, in order.
 */
public class CompositeResult implements ConnectionBase
{
    private String name;
    private ConnectionBase first;
    private ContextConfig context;
    private List<ConnectionBase> parts = new ArrayList<ConnectionBase>();

    public CompositeResult(String name, ConnectionBase first, ContextConfig context) {
        this.name = name;
        this.context = context;
        // A null first part is skipped, so the result can start with no parts.
        if (first != null) {
            parts.add(first);
        }
    }

    public void addPart(ConnectionBase part) {
        parts.add(part);
    }

    @Override
    public List<Object[]> getRows() {
        // Builds a new list on each call and asks every part again, in the order the parts were
        // added.
        List<Object[]> rows = new ArrayList<Object[]>();
        for (ConnectionBase part : parts) {
            rows.addAll(part.getRows());
        }
        return rows;
    }
}
