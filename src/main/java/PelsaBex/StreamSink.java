package PelsaBex;

/**
 * Sink that writes received data to a buffer.
 */
class StreamSink extends DataSink {

    TextBuffer buffer = null;

    public StreamSink(Object source, Object dataset) {
        super(source, dataset);
    }

    public void setBuffer(TextBuffer buffer) {
        this.buffer = buffer;
        // The sink is active only while a buffer is set.
        setActive(this.buffer != null);
    }

    public void release() {
        super.reset();
        setBuffer((TextBuffer) null);
    }

    /**
     * Write a byte array to the buffer, if one is set
     */
    @Override
    protected void write(byte[] data, String table, long recno, int bkref) {
        // Without a buffer the data is dropped; table, recno and bkref are not used.
        if (this.buffer != null) {
            this.buffer.appendBytes(data);
        }
    }
}
