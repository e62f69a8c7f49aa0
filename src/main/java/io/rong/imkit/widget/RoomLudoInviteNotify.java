/*
 * Shows a friend's Ludo invitation as a top banner built from a LudoInviteContentBean. afterInject
 * binds the avatar, name and text views and both buttons, and loadData fills them from the bean.
 * Either button closes the banner. Accept then also starts the room Ludo game, handing over a
 * callback that joins the inviter's voice room.
 */
package io.rong.imkit.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.TopNotifyView;
import com.telritix.service.game.GameService;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.rong.imkit.R;
import io.rong.imkit.bean.LudoInviteContentBean;

/**
 * Top banner for a friend's invitation into the Ludo game of a voice room. Accepting joins that
 * room the same way as the invite card in the chat.
 */
public class RoomLudoInviteNotify extends TopNotifyView implements View.OnClickListener {

    /**
     * May be null; loadData then fills nothing, and the accept button only closes the banner.
     */
    private LudoInviteContentBean bean;
    private TextView tv_content, tv_name;
    private ImageView iv_avatar;

    public RoomLudoInviteNotify(LudoInviteContentBean bean) {
        this.bean = bean;
        // loadData reads the view fields that afterInject sets, so those views must already be
        // bound when this constructor body runs.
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
        view.findViewById(R.id.invite_player_notify_accept).setOnClickListener(this);
        view.findViewById(R.id.invite_player_notify_dismiss).setOnClickListener(this);
    }

    private void loadData() {
        if (bean == null) {
            return;
        }
        // The inviter's avatar and name come from the bean. The text is a fixed string resource.
        ImageLoadUtils.loadRoundedImage(iv_avatar, bean.getInviterHeadImg());
        tv_name.setText(bean.getInviterNickName());
        tv_content.setText(R.string.str_invite_to_play_ludo);
    }

    @Override
    public void onClick(View v) {
        // Runs for both buttons before any check, so the dismiss button does nothing further.
        animDismiss();
        if (v.getId() != R.id.invite_player_notify_accept || bean == null) {
            return;
        }
        Analytics.getInstance().logEvent("Ludo_push_accept_click", "from", "room");
        // The game is started on the inherited curActivity with the invite's sub category. Joining
        // the voice room is passed as a Runnable, so when it runs is left to GameService.
        ServiceLocator.getService(GameService.class).startRoomLudo(curActivity, bean.getSubCategory(), new Runnable() {
            @Override
            public void run() {
                // The numeric room id is turned into text. A needPassword of exactly 1 means a
                // password is needed, and any other value means none is.
                ServiceLocator.getService(RoomService.class).joinRoom(curActivity, String.valueOf(bean.getVoiceRoomId()),
                        bean.getStreamType(), bean.getNeedPassword() == 1, "ludo push");
            }
        });
    }

    @Override
    public int getAutoSeconds() {
        // 11 is the value this banner reports through TopNotifyView's auto-seconds hook.
        return 11;
    }
}
