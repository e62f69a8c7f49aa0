package com.selterel.vivalite.retrofit;

import com.dordeno.vivashow.library.commonutils.NetworkUtils;
import com.dynamicload.framework.context.AppContextHolder;
import com.selterel.vivalite.retrofit.entity.base.DataWrapper;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the request classes (XxxApi extends NetCallbacks): {@link Request} sends one service
 * call and reports its outcome to a {@link RetrofitCallback}; every error answer is also handed to
 * the app-wide {@link CallbackListener} that RetrofitClient.init installs.
 */
public class NetCallbacks {

    private static volatile CallbackListener callBackListener;

    public static void setCallBackListener(CallbackListener listener) {
        callBackListener = listener;
    }

    /**
     * App-wide hook that sees every error answer, e.g. to end the session on token errors.
     */
    public interface CallbackListener {
        void onMessage(String message);

        void onError(int errorCode, String errorMessage);
    }

    /**
     * One service call and its callback: {@code Request.create(api.call(ao), callback).execute()}.
     */
    public static class Request<T> {
        private final Flowable<? extends DataWrapper<T>> call;
        private final RetrofitCallback<T> callback;

        private Request(Flowable<? extends DataWrapper<T>> call, RetrofitCallback<T> callback) {
            this.call = call;
            this.callback = callback;
        }

        public static <T> Request<T> create(Flowable<? extends DataWrapper<T>> call, RetrofitCallback<T> callback) {
            return new Request<>(call, callback);
        }

        /**
         * Sends the call on the IO scheduler; the callback runs on the main thread: onSuccess(T),
         * then onSuccess(wrapper), then onFinish; onError then onFinish on a refusal; onException
         * then onFinish when no answer was read; onNoNetWork then onFinish without sending when the
         * device is offline.
         */
        public void execute() {
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                if (callback != null) {
                    callback.onNoNetWork();
                    callback.onFinish();
                }
                return;
            }
            call.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DataWrapperSubscriber<T>() {
                        @Override
                        public void onSuccess(DataWrapper<T> wrapper) {
                            if (callback != null) {
                                callback.onSuccess(wrapper);
                                callback.onFinish();
                            }
                        }

                        @Override
                        public void onError(int errCode, String errorMsg) {
                            CallbackListener listener = callBackListener;
                            if (listener != null) {
                                listener.onError(errCode, errorMsg);
                            }
                            if (callback != null) {
                                callback.onError(errCode, errorMsg);
                                callback.onFinish();
                            }
                        }

                        @Override
                        public void onSuccess(T t) {
                            if (callback != null) {
                                callback.onSuccess(t);
                            }
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            if (callback != null) {
                                callback.onException(throwable);
                                callback.onFinish();
                            }
                        }
                    });
        }
    }
}
