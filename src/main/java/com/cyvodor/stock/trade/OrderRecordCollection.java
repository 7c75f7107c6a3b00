/*
 * Vector-backed list of PacketData records kept unique by type and key: adding a record whose type
 * and key already exist updates that entry in place.
 */
package com.cyvodor.stock.trade;

import java.util.Iterator;
import java.util.Vector;

public class OrderRecordCollection {
    private Vector entries = new Vector();

    /**
     * Returns 1 on merge and 2 on append; on merge the existing object is kept and only chars,
     * payload and length are copied from the argument.
     */
    public int addOrMerge(PacketData record) {
        PacketData existing = find(record.getType(), record.getKey());
        if (existing != null) {
            existing.setChars(record.getChars());
            existing.setPayload(record.getPayload());
            existing.setLength(record.getLength());
            return 1;
        }
        this.entries.add(record);
        return 2;
    }

    /**
     * Scans in insertion order and returns the first record whose matches(type, identifier) is
     * true, or null.
     */
    public PacketData find(byte type, String identifier) {
        if (this.entries != null) {
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                PacketData record = (PacketData) it.next();
                if (record.matches(type, identifier)) {
                    return record;
                }
            }
        }
        return null;
    }
}
