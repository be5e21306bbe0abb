/*
 * Carries a parsed LIMIT: a row count that may be null, and how many rows to skip first.
 */
package PelsaBex;

/**
 * LIMIT n [OFFSET m].
 */
public class LimitClause
{
    private Integer value;
    private int offset;

    public LimitClause(Integer value, int offset) {
        this.value = value;
        this.offset = offset;
    }

    public Integer getValue() {
        return value;
    }

    public int getOffset() {
        return offset;
    }
}
