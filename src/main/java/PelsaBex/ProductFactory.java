package PelsaBex;

/**
 * The profile of one product edition a connector is built for: its name.
 */
public class ProductFactory
{
    private String name;

    /**
     * Only subclasses and classes of this package can make a profile.
     */
    protected ProductFactory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
