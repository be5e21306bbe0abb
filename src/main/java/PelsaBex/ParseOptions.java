package PelsaBex;

/**
 * How a header block is parsed: strictly (a malformed line fails it) or not.
 */
class ParseOptions
{
    private boolean strict;

    ParseOptions(boolean strict) {
        this.strict = strict;
    }

    public boolean isStrict() {
        return strict;
    }
}
