/*
 * Request and reply handler for a stock query on the shared PacketCodec. writeBody queues
 * quantity, order side, price limit and query type as numbered items, and handleSuccess reads the
 * parsed reply. From the reply it takes a count from field 3110, a list of integers from record
 * 21, and one VectorHolder per grid record of the status that queryType selects.
 */
package com.cyvodor.stock.trade;

import java.util.Vector;

public class StockQueryPacket extends AbstractPacketHandler {

    private byte orderSide;
    private int quantity;
    /**
     * Set from field 3110 of the status-4 record when that field's type is 13 or 14.
     */
    private int orderCount;
    private byte queryType;
    private int priceLimit;
    private Vector items;
    /**
     * True when any value read from record 21 is -1.
     */
    private boolean hasUnlimited;
    private Vector values;

    public StockQueryPacket(int category) {
        requestType = category;
        decoder = PacketCodec.getInstance();
        encoder = new CounterTable();
    }

    public void setOrderSide(byte s) {
        orderSide = s;
    }

    public void setQuantity(int q) {
        quantity = q;
    }

    public Vector getItems() {
        return items;
    }

    public void setQueryType(byte q1) {
        queryType = q1;
    }

    public void setPriceLimit(int p) {
        priceLimit = p;
    }

    @Override
    public boolean handleSuccess() {
        // Returns false when the status-4 record is missing, record 21 is badly shaped, queryType
        // is outside 1 to 5, or a grid record is malformed; otherwise true, even if no grid record
        // came back.
        if (decoder == null || encoder == null)
            return false;
        ExchangeRequestInfo info = null;
        info = encoder.fetch(decoder, (short) 4);
        if (info == null)
            return false;
        PacketHeader header = decoder.findField(info, (short) 3110, 0);
        if (header != null && (13 == header.getType() || 14 == header.getType())) {
            orderCount = header.getLength();
        }
        ExchangeRequestInfo matrix = null;
        hasUnlimited = false;
        matrix = encoder.fetch(decoder, (short) 21);
        if (matrix != null) {
            values = new Vector();
            // Record 21 must be an integer matrix one column wide, and each of its rows adds one
            // value.
            if (AppConstants.statusTwo != matrix.getMode() || 1 != matrix.getBody().getWidth()
                    || matrix.getBody().getHeight() < 0)
                return false;
            for (int i = 0; i < (int) matrix.getBody().getHeight(); i++) {
                int value = matrix.getBody().valueAt(0, i);
                values.addElement(value);
                if (-1 == value)
                    hasUnlimited = true;
            }

        }
        int id = 0;
        // Query types 1 to 5 select record statuses 16, 18, 19, 20 and 17 in that order.
        switch (queryType) {
            case 1:
                id = 16;
                break;
            case 2:
                id = 18;
                break;
            case 3:
                id = 19;
                break;
            case 4:
                id = 20;
                break;
            case 5:
                id = 17;
                break;
            default:
                return false;
        }
        ExchangeRequestInfo grid = null;
        int count = 0;
        grid = encoder.fetch(decoder, (short) id);
        // Repeats the fetch with the same id until it returns null, adding one holder for each
        // record.
        while (grid != null) {
            // items is replaced only when a grid record arrives, so without any it keeps its
            // earlier value, null on a new object.
            if (count == 0)
                items = new Vector();
            if (AppConstants.statusOne != grid.getMode()
                    || 1 != grid.getFieldInfo().getRows()
                    || 1 > grid.getFieldInfo().getCols())
                return false;
            // Cell (0,0) sets the holder's index only when it is all digits; columns from 1 on are
            // copied into the holder as strings.
            char[] text = grid.getFieldInfo().getText(0, 0);
            VectorHolder vectorHolder = new VectorHolder();
            if (text != null) {
                String str = new String(text);
                if (TradeUtil.isDigits(str)) {
                    vectorHolder.setIndex(Integer.parseInt(str));
                }
            }

            for (int i = 1; i < grid.getFieldInfo().getCols(); i++) {
                StringByteHolder stringByteHolder = new StringByteHolder();
                ReplyBuffer bytes = grid.getFieldInfo().getCell(i, 0);
                MessageFieldCopier.copyPacket(bytes, stringByteHolder);
                vectorHolder.getItems().addElement(stringByteHolder);
            }

            grid = encoder.fetch(decoder, (short) id);
            items.addElement(vectorHolder);
            count++;
        }

        return true;
    }

    @Override
    public void writeBody() {
        // Kinds 5 and 3 make serialize send quantity and price limit as ints and side and query
        // type as single bytes.
        decoder.addIntItem((byte)0x05, (short) 3110, quantity);
        decoder.addIntItem((byte)0x03, (short) 3014, orderSide);
        decoder.addIntItem((byte) 0x05, (short) 3004, priceLimit);
        decoder.addIntItem((byte)0x03, (short) 3103, queryType);
    }
}
