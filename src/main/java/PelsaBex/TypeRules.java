package PelsaBex;

import java.sql.Types;

/**
 * How SQL types widen: boolean, then whole numbers, decimals, floating point, date-times, and text,
 * which holds any of them.
 */
public class TypeRules
{
    private static final int[] ORDER = { Types.BOOLEAN, Types.INTEGER, Types.BIGINT, Types.NUMERIC, Types.DECIMAL, Types.DOUBLE,
        Types.DATE, Types.TIMESTAMP, Types.VARCHAR };

    static int rank(int type) {
        for (int i = 0; i < ORDER.length; i++) {
            if (ORDER[i] == type) {
                return i;
            }
        }
        return ORDER.length;
    }

    // True when the second type is wider than the first.
    public static boolean isWider(int type, int other) {
        return rank(other) > rank(type);
    }
}
