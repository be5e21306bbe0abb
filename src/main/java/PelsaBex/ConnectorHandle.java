package PelsaBex;

/**
 * The connector of a product edition, as the registry hands it out.
 */
public class ConnectorHandle
{
    private ProductFactory factory;

    /**
     * Package-private, so only code in this package makes handles.
     */
    ConnectorHandle(ProductFactory factory) {
        this.factory = factory;
    }

    public ProductFactory getFactory() {
        return factory;
    }
}
