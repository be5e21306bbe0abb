/*
 * Keeps the send and receive state of one QUIC stream. Application writes go through write() into
 * sendBuffer, capped by getSendWindow; readFrame then cuts lost frames waiting for resend, or new
 * buffered bytes, into StreamFrames, records each in frameMap by offset and charges the
 * FlowController. onFrameAcked and onFrameLost later release a frame or queue it in pendingFrames
 * for resending. Incoming STREAM frames go through onStreamFrame into recvBuffer, and whatever
 * recvBuffer.readAvailable yields is returned. Reset and stop-sending calls set flags that
 * checkWritable and readFrame consult, and getPendingFrames builds the closing FIN, RESET_STREAM
 * or STOP_SENDING frames from the stream's direction and resetCode.
 */
package PelsaBex;

import java.util.Hashtable;
import java.util.Vector;

public class QuicStream extends StreamBase {
	private long streamId = 0L;
	private int streamType = 0;


	private boolean closed = false;
	/**
	 * Number of bytes the last write call accepted into sendBuffer, including a write that then
	 * threw.
	 */
	private int lastWriteCount = 0;
	private boolean written = false;
	private boolean blocked = false;
	/**
	 * Written bytes not yet cut into frames; readFrame drains it from the front.
	 */
	private ByteQueue sendBuffer = new ByteQueue();
	/**
	 * Frames reported lost, sent again whole by readFrame before any new data.
	 */
	private Vector pendingFrames = new Vector();
	//Key :sent offset，Value: Frame
	private Hashtable frameMap = new Hashtable();
	/**
	 * Bytes accepted by write and not yet acknowledged; getSendWindow caps it at 1048576.
	 */
	private int bufferedBytes = 0;


	/**
	 * Stream offset for the next new frame, which is also the end offset used when deciding on
	 * FIN.
	 */
	private long nextOffset = 0;
	private boolean stopSending = false;


	/**
	 * Set from write's fin argument only when the whole write was accepted; once true, canSendData
	 * returns false.
	 */
	private boolean finalFlag = false;
	private ReceiveBuffer recvBuffer = new ReceiveBuffer();
	private boolean resetPending = false;

	private boolean finReceived = false;


	private long resetCode = 0;

	private FlowController flowController = null;
	private QuicConnection connection = null;
	public QuicStream(QuicConnection con, long id) {
		// low two bits of the id: 0/1 bidirectional, 2/3 unidirectional (client/server initiated)
		streamType = (int) (id & 0x03);
		this.streamId = id;
		this.connection = con;
		TransportParameters params = con.getSettings().getTransportParameters();
		long maxWindow = params.initialMaxStreamDataUni;
		if( streamType == 0 || streamType == 1) {
			boolean remote = false;
			// remote is set for type 0 on a client or type 1 on a server and picks
			// initialMaxStreamDataBidiRemote; other bidirectional cases use the Local limit, and
			// unidirectional streams keep the Uni limit.
			if(( streamType == 0 && con.isClient()  ) || ( streamType == 1 && !con.isClient()  )){
				remote = true;
			}
			maxWindow = remote ? params.initialMaxStreamDataBidiRemote : params.initialMaxStreamDataBidiLocal;
		}
		this.flowController = new FlowController(con, this.streamId, con.getLocalMaxData(), con.getRemoteMaxData(), maxWindow);
	}


	public int write(byte[] data, int off, int len, boolean fin) {
		this.checkWritable();
		// Accepts at most the send window: with len 5000 and a window of 3000, 3000 bytes are
		// buffered and then ProtocolException 135 is thrown, so callers read getLastWriteCount to
		// learn how much was taken.
		this.lastWriteCount = (int)Math.min((long)len, this.getSendWindow());
		if( this.lastWriteCount > 0 ) {
			sendBuffer.append(data, off, this.lastWriteCount);
		}
		this.bufferedBytes += this.lastWriteCount;
		if( this.lastWriteCount < len ) {
			// blocked is set only while the connection is ESTABLISHED, and onFrameAcked uses it to
			// call notifyStreamWritable.
			blocked = connection.getState() == QuicConnection.ESTABLISHED;
			throw new ProtocolException(135, "Operation would block.");
		}
		this.written = true;
		this.finalFlag = fin;
		return this.lastWriteCount;
	}


	public byte[] onStreamFrame(StreamFrame frame) {
		this.written = true;
		// OR-ed in, so FIN stays recorded once any frame carried it.
		this.finReceived |= frame.isFin();
		long offset = frame.hasOffset() ? frame.offset : 0L;
		// -1 means duplicate and 1 means out of order; both are only logged, and the available
		// bytes are returned either way.
		int rv = recvBuffer.add(offset, frame.data);
		switch ( rv ) {
		case -1:
			connection.log("Duplicated Stream Frame received: stream id: " + frame.streamId + ", offset: " + offset + ", expected offset: " + recvBuffer.getExpectedOffset());
			break;
		case 1:
			connection.log("Out of order Stream Frame received: stream id: " + frame.streamId + ", offset: " + offset + ", expected offset: " + recvBuffer.getExpectedOffset());
			break;
		default:
			break;
		}
		return recvBuffer.readAvailable();
	}

	public void resetReceive(StopSendingFrame frame) {
		// Throws away every unsent and unacknowledged send-side byte and frame, and stopSending
		// makes later writes throw.
		this.sendBuffer = new ByteQueue();
		this.pendingFrames.clear();
		this.frameMap.clear();
		this.bufferedBytes = 0;
		this.stopSending = true;
	}

	public void onResetStream(ResetStreamFrame frame) {
		// Drops received data; resetPending marks that a reset arrived.
		this.recvBuffer.reset();
		this.resetPending = true;
	}

	public void reset(long errorCode) {
		this.resetPending = true;
		this.stopSending = true;
		// closed makes readFrame return null and write throw; resetCode is later used by
		// getPendingFrames.
		this.closed = true;
		this.resetCode = errorCode;
	}

	public StreamFrame readFrame(int maxLength) {
		if( this.isClosed() || ! this.hasPendingData() ) {
			return null;
		}
		// The frame size is also capped by the stream's flow-control window.
		if( maxLength > this.flowController.getAvailableWindow() ) {
			maxLength = (int)this.flowController.getAvailableWindow();
		}

		StreamFrame rv = null;
		if( this.pendingFrames.size() > 0 ) {
			// The first lost frame that fits whole is resent with its original offset; frames
			// larger than maxLength are never split and wait.
			for( int i = 0;i < this.pendingFrames.size();i ++ ) {
				StreamFrame frame = (StreamFrame)this.pendingFrames.get(i);
				if( maxLength >= frame.data.length ) {
					this.pendingFrames.removeElementAt(i);
					rv = frame;
					break;
				}
			}
		}
		if( rv == null && sendBuffer.getSize() > 0 ) {
			// New data takes up to maxLength bytes at nextOffset, then nextOffset moves past them.
			byte[] data = sendBuffer.readBytes(maxLength);
			rv = new StreamFrame(streamId, this.nextOffset, data.length, data, false);
			this.nextOffset = this.nextOffset + data.length;
		}
		if( rv != null ) {
			// Resent and new frames are both charged; onFrameLost gave the bytes back, so a resend
			// is not counted twice.
			this.flowController.addBytesSent(rv.data.length);
			HashtableUtil.put(this.frameMap, Long.valueOf(rv.offset), rv);
		}
		// FIN goes only on the frame that ends at nextOffset once all written data is framed: with
		// nextOffset 300, a frame at offset 200 of length 100 gets FIN, and a resent frame at
		// offset 0 does not.
		if( rv != null && finalFlag && sendBuffer.getSize() == 0 && rv.offset + rv.data.length == this.nextOffset ) {
			rv.setFin(true);
		}
		return rv;
	}

	public boolean hasPendingData() {
		return ( sendBuffer.getSize() > 0 ) || this.pendingFrames.size() > 0;
	}

	public int getBufferedLength() {
		// Counts bytes still waiting to be sent: sendBuffer plus every queued lost frame.
		int rv = this.sendBuffer.getSize();
		if( this.pendingFrames.size() > 0 ) {
			for( int i = 0;i < this.pendingFrames.size(); i ++ ) {
				StreamFrame frame = (StreamFrame)this.pendingFrames.get(i);
				rv += frame.data.length;
			}
		}
		return rv;
	}

	public Vector getPendingFrames() {
		Vector result = new Vector();
		if( this.canSendData() ) {
			// resetCode 0 gives an empty FIN frame at nextOffset; any other code gives
			// RESET_STREAM with nextOffset as the final size.
			if( this.resetCode == 0 ) {
				result.add(new StreamFrame(this.streamId, this.nextOffset, 0, EmptyBytes.EMPTY, true));
			} else {
				result.add(new ResetStreamFrame(this.streamId, this.resetCode, this.nextOffset));
			}
		}
		if( this.canReceiveData() ) {
			// Added whenever this side can receive, carrying resetCode even when it is 0.
			result.add(new StopSendingFrame(streamId, this.resetCode));
		}
		return result;
	}

	public void onFrameAcked(StreamFrame frame) {
		this.frameMap.remove(Long.valueOf(frame.offset));
		// Unacknowledged bytes shrink, which can open space under the 1048576 cap in
		// getSendWindow.
		this.bufferedBytes = bufferedBytes - frame.data.length;
		if( this.blocked ) {
			this.blocked = false;
			this.connection.notifyStreamWritable(this.streamId);
		}
	}

	public void onFrameLost(StreamFrame frame) {
		this.frameMap.remove(Long.valueOf(frame.offset));
		this.pendingFrames.add(frame);
		// Gives the bytes back to flow control so readFrame can charge them again on resend.
		this.flowController.addBytesSent(-1 * frame.data.length);
	}


	public FlowController getFlowController() {
		return flowController;
	}


	private boolean canSendData() {
		if( this.finalFlag ) {
			return false;
		}
		if( streamType == 0 || streamType == 1 ) {
			return true;
		}
		// Type 2 is client-initiated unidirectional, so only a client sends on it; type 3 is the
		// reverse.
		if( streamType == 2 ) {
			return this.connection.isClient();
		}
		if( streamType == 3 ) {
			return !this.connection.isClient();
		}
		return false;
	}

	private boolean canReceiveData() {
		if( streamType == 0 || streamType == 1 ) {
			return true;
		}
		if( streamType == 2 ) {
			return !this.connection.isClient();
		}
		if( streamType == 3 ) {
			return this.connection.isClient();
		}
		return false;
	}

	//  判断是否可以发送数据
	private void checkWritable() {
		// Closed or stop-sending streams, and the receiving side of a unidirectional stream, throw
		// ProtocolException 1003; bidirectional types 0 and 1 get no direction check.
		if( this.closed ) {
			throw new ProtocolException(1003, "Cannot write to a closed stream");
		}
		if( this.stopSending ) {
			throw new ProtocolException(1003, "Cannot write to a stop sending stream");
		}
		switch (streamType ) {

		case 2:
			if( !this.connection.isClient() ) {
				throw new ProtocolException(1003, "Server cannot write to a Client-Initiated Unidirectional Stream");
			}
			break;
		case 3:
			if( this.connection.isClient() ) {
				throw new ProtocolException(1003, "Client cannot write to a Server-Initiated Unidirectional Stream");
			}
			break;
		}
	}

	//  获取发送的窗口大小
	public long getSendWindow() {
		// Window is min(stream, connection) minus bytes waiting, also capped by 1048576 minus
		// unacknowledged bytes and floored at 0: stream 10000, connection 8000, waiting 3000 and
		// 1048000 unacknowledged give min(5000, 576) = 576.
		long streamWindow = this.flowController.getAvailableWindow();
		int pendingSize = this.getBufferedLength();
		int streamBufferSize = 1048576 - this.bufferedBytes;
		long windows = Math.max(
				Math.min(Math.min(streamWindow, this.connection.getConnectionSendWindow()) - pendingSize, streamBufferSize),
				0);
		return windows;
	}

	/**
	 * Leaves connection and flowController null; methods that use them need the other constructor.
	 */
	public QuicStream() {
	}

	public long getStreamId() {
		return streamId;
	}

	public int getStreamType() {
		return streamType;
	}

	public int getLastWriteCount() {
		return lastWriteCount;
	}

	public boolean isClosed() {
		return closed;
	}

	public boolean canWrite() {
		// False until the connection is established, then true only while the send window is above
		// zero.
		if( !this.connection.isEstablished() ) {
			return false;
		}
		return this.getSendWindow() > 0L;
	}

	public boolean isWritten() {
		return written;
	}

	public boolean hasBufferedBytes() {
		return bufferedBytes > 0;
	}

	public boolean isFinReceived() {
		return finReceived;
	}

}
