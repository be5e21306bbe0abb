/*
 * Yields an integer on request; subclasses compute it and may throw.
 */
package PelsaBex;

abstract class IntValueSource {

        public abstract int getIntValue() throws Exception;
}
