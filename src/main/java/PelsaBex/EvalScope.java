package PelsaBex;

import java.util.LinkedHashMap;

/**
 * Evaluated keyword values by name.
 */
public class EvalScope extends LinkedHashMap<String, Object> {
}
