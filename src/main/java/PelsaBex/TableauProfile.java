package PelsaBex;

/**
 * The Tableau edition's connector profile.
 */
class TableauProfile extends ProductFactory
{
    /**
     * The one instance; the private constructor allows no other.
     */
    static final TableauProfile INSTANCE = new TableauProfile();

    private TableauProfile() {
        super("Tableau");
    }
}
