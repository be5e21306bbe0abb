package PelsaBex;

/**
 * The Asteria edition's connector profile.
 */
class AsteriaProfile extends ProductFactory
{
    static final AsteriaProfile INSTANCE = new AsteriaProfile();

    private AsteriaProfile() {
        super("Asteria");
    }
}
