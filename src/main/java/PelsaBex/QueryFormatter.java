package PelsaBex;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Fills the {name} places of path templates from request parameters, and writes the others as a query
 * string.
 */
public class QueryFormatter
{
    // The last template with {name} places that the parameters fill, filled; else the first.
    public static String formatPath(List<NameValue> parameters, String[] templates) {
        // Counts down and stops before 0, so later templates win. The first template is the
        // fallback, even if its places are unfilled.
        for (int i = templates.length - 1; i > 0; i--) {
            if (templates[i].contains("{") && fills(parameters, templates[i])) {
                return formatTemplate(parameters, templates[i]);
            }
        }
        return formatTemplate(parameters, templates[0]);
    }

    private static boolean fills(List<NameValue> parameters, String template) {
        String rest = template;
        while (rest.contains("{")) {
            // Every { is expected to have a } after it.
            String name = rest.substring(rest.indexOf('{') + 1, rest.indexOf('}'));
            boolean found = false;
            for (NameValue p : parameters) {
                // Names match ignoring case, as they do in formatTemplate.
                found |= p.name.equalsIgnoreCase(name);
            }
            if (!found) {
                return false;
            }
            rest = rest.substring(rest.indexOf('}') + 1);
        }
        return true;
    }

    public static String formatTemplate(List<NameValue> parameters, String template) {
        String path = template;
        for (NameValue p : parameters) {
            String place = "{" + p.name.toLowerCase() + "}";
            // The match ignores case, and only the first occurrence of a place is filled.
            int at = path.toLowerCase().indexOf(place);
            if (at >= 0) {
                path = path.substring(0, at) + encodePath(p.value) + path.substring(at + place.length());
                // formatQuery reads this flag, so this must run before it.
                p.inPath = true;
            }
        }
        return path;
    }

    // ?name=value&... of the parameters that are not in the path.
    public static String formatQuery(List<NameValue> parameters) {
        StringBuilder query = new StringBuilder();
        for (NameValue p : parameters) {
            if (!p.inPath) {
                // For example, a=1 and b="x y" give "?a=1&b=x+y". No remaining parameters give "".
                query.append(query.length() == 0 ? "?" : "&").append(encode(p.name)).append('=').append(encode(p.value));
            }
        }
        return query.toString();
    }

    public static String operatorSymbol(ComparisonOperator operator) {
        // Gives the constant's declared name, such as EQUAL.
        return operator.name();
    }

    private static String encode(String text) {
        // A null value is written as empty.
        return URLEncoder.encode(text == null ? "" : text, StandardCharsets.UTF_8);
    }

    // In a path a + is a plus: a space is written %20.
    static String encodePath(String text) {
        // "a b" becomes "a%20b". A literal + was already encoded as %2B, so it is unaffected.
        return encode(text).replace("+", "%20");
    }
}
