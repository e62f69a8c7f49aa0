/*
 * Runnable that calls finishAfterReport on the ReportActivity it was built with.
 */
package com.telritix.quabevo.room.room.report;

class ReportFinishTask implements Runnable {

    private final ReportActivity activity;

    public ReportFinishTask(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finishAfterReport();
    }
}
