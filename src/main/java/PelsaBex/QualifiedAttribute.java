/*
 * Attribute node that can be matched by a plain or prefixed name and printed as name="value" text.
 * equals accepts a String, matched through matchesName, or another attribute, compared by
 * namespace URI and name only.
 */
package PelsaBex;

/**
 * An attribute with a name, namespace URI, prefix and value.
 */
public class QualifiedAttribute extends NodeBase {

    String name;

    String uri;

    String prefix;

    String value;

    public QualifiedAttribute(String name, String uri, String prefix, String value) {
        super();
        this.name = name;
        this.uri = uri;
        this.prefix = prefix;
        this.value = value;
    }

    /**
     * Empty strings keep every field non-null, which matchesName, equals and toString dereference.
     */
    public QualifiedAttribute() {
        super();
        this.name = "";
        this.uri = "";
        this.prefix = "";
        this.value = "";
    }

    /**
     * Gets the name property value for an attribute
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the specified namespace prefix
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Gets the value for an attribute
     */
    public String getValue() {
        return value;
    }

    /**
     * A colon after the first character makes the argument a prefixed name. Example: with prefix
     * "x" and name "id", both "x:id" and "id" match, while ":id" is compared whole against "id"
     * and fails.
     */
    public boolean matchesName(String columnName) {
        if (columnName.indexOf(':') > 0) {
            return columnName.equals(prefix + ":" + this.name);
        } else {
            return columnName.equals(this.name);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof String) {
            return matchesName((String) obj);
        } else if (obj instanceof QualifiedAttribute) {
            QualifiedAttribute attrobj = (QualifiedAttribute) obj;
            // Prefix and value are ignored, so attributes with the same URI and name but different
            // prefixes are equal.
            return (this.uri.equals(attrobj.uri) && this.name.equals(attrobj.name));
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {

        return super.hashCode();
    }

    /**
     * Returns a String
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        // The prefix and its colon are written only when the prefix is non-empty.
        if (this.prefix.length() > 0) {
            sb.append(this.prefix + ":");
        }

        int f = this.value.indexOf('"');
        // 39 and 34 are the character codes of the single and double quote, so a value holding a
        // double quote is wrapped in single quotes. Example: value a"b prints as name='a"b'.
        char v = (char) (f >= 0 ? 39 : 34);

        sb.append(this.name + "=" + v + this.value + v);

        return sb.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        return super.clone();
    }

}
