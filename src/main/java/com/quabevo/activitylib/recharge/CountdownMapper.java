/*
 * RxJava mapping step that turns an interval tick index into the seconds left to show, using
 * RechargeDialog.computeRemainingSeconds with the stored millisecond span.
 */
package com.quabevo.activitylib.recharge;

import io.reactivex.functions.Function;

class CountdownMapper implements Function<Long, Long> {
    private final long startTime;

    public CountdownMapper(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public Long apply(Long aLong) throws Exception {
        return RechargeDialog.computeRemainingSeconds(startTime, aLong);
    }
}
