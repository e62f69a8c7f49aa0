package com.telritix.quabevo.room.room;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.gift.GiftCache;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.room.R;

import java.io.File;

/**
 * Noble (VIP) looks by noble level: 1 knight, 2 duke, 3 count, 4 king; 0 or an unknown level has
 * none. Badge icon, card background, avatar stroke and name colour.
 */
public class NobleBadgeUtil {
    private static final int[] BADGES = {R.drawable.vip_icon_kight, R.drawable.vip_icon_duke,
            R.drawable.vip_icon_count, R.drawable.vip_icon_king};
    private static final int[] BACKGROUNDS = {R.drawable.room_noble_bg_1, R.drawable.room_noble_bg_2,
            R.drawable.room_noble_bg_3, R.drawable.room_noble_bg_4};
    private static final int[] COLORS = {0xFF6EC6FF, 0xFFB388FF, 0xFFFFA040, 0xFFFFD54F};

    public static boolean hasBadge(int level) {
        return level >= 1 && level <= BADGES.length;
    }

    public static int getBadgeRes(int level) {
        return hasBadge(level) ? BADGES[level - 1] : 0;
    }

    /**
     * Shows the level's badge, or hides the view when the level has none.
     */
    public static void showNobleBadge(ImageView view, int level) {
        if (view == null) {
            return;
        }
        if (hasBadge(level)) {
            view.setImageResource(getBadgeRes(level));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static int getNobleBackground(int level) {
        return hasBadge(level) ? BACKGROUNDS[level - 1] : 0;
    }

    /**
     * Puts the level's card background on the view, or hides it when the level has none.
     */
    public static void showNobleBackground(View view, int level) {
        if (view == null) {
            return;
        }
        if (hasBadge(level)) {
            view.setBackgroundResource(getNobleBackground(level));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Colour of the avatar stroke for the level; white without a level.
     */
    public static int getNobleStrokeColor(int level) {
        return hasBadge(level) ? COLORS[level - 1] : 0xFFFFFFFF;
    }

    /**
     * Noble users' names are drawn in their level's colour; others keep the view's colour.
     */
    public static void applyNobleName(TextView view, int level) {
        if (view != null && hasBadge(level)) {
            view.setTextColor(COLORS[level - 1]);
        }
    }

    /**
     * Plays a downloaded ride (entrance car) animation; onError runs when the file can't be
     * played.
     */
    public static void playRideSvga(Context context, String url, SVGAImageView view, SVGACallback callback, Runnable onError) {
        File file = GiftCache.getCachedFile(url);
        if (file == null) {
            onError.run();
            return;
        }
        view.setCallback(callback);
        GiftPlayer.loadGiftFileWithCallback(context, file, view, onError);
    }
}
