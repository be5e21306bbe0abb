package PelsaBex;

import java.util.Hashtable;

/**
 * Column names that are unique in their scope and no longer than a maximum length.
 */
public class ColumnNames
{
    // The name, cut to maxLength when truncating, with the lowest number put after it that makes it
    // unique among the names of the scope (kept in columns as path[normalized name]).
    public static String makeUnique(Hashtable columns, NameNode scope, String name, int maxLength, boolean truncate) {
        // With maxLength 0 or less, or with truncate false, the name is kept at full length.
        String base = truncate && maxLength > 0 && name.length() > maxLength ? name.substring(0, maxLength) : name;
        String candidate = base;
        // The key uses the normalized candidate, so names that normalize alike count as taken.
        for (int n = 1; columns.containsKey(scope.getPath() + "[" + OAuthUtils.normalize(candidate) + "]"); n++) {
            String suffix = String.valueOf(n);
            // Room is made for the suffix; e.g. "ABCDE" with maxLength 5 becomes "ABCD1", and at n
            // = 10 becomes "ABC10".
            int keep = truncate && maxLength > 0 ? Math.min(base.length(), maxLength - suffix.length()) : base.length();
            candidate = base.substring(0, keep) + suffix;
        }
        return candidate;
    }
}
