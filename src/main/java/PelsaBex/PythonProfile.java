package PelsaBex;

/**
 * The Python edition's connector profile.
 */
class PythonProfile extends ProductFactory
{
    /**
     * This is the only instance, because the constructor is private.
     */
    static final PythonProfile INSTANCE = new PythonProfile();

    private PythonProfile() {
        super("Python");
    }
}
