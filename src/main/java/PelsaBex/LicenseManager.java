package PelsaBex;

import java.net.InetAddress;
import java.util.zip.CRC32;

/**
 * The product's licence check. No key for it exists: every check fails and every activation is refused.
 */
public class LicenseManager
{
    public static String getHostname() throws Exception {
        return InetAddress.getLocalHost().getHostName();
    }

    // A node-locked licence names the machine by this id: the CRC-32 of its upper-case host name.
    public static String getNodeId(String hostname) {
        // Case does not matter: "db1" and "DB1" give the same id, printed as 8 upper-case hex
        // digits.
        CRC32 crc = new CRC32();
        crc.update(hostname.toUpperCase().getBytes());
        return String.format("%08X", crc.getValue());
    }

    /**
     * No OEM key is ever accepted.
     */
    public static boolean isValidOemKey(String key) {
        return false;
    }

    /**
     * Always throws; the message carries this machine's node id.
     */
    public static void validate(int product, Class<?> caller, String runtimeKey, int[] limits) throws DataException {
        throw new DataException("License", "Could not find a valid license for " + ProductInfo.get("Name")
            + " on this machine (node id " + getNodeId(hostnameOrDefault()) + ").");
    }

    public static void install(String product, String productKey) throws DataException {
        throw new DataException("License", "The license for " + product + " could not be activated: the product key "
            + productKey + " is not valid.");
    }

    /**
     * A host name that cannot be read gives a fixed text instead of failing while the error
     * message is built.
     */
    private static String hostnameOrDefault() {
        try {
            return getHostname();
        } catch (Exception ex) {
            return "00000000";
        }
    }
}
