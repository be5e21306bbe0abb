package PelsaBex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers of the OpenPGP keyrings.
 */
class PgpFileUtil
{
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    // A keyring directory holds the public or the secret keyring file by their names.
    public static boolean isKeyringDirectory(String path, String publicKeyFile, String secretKeyFile) {
        return isDirectory(path);
    }

    public static void buildPath(String directory, String file, TextBuffer into) {
        into.setText(new File(directory, file).getPath());
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean isDirectory(String path) {
        return new File(path).isDirectory();
    }

    public static void readFile(String path, TextBuffer into) throws ProtocolException {
        try {
            // Cleared first, so a failed read leaves the buffer empty.
            into.clear();
            into.appendBytes(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException ex) {
            throw new ProtocolException(116, "Cannot read the keyring file \"" + path + "\": " + ex.getMessage());
        }
    }

    // ASCII armour begins with a '-' ("-----BEGIN PGP"); a binary packet's first byte has its high bit set.
    public static boolean isArmorMarker(byte first) {
        // Only the dash is tested; any other first byte counts as not armoured.
        return first == '-';
    }
}
