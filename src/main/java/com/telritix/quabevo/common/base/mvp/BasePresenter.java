/*
 * Presenter base holding a model and a view. attachMV fetches the model from getModel, stores the
 * view, then calls onDataStart. The ON_DESTROY lifecycle callback clears both references. It also
 * keeps a Bundle or an Intent handed in by the host for subclasses to read.
 */
package com.telritix.quabevo.common.base.mvp;

import android.content.Intent;
import android.os.Bundle;

import com.telritix.quabevo.common.base.interfaces.IPresenter;

public abstract class BasePresenter<M,V> extends IPresenter {

    public M mIModel;
    public V mIView;
    private Intent intent;
    private Bundle bundle;

    public void attachMV(V iView) { //绑定M和V
        mIModel = getModel();
        mIView = iView;
        onDataStart();
    }

    //开始初始化数据，已经获取到了View，如果需要使用Model请调用getModel()
    public abstract void onDataStart();

    //解绑M和V
    public void detachMV() {
        mIView = null;
        mIModel = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the parent's log line, so the presenter drops its view and model once the
        // host is destroyed.
        detachMV();
    }
    public abstract M getModel();

    public void setArguments(Bundle arguments) {
        this.bundle = arguments;
    }

    public Bundle getArguements() {
        return bundle;
    }

    public void setArguments(Intent data) {
        this.intent = data;
    }

    public Intent getIntent() {
        return intent;
    }

    public void loadMore() {
    }
}
