/*
 * Holds one option's definition and collects the values added to it until reset clears them.
 */
package PelsaBex;

import java.util.Vector;

/**
 * One command-line option: its name and alias (normalized), whether it takes a value, and the values given.
 */
public class Option
{
    private String name;
    private String alias;
    private boolean valued;
    private boolean valueOptional;
    private boolean required;
    private Vector<String> values = new Vector<String>();

    public Option(String name, String alias, boolean valued, boolean valueOptional, boolean required) {
        this.name = NameNormalizer.normalize(name);
        // A null alias stays null instead of being normalized.
        this.alias = alias == null ? null : NameNormalizer.normalize(alias);
        this.valued = valued;
        this.valueOptional = valueOptional;
        this.required = required;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Returns the live vector, so changes by the caller reach this option.
     */
    public Vector<String> getValues() {
        return values;
    }

    public void reset() {
        values.clear();
    }

    /**
     * Says whether the option takes a value, not whether any was added.
     */
    public boolean hasValue() {
        return valued;
    }

    public void addValue(String value) {
        // Each call appends, so a repeated option keeps every value in order.
        values.add(value);
    }

    public boolean isValueOptional() {
        return valueOptional;
    }

    public boolean isRequired() {
        return required;
    }
}
