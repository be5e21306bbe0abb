package PelsaBex;

/**
 * The API Server (OData) edition's connector profile.
 */
class ODataProfile extends ProductFactory
{
    /**
     * The single instance; the constructor is private.
     */
    static final ODataProfile INSTANCE = new ODataProfile();

    private ODataProfile() {
        super("API Server (OData)");
    }
}
