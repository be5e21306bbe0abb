package PelsaBex;

/**
 * What is known of a column beyond its reference: the name it is found under.
 */
public class ColumnInfo
{
    private String name;

    public ColumnInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Package-private, so only code in this package can rename a column.
     */
    void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Gives the bare name, so concatenation shows the column as it is found.
        return name;
    }
}
