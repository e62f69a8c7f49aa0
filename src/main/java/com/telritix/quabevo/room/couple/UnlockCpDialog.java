/*
 * Shows a dialog for a CpHomeUnlockMessage. The constructor stores the message, getLayoutId
 * supplies the layout, and afterInject binds the views. afterInject reads unlockMessage, so it
 * relies on the constructor having assigned it. The condition line and the congratulation line
 * each get a 20dp icon at their end, and the button only dismisses the dialog.
 */
package com.telritix.quabevo.room.couple;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.BaseDialog2;
import com.telritix.quabevo.message.pojo.CpHomeUnlockMessage;
import com.telritix.quabevo.room.R;

public class UnlockCpDialog extends BaseDialog2 {

    /**
     * Supplies the nickname and head image of the beGuard user that the views show.
     */
    private CpHomeUnlockMessage unlockMessage;

    public UnlockCpDialog(Context context, CpHomeUnlockMessage unlockMessage) {
        super(context);
        this.unlockMessage = unlockMessage;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_unlock_cp_layout;
    }

    @Override
    protected void afterInject() {
        ImageView avatar = (ImageView) findViewById(R.id.unlock_avatar);
        TextView name = (TextView) findViewById(R.id.unlock_name);

        TextView reachedCondition = (TextView) findViewById(R.id.unlock_reached_condition);
        TextView conUnlockCp = (TextView) findViewById(R.id.unlock_con_unlock_cp);
        bindUnlockCondition(reachedCondition);

        bindCongratsText(conUnlockCp);

        // A null nickname is shown as an empty string instead of being passed to setText.
        name.setText(unlockMessage.beGuardNickName != null? unlockMessage.beGuardNickName: "");
        ImageLoadUtils.loadCircleImage(avatar, unlockMessage.beGuardHeadImg);

        // Closes the dialog and does nothing else; no result is reported back.
        findViewById(R.id.unlock_get_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Builds the text as a SpannableString, then turns its last character into the cp home icon.
     */
    private void bindCongratsText(TextView conUnlockCp) {
        int guardLableToDp = DisplayUtils.dpToPx(20);
        // Two spaces are appended. The span covers only the last one, so the other stays as a gap
        // before the icon; a 10-character string gives length 12 and an icon at index 11.
        SpannableString spannableString = new SpannableString(mContext.getString(R.string.str_congra_unlock_cp_home) + "  ");
        int length = spannableString.length();
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.live_mine_cp_home);
        // ImageSpan draws the drawable at its bounds, so without a size the icon would not appear;
        // 20dp is converted to pixels first.
        drawable.setBounds(0, 0, guardLableToDp, guardLableToDp);
        ImageSpan imageSpan = new ImageSpan(drawable);
        // The span covers exactly one character, from length - 1 to length.
        spannableString.setSpan(imageSpan, length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        conUnlockCp.setText(spannableString);
    }

    /**
     * Uses the same two-space and last-character icon layout as bindCongratsText, with the guard
     * icon.
     */
    private void bindUnlockCondition(TextView reachedCondition) {
        int guardLableToDp = DisplayUtils.dpToPx(20);
        // The beGuard nickname is passed as the format argument of str_unlock_2000, unlike the
        // name view, which replaces null with an empty string.
        SpannableString spannableString = new SpannableString(mContext.getString(R.string.str_unlock_2000, unlockMessage.beGuardNickName) + "  ");
        int length = spannableString.length();
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.guard_protect_icon);
        drawable.setBounds(0, 0, guardLableToDp, guardLableToDp);
        ImageSpan imageSpan = new ImageSpan(drawable);
        spannableString.setSpan(imageSpan, length - 1, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        reachedCondition.setText(spannableString);
    }
}
