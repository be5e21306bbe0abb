package PelsaBex;

import java.util.ArrayList;

/**
 * Writes a statement tree out, level by level; the caller supplies it.
 */
public interface TreeWriter
{
    void writeLevel(int depth, ArrayList<NodeValue> values) throws Exception;

    void finish(boolean complete) throws Exception;
}
