/*
 * Keeps a counter for each key as IntPair (key, count) entries in a list that is searched
 * linearly. fetch uses the counter as the index when it asks a PacketCodec for a record of a given
 * type. Each successful fetch advances that key's count, so repeated calls walk through index 0,
 * 1, 2 and on.
 */
package com.cyvodor.stock.trade;

import java.util.ArrayList;
import java.util.List;

public class CounterTable
{

    private List counters;

    public CounterTable()
    {
        counters = new ArrayList();
    }

    public int getCount(int i)
    {
        for(int j = 0; j < counters.size(); j++)
        {
            IntPair intpair = (IntPair)counters.get(j);
            if(intpair.getFirst() == i)
                return intpair.getSecond();
        }

        // An unseen key is registered with count 0, so a later increment can find it.
        IntPair intpair1 = new IntPair();
        intpair1.setSecond(0);
        intpair1.setFirst(i);
        counters.add(intpair1);
        return 0;
    }

    public ExchangeRequestInfo fetch(PacketCodec packetcodec, short word0)
    {
        ExchangeRequestInfo exchangerequestinfo = packetcodec.findRecord(word0, getCount(word0));
        if(exchangerequestinfo != null)
            increment(word0);
        return exchangerequestinfo;
    }

    public void increment(int k)
    {
        for(int l = 0; l < counters.size(); l++)
        {
            IntPair intpair = (IntPair)counters.get(l);
            if(intpair.getFirst() == k)
            {
                intpair.setSecond(intpair.getSecond() + 1);
                return;
            }
        }

    }
}
