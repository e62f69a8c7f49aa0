/*
 * Function wrapper around FreeCallDialog.remainingSeconds. expireMillis holds the milliseconds
 * left at subscription, so 65,400 with input 0 yields 64.
 */
package com.telritix.quabevo.room.widget.dialog;

import io.reactivex.functions.Function;

class RemainingTimeMapper implements Function<Long, Long> {
    private final long expireMillis;

    public RemainingTimeMapper(long expireMillis) {
        this.expireMillis = expireMillis;
    }

    @Override
    public Long apply(Long o) throws Exception {
        return FreeCallDialog.remainingSeconds(expireMillis, o);
    }
}
