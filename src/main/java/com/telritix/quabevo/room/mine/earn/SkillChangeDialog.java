/*
 * Confirms switching one skill on or off. It shows the skill's icon and title, and its wording
 * depends on the isActive flag given when it is built. With true, the confirm button reads Open
 * and the body shows the skill's detail text; with false, it uses the close string and asks
 * whether to close the skill. Confirming closes the dialog and passes the same skill and flag to
 * the listener, which callers turn into opeType 1 or 0.
 */
package com.telritix.quabevo.room.mine.earn;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.BaseDialog2;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.data.SkillsBean;

public class SkillChangeDialog extends BaseDialog2 implements View.OnClickListener {
    private ImageView iv_icon;
    private TextView tv_title;
    private TextView tv_desc;
    private TextView cancelButton;
    private TextView confirmButton;
    private SkillsBean skill;
    /**
     * The state the caller asks to move to, not the skill's current state.
     */
    private boolean mIsActive;
    private SkillChangeListener listener;

    public SkillChangeDialog(Context context, SkillsBean skill, boolean isActive, SkillChangeListener listener) {
        super(context);
        this.skill = skill;
        this.mIsActive = isActive;
        this.listener = listener;
    }


    @Override
    protected void afterInject() {
        iv_icon = findViewById(R.id.skill_change_icon);
        tv_title = findViewById(R.id.skill_change_title);
        tv_desc = findViewById(R.id.skill_change_desc);
        confirmButton = findViewById(R.id.skill_change_confirm);
        cancelButton = findViewById(R.id.skill_change_cancel);
        if (mIsActive) {
            confirmButton.setText("Open");
            // A null descDetail shows as an empty body.
            tv_desc.setText(skill.descDetail != null ? skill.descDetail : "");
        } else {
            confirmButton.setText(mContext.getString(R.string.str_close));
            tv_desc.setText("Are you sure to close this skill?");
        }
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        ImageLoadUtils.loadImage(iv_icon, skill.skillUrl);
        tv_title.setText(skill.title);
        // Only the two buttons can close the dialog; a tap outside it does not.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_skills_change;
    }


    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.skill_change_cancel) {
            dismiss();
        } else if (vid == R.id.skill_change_confirm) {
            // The dialog closes before the listener runs; with a null listener, confirm acts like
            // cancel.
            dismiss();
            if (listener != null) {
                listener.onConfirm(skill, mIsActive);
            }
        }
    }


    public interface SkillChangeListener {
        void onConfirm(SkillsBean skill, boolean opeType);
    }
}
