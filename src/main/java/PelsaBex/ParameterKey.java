package PelsaBex;

import java.sql.Types;

/**
 * A ? parameter of a prepared statement: its position and the value bound to it (null when none is).
 * Its SQL type is that of the value, VARCHAR before a value is bound.
 */
public class ParameterKey
{
    private int index;
    private Object value;

    public ParameterKey(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Short and Byte report INTEGER and Float DOUBLE; any java.util.Date, java.sql.Timestamp
     * included, is TIMESTAMP; null and other types fall back to VARCHAR.
     */
    public int getSqlType() {
        if (value instanceof Boolean) {
            return Types.BOOLEAN;
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return Types.INTEGER;
        } else if (value instanceof Long) {
            return Types.BIGINT;
        } else if (value instanceof Double || value instanceof Float) {
            return Types.DOUBLE;
        } else if (value instanceof java.math.BigDecimal) {
            return Types.DECIMAL;
        } else if (value instanceof java.util.Date) {
            return Types.TIMESTAMP;
        }
        return Types.VARCHAR;
    }
}
