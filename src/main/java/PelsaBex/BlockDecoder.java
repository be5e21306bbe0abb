/*
 * Contract for decoders that are fed compressed blocks until they report being done.
 */
package PelsaBex;

public interface BlockDecoder {

    void decode(DecoderInput input, byte[] compressed, Object state, boolean[] stopSignal);

    boolean isDone();
}
