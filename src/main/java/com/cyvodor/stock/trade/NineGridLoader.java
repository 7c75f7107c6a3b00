/*
 * Runnable that, while AppSession reports networkReady as false, loads libtsjni.so from the app's
 * data lib directory and then calls initiateFor and initResources. In every case it then hands the
 * activity's intent to processIntent.
 */
package com.cyvodor.stock.trade;

import lthj.exchangestock.NineGridActv;

public class NineGridLoader implements Runnable
{
    final NineGridActv	activity;

    public NineGridLoader(NineGridActv ninegridactv)
    {
        activity = ninegridactv;
    }

    public void run()
    {
        if (!AppSession.getInstance().networkReady) {
            System.load("/data/data/" + activity.getPackageName() +
                        "/lib/libtsjni.so");
            NineGridActv.initiateFor(activity);
            activity.initResources();
        }
        activity.processIntent(activity.getIntent());
    }
}
