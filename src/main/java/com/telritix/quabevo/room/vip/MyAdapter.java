/*
 * Pager adapter for the full-screen privilege gallery, where each page shows one privilege's icon,
 * name and description, and the tier named as its owner. The current tier is held in level and set
 * through setFlag, which calls notifyDataSetChanged. Because getItemPosition returns
 * POSITION_NONE, every page is rebuilt, so the page count and the icons follow the new tier. Each
 * page's close button calls VipActivity.hideTopContent when the host is that activity.
 */
package com.telritix.quabevo.room.vip;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.room.R;

public class MyAdapter extends PagerAdapter {
    private Activity activity;

    public MyAdapter(Activity context) {
        this.activity = context;
    }

    /**
     * One-based tier from 1 to 4, set through setFlag. It picks the page count, the icon array and
     * the coin amount shown on page 0.
     */
    private int level = 1;

    /**
     * Takes a zero-based tier index and stores it one-based; for example, setFlag(2) gives level 3
     * and ten pages.
     */
    public void setFlag(int position) {
        this.level = position + 1;
        notifyDataSetChanged();
    }

    /**
     * Coin amounts for page 0, indexed by level - 1. The In array is used when
     * AppConfig.isIndiaApp() is true.
     */
    int[] returnCoins = new int[]{560, 2400, 11140, 22800};
    int[] returnCoinsIn = new int[]{1400, 6000, 28500, 57000};

    /**
     * Each per-tier icon array holds exactly as many entries as getCount returns for that tier (4,
     * 7 and 10), so position stays inside the array in use.
     */
    int[] icons1 = new int[]{R.drawable.haya_purchase_item_coins, R.drawable.ic_member_aristocracy_badge_1, R.drawable.ic_member_speech_bubble_1, R.drawable.ic_member_priority_display_in_the_list_1};

    int[] icons2 = new int[]{R.drawable.haya_purchase_item_coins, R.drawable.ic_member_aristocracy_badge_2, R.drawable.ic_member_speech_bubble_2, R.drawable.ic_member_priority_display_in_the_list_2
            , R.drawable.ic_member_aristocracy_frame_2, R.drawable.ic_member_entrance_symbol_2, R.drawable.ic_member_gifting_effect_2};
    int[] icons3 = new int[]{R.drawable.haya_purchase_item_coins, R.drawable.ic_member_aristocracy_badge_3, R.drawable.ic_member_speech_bubble_3, R.drawable.ic_member_priority_display_in_the_list_3
            , R.drawable.ic_member_aristocracy_frame_3, R.drawable.ic_member_entrance_symbol_3, R.drawable.ic_member_gifting_effect_3
            , R.drawable.ic_member_exclusive_name_card_3, R.drawable.ic_member_highlighted_name_3, R.drawable.ic_memeber_exclusive_vehicle_3};


    int[] icons = new int[]{R.drawable.haya_purchase_item_coins, R.drawable.ic_member_aristocracy_badge, R.drawable.ic_member_speech_bubble, R.drawable.ic_member_priority_display_in_the_list
            , R.drawable.ic_member_aristocracy_frame, R.drawable.ic_member_entrance_symbol, R.drawable.ic_member_gifting_effect
            , R.drawable.ic_member_exclusive_name_card, R.drawable.ic_member_highlighted_name, R.drawable.ic_memeber_exclusive_vehicle};

    int[] contents = new int[]{R.string.str_vip_qx_1, R.string.str_vip_qx_2, R.string.str_vip_qx_3, R.string.str_vip_qx_4, R.string.str_vip_qx_5, R.string.str_vip_qx_6, R.string.str_vip_qx_7, R.string.str_vip_qx_8, R.string.str_vip_qx_9, R.string.str_vip_qx_10};

    @Override
    public int getCount() {
        // Level 1 shows 4 privileges, level 2 shows 7, and any other level shows 10.
        return level == 1 ? 4 : level == 2 ? 7 : 10;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page after
        // notifyDataSetChanged; otherwise old pages would keep the previous tier's icons and text.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.vip_item_page, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && activity instanceof VipActivity) {
                    ((VipActivity) activity).hideTopContent();
                }
            }
        });
        ImageView iv_icon = view.findViewById(R.id.iv_icon);
        TextView tv_bottom = view.findViewById(R.id.tv_bottom);
        // The footer names the tier that owns the privilege: positions 0-3 use the first tier
        // name, 4-6 the second, and 7 and above the third, matching the 4/7/10 page counts.
        if (position < 4) {
            tv_bottom.setText(container.getContext().getString(R.string.str_exclusive_privilege_of
                    , container.getContext().getString(VipConstants.levelNameResIds[0])));
        } else if (position >= 4 && position < 7) {
            tv_bottom.setText(container.getContext().getString(R.string.str_exclusive_privilege_of
                    , container.getContext().getString(VipConstants.levelNameResIds[1])));

        } else if (position >= 7) {
            tv_bottom.setText(container.getContext().getString(R.string.str_exclusive_privilege_of
                    , container.getContext().getString(VipConstants.levelNameResIds[2])));

        }
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(container.getContext().getString(VipConstants.privilegeNameResIds[position]));
        TextView tv_content = view.findViewById(R.id.tv_content);
        // Only the first page's description takes an argument, the coin amount for the current
        // tier; for example, level 2 without isIndiaApp shows returnCoins[1] = 2400.
        if (position == 0) {
            tv_content.setText(container.getContext().getString(contents[0], String.valueOf(AppConfig.isIndiaApp() ? returnCoinsIn[level - 1] : returnCoins[level - 1])));
        } else {
            tv_content.setText(container.getContext().getString(contents[position]));

        }
        // A level outside 1 to 4 leaves the icon unset.
        if (level == 1) {
            iv_icon.setImageResource(icons1[position]);

        } else if (level == 2) {
            iv_icon.setImageResource(icons2[position]);

        } else if (level == 3) {
            iv_icon.setImageResource(icons3[position]);

        } else if (level == 4) {
            iv_icon.setImageResource(icons[position]);
        }
        // The inflated view is both added to the container and returned as the page key, which is
        // why isViewFromObject compares with ==.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        container.removeView((View) object);
    }


}
