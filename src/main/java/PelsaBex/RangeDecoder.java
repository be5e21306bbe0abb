/*
 * Decodes bits from a byte stream with a binary range coder: code holds the bits read so far and
 * range holds the current interval width, both treated as unsigned 32-bit values. initCode must
 * run after setInput and before any decode call. decodeBit splits the interval by an adaptive
 * probability kept in the caller's array, and decodeDirectBits splits it in half. Whenever range
 * drops below 2^24, another byte is shifted into code.
 */
package PelsaBex;

import java.io.IOException;
import java.io.InputStream;

public class RangeDecoder
{
  int range;
  int code;

  InputStream input;

  public final void setInput(InputStream stream)
  {
    input = stream;
  }

  public final void clearInput()
  {
    input = null;
  }

  public final void initCode() throws IOException
  {
    code = 0;
    // -1 is 0xFFFFFFFF, the full unsigned interval.
    range = -1;
    // Five bytes are read into a 32-bit int, so the first byte is shifted out completely.
    for (int i = 0; i < 5; i++)
      code = (code << 8) | input.read();
  }

  final public int decodeDirectBits(int numTotalBits) throws IOException
  {
    int result = 0;
  	for(int numBits = numTotalBits; numBits != 0; numBits--)
    {
      range = (range >>> 1);
      int t =(code - range)>>>31; //means int(code < range)
      code -= range & (t - 1);//means  if (code >= range) code-=range
      result = (result << 1) | (1 - t);//appends 1 if code >= range, else 0

      if ((range & ~(RangeConstants.kTopValue - 1)) == 0)
        //(range & 0xFF000000)==0
      {
        code = (code << 8) | input.read();
        range <<= 8;
      }
    }
    return  result;
  }

  public int decodeBit(short[] probs, int index) throws IOException
  {
    int prob = probs[index];
    // Probabilities are scaled to 2^11 = 2048. With prob 1024, the bound is half the range.
    int newBound = (range >>> RangeConstants.kNumBitModelTotalBits) * prob;
    // XOR with Integer.MIN_VALUE turns the signed comparison into an unsigned one.
    if ((code ^ RangeConstants.kIntMinValue) < (newBound ^ RangeConstants.kIntMinValue))
    {
      range = newBound;
      // Bit 0 moves prob toward 2048 by 1/32 of the gap: 1024 becomes 1024 + 32 = 1056.
      probs[index] = (short)(prob + ((RangeConstants.kBitModelTotal - prob) >>> RangeConstants.kNumMoveBits));
      if ((range & ~(RangeConstants.kTopValue - 1)) == 0)
      {
        code = (code << 8) | input.read();
        range <<= 8;
      }
      return  0;
    }
    else
    {
      range -= newBound;
      code -= newBound;
      // Bit 1 lowers prob by 1/32 of itself: 1024 becomes 1024 - 32 = 992.
      probs[index] = (short)(prob - (prob >>> RangeConstants.kNumMoveBits));
      if ((range & ~(RangeConstants.kTopValue - 1)) == 0)
      {
        code = (code << 8) | input.read();
        range <<= 8;
      }
      return  1;
    }
  }

  public static void initProbs(short[] probs)
  {
    for (int i = 0; i < probs.length; i++)
      probs[i] = RangeConstants.kBitModelTotal >>> 1;
  }
}

/* Constants */

class RangeConstants
{
  public static final int kNumTopBits = 24;
  public static final int kTopValue = (1 << kNumTopBits);

  public static final int kNumBitModelTotalBits = 11;
  public static final int kBitModelTotal = (1 << kNumBitModelTotalBits);
  public static final int kNumMoveBits = 5;
  public static final int kIntMinValue = (Integer.MIN_VALUE);
}
