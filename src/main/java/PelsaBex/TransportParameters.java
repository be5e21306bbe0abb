/*
 * Holds the QUIC transport parameters that one endpoint advertises, with local defaults set by the
 * constructor. encode writes them as a sequence of variable-length-integer id and value entries,
 * led by a random reserved entry. decode resets the numeric limits and then reads entries until
 * the input is used up. Some entries are written only when they differ from the value decode
 * assumes when they are absent.
 */
package PelsaBex;

class TransportParameters
{
	/**
	 * An empty array means the id is unset, and encode skips the connection-id entries when their
	 * arrays are empty.
	 */
	public byte[] originalDestinationConnectionId;
	public int maxIdleTimeout;
	public byte[] statelessResetToken;
	public int maxUdpPayloadSize;
	public int initialMaxData;
	public int initialMaxStreamDataBidiLocal;
	public int initialMaxStreamDataBidiRemote;
	public int initialMaxStreamDataUni;
	public int initialMaxStreamsBidi;
	public int initialMaxStreamsUni;
	public int ackDelayExponent;
	public int maxAckDelay;
	public boolean disableActiveMigration;
	public int preferredAddress;
	public int activeConnectionIdLimit;
	public byte[] initialSourceConnectionId;
	public byte[] retrySourceConnectionId;

	public TransportParameters()
	{
		// Arrays start empty rather than null, so the length checks in encode never meet null.
		originalDestinationConnectionId = EmptyBytes.EMPTY;
		maxIdleTimeout = 30000;
		statelessResetToken = EmptyBytes.EMPTY;
		maxUdpPayloadSize = 1252;
		initialMaxData = 786432;
		initialMaxStreamDataBidiLocal = 524288;
		initialMaxStreamDataBidiRemote = 524288;
		initialMaxStreamDataUni = 524288;
		initialMaxStreamsBidi = 100;
		initialMaxStreamsUni = 100;
		ackDelayExponent = 3;
		// 26 differs from the 25 that decode assumes, so encode writes this entry unless the field
		// is set to 25.
		maxAckDelay = 26;
		disableActiveMigration = false;
		preferredAddress = 0;
		activeConnectionIdLimit = 4;
		initialSourceConnectionId = EmptyBytes.EMPTY;
		retrySourceConnectionId = EmptyBytes.EMPTY;
	}

	public byte[] encode()
	{
		QuicBuffer buf = new QuicBuffer();
		// reserved parameter id (31 * N + 27) with random content
		int greaseId = 27 + 31 * QuicUtil.randomInt(100);
		// The content length is random as well, and may be zero.
		int greaseLength = QuicUtil.randomInt(16);

		buf.writeVarInt((long) greaseId);
		buf.writeVarInt((long) greaseLength);
		buf.write(RandomBytes.generate(greaseLength));
		// Each writeParameter call takes an id and a value; entries go out in this fixed order,
		// not in id order.
		buf.writeParameter(5L, initialMaxStreamDataBidiLocal);
		buf.writeParameter(6L, initialMaxStreamDataBidiRemote);
		buf.writeParameter(7L, initialMaxStreamDataUni);
		buf.writeParameter(4L, initialMaxData);
		buf.writeParameter(8L, initialMaxStreamsBidi);
		buf.writeParameter(9L, initialMaxStreamsUni);
		buf.writeParameter(1L, maxIdleTimeout);
		buf.writeParameter(3L, maxUdpPayloadSize);
		// Left out when it equals the value decode assumes for an absent entry, so a reader of
		// this encoding gets the same number either way.
		if(maxAckDelay != 25)
			buf.writeParameter(11L, maxAckDelay);
		if(ackDelayExponent != 3)
			buf.writeParameter(10L, ackDelayExponent);
		// This flag is written as its id followed by a zero length, with no body.
		if(disableActiveMigration)
		{
			buf.writeVarInt(12L);
			buf.writeVarInt(0L);
		}
		// Sent only when the token is exactly 16 bytes long; any other length, including empty,
		// leaves it out.
		if(statelessResetToken.length == 16)
		{
			buf.writeVarInt(2L);
			buf.writeVarInt((long) statelessResetToken.length);
			buf.write(statelessResetToken);
		}
		if(originalDestinationConnectionId.length > 0)
		{
			buf.writeVarInt(0L);
			buf.writeBytes(originalDestinationConnectionId);
		}
		buf.writeParameter(14L, activeConnectionIdLimit);
		if(initialSourceConnectionId.length > 0)
		{
			buf.writeVarInt(15L);
			buf.writeBytes(initialSourceConnectionId);
		}

		// preferredAddress and retrySourceConnectionId have no entry here, so encode never writes
		// them.
		return buf.toByteArray();
	}

	public void decode(byte[] data)
	{
		QuicBuffer buf = new QuicBuffer(data);
		// Limits absent from the input read as zero, the payload size as 65527 and the ack delay
		// as 25. Connection ids, the reset token, the ack delay exponent and the migration flag
		// are not reset, so when absent they keep their earlier values.
		maxIdleTimeout = 0;
		maxUdpPayloadSize = 65527;
		initialMaxData = 0;
		initialMaxStreamDataBidiLocal = 0;
		initialMaxStreamDataBidiRemote = 0;
		initialMaxStreamDataUni = 0;
		initialMaxStreamsBidi = 0;
		initialMaxStreamsUni = 0;
		activeConnectionIdLimit = 0;
		maxAckDelay = 25;

		while(buf.remaining() > 0)
		{
			// The id is cast to int; ids 0 to 16 have cases, and every other id is skipped by
			// reading its length and bytes.
			int id = (int)buf.readVarInt();

			switch(id)
			{
			case 0:
				// Byte-string entries read a length and then that many bytes.
				originalDestinationConnectionId = buf.readBytes((int)buf.readVarInt());
				break;
			case 1:
				// Numeric entries are read with readVarIntValue and narrowed to int.
				maxIdleTimeout = (int)buf.readVarIntValue();
				break;
			case 2:
				statelessResetToken = buf.readBytes((int)buf.readVarInt());
				break;
			case 3:
				maxUdpPayloadSize = (int)buf.readVarIntValue();
				break;
			case 4:
				initialMaxData = (int)buf.readVarIntValue();
				break;
			case 5:
				initialMaxStreamDataBidiLocal = (int)buf.readVarIntValue();
				break;
			case 6:
				initialMaxStreamDataBidiRemote = (int)buf.readVarIntValue();
				break;
			case 7:
				initialMaxStreamDataUni = (int)buf.readVarIntValue();
				break;
			case 8:
				initialMaxStreamsBidi = (int)buf.readVarIntValue();
				break;
			case 9:
				initialMaxStreamsUni = (int)buf.readVarIntValue();
				break;
			case 10:
				ackDelayExponent = (int)buf.readVarIntValue();
				break;
			case 11:
				maxAckDelay = (int)buf.readVarIntValue();
				break;
			case 12:
				// The length must be zero; any other value throws ProtocolException(-1) and stops
				// decoding.
				if(buf.readVarInt() != 0)
					throw new ProtocolException(-1, "wrong length for disable_active_migration");
				disableActiveMigration = true;
				break;
			case 13:
				// The preferred-address body is read and discarded, so preferredAddress stays
				// unchanged.
				buf.readBytes((int)buf.readVarInt());
				break;
			case 14:
				activeConnectionIdLimit = (int)buf.readVarIntValue();
				break;
			case 15:
				initialSourceConnectionId = buf.readBytes((int)buf.readVarInt());
				break;
			case 16:
				retrySourceConnectionId = buf.readBytes((int)buf.readVarInt());
				break;
			default:
				buf.readBytes((int)buf.readVarInt());
				break;
			}
		}

	}

	@Override
	public String toString() {
		// preferredAddress is printed as a fixed placeholder, not its value.
		return "original_destination_connection_id("+QuicUtil.toHex(originalDestinationConnectionId)+") "+
		       "max_idle_timeout("+maxIdleTimeout+") "+
		       "stateless_reset_token("+QuicUtil.toHex(statelessResetToken)+") "+
		       "max_udp_payload_size("+maxUdpPayloadSize+") "+
		       "initial_max_data("+initialMaxData+") "+
		       "initial_max_stream_data_bidi_local("+initialMaxStreamDataBidiLocal+") "+
		       "initial_max_stream_data_bidi_remote("+initialMaxStreamDataBidiRemote+") "+
		       "initial_max_stream_data_uni("+initialMaxStreamDataUni+") "+
		       "initial_max_streams_bidi("+initialMaxStreamsBidi+") "+
		       "initial_max_streams_uni("+initialMaxStreamsUni+") "+
		       "ack_delay_exponent("+ackDelayExponent+") "+
		       "max_ack_delay("+maxAckDelay+") "+
		       "disable_active_migration("+disableActiveMigration+") "+
		       "preferred_address(...) "+
		       "active_connection_id_limit("+activeConnectionIdLimit+") "+
		       "initial_source_connection_id("+QuicUtil.toHex(initialSourceConnectionId)+") "+
		       "retry_source_connection_id("+QuicUtil.toHex(retrySourceConnectionId)+")";
	}
}
