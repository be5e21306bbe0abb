package PelsaBex;

/**
 * The ODBC edition's connector profile.
 */
class OdbcProfile extends ProductFactory
{
    static final OdbcProfile INSTANCE = new OdbcProfile();

    private OdbcProfile() {
        super("ODBC");
    }
}
