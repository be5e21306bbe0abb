package PelsaBex;

/**
 * Helpers for column references.
 */
public class ColumnUtils
{
    // The column is now found under the name.
    public static void merge(String name, ColumnInfo info) {
        // A null info is ignored, so callers need not check it first.
        if (info != null) {
            info.setName(name);
        }
    }
}
