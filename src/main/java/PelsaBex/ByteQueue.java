package PelsaBex;

/**
 * FIFO queue of bytes. The underlying data structure is a linked list of chunks
 * that makes it cheap to drop data from the front of the queue.
 */
class ByteQueue {
    /**
     * Chunks are kept in arrival order. Reads consume from the front, so only the head chunk can
     * have a nonzero offset.
     */
    private LinkedChunkList chunks;

    /**
     * The total number of data bytes in the queue.
     */
    private int size;

    /**
     * The output buffer for "read" calls.
     */
    private ByteArrayBuilder output;
    
    public ByteQueue() {
        size = 0;
        chunks = new LinkedChunkList();
        output = new ByteArrayBuilder();
    }

    /**
     * @return The number of bytes in the FIFO buffer.
     */
    public int getSize() {
        return size;
    }

    /**
     * Read some bytes from the queue as an array, removing the bytes from the
     * queue. Fewer bytes than requested are returned if the queue holds less.
     *
     * @param count
     *            The number of bytes requested.
     * @return The bytes in the requested byte array.
     */
    public byte[] readBytes(int count) {
        // Number of bytes still to read.
        int toRead = count;

        // Prepare the output accumulator.
        output.reset();

        // Walk the chunks from the front of the list.
        LinkedChunkList.Node node = chunks.getHead();
        // Stops when the count is met or the list runs out. A count of zero or less returns an
        // empty array and leaves the queue unchanged.
        while (toRead > 0 && node != null) {

            Chunk chunk = (Chunk)node.value;

            // Get the number of unread bytes in the current chunk.
            int available = chunk.data.length - chunk.offset;

            // Decide how much to read in this iteration.
            int part = Math.min(available, toRead);

            output.write(chunk.data, chunk.offset, part);

            // Update the chunk offset and the remaining count.
            chunk.offset += part;
            toRead -= part;

            // Check if the chunk has been fully read.
            if (chunk.offset == chunk.data.length) {

                // Keep reading the next node.
                LinkedChunkList.Node readNode = node;
                // Advance before removing, so the loop never follows the link of a node already
                // unlinked.
                node = node.next;

                // Remove the 'used' chunk from the list.
                chunks.remove(readNode);

            }

        }

        // Reduce the number of bytes in the queue.
        size -= output.size();

        if (output.getRawBytes().length == count) {
            return output.toByteArray();
        } else {
            return output.toByteArray();
        }
    }

    /**
     * Append some bytes to the queue as an array.
     *
     * @param array
     *            The byte buffer to append.
     * @param offset
     *            The starting offset within the array.
     * @param length
     *            The number of bytes to append.
     */
    public void append(final byte[] array, final int offset, final int length) {

        // Each append becomes its own chunk, even when length is zero. An empty chunk is dropped
        // by the next read with a positive count.
        final Chunk head = new Chunk();
        // The bytes are copied, so later changes to the caller's array do not reach the queue.
        head.data = new byte[length];

        // If offset and length fall outside the array, arraycopy throws here, before the list or
        // size changes.
        System.arraycopy(array, offset, head.data, 0, length);
        chunks.add(head);

        // Increase the counter with the size of the chunk added.
        size += length;

    }

    /**
     * Internal representation of a single data chunk.
     */
    class Chunk {

        /**
         * The actual byte data.
         */
        public byte[] data;

        /**
         * The offset of the next data within the byte data. If the offset value
         * is equal to the length of the data array, then the previous data
         * bytes have all been read.
         */
        public int offset;

    }
}
