/*
 * Holds a string fixed at construction and returns it from both getValue and toString.
 */
package PelsaBex;

class NamedValue extends AbstractValue {

    private String value;

    public NamedValue(final String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
