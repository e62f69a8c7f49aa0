/*
 * Binds each GameListDetailBean in a BaseQuickAdapter list to its row view: the cover image is
 * loaded from the item's cover value through ImageLoadUtils, and the online player count is
 * formatted into a localized string resource.
 */
package org.cocos2dx.javascript.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.bean.GameListDetailBean;

public class GameListAdapter extends BaseQuickAdapter<GameListDetailBean, BaseViewHolder> {

    private Context mContext;

    public GameListAdapter(Context context, int layoutResId) {
        super(layoutResId);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, GameListDetailBean item) {
        ImageView coverIv = holder.getView(R.id.game_item_cover);
        ImageLoadUtils.loadImage(coverIv, item.getCover());
        // The count is converted to a String first, so the resource's format argument receives
        // text rather than an int.
        holder.setText(R.id.game_online_people, mContext.getString(R.string.str_people_online, String.valueOf(item.getPlayersNum())));
    }
}
