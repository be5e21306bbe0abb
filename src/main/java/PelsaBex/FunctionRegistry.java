/*
 * Keeps one process-wide map from upper-cased name to function. CONCAT is put in when the class
 * loads, and register adds the rest. get finds a function whatever the case of the name used.
 */
package PelsaBex;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The scalar functions SQL can call, by name without case: the built-in CONCAT and those registered
 * through SquareConnection.registerFunction.
 */
public class FunctionRegistry
{
    private static final ConcurrentHashMap<String, CustomFunction> functions = new ConcurrentHashMap<String, CustomFunction>();

    static {
        functions.put("CONCAT", new CustomFunction() {
            public String getName() {
                return "CONCAT";
            }

            // NULL arguments add nothing.
            public Object evaluate(Object[] args) {
                // CONCAT('a', NULL, 'b') gives 'ab'; each non-NULL argument is turned to text by
                // ValueConverter.
                StringBuilder text = new StringBuilder();
                for (Object arg : args) {
                    if (arg != null) {
                        text.append(ValueConverter.toText(arg));
                    }
                }
                return text.toString();
            }
        });
    }

    public static void register(CustomFunction function) throws Exception {
        if (function == null || OAuthUtils.isNullOrEmpty(function.getName())) {
            throw new DataException("FunctionRegistry", "A function needs a name.");
        }
        // The key is upper-cased, so a later function under the same name, in any case, replaces
        // the earlier one, CONCAT included.
        functions.put(function.getName().toUpperCase(), function);
    }

    public static CustomFunction get(String name) throws DataException {
        CustomFunction function = functions.get(name.toUpperCase());
        if (function == null) {
            throw new DataException("FunctionRegistry", "No function named " + name + " exists.");
        }
        return function;
    }
}
