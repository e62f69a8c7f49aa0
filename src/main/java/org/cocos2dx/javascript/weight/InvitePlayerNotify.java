/*
 * Top banner for a Ludo invite, filled from an InvitePlayerBean with the inviter's avatar,
 * nickname and a message chosen by invite type. Accept dismisses the banner, logs the click and
 * opens a private room for invite types 1 and 3 or a classic game for type 2. The other button
 * only dismisses.
 */
package org.cocos2dx.javascript.weight;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.TopNotifyView;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.bean.InvitePlayerBean;
import org.cocos2dx.javascript.ludo.LudoObject;

public class InvitePlayerNotify extends TopNotifyView implements View.OnClickListener {

    /**
     * With a null bean the views keep their layout defaults and accept only dismisses.
     */
    private InvitePlayerBean invitePlayerBean;
    private TextView tv_content, tv_name, tv_accept, tv_dismiss;
    private ImageView iv_avatar;

    public InvitePlayerNotify(InvitePlayerBean invitePlayerBean) {
        this.invitePlayerBean = invitePlayerBean;
        // loadData writes into view fields bound in afterInject, so those fields must already be
        // set when the constructor reaches this call.
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.invite_player_layout;
    }

    @Override
    public void afterInject(View view) {
        tv_content = view.findViewById(R.id.invite_player_notify_content);
        tv_name = view.findViewById(R.id.invite_player_notify_name);
        iv_avatar = view.findViewById(R.id.invite_player_notify_avatar);
        tv_accept = view.findViewById(R.id.invite_player_notify_accept);
        tv_dismiss = view.findViewById(R.id.invite_player_notify_dismiss);
        tv_accept.setOnClickListener(this);
        tv_dismiss.setOnClickListener(this);
    }

    private void loadData() {
        if (null == invitePlayerBean) {
            return;
        }
        ImageLoadUtils.loadRoundedImage(iv_avatar, invitePlayerBean.getHeadImage());
        tv_name.setText(invitePlayerBean.getNickName());
        // Type 2 shows the play-Ludo text; every other type, including 1 and 3, shows the other
        // string.
        tv_content.setText(invitePlayerBean.getInviteType() == 2 ? R.string.str_invite_to_play_ludo : R.string.str_invite_you_free);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.invite_player_notify_accept) {
            animDismiss();
            if (null == invitePlayerBean) {
                return;
            }
            // Analytics label: 1 is stranger, 2 is match, and any other value, such as 3, is
            // friends.
            Analytics.getInstance().logEvent("Ludo_push_accept_click", "from", invitePlayerBean.getInviteType() == 1 ? "stranger" : invitePlayerBean.getInviteType() == 2 ? "match" : "friends");
            // Types other than 1, 2 and 3 only log the event and open nothing.
            if (invitePlayerBean.getInviteType() == 1 || invitePlayerBean.getInviteType() == 3) {
                // Types 1 and 3 both join the inviter's private room using the bean's player mode,
                // game record and invite record id.
                LudoObject.Companion.openPrivateLudo(curActivity, 1, invitePlayerBean.getPlayerMode(), invitePlayerBean.getGameRecord(), invitePlayerBean.getInviteRecordId());
            } else if (invitePlayerBean.getInviteType() == 2) {
                // Category 2 is passed as 2; any other category, such as 0 or 3, becomes 1.
                LudoObject.Companion.openClassiciLudo(curActivity, true, 0, invitePlayerBean.getCategory() == 2 ? 2 : 1, 0);
            }
        } else if (i == R.id.invite_player_notify_dismiss) {
            animDismiss();
        }
    }

    /**
     * Passed to the TopNotifyView base as this banner's seconds value: 6, against 300 for
     * PartyPushNotify.
     */
    @Override
    public int getAutoSeconds() {
        return 6;
    }
}
