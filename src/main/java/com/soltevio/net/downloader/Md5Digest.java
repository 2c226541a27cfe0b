/*
 * Wraps an MD5 MessageDigest behind the Hasher calls, feeding bytes in with update and turning the
 * finished hash into uppercase hex through toHex. When MD5 cannot be obtained the digest stays
 * null, updates are ignored, hexDigest returns null, and reset tries to obtain it again.
 */
package com.soltevio.net.downloader;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digest implements Hasher {
    /**
     * The pool of ASCII chars used for 16 to hex conversion.
     */
    private char[] hexChars = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E','F' };
    private MessageDigest digest;

    public Md5Digest() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(byte[] bs) {
        if (digest != null) {
            digest.update(bs);
        }
    }

    @Override
    public void update(byte[] bs, int offset, int len) {
        if (digest != null) {
            digest.update(bs, offset, len);
        }
    }

    @Override
    public String hexDigest() {
        // MessageDigest.digest finishes the hash and resets it, so each call covers only bytes
        // given since the previous one; of the 32 hex chars only chars 8 to 23, from bytes 4 to
        // 11, are returned.
        return digest == null ? null : toHex(digest.digest()).substring(8, 24);
    }

    @Override
    public void reset() {
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        else {
            this.digest.reset();
        }
    }

    /**
     * 从二进制到十六进制的表示编码。
     */
    private String toHex(final byte[] data) {
        final StringBuilder buffer = new StringBuilder(data.length * 2);
        int j;
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xF0 before the unsigned shift keeps a negative byte's sign out of the
            // index; 0xC3 (-61) gives 12 then 3, appending 'C' and '3'.
            j = (data[i] & 0xF0) >>> 4 ;
            buffer.append(hexChars[j]);
            buffer.append(hexChars[(data[i] & 0x0F)]);
        }
        return buffer.toString();
    }

}
