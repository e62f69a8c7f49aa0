package com.telritix.quabevo.room.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.room.R;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;

/**
 * The message page: a title bar over the IM conversation list that IRongIMService gives. The home
 * tab shows it without a back button, MessageActivity with one.
 */
public class ConversationFragment extends BaseFragment {

    private static final String KEY_SHOW_BACK = "showBack";

    public static ConversationFragment newInstance(boolean showBack) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOW_BACK, showBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation;
    }

    @Override
    protected void afterInject(View view) {
        super.afterInject(view);
        boolean showBack = getArguments() != null && getArguments().getBoolean(KEY_SHOW_BACK);
        View back = view.findViewById(R.id.iv_back);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // The list fragment is added once; a recreated view finds it again in the child manager.
        if (getChildFragmentManager().findFragmentById(R.id.fl_conversation_list) == null) {
            Fragment listFragment = ServiceLocator.getService(IRongIMService.class).getConversationListFragment();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_conversation_list, listFragment)
                    .commitAllowingStateLoss();
        }
    }
}
