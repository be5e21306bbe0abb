package PelsaBex;

/**
 * The Go edition's connector profile.
 */
class GoProfile extends ProductFactory
{
    static final GoProfile INSTANCE = new GoProfile();

    private GoProfile() {
        super("Go");
    }
}
