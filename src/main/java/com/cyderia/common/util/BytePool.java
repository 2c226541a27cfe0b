/*
 * A fixed-capacity first-in, first-out byte buffer in which stored bytes always sit at indexes 0
 * to count-1.
 */
package com.cyderia.common.util;

public class BytePool
{
	private byte[] pool;
	private int length;
	private int count;

	public BytePool(int size)
	{
		length = size;
		pool = new byte[length];
	}

	public void put(byte[] value, int size)
	{
		// Overflow throws instead of writing partially. Bytes 0 to size-1 of value are appended
		// after the current count.
		if (count + size > length)
		{
			throw new RuntimeException("byte pool 当前容量" + count + "，最大容量"
					+ length + "，不能存" + size);
		}
		for (int i = count; i < count + size; i++)
		{
			pool[i] = value[i - count];
		}
		count += size;
	}

	public byte[] get(int size)
	{
		if (size <= count)
		{
			byte[] getValue = new byte[size];
			for (int i = 0; i < size; i++)
			{
				getValue[i] = pool[i];
				pool[i] = 0;
			}
			// Moves the rest to the front. With count 10, get(4) returns bytes 0-3, shifts 4-9 to
			// 0-5, and leaves count 6; asking for more than count returns null.
			for (int i = size; i < count; i++)
			{
				pool[i - size] = pool[i];
			}
			count -= size;
			return getValue;
		}
		return null;
	}

	public int getCount()
	{
		return count;
	}
}
