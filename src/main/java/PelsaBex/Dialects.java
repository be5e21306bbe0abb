/*
 * Holds a dialect name, and get builds one only for Sqlite. translate copies the SQL text and
 * rewrites each CONCAT call outside a single-quoted literal: it splits the arguments at top-level
 * commas while tracking quotes and parenthesis depth. It translates each argument recursively, so
 * nested calls are also rewritten, and joins them with ||.
 */
package PelsaBex;

/**
 * The SQL dialects of the stores a query can be translated for. SQLite, the cache's dialect, has no
 * CONCAT function: a call CONCAT(a, b, ...) becomes (a || b || ...), which the engine runs as well.
 */
public class Dialects
{
    private String name;

    private Dialects(String name) {
        this.name = name;
    }

    public static Dialects get(String name) throws DataException {
        // The name check ignores case, and any other name, null included, throws.
        if (!"Sqlite".equalsIgnoreCase(name)) {
            throw new DataException("Dialects", "No SQL dialect named " + name + " exists.");
        }
        return new Dialects(name);
    }

    public String translate(String sql) {
        StringBuilder out = new StringBuilder();
        int at = 0;
        // \b keeps names such as GROUP_CONCAT from matching, because the underscore is a word
        // character.
        java.util.regex.Matcher call = java.util.regex.Pattern.compile("(?i)\\bCONCAT\\s*\\(").matcher(sql);
        while (call.find(at)) {
            // A match inside a literal is copied through its opening parenthesis, and the search
            // resumes after it.
            if (inString(sql, call.start())) {
                out.append(sql, at, call.end());
                at = call.end();
                continue;
            }
            out.append(sql, at, call.start()).append('(');
            // depth counts the parentheses opened inside an argument, so only a ) seen at depth 0
            // closes the call.
            int depth = 0;
            int i = call.end();
            StringBuilder argument = new StringBuilder();
            java.util.List<String> arguments = new java.util.ArrayList<String>();
            for (char quote = 0; i < sql.length(); i++) {
                char c = sql.charAt(i);
                if (quote != 0) {
                    quote = c == quote ? 0 : quote;
                } else if (c == '\'' || c == '"') {
                    quote = c;
                } else if (c == '(') {
                    depth++;
                } else if (c == ')' && depth-- == 0) {
                    break;
                } else if (c == ',' && depth == 0) {
                    // For example, CONCAT(a, CONCAT(b, c)) becomes (a || (b || c)) through this
                    // recursive call.
                    arguments.add(translate(argument.toString().trim()));
                    argument.setLength(0);
                    continue;
                }
                argument.append(c);
            }
            arguments.add(translate(argument.toString().trim()));
            out.append(String.join(" || ", arguments)).append(')');
            // If the call is never closed, i reaches the end, and the min keeps the substring
            // within the text.
            at = Math.min(sql.length(), i + 1);
        }
        return out.append(sql.substring(at)).toString();
    }

    // Whether the position is inside a '...' literal.
    private static boolean inString(String sql, int position) {
        // Only single quotes are counted, so a doubled '' escape adds two and leaves the parity as
        // it was.
        int quotes = 0;
        for (int i = 0; i < position; i++) {
            quotes += sql.charAt(i) == '\'' ? 1 : 0;
        }
        return quotes % 2 == 1;
    }
}
