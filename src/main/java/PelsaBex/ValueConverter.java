package PelsaBex;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;

/**
 * Converts the text values of the scripts' rows to the Java types of their SQL types, and values to
 * text and numbers for the operators.
 */
public class ValueConverter
{
    // The SQL type of a script column's xs:type.
    public static int sqlType(String xsType) {
        switch (TypeNames.normalize(xsType)) {
            case "boolean": return Types.BOOLEAN;
            case "int": return Types.INTEGER;
            case "long": return Types.BIGINT;
            case "double": return Types.DOUBLE;
            case "decimal": return Types.DECIMAL;
            case "datetime": return Types.TIMESTAMP;
            case "date": return Types.DATE;
            default: return Types.VARCHAR;
        }
    }

    // A value as the engine compares it in text sets: as its text.
    public Object convert(Object value) {
        return value == null ? null : toText(value);
    }

    // The value as the Java type of the SQL type; text that does not read as that type stays text.
    public Object convert(Object value, int sqlType, int length, Object format) {
        if (value != null && !(value instanceof String)) {
            if (sqlType == Types.VARCHAR) {
                return toText(value);
            } else if (value instanceof Number && sqlType == Types.DOUBLE) {
                return ((Number) value).doubleValue();
            }
            return value;
        }
        if (value == null) {
            return null;
        }
        String text = ((String) value).trim();
        try {
            switch (sqlType) {
                case Types.BOOLEAN:
                    return text.equalsIgnoreCase("true") || text.equals("1");
                case Types.INTEGER:
                    return Integer.valueOf(text);
                case Types.BIGINT:
                    return Long.valueOf(text);
                case Types.DOUBLE:
                    return Double.valueOf(text);
                case Types.DECIMAL:
                    return new BigDecimal(text);
                case Types.TIMESTAMP:
                case Types.DATE:
                    return toTimestamp(text);
                default:
                    return value;
            }
        } catch (RuntimeException ex) {
            return value;
        }
    }

    // RFC 3339 date-times (with or without an offset) and plain dates.
    static Timestamp toTimestamp(String text) {
        if (text.length() <= 10) {
            return Timestamp.valueOf(LocalDate.parse(text).atStartOfDay());
        }
        try {
            return Timestamp.from(OffsetDateTime.parse(text).toInstant());
        } catch (RuntimeException ex) {
            return Timestamp.valueOf(LocalDateTime.parse(text));
        }
    }

    public static String toText(Object value) {
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return String.valueOf(value);
    }

    public static BigDecimal toDecimal(Object value) throws DataException {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        try {
            return new BigDecimal(toText(value).trim());
        } catch (NumberFormatException ex) {
            throw new DataException("Convert", "The value '" + value + "' is not a number.");
        }
    }

    // A whole number becomes a Long, any other a Double.
    public static Object narrow(BigDecimal value) {
        BigDecimal v = value.stripTrailingZeros();
        if (v.scale() <= 0 && v.toBigInteger().bitLength() < 64) {
            return v.longValueExact();
        }
        return v.doubleValue();
    }

    // The value as the class a JDBC getter asks for; NULL stays null.
    @SuppressWarnings("unchecked")
    public static <T> T convertTo(Object value, Class<T> type) throws SQLException {
        if (value == null || type.isInstance(value)) {
            return (T) value;
        }
        String text = toText(value);
        try {
            if (type == String.class) {
                return (T) text;
            } else if (type == Boolean.class) {
                return (T) (Boolean) (value instanceof Number ? ((Number) value).doubleValue() != 0 : OAuthUtils.parseBoolean(text, false));
            } else if (Number.class.isAssignableFrom(type)) {
                BigDecimal d = value instanceof Boolean ? ((Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO) : toDecimal(value);
                Object n = type == BigDecimal.class ? d : type == Long.class ? (Object) d.longValue() : type == Integer.class ? (Object) d.intValue()
                    : type == Short.class ? (Object) d.shortValue() : type == Byte.class ? (Object) d.byteValue()
                    : type == Float.class ? (Object) d.floatValue() : (Object) d.doubleValue();
                return (T) n;
            } else if (java.util.Date.class.isAssignableFrom(type)) {
                long time = value instanceof java.util.Date ? ((java.util.Date) value).getTime() : toTimestamp(text.trim()).getTime();
                Object d = type == java.sql.Date.class ? new java.sql.Date(time) : type == java.sql.Time.class ? new java.sql.Time(time) : new Timestamp(time);
                return (T) d;
            } else if (type == byte[].class) {
                return (T) text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (DataException | RuntimeException ex) {
            throw new SQLException("The value '" + text + "' cannot be read as " + type.getSimpleName() + ".");
        }
        throw new SQLException("A value cannot be read as " + type.getSimpleName() + ".");
    }
}
