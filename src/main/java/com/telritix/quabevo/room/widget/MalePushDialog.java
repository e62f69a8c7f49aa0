/*
 * Shows a pushed invitation from another user, either to a ludo game or to a party room, with the
 * sender's name, avatar, age and sex. afterInject looks up the views, binds the click handlers,
 * picks the ludo or party variant by mode, and fills in the guide data. onClick then sends each
 * button to a private chat, a game, a recharge prompt or a room entry. Several of these paths cast
 * the context to Activity, so the dialog must be created with an Activity context, and guideInfo
 * must not be null.
 */
package com.telritix.quabevo.room.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.Tracker;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.BaseDialog;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.data.GuideInfoBean;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.AccountDetail;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import androidx.annotation.NonNull;

import org.cocos2dx.javascript.ludo.LudoObject;

import com.telritix.quabevo.room.purchase.data.PurchaseRequests;


import com.telritix.quabevo.common.stats.Analytics;

import com.telritix.service.PageSource;

import com.telritix.quabevo.common.gift.ImageLoader;

import com.telritix.service.locator.ServiceLocator;

public class MalePushDialog extends BaseDialog implements View.OnClickListener {
    public OvalImageView avatar;
    public ImageView closeButton;
    public TextView username, invitesLudo, invitesParty, sendRose, acceptButton, viewButton, lodoAcceptButton, lodoLookButton;
    public LinearLayout ludoLayout, partyLayout;
    public CamdyImageView bgImage;
    public GuideInfoBean guideInfo;
    public ImageView lodoImage;
    /**
     * 0 selects the ludo variant; any other value selects the party variant.
     */
    public int mode;
    public UserSexOrCountryView userSexAge;
    public MalePushDialog(@NonNull Context context, int mode, GuideInfoBean guideInfo) {
        super(context);
        this.mode = mode;
        this.guideInfo = guideInfo;
    }

    @Override
    public void afterInject() {
        avatar = findViewById(R.id.iv_male_push_avatar);
        username = findViewById(R.id.tv_male_push_username);
        invitesLudo = findViewById(R.id.tv_male_push_invites_ludo);
        invitesParty = findViewById(R.id.tv_male_push_invites_party);
        sendRose = findViewById(R.id.tv_male_push_send_rose);
        viewButton = findViewById(R.id.tv_male_push_view);
        acceptButton = findViewById(R.id.tv_male_push_accept);
        closeButton = findViewById(R.id.iv_male_push_close);
        ludoLayout = findViewById(R.id.ll_male_push_ludo);
        lodoAcceptButton = findViewById(R.id.tv_male_lodo_push_accept);
        lodoLookButton = findViewById(R.id.tv_male_lodo_push_look);
        bgImage = findViewById(R.id.civ_bg);
        partyLayout = findViewById(R.id.ll_male_push_party);
        userSexAge = findViewById(R.id.male_push_user_sex_age);
        lodoImage = findViewById(R.id.iv_male_push_lodo);
        bindClickListeners();

        // mode 0: ludo invitation, otherwise: party room invitation
        if (mode == 0) {
            invitesParty.setVisibility(View.GONE);
            invitesLudo.setVisibility(View.VISIBLE);
            ludoLayout.setVisibility(View.VISIBLE);
            partyLayout.setVisibility(View.GONE);
            lodoImage.setVisibility(View.VISIBLE);
            sendRose.setText(mContext.getString(R.string.str_send_a_gift_to_start));
            Analytics.getInstance().logEvent("Quabevo_ludopush_exposure", "from", "first");
        } else {
            invitesParty.setVisibility(View.VISIBLE);
            invitesLudo.setVisibility(View.GONE);
            ludoLayout.setVisibility(View.GONE);
            partyLayout.setVisibility(View.VISIBLE);
            lodoImage.setVisibility(View.GONE);
            sendRose.setText(mContext.getString(R.string.str_send_a_gift_to_start_voice_chat));
            // Only the party variant swaps the background image; the ludo variant keeps the
            // layout's default.
            ResourceImageLoader.loadDrawable(R.drawable.room_party_push_accept, bgImage);
            Analytics.getInstance().logEvent("Quabevo_partypush_exposure", "from", "first");
        }
        // A null nickname or avatar leaves the layout's default in place rather than clearing it.
        if (guideInfo.getNickname() != null) {
            username.setText(guideInfo.getNickname());
        }
        if (guideInfo.getHeadImg() != null) {
            ImageLoader.loadImage(avatar, guideInfo.getHeadImg());
        }
        // The age is turned into text by appending an empty string.
        userSexAge.setAgeAndSex(guideInfo.getAge() + "", guideInfo.getSex());
        Tracker.getInstance().onPushShown();
    }



    /**
     * Only these five views get this dialog as their click listener; the invite and rose texts do
     * not react to taps.
     */
    public final void bindClickListeners() {
        lodoAcceptButton.setOnClickListener(this);
        lodoLookButton.setOnClickListener(this);
        viewButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_male_push;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_male_push_close) {
            this.dismiss();
        } else if (id == R.id.tv_male_lodo_push_accept) {
            Analytics.getInstance().logEvent("Quabevo_ludopush_accept_click");
            AccountAo accountAo = new AccountAo();
            accountAo.userId = UserSession.getLoginInfo(mContext).userInfo.userId;
            // Ludo accept first fetches the account so the gold balance can be checked before a
            // game starts.
            PurchaseRequests.getAccountDetail(accountAo, new RetrofitCallback<AccountDetail>() {
                @Override
                public void onSuccess(AccountDetail data) {
                    if (data != null) {
                        int minWagerLimit = AppConfig.getLudoMinGold();
                        // Gold must be strictly above the minimum. With a minimum of 100, a
                        // balance of exactly 100 goes to the recharge branch.
                        if (data.gold > minWagerLimit) {
                            LudoObject.Companion.openClassiciLudo(mContext, true, 3, 2, 0);
                            dismiss();
                        } else {
                            // Not enough gold: open the recharge entry
                            PageSource.source = "FROM_LUDO";
                            // Users who have recharged before get the regular recharge dialog and
                            // others get the first-recharge dialog. On this path the push dialog
                            // stays open.
                            if (UserSession.hasRecharged()) {
                                ServiceLocator.getService(RoomService.class).showRechargeDialog((Activity) mContext);
                            } else {
                                ServiceLocator.getService(IActivityService.class).showFirstRechargeDialog((Activity) mContext);                            }
                        }
                    }
                }
            });
        } else if (id == R.id.tv_male_lodo_push_look) {
            // Opens a private chat with the guide user by app id and user id, then closes the
            // dialog.
            ServiceLocator.getService(IRongIMService.class).startPrivateChat(guideInfo.getAppId(), guideInfo.getUserId());
            this.dismiss();
        } else if (id == R.id.tv_male_push_view) {
            Analytics.getInstance().logEvent("Quabevo_partypush_click", "status", "view");
            // View enters the room with 0 and no dialog, then closes this dialog itself.
            ServiceLocator.getService(RoomService.class).enterRoom((Activity) mContext, 0, guideInfo.getRoomId(), null,"push");
            dismiss();
        } else if (id == R.id.tv_male_push_accept) {
            Analytics.getInstance().logEvent("Quabevo_partypush_click", "status", "accept");
            // Accept enters the room with 1 and passes this dialog along. It is not dismissed
            // here, unlike in the view branch.
            ServiceLocator.getService(RoomService.class).enterRoom((Activity) mContext, 1, guideInfo.getRoomId(), this,"push");
        }
    }
}
