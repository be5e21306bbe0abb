package PelsaBex;

/**
 * A QUIC STOP_SENDING frame (0x05): the stream whose data the receiver no longer wants, and why.
 */
class StopSendingFrame extends QuicFrame
{
    long streamId;
    long errorCode;

    StopSendingFrame(long streamId, long errorCode) {
        this.type = 0x05;
        this.streamId = streamId;
        this.errorCode = errorCode;
    }

    @Override
    public void parse(QuicBuffer buffer) {
        // The caller has already read the frame type. The stream id comes first, then the error
        // code, both as variable-length integers.
        streamId = buffer.readVarInt();
        errorCode = buffer.readVarInt();
    }

    @Override
    public void serialize(QuicBuffer buffer) {
        buffer.writeFrameType(type);
        buffer.writeVarInt(streamId);
        buffer.writeVarInt(errorCode);
    }
}
