package PelsaBex;

class SegmentBuffer extends tx
{
   private oca first  = new oca();
   private oca second = new oca();
   private int length;

   public SegmentBuffer()
   {
   }

   public void assign(byte[] first,
                      int bias,
                      oca second,
                      int length)
   {
      this.first.b(first,bias);
      this.second.a(second);
      this.length = length;
   }
}
