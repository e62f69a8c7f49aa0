/*
 * Shows a small pill in one of two modes: the user's sex with an optional age, or a country name
 * with a location icon. Both modes write to the same icon, text and background, so whichever of
 * setAgeAndSex or setCountry is called last decides what shows. The view starts hidden and stays
 * hidden until one of them gets usable input.
 */
package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telritix.quabevo.common.R;

/**
 * 会员的性别
 */
public class UserSexOrCountryView extends LinearLayout {

    public static final String TAG = "UserSexOrCountryView";

    private int textSize;
    private int image_size;

    private View contentView;
    private ImageView iv_icon;
    private TextView ageText;

    public UserSexOrCountryView(Context context) {
        this(context, null);
    }

    public UserSexOrCountryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserSexOrCountryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.userSexView_size);
        textSize = array.getInt(R.styleable.userSexView_size_sex_text_size,10);
        image_size = array.getInt(R.styleable.userSexView_size_sex_image_size,12);
        array.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the layout root's own params are dropped and addView gives
        // it default LinearLayout params.
        contentView = LayoutInflater.from(context).inflate(R.layout.user_sex_view, null);
        iv_icon = contentView.findViewById(R.id.user_sex_icon);
        ageText = contentView.findViewById(R.id.user_sex_age);
        addView(contentView);
        setVisibility(View.GONE);
    }

    /**
     * Only sex 0 (female) or 1 (male) shows the view. A null age hides just the text, while an
     * empty string still leaves an empty text view visible.
     */
    public void setAgeAndSex(String age, int sex) {
        // 获取的用户信息没有性别数据，直接隐藏年龄标签
        if (sex != 0 && sex != 1) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        if (age != null) {
            ageText.setVisibility(VISIBLE);
            ageText.setText(age);
        } else {
            ageText.setVisibility(GONE);
        }
        if (sex == 0) {
            // 女
            contentView.setBackgroundResource(R.drawable.shape_10r_ff5f9d);
            iv_icon.setImageResource(R.drawable.user_sex_female);
        } else if (sex == 1) {
            // 男
            contentView.setBackgroundResource(R.drawable.shape_10r_4d94ff);
            iv_icon.setImageResource(R.drawable.user_sex_male);
        }
    }

    /**
     * A null or empty country hides the whole view. Otherwise the text is made visible again,
     * because an earlier setAgeAndSex call with a null age may have hidden it.
     */
    public void setCountry(String country) {
        if (TextUtils.isEmpty(country)) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        ageText.setVisibility(VISIBLE);
        ageText.setText(country);
        iv_icon.setImageResource(R.drawable.live_mine_profile_location);
        contentView.setBackgroundResource(R.drawable.shape_10r_05e5ad_06c5e4);
    }
}
