package PelsaBex;

/**
 * The Arc Connector edition's connector profile.
 */
class ConnectorProfile extends ProductFactory
{
    /**
     * One shared instance; the private constructor prevents any other.
     */
    static final ConnectorProfile INSTANCE = new ConnectorProfile();

    private ConnectorProfile() {
        super("Arc Connector");
    }
}
