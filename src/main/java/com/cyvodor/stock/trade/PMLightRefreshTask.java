/*
 * TimerTask that refreshes a PMLightL on each tick: when its state is 12, it resets the state and
 * reloads the count and current items from the session's pendingEntries, then always requests a
 * redraw.
 */
package com.cyvodor.stock.trade;

import java.util.TimerTask;

import norvevia.exch.ui.PMLightL;

public class PMLightRefreshTask extends TimerTask {
    final PMLightL refreshTask;

    public PMLightRefreshTask(PMLightL PMLightL_) {
        this.refreshTask = PMLightL_;
    }

    public void run() {
        try {
            PMLightL.beginRefresh(this.refreshTask);
            if (PMLightL.getState(this.refreshTask) == 12) {
                PMLightL.setState(this.refreshTask, 0);
                if (AppSession.getInstance().pendingEntries != null) {
                    PMLightL.setCount(this.refreshTask, AppSession.getInstance().pendingEntries.size());
                    // An index at or past the end falls back to entry 0; with an empty list
                    // elementAt(0) throws, and the catch below logs it.
                    if (PMLightL.getIndex(this.refreshTask) >= PMLightL.getCount(this.refreshTask)) {
                        PMLightL.setCurrentItems(this.refreshTask, ((VectorHolder) AppSession.getInstance().pendingEntries.elementAt(0)).getItems());
                    } else {
                        PMLightL.setCurrentItems(this.refreshTask, ((VectorHolder) AppSession.getInstance().pendingEntries.elementAt(PMLightL.getIndex(this.refreshTask))).getItems());
                    }
                }
            }
            this.refreshTask.postInvalidate();
        } catch (Exception e) {
            Logger.log("---PMLightL--e=" + e);
            e.printStackTrace();
        }
    }
}
