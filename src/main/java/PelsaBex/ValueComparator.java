package PelsaBex;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.regex.Pattern;

/**
 * Compares values as SQL does: numbers by value, date-times by time, booleans and text as text. A NULL
 * operand gives NULL (unknown). LIKE patterns use % and _ and ignore case.
 */
public class ValueComparator
{
    public Boolean matches(Object a, Object b, ComparisonOperator operator) throws DataException {
        if (a == null || b == null) {
            return null;
        }
        if (operator == ComparisonOperator.LIKE) {
            return likePattern(ValueConverter.toText(b)).matcher(ValueConverter.toText(a)).matches();
        }
        int c = compare(a, b);
        switch (operator) {
            case EQUAL: return c == 0;
            case NOT_EQUAL: return c != 0;
            case SMALLER: return c < 0;
            case SMALLER_EQUAL: return c <= 0;
            case BIGGER: return c > 0;
            case BIGGER_EQUAL: return c >= 0;
            default: throw new DataException("Compare", "The operator " + operator.getSymbol() + " does not compare two values.");
        }
    }

    // Orders values; NULL comes first.
    public int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Number || b instanceof Number) {
            BigDecimal x = asNumber(a);
            BigDecimal y = asNumber(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
        }
        if (a instanceof Timestamp || b instanceof Timestamp) {
            try {
                return asTime(a).compareTo(asTime(b));
            } catch (RuntimeException ex) {
                // Text that is no date-time compares as text.
            }
        }
        return ValueConverter.toText(a).compareTo(ValueConverter.toText(b));
    }

    private static BigDecimal asNumber(Object value) {
        try {
            return ValueConverter.toDecimal(value);
        } catch (DataException ex) {
            return null;
        }
    }

    private static Timestamp asTime(Object value) {
        return value instanceof Timestamp ? (Timestamp) value : ValueConverter.toTimestamp(ValueConverter.toText(value));
    }

    private static Pattern likePattern(String like) {
        StringBuilder regex = new StringBuilder();
        for (char c : like.toCharArray()) {
            if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }
}
