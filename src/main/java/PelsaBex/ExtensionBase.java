package PelsaBex;

/**
 * The base of the toolkit's extensions: each is written in a version of its format.
 */
class ExtensionBase implements VersionedElement
{
    /**
     * Version 1 unless setVersion changes it.
     */
    private int version = 1;

    @Override
    public void setVersion(int version) {
        this.version = version;
    }
}
