/*
 * Names three fill levels a buffer can have: empty, partial and full.
 */
package PelsaBex;

enum BufferState {
    Empty,
    Partial,
    Full,
}
