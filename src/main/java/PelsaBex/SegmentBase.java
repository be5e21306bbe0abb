package PelsaBex;

/**
 * The base of buffers that are made of segments of other byte arrays.
 */
class SegmentBase
{
}
