/*
 * Collects named values in insertion order and writes them as one msgpack map through a
 * MessagePacker, or replaces them with a map read through a MessageUnpacker. Writing handles
 * Integer, Float, byte[] and String; reading yields Long, Double, Boolean, String or null, so the
 * typed getters accept any Number. One instance can be filled by the put methods for a request and
 * then reloaded with the reply.
 */
package org.msgpack.core;

import org.msgpack.value.Value;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App helper (not part of msgpack-core): one msgpack map of named values, written as a request and
 * loaded back from a reply (MsgPackClient). A file is sent as its bytes (binary).
 */
public class MessageMap {

    /**
     * LinkedHashMap keeps keys in put order, so they are packed in that order; putting a key again
     * replaces its value in its original position.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, int value) {
        values.put(key, value);
    }

    public void put(String key, float value) {
        values.put(key, value);
    }

    /**
     * The file is read now; an unreadable file is left out.
     */
    public void putFile(String key, String path) {
        File file = new File(path);
        // A missing file reports length 0 and opening it then throws, so nothing is put for that
        // key.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                // read may return fewer bytes than asked, so the loop continues until the buffer
                // is full or the stream ends early, leaving the remaining bytes zero.
                if (r < 0) break;
                n += r;
            }
            values.put(key, bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeTo(MessagePacker packer) {
        try {
            // The header count must equal the entries that follow; it does, since each entry
            // writes exactly one key and one value.
            packer.packMapHeader(values.size());
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                packer.packString(entry.getKey());
                Object value = entry.getValue();
                if (value instanceof Integer) {
                    packer.packInt((Integer) value);
                } else if (value instanceof Float) {
                    packer.packFloat((Float) value);
                } else if (value instanceof byte[]) {
                    packer.packBinaryHeader(((byte[]) value).length);
                    packer.writePayload((byte[]) value);
                } else {
                    packer.packString((String) value);
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Replaces the values with the map read from the unpacker.
     */
    public void load(MessageUnpacker unpacker) throws IOException {
        values.clear();
        int size = unpacker.unpackMapHeader();
        for (int i = 0; i < size; i++) {
            Value key = unpacker.unpackValue();
            Value value = unpacker.unpackValue();
            // Keys that are msgpack strings or binaries are read as text; other key types use
            // their printed form, e.g. integer key 1 becomes "1".
            values.put(key.isRawValue() ? key.asRawValue().asString() : key.toString(), toObject(value));
        }
    }

    private static Object toObject(Value value) {
        if (value.isNilValue()) return null;
        if (value.isBooleanValue()) return value.asBooleanValue().getBoolean();
        // Every integer widens to Long and every float to Double, so reading loses no range;
        // getInt narrows afterwards with intValue.
        if (value.isIntegerValue()) return value.asIntegerValue().toLong();
        if (value.isFloatValue()) return value.asFloatValue().toDouble();
        if (value.isRawValue()) return value.asRawValue().asString();
        return value.toString();
    }

    public boolean getBoolean(String key, boolean def) {
        Object value = values.get(key);
        if (value instanceof Boolean) return (Boolean) value;
        // A number counts as true when non-zero, e.g. 1 gives true and 0 false; strings and
        // missing keys fall back to def.
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        return def;
    }

    public int getInt(String key, int def) {
        Object value = values.get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        return def;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }
}
