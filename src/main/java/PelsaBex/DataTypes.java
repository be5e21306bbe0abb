package PelsaBex;

import java.sql.Types;

/**
 * Value types of the engine that have no SQL type of their own, with the code they go by.
 */
public enum DataTypes
{
    // A set of values, such as the values of an IN list.
    SET(Types.ARRAY);

    /**
     * Refers to the constant itself, so SET.type.getCode() is SET.getCode().
     */
    public final DataTypes type = this;
    private final int code;

    DataTypes(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
