/*
 * Computes an ELF-style 31-bit hash of a file's whole contents. computeFileHash reads the file
 * into memory in 1 KiB chunks and passes the bytes to hashBytes. ImageLoader sends the result as
 * fhash with its image request.
 */
package com.cyderia.common.guard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileHash {

    /**
     * Returns 0 when the file can't be opened or read, the same value an empty file gives. Errors
     * are only printed.
     */
    public static int computeFileHash(File file) {
        int hash = 0;

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            hash = hashBytes(outputStream.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // close the stream
            StorageUtil.closeQuietly(inputStream);
        }
        return hash;
    }

    // ELF-style hash of the bytes
    private static int hashBytes(byte[] b) {
        int hash = 0;
        int g = 0, end = b.length;

        System.err.println();

        // Each byte shifts the hash left four bits and is added. When bits 28-31 fill, they are
        // folded into bits 4-7 and then cleared. Example: bytes 0x41, 0x42 give (0x41<<4)+0x42 =
        // 0x452 = 1106.
        for (int j = 0; j < end; j++) {
            hash = (hash << 4) + (b[j] & 0xff);
            if ((g = (hash & 0xf0000000)) != 0) {
                hash = (hash ^ (g >>> 24)) & (~g);
            }
        }
        // Clears the sign bit so the result lies in 0..0x7fffffff.
        hash = hash & 0x7fffffff;
        return hash;
    }
}
