/*
 * Models a QUIC RESET_STREAM frame, type 0x04, which carries a stream ID, an application error
 * code and a final size as variable-length integers. parse reads the three fields starting at the
 * stream ID, so the buffer must already be past the frame type. serialize writes the type and then
 * the same fields in the same order, so the output parses back to equal values.
 */
package PelsaBex;

class ResetStreamFrame extends QuicFrame {
    public long streamId;
    public long appErrorCode;
    public long finalSize;

    public ResetStreamFrame() {
        // Set here as well, so a frame created empty before parse still reports its type.
        type = 0x04;
    }

    public ResetStreamFrame(long streamId, long appErrorCode, long finalSize) {
        type = 0x04;
        this.streamId = streamId;
        this.appErrorCode = appErrorCode;
        this.finalSize = finalSize;
    }

    @Override
    public void parse(QuicBuffer buffer) {
        this.streamId = buffer.readVarInt();
        this.appErrorCode = buffer.readVarInt();
        this.finalSize = buffer.readVarInt();
    }

    @Override
    public void serialize(QuicBuffer buffer) {
        buffer.writeFrameType(0x04);
        buffer.writeVarInt(this.streamId);
        buffer.writeVarInt(this.appErrorCode);
        buffer.writeVarInt(this.finalSize);
    }

    @Override
    public String toString() {
        return "RESET_STREAM: (StreamId: " + this.streamId + ", AppErrorCode: " + this.appErrorCode + ", FinalSize: " + this.finalSize + ")";
    }
}
