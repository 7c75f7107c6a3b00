/*
 * Grid of shorts read from a BinaryStream: load fills it from the stream, and getValue looks up a
 * cell by column and row.
 */
package com.cyvodor.stock.trade;

import java.io.IOException;

public class ShortMatrix extends UnusedPlaceholder
{
  private short rows = 0;
  private BinaryStream reader;
  private byte columns = 0;
  private short[] values = null;

  public ShortMatrix() {
  }
  public ShortMatrix(BinaryStream reader_) {
    this.reader = reader_;
  }

  public short getValue(int col, int row) {
    // Row-major lookup with index = columns * row + col, so col 1, row 2 of a 3-column grid is
    // index 7; any out-of-range cell reads 0.
    return (col < this.columns) && (col >= 0) && (row < this.rows) && (row >= 0) ? this.values[(this.columns * row + col)] : 0;
  }

  public boolean load()
    throws IOException
  {
    boolean ret = false;
    this.columns = 0;
    this.rows = 0;
    // The record's leading short is read and discarded before the byte column count and the short
    // row count.
    this.reader.readShort();

    this.columns = this.reader.readByte();
    this.rows = this.reader.readShort();
    // A zero or negative count returns false and reads no cells; getValue then returns 0 because
    // its range check fails.
    if ((this.columns > 0) && (this.rows > 0)) {
      ret = true;
      int total = this.columns * this.rows;
      this.values = new short[total];
      for (int i = 0; i < total; i++)
        this.values[i] = this.reader.readShort();
    }
    return ret;
  }

  public int getRows() {
    return this.rows;
  }

  public int getColumns() {
    return this.columns;
  }
}
