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
    final int out_mi = offset;
    offset = valueWriter.readFrom(inbuf, out_mi);
    if(data == null)
      data = ByteUtil.copyOf(inbuf, out_mi, offset - out_mi);
    else
    {
      final byte [] newdata = new byte[data.length+(offset-out_mi)];
      ByteUtil.copy(data, 0, newdata, 0, data.length);
      ByteUtil.copy(inbuf, out_mi, newdata, data.length, offset-out_mi);
      data = newdata;
    }
    complete = valueWriter.complete;
    return offset;
  }

}
