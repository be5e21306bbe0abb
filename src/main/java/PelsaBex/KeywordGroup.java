package PelsaBex;

import java.util.Enumeration;
import java.util.HashMap;

/**
 * This class defines and encapsulates a group of keywords attached to a
 * statement definition. It manages the parsing and evaluation of these
 * keywords.
 */
public class KeywordGroup implements Visitable {

    /**
     * AliasName is a Keyword that may be attached to any type of entity for the
     * purpose of assigning a user-specified alternate name.
     */
    static final Keyword aliasKeyword = new Keyword("alias", null, null, null);

    /**
     * If an entity was declared with an alternate name, this variable will
     * contain it, otherwise the value will be null.
     */
    private String aliasName = null;

    /**
     * The definition associated with this keyword group.
     */
    private StatementElement definition;

    /**
     * Table of keywords, keyed by name, associated with the entity.
     */
    protected HashMap<String, KeywordValue> keywords = new HashMap<String, KeywordValue>();

    /**
     * Text to use when the element is displayed.
     */
    protected String displayName = "";

    /**
     * Deserializing constructor.
     * 
     * @param definition
     *          The definition associated with this keyword group.
     * @throws ScriptSyntaxException
     *          If keywords cannot be processed.
     */
    public KeywordGroup(StatementElement definition) throws ScriptSyntaxException {

        // Save the specified definition;
        this.definition = definition;

        // Initialization
        aliasName = aliasKeyword.resolveAlias(definition);

        // Create display name
        displayName = 
            Registry.getDisplayNames().get(this.definition.getKind());

        // A DataException from attribute parsing reaches the caller as a ScriptSyntaxException
        // carrying the alias name and the definition.
        try {

            // Fetch the attributes associated with the statement definition.
            Enumeration attrs = definition.attributes.elements();

            // Evaluate the attributes.
            while (attrs.hasMoreElements()) {

                // Get the current qualified attribute.
                QualifiedAttribute attr = 
                		(QualifiedAttribute)attrs.nextElement();

                // Get the name and parsed value of the attribute.
                String name = attr.getName();
                // keywords is keyed by name, so a repeated attribute name replaces the earlier
                // value.
                String value = attr.getValue();

                // Place the value in the keywords collection.
                keywords.put(name, new KeywordValue(value, this.definition));
            }

        }
        catch (DataException e) {
            throw new ScriptSyntaxException(aliasName, "Unable to parse keyword: "
                + e.getMessage(), this.definition);
        }
    }

    /**
     * Accepts a KeywordEvaluator instance that evaluates this KeywordGroup.
     * 
     * @param visitor
     *          The visitor instance the method should call.
     * @throws DataException
     *          If evaluation fails.
     */
    @Override
    public void accept(KeywordEvaluator visitor) throws DataException {

        // Push context.
        visitor.setSource(definition.position);
        // Pushed before evaluation and popped in finally, so the visitor's stack stays balanced
        // even when evaluation throws.
        visitor.push(this);

        try {

            // Evaluate the keywords.
            evaluateKeywords(this, visitor);

        }
        catch (DataException e) {
            // The visitor hears of the error before the pop in finally, and the same exception is
            // rethrown.
            visitor.onError(this, e);
            throw e;
        }
        finally {

            // Pop context.
            visitor.pop(this);

        }
    }

    /**
     * Normally, the accept() method should be called instead of this method.
     * This is a utility function to perform the evaluation of a KeywordGroup.
     * 
     * @param keywordGroup
     *          The keywordGroup to evaluate.
     * @param evaluator
     *          The evalutator to process the keywordGroup.
     * @throws DataException
     *          If evaluation fails.
     */
    public static void evaluateKeywords(
    	KeywordGroup keywordGroup, KeywordEvaluator evaluator) 
    	throws DataException{

        // Get the previous value scope.
        EvalScope parent = evaluator.getParentScope();

        // Create a value scope;
        EvalScope values = evaluator.getScope();

        // Cache the enumeration of keys;
        Enumeration keys = OAuthUtils.keys(keywordGroup.keywords);

        // Evaluate the values
        String key;
        // Each keyword is evaluated with the same evaluator. A DataException stops the loop, and
        // values already put stay in the scope.
        while (keys.hasMoreElements()) {

            // Get the next keyword name to evaluate.
            key = (String)keys.nextElement();

            // Add the evaluated keyword to the value scope.
            values.put(key, keywordGroup.keywords.get(key).evaluate(evaluator));

        }

        // Merge in the parent scope's values
        values.putAll(parent);

        // Render the node as a string.
        evaluator.emit(keywordGroup.displayName, values, null, null, null);
    }

}
