package com.telritix.quabevo.room.h5;

import android.view.View;

import com.telritix.quabevo.room.R;

/**
 * CommonWebPage without its title bar: for pages that draw their own header and close button.
 */
public class ImmersiveWebPage extends CommonWebPage {

    @Override
    protected void afterInject() {
        super.afterInject();
        findViewById(R.id.rl_web_title).setVisibility(View.GONE);
    }
}
