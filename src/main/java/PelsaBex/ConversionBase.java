/*
 * An empty package-private class that declares no members.
 */
package PelsaBex;

class ConversionBase {
}
