/*
 * Shows a popup that lets the user pick a room member (mode 0) or a secret-chat partner (mode 1)
 * by sending a paid gift, tied either to a one-on-one chat option or a ludo option. On
 * construction it shows the member's name and avatar, then asynchronously loads the available pick
 * options for that member. When they arrive it chooses a default option and refreshes the tab
 * styling, tab visibility and gift details. Tab clicks switch `selectedBean` and redraw, and the
 * send button posts the pick request, whose result dismisses the popup, opens a one-on-one chat,
 * or publishes the granted time.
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

import analytics.Analytics;
import com.telritix.quabevo.common.AppConfig;
import com.telritix.quabevo.common.user.AppIdProvider;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.common.widget.BasePopup;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.message.pojo.SecretChatPickMeTime;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.Ao.PickAo;
import com.telritix.quabevo.room.room.data.PickMember;
import com.telritix.quabevo.room.room.data.RoomPickBean;
import com.telritix.quabevo.room.room.updateinfo.RoomServiceProxy;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import image.ImageLoader;
import locale.LayoutDirectionUtil;
import services.ServiceLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomPickPop extends BasePopup implements View.OnClickListener {

    /**
     * View references are filled in `afterInit`, so every method that touches them assumes the
     * layout has already been inflated.
     */
    public ImageView closeView, topImage, giftCover, firstOrderIcon, firstOrderTemp;
    public TextView chatButton, ludoButton, nameView, keepCallView;
    public TextView giftDescView, giftNameView, giftPriceView, sendButton, originPriceView;
    public OvalImageView avatar;
    /**
     * Currently chosen option; null means no option of the needed type is loaded, and every
     * rendering and send path then returns early.
     */
    public RoomPickBean selectedBean;
    /**
     * Options most recently returned by the server, kept in server order; cleared and refilled on
     * each successful load.
     */
    public List<RoomPickBean> beanList = new ArrayList<>();
    public LinearLayout modeLayout, giftMessageLayout;
    public Context context;

    public PickMember member;
    public int mode; // 0: pick in a room; 1: pick in a secret chat (needs cname)


    public RoomPickPop(Context context, PickMember member, int mode) {
        super(context, false);
        this.context = context;
        this.member = member;
        this.mode = mode;

        // Touches `nameView` and `avatar`, so the views must already be bound by the time the
        // constructor reaches this call.
        bindMember();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_room_picker_layout;
    }

    @Override
    public void afterInit(View view) {
        closeView = (ImageView) view.findViewById(R.id.pick_close);
        chatButton = (TextView) view.findViewById(R.id.pick_chat);
        ludoButton = (TextView) view.findViewById(R.id.pick_ludo);
        modeLayout = (LinearLayout) view.findViewById(R.id.pick_mode_layout);
        giftMessageLayout = (LinearLayout) view.findViewById(R.id.gift_mesage_layout);

        avatar = (OvalImageView) view.findViewById(R.id.pick_avatar);
        nameView = (TextView) view.findViewById(R.id.pick_name);
        keepCallView = (TextView) view.findViewById(R.id.pick_keep_call);
        topImage = (ImageView) view.findViewById(R.id.top_img1);

        giftDescView = (TextView) view.findViewById(R.id.pick_gift_desc);
        giftCover = (ImageView) view.findViewById(R.id.pick_gift_cover);
        giftNameView = (TextView) view.findViewById(R.id.pick_gift_name);
        giftPriceView = (TextView) view.findViewById(R.id.pick_gift_price);
        sendButton = (TextView) view.findViewById(R.id.pick_send);
        originPriceView = (TextView) view.findViewById(R.id.pick_origin_price);
        firstOrderTemp = (ImageView) view.findViewById(R.id.first_order_temp);
        firstOrderIcon = (ImageView) view.findViewById(R.id.first_order_icon);

        // Adds the strike-through bit to the existing paint flags rather than replacing them, so
        // the original price reads as crossed out.
        originPriceView.getPaint().setFlags(originPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        closeView.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        ludoButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    public final void loadPickList() {
        PickAo params = new PickAo();
        params.userId = UserManager.getUserId();
        // The member's own app id wins; the local app id is only a fallback when the member
        // carries none.
        params.anchorAppId = (member.appId != null ? member.appId : AppIdProvider.getAppId());
        params.anchorUserId = member.userId;

        RoomServiceProxy.queryRoomPicks(params, new RetrofitCallback<List<RoomPickBean>>() {
            @Override
            public void onSuccess(List<RoomPickBean> beans) {
                // An empty or null reply leaves the previous list and selection untouched, so the
                // popup keeps whatever it showed before.
                if (beans == null || beans.size() == 0) {
                    return;
                }
                beanList.clear();
                beanList.addAll(beans);
                if (beanList.size() > 0) {
                    // No break here, so if several chat-type options exist the last one in the
                    // list becomes the default.
                    for (RoomPickBean bean : beanList) {
                        if (bean.goodsType == 15) {
                            selectedBean = bean;
                        }
                    }
                    // Only room mode falls back to the first option; in secret-chat mode with no
                    // chat option the selection stays null and the three refresh calls below draw
                    // nothing.
                    if (selectedBean == null && mode == 0) {
                        selectedBean = beanList.get(0);
                    }
                    applyModeBackground();
                    updateModeViews();
                    bindGiftInfo();
                }
            }
        });

    }

    /**
     * Chooses between the two-tab switcher and the single caption: room mode with more than one
     * option shows the tabs, while a single option or secret-chat mode shows only `keepCallView`.
     */
    public final void updateModeViews() {
        if (selectedBean == null) {
            return;
        }

        if (mode == 0) {
            if (beanList.size() > 1) {
                modeLayout.setVisibility(View.VISIBLE);
                keepCallView.setVisibility(View.GONE);
            } else {
                modeLayout.setVisibility(View.GONE);
                keepCallView.setVisibility(View.VISIBLE);
            }
            topImage.setImageResource(R.drawable.pick_her_icon);

        } else {
            modeLayout.setVisibility(View.GONE);
            keepCallView.setVisibility(View.VISIBLE);
            topImage.setImageResource(R.drawable.pick_keep_top_bg);
        }

        // goodsType 15 is the chat option, 16 the ludo option
        for (RoomPickBean bean : beanList) {
            if (bean.goodsType == 15) {
                chatButton.setText(bean.optionTab);
                keepCallView.setText(bean.optionTab);
            } else if (bean.goodsType == 16) {
                ludoButton.setText(bean.optionTab);
                keepCallView.setText(bean.optionTab);
            }
        }
    }

    /**
     * Highlights the active tab by swapping the two-tone background and inverting the dark and
     * white text colours; options of any type other than 15 or 16 leave the styling as it was.
     */
    public final void applyModeBackground() {
        if (selectedBean == null) {
            return;
        }
        if (selectedBean.goodsType == 15) {
            Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pick_titlebg_1);
            // In right-to-left layouts the bitmap is mirrored so the highlighted half sits under
            // the correct tab.
            modeLayout.setBackground(new BitmapDrawable(LayoutDirectionUtil.isRtl(mContext) ? ImageLoader.mirror(bm) : bm));
            chatButton.setTextColor(mContext.getResources().getColor(R.color.color_282828));
            ludoButton.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
        } else if (selectedBean.goodsType == 16) {
            Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pick_titlebg_2);
            modeLayout.setBackground(new BitmapDrawable(LayoutDirectionUtil.isRtl(mContext) ? ImageLoader.mirror(bm) : bm));
            chatButton.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
            ludoButton.setTextColor(mContext.getResources().getColor(R.color.color_282828));
        }
    }

    /**
     * Null `member` skips the header, but `loadPickList` still runs and reads `member.appId`, so a
     * non-null member is required in practice.
     */
    public final void bindMember() {
        if (member != null) {
            nameView.setText(member.userName);
            ImageLoader.loadAvatar(avatar, member.headImg);

        }

        loadPickList();
    }

    /**
     * Only the first gift in `goodList` is shown and sent; an empty list leaves the previous gift
     * name, cover and prices on screen.
     */
    public final void bindGiftInfo() {
        if (selectedBean != null) {
            giftDescView.setText(selectedBean.optionDesc);
            if (selectedBean.goodList != null && selectedBean.goodList.size() > 0) {
                RoomPickBean.PickGiftBean gift = selectedBean.goodList.get(0);
                giftNameView.setText(gift.goodsName);
                ImageLoader.loadImage(giftCover, gift.goodsUrl);
                // A zero pay count is treated as a first purchase: for example discountPrice 10
                // and goodsPrice 50 shows "10" with a struck-through "50" and the first-order
                // badges.
                if (selectedBean.payTimes == 0) {
                    giftPriceView.setText(String.valueOf(gift.discountPrice));
                    originPriceView.setText(String.valueOf(gift.goodsPrice));
                    firstOrderIcon.setVisibility(View.VISIBLE);
                    firstOrderTemp.setVisibility(View.VISIBLE);
                    originPriceView.setVisibility(View.VISIBLE);
                } else {
                    giftPriceView.setText(String.valueOf(gift.goodsPrice));
                    firstOrderIcon.setVisibility(View.GONE);
                    firstOrderTemp.setVisibility(View.GONE);
                    originPriceView.setVisibility(View.GONE);
                }

            }
            // Ludo options are disabled when the app config marks ludo unavailable; the button is
            // dimmed, made non-clickable and the gift block hidden but kept in layout.
            if (selectedBean.goodsType == 16 && AppConfig.isLudoUnavailable()) {
                sendButton.setText("Currently unavailable");
                sendButton.setClickable(false);
                sendButton.setAlpha(0.4f);
                giftMessageLayout.setVisibility(View.INVISIBLE);
            } else {
                sendButton.setText(mContext.getString(R.string.str_send));
                sendButton.setClickable(true);
                sendButton.setAlpha(1.0f);
                giftMessageLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.pick_close) {
            dismiss();
        } else if (id == R.id.pick_chat) {
            // Resetting first means that if no option of the tapped type exists, the selection
            // becomes null and the following redraws do nothing, leaving the previous visuals.
            selectedBean = null;
            for (RoomPickBean bean : beanList) {
                if (bean.goodsType == 15) {
                    selectedBean = bean;
                    break;
                }
            }
            applyModeBackground();
            bindGiftInfo();
        } else if (id == R.id.pick_ludo) {
            selectedBean = null;
            for (RoomPickBean bean : beanList) {
                if (bean.goodsType == 16) {
                    selectedBean = bean;
                    break;
                }
            }
            applyModeBackground();
            bindGiftInfo();
        } else if (id == R.id.pick_send) {
            {
                // Sending needs both a selection and at least one gift, because the pick methods
                // read `goodList.get(0)` unconditionally.
                if (selectedBean == null) {
                    return;
                }
                if (selectedBean.goodList == null || selectedBean.goodList.size() == 0) {
                    return;
                }
                if (selectedBean.goodsType == 15) {
                    pickOneOnOne();
                } else if (selectedBean.goodsType == 16) {
                    pickLudo();
                }

            }
        }
    }

    /**
     * Ludo picks are only sent from room mode; in secret-chat mode this method does nothing.
     */
    public final void pickLudo() {
        if (mode == 0) {
            PickAo pickAo = new PickAo();
            pickAo.userId = UserManager.getUserId();
            pickAo.targetAppId = (member.appId != null ? member.appId : AppIdProvider.getAppId());
            pickAo.targetUserId = member.userId;
            pickAo.roomId = RoomManager.getInstance().getCurrentRoomId();
            pickAo.giftId = selectedBean.goodList.get(0).id;

            RoomServiceProxy.fetchPickDetails(pickAo, new RetrofitCallback<Map>() {
                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    // Two specific server codes are handed to the room and activity services,
                    // which receive the popup's context; the second needs it to be an `Activity`
                    // or the cast fails.
                    if (code == 103041061) {
                        ServiceLocator.getService(RoomService.class).handlePickError(mContext);
                    } else if (code == 103041092) {
                        ServiceLocator.getService(IActivityService.class).handlePickError((Activity) mContext);
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        // All other errors show the server message as a toast, and one code also
                        // closes the popup in room mode.
                        if (mode == 0 && code == 103041108) {
                            RoomPickPop.this.dismiss();
                        }
                    }
                }

                @Override
                public void onSuccess(Map map) {
                    // Success closes the popup first, then records the event with the target user
                    // id.
                    dismiss();
                    Analytics.getInstance().logEvent("Quabevo_pickme_success", "mode", "ludo", "who", pickAo.targetUserId);
                }
            });
        }
    }

    /**
     * Builds the same request as `pickLudo`, adding the chat name in secret-chat mode, and the
     * reply handling differs by mode.
     */
    public final void pickOneOnOne() {
        PickAo pickAo = new PickAo();
        pickAo.userId = UserManager.getUserId();
        pickAo.targetAppId = (member.appId != null ? member.appId : AppIdProvider.getAppId());
        pickAo.targetUserId = member.userId;
        pickAo.roomId = RoomManager.getInstance().getCurrentRoomId();
        pickAo.giftId = selectedBean.goodList.get(0).id;
        if (mode == 1) {
            // Secret-chat picks need a chat name; without one the request is silently not sent.
            if (member.cname == null) return;
            pickAo.cname = member.cname;
        }
        RoomServiceProxy.fetchPickDetails(pickAo, new RetrofitCallback<Map>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (code == 103041061) {
                    ServiceLocator.getService(RoomService.class).handlePickError(mContext);
                } else if (code == 103041092) {
                    ServiceLocator.getService(IActivityService.class).handlePickError((Activity) mContext);
                } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    if (mode == 0 && code == 103041108) {
                        RoomPickPop.this.dismiss();
                    }
                }
            }

            @Override
            public void onSuccess(Map map) {
                if (mode == 1) {
                    try {
                        // The reply's "seconds" value is read as a `Double`; any other type throws
                        // inside the try, is logged, and the popup is still dismissed.
                        Double seconds = (Double) map.get("seconds");
                        if (seconds != null) {
                            // Fractional seconds are truncated, so 29.9 becomes 29.
                            int time = seconds.intValue();
                            SecretChatPickMeTime timeEvent = new SecretChatPickMeTime();
                            timeEvent.setCname(member.cname);
                            timeEvent.setSeconds(time);
                            // Hands the event carrying the chat name and granted seconds to
                            // `ok.c_2.f().o`.
                            ok.c_2.f().o(timeEvent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismiss();
                } else {
                    // In room mode the popup is not dismissed here; a one-on-one session starts
                    // with the member instead.
                    Analytics.getInstance().logEvent("Quabevo_pickme_success", "mode", "1v1", "who", pickAo.targetUserId);
                    if (chatButton != null) {
                        // The start is posted on `chatButton` with a 2000 ms delay; it uses the
                        // `context` field, which must be an `Activity` for the cast to succeed.
                        chatButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ServiceLocator.getService(RoomService.class).startOneOnOne((Activity) context, member.appId, member.userId, member.uid, 2);
                            }
                        }, 2000);
                    }
                }

            }
        });
    }
}
