/*
 * Adapts a Kotlin one-argument function into a LiveData Observer by passing the function and each
 * new value to LiveDataExt.onValueChanged.
 */
package com.telritix.quabevo.common.livedata;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * Forwards LiveData changes to a Kotlin function.
 */
class LiveDataObserver implements Observer {

    private final Function1 action;

    public LiveDataObserver(Function1 action) {
        this.action = action;
    }

    @Override
    public void onChanged(Object public_value) {
        LiveDataExt.onValueChanged(action, public_value);
    }
}
