/*
 * Reads an int grid from a BinaryStream: a short that is skipped, a byte width, a short height,
 * then width times height ints, row after row.
 */
package com.cyvodor.stock.trade;

import java.io.IOException;

public class IntMatrixReader extends UnusedPlaceholder {
    private int[] values = null;
    private short height = 0;
    private byte width = 0;
    private BinaryStream reader;

    public IntMatrixReader() {
    }

    public IntMatrixReader(BinaryStream rawStream) {
        reader = rawStream;
    }

    public int valueAt(int column, int row) {
        // Indices outside the grid, or any read before a successful readMatrix, give 0; e.g. width
        // 3, column 2, row 1 reads values[5].
        if (column < width && column >= 0 && row < height && row >= 0) {
            return values[width * row + column];
        }

        return 0;
    }

    public boolean readMatrix() throws IOException {
        boolean status = false;
        height = (width = (byte) 0);
        reader.readShort();
        this.width = reader.readByte();
        this.height = reader.readShort();
        // Width is a signed byte, so a value above 127 reads as negative and fails this check.
        if (width > 0 && height > 0) {
            int numItems = width * height;
            values = new int[numItems];

            for (int i=0; i != numItems; i++) {
                values[i] = reader.readInt();
            }

            status = true;
        }

        return status;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
