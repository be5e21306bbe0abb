/*
 * Holds a fixed map of product constants, filled once when the class loads, and returns each one
 * by key.
 */
package PelsaBex;

import java.util.HashMap;

/**
 * The product's constants.
 */
public class ProductInfo
{
    private static final HashMap<String, String> values = new HashMap<String, String>();

    static {
        values.put("Name", "Examplesoft JDBC Driver for Square 2023");
        values.put("Version", "23.0.8771.0");
        values.put("SKU", "SQRJ-A");
        values.put("HelpURL", "https://www.examplesoft.com/help/jdbc/square/");
    }

    /**
     * Lookups are case-sensitive, and an unknown key gives null.
     */
    public static String get(String name) {
        return values.get(name);
    }
}
