package PelsaBex;

/**
 * The comparisons of a criterion; the symbol is how SQL writes it.
 */
public enum ComparisonOperator
{
    EQUAL("="), NOT_EQUAL("<>"), SMALLER("<"), SMALLER_EQUAL("<="), BIGGER(">"), BIGGER_EQUAL(">="),
    /**
     * Word symbols such as IN and IS NULL need spaces around them when joined into SQL.
     */
    IN("IN"), LIKE("LIKE"), IS_NULL("IS NULL");

    private final String symbol;

    ComparisonOperator(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }
}
