/*
 * Activity subclass that reports layout id 0 and adds nothing to the base class's post-injection
 * step.
 */
package com.telritix.quabevo.common.panel;

import com.telritix.quabevo.common.base.BaseActivity;

public class PanelActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
    }
}
