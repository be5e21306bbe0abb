package PelsaBex;

/**
 * Evaluates the keywords (attributes) of script elements: it keeps the source position and a scope of
 * values for each group it is inside, looks up the [name] references of keyword values, and receives
 * each group's evaluated values.
 */
public interface KeywordEvaluator {

    void setSource(int position);

    /**
     * push and pop come in pairs around a group; getScope is the innermost group's values and
     * getParentScope the one outside it.
     */
    void push(KeywordGroup group);

    void pop(KeywordGroup group);

    void onError(KeywordGroup group, DataException error);

    EvalScope getParentScope();

    EvalScope getScope();

    String lookup(String name) throws DataException;

    void emit(String displayName, EvalScope values, Object target, Object format, Object options) throws DataException;
}
