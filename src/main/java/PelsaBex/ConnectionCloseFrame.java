package PelsaBex;

/**
 * QUIC CONNECTION_CLOSE frame (types 0x1c and 0x1d).
 * Type 0x1c carries QUIC-level errors, type 0x1d application-level errors.
 */
class ConnectionCloseFrame extends QuicFrame {

    /**
     * Error code indicating the reason for closing the connection.
     * This corresponds to the "Error Code" field in a CONNECTION_CLOSE frame.
     */
    public long errorCode;

    /**
     * Type of the frame that triggered the error (only present for QUIC-level closures).
     * This corresponds to the "Triggering Frame Type" field in a CONNECTION_CLOSE frame.
     */
    public int frameType;

    /**
     * Descriptive reason phrase for the closure (optional).
     * This corresponds to the "Reason Phrase" field in a CONNECTION_CLOSE frame.
     */
    public byte[] reason;

    /**
     * Constructs an empty CONNECTION_CLOSE frame.
     * @param closeType The type of close, either QUIC or Application close
     */
    public ConnectionCloseFrame(int closeType) {
        this.type = closeType; // Set the frame type.
    }

    /**
     * Constructs a fully initialized CONNECTION_CLOSE frame.
     *
     * @param closeType  The type of close, either QUIC or Application close
     * @param errorCode  Error code indicating the reason for closure.
     * @param reason     Descriptive string for closure.
     * @param frameType  Type of frame that caused closure.
     */
    public ConnectionCloseFrame(int closeType, long errorCode, String reason, int frameType) {
        this.type = closeType;
        this.errorCode = errorCode;
        this.frameType = frameType; // The type of frame that caused the closure.
        this.reason = TextCodec.encode(reason); // Convert the reason string to a byte array.
    }

    /**
     * Parses the CONNECTION_CLOSE frame from a buffer.
     * @param os The buffer containing the frame data.
     */
    @Override
    public void parse(QuicBuffer os) {
        // Parse the error code from the stream.
        errorCode = os.readVarInt();
        // For QUIC-level closures, parse the frame type.
        if (type == 28) {
            // Only 0x1c (28) frames carry a triggering frame type. For 0x1d it stays at its
            // previous value, 0 on a fresh frame.
            frameType = (int) os.readVarInt();
        }
        // Parse the length of the reason string.
        long reasonLen = os.readVarInt();
        // Parse the reason string.
        this.reason = os.readBytes((int) reasonLen);
    }

    /**
     * Serializes the CONNECTION_CLOSE frame to a buffer.
     * @param os The buffer to write the frame data to.
     */
    @Override
    public void serialize(QuicBuffer os) {
        // Any type other than 29 is written as a 0x1c frame, together with the triggering frame
        // type.
        if (this.type == 29) {
            // Write the frame type to the stream.
            os.writeFrameType(29);
             // Write the error code to the stream.
            os.writeVarInt(errorCode);
            os.writeBytes(reason);
        } else {
            // Write the frame type to the stream.
            os.writeFrameType(28);
            // Write the error code and the triggering frame type to the stream.
            os.writeVarInt(errorCode);
            os.writeVarInt((long) frameType);
            os.writeBytes(reason);
        }

    }

    /**
     * Determines if the frame is retransmittable.
     * @return true if the frame is retransmittable, false otherwise.
     */
    @Override
    public boolean isRetransmittable() {
        return false;
    }

    /**
     * Provides a human-readable description of the closure reason.
     * Prioritizes explicit reason string, and then falls back to error code interpretation
     * if no reason is provided.
     * @return Description of the closure reason.
     */
    public String getDescription() {

        // An explicit reason always takes priority over the error-code lookup.
        if (this.reason != null && this.reason.length > 0) {
            // Convert the reason byte array to a string.
            return TextCodec.decode(this.reason);
        }

        // Application-level codes are not interpreted, so a 0x1d frame without a reason gets fixed
        // text.
        if (this.type != 28) {
            return "No error description";
        }

        // No reason is provided, interpret the error code.
        if (errorCode >= 256L && errorCode <= 511L) {
            // Codes 256 to 511 are passed on as offsets from 256, e.g. 258 becomes 2.
            int qpackErrorCode = (int) (errorCode - 256L);
            return Http3ErrorCodes.describe(qpackErrorCode, true);
        } else if (errorCode == 0L) {
            return "No error";
        } else if (errorCode == 1L) {
            return "Implementation error";
        } else if (errorCode == 2L) {
            return "Server refuses a connection";
        } else if (errorCode == 3L) {
            return "Flow control error";
        } else if (errorCode == 4L) {
            return "Too many streams opened";
        } else if (errorCode == 5L) {
            return "Frame received in invalid stream state";
        } else if (errorCode == 6L) {
            return "Change to final size";
        } else if (errorCode == 7L) {
            return "Frame encoding error";
        } else if (errorCode == 8L) {
            return "Error in transport parameters";
        } else if (errorCode == 9L) {
            return "Too many connection IDs received";
        } else if (errorCode == 10) {
            return "Generic protocol violation";
        } else if (errorCode == 11) {
            return "Invalid Token received";
        } else if (errorCode == 12) {
            return "Application error";
        } else if (errorCode == 13) {
            return "CRYPTO data buffer overflowed";
        } else if (errorCode == 14) {
            return "Invalid packet protection update";
        } else if (errorCode == 15) {
            return "Excessive use of packet protection keys";
        } else if (errorCode == 16) {
            return "No viable network path exists";
        }

        // Unknown error code.
        return "Unknown QUIC error";

    }

    /**
     * Overrides the toString method to provide a detailed description of the frame.
     * @return A String representation of the frame.
     */
    @Override
    public String toString() {
        String typeStr = (this.type == 28 ? "QUIC" : "Application");
        String str = "CONN_CLOSE(" + typeStr + "): (ErrCode: " + errorCode;
        // A frame type of 0, the default, is left out of the text.
        if (this.frameType > 0) {
            str += ", FrameType: " + this.frameType;
        }
        if (this.reason != null && this.reason.length > 0) {
            str += ", Reason: " + TextCodec.decode(this.reason);
        } else {
            str += " Description: " + this.getDescription();
        }
        return str + ')';
    }
}
