/*
 * Keeps an encoded value as raw bytes: readFrom lets a RawValue parse the input and appends the
 * bytes it consumed to data, over several calls until the RawValue is complete. writeTo emits
 * those bytes, or lets the RawValue write itself when nothing was read.
 */
package PelsaBex;

class BytesValue extends EncodedValue
{
  byte [] data = null;
  RawValue valueWriter = new RawValue();

  @Override
  public void writeTo(DerOutputStream out)
  throws ProtocolException
  {
    if(data != null)
      out.write(data);
    else
      valueWriter.writeTo(out);
  }

  @Override
  public int readFrom(byte [] inbuf, int  offset)
  throws ProtocolException
  {
    if(complete) return offset;
    final int start = offset;
    offset = valueWriter.readFrom(inbuf, start);
    if(data == null)
      data = ByteUtil.copyOf(inbuf, start, offset - start);
    else
    {
      // Grows by copying: the old bytes go first, then this call's slice, so the input order is
      // kept.
      final byte [] newdata = new byte[data.length+(offset-start)];
      ByteUtil.copy(data, 0, newdata, 0, data.length);
      ByteUtil.copy(inbuf, start, newdata, data.length, offset-start);
      data = newdata;
    }
    complete = valueWriter.complete;
    return offset;
  }

}
