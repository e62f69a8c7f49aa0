/*
 * Shows a bottom sheet of gifts split into pages of eight, each page a four-column grid inside a
 * pager with one indicator dot per page. Tapping an item that has a price records an analytics
 * event and sends the gift as a chat message. The message is first posted on the EventBus for
 * local display, then a serialized copy is posted to the room chat server. Only a successful
 * response posts a GiftEvent and calls the OnGiftSentListener. The dialog dismisses itself as soon
 * as the request is issued, without waiting for the reply.
 */
package com.telritix.quabevo.room.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.event.GiftEvent;
import com.telritix.quabevo.room.gift.snaprecycleview.arrange.GridArranger;
import com.telritix.quabevo.room.gift.snaprecycleview.utils.SnapListGenerator;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.chat.DeepCopyUtil;
import com.telritix.quabevo.room.room.chat.PublicMsgGuard;
import com.telritix.quabevo.room.room.chat.RoomChatModel;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.RoomChatCommentAo;
import com.telritix.quabevo.room.widget.RtlViewPager;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GiftPopDialog extends Dialog implements View.OnClickListener {

    private static final String PURCHASE_HELP_URL = "https://hybrid.app.example/web/vcm-cluster/vivalive-h5/vid/purchase-help/index.html";
    private Context mContext;
    /**
     * Full gift list passed in; initViewPager splits it into page-sized sublists.
     */
    List<GiftMap> gifts;
    private List<GiftMap> mData;
    /**
     * When set, the server message targets this user with room type 3; when null, only the room id
     * is set.
     */
    UserInfoBean userInfo;
    /**
     * Called from the chat request's onSuccess callback after the GiftEvent is posted.
     */
    private OnGiftSentListener listener;
    private AnimatorSet scaleAnimator;
    public interface OnGiftSentListener {
        void onGiftSent();
    }

    /**
     * The lists are kept by reference; the pages built later are sublist views over giftList.
     */
    public GiftPopDialog(Context context, List<GiftMap> giftList, UserInfoBean userData) {
        super(context, R.style.bottom_dialog);
        mContext = context;
        gifts = giftList;
        userInfo = userData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haya_popview_smile);
        setCanceledOnTouchOutside(true); // true为点击弹窗以外的地方消失
        setCancelable(true); // true为点击返回按键消失
        Window mWindow = getWindow();
        if (mWindow != null) {
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // Zero dim keeps the content behind the sheet fully visible.
            lp.dimAmount = 0;
            // Full width and content height, anchored to the bottom edge by the gravity set below.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mWindow.setAttributes(lp);
            mWindow.setGravity(Gravity.BOTTOM);
        }

        // Pages are built only after the content view is set, because they look up views in that
        // layout.
        initViewPager();
    }

    protected void afterInject() {
    }

    /**
     * Builds every page eagerly from gifts and wires the pages to the pager and the dot strip;
     * onCreate calls it once.
     */
    private void initViewPager() {
        // With no gifts the pager gets no adapter and no dots are added.
        if (gifts == null || gifts.size() == 0) {
            return;
        }
        RtlViewPager viewPager = findViewById(R.id.smile_viewpager);
        int numOfDetail;
        // Ceiling division by eight items per page: 16 gifts give 2 pages, and 17 give 17 / 8 + 1
        // = 3.
        if (gifts.size() % 8 == 0) {
            numOfDetail = gifts.size() / 8;
        } else {
            numOfDetail = gifts.size() / 8 + 1;
        }
        List<View> viewList = new ArrayList<>();


        for (int i = 0; i < numOfDetail; i++) {
            List<GiftMap> l = new ArrayList<>();
            // Full pages take eight items and the last page takes the rest; for 17 gifts that is
            // indices 16 to 17, a single item.
            if (i < numOfDetail - 1) {
                l = gifts.subList(i * 8, (i + 1) * 8);
            } else {
                l = gifts.subList(i * 8, gifts.size());
            }
            GiftItemAdapter adapter = new GiftItemAdapter(R.layout.haya_popview_smile_item, l);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // getData is this page's sublist, so position is page-local and needs no page
                    // offset.
                    GiftMap data = (GiftMap) adapter.getData().get(position);
                    // Items without goods or with an empty price ignore taps; the grid cells show
                    // no title or image for them.
                    if (data == null || data.goodsDto == null || TextUtils.isEmpty(data.goodsDto.price)) {
                        return;
                    }
                    // Analytics is reported before sending, so it fires even when sendGiftMessage
                    // returns early because public messages are disabled.
                    reportEmojiEvent(data);
                    sendGiftMessage(data);
                }
            });
            // Every page's RecyclerView is created up front and kept in viewList for as long as
            // the pager uses it.
            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setHorizontalScrollBarEnabled(false);
            recyclerView.setVerticalScrollBarEnabled(false);
            // Four columns, so a full page of eight lays out as two rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);
            viewList.add(recyclerView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are reused from viewList rather than inflated. The view itself is the key
                // object, which is why isViewFromObject compares by identity.
                View view = viewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view on destroy lets the same instance be added back when the page
                // returns.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // A single page gets no indicator dots and no page listener.
        if (numOfDetail > 1) {
            LinearLayout dotContainer = findViewById(R.id.smile_dot_container);
            // Each dot is a 6 dp square with a 5 dp left margin; one params object is shared by
            // all dots.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(6));
            layoutParams.setMargins(DisplayUtils.dpToPx(5), 0, 0, 0);
            for (int k = 0; k < numOfDetail; k++) {
                View view = new View(mContext);

                view.setLayoutParams(layoutParams);
                view.setBackgroundResource(R.drawable.selector_gift_pop_dot);
                dotContainer.addView(view);
                // The first dot starts selected because the pager opens on page 0.
                if (k == 0) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Selects only the dot whose index equals the new page and clears the rest;
                    // for example, page index 2 of 3 leaves only the third dot selected.
                    int count = dotContainer.getChildCount();
                    for (int k = 0; k < count; k++) {
                        if (k == i) {
                            dotContainer.getChildAt(k).setSelected(true);
                        } else {
                            dotContainer.getChildAt(k).setSelected(false);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }

    private Bitmap drawableToBitmap(int drawableId) {
        Resources resources = mContext.getResources();

        Drawable emoji = resources.getDrawable(drawableId);
        Bitmap bitmap = null;
        Canvas canvas = new Canvas();
        bitmap = Bitmap.createBitmap(emoji.getIntrinsicWidth(),
                emoji.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        emoji.setBounds(0, 0, emoji.getIntrinsicWidth(), emoji.getIntrinsicHeight());
        emoji.draw(canvas);
        return bitmap;
    }

    private void reportEmojiEvent(GiftMap data) {
        HashMap<String, String> map = new HashMap<>();
        // String.valueOf turns a null title into the text "null" instead of throwing.
        map.put("Emoji_name", String.valueOf(data.goodsDto.title));
        Analytics.getInstance().onKVEvent(mContext, "Quabevo_mic_emoji", map);
    }

    /**
     * Static, so it holds no reference to the dialog; a cell with a priced gift shows its title
     * and image.
     */
    private static class GiftItemAdapter extends BaseQuickAdapter {
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (GiftMap)item);
        }
        GiftItemAdapter(int layoutResId, List<GiftMap> data) {
            super(layoutResId, data);
        }

        protected void bindItem(BaseViewHolder baseViewHolder, GiftMap item) {
            if (item == null) {
                return;
            }

            baseViewHolder.setIsRecyclable(false);
            if (item.goodsDto == null || TextUtils.isEmpty(item.goodsDto.price)) {

            } else {
                SVGAImageView svgaImageView = baseViewHolder.getView(R.id.svgaImageView);
                CamdyImageView camdyImageView = baseViewHolder.getView(R.id.camdyImageView);

                TextView title = baseViewHolder.getView(R.id.smile_title);
                title.setText(item.goodsDto.title);

                ImageLoadUtils.loadImage(camdyImageView, item.goodsDto.url);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
    }


    /**
     * Reads the session user through loadRegisterBean once per field, and the room id from
     * RoomManager's current room request.
     */
    private void sendGiftMessage(GiftMap bean) {

        // When public messages are disabled, nothing is posted and the dialog stays open.
        if (PublicMsgGuard.checkPublicMsgDisabled()) {
            return;
        }
        RoomAo roomInfoBean = RoomManager.getInstance().getRoomData().getRoomInfoRequest();
        RoomChatCommentAo message = new RoomChatCommentAo();
        ChatResMessage msg = new ChatResMessage(1);
        msg.setMsgType(ChatResMessage.MSY_TYPE_SMILE_MICRO);
        msg.setNickName(UserSession.loadRegisterBean(getContext()).userInfo.nickname);
        msg.setUserName(UserSession.loadRegisterBean(getContext()).userInfo.nickname);
        msg.setUserId(UserSession.loadRegisterBean(getContext()).userInfo.userId);
        msg.setAvater(UserSession.loadRegisterBean(getContext()).userInfo.headImg);
        msg.setAge(String.valueOf(UserSession.loadRegisterBean(getContext()).userInfo.getAge()));
        msg.setGenderFlag(UserSession.loadRegisterBean(getContext()).userInfo.sex);
        msg.setUid(UserSession.loadRegisterBean(getContext()).userInfo.id);
        msg.setRoomId(roomInfoBean.roomId);
        msg.setEffect(bean.goodsDto.effect);
        msg.setExtendType(bean.goodsDto.extendType);
        msg.setStarResource(UserSession.loadRegisterBean(mContext).userInfo.starResource);

        // 游戏类型额外处理
        if (bean.goodsDto.extendType == 5) {
            // Three digits, each 0 to 8 from nextInt(9), joined as text; draws of 4, 0 and 7 give
            // "407".
            Random random = new SecureRandom();
            String rand = "";
            for (int i = 0; i < 3; i++) {
                rand += random.nextInt(9);
            }
            msg.setResult(rand);
        } else if (bean.goodsDto.extendType == 6) {
            Random random = new SecureRandom();
            // nextInt(6) gives 0 to 5, so the result is 1 to 6.
            msg.setResult(String.valueOf(random.nextInt(6) + 1));
        } else if (bean.goodsDto.extendType == 10) {
            Random random = new SecureRandom();
            // nextInt(3) gives 0 to 2, so the result is 1 to 3; any other type carries no result.
            msg.setResult(String.valueOf(random.nextInt(3) + 1));
        }

        // The original message is posted on the EventBus before the network call, so local
        // subscribers see it even if the request later fails.
        EventBus.getDefault().post(msg);

        // A deep copy is serialized, so setting asy to 0 for the server leaves the message already
        // posted on the EventBus unchanged.
        ChatResMessage msg1 = DeepCopyUtil.deepCopy(msg);
        msg1.asy = 0;
        // The server receives this JSON text in msg, alongside plain roomId and userId fields.
        message.msg = new Gson().toJson(msg1);

        message.roomId = roomInfoBean.roomId;
        message.userId = UserSession.loadRegisterBean(getContext()).userInfo.userId;

        // 有目标用户时按私聊房间类型发送
        if (userInfo != null) {
            message.roomType = 3;
            message.toAppId = userInfo.appId;
            message.toUserId = userInfo.userId;
        }

        new RoomChatModel().postComment(message, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map data) {
                // 常规发送成功后才触发礼物动画
                GiftEvent giftEvent = new GiftEvent();
                // The event carries the same uid, effect and extendType as the chat message.
                giftEvent.setUid(UserSession.loadRegisterBean(mContext).userInfo.id);
                giftEvent.setEffect(bean.goodsDto.effect);
                giftEvent.setExtendType(bean.goodsDto.extendType);
                EventBus.getDefault().post(giftEvent);
                if (listener != null) {
                    listener.onGiftSent();
                }
            }
        });
        // Runs right after the request is queued, so the dialog closes before onSuccess; the
        // callback still reaches bean and listener through its captured references.
        dismiss();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications, since the callback checks
     * for null.
     */
    public void setOnGiftSentListener(OnGiftSentListener listener) {
        this.listener = listener;
    }

    private void setupSnapLayout(int row, int column) {
        mData = SnapListGenerator.generate(new GridArranger<GiftMap>(column, row), gifts);
    }


    private void startScaleAnimation(View view) {
        scaleAnimator = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.setDuration(900);
        scaleAnimator.setInterpolator(new DecelerateInterpolator());
        scaleAnimator.play(scaleX).with(scaleY);
        scaleAnimator.start();
    }

    private void cancelScaleAnimation() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }
    }

    private class SizedGiftAdapter extends BaseQuickAdapter {

        private int itemWidth;

        SizedGiftAdapter(int layoutResId, List<GiftMap> data, int itemWidth) {
            super(layoutResId, data);
            this.itemWidth = itemWidth;
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (GiftMap)item);
        }


        protected void bindItem(BaseViewHolder baseViewHolder, GiftMap item) {
            if (item == null) {
                return;
            }

            baseViewHolder.setIsRecyclable(false);
            baseViewHolder.itemView.getLayoutParams().width = itemWidth;
            if (item.goodsDto == null || TextUtils.isEmpty(item.goodsDto.price)) {

            } else {
                SVGAImageView svgaImageView = baseViewHolder.getView(R.id.svgaImageView);
                CamdyImageView camdyImageView = baseViewHolder.getView(R.id.camdyImageView);

                TextView title = baseViewHolder.getView(R.id.smile_title);
                title.setText(item.goodsDto.title);

                ImageLoadUtils.loadImage(camdyImageView, item.goodsDto.url);
            }
        }
    }

}
