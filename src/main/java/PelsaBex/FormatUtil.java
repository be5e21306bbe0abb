package PelsaBex;

/**
 * Numbers as text.
 */
class FormatUtil
{
    // 0x and the value in hex, padded to two digits a byte.
    public static String toHexString(long value, int bytes) {
        // For example, value 255 with bytes 2 gives 0x00ff; a value wider than the width is not
        // cut.
        return String.format("0x%0" + (2 * bytes) + "x", value);
    }
}
