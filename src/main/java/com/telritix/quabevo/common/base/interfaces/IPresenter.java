/*
 * Lifecycle observer that logs each create, resume, pause, stop and destroy event under one tag.
 * It is the base that BasePresenter extends. Once it is registered with
 * getLifecycle().addObserver, the androidx lifecycle calls the annotated methods. Subclasses that
 * override them should call super to keep the log line.
 */
package com.telritix.quabevo.common.base.interfaces;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dordeno.xiaoying.common.LogUtils;

public class IPresenter implements LifecycleObserver {

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    public void onCreated() {
        LogUtils.d("iPresenter","onCreated: ");
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        LogUtils.d("iPresenter","onResume: ");
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        LogUtils.d("iPresenter","onPause: ");
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void onStop() {
        LogUtils.d("iPresenter","onStop: ");
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LogUtils.d("iPresenter","onDestroy: ");
    }

    /**
     * Called for every lifecycle event, alongside the specific handler; empty here so subclasses
     * can hook all events.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_ANY)
    public void onAny() {
    }
}
