package PelsaBex;

/**
 * The Informatica edition's connector profile.
 */
class InformaticaProfile extends ProductFactory
{
    static final InformaticaProfile INSTANCE = new InformaticaProfile();

    /**
     * Private, so INSTANCE is the only profile of this edition.
     */
    private InformaticaProfile() {
        super("Informatica");
    }
}
