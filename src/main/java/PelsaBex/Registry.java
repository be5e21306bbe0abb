package PelsaBex;

import java.util.HashMap;

/**
 * The statements of the script language: each spelling of an element's kind, with the plain name of
 * the statement it makes.
 */
public class Registry {

    private static final HashMap<String, String> displayNames = new HashMap<String, String>();

    static {
        // Each name is taken bare and with each prefix, so rsb:set, api:set and set all map to
        // set.
        for (String name : new String[] { "script", "info", "set", "call", "push", "break", "continue", "equals" }) {
            for (String prefix : new String[] { "", "rsb:", "api:", "arc:" }) {
                displayNames.put(prefix + name, name);
            }
        }
        // equal is accepted too, as equals.
        displayNames.put("equal", "equals");
    }

    public static HashMap<String, String> getDisplayNames() {
        return displayNames;
    }
}
