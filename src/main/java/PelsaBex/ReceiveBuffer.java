package PelsaBex;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * Puts a stream's received data back in order: data at the offset expected next is read at once,
 * data further on waits until the gap before it is filled.
 */
class ReceiveBuffer
{
    private long expectedOffset;
    private TreeMap<Long, byte[]> waiting = new TreeMap<Long, byte[]>();
    private ByteArrayOutputStream available = new ByteArrayOutputStream();

    // 0 when the data was in order, 1 when it waits for data before it, -1 when all of it was had before.
    public int add(long offset, byte[] data) {
        // Data that ends at or before the expected offset was all taken before and is dropped.
        if (offset + data.length <= expectedOffset) {
            return -1;
        }
        if (offset > expectedOffset) {
            // Two pieces at the same offset keep the longer one.
            waiting.merge(offset, data, (a, b) -> a.length >= b.length ? a : b);
            return 1;
        }
        take(offset, data);
        // Every waiting piece that now starts at or before the expected offset is removed; only
        // those reaching past it add data.
        for (Map.Entry<Long, byte[]> next = waiting.firstEntry(); next != null && next.getKey() <= expectedOffset; next = waiting.firstEntry()) {
            waiting.remove(next.getKey());
            if (next.getKey() + next.getValue().length > expectedOffset) {
                take(next.getKey(), next.getValue());
            }
        }
        return 0;
    }

    private void take(long offset, byte[] data) {
        // Skips the overlap already taken: offset 10 with 14 expected skips the first 4 bytes.
        int skip = (int) (expectedOffset - offset);
        available.write(data, skip, data.length - skip);
        expectedOffset = offset + data.length;
    }

    public long getExpectedOffset() {
        return expectedOffset;
    }

    // The data in order that has not been read yet.
    public byte[] readAvailable() {
        byte[] bytes = available.toByteArray();
        available.reset();
        return bytes;
    }

    public void reset() {
        expectedOffset = 0;
        waiting.clear();
        available.reset();
    }
}
