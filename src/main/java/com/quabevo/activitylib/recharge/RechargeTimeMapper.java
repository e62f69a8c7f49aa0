/*
 * Maps each emitted Long to an Integer by passing it, with the fixed start time, to
 * RechargeDialogActivity.computeRemainingSeconds.
 */
package com.quabevo.activitylib.recharge;

import io.reactivex.functions.Function;

class RechargeTimeMapper implements Function<Long, Integer> {

    private final long startTime;

    public RechargeTimeMapper(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public Integer apply(Long aLong) throws Exception {
        return (int) (long) RechargeDialogActivity.computeRemainingSeconds(startTime, aLong);
    }

}
