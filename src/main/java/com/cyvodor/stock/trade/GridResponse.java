/*
 * Parses a grid of text cells from a BinaryStream. A header gives a remaining byte budget, a
 * column count and a row count. Each cell is then a status byte followed by text ending in '|',
 * except the last cell, which takes every byte still left in the budget. Cells are stored
 * row-major in one ReplyBuffer array and read back by column and row through getText and getCell.
 */
package com.cyvodor.stock.trade;

import java.io.IOException;

public class GridResponse extends UnusedPlaceholder
{

    private BinaryStream reader;
    private short rows = 0;
    private byte cols = 0;
    private ReplyBuffer cells[] = null;

    public GridResponse()
    {
    }

    public GridResponse(BinaryStream parambinarystream)
    {
        reader = parambinarystream;
    }

    public boolean read() throws IOException
    {
        // i is the byte budget for the body. Each status byte, and each cell's text plus its '|',
        // is subtracted from it.
        int i = reader.readShort();
        cols = reader.readByte();
        rows = reader.readShort();
        // Zero columns or rows pass this check and give an empty grid with a true result.
        if ((cols < 0) || (rows < 0) || (i <= 0))
        {
            cols = 0;
            rows = 0;
            return false;
        }
        cells = new ReplyBuffer[cols * rows];
        for (int j = 0; j < rows; j++)
        {
            for (int k = 0; k < cols;)
            {
                char[] arrc = null;
                // Row-major index. With 4 columns, cell k=2 of row j=1 is at 1*4+2 = 6.
                int l = j * cols + k;
                cells[l] = new ReplyBuffer();
                cells[l].setStatus(reader.readByte());
                --i;
                i = (short) i;
                if (i == 0)
                    arrc = null;
                else if (l == cols * rows - 1)
                {
                    // The last cell takes all remaining budget bytes as its text, with no
                    // terminator.
                    cells[l].setLength(i);
                    byte[] arrbyte2 = new byte[i];
                    reader.readBytes(arrbyte2);
                    arrc = new String(arrbyte2).toCharArray();
                } else {
                    // The search looks at the stream's buffer from the current position up to
                    // getLength without consuming anything. If no '|' is found, the inner loop
                    // ends and the rest of that row is not filled.
                    byte[] abyte = reader.getData();
                    if (abyte == null)
                        break;
                    int m = 0;
                    int i1 = reader.getPosition();
                    // find the '|' that ends this cell
                    while (true)
                    {
                        if (i1 >= reader.getLength())
                        {
                            i1 = -1;
                            break;
                        }
                        if (abyte[i1] == '|')
                            break;
                        i1++;
                    }
                    if (i1 < 0)
                        break;
                    int k1 = m + i1;
                    // Text length is the terminator's offset minus the position. For example,
                    // position 10 and '|' at 15 give 5 bytes, then the '|' is skipped and 6 is
                    // taken from the budget.
                    int l1 = k1 - reader.getPosition();
                    cells[l].setLength(l1);
                    arrc = new char[l1];
                    byte[] arrbyte1 = new byte[l1];
                    reader.readBytes(arrbyte1);
                    arrc = new String(arrbyte1).toCharArray();
                    reader.skipBytes(1);
                    i = (short) (i - (l1 + 1));
                }
                cells[l].setChars(arrc);
                k++;
            }
        }
        return true;
    }

    public char[] getText(int i, int j)
    {
        if ((i >= cols) || (i < 0) || (j >= rows) || (j < 0))
            return null;
        return cells[j * cols + i].getChars();
    }

    public int getRows()
    {
        return rows;
    }

    public ReplyBuffer getCell(int i, int j)
    {
        if ((i >= cols) || (i < 0) || (j >= rows) || (j < 0))
            return null;
        return cells[j * cols + i];
    }

    public int getCols()
    {
        return cols;
    }
}
