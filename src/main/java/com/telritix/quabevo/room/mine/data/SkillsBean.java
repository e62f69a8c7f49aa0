package com.telritix.quabevo.room.mine.data;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.telritix.quabevo.room.R;

import java.io.Serializable;

public class SkillsBean implements Serializable {
    public String skillUrl;         // 技能icon地址
    public String title;            // 技能名称
    public String desc;             // 技能描述
    public String descDetail;       // 技能描述
    public int skillType;           // 技能类型
    public String incomeDesc;       // 合计收益
    public boolean active;          // 是否激活
    public int comingSoon;          // 是否即将上线功能

    /**
     * Builds the wrapped text from incomeDesc without changing it, so it can be called repeatedly.
     */
    public SpannableString getReward(Context mContext) {
        try {
            if (TextUtils.isEmpty(incomeDesc)) {
                return new SpannableString("");
            }
            // "100" becomes "( 100)"; incomeDesc itself stays "100".
            String wrapped = "( " + incomeDesc + ")";
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.skills_beans_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // 图标替换括号后的空格
            ImageSpan imageSpan = new ImageSpan(drawable);
            SpannableString ss = new SpannableString(wrapped);
            // Index 1 to 2 is the space after "(", which the icon replaces.
            ss.setSpan(imageSpan, 1, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return ss;
        } catch (Exception e) {
            // Returns the text as it stands, without the wrapping.
            return new SpannableString(incomeDesc);
        }

    }
}
