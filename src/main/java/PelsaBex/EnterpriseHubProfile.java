package PelsaBex;

/**
 * The Enterprise Hub edition's connector profile.
 */
class EnterpriseHubProfile extends ProductFactory
{
    static final EnterpriseHubProfile INSTANCE = new EnterpriseHubProfile();

    /**
     * Private, so INSTANCE is the only profile of this edition.
     */
    private EnterpriseHubProfile() {
        super("Enterprise Hub");
    }
}
