package PelsaBex;

import java.util.Vector;

/**
 * The class KeyringLoader loads all PGP keys from several OpenPGP keyrings,
 * appends them to an array of keys.
 */
class KeyringLoader extends KeyringBase
{
    /**
     * Holds PgpKey objects in load order. findKey("*") and an empty ID both return the first
     * entry, so order matters.
     */
    private Vector keys = new Vector();
    private TextBuffer builder = new TextBuffer();
    private PgpListener listener = null;
    private boolean strict = false;


    KeyringLoader()
    {
        clearKeys();
    }


    /**
     * This function loads all keys from keyring file(s) and adds it to the end of array.
     *
     * @param keyringFilePath  The full path of one keyring file.
     * @param publicKeyFile    The public key file's name.
     * @param secretKeyFile    The secret key file's name.
     */
    public void loadKeyring(String keyringFilePath, String publicKeyFile, String secretKeyFile)
    {
        // isArmored is true when KeyboxReader recognises the path. It chooses the default file
        // names and allows the secret name to be a directory.
        boolean isArmored = KeyboxReader.isKeybox(keyringFilePath);
        // Defaults for empty names: "pubring.kbx" with "private-keys-v1.d", or otherwise
        // "pubring.gpg" with "secring.gpg".
        if (PgpFileUtil.isEmpty(publicKeyFile))
            publicKeyFile = isArmored ? "pubring.kbx" : "pubring.gpg";
        if (PgpFileUtil.isEmpty(secretKeyFile))
            secretKeyFile =  isArmored ? "private-keys-v1.d" : "secring.gpg";

        // Throws only when both files are missing; one missing file is just logged. loadKeyring
        // has no throws clause, so ProtocolException escapes it unchecked.
        validateKeyring(keyringFilePath,publicKeyFile,secretKeyFile,isArmored);

        TextBuffer keyringPath = new TextBuffer();
        TextBuffer keyData = new TextBuffer();  //The buffer holding the key data read from the keyring
        TextBuffer logText = new TextBuffer();
        logText.setText("Starting to load keys from \"");
        logText.append(keyringFilePath);
        logText.append("\", secret key file name \"");
        logText.append(secretKeyFile);
        logText.append("\", public key file name \"");
        logText.append(publicKeyFile);
        logText.append("\"");
        logInfo(logText.getText());

        // Keys from earlier loads are discarded, so each call leaves only the keys from this
        // keyring.
        clearKeys();
        if (PgpFileUtil.isKeyringDirectory(keyringFilePath, publicKeyFile, secretKeyFile))
        {
            PgpFileUtil.buildPath(keyringFilePath, publicKeyFile, keyringPath);
            String keyringFile = keyringPath.getText();
            if (PgpFileUtil.exists(keyringFile) && !PgpFileUtil.isDirectory(keyringFile))
            {
                logText.setText("Starting to load all public keys from \"");
                logText.append(keyringFile);
                logText.append("\"");
                logInfo(logText.getText());

                PgpFileUtil.readFile(keyringFile, keyData);
                if (isArmored)
                {
                    // keyringPath now holds the secret-key path. combineKeys stores it through
                    // setUserIdData on the key of every non-secret packet.
                    PgpFileUtil.buildPath(keyringFilePath, secretKeyFile, keyringPath);
                    KeyboxReader combinedKeys = new KeyboxReader();
                    combinedKeys.setListener(listener);
                    combinedKeys.load(keyData.getBytes());
                    // With doSearch false, each non-revocation packet becomes a new key and no
                    // merging by key ID happens.
                    combineKeys(combinedKeys.getPackets(), false, keyringPath.getText());

                }
                else
                    decodeKeys(keyData);
            }
            else
            {
                logText.setText("Public keys file \"");
                logText.append(keyringFile);
                logText.append("\" not existed");
                logInfo(logText.getText());
            }

            // The secret file is read only in the non-keybox layout. It is decoded after the
            // public keys so its packets merge into the matching public keys by ID.
            if (!isArmored)
            {
                PgpFileUtil.buildPath(keyringFilePath, secretKeyFile, keyringPath);
                keyringFile = keyringPath.getText();
                if (PgpFileUtil.exists(keyringFile) && !PgpFileUtil.isDirectory(keyringFile))
                {
                    logText.setText("Starting to load all secret keys from \"");
                    logText.append(keyringFile);
                    logText.append("\"");
                    logInfo(logText.getText());

                    // keyData is reused; readFile fills it with the secret file in place of the
                    // public data.
                    PgpFileUtil.readFile(keyringFile, keyData);
                    decodeKeys(keyData);
                }
                else
                {
                    logText.setText("Secret keys file \"");
                    logText.append(keyringFile);
                    logText.append("\" not existed");
                    logInfo(logText.getText());
                }
            }
        }
        else  //Only one given keyring file, to decode it directly
        {
            PgpFileUtil.readFile(keyringFilePath, keyData);
            decodeKeys(keyData);
        }

        // An empty result only logs a warning; the caller gets no error.
        if (keys.size() <= 0)
            logWarning("No key found in keyring");
    }

    /**
     * Load the keys from data directly instead of a file. The secret key data is decoded first,
     * then the public key data.
     *
     * @param pubKeyData      the byte array containing public key info
     * @param pubKeyDataOffset  the offset of public key data in pubKeyData array
     * @param secKeyData      the byte array containing secret key info
     * @param secKeyDataOffset  the offset of secret key data in secKeyData array
     */
    public void loadKeys(byte[] pubKeyData, int pubKeyDataOffset, byte[] secKeyData, int secKeyDataOffset)
    {
        TextBuffer keyData = new TextBuffer();

        logInfo("Starting to load keys from pubKeyData and secKeyData");

        // Secret data is decoded before public data. Because decodeKeys searches by ID, the public
        // packets attach to keys created from the secret packets.
        clearKeys();
        keyData.setBytes(secKeyData, secKeyDataOffset);
        decodeKeys(keyData);
        keyData.setBytes(pubKeyData, pubKeyDataOffset);
        decodeKeys(keyData);
    }


    /**
     * @param listener OpenPGP listener to get event or error notification during OpenPGP operation.
     */
    public void setListener(PgpListener listener)
    {
        this.listener = listener;
    }

    /**
     * @return Whether the keys are decoded in strict mode.
     */
    public boolean getStrict()
    {
        return strict;
    }

    /**
     * @param strict Whether the keys are decoded in strict mode.
     */
    public void setStrict(boolean strict)
    {
        this.strict = strict;
    }

    public void validateKeyring(String keyringFilePath, String publicKeyFile, String secretKeyFile, boolean isArmored)
            throws ProtocolException
    {
        TextBuffer filePath = new TextBuffer();
        TextBuffer strBuild = new TextBuffer();
        boolean publicMissing = false;
        boolean secretMissing = false;

        strBuild.setText("Starting to check keyring file \"");
        strBuild.append(keyringFilePath);
        strBuild.append("\", secret key file name \"");
        strBuild.append(secretKeyFile);
        strBuild.append("\", public key file name \"");
        strBuild.append(publicKeyFile);
        strBuild.append("\"");
        logInfo(strBuild.getText());

        if (PgpFileUtil.isKeyringDirectory(keyringFilePath, publicKeyFile, secretKeyFile))
        {
            PgpFileUtil.buildPath(keyringFilePath, publicKeyFile, filePath);
            // A directory at the public path counts as missing.
            publicMissing = (!PgpFileUtil.exists(filePath.getText()) || PgpFileUtil.isDirectory(filePath.getText()));
            strBuild.setText("Public keys file \"");
            strBuild.append(filePath.getText());
            strBuild.append("\" ");
            strBuild.append(publicMissing ? "not existed" : "OK");
            logWarning(strBuild.getText());

            PgpFileUtil.buildPath(keyringFilePath, secretKeyFile, filePath);
            strBuild.setText("Secret keys file \"");
            strBuild.append(filePath.getText());
            // In the keybox layout the secret name is a directory, so only existence is checked.
            if (isArmored)
                secretMissing = (!PgpFileUtil.exists(filePath.getText()));
            else
                secretMissing = (!PgpFileUtil.exists(filePath.getText()) || PgpFileUtil.isDirectory(filePath.getText()));

            strBuild.setText("Secret keys file \"");
            strBuild.append(filePath.getText());
            strBuild.append("\" ");
            strBuild.append(secretMissing ? "not existed" : "OK");
            logWarning(strBuild.getText());
        }
        else  // Only one given keyring file to be decoded, check only it's existance
        {
            // A single-file keyring sets both flags from one check, so a missing file always
            // throws.
            secretMissing = publicMissing = (!PgpFileUtil.exists(keyringFilePath));
        }

        if (publicMissing && secretMissing)
            throw new ProtocolException(115, "Invalid Keyring file path");
    }


    /**
     * Clear the keyring array, so all keys inside will be deleted.
     */
    public void clearKeys()
    {
        keys.clear();
    }


    /**
     * Decode the OpenPGP keys from the buffer, and combine the corresponding public keypackets and secret keypackets.
     *
     * @param logText the input buffer holding the key data.
     */
    private void decodeKeys(TextBuffer logText)
    {
        // A null or empty buffer returns without touching the key list.
        if (logText == null || logText.length() <= 0)
            return;

        //Check if it's ASCII armored. If so, we decode it first.
        if (PgpFileUtil.isArmorMarker(logText.getBytes()[0]))
        {
            logWarning("Key file is ASCII armored, starting to decode");

            ArmorDecoder armoredDecoder = new ArmorDecoder();
            TextBuffer decodedData = new TextBuffer();

            // Each pass appends one decoded block. The loop ends only if decode removes the
            // consumed input from logText.
            while (logText.length() > 0)
            {
                armoredDecoder.decode(logText, true);
                decodedData.appendBytes(armoredDecoder.getData(), armoredDecoder.getLength());
            }

            // The decoded binary replaces the caller's buffer contents in place.
            logText.copyFrom(decodedData);
        }

        Vector keyringPackets = new Vector();
        logWarning("Starting to decode PGP keys");

        //Parse and decode the keys from the buffer into the packet list
        MessageList duplicatePacketErrList = new MessageList();
        // Duplicate packets are collected rather than thrown. Each is reported as error 117, and
        // without a listener they are not reported at all.
        PgpPacket.decodeAll(logText.getBytes(), logText.length(), keyringPackets, strict, duplicatePacketErrList);

        int dupPktErrCount = duplicatePacketErrList.count();
        if (dupPktErrCount > 0)
        {
            for (int i = 0; i < dupPktErrCount; i++)
            {
                if (listener != null)
                    listener.error(117, duplicatePacketErrList.get(i));
            }
        }

        logWarning("Starting to combine public and secret keys");
        combineKeys(keyringPackets, true, null);

    }

    /**
     * Combine the public and secret key packets of the same key.
     *
     * @param keyringPackets PGP packets which is extracted from a keyring
     * @param doSearch       Whether to look up an already loaded key with the same ID.
     */
    private void combineKeys(Vector keyringPackets, boolean doSearch, String uidData)
    {
        if (keyringPackets == null || keyringPackets.size() <= 0)  // If the given keyring array is invalid, just return
            return;

        TextBuffer keyPacketID = new TextBuffer();  // Buffer for getting the string ID of key packet
        for (int i = 0; i < keyringPackets.size(); i++)
        {
            PgpPacket curPkt = (PgpPacket) keyringPackets.get(i);
            PgpKey seekedKey = null;
            PgpKey newKey = null;

            // Revocation certificates always get a key of their own and are never merged into an
            // existing key.
            if (curPkt.isRevocation())  // A revocation certification gets a new key of its own
            {
                logWarning("Found a revocation certification");

                newKey = new PgpKey();

                keys.add(newKey);
                newKey.setPacket(curPkt);
                newKey.setListener(listener);
            }
            else  // Start combination
            {
                if (doSearch)  // Here pubkey packet and sec key packet should be combined, but search is needed
                {
                    keyPacketID.clear();
                    curPkt.writeKeyId(keyPacketID);
                    // An empty ID makes findKey return the first loaded key, so the packet would
                    // be merged into that key.
                    seekedKey = findKey(keyPacketID.getText());
                }

                if (seekedKey == null)  // Create a new key when no loaded key matches
                {
                    newKey = new PgpKey();

                    keys.add(newKey);
                    newKey.setListener(listener);

                    seekedKey = newKey;
                }

                if (curPkt.isSecret())  // If it's a secret key packet
                {
                    seekedKey.setSecretPacket(curPkt);
                    reportKey(seekedKey, false, true);
                }
                else
                {
                    // Only applied when non-empty; decodeKeys passes null here.
                    if(!PgpFileUtil.isEmpty(uidData))
                        seekedKey.setUserIdData(uidData);
                    seekedKey.setPacket(curPkt);
                    reportKey(seekedKey, true, false);
                }

            }
        }
    }

    /**
     * Print info message using listener, typically for debugging message.
     * This function should be called only when the listener is active.
     *
     * @param msg
     */
    private void logInfo(String msg)
    {
        if (listener != null)
            listener.info(msg);
    }

    /**
     * Print warning message using listener, typically for debugging message.
     * This function should be called only when the listener is active.
     *
     * @param msg
     */
    private void logWarning(String msg)
    {
        if (listener != null)
            listener.warning(msg);
    }

    /**
     * Notify the listener that a key was loaded.
     *
     * @param key
     */
    private void reportKey(PgpKey key, boolean isPublic, boolean isSecret)
    {
        if (listener != null)
            listener.keyLoaded(key, isPublic, isSecret);
    }


    /**
     * Find a key in loaded keyring, return an reference to key if found. If the keyID is empty or
     * is "*", this function simply returns the first key. Otherwise use the keyID to
     * search a matching key.
     *
     * @param keyID The ID or userID used to search for the specific key.
     * @return Reference to key. Null if no key found.
     */
    PgpKey findKey(String keyID)
    {
        TextBuffer strBuild = new TextBuffer();
        strBuild.setText("Trying find key \"");
        strBuild.append(keyID);
        strBuild.append("\"");
        logInfo(strBuild.getText());

        // A null or empty key list returns null before the wildcard is considered.
        if (keys == null || keys.size() <= 0)
            return null;

        // A null or empty ID is treated as "*", which returns the first key.
        if (PgpFileUtil.isEmpty(keyID))
            keyID = "*";

        TextBuffer keyPacketID = new TextBuffer();
        keyPacketID.setText(keyID);

        if (keyPacketID.textEquals("*"))
            return (PgpKey) keys.get(0);

        for (int i = 0; i < keys.size(); i++)
        {
            PgpKey curKey = (PgpKey) keys.get(i);
            // The first key whose key ID or user ID matches wins, so load order decides among
            // duplicates.
            if (curKey.matchesId(keyID) || curKey.matchesUserId(keyID))
            {
                logWarning("Key is found");
                return curKey;
            }
        }

        logWarning("Cannot find specified key");
        return null;
    }

    /**
     * @return The descriptions of all loaded keys.
     */
    @Override
    public String toString()
    {
        // The shared builder is cleared on every call, so each result holds only the keys
        // currently loaded.
        builder.clear();
        for (int i = 0; i < keys.size(); i++)
        {
            PgpKey curKey = (PgpKey) keys.get(i);
            builder.append(curKey.toString());
        }
        return builder.getText();
    }

}
