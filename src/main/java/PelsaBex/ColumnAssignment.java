package PelsaBex;

/**
 * column = value, an item of INSERT, UPDATE SET or EXEC.
 */
public class ColumnAssignment
{
    private String name;
    private Expression value;

    /**
     * Both parts are stored as given; neither is checked here.
     */
    public ColumnAssignment(String name, Expression value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Expression getValue() {
        return value;
    }
}
