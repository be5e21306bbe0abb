package PelsaBex;

/**
 * A continuous range of numbers min..max, a node of a RangeSet's list.
 */
class Range
{
    /**
     * Both ends are inclusive: a single number has min equal to max.
     */
    long min;
    long max;
    Range prev;
    Range next;

    Range(long number) {
        this(number, number);
    }

    Range(long min, long max) {
        this.min = min;
        this.max = max;
    }
}
