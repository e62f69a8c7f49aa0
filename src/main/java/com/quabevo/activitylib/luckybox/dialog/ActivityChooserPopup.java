/*
 * Popup with two four-column grids: activities (adapter type 0) on top and tools (type 1) below.
 * AlphaPopupWindow inflates getLayoutId's layout and hands the view to afterInit, which wires both
 * grids. A tap on either grid dismisses the popup and then forwards the tapped bean to the
 * matching outer listener. The dividing line between the grids is shown only when the tools
 * adapter has items.
 */
package com.quabevo.activitylib.luckybox.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevo.activitylib.R;
import com.quabevo.activitylib.luckybox.adapter.ActivityListAdapter;
import com.quabevo.activitylib.luckybox.bean.ActivityBean;
import com.quabevo.activitylib.luckybox.callback.ActivityClickListener;
import com.telritix.quabevo.common.widget.AlphaPopupWindow;

public class ActivityChooserPopup extends AlphaPopupWindow {

    /**
     * Outer listeners for the two grids; either may be null, in which case a tap only dismisses
     * the popup.
     */
    private ActivityClickListener clickListener;
    private ActivityClickListener toolsClickListener;

    public ActivityChooserPopup(Context context, ActivityClickListener clickListener, ActivityClickListener toolsClickListener) {
        super(context, false);
        this.clickListener = clickListener;
        this.toolsClickListener = toolsClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_activity_list;
    }

    @Override
    public void afterInit(View view) {
        RecyclerView activityRv = view.findViewById(R.id.activity_list_rv);
        RecyclerView toolsRv = view.findViewById(R.id.tools_list_rv);
        activityRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        // type 0: activities
        activityRv.setAdapter(new ActivityListAdapter(mContext, 0,
                new ActivityListAdapter.ActivityClickListener() {
                    @Override
                    public void onActivityClick(ActivityBean activityBean) {
                        // Dismisses first, so the popup is already closing when the listener opens
                        // whatever comes next.
                        dismiss();
                        if (clickListener != null) {
                            clickListener.onActivityClick(activityBean);
                        }
                    }
                }));
        toolsRv.setLayoutManager(new GridLayoutManager(mContext, 4));
        // type 1: tools
        ActivityListAdapter toolsAdapter = new ActivityListAdapter(mContext, 1,
                new ActivityListAdapter.ActivityClickListener() {
                    @Override
                    public void onActivityClick(ActivityBean activityBean) {
                        dismiss();
                        if (toolsClickListener != null) {
                            toolsClickListener.onActivityClick(activityBean);
                        }
                    }
                });
        // The item count is read right after the adapter is constructed and before it is attached,
        // so the divider reflects only what the adapter holds at that moment; for example, zero
        // tools hides the line.
        if (toolsAdapter.getItemCount() == 0) {
            view.findViewById(R.id.view_midLine).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.view_midLine).setVisibility(View.VISIBLE);
        }
        toolsRv.setAdapter(toolsAdapter);
    }

}
