package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.telritix.quabevo.common.base.mvp.BasePresenter;

/**
 * Base of the game engine's screen: a full-screen frame that holds the game view (overlays such
 * as the loading splash are added to mFrameLayout), and the screen's presenter, created by
 * initPresenter and tied to the screen's lifecycle.
 */
public abstract class CocosBaseActivity<P extends BasePresenter> extends AppCompatActivity {

    protected FrameLayout mFrameLayout;
    protected P mPresenter;

    public abstract P initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachMV(this);
            getLifecycle().addObserver(mPresenter);
        }
    }
}
