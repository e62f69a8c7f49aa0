/*
 * Ties each subscription of a Flowable to an Activity. The operator wraps the downstream
 * subscriber and forwards every item, error and completion to it unchanged. When the wrapper
 * starts, it registers itself with SubscriptionManager under the Activity. The Activity is held
 * weakly, so nothing is registered if it has already been collected. Cancelling downstream calls
 * the wrapper's dispose().
 */
package com.selterel.vivalite.retrofit;

import android.app.Activity;

import com.selterel.vivalite.retrofit.subscription.SubscriptionManager;

import io.reactivex.FlowableOperator;
import io.reactivex.subscribers.c;

import java.lang.ref.WeakReference;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Description : 将订阅登记到所属的 Activity
 */
public class ActivityTransformer<T> implements FlowableOperator<T,T> {
     /**
      * Weak so the operator does not keep the Activity alive; it may read null by the time a
      * subscriber starts.
      */
     final WeakReference<Activity> mActivity;

    public ActivityTransformer(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public Subscriber<? super T> apply(final Subscriber<? super T> downstream) throws Exception {
        // Downstream gets its Subscription before super.onStart() runs, so it holds a handle
        // before any item can arrive.
        return new c<T>() {
            @Override
            protected void onStart() {
                // Upstream is asked for everything in super.onStart(); a cancel downstream
                // disposes it.
                downstream.onSubscribe(new Subscription() {
                    @Override
                    public void request(long n) {
                    }

                    @Override
                    public void cancel() {
                        dispose();
                    }
                });
                super.onStart();
                // Registration happens after the upstream request and only while the Activity is
                // still reachable; a cleared reference leaves the subscription unregistered.
                Activity mActivity1 = mActivity.get();
                if (null != mActivity1){
                    SubscriptionManager.getInstance().add(mActivity1, this);
                }
            }

            @Override
            public void onNext(T t) {
                downstream.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }
        };
    }
}
