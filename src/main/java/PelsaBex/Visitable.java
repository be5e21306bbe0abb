package PelsaBex;

/**
 * A part of a script that a KeywordEvaluator evaluates.
 */
public interface Visitable {

    void accept(KeywordEvaluator visitor) throws DataException;
}
