/*
 * Tests OpenPGP keyring loading, keyring validation and user-identity parsing against a key ring
 * made once by the BouncyCastle generator. The @BeforeAll method creates an RSA key with a
 * self-signature carrying expiration times, algorithm preferences and a primary flag, and stores
 * the secret and public rings in static fields that every test reads. The keyring tests feed those
 * rings, binary or armoured, to KeyringLoader and watch its events through the Log listener; the
 * identity test loads the raw user-id and signature packets and checks each value read back from
 * the signature.
 */
package PelsaBex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureSubpacketGenerator;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPKeyPair;
import org.bouncycastle.openpgp.operator.jcajce.JcePBESecretKeyEncryptorBuilder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PgpTest {

    /**
     * Set once by generate before any test runs; the tests only read these rings.
     */
    static PGPSecretKeyRing secret;
    static PGPPublicKeyRing pub;

    // A new RSA key for "Ann <ann@example.com>" whose self-signature holds a 30-day validity and preferences.
    @BeforeAll
    static void generate() throws Exception {
        java.security.KeyPairGenerator rsa = java.security.KeyPairGenerator.getInstance("RSA");
        rsa.initialize(2048);
        JcaPGPKeyPair pair = new JcaPGPKeyPair(PublicKeyAlgorithmTags.RSA_GENERAL, rsa.generateKeyPair(), new Date());
        PGPSignatureSubpacketGenerator hashed = new PGPSignatureSubpacketGenerator();
        // Both expirations are given in seconds, 30 and 60 days, which the identity test reads
        // back as 30 and 60.
        hashed.setKeyExpirationTime(false, 30L * 86400);
        hashed.setSignatureExpirationTime(false, 60L * 86400);
        hashed.setPreferredHashAlgorithms(false, new int[] { HashAlgorithmTags.SHA512, HashAlgorithmTags.SHA256 });
        hashed.setPreferredSymmetricAlgorithms(false, new int[] { SymmetricKeyAlgorithmTags.AES_256 });
        hashed.setPreferredCompressionAlgorithms(false, new int[] { 2 });
        hashed.setPrimaryUserID(false, true);
        // The secret key is protected with AES-256 under a passphrase, and the self-signature is
        // made with SHA-256 over the hashed subpackets built above.
        PGPKeyRingGenerator generator = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION, pair, "Ann <ann@example.com>",
                new JcaPGPDigestCalculatorProviderBuilder().build().get(HashAlgorithmTags.SHA1), hashed.generate(), null,
                new JcaPGPContentSignerBuilder(PublicKeyAlgorithmTags.RSA_GENERAL, HashAlgorithmTags.SHA256),
                new JcePBESecretKeyEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256).build("pass".toCharArray()));
        secret = generator.generateSecretKeyRing();
        pub = generator.generatePublicKeyRing();
    }

    /**
     * Closing the armour stream before toByteArray writes the armour footer, without which the
     * output would be cut short.
     */
    static byte[] armoured(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ArmoredOutputStream armour = new ArmoredOutputStream(out)) {
            armour.write(data);
        }
        return out.toByteArray();
    }

    /**
     * Records only errors, as code and message, and key loads, as kind and key id, in arrival
     * order; info and warning messages are dropped.
     */
    static class Log implements PgpListener {
        final List<String> lines = new ArrayList<String>();
        public void info(String message) { }
        public void warning(String message) { }
        public void error(int code, String message) { lines.add(code + " " + message); }
        public void keyLoaded(PgpKey key, boolean isPublic, boolean isSecret) { lines.add((isPublic ? "public " : "secret ") + key.getKeyId()); }
    }

    @Test
    void keyringsLoadPublicAndSecretKeys(@TempDir Path dir) throws Exception {
        Files.write(dir.resolve("pubring.gpg"), pub.getEncoded());
        // The public ring is written binary and the secret ring armoured, so loading the directory
        // covers both encodings.
        Files.write(dir.resolve("secring.gpg"), armoured(secret.getEncoded()));
        KeyringLoader loader = new KeyringLoader();
        Log log = new Log();
        loader.setListener(log);
        // Given a directory, the loader reads the pubring.gpg and secring.gpg files in it.
        loader.loadKeyring(dir.toString(), "", "");
        String id = PgpPacket.hex(pub.getPublicKey().getKeyID());
        // The public and secret halves merge into one key entry, listed with its user id.
        assertEquals("Key " + id + " public secret [Ann <ann@example.com>]\n", loader.toString());
        assertEquals(List.of("public " + id, "secret " + id), log.lines);
        // A part of the user id and the last eight hex digits of the key id find the same key
        // object.
        assertSame(loader.findKey("ann@example"), loader.findKey(id.substring(8)));
        assertNull(loader.findKey("bob"));

        // Loading the same rings again from memory leaves a single entry, as the unchanged listing
        // shows.
        loader.loadKeys(pub.getEncoded(), 0, secret.getEncoded(), 0);
        assertEquals("Key " + id + " public secret [Ann <ann@example.com>]\n", loader.toString());
        byte[] twice = new byte[2 * pub.getEncoded().length];
        System.arraycopy(pub.getEncoded(), 0, twice, 0, pub.getEncoded().length);
        System.arraycopy(pub.getEncoded(), 0, twice, pub.getEncoded().length, pub.getEncoded().length);
        loader.loadKeys(twice, 0, new byte[0], 0);
        // The second copy in one buffer is reported as error 117 and skipped, and the key is
        // reported as loaded once.
        assertEquals(List.of("117 Duplicate key " + id + " left out.", "public " + id), log.lines.subList(log.lines.size() - 2, log.lines.size()));
    }

    @Test
    void damagedKeyringsAreRefused(@TempDir Path dir) throws Exception {
        KeyringLoader loader = new KeyringLoader();
        // A keyring directory that doesn't exist is refused with code 115.
        assertEquals(115, assertThrows(ProtocolException.class,
                () -> loader.validateKeyring(dir.resolve("missing").toString(), "pubring.gpg", "secring.gpg", false)).getCode());
        byte[] damaged = java.util.Arrays.copyOf(pub.getEncoded(), pub.getEncoded().length + 5);
        // Five bytes beginning with 0xff are appended after the valid ring as trailing damage.
        damaged[damaged.length - 5] = (byte) 0xff;
        Path file = dir.resolve("damaged.gpg");
        Files.write(file, damaged);
        loader.loadKeyring(file.toString(), "", "");
        // In the default mode the damage is passed over and the valid key still loads.
        assertTrue(loader.toString().startsWith("Key "));
        loader.setStrict(true);
        // Strict mode turns the same trailing damage into error 115.
        assertEquals(115, assertThrows(ProtocolException.class, () -> loader.loadKeyring(file.toString(), "", "")).getCode());
    }

    @Test
    void userIdentitiesReadTheirSelfSignature() throws Exception {
        UserIdentity identity = new UserIdentity();
        assertEquals(0, identity.getValidity());
        ByteList defaults = new ByteList();
        identity.fillHashPreferences(defaults);
        // With no self-signature loaded, the hash preferences fall back to the library defaults.
        assertArrayEquals(AlgorithmDefaults.hashAlgorithms(), defaults.toArray());

        UserIdPacket userId = new UserIdPacket();
        byte[] text = "Ann <ann@example.com>".getBytes();
        userId.load(text, text.length);
        identity.setUserId(userId);
        SignaturePacket certificate = new SignaturePacket();
        // The generator's self-signature for the user id, taken as raw packet bytes.
        byte[] signature = pub.getPublicKey().getSignaturesForID("Ann <ann@example.com>").next().getEncoded();
        certificate.load(signature, signature.length);
        identity.setKey(certificate, 1);
        assertEquals("Ann <ann@example.com>", identity.getUserIdName());
        // Key expiration 30L * 86400 seconds is read back as 30, so validity is in days; the
        // signature expiration of 60 days gives 60.
        assertEquals(30, identity.getValidity());
        assertEquals(60, identity.getExpiration());
        assertTrue(identity.isPrimary());
        assertEquals(PublicKeyAlgorithmTags.RSA_GENERAL, identity.getKeyAlgorithm());
        ByteList hashes = new ByteList();
        identity.fillHashPreferences(hashes);
        assertArrayEquals(new byte[] { HashAlgorithmTags.SHA512, HashAlgorithmTags.SHA256 }, hashes.toArray());
        ByteList ciphers = new ByteList();
        identity.fillCipherPreferences(ciphers);
        assertArrayEquals(new byte[] { SymmetricKeyAlgorithmTags.AES_256 }, ciphers.toArray());
        ByteList compressions = new ByteList();
        identity.fillCompressionPreferences(compressions);
        assertArrayEquals(new byte[] { 2 }, compressions.toArray());

        // Verification of the genuine pairing passes without throwing.
        identity.verifyUserId(new VerificationKey(pub.getPublicKey()));
        // The clone is taken before the shared user-id packet is reloaded with another name and
        // paired with the original signature.
        UserIdentity forged = (UserIdentity) identity.clone();
        byte[] other = "Bob <bob@example.com>".getBytes();
        userId.load(other, other.length);
        forged.setUserId(userId);
        forged.setKey(certificate, 1);
        // The signature does not cover the new user id, so verification fails with code 119.
        assertEquals(119, assertThrows(ProtocolException.class, () -> forged.verifyUserId(new VerificationKey(pub.getPublicKey()))).getCode());
    }
}
