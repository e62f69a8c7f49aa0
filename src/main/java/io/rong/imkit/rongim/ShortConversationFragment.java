/*
 * Shows a compact conversation list through ShortConversationListAdapter. Portrait clicks do
 * nothing and long clicks are not handled. A local "friendListNotify" broadcast makes the adapter
 * reload its friend ids and redraw. The receiver is registered in onCreateView before the base
 * view is built and removed in onDestroy.
 */
package io.rong.imkit.rongim;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dynamicload.framework.context.AppContextHolder;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class ShortConversationFragment extends ConversationListFragment {

    private ShortConversationListAdapter mAdapter;

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        // The adapter is created once and reused on later calls.
        if (mAdapter == null) {
            mAdapter = new ShortConversationListAdapter(context);
        }
        return mAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    /**
     * Empty body without a super call, so portrait taps have no effect.
     */
    @Override
    public void onPortraitItemClick(View view, UIConversation conversation) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns false without calling super, so the base long-click handling is skipped and the
        // event is reported as not consumed.
        return false;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        // Registration happens before super.onCreateView, so a broadcast can arrive before the
        // list view exists; the receiver checks mAdapter for null.
        regesterLocalIntentReceiver(getActivity(), broadcastReceiver);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegesterLocalIntentReceiver(getActivity(), broadcastReceiver);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                if (intent.getAction().equals("friendListNotify")) {
                    if (mAdapter != null) {
                        mAdapter.refresh();
                    }
                }
            }
        }

    };

    /**
     * Listens only for "friendListNotify", through the application-wide LocalBroadcastManager; the
     * activity argument is unused.
     */
    public static void regesterLocalIntentReceiver(Activity activity, BroadcastReceiver br) {
        if (br != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("friendListNotify");

            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).registerReceiver(br, filter);
        }
    }

    /**
     * Skipped when the activity is null, in which case the receiver stays registered.
     */
    public static void unRegesterLocalIntentReceiver(Activity activity, BroadcastReceiver br) {
        if (br != null && activity != null) {
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).unregisterReceiver(br);
        }
    }
}
