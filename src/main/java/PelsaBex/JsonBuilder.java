/*
 * Keeps the document as a tree of LinkedHashMaps, ArrayLists and leaf values, held in root. put
 * and putRaw turn text into a value and hand it to set, which walks the path and creates objects
 * and arrays along the way. toString writes the tree either compact or, after setPretty(true),
 * indented; members keep insertion order. setRawJson is read when putRaw is called, so it must
 * come before the putRaw calls it should affect.
 */
package PelsaBex;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a JSON document from values put at paths such as /json/order/line_items[0]/name: /json is the
 * document, a name an object member and [i] an array element; what a path needs is made on the way.
 */
public class JsonBuilder
{
    private Object root = new LinkedHashMap<String, Object>();
    private boolean rawJson = false;
    private boolean pretty = false;

    // Text put raw, written as it is.
    private static final class Raw
    {
        final String text;

        Raw(String text) {
            this.text = text;
        }
    }

    public void put(String path, String value, int type) throws DataException {
        Object v = value;
        if (value != null) {
            // NUMBER is trimmed and parsed as a BigDecimal, so ' 12.50 ' is written as 12.50.
            // BOOLEAN goes through parseBoolean with false as its default. Any other non-STRING
            // type is parsed as JSON. A null value stays null and is written as null.
            if (type == JsonType.NUMBER) {
                try {
                    v = new BigDecimal(value.trim());
                } catch (NumberFormatException ex) {
                    throw new DataException("JSON", "The value '" + value + "' of " + path + " is not a number.");
                }
            } else if (type == JsonType.BOOLEAN) {
                v = OAuthUtils.parseBoolean(value, false);
            } else if (type != JsonType.STRING) {
                v = ResponseReader.parseJson(value);
            }
        }
        set(path, v);
    }

    // Pretty output puts each member and element on a line of its own, indented.
    public void setPretty(boolean pretty) {
        this.pretty = pretty;
    }

    // With raw JSON on, text put raw is written as it is, whatever it holds.
    public void setRawJson(boolean raw) {
        rawJson = raw;
    }

    // Puts JSON text as the value it stands for; at /json/ it becomes the whole document.
    public void putRaw(String path, String json) throws DataException {
        set(path, rawJson ? new Raw(json) : ResponseReader.parseJson(json));
    }

    @SuppressWarnings("unchecked")
    private void set(String path, Object value) throws DataException {
        // The json prefix is stripped with or without its slashes: /json/order/id gives the steps
        // order and id. /json/ or /json gives one empty step, which replaces the root.
        String[] steps = path.replaceFirst("^/?json/?", "").split("/");
        if (steps.length == 1 && steps[0].isEmpty()) {
            root = value;
            return;
        }
        Object node = root;
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i];
            int bracket = step.indexOf('[');
            String name = bracket < 0 ? step : step.substring(0, bracket);
            // line_items[2] gives the name line_items and index 2; a step without brackets has
            // index -1.
            int index = bracket < 0 ? -1 : Integer.parseInt(step.substring(bracket + 1, step.indexOf(']')));
            boolean last = i == steps.length - 1;
            if (!(node instanceof Map)) {
                throw new DataException("JSON", "The path " + path + " goes through a value that is no object.");
            }
            Map<String, Object> object = (Map<String, Object>) node;
            if (index < 0) {
                if (last) {
                    object.put(name, value);
                } else {
                    // An existing member that is not an object is replaced by an empty one, so the
                    // old value is lost.
                    if (!(object.get(name) instanceof Map)) {
                        object.put(name, new LinkedHashMap<String, Object>());
                    }
                    node = object.get(name);
                }
                continue;
            }
            if (!(object.get(name) instanceof List)) {
                object.put(name, new ArrayList<Object>());
            }
            List<Object> array = (List<Object>) object.get(name);
            // The array is padded with empty objects up to the index: putting at [2] of an empty
            // array adds three, then sets or descends into the third.
            while (array.size() <= index) {
                array.add(new LinkedHashMap<String, Object>());
            }
            if (last) {
                array.set(index, value);
            } else {
                node = array.get(index);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        write(out, root, pretty ? "\n" : null);
        return out.toString();
    }

    static String toJson(Object value) {
        StringBuilder out = new StringBuilder();
        write(out, value, null);
        return out.toString();
    }

    // Compact without a line break (null), else each member and element after the break and an indent.
    private static void write(StringBuilder out, Object value, String line) {
        // With pretty on, {"a":[1]} is written over five lines, each nesting level two spaces
        // deeper than the last; empty objects and arrays stay {} and [].
        String inner = line == null ? "" : line + "  ";
        if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(first ? "" : ",").append(inner);
                first = false;
                // Keys are always written compact, as strings, whatever their type.
                write(out, String.valueOf(e.getKey()), null);
                out.append(line == null ? ":" : ": ");
                write(out, e.getValue(), line == null ? null : inner);
            }
            out.append(first || line == null ? "" : line).append('}');
        } else if (value instanceof List) {
            out.append('[');
            for (int i = 0; i < ((List<?>) value).size(); i++) {
                out.append(i > 0 ? "," : "").append(inner);
                write(out, ((List<?>) value).get(i), line == null ? null : inner);
            }
            out.append(((List<?>) value).isEmpty() || line == null ? "" : line).append(']');
        } else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        } else if (value instanceof Raw) {
            // Raw text is written untouched, with no check that it is valid JSON.
            out.append(((Raw) value).text);
        } else {
            // toPlainString keeps numbers out of exponent form, e.g. 1E+3 is written as 1000.
            // Other values, null included, go through String.valueOf.
            out.append(value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : String.valueOf(value));
        }
    }
}
