package PelsaBex;

/**
 * The canonical names of the scripts' xs:type values.
 */
public class TypeNames
{
    public static String normalize(String xsType) {
        String t = xsType == null ? "string" : xsType.toLowerCase();
        if (t.equals("bool")) {
            return "boolean";
        } else if (t.equals("integer") || t.equals("int32")) {
            return "int";
        } else if (t.equals("int64") || t.equals("bigint")) {
            return "long";
        } else if (t.equals("float")) {
            return "double";
        } else if (t.equals("timestamp")) {
            return "datetime";
        }
        return t;
    }

    // The SQL type of a value.
    public static int sqlTypeOf(Object value) {
        return value instanceof Boolean ? java.sql.Types.BOOLEAN : value instanceof Integer ? java.sql.Types.INTEGER
            : value instanceof Long ? java.sql.Types.BIGINT : value instanceof java.math.BigDecimal ? java.sql.Types.DECIMAL
            : value instanceof Number ? java.sql.Types.DOUBLE : value instanceof java.util.Date ? java.sql.Types.TIMESTAMP : java.sql.Types.VARCHAR;
    }

    // The xs:type of a SQL type.
    public static String xsType(int sqlType) {
        switch (sqlType) {
            case java.sql.Types.BOOLEAN: return "boolean";
            case java.sql.Types.INTEGER: return "int";
            case java.sql.Types.BIGINT: return "long";
            case java.sql.Types.DOUBLE: return "double";
            case java.sql.Types.DECIMAL: return "decimal";
            case java.sql.Types.TIMESTAMP: return "datetime";
            case java.sql.Types.DATE: return "date";
            default: return "string";
        }
    }
}
