package PelsaBex;

/**
 * The Sync edition's connector profile.
 */
class SyncProfile extends ProductFactory
{
    /**
     * One shared profile, passing the name "Sync" to ProductFactory.
     */
    static final SyncProfile INSTANCE = new SyncProfile();

    private SyncProfile() {
        super("Sync");
    }
}
