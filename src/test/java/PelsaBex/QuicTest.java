/*
 * Exercises the QUIC pieces with JUnit 5: range sets, byte queues and packet output, transport
 * parameter and frame encoding, version negotiation and retry headers, stream reassembly under
 * flow control, and congestion control. Encoded inputs are built with the hex helper. The
 * connection helper gives the stream and flow-control tests a connection with a fixed peer data
 * limit. Each test builds its own objects, so no state passes between tests.
 */
package PelsaBex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class QuicTest {

    /**
     * Turns a string of hex digit pairs into bytes, two characters per byte; an odd trailing digit
     * is dropped because the array length is the string length halved and rounded down.
     */
    static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt gives 0 to 255, and the byte cast wraps the upper half to negatives, so
            // "ff" becomes -1 with the same bit pattern.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    @Test
    void rangeSetsMergeAndSplit() {
        RangeSet set = new RangeSet();
        // Out-of-order adds join neighbours: 5 and 6 form 5-6, 7 bridges it to 8 giving 5-8, while
        // 20 and 1 stay apart, leaving three ranges: 1, 5-8 and 20.
        for (long n : new long[] { 5, 6, 8, 7, 20, 1 }) {
            set.add(n);
        }
        // Adding a number already covered reports false.
        assertFalse(set.add(6));
        assertEquals(3, set.toList().size());
        assertEquals(20, set.getLast().min);
        // The array is read as lower and upper bounds, 3..6 and 15..25; the result lists what was
        // actually removed as min/max pairs, 5..6 from 5-8 and 20..20, which leaves 1 and 7-8.
        assertEquals(Arrays.asList(5L, 6L, 20L, 20L), set.removeRanges(new long[] { 3, 6, 15, 25 }));
        List<?> left = set.toList();
        assertEquals(2, left.size());
        assertEquals(1, ((Range) left.get(0)).min);
        assertEquals(7, ((Range) left.get(1)).min);
        assertEquals(8, ((Range) left.get(1)).max);
    }

    @Test
    void byteQueuesAndPacketStreamsKeepTheOrder() throws Exception {
        ByteQueue queue = new ByteQueue();
        queue.append("hello ".getBytes(), 0, 6);
        // Offset 1 and length 5 take only "world" from the middle of the array, so the queue holds
        // "hello world", eleven bytes.
        queue.append("xworldx".getBytes(), 1, 5);
        byte[] first = queue.readBytes(3);
        assertEquals("hel", new String(first));
        assertEquals("lo wo", new String(queue.readBytes(5)));
        // Checking the first result again after later reads shows that a returned array does not
        // change as the queue is read further.
        assertEquals("hel", new String(first));
        // Asking for ten bytes with three left yields just those three rather than failing.
        assertEquals("rld", new String(queue.readBytes(10)));
        assertEquals(0, queue.getSize());

        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        // The sink lambda receives a buffer and a byte count and copies that many bytes into the
        // in-memory stream.
        PacketOutputStream out = new PacketOutputStream((buffer, count) -> sink.write(buffer, 0, count));
        byte[] big = new byte[200000];
        for (int i = 0; i < big.length; i++) {
            // Each byte holds its index truncated to eight bits, so any reordered or dropped chunk
            // of the 200000 bytes shows up in the comparison.
            big[i] = (byte) i;
        }
        out.write(big);
        out.write(7);
        out.close();
        // Every byte, including the single 7 written last, reaches the sink by close, in write
        // order.
        assertEquals(big.length + 1, sink.size());
        assertArrayEquals(big, Arrays.copyOf(sink.toByteArray(), big.length));
        // Flushing a stream built with a null sink is expected to fail with ProtocolException.
        assertThrows(ProtocolException.class, () -> new PacketOutputStream(null).flush());
    }

    @Test
    void transportParametersRoundTrip() {
        TransportParameters sent = new TransportParameters();
        sent.maxAckDelay = 25;
        sent.ackDelayExponent = 5;
        sent.disableActiveMigration = true;
        sent.statelessResetToken = hex("00112233445566778899aabbccddeeff");
        sent.originalDestinationConnectionId = hex("8394c8f03e515708");
        sent.initialSourceConnectionId = hex("c1c2");
        TransportParameters got = new TransportParameters();
        // The round trip is judged by comparing toString output, so a field that toString omits is
        // not checked here.
        got.decode(sent.encode());
        assertEquals(sent.toString(), got.toString());
        // RFC 9000 section 18: initial_max_data (4) = 1048576 as a 4-byte varint, then max_idle_timeout (1) = 30000.
        got.decode(hex("0404801000000104800075300b0119"));
        assertEquals(1048576, got.initialMaxData);
        assertEquals(30000, got.maxIdleTimeout);
        // A limit past an int's range: initial_max_data = 2^31 as an 8-byte varint.
        got.decode(hex("0408c000000080000000"));
        // The value 2^31 does not fit an int, and the field is expected to saturate at
        // Integer.MAX_VALUE instead of wrapping.
        assertEquals(Integer.MAX_VALUE, got.initialMaxData);
        assertEquals(25, new TransportParameters() {{ decode(hex("")); }}.maxAckDelay);
        // Input the decoder rejects must raise ProtocolException.
        assertThrows(ProtocolException.class, () -> new TransportParameters().decode(hex("0c0101")));
    }

    @Test
    void framesEncodeAndParseBack() {
        QuicBuffer buffer = new QuicBuffer();
        // Three frames go into one buffer back to back. Type 28 carries the type of the frame that
        // caused the close and 29 does not, and the second close has no reason text.
        new ConnectionCloseFrame(28, 0x10a, "bad cert", 6).serialize(buffer);
        new ConnectionCloseFrame(29, 7, null, 0).serialize(buffer);
        new ResetStreamFrame(4, 9, 1000).serialize(buffer);
        QuicBuffer in = new QuicBuffer(buffer.toByteArray());
        // The caller reads each frame type as a varint, then builds the frame object with that
        // type, and the object parses the rest.
        assertEquals(28, in.readVarInt());
        ConnectionCloseFrame transport = new ConnectionCloseFrame(28);
        transport.parse(in);
        // The error code 0x10a prints in decimal as 266.
        assertEquals("CONN_CLOSE(QUIC): (ErrCode: 266, FrameType: 6, Reason: bad cert)", transport.toString());
        assertEquals(29, in.readVarInt());
        ConnectionCloseFrame application = new ConnectionCloseFrame(29);
        application.parse(in);
        assertEquals(7, application.errorCode);
        assertEquals(4, in.readVarInt());
        ResetStreamFrame reset = new ResetStreamFrame();
        reset.parse(in);
        assertEquals("RESET_STREAM: (StreamId: 4, AppErrorCode: 9, FinalSize: 1000)", reset.toString());
        // Nothing left over shows that each parse consumed exactly the bytes its serialize wrote.
        assertEquals(0, in.remaining());
        ConnectionCloseFrame alert = new ConnectionCloseFrame(28, 0x128, "", 6);
        // The code 0x128 is 0x100 plus TLS alert 40, handshake_failure, which the description is
        // expected to name.
        assertEquals("TLS handshake_failure", alert.getDescription());
    }

    @Test
    void versionNegotiationAndRetryPacketsKeepTheirHeaders() {
        // The pieces are concatenated into one packet: the all-zero version, a length and the
        // four-byte DCID, a length and the two-byte SCID, then two four-byte supported versions.
        byte[] negotiation = hex("c5" + "00000000" + "04" + "a1a2a3a4" + "02" + "b1b2" + "00000001" + "6b3343cf");
        VersionNegotiation vn = new VersionNegotiation();
        vn.readBody(new QuicBuffer(negotiation), new PacketContext());
        assertEquals("[VERSION_NEG] Version(0x00000000), DCID(a1a2a3a4), SCID(b1b2), SupportedVers(0x00000001, 0x6b3343cf)", vn.toString());
        QuicBuffer written = new QuicBuffer();
        vn.writeBody(written, new PacketContext());
        // Writing the parsed packet back must reproduce every input byte, the leading byte
        // included.
        assertArrayEquals(negotiation, written.toByteArray());

        // RFC 9001 appendix A.4: the Retry packet of the client's initial.
        byte[] retry = hex("ff000000010008f067a5502a4262b5746f6b656e04a265ba2eff4d829058fb3f0f2496ba");
        RetryPacket packet = new RetryPacket();
        packet.readBody(new QuicBuffer(retry), new PacketContext());
        // Parsing separates the token and the 16-byte trailer at the end of the packet.
        assertEquals("746f6b656e", QuicUtil.toHex(packet.getToken()));
        assertEquals("04a265ba2eff4d829058fb3f0f2496ba", QuicUtil.toHex(packet.getTrailer()));
        // getData is expected to be the whole packet minus that trailer.
        assertArrayEquals(Arrays.copyOf(retry, retry.length - 16), packet.getData());
        QuicBuffer again = new QuicBuffer();
        packet.writeBody(again, new PacketContext());
        assertArrayEquals(retry, again.toByteArray());
        // A header the retry parser rejects must raise ProtocolException.
        assertThrows(ProtocolException.class, () -> new RetryPacket().readBody(new QuicBuffer(hex("4000")), new PacketContext()));
    }

    /**
     * Builds a connection whose peer parameters advertise peerMaxData as initialMaxData, so a test
     * starts from a known connection-level limit.
     */
    static QuicConnection connection(int peerMaxData) {
        QuicConnection connection = new QuicConnection(true);
        connection.getPeerParameters().initialMaxData = peerMaxData;
        return connection;
    }

    @Test
    void streamsReassembleAndStopAtTheFlowControlLimit() {
        QuicStream stream = new QuicStream(connection(10), 0);
        // Data at offset 5 with FIN arrives first; nothing is delivered while bytes 0 to 4 are
        // missing.
        assertEquals(0, stream.onStreamFrame(new StreamFrame(0, 5, 5, "world".getBytes(), true)).length);
        // Filling the gap releases both pieces at once, in offset order.
        assertEquals("helloworld", new String(stream.onStreamFrame(new StreamFrame(0, 0, 5, "hello".getBytes(), false))));
        assertTrue(stream.isFinReceived());
        // A repeat of data already delivered yields nothing.
        assertEquals(0, stream.onStreamFrame(new StreamFrame(0, 0, 5, "hello".getBytes(), false)).length);

        // Thirteen bytes meet a peer limit of 10: the write fails with code 135 after accepting
        // ten bytes.
        ProtocolException blocked = assertThrows(ProtocolException.class, () -> stream.write("0123456789ABC".getBytes(), 0, 13, true));
        assertEquals(135, blocked.getCode());
        assertEquals(10, stream.getLastWriteCount());
        // Frames are cut at the requested size: 4 bytes first, then the remaining six, then null
        // when nothing is queued.
        StreamFrame first = stream.readFrame(4);
        assertEquals("0123", new String(first.data));
        assertFalse(first.isFin());
        assertEquals("456789", new String(stream.readFrame(100).data));
        assertNull(stream.readFrame(100));
        // Reporting the first frame lost queues its bytes again, so the next frame restarts at
        // offset 0.
        stream.onFrameLost(first);
        assertEquals(0, stream.readFrame(100).offset);

        QuicBuffer wire = new QuicBuffer();
        new StreamFrame(4, 1000, 3, "abc".getBytes(), true).serialize(wire);
        QuicBuffer in = new QuicBuffer(wire.toByteArray());
        // The type read from the wire goes to the constructor before the body is parsed, as in the
        // frame test above.
        StreamFrame parsed = new StreamFrame((int) in.readVarInt());
        parsed.parse(in);
        assertEquals(4, parsed.streamId);
        assertEquals(1000, parsed.offset);
        assertTrue(parsed.isFin());
        assertEquals("abc", new String(parsed.data));
    }

    @Test
    void flowControlGrantsAndUpdatesCredit() {
        // Sending 5000 bytes uses up the 5000-byte send window. updateBlockedOffset then reports
        // true, and the send window stays at that limit.
        FlowController flow = new FlowController(connection(5000), 0, 100000, 5000, 1000);
        assertEquals(5000, flow.getAvailableWindow());
        flow.addBytesSent(5000);
        assertEquals(0, flow.getAvailableWindow());
        assertTrue(flow.updateBlockedOffset());
        assertEquals(5000, flow.getSendWindow());
        // A larger peer limit of 8000 frees 8000 - 5000 = 3000 bytes.
        flow.updateSendWindow(8000);
        assertEquals(3000, flow.getAvailableWindow());
        assertEquals(8000, flow.getSendWindow());
        // After 500 bytes read, the receive window needs no update yet, so 0 is returned.
        flow.addBytesRead(500);
        assertEquals(0, flow.computeReceiveWindow());
        flow.addBytesRead(300);
        // 80% of the window was read well within an RTT: the window doubles before it is reported.
        assertEquals(800 + 2000, flow.computeReceiveWindow());
    }

    @Test
    void congestionWindowGrowsInSlowStartAndHalvesOnLoss() throws Exception {
        QuicConnection connection = connection(0);
        CongestionController cc = new CongestionController(connection);
        // The starting window is 12000 bytes; an acknowledgement in slow start adds the
        // acknowledged 1200 bytes, giving 13200.
        assertEquals(12000, cc.availableWindow());
        long sent = System.currentTimeMillis() + 1000;
        cc.onPacketSent(1200);
        cc.onPacketAcked(new SentPacket(1, 1200, sent, true));
        assertEquals(13200, cc.availableWindow());
        cc.onPacketSent(1200);
        // A loss halves the window, 13200 / 2 = 6600, and moves the controller into recovery.
        cc.onPacketsLost(new java.util.Vector<Object>(List.of(new SentPacket(2, 1200, sent, true))));
        assertEquals(6600, cc.availableWindow());
        assertTrue(cc.toString().startsWith("State(Recovery)"));
        // The acknowledged packets below are stamped 60000 ms after the lost one.
        long later = sent + 60000;
        // Congestion avoidance: one packet more a window's worth of acknowledged bytes, not one a packet.
        for (int i = 0; i < 11; i++) {
            cc.onPacketSent(1200);
            cc.onPacketAcked(new SentPacket(10 + i, 1200, later, true));
        }
        // Eleven acknowledgements of 1200 bytes: the first six reach 6600 and add one packet,
        // giving 7800. The last five total 6000, short of the new window, so it stays 7800.
        assertTrue(cc.toString().contains("CongestionWindow(7800)"), cc.toString());
    }
}
