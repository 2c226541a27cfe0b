package com.google.zxing.pdf417.a;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 自动检测二维码4个角的标记 不精确，适用于手机拍摄的不规律照片
 */
public final class a {
    // start pattern
    private static final int[] c = {8, 1, 1, 1, 1, 1, 1, 3};
    // stop pattern
    private static final int[] d = {7, 1, 1, 3, 1, 1, 1, 2, 1};
    // vertex slots filled from the start pattern
    private static final int[] a = {0, 4, 1, 5};
    // vertex slots filled from the stop pattern
    private static final int[] b = {6, 2, 7, 3};

    public static b a(com.google.zxing.b image, Map<DecodeHintType, ?> hints, boolean multiple) throws NotFoundException {
        BitMatrix bits = image.c();
        List<ResultPoint[]> barcodeCoordinates = a(multiple, bits);
        if (barcodeCoordinates.isEmpty()) {
            // Nothing found: search again on a copy rotated by 180 degrees
            bits = bits.clone();
            bits.rotate180();
            barcodeCoordinates = a(multiple, bits);
        }
        return new b(bits, barcodeCoordinates);
    }

    private static List<ResultPoint[]> a(boolean multiple, BitMatrix bits) {
        List<ResultPoint[]> barcodeCoordinates = new ArrayList<>();
        boolean nextRow = false;
        int row = 0;
        int startColumn = 0;
        while (row < bits.getHeight()) {
            ResultPoint[] rowcoOrdinates = a(bits, row, startColumn);
            if (rowcoOrdinates[0] == null && rowcoOrdinates[3] == null) {
                if (!nextRow) {
                    break; // No data -> Done.
                }
                nextRow = false;
                startColumn = 0;
                // Look for a barcode below all barcodes of last row
                for (ResultPoint[] barcodeCoordinate : barcodeCoordinates) {
                    if (barcodeCoordinate[1] != null) {
                        row = (int) Math.max(row, barcodeCoordinate[1].getY());
                    }
                    if (barcodeCoordinate[3] != null) {
                        row = Math.max(row, (int) barcodeCoordinate[3].getY());
                    }
                }
                row += 5;// Skip empty rows
                continue;
            }
            barcodeCoordinates.add(rowcoOrdinates);

            if (!multiple) {
                break;
            }

            // if we didn't find a right row indicator column, then continue the search for the next barcode after the
            // start pattern of the barcode just found.
            if (rowcoOrdinates[2] != null) {
                startColumn = (int) rowcoOrdinates[2].getX();
                row = (int) rowcoOrdinates[2].getY();
            } else {
                startColumn = (int) rowcoOrdinates[4].getX();
                row = (int) rowcoOrdinates[4].getY();
            }
            nextRow = true; //找到下一张二维码
        }
        return barcodeCoordinates;
    }

    /**
     * Locate the vertices and the codewords area of a black blob using the Start
     * and Stop patterns as locators.
     *
     * @param bits      the scanned barcode symbol
     * @param startRow  the starting row.
     * @param startColumn an offset column
     * @return an array containing the vertices:
     *           vertices[0] x, y top left barcode
     *           vertices[1] x, y bottom left barcode
     *           vertices[2] x, y top right barcode
     *           vertices[3] x, y bottom right barcode
     *           vertices[4] x, y top left codeword area
     *           vertices[5] x, y bottom left codeword area
     *           vertices[6] x, y top right codeword area
     *           vertices[7] x, y bottom right codeword area
     */
    private static ResultPoint[] a(
            BitMatrix bits, int startRow, int startColumn) {
        int height = bits.getHeight();
        int width = bits.getWidth();

        ResultPoint[] result = new ResultPoint[8];
        a(result, a(bits, height, width, startRow, startColumn, c), a);

        if (result[4] != null) {
            startColumn = (int) result[4].getX();
            startRow = (int) result[4].getY();
        }
        a(result, a(bits, height, width, startRow, startColumn, d), b);

        return result;
    }

    private static void a(ResultPoint[] destination, ResultPoint[] source, int[] offsets) {
        for (int i = 0; i < offsets.length; i++) {
            destination[offsets[i]] = source[i];
        }
    }

    private static ResultPoint[] a(
            BitMatrix bits, int height, int width, int startRow, int startColumn, int[] pattern) {
        ResultPoint[] result = new ResultPoint[4];
        int foundStart = 0;
        int[] counters = new int[pattern.length];
        while (startRow < height) {
            // Find the pattern starting anywhere on the current row
            int [] loc = a(bits, startColumn, startRow, width, false, pattern, counters);
            if (loc != null) {
                // Found the pattern at a position, but lets see if we find the pattern at a higher row
                while (startRow > 0) {
                    startRow--;
                    int[] previousRowLoc = a(bits, startColumn, startRow, width, false, pattern, counters);
                    if (previousRowLoc != null) {
                        loc = previousRowLoc;
                    } else {
                        startRow++;
                        break;
                    }
                }
                result[0] = new ResultPoint(loc[0], startRow);
                result[1] = new ResultPoint(loc[1], startRow);
                foundStart = 1;
                break;
            }
            // See if any pattern is found at the next row
            startRow += 5;
        }

        int stopRow = startRow + 1;
        //一旦找到某一行包含有启动（开始）模式，就会停止横向搜索--去发现真正的条码，而不是相似的模式
        //可能会有上限
        int upLimit = 25;
        //识别结束标志
        int stopHit = 0;
        if (foundStart == 1) {
            int[] lastRange = {(int) result[0].getX(), (int) result[1].getX()};
            int[] currentRange;
            while (stopRow < height) {
                currentRange = a(bits, lastRange[0], stopRow, width, false, pattern, counters);
                if (currentRange != null && Math.abs(lastRange[0] - currentRange[0]) < 5 && Math.abs(lastRange[1] - currentRange[1]) < 5) {
                    lastRange = currentRange;
                    stopHit = 0;
                } else {
                    if (stopHit > upLimit) {
                        break;
                    }
                    stopHit++;
                }
                stopRow++;
            }
            stopRow -= (1 + stopHit);
            result[2] = new ResultPoint(lastRange[0], stopRow);
            result[3] = new ResultPoint(lastRange[1], stopRow);
        }
        if (stopRow - startRow < 10) { //两上标志模式距离要大于10
            for (int i = 0; i < result.length; i++) {
                result[i] = null;
            }
        }

        return result;
    }
    //查找识别标志模式
    private static int[] a(BitMatrix matrix, int column, int row, int width,
                           boolean whiteFirst, int[] pattern, int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);
        int patternLength = pattern.length;
        boolean isWhite = whiteFirst;
        // Step back over at most 3 set pixels to the left of the start column
        int whiteFlag = 0;
        int tryTime = 3;
        while (matrix.get(column, row) && column > 0 && whiteFlag < tryTime) {
            whiteFlag++;
            column--;
        }
        int patternStart = column;
        int counterPosition = 0;
        for (int x = column; x < width; x++) {
            boolean pixel = matrix.get(x, row);
            if (pixel ^ isWhite) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == patternLength - 1) {
                    if (a(counters, pattern, 0.8f) < 0.42f) {
                        return new int[]{patternStart, x};
                    }
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, patternLength - 2);
                    counters[patternLength - 2] = 0;
                    counters[patternLength - 1] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        if (counterPosition == patternLength - 1 && a(counters, pattern, 0.8f) < 0.42f) {
            return new int[]{patternStart, width - 1};
        }
        return null;
    }

    private static float a(int[] counters, int[] pattern, float individualVariance) {
        float variance = Float.POSITIVE_INFINITY;
        int numCounters = counters.length;
        int total = 0;
        int patternLength = 0;
        for (int i = 0; i < numCounters; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        if (total < patternLength) {
            return variance;
        }
        float unitBarWidth = (float) total / patternLength;
        individualVariance *= unitBarWidth;
        float totalVariance = 0.0f;
        for (int i = 0; i < numCounters; i++) {
            int counter = counters[i];
            float scaledPattern = pattern[i] * unitBarWidth;
            float diff = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (diff > individualVariance) {
                return variance;
            }
            totalVariance += diff;
        }
        return totalVariance / total;
    }
}
