package PelsaBex;

/**
 * The Alation edition's connector profile.
 */
class AlationProfile extends ProductFactory
{
    static final AlationProfile INSTANCE = new AlationProfile();

    /**
     * Private, so INSTANCE is the only profile of this edition.
     */
    private AlationProfile() {
        super("Alation");
    }
}
