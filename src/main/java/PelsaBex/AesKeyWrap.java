/*
 * Wraps and unwraps key material with the AES key-wrap scheme. It either runs a hand-written loop
 * over an AES block transform or, when Globals.fipsMode is set, uses the provider's AESKW cipher.
 * The wrap loop keeps an 8-byte integrity register in front of the data blocks and mixes them over
 * six rounds. Unwrap runs the same steps in reverse and checks that the register ends equal to the
 * IV.
 */
package PelsaBex;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesKeyWrap
{
  private static final byte[] DEFAULT_IV = { -90, -90, -90, -90, -90, -90, -90, -90 };
  private Cipher cipher;
  
  public AesKeyWrap() {}
  
  /**
   * Writes value as 8 big-endian bytes at offset, so 5 becomes seven zero bytes followed by 5.
   */
  private static void putLongBigEndian(long value, byte[] buffer, int offset)
  {
    for (int i = 7; i >= 0; i--)
    {
      buffer[(offset + i)] = ((byte)(int)(value & 0xFF));
      value >>>= 8;
    }
  }
  
  public byte[] wrap(byte[] key, byte[] data, int offset, int length)
    throws Exception
  {
    return wrapWithIv(key, null, data, offset, length);
  }
  
  public byte[] wrapWithIv(byte[] key, byte[] iv, byte[] data, int offset, int length)
    throws Exception
  {
    if (Globals.fipsMode) {
      return cipherKeyWrap(key, iv, data, offset, length, true);
    }
    if ((iv == null) || (iv.length == 0)) {
      iv = DEFAULT_IV;
    }
    // Input must be at least two 8-byte blocks and a whole number of blocks; a 24-byte key gives
    // blockCount 3 and a 32-byte result.
    if ((length < 16) || (length % 8 != 0) || (iv.length != 8)) {
      throw new CryptoException("Invalid length.");
    }
    BlockCipherBuilder builder = new BlockCipherBuilder();
    builder.setCipherMode(1);
    builder.setPaddingMode(2);
    builder.setKey(key);
    
    BlockTransform encryptor = builder.createEncryptor();
    
    byte[] output = new byte[length + 8];
    byte[] block = new byte[16];
    int blockCount = length / 8;
    
    // output[0..8] is the integrity register, seeded with the IV, and the data blocks follow it.
    System.arraycopy(iv, 0, output, 0, 8);
    
    System.arraycopy(data, offset, output, 8, length);
    for (int j = 0; j <= 5; j++) {
      for (int k = 1; k <= blockCount; k++)
      {
        System.arraycopy(output, 0, block, 0, 8);
        System.arraycopy(output, k * 8, block, 8, 8);
        encryptor.process(block, 0, block.length, block, 0);
        
        // The step counter is k + j * blockCount, so with 3 blocks it runs from 1 to 18 across the
        // six rounds; it is XORed into the top half of the encrypted block to form the new
        // register.
        putLongBigEndian(k + j * blockCount, output, 0);
        for (int m = 0; m < 8; m++) {
          output[m] = ((byte)(output[m] ^ block[m]));
        }
        System.arraycopy(block, 8, output, k * 8, 8);
      }
    }
    return output;
  }
  
  public byte[] unwrap(byte[] key, byte[] data, int offset, int length)
    throws Exception
  {
    return unwrapWithIv(key, null, data, offset, length);
  }
  
  public byte[] unwrapWithIv(byte[] key, byte[] iv, byte[] data, int offset, int length)
    throws Exception
  {
    if (Globals.fipsMode) {
      return cipherKeyWrap(key, iv, data, offset, length, false);
    }
    if ((iv == null) || (iv.length == 0)) {
      iv = DEFAULT_IV;
    }
    if ((length < 16) || (length % 8 != 0) || (iv.length != 8)) {
      throw new CryptoException("Invalid length.");
    }
    BlockCipherBuilder builder = new BlockCipherBuilder();
    builder.setCipherMode(1);
    builder.setPaddingMode(2);
    builder.setKey(key);
    
    BlockTransform decryptor = builder.createDecryptor();
    
    byte[] output = new byte[length - 8];
    byte[] register = new byte[8];
    byte[] block = new byte[16];
    // The first 8 input bytes are the register and the rest are the wrapped blocks, so a 32-byte
    // input unwraps to 24 bytes with blockCount 3.
    int blockCount = length / 8 - 1;
    
    System.arraycopy(data, offset, register, 0, 8);
    
    System.arraycopy(data, offset + 8, output, 0, output.length);
    for (int j = 5; j >= 0; j--) {
      for (int k = blockCount; k > 0; k--)
      {
        // Rebuilds the encrypted block by XORing the same counter the wrap step used back into the
        // register and pairing it with block k.
        putLongBigEndian(k + j * blockCount, block, 0);
        for (int m = 0; m < 8; m++) {
          block[m] = ((byte)(block[m] ^ register[m]));
        }
        System.arraycopy(output, (k - 1) * 8, block, 8, 8);
        
        decryptor.process(block, 0, block.length, block, 0);
        
        System.arraycopy(block, 0, register, 0, 8);
        System.arraycopy(block, 8, output, (k - 1) * 8, 8);
      }
    }
    // The recovered register must match the IV.
    for (int j = 0; j < 8; j++) {
      if (iv[j] != register[j]) {
        throw new CryptoException("Integrity check failed.");
      }
    }
    return output;
  }
  
  // Delegates to the provider's AESKW cipher; only the default IV is accepted.
  private byte[] cipherKeyWrap(byte[] key, byte[] iv, byte[] data, int offset, int length, boolean wrapMode)
    throws CryptoException
  {
    if ((iv != null) && (iv.length != 0) && (!Arrays.equals(DEFAULT_IV, iv))) {
      throw new CryptoParameterException("IV cannot be used for AES key wrap.");
    }
    try
    {
      // The cipher is created once per instance and re-initialised with the key on every call.
      if (cipher == null) {
        cipher = Cipher.getInstance("AESKW", "BCFIPS");
      }
      SecretKeySpec keySpec = new SecretKeySpec(key, "aes");
      if (wrapMode)
      {
        SecretKeySpec dataSpec = new SecretKeySpec(data, offset, length, "aes");
        
        cipher.init(Cipher.WRAP_MODE, keySpec);
        return cipher.wrap(dataSpec);
      }
      byte[] wrapped = data;
      // Unwrap works on a copy only when the input is a slice of a larger array.
      if ((offset != 0) || (data.length != length))
      {
        wrapped = new byte[length];
        System.arraycopy(data, offset, wrapped, 0, length);
      }
      cipher.init(Cipher.UNWRAP_MODE, keySpec);
      
      return cipher.unwrap(wrapped, "aes", Cipher.SECRET_KEY).getEncoded();
    }
    catch (Exception exception)
    {
      // Provider failures surface as a CryptoException that carries only the original message.
      throw new CryptoException(exception.getMessage());
    }
  }
}
