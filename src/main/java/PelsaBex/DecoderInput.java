package PelsaBex;

/**
 * The input of a block decoder.
 */
public interface DecoderInput {
}
