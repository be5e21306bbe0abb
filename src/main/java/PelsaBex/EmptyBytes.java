/*
 * Holds one shared zero-length byte array for code that needs an empty payload.
 */
package PelsaBex;

class EmptyBytes {

        // Constants	
        public static final byte[] EMPTY = new byte[0];

}
