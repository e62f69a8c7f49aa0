/*
 * Gives the app's fragments one lifecycle path. onAttach keeps the context and the host activity.
 * onCreateView builds rootView through createRootView, which by default inflates the getLayoutId
 * layout. onViewCreated then calls afterInject with that view, followed by onDataStart. The
 * wait-loading methods use the host's dialog when the host is a BaseActivity; otherwise they use a
 * LoadingDialog the fragment makes on first use.
 */
package com.telritix.quabevo.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telritix.quabevo.common.widget.LoadingDialog;

/**
 * Base of the app's fragments: inflates {@link #getLayoutId()} into {@link #rootView}, then calls
 * {@link #afterInject(View)} and {@link #onDataStart()}.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    protected View rootView;
    private LoadingDialog waitLoading;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = createRootView(inflater, container);
        return rootView;
    }

    /** The fragment's view: the layout of {@link #getLayoutId()} unless overridden. */
    protected View createRootView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; container is passed only so the layout's root gets fitting layout params.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterInject(view);
        onDataStart();
    }

    /**
     * With the default createRootView this must be overridden with a real layout id, since 0 names
     * no resource.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected void afterInject(View rootView) {
    }

    protected void onDataStart() {
    }

    /** Called when a request fails for want of a network. */
    public void onNoNetWork() {
    }

    public void showWaitLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showWaitLoading();
            return;
        }
        // mContext is set in onAttach, so before attaching there is nothing to build the dialog on
        // and the call does nothing.
        if (mContext == null) {
            return;
        }
        if (waitLoading == null) {
            waitLoading = new LoadingDialog(mContext);
        }
        if (!waitLoading.isShowing()) {
            waitLoading.show();
        }
    }

    public void disMissWaitLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).disMissWaitLoading();
        }
        // There is no return after the host call, so a dialog this fragment made earlier is
        // dismissed too.
        if (waitLoading != null && waitLoading.isShowing()) {
            waitLoading.dismiss();
        }
    }
}
