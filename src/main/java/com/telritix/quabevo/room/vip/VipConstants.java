/*
 * Shared lookup arrays for the tier screens. The four-entry arrays are indexed by zero-based tier
 * (knight, duke, general, king), and the ten-entry arrays by privilege position; VipFragment and
 * MyAdapter read both.
 */
package com.telritix.quabevo.room.vip;

import com.telritix.quabevo.room.R;

class VipConstants {
    /**
     * Banner image for each tier, loaded by VipFragment using its tier index.
     */
    static String[] levelImageUrls = {"http://video.example/media/apps/webp/xz_knight.webp",
            "http://video.example/media/apps/webp/xz_duke.webp",
            "http://video.example/media/apps/webp/xz_general.webp",
            "http://video.example/media/apps/webp/xz_king.webp"};

    /**
     * privilegeNameResIds and icons run in parallel: entry i names and draws privilege i in the
     * fragment grid. MyAdapter also uses these names as gallery page titles.
     */
    static int[] privilegeNameResIds = new int[]{R.string.str_100_coins_return, R.string.str_aristocracy_badgee, R.string.str_speech_bubble, R.string.str_priority_display_in_the_list, R.string.str_aristocracy_frame,
            R.string.str_entrance_symbol, R.string.str_gifting_effect, R.string.str_exclusive_name_card, R.string.str_highlighted_name, R.string.str_exclusive_vehicle};
    static int[] icons = new int[]{R.drawable.ic_vip_aristocracy_reward, R.drawable.ic_vip_aristocracy_badge, R.drawable.ic_vip_speech_bundle, R.drawable.ic_priority_display_in_the_first
            , R.drawable.ic_vip_aristocracy_frame, R.drawable.ic_vip_trance_symbol, R.drawable.ic_gifting_effect, R.drawable.ic_vip_exclusive_name_card, R.drawable.ic_vip_highlighted_name
            , R.drawable.ic_exclusive_vehicle};
    static int[] levelNameResIds = new int[]{R.string.str_knight, R.string.str_duke, R.string.str_general, R.string.str_king};

    /**
     * Coin tip text for each tier; the In variant is chosen when AppConfig.isIndiaApp() is true.
     */
    static int[] coinsTipResIds = new int[]{R.string.str_get_coins_1
            , R.string.str_get_coins_2, R.string.str_get_coins_3, R.string.str_get_coins_4};
    static int[] coinsTipInResIds = new int[]{R.string.str_get_coins_1_in
            , R.string.str_get_coins_2_in, R.string.str_get_coins_3_in, R.string.str_get_coins_4_in};
}
