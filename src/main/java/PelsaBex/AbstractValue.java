/*
 * Base of values that give their content as a string.
 */
package PelsaBex;

abstract class AbstractValue {

    public abstract String getValue();
}
