/*
 * Keeps bytes in an array that starts with 8 slots and doubles when full. size counts the slots in
 * use.
 */
package PelsaBex;

import java.util.Arrays;

/**
 * A growing list of bytes, such as algorithm ids in order of preference.
 */
class ByteList
{
    private byte[] items = new byte[8];
    private int size;

    public void add(byte b) {
        if (size == items.length) {
            // For example, the ninth add grows the array from 8 to 16 slots.
            items = Arrays.copyOf(items, size * 2);
        }
        items[size++] = b;
    }

    public void append(byte[] bytes, int count) {
        for (int i = 0; i < count; i++) {
            add(bytes[i]);
        }
    }

    public void addAll(byte[] bytes) {
        append(bytes, bytes.length);
    }

    public void set(byte[] bytes, int count) {
        // Replaces the contents but keeps the current capacity.
        size = 0;
        append(bytes, count);
    }

    public byte[] toArray() {
        // Returns a copy trimmed to size, without the spare slots.
        return Arrays.copyOf(items, size);
    }

    public int size() {
        return size;
    }
}
