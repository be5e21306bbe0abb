package PelsaBex;

/**
 * The kinds of columns a result can declare; a generic one holds any value.
 */
public enum ColumnKind
{
    /**
     * The only kind, so every declared column holds any value.
     */
    GENERIC
}
