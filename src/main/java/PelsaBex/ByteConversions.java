/*
 * Static helpers that turn byte arrays into strings and back, using either the platform default
 * charset or ISO-8859-1, plus thin wrappers over String and StringBuffer substring, charAt and
 * case-insensitive comparison. The Latin-1 variants fall back to the default charset if ISO-8859-1
 * raises UnsupportedEncodingException. The class also holds the PEM certificate marker lines as
 * bytes and a list of charset names.
 */
package PelsaBex;

import java.io.UnsupportedEncodingException;

public class ByteConversions extends ConversionBase {

        // Methods.
        static String decodeString(byte[] bytes, int offset, int length) {

                // Uses the platform default charset, so the same bytes can decode differently on
                // JVMs with different defaults.
                return new String(bytes, offset, length);
        }

        static String latin1String(byte[] bytes) {

                String str;

                try {

                        // ISO-8859-1 maps each byte to the char of the same value, 0 to 255, so
                        // latin1Bytes gives the original bytes back.
                        str = new String(bytes, "ISO-8859-1");
                }
                catch (UnsupportedEncodingException ex) {

                        str = new String(bytes);
                }
                return str;
        }

        static byte[] toBytes(String str) {

                return str.getBytes();
        }

        static byte[] latin1Bytes(String str) {

                try {

                        return str.getBytes("ISO-8859-1");
                }
                catch (UnsupportedEncodingException ex) {
                }
                // Reached only after the Latin-1 encoding failed; the default charset is used
                // instead.
                return str.getBytes();
        }

        static long parseHex(String text) {

                // Radix 16, so "ff" gives 255; non-hex text or values past Long.MAX_VALUE throw
                // NumberFormatException.
                return Long.parseLong(text, 16);
        }

        // Constants.
        static final byte[] beginCertBytes = latin1Bytes("-----BEGIN CERTIFICATE-----");
        static final byte[] endCertBytes = latin1Bytes("-----END CERTIFICATE-----");
        static final String[] charsetNames = { "ISO-2022-JP", "UTF-8", "SHIFT_JIS", "EUC-JP" };

        public static char charAtBuffer(StringBuffer stringbuffer, int index)
        {
                return stringbuffer.charAt(index);
        }

        public static String substringBetweenBuffer(StringBuffer stringbuffer, int beginIndex, int endIndex)
        {
                return stringbuffer.substring(beginIndex, endIndex);
        }

        public static String substringFromBuffer(StringBuffer stringbuffer, int beginIndex)
        {
                return stringbuffer.substring(beginIndex);
        }

        public static String substringFromIndex(String text, int beginIndex)
        {
                return text.substring(beginIndex);
        }

        public static String substringBetweenString(String text, int beginIndex, int endIndex)
        {
                return text.substring(beginIndex, endIndex);
        }

        public static boolean isSameText(String text1, String text2)
        {
                // Throws NullPointerException if text1 is null and returns false if only text2 is
                // null.
                return text1.equalsIgnoreCase(text2);
        }

}
