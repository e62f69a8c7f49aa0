/*
 * Defers a call to BossMicroImpl.updateMicroData until run, so it can be queued as a Runnable; it
 * passes on the stored list reference, not a copy.
 */
package com.telritix.quabevo.room.room.micro;

import java.util.List;

class MicroDataRefreshTask implements Runnable {
    private final List dataList;
    private final BossMicroImpl fragment;

    public MicroDataRefreshTask(List dataList, BossMicroImpl fragment) {
        this.dataList = dataList;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BossMicroImpl.updateMicroData(dataList, fragment);
    }
}
