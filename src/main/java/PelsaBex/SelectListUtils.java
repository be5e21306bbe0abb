package PelsaBex;

import java.util.Arrays;
import java.util.List;

/**
 * Questions about a select list.
 */
public class SelectListUtils
{
    private static final List<String> AGGREGATES = Arrays.asList("COUNT", "SUM", "MIN", "MAX", "AVG");

    // True when every item is an aggregate function, so the query gives one row.
    public static boolean isAggregateOnly(List<AliasedColumn> selectList) {
        for (AliasedColumn column : selectList) {
            Expression e = column.getExpression();
            // Names are compared upper-cased, so count(x) counts; any other expression gives
            // false.
            if (!(e instanceof FunctionCall) || !AGGREGATES.contains(((FunctionCall) e).getName().toUpperCase())) {
                return false;
            }
        }
        // An empty list, as for *, is not aggregate-only.
        return !selectList.isEmpty();
    }
}
