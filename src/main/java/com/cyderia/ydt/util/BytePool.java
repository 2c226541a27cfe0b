/*
 * Keeps a fixed-capacity FIFO byte buffer: put appends bytes after the stored ones, and get
 * removes the oldest bytes from the front and shifts the rest down, so stored data starts at index
 * 0.
 */
package com.cyderia.ydt.util;

public class BytePool {

    private int length;

    private int count;

    private byte[] pool;

    public BytePool(int length) {
        this.length = length;

        this.pool = new byte[length];
    }

    /**
     * Copies the first length bytes of data after the stored ones. With capacity 8 and count 5, a
     * length of 4 throws because 5 + 4 > 8.
     */
    public void put(byte[] data, int length) {
        if (this.count + length > this.length) {
            throw new RuntimeException("byte pool 当前容量" +
                    this.count + "，最大容量" +
                    this.length + "，不能存" +
                    length);
        }

        for (int i = this.count; i < this.count + length; ++i) {
            this.pool[i] = data[i - this.count];
        }

        this.count += length;
    }

    public byte[] get(int length) {
        // When fewer than length bytes are stored, get returns null and leaves the pool unchanged.
        if (length <= this.count) {
            byte[] data = new byte[length];

            for (int i = 0; i < length; ++i) {
                data[i] = this.pool[i];
                this.pool[i] = 0;
            }

            for (int i = length; i < this.count; ++i) {
                this.pool[i - length] = this.pool[i];
            }

            this.count -= length;

            return data;
        } else {
            return null;
        }
    }

    public int getCount() {
        return this.count;
    }
}
