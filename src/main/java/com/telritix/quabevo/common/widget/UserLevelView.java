/*
 * Shows a user's level as a badge made of the text "Lv.N", an icon and a background, with icon and
 * background picked from the level in bands of ten. The constructor reads a text size and an icon
 * size from XML attributes, then inflates view_user_level and sizes its text and icon from them,
 * and the badge starts hidden. Callers then call setUserLevel, which shows or hides the badge and
 * sets text, background and icon through getLevelBackgroundRes and getLevelIconRes.
 */
package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telritix.quabevo.common.R;
import com.telritix.quabevo.common.util.DisplayUtils;

public class UserLevelView extends RelativeLayout {

    /**
     * Text size in sp, read as a plain integer attribute; it defaults to 10 when the attribute is
     * absent.
     */
    private int textSize;
    /**
     * Width and height of the level icon, passed through DisplayUtils.dpToPx; it defaults to 14
     * when the attribute is absent.
     */
    private int image_size;

    /**
     * Root of the inflated layout. setUserLevel paints its background, so initView must have run
     * before that call.
     */
    private View contentView;
    private ImageView levelIcon;
    private TextView levelText;

    public UserLevelView(Context context) {
        this(context, null);
    }

    public UserLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read before initView because initView uses textSize and image_size to
        // size the children.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.userLevelView_size);
        textSize = array.getInt(R.styleable.userLevelView_size_text_size,10);
        image_size = array.getInt(R.styleable.userLevelView_size_image_size,14);
        array.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the layout root's own params are dropped and addView gives
        // it default RelativeLayout params.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_user_level, null);
        levelIcon = contentView.findViewById(R.id.user_level_charisma_url);
        levelText = contentView.findViewById(R.id.user_level_charisma_num);
        addView(contentView);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The cast needs the icon's parent in view_user_level to be a LinearLayout; any other
        // parent throws ClassCastException here.
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) levelIcon.getLayoutParams();
        iconParams.width = DisplayUtils.dpToPx(image_size);
        iconParams.height = DisplayUtils.dpToPx(image_size);
        levelIcon.setLayoutParams(iconParams);
        // The badge stays hidden until setUserLevel receives a level of zero or more.
        setVisibility(View.GONE);
    }

    /**
     * Builds a square icon of image_size and adds it straight to this layout, but only when
     * levelIcon is still null.
     */
    private void ensureLevelIcon(Context context) {
        if (levelIcon == null) {
            levelIcon = new ImageView(context);
            ViewGroup.LayoutParams iconParams = new ViewGroup.LayoutParams(DisplayUtils.dpToPx(image_size), DisplayUtils.dpToPx(image_size));
            levelIcon.setLayoutParams(iconParams);
            addView(levelIcon);
        }
    }

    /**
     * Builds a white, end-aligned text only when levelText is null, padding and offsetting it by
     * half the icon size.
     */
    private void ensureLevelText(Context context) {
        if (levelText == null) {
            levelText = new TextView(context);
            levelText.setPaddingRelative(DisplayUtils.dpToPx(image_size / 2), 0, DisplayUtils.dpToPx(4), 0);
            levelText.setGravity(Gravity.END);
            levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            levelText.setTextColor(Color.WHITE);
            addView(levelText);
            LayoutParams textParams = (LayoutParams) levelText.getLayoutParams();
            textParams.addRule(RelativeLayout.START_OF, RelativeLayout.TRUE);
            textParams.setMarginStart(DisplayUtils.dpToPx(image_size / 2));
            levelText.setLayoutParams(textParams);
        }
    }

    /**
     * A negative level hides the whole badge and leaves the old text and images in place; any
     * other value shows it. For example, level 25 gives the text "Lv.25", the bg20 background and
     * the user_level_20_ icon.
     */
    public void setUserLevel(int level) {
        if (level < 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            levelText.setText("Lv."+level);
            contentView.setBackgroundResource(getLevelBackgroundRes(level));
            levelIcon.setImageResource(getLevelIconRes(level));
        }
    }

    /**
     * Level 0 has its own background and 1 to 9 give bg1. After that, each ten-level band maps to
     * the drawable named for its lower bound, and every level of 90 or more gives bg90. A negative
     * level would land in the 1 to 9 branch because it is below 10.
     */
    public int getLevelBackgroundRes(int level) {
        if (level == 0) {
            return R.drawable.haya_mine_level_bg;

        } else if (level < 10) {
            return R.drawable.haya_mine_level_bg1;

        } else if (level < 20) {
            return R.drawable.haya_mine_level_bg10;

        } else if (level < 30) {
            return R.drawable.haya_mine_level_bg20;

        } else if (level < 40) {
            return R.drawable.haya_mine_level_bg30;

        } else if (level < 50) {
            return R.drawable.haya_mine_level_bg40;

        } else if (level < 60) {
            return R.drawable.haya_mine_level_bg50;

        } else if (level < 70) {
            return R.drawable.haya_mine_level_bg60;

        } else if (level < 80) {
            return R.drawable.haya_mine_level_bg70;

        } else if (level < 90) {
            return R.drawable.haya_mine_level_bg80;

        }
        return R.drawable.haya_mine_level_bg90;
    }

    /**
     * Uses the same bands as getLevelBackgroundRes up to 79. Any level of 80 or more falls through
     * to the last return, so both 85 and 120 give user_level_90_.
     */
    public int getLevelIconRes(int level) {
        if (level == 0) {
            return R.drawable.user_level_0;

        } else if (level < 10) {
            return R.drawable.user_level_1_;

        } else if (level < 20) {
            return R.drawable.user_level_10_;

        } else if (level < 30) {
            return R.drawable.user_level_20_;

        } else if (level < 40) {
            return R.drawable.user_level_30_;

        } else if (level < 50) {
            return R.drawable.user_level_40_;

        } else if (level < 60) {
            return R.drawable.user_level_50_;

        } else if (level < 70) {
            return R.drawable.user_level_60_;

        } else if (level < 80) {
            return R.drawable.user_level_70_;

        }
        return R.drawable.user_level_90_;
    }

}
