package PelsaBex;

import java.util.HashMap;

/**
 * A column of a table or a parameter of a procedure, as its script describes it: the name, the
 * attributes of its element (xs:type, key, readonly, desc, other:*...) and its direction.
 */
public class TableMetadata
{
    public static final int COLUMN = 0;
    public static final int INPUT = 1;
    public static final int OUTPUT = 2;

    private String name;
    private int direction;
    private HashMap<String, String> properties = new HashMap<String, String>();

    public TableMetadata(String name, int direction) {
        this.name = name;
        this.direction = direction;
    }

    public String getName() {
        return name;
    }

    public int getDirection() {
        return direction;
    }

    public String getProperty(String property) {
        return properties.get(property.toLowerCase());
    }

    public void setProperty(String property, String value) {
        properties.put(property.toLowerCase(), value);
    }

    public String getDataType() {
        String type = getProperty("xs:type");
        return type == null ? "string" : type;
    }

    public boolean isPrimaryKey() {
        return "true".equalsIgnoreCase(getProperty("key"));
    }

    public boolean isReadOnly() {
        return "true".equalsIgnoreCase(getProperty("readonly"));
    }

    public boolean isRequired() {
        return "true".equalsIgnoreCase(getProperty("required"));
    }

    public String getDescription() {
        String desc = getProperty("desc");
        return desc == null ? getProperty("description") : desc;
    }
}
