/*
 * A group holds alternative Terms plus an optional flag. cross, union and merge build new groups,
 * and buildResult folds the terms into one result that isResultTrue and isResultNull read. cross
 * and union mark the new group optional if either input was.
 */
package PelsaBex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TermGroup {

    private List<Term> terms;
    private Term result;
    private boolean optional;

    public TermGroup(List<Term> terms,boolean optional) {
        this.terms = terms;
        this.optional = optional;
    }

    public TermGroup(boolean defaultValue, String columnName, Boolean useDatabaseCollation,  StateHandler stateHandler) {
        this(defaultValue,columnName,useDatabaseCollation,stateHandler, false);
    }

    public TermGroup(boolean defaultValue, String columnName, Boolean useDatabaseCollation,  StateHandler stateHandler, boolean optional) {
        this(new Term(defaultValue,columnName,useDatabaseCollation,false,stateHandler), optional);
    }

    private TermGroup(Term term, boolean optional) {
        this.terms = new ArrayList<Term>();
        terms.add(term);
        this.optional = optional;
    }

    public boolean isOptional() {
        return optional;
    }

    /**
     * Cartesian product: n terms times m terms give n*m combined terms, in outer-then-inner order.
     * Example: 2 terms crossed with 3 give 6.
     */
    public TermGroup cross(TermGroup group, ContextConfig config) throws Exception {
        List<Term> combined = new ArrayList<Term>();

        for (Term a : terms) {
            for (Term b : group.terms) {
                combined.add(a.combine(b, config));
            }
        }

        return new TermGroup(combined, optional || group.optional);
    }

    /**
     * Each pair is united; when unite returns null, both terms are kept unchanged. The HashSet
     * drops duplicates according to Term's equals and hashCode and leaves the final order
     * unspecified.
     */
    public TermGroup union(TermGroup group) {
        HashSet<Term> combined = new HashSet<Term>();

        for (Term a : terms) {
            for (Term b : group.terms) {
                Term c = a.unite(b, false);
                if (c == null) {
                    combined.add(a);
                    combined.add(b);
                } else {
                    combined.add(c);
                }
            }
        }

        List<Term> termsList = new ArrayList<Term>();
        for (Term term : combined) {
            termsList.add(term);
        }

        return new TermGroup(termsList, optional || group.optional);
    }

    /**
     * Works on copies so this group's terms stay untouched; an empty group makes get(0) throw
     * IndexOutOfBoundsException.
     */
    public TermGroup merge(ContextConfig config) throws Exception {
        Term term = terms.get(0).copy();

        for (int i = 1; i < terms.size(); i++) {
            term = term.combine(terms.get(i).copy(), config);
        }

        return new TermGroup(term, optional);
    }

    /**
     * Must run before isResultTrue or isResultNull, which read result without checking it.
     */
    public void buildResult() {
        Term result = terms.get(0);

        for (int i = 1; i < terms.size(); i++) {
            result = result.unite(terms.get(i), true);
        }

        this.result = result;
    }

    public boolean isResultTrue() {
        return result.isTrue();
    }

    public boolean isResultNull() {
        return result.isNull();
    }

    public boolean hasMultipleItems() {
        return terms.size() > 1;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Term> getItems() {
        return terms;
    }
}
