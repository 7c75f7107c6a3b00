/*
 * Identifies a stock entry by type and code: equals compares both, and hashCode combines them, so
 * equal keys hash alike. The flag, byte blocks and items vector play no part in identity.
 */
package com.cyvodor.stock.trade;

import java.util.Vector;

public class StockKey {

    /**
     * Constructor
     */
    public StockKey() {
        dataBlocks = (byte[][]) null;
        extraBlocks = (byte[][]) null;
        items = new Vector();
    }

    public boolean equals(Object obj) {
        boolean flag = false;

        if (obj instanceof StockKey) {
            StockKey stockkey = (StockKey) obj;

            // Both codes must be non-null here, since compareTo on a null code throws
            // NullPointerException. hashCode maps a null code to 0.
            if (stockkey.type == type &&
                stockkey.code.compareTo(code) == 0) {
                flag = true;
            }
        }
        return flag;
    }

    public int hashCode() {
        return 31 * type + (code == null ? 0 : code.hashCode());
    }

    public byte type;
    public String code;
    public byte flag;
    public byte[][] dataBlocks;
    public byte[][] extraBlocks;
    public Vector items;
}
