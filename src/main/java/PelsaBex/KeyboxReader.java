/*
 * Turns keybox bytes into PgpPackets, one for each public key ring blob, and keeps them in packets
 * for getPackets. Other blobs are skipped, with a warning to the listener when one is set.
 */
package PelsaBex;

import java.io.File;
import java.util.Vector;

import org.bouncycastle.gpg.keybox.KeyBlob;
import org.bouncycastle.gpg.keybox.PublicKeyRingBlob;
import org.bouncycastle.gpg.keybox.jcajce.JcaKeyBoxBuilder;

/**
 * Reads the public keys of a GnuPG keybox (pubring.kbx) with Bouncy Castle's keybox reader.
 */
class KeyboxReader
{
    private PgpListener listener;
    private Vector packets = new Vector();

    // A GnuPG home directory that holds a keybox, or a keybox file.
    public static boolean isKeybox(String path) {
        File file = new File(path);
        // A directory counts only if it holds a pubring.kbx file; any other path is judged by a
        // .kbx ending, ignoring case.
        return file.isDirectory() ? new File(file, "pubring.kbx").isFile() : path.toLowerCase().endsWith(".kbx");
    }

    public void setListener(PgpListener listener) {
        this.listener = listener;
    }

    public void load(byte[] data) throws ProtocolException {
        // Clearing first means each load replaces the previous packets. On failure, any packets
        // added before the error stay.
        packets.clear();
        try {
            for (KeyBlob blob : new JcaKeyBoxBuilder().build(data).getKeyBlobs()) {
                if (blob instanceof PublicKeyRingBlob) {
                    packets.add(new PgpPacket(((PublicKeyRingBlob) blob).getPGPPublicKeyRing()));
                } else if (listener != null) {
                    listener.warning("A keybox blob that holds no OpenPGP key is passed over.");
                }
            }
        } catch (Exception ex) {
            throw new ProtocolException(115, "The keybox is damaged: " + ex.getMessage());
        }
    }

    public Vector getPackets() {
        return packets;
    }
}
