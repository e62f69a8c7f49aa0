/*
 * Base subscriber that unwraps DataWrapper responses. Each item is cast to DataWrapper<T> and
 * dispatched to the success callbacks on a positive result, or to onError(code, message)
 * otherwise. A Throwable goes to onException, and both terminal signals dispose the subscriber.
 */
package com.selterel.vivalite.retrofit;

import com.selterel.vivalite.retrofit.entity.base.DataWrapper;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Description : 统一配置返回对象的相关回调处理
 */
public abstract class DataWrapperSubscriber<T> extends DisposableSubscriber  {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(Object  wrapper) {
        // Unchecked cast: an item that is not a DataWrapper throws ClassCastException here.
        DataWrapper<T> dataWrapper = (DataWrapper<T>) wrapper;
        handleWrapper(dataWrapper);
    }

    @Override
    public final void onError(Throwable e) {
        onException(e);
        if (!isDisposed()) {
            dispose();
        }
    }

    @Override
    public final void onComplete() {
        if (!isDisposed()) {
            dispose();
        }
    }

    public final void handleWrapper(DataWrapper<T> wrapper) {
        if (wrapper.isResult()) {
            onSuccess(wrapper.getData());
            // On success both overloads run, the unwrapped data first and then the whole wrapper.
            onSuccess(wrapper);
        } else {
            onError(wrapper.getErrCode(),wrapper.getErrMsg());
        }
    }

    public abstract void onSuccess(DataWrapper<T> wrapper);

    public abstract void onError(int errCode,String errorMsg);

    public abstract void onSuccess(T t);

    public abstract void onException(Throwable throwable);

}
