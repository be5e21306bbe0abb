package PelsaBex;

/**
 * A key of a keyring: its public key block, its secret key block when the keyring has one, or a
 * revocation certificate; found by its key id (or its end) or by a user id.
 */
class PgpKey
{
    private PgpPacket packet;
    private PgpPacket secretPacket;
    private PgpListener listener;
    private String userIdData;

    public void setPacket(PgpPacket packet) {
        this.packet = packet;
    }

    public void setSecretPacket(PgpPacket packet) {
        this.secretPacket = packet;
    }

    public void setListener(PgpListener listener) {
        this.listener = listener;
    }

    // Where the key's user id data is kept apart (the secret keys of a keybox).
    public void setUserIdData(String userIdData) {
        this.userIdData = userIdData;
    }

    private PgpPacket any() {
        // The public block wins; with neither set, every id method throws NullPointerException.
        return packet != null ? packet : secretPacket;
    }

    public String getKeyId() {
        return PgpPacket.hex(any().getKeyId());
    }

    public java.util.Vector<String> getUserIds() {
        return any().getUserIds();
    }

    public boolean matchesId(String keyId) {
        // A "0x" prefix in any case is dropped and the rest must end the 16-digit hex id:
        // "0xabcd1234" matches an id ending in ABCD1234; an empty id matches nothing.
        String id = keyId.toUpperCase().replaceFirst("^0X", "");
        return !id.isEmpty() && getKeyId().endsWith(id);
    }

    public boolean matchesUserId(String userId) {
        for (String id : getUserIds()) {
            // Substring match ignoring case; an empty userId matches any key with a user id.
            if (id.toLowerCase().contains(userId.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        if (any().isRevocation()) {
            return "Revocation " + getKeyId() + "\n";
        }
        return "Key " + getKeyId() + (packet != null ? " public" : "") + (secretPacket != null ? " secret" : "") + " " + getUserIds() + "\n";
    }
}
