package PelsaBex;

/**
 * The CData Connect Cloud (Data Hub) edition's connector profile.
 */
class DataHubProfile extends ProductFactory
{
    /**
     * The only instance, since the private constructor allows no other.
     */
    static final DataHubProfile INSTANCE = new DataHubProfile();

    private DataHubProfile() {
        super("CData Connect Cloud (Data Hub)");
    }
}
