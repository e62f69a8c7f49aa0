/*
 * Binds SkillsBean items to the skill_service_item layout, with one name and one icon per cell.
 * SkillChooseActivity creates one instance for each of its two grids.
 */
package com.telritix.quabevo.room.mine.earn;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.data.SkillsBean;

import java.util.List;

public class SkillServiceAdapter extends BaseQuickAdapter<SkillsBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, SkillsBean item) {
        bindItem(helper, item);
    }

    /**
     * Takes a raw List, so the element type is not checked here; passing null starts the adapter
     * empty.
     */
    public SkillServiceAdapter(List data) {
        super(R.layout.skill_service_item, data);
    }

    protected void bindItem(BaseViewHolder holder, SkillsBean item) {
        // A null item leaves the cell unbound.
        if (item == null) {
            return;
        }
        TextView itemName = (TextView) holder.getView(R.id.skills_name);
        ImageView itemIcon = (ImageView) holder.getView(R.id.skills_icon);
        itemName.setText(item.title);
        ImageLoadUtils.loadImage(itemIcon, item.skillUrl);
    }
}
