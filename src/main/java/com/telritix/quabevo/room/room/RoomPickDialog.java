/*
 * Popup that lets the user pick a member by sending a paid gift, either in a room (type 0) or in a
 * secret chat (type 1). Building it binds the member's name and avatar and requests the pick
 * options from the server. When the options arrive, one is selected, and the tab strip, option
 * texts and gift card are drawn from it. The chat and ludo tabs swap the selected option and
 * redraw. The send button posts a pick request whose result dismisses the dialog, logs analytics,
 * opens a conversation or posts a time event, and whose errors lead to the recharge or activity
 * screens.
 */
package com.telritix.quabevo.room.room;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.common.widget.AlphaPopupWindow;
import com.telritix.quabevo.message.pojo.SecretChatPickMeTime;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.Ao.PickAo;
import com.telritix.quabevo.room.room.data.PickMember;
import com.telritix.quabevo.room.room.data.RoomPickBean;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomPickDialog extends AlphaPopupWindow implements View.OnClickListener {

    private ImageView iv_close;

    private ImageView topImage;
    private LinearLayout modeLayout, giftMessageLayout;
    private TextView chatTab, ludoTab;
    private TextView giftDescText, giftNameText, giftPriceText, originPriceText;
    private TextView keepCallText, tv_send;
    private ImageView firstOrderIcon, firstOrderTempImage;

    private OvalImageView avatar;
    private TextView tv_name;

    private Context context;
    private ImageView giftCoverImage;
    /**
     * Options returned by the server. They are replaced wholesale on each non-empty load and read
     * by every tab, text and send step.
     */
    private List<RoomPickBean> picks = new ArrayList<>();
    private PickMember targetMember;
    /**
     * Option currently shown and sent: goodsType 15 drives the chat tab and 16 the ludo tab. It is
     * null until options load, and for type 1 it stays null if no type 15 entry exists.
     */
    private RoomPickBean selectedPick;
    private int type; // 0: room pick, 1: secret chat pick

    /**
     * pickType 0 is a room pick and 1 a secret chat pick. The member is bound and the option
     * request is started right away.
     */
    public RoomPickDialog(Context activity, PickMember member, int pickType) {
        super(activity,false);
        this.context = activity;
        this.targetMember = member;
        this.type = pickType;
        bindMember();
    }

    private void bindMember() {
        if (targetMember != null) {
            tv_name.setText(targetMember.userName);
            ImageLoadUtils.loadCircleImage(avatar, targetMember.headImg);
        }
        loadPicks();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_room_picker_layout;
    }

    @Override
    public void afterInit(View parentView) {
        iv_close = parentView.findViewById(R.id.pick_close);
        chatTab = parentView.findViewById(R.id.pick_chat);
        ludoTab = parentView.findViewById(R.id.pick_ludo);
        modeLayout = parentView.findViewById(R.id.pick_mode_layout);
        giftMessageLayout = parentView.findViewById(R.id.gift_mesage_layout);
        avatar = parentView.findViewById(R.id.pick_avatar);
        tv_name = parentView.findViewById(R.id.pick_name);
        keepCallText = parentView.findViewById(R.id.pick_keep_call);
        topImage = parentView.findViewById(R.id.top_img1);
        giftDescText = parentView.findViewById(R.id.pick_gift_desc);
        giftCoverImage = parentView.findViewById(R.id.pick_gift_cover);
        giftNameText = parentView.findViewById(R.id.pick_gift_name);
        giftPriceText = parentView.findViewById(R.id.pick_gift_price);
        tv_send = parentView.findViewById(R.id.pick_send);

        originPriceText = parentView.findViewById(R.id.pick_origin_price);
        firstOrderTempImage = parentView.findViewById(R.id.first_order_temp);
        firstOrderIcon = parentView.findViewById(R.id.first_order_icon);
        // Adds the strike-through flag while keeping the existing paint flags, so the original
        // price shows crossed out beside the first-order discount.
        originPriceText.getPaint().setFlags(originPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        iv_close.setOnClickListener(this);
        chatTab.setOnClickListener(this);
        ludoTab.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    private void loadPicks() {
        PickAo req = new PickAo();
        req.userId = UserSession.getUserId();
        // Falls back to this app's id when the member carries none.
        req.anchorAppId = targetMember.appId != null ? targetMember.appId : AppConfig.getAppId();
        req.anchorUserId = targetMember.userId;

        RoomApi.getRoomPicks(req, new RetrofitCallback<List<RoomPickBean>>() {
            @Override
            public void onSuccess(List<RoomPickBean> data) {
                // An empty or null reply leaves any earlier options and the views untouched.
                if (data == null || data.size () == 0){
                    return;
                }
                picks.clear();
                picks.addAll(data);
                if (picks.size() > 0) {
                    // There is no break here, so with several type 15 entries the last one is
                    // chosen, while the tab clicks below take the first.
                    for (RoomPickBean pick : picks) {
                        if (pick.goodsType == 15) {
                            selectedPick = pick;
                        }
                    }
                    // Room picks fall back to the first option. Secret chat picks stay unselected
                    // when there is no chat option, and the draw methods then do nothing.
                    if (selectedPick == null && type == 0) {
                        selectedPick = picks.get(0);
                    }
                    updateTabStyles();
                    updateOptionTexts();
                    bindSelectedGift();
                }
            }
        });
    }

    /**
     * Chooses between the tab strip and a single label, and sets the top image by type.
     */
    private void updateOptionTexts() {
        if (selectedPick == null) {
            return;
        }
        if (type == 0) {
            // The tab strip is shown only with at least two options; with one option a plain label
            // is shown instead.
            if (picks.size() > 1) {
                modeLayout.setVisibility(View.VISIBLE);
                keepCallText.setVisibility(View.GONE);
            } else {
                modeLayout.setVisibility(View.GONE);
                keepCallText.setVisibility(View.VISIBLE);
            }
            topImage.setImageResource(R.drawable.pick_her_icon);
        } else {
            modeLayout.setVisibility(View.GONE);
            keepCallText.setVisibility(View.VISIBLE);
            topImage.setImageResource(R.drawable.pick_keep_top_bg);
        }

        // keepCallText ends up with the tab text of the last type 15 or 16 entry in list order,
        // e.g. options [15, 16] show the ludo label.
        for (RoomPickBean pick : picks) {
            if (pick.goodsType == 15) {
                chatTab.setText(pick.optionTab);
                keepCallText.setText(pick.optionTab);
            } else if (pick.goodsType == 16) {
                ludoTab.setText(pick.optionTab);
                keepCallText.setText(pick.optionTab);
            }
        }
    }

    private void bindSelectedGift(){
        if (selectedPick != null){
            giftDescText.setText(selectedPick.optionDesc);
            // Only the first gift of an option is shown and sent.
            if (selectedPick.goodList != null && selectedPick.goodList.size() > 0){
                RoomPickBean.PickGiftBean gift = selectedPick.goodList.get(0);
                giftNameText.setText(gift.goodsName);
                ImageLoadUtils.loadImage(giftCoverImage,gift.goodsUrl);

                // A payTimes of zero marks a first order: the discount price is shown with the
                // original struck through, e.g. 80 beside a crossed-out 100. Otherwise only the
                // full price is shown.
                if (selectedPick.payTimes == 0){
                    giftPriceText.setText(String.valueOf(gift.discountPrice));
                    originPriceText.setText(String.valueOf(gift.goodsPrice));
                    firstOrderIcon.setVisibility(View.VISIBLE);
                    firstOrderTempImage.setVisibility(View.VISIBLE);
                    originPriceText.setVisibility(View.VISIBLE);
                }else{
                    giftPriceText.setText(String.valueOf(gift.goodsPrice));
                    firstOrderIcon.setVisibility(View.GONE);
                    firstOrderTempImage.setVisibility(View.GONE);
                    originPriceText.setVisibility(View.GONE);
                }
            }
            // When the app flag blocks ludo, send is disabled and dimmed and the gift card is
            // hidden, though it keeps its layout space.
            if (selectedPick.goodsType == 16 && AppConfig.isLudoLimited()) {
                tv_send.setText("Currently unavailable");
                tv_send.setClickable(false);
                tv_send.setAlpha(0.4f);
                giftMessageLayout.setVisibility(View.INVISIBLE);
            } else {
                tv_send.setText(mContext.getString(R.string.str_send));
                tv_send.setClickable(true);
                tv_send.setAlpha(1f);
                giftMessageLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateTabStyles() {
        if (selectedPick == null) return;
        Bitmap bitmap;
        // Each tab has its own background image, mirrored in right-to-left layouts so the
        // highlight sits under the active tab. The active tab text turns dark and the other turns
        // white.
        if (selectedPick.goodsType == 15){
            bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.pick_titlebg_1);
            modeLayout.setBackground(new BitmapDrawable(LayoutUtils.isRtlLayout(mContext) ? ImageLoadUtils.mirrorBitmap(bitmap) : bitmap));
            chatTab.setTextColor(mContext.getResources().getColor(R.color.color_282828));
            ludoTab.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
        }else if (selectedPick.goodsType == 16){
            bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.pick_titlebg_2);
            modeLayout.setBackground(new BitmapDrawable(LayoutUtils.isRtlLayout(mContext) ? ImageLoadUtils.mirrorBitmap(bitmap) : bitmap));
            chatTab.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
            ludoTab.setTextColor(mContext.getResources().getColor(R.color.color_282828));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pick_close){
            dismiss();
        }else if (id == R.id.pick_chat){
            // Cleared first, so a missing chat option leaves nothing selected and the redraw
            // methods skip.
            selectedPick = null;
            for (RoomPickBean pick : picks) {
                if (pick.goodsType == 15) {
                    selectedPick = pick;
                    break;
                }
            }
            updateTabStyles();
            bindSelectedGift();
        }else if (id == R.id.pick_ludo){
            selectedPick = null;
            for (RoomPickBean pick : picks) {
                if (pick.goodsType == 16) {
                    selectedPick = pick;
                    break;
                }
            }
            updateTabStyles();
            bindSelectedGift();
        }else if (id == R.id.pick_send){
            // Nothing is sent without an option that carries at least one gift.
            if (selectedPick == null || selectedPick.goodList == null || selectedPick.goodList.size() <= 0){
                return;
            }else{
                if (selectedPick.goodsType == 15){
                    sendChatPick();
                }else if (selectedPick.goodsType == 16){
                    sendLudoPick();
                }
            }
        }
    }

    private void sendLudoPick() {
        // Ludo picks are sent only from a room; in a secret chat this method does nothing.
        if (type == 0) {

            PickAo req = new PickAo();
            req.userId = UserSession.getUserId();
            req.targetAppId = targetMember.appId != null ? targetMember.appId : AppConfig.getAppId();
            req.targetUserId = targetMember.userId;
            req.roomId = RoomManager.getInstance().getCurrentRoomId();
            req.giftId = selectedPick.goodList.get(0).id;

            RoomApi.getPickStats(req, new RetrofitCallback<Map>() {
                @Override
                public void onSuccess(Map data) {
                    dismiss();
                    Analytics.getInstance().logEvent("Quabevo_pickme_success", "mode", "ludo", "who", req.targetUserId);
                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    // The first code opens recharge and the second the activity center, both
                    // casting mContext to an Activity. Other codes show the server message, and
                    // one further code also closes a room dialog.
                    if (code == 103041061) {
                        ServiceLocator.getService(RoomService.class).openRecharge((Activity) mContext);
                    }else if (code == 103041092){
                        ServiceLocator.getService(IActivityService.class)
                                .showActivityCenter((Activity) mContext);
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

                        if (type == 0 && code == 103041108) {
                            dismiss();
                        }

                    }
                }
            });
        }
    }

    private void sendChatPick() {
        PickAo req = new PickAo();
        req.userId = UserSession.getUserId();
        req.targetAppId = targetMember.appId != null ? targetMember.appId : AppConfig.getAppId();
        req.targetUserId = targetMember.userId;
        req.roomId = RoomManager.getInstance().getCurrentRoomId();
        req.giftId = selectedPick.goodList.get(0).id;

        // Secret chat picks need the member's cname; without it no request is made.
        if (type == 1){
            if (targetMember.cname == null){
                return;
            }
            req.cname = targetMember.cname;
        }
        RoomApi.getPickStats(req, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map data) {

                if (type == 1){
                    try{
                        // A missing seconds value skips the event. Any cast failure is caught, and
                        // the dialog closes either way.
                        Double d = (Double) data.get("seconds");
                        if (d != null){
                            // Truncates toward zero, e.g. 90.7 becomes 90 seconds.
                            int seconds = d.intValue();
                            SecretChatPickMeTime pickMeTime = new SecretChatPickMeTime();
                            pickMeTime.setCname(targetMember.cname);
                            pickMeTime.setSeconds(seconds);
                            EventBus.getDefault().post(pickMeTime);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    dismiss();
                } else {
                    Analytics.getInstance().logEvent("Quabevo_pickme_success", "mode", "1v1", "who", req.targetUserId);
                    // Room chat picks keep the dialog open and start a conversation with the
                    // member after 2000 ms. The task is posted through chatTab's view, so it runs
                    // on the UI thread and needs context to be an Activity.
                    if (chatTab != null) {
                        chatTab.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ServiceLocator.getService(IRongIMService.class).startConversation((Activity) context,
                                        targetMember.userId, targetMember.userName);
                            }
                        }, 2000L);
                    }
                }

            }
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Same error routing as the ludo pick.
                if (code == 103041061) {
                    ServiceLocator.getService(RoomService.class).openRecharge((Activity) mContext);
                }else if (code == 103041092){
                    ServiceLocator.getService(IActivityService.class)
                            .showActivityCenter((Activity) mContext);
                } else {
                    Toast.makeText(mContext,message, Toast.LENGTH_SHORT).show();

                    if ( type == 0 && code == 103041108){
                        dismiss();
                    }

                }
            }
        });
    }
}
