package PelsaBex;

import java.util.Objects;

/**
 * What is known of a criterion, or of criteria joined by AND and OR: whether the data source handles
 * it (true), does not (false) or whether that is unknown (null), and the column it is about. AND
 * combines two terms; OR unites two terms of one column (a negated term is NOT of the criterion).
 * The data source is handed the criteria of a table joined by AND only, so an OR it does not handle.
 */
public class Term
{
    private Boolean state;
    private String column;
    private Boolean useDatabaseCollation;
    private boolean negated;
    private StateHandler stateHandler;

    public Term(boolean defaultValue, String columnName, Boolean useDatabaseCollation, boolean negated, StateHandler stateHandler) {
        this((Boolean) defaultValue, columnName, useDatabaseCollation, negated, stateHandler);
    }

    private Term(Boolean state, String column, Boolean useDatabaseCollation, boolean negated, StateHandler stateHandler) {
        // A negated criterion is never handled: a known state becomes false, an unknown one stays
        // unknown.
        this.state = negated && state != null ? Boolean.FALSE : state;
        this.column = column;
        this.useDatabaseCollation = useDatabaseCollation;
        this.negated = negated;
        this.stateHandler = stateHandler;
    }

    // AND: handled when both are, unknown when either is unknown and neither is not handled.
    public Term combine(Term other, ContextConfig config) {
        // E.g. true AND null is null, true AND false is false, and true AND true is true.
        Boolean both = Boolean.FALSE.equals(state) || Boolean.FALSE.equals(other.state) ? Boolean.FALSE
            : state == null || other.state == null ? null : Boolean.TRUE;
        // The column stays only when both terms share it; the result takes this term's collation
        // and handler and is not negated.
        return new Term(both, Objects.equals(column, other.column) ? column : null, useDatabaseCollation, false, stateHandler);
    }

    // OR: terms of different columns do not unite unless forced; united terms are not handled.
    public Term unite(Term other, boolean force) {
        if (!force && !Objects.equals(column, other.column)) {
            return null;
        }
        // Equal terms unite to an unchanged copy.
        if (equals(other)) {
            return copy();
        }
        // A forced union of different columns has no column.
        return new Term(Boolean.FALSE, Objects.equals(column, other.column) ? column : null, useDatabaseCollation, false, stateHandler);
    }

    public Term copy() {
        return new Term(state, column, useDatabaseCollation, negated, stateHandler);
    }

    public boolean isTrue() {
        return Boolean.TRUE.equals(state);
    }

    public boolean isNull() {
        return state == null;
    }

    @Override
    public boolean equals(Object o) {
        // Collation and handler take no part, so terms that differ only in them are equal;
        // hashCode uses the same three fields.
        return o instanceof Term && Objects.equals(state, ((Term) o).state) && Objects.equals(column, ((Term) o).column)
            && negated == ((Term) o).negated;
    }

    @Override
    public int hashCode() {
        return Objects.hash(state, column, negated);
    }
}
