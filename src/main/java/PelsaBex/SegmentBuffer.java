/*
 * Groups three things: a first segment set from a raw array and a bias, a second taken from
 * another ByteSegment, and a total length stored as given with no check against either segment.
 */
package PelsaBex;

/**
 * Two segments of byte arrays that make one buffer of the given length.
 */
class SegmentBuffer extends SegmentBase
{
   private ByteSegment first  = new ByteSegment();
   private ByteSegment second = new ByteSegment();
   private int length;

   public SegmentBuffer()
   {
   }

   public void assign(byte[] first,
                      int bias,
                      ByteSegment second,
                      int length)
   {
      this.first.set(first,bias);
      // copyFrom fills this object's own segment, so the field keeps its original instance rather
      // than pointing at the caller's.
      this.second.copyFrom(second);
      this.length = length;
   }

   public ByteSegment getFirst()
   {
      return first;
   }

   public ByteSegment getSecond()
   {
      return second;
   }

   public int getLength()
   {
      return length;
   }
}
