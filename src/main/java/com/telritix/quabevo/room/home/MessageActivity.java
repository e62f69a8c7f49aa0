/*
 * Hosts a single ConversationFragment, created with newInstance(true), inside fl_message_content.
 */
package com.telritix.quabevo.room.home;

import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.room.R;

public class MessageActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        // commitAllowingStateLoss lets the replace go through even after the state is saved, but
        // the change may be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_message_content, ConversationFragment.newInstance(true))
                .commitAllowingStateLoss();
    }
}
