/*
 * An ExtensionBase whose constructor fixes the version at 7.
 */
package PelsaBex;

class Version7Extension extends ExtensionBase {
    public Version7Extension() {
        setVersion(7);
    }
}
