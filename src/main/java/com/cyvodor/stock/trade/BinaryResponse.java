/*
 * Reads one binary block from a BinaryStream: a header of a discarded short, a row-count byte and
 * a row-size short, then rowCount × rowSize payload bytes that getData returns.
 */
package com.cyvodor.stock.trade;

import java.io.IOException;

public class BinaryResponse extends UnusedPlaceholder
{

    private BinaryStream reader;
    private short rowSize;
    private byte rowCount;
    private byte data[] ;

    public BinaryResponse()
    {
    	rowSize = 0;
    	rowCount = 0;
    	data= null;
    }

    public BinaryResponse(BinaryStream reader1)
    {
        this();
        reader = reader1;
    }

    public byte[] getData()
    {
        return data;
    }

    public boolean read() throws IOException
    {
        rowCount = 0;
        rowSize = 0;
        // The leading short is read only to move past it.
        reader.readShort();
        rowCount = reader.readByte();
        rowSize = reader.readShort();
        // If count or size is zero or negative, the method returns false and data keeps any array
        // from an earlier read. Otherwise, for example, 3 rows of 10 bytes read 30 bytes.
        if (rowCount > 0 && rowSize > 0)
        {
            data = new byte[rowSize * rowCount];
            reader.readBytes(data);
            return true;
        } else
        {
            return false;
        }
    }

    public int getRowSize()
    {
        return rowSize;
    }

    public int getRowCount()
    {
        return rowCount;
    }


}
