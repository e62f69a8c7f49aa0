/*
 * Forwards a tap on an item in SkillChooseActivity's upper grid to onAvailableSkillClick, passing
 * the adapter, view and position unchanged.
 */
package com.telritix.quabevo.room.mine.earn;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class SkillItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final SkillChooseActivity activity;

    public SkillItemClickListener(SkillChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        activity.onAvailableSkillClick(adapter, view, position);
    }
}
