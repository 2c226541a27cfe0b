package com.soltevio.net.downloader;

/**
 * Fixed-capacity FIFO of bytes. Each read shifts the remaining bytes to the front.
 */
public class BytePool {

    private byte[] buffer;
    private int capacity;
    private int count;

    public BytePool(int capacity) {
        this.capacity = capacity;
        buffer = new byte[capacity];
    }

    // if over buffer length then throw runtimeException
    public void write(byte[] bytes, int len) {
        // Capacity 8, count 5, len 4: 9 > 8, so it throws and nothing is written.
        if (count + len > capacity) {
            throw new RuntimeException("byte pool 当前容量" + count + "，最大容量" + capacity + "，不能存" + len);
        }

        for (int i = count; i < count + len; i++) {
            buffer[i] = bytes[i - count];
        }

        count += len;
    }

    public byte[] read(int len) {
        // Returns null rather than a partial read. read(0) returns an empty array.
        if (len > count) {
            return null;
        }

        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = buffer[i];
            buffer[i] = 0;
        }

        // Count 10, read 4: bytes 4..9 move to 0..5 and count becomes 6.
        for (int i = len; i < count; i++) {
            buffer[i - len] = buffer[i];
        }

        count -= len;
        return bytes;
    }

    public int size() {
        return count;
    }
}
