/*
 * Splits a keyword's text once, at construction, into literal pieces and bracketed reference
 * names. It later joins them back, with each name replaced by what the evaluator looks up for it.
 */
package PelsaBex;

import java.util.Vector;

/**
 * The text of a keyword, with [name] references to the values of the current item.
 */
public class KeywordValue {

    // Literal text at even indexes, reference names at odd ones.
    private Vector<String> parts = new Vector<String>();

    /**
     * Parses left to right. For example, "a[ x ]b" gives "a", "x", "b", with each trimmed name
     * sitting between two literals. "[x" fails because its ] is missing.
     */
    public KeywordValue(String raw, StatementElement element) throws ScriptSyntaxException {
        int start = 0;
        while (true) {
            int open = raw.indexOf('[', start);
            int close = raw.indexOf(']', start);
            if (open < 0) {
                if (close >= 0) {
                    throw new ScriptSyntaxException("rsb:script", "Unmatched ] in \"" + raw + "\".", element);
                }
                parts.add(raw.substring(start));
                return;
            }
            if (close < open) {
                throw new ScriptSyntaxException("rsb:script", "Unmatched [ in \"" + raw + "\".", element);
            }
            parts.add(raw.substring(start, open));
            parts.add(raw.substring(open + 1, close).trim());
            start = close + 1;
        }
    }

    public Object evaluate(KeywordEvaluator evaluator) throws DataException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            if (i % 2 == 0) {
                text.append(parts.get(i));
            } else {
                // A name the evaluator cannot resolve adds nothing, rather than the text "null".
                String value = evaluator.lookup(parts.get(i));
                text.append(value == null ? "" : value);
            }
        }
        return text.toString();
    }
}
