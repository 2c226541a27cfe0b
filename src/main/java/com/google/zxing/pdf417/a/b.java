/*
 * Pairs a bit matrix with the point arrays found in it, both fixed at construction; the detector
 * passes the matrix it searched, possibly a 180-degree rotated copy, so points match it.
 */
package com.google.zxing.pdf417.a;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.List;

public final class b {
    private final BitMatrix a;
    private final List<ResultPoint[]> b;

    public b(BitMatrix bits, List<ResultPoint[]> points) {
        this.a = bits;
        this.b = points;
    }

    public BitMatrix a() {
        return a;
    }

    public List<ResultPoint[]> b() {
        return b;
    }
}
