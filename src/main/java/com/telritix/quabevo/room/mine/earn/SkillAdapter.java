/*
 * Binds SkillsBean items into rows of the skill_service_item layout, writing each item's title
 * into the name view and handing its skillUrl to ImageLoader to fill the icon view.
 */
package com.telritix.quabevo.room.mine.earn;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.data.SkillsBean;

import java.util.List;

import com.telritix.quabevo.common.gift.ImageLoader;

public class SkillAdapter extends BaseQuickAdapter<SkillsBean, BaseViewHolder> {

    public SkillAdapter(List<SkillsBean> data) {
        super(R.layout.skill_service_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SkillsBean item) {
        // A null entry in the data list returns without touching the row, so a recycled row keeps
        // whatever text and icon it showed before.
        if (item == null) {
            return;
        }
        TextView skillName = helper.getView(R.id.skills_name);
        ImageView skillIcon = helper.getView(R.id.skills_icon);
        skillName.setText(item.title);
        ImageLoader.load(skillIcon, item.skillUrl);
    }
}
