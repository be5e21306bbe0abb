package PelsaBex;

/**
 * The JDBC edition's connector profile.
 */
class JdbcProfile extends ProductFactory
{
    static final JdbcProfile INSTANCE = new JdbcProfile();

    private JdbcProfile() {
        super("JDBC");
    }
}
