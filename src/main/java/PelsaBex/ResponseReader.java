/*
 * Collects answer text passed to write in pieces and, at finish, parses it with a small recursive
 * JSON parser into LinkedHashMaps, ArrayLists, Strings, BigDecimals, Booleans and nulls, then
 * flattens that tree into CallbackParams rows. begin sets the element map and repeat path before
 * the text is written; with reset it also drops earlier text and rows, and without it rows from
 * earlier answers stay in the list. finish reads document-wide mapped values first, then makes a
 * row for each repeat element, or for each sub-repeat element under it, using select to walk paths
 * in both steps.
 */
package PelsaBex;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON answer into rows. Each element at the repeat path (e.g. /json/payments) is a row; with a
 * sub-repeat path (e.g. /json/customers/cards) each element there is a row that also holds its parent's
 * values. A value is named by the element map entry of its path, else by its path below the repeat
 * element with _ between the names (amount_money/amount is amount_money_amount). Paths of the aggregate
 * map give their JSON text; element map paths outside the repeat element (/json/cursor) go to every row.
 * Each row is handed to the row handler in the context's output row, then all rows together.
 */
public class ResponseReader
{
    private ConfigMap context;
    private ResponseCallback handler;
    /**
     * Raw answer text; write appends to it and only finish parses it, so a partial answer is never
     * read.
     */
    private StringBuilder text = new StringBuilder();
    /**
     * Normalized path to value name; each begin call replaces it whole.
     */
    private Hashtable<String, String> elementMap = new Hashtable<String, String>();
    /**
     * Normalized path to the name under which a member's whole JSON text is stored instead of its
     * flattened values.
     */
    private Hashtable<String, String> aggregateMap = new Hashtable<String, String>();
    /**
     * With the default /json the document itself is the repeat element: an object gives one row,
     * an array one row per item.
     */
    private String repeatPath = "/json";
    private String subRepeatPath;
    private String contentType;
    private String format = "json";
    private boolean streaming = false;
    private boolean ignoreNamespaces = false;
    private ArrayList<CallbackParams> rows = new ArrayList<CallbackParams>();

    public ResponseReader(ConfigMap context) {
        this.context = context;
    }

    public void setRowHandler(ResponseCallback handler) {
        this.handler = handler;
    }

    // Streaming hands each row to the row handler as it is read; else the handler gets them all at once.
    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    // The reader reads JSON; an answer read in XML mode is refused.
    public void setXmlMode(boolean xml) {
        format = xml ? "xml" : "json";
    }

    // Without namespaces, a name written prefix:name is read as name.
    public void setIgnoreNamespaces(boolean ignore) {
        ignoreNamespaces = ignore;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setSubRepeatElement(String path) {
        subRepeatPath = normalize(path);
    }

    @SuppressWarnings("unchecked")
    public void setAggregateMap(Hashtable map) {
        // Keys are normalized so they match the lowercased absolute paths readValues compares
        // against; the raw map is assumed to hold only strings.
        aggregateMap = new Hashtable<String, String>();
        for (Map.Entry<String, String> e : ((Hashtable<String, String>) map).entrySet()) {
            aggregateMap.put(normalize(e.getKey()), e.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    public void begin(Hashtable map, String repeatXpath, boolean reset) {
        // The element map is replaced even without reset; reset only decides whether earlier text
        // and rows are dropped.
        elementMap = new Hashtable<String, String>();
        for (Map.Entry<String, String> e : ((Hashtable<String, String>) map).entrySet()) {
            elementMap.put(normalize(e.getKey()), e.getValue());
        }
        repeatPath = normalize(repeatXpath);
        if (reset) {
            text.setLength(0);
            rows.clear();
        }
    }

    public void write(char[] data, int offset, int length) {
        text.append(data, offset, length);
    }

    // Reads a whole answer at once, handing each row to the row handler.
    public void parse(String text, String repeatXpath) throws DataException {
        // Streaming is forced on, so onResponse runs for each row, and the empty map names every
        // value by its path.
        setStreaming(true);
        begin(new Hashtable(), repeatXpath, true);
        write(text.toCharArray(), 0, text.length());
        finish();
    }

    public ArrayList<CallbackParams> getRows() {
        return rows;
    }

    // Paths compare in lower case, without doubled or trailing slashes.
    private static String normalize(String path) {
        // Example: /JSON//Payments/ becomes /json/payments/ and then /json/payments; a lone / is
        // kept by the length check.
        String p = path.toLowerCase().replaceAll("/+", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    public void finish() throws DataException {
        // Blank text makes no rows and calls no handler, not even onRows.
        if (text.toString().trim().isEmpty()) {
            return;
        }
        // Both the configured format and a known content type must say JSON before any parsing
        // starts; a null content type is not checked.
        if (!format.equalsIgnoreCase("json") || (contentType != null && !contentType.toLowerCase().contains("json"))) {
            throw new DataException("ResponseReader", "The answer is not JSON" + (contentType == null ? "." : " but " + contentType + "."));
        }
        Object root = parseJson(text.toString());
        CallbackParams documentValues = new CallbackParams();
        // Mapped paths outside the repeat element are read once from the whole document; each
        // scalar they select is set under the mapped name, and objects, arrays and nulls are
        // skipped.
        for (Map.Entry<String, String> e : elementMap.entrySet()) {
            // Checking repeatPath plus a slash, not the bare prefix, keeps /json/paymentstotal
            // from counting as inside /json/payments.
            if (!e.getKey().startsWith(repeatPath + "/") && !e.getKey().equals(repeatPath)) {
                for (Object v : select(root, e.getKey())) {
                    if (v != null && !(v instanceof Map) && !(v instanceof List)) {
                        documentValues.set(e.getValue(), text(v));
                    }
                }
            }
        }
        // elements flattens one array level: with repeat /json/payments and payments [a, b],
        // select gives [[a, b]] and the loop sees a and b.
        for (Object element : elements(select(root, repeatPath))) {
            CallbackParams parent = new CallbackParams();
            parent.copyFrom(documentValues, true);
            readValues(element, repeatPath, "", parent);
            if (subRepeatPath != null && subRepeatPath.startsWith(repeatPath + "/")) {
                // Example: repeat /json/customers and sub /json/customers/cards give below =
                // cards, selected from the customer as if it were the document.
                String below = subRepeatPath.substring(repeatPath.length() + 1);
                List<Object> subElements = elements(select(element, "/json/" + below));
                // A parent with no sub elements still yields one row of its own values rather than
                // being dropped.
                if (subElements.isEmpty()) {
                    addRow(parent);
                }
                for (Object sub : subElements) {
                    CallbackParams row = new CallbackParams();
                    row.copyFrom(parent, true);
                    // The prefix cards/ names a card's number cards_number; the parent's values
                    // were read already, skipping the cards member itself.
                    readValues(sub, subRepeatPath, below + "/", row);
                    addRow(row);
                }
            } else {
                addRow(parent);
            }
        }
        // onRows gets the whole list, so rows of earlier answers are included when begin did not
        // reset.
        if (handler != null) {
            handler.onRows(rows);
        }
    }

    private void addRow(CallbackParams row) throws DataException {
        rows.add(row);
        if (handler != null && streaming) {
            // Every output value is cleared first so a value of the previous row does not carry
            // into a row that lacks it.
            CallbackParams output = context.getOutput();
            for (String name : output.getNames()) {
                output.setValue(name, null);
            }
            output.copyFrom(row, true);
            handler.onResponse(context);
        }
    }

    /**
     * Only one level is flattened and nulls are dropped: found [[1, [2]], null, 3] gives 1, [2]
     * and 3.
     */
    private static List<Object> elements(List<Object> found) {
        List<Object> all = new ArrayList<Object>();
        for (Object v : found) {
            if (v instanceof List) {
                all.addAll((List<?>) v);
            } else if (v != null) {
                all.add(v);
            }
        }
        return all;
    }

    // The values of an element, by the path below the repeat element (prefix) and the absolute path.
    private void readValues(Object element, String path, String prefix, CallbackParams row) {
        if (!(element instanceof Map)) {
            // A scalar element, such as an item of an array of numbers, makes one value named by
            // its mapping, else value at the repeat level, else the prefix without its slash.
            row.set(elementMap.getOrDefault(path, prefix.isEmpty() ? "value" : prefix.substring(0, prefix.length() - 1).replace('/', '_')), text(element));
            return;
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) element).entrySet()) {
            String key = String.valueOf(e.getKey()).toLowerCase();
            if (ignoreNamespaces && key.indexOf(':') >= 0) {
                key = key.substring(key.indexOf(':') + 1);
            }
            String absolute = path + "/" + key;
            String relative = prefix + key;
            Object v = e.getValue();
            // The aggregate map is checked first, so a mapped object or array keeps its whole JSON
            // text instead of being walked.
            if (aggregateMap.containsKey(absolute)) {
                row.set(aggregateMap.get(absolute), JsonBuilder.toJson(v));
            } else if (absolute.equals(subRepeatPath) || v == null) {
                continue;
            } else if (v instanceof Map) {
                // Nested objects recurse with a longer prefix: amount_money then amount yields
                // amount_money_amount unless the path is mapped.
                readValues(v, absolute, relative + "/", row);
            } else {
                String name = elementMap.get(absolute);
                // An array not chosen as a repeat element is kept as its JSON text in one value.
                row.set(name != null ? name : relative.replace('/', '_'), v instanceof List ? JsonBuilder.toJson(v) : text(v));
            }
        }
    }

    private static String text(Object value) {
        // toPlainString avoids exponent notation: the JSON number 1e3 becomes 1000, not 1E+3.
        return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : String.valueOf(value);
    }

    // The values at a path: /json is the document, a name an object member, * every member or element.
    public static List<Object> select(Object root, String path) {
        List<Object> found = new ArrayList<Object>();
        found.add(root);
        // The /json prefix is stripped, so /json/payments gives the single step payments and /json
        // alone gives no real step, returning the root.
        String[] steps = normalize(path).replaceFirst("^/?json/?", "").split("/");
        for (String step : steps) {
            if (step.isEmpty()) {
                continue;
            }
            List<Object> next = new ArrayList<Object>();
            for (Object node : found) {
                // The * step collects every member value of an object or every item of an array;
                // scalars reach nothing.
                if (step.equals("*")) {
                    if (node instanceof Map) {
                        next.addAll(((Map<?, ?>) node).values());
                    } else if (node instanceof List) {
                        next.addAll((List<?>) node);
                    }
                } else if (node instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                        if (String.valueOf(e.getKey()).equalsIgnoreCase(step)) {
                            next.add(e.getValue());
                        }
                    }
                } else if (node instanceof List) {
                    // The steps are lower case: an element's member is matched as an object's is.
                    for (Object item : (List<?>) node) {
                        if (item instanceof Map) {
                            for (Map.Entry<?, ?> e : ((Map<?, ?>) item).entrySet()) {
                                if (String.valueOf(e.getKey()).equalsIgnoreCase(step)) {
                                    next.add(e.getValue());
                                }
                            }
                        }
                    }
                }
            }
            // A node without a match just drops out, so a path that matches nothing gives an empty
            // list.
            found = next;
        }
        return found;
    }

    public static Object parseJson(String json) throws DataException {
        // A one-element array serves as the read position shared by the recursive calls.
        int[] at = { 0 };
        Object value = parseValue(json, at);
        skipSpace(json, at);
        // Text after the value, as in {} x, is an error; trailing whitespace is not.
        if (at[0] != json.length()) {
            throw jsonError(json, at, "the end");
        }
        return value;
    }

    private static DataException jsonError(String json, int[] at, String expected) {
        return new DataException("JSON", "Invalid JSON at position " + (at[0] + 1) + ": expected " + expected + ".");
    }

    private static void skipSpace(String json, int[] at) {
        while (at[0] < json.length() && Character.isWhitespace(json.charAt(at[0]))) {
            at[0]++;
        }
    }

    private static Object parseValue(String json, int[] at) throws DataException {
        skipSpace(json, at);
        if (at[0] >= json.length()) {
            throw jsonError(json, at, "a value");
        }
        char c = json.charAt(at[0]);
        if (c == '{') {
            // LinkedHashMap keeps members in document order, so row values follow it; a repeated
            // name keeps its last value.
            Map<String, Object> object = new LinkedHashMap<String, Object>();
            at[0]++;
            skipSpace(json, at);
            if (at[0] < json.length() && json.charAt(at[0]) == '}') {
                at[0]++;
                return object;
            }
            while (true) {
                skipSpace(json, at);
                if (at[0] >= json.length() || json.charAt(at[0]) != '"') {
                    throw jsonError(json, at, "a member name");
                }
                String name = (String) parseValue(json, at);
                skipSpace(json, at);
                if (at[0] >= json.length() || json.charAt(at[0]++) != ':') {
                    throw jsonError(json, at, "':'");
                }
                object.put(name, parseValue(json, at));
                skipSpace(json, at);
                // 0 stands for the end of the input and fails the comma check.
                char end = at[0] < json.length() ? json.charAt(at[0]++) : 0;
                if (end == '}') {
                    return object;
                } else if (end != ',') {
                    throw jsonError(json, at, "',' or '}'");
                }
            }
        }
        if (c == '[') {
            List<Object> array = new ArrayList<Object>();
            at[0]++;
            skipSpace(json, at);
            if (at[0] < json.length() && json.charAt(at[0]) == ']') {
                at[0]++;
                return array;
            }
            while (true) {
                // A trailing comma, as in [1,], fails: ] reaches the bare-word path as an empty
                // word that is not a number.
                array.add(parseValue(json, at));
                skipSpace(json, at);
                char end = at[0] < json.length() ? json.charAt(at[0]++) : 0;
                if (end == ']') {
                    return array;
                } else if (end != ',') {
                    throw jsonError(json, at, "',' or ']'");
                }
            }
        }
        if (c == '"') {
            StringBuilder s = new StringBuilder();
            at[0]++;
            // An escaped n, t, r, b or f becomes its control character, u takes the next four hex
            // digits as one char, and any other escaped character, such as a quote or backslash,
            // stands for itself.
            while (at[0] < json.length() && json.charAt(at[0]) != '"') {
                char ch = json.charAt(at[0]++);
                if (ch == '\\' && at[0] < json.length()) {
                    char esc = json.charAt(at[0]++);
                    switch (esc) {
                        case 'n': s.append('\n'); break;
                        case 't': s.append('\t'); break;
                        case 'r': s.append('\r'); break;
                        case 'b': s.append('\b'); break;
                        case 'f': s.append('\f'); break;
                        case 'u':
                            s.append((char) Integer.parseInt(json.substring(at[0], Math.min(at[0] + 4, json.length())), 16));
                            at[0] += 4;
                            break;
                        default: s.append(esc);
                    }
                } else {
                    s.append(ch);
                }
            }
            // Running out of text before the closing quote is an error; otherwise the increment
            // steps past the quote.
            if (at[0]++ >= json.length()) {
                throw jsonError(json, at, "the end of a string");
            }
            return s.toString();
        }
        int start = at[0];
        while (at[0] < json.length() && "{}[],: \t\r\n".indexOf(json.charAt(at[0])) < 0) {
            at[0]++;
        }
        String word = json.substring(start, at[0]);
        // Only lowercase true, false and null are literals; anything else must be a number, and
        // 12.50 keeps its scale as a BigDecimal.
        if (word.equals("true") || word.equals("false")) {
            return Boolean.valueOf(word);
        } else if (word.equals("null")) {
            return null;
        }
        try {
            return new BigDecimal(word);
        } catch (NumberFormatException ex) {
            // The position goes back to the word's start so the error points at it.
            at[0] = start;
            throw jsonError(json, at, "a value");
        }
    }
}
