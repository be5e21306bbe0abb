package PelsaBex;

class Version7Extension extends ExtensionBase {
    public Version7Extension() {
        ((VersionedElement) this).setVersion(7);
    }
}
