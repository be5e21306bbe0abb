package PelsaBex;

/**
 * Option names compare without their leading dashes and case: "--NodeId" is "nodeid".
 */
public class NameNormalizer
{
    public static String normalize(String name) {
        int i = 0;
        while (i < name.length() && name.charAt(i) == '-') {
            i++;
        }
        // Only leading dashes go: "--a-b" gives "a-b", and a name of dashes alone gives "".
        return name.substring(i).toLowerCase();
    }
}
