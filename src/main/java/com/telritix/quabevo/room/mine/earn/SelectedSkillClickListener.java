/*
 * Forwards a tap on a row of SkillChooseActivity's lower grid to onSelectedSkillClick. It passes
 * along the SkillServiceAdapter it was built with, so the activity reads the tapped skill from
 * that adapter's data.
 */
package com.telritix.quabevo.room.mine.earn;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class SelectedSkillClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final SkillChooseActivity activity;
    private final SkillServiceAdapter adapter;

    public SelectedSkillClickListener(SkillChooseActivity activity, SkillServiceAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        activity.onSelectedSkillClick(adapter, quickAdapter, view, position);
    }
}
