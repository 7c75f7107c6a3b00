/*
 * Reads a grid of ParamHolder entries from a BinaryStream: a skipped short, a byte column count, a
 * short row count, then for each entry a byte flag and an int count.
 */
package com.cyvodor.stock.trade;

import java.io.IOException;

/**
 * 参数矩阵读取器
 */
public class PairMatrixReader extends UnusedPlaceholder {
    private ParamHolder[] entries = null;
    private int rows = 0;
    private int columns = 0;
    private BinaryStream reader;

    public PairMatrixReader() {
    }

    public PairMatrixReader(BinaryStream rawStream) {
        reader = rawStream;
    }

    /**
     * 读取数据
     * @return
     * @throws IOException
     */
    public boolean readEntries() throws IOException {
        boolean status = false;
        // Counts are cleared first, so a failed read leaves getRows and getColumns at 0 while
        // entries keeps any earlier array.
        rows = (columns = 0);
        reader.readShort();
        columns = reader.readByte();
        rows = reader.readShort();
        // A column byte above 127 reads as negative and fails here.
        if (columns > 0 && rows > 0) {
            int numItems = rows * columns;
            entries = new ParamHolder[numItems];

            for (int i=0; i != numItems; i++) {
                ParamHolder entry = new ParamHolder();
                entry.setFlag(reader.readByte());
                entry.setCount(reader.readInt());
                entries[i] = entry;
            }

            status = true;
        }

        return status;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }
}
