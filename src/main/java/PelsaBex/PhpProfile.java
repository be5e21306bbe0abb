package PelsaBex;

/**
 * The PHP edition's connector profile.
 */
class PhpProfile extends ProductFactory
{
    /**
     * The only instance, since the constructor is private.
     */
    static final PhpProfile INSTANCE = new PhpProfile();

    private PhpProfile() {
        super("PHP");
    }
}
