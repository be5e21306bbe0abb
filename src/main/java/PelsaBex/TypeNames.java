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
}
