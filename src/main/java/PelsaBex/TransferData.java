package PelsaBex;

import java.util.Vector;

/**
 * The data a RosettaNet message transferred, and its transfer headers.
 */
class TransferData
{
    private byte[] data = ConfigBase.EMPTY_BYTES;
    private Vector headers = new Vector();

    public void setData(byte[] data) {
        this.data = data == null ? ConfigBase.EMPTY_BYTES : data;
    }

    public void setHeaders(Vector headers) {
        this.headers = headers;
    }

    public byte[] getData() {
        return data;
    }

    public Vector getHeaders() {
        return headers;
    }
}
