/*
 * Shows a bottom-anchored dialog of gift items, split into pages of eight in a four-column grid,
 * and turns a tap on a priced item into a room chat message. onCreate inflates the layout, styles
 * the window and then builds the pager. Each page's adapter routes taps through reportEmojiClick
 * and then sendEmojiMessage. sendEmojiMessage posts the message on the local event bus, sends it
 * to the server and dismisses the dialog at once; only on server success does it post a send event
 * and notify the listener given to setListener. A non-null userInfo passed to the constructor
 * addresses the message to that user.
 */
package com.telritix.quabevo.room.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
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
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.widget.RtlViewPager;
import com.telritix.quabevo.message.pojo.ChatResMessage;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.chat.ChatCommentSender;
import com.telritix.quabevo.room.room.chat.ChatMessageHelper;
import com.telritix.quabevo.room.room.chat.ClickGuard;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.RoomChatCommentAo;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.security.SecureRandom;

import mf.GiftSendEvent;
import com.telritix.quabevo.common.EventBus2;
import uf.PageRequest;
import com.telritix.quabevo.common.stats.Analytics;
import vf.Paginator;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.gift.ImageLoader;

public class SmilePopView extends Dialog implements View.OnClickListener {

    public static final String PURCHASE_HELP_URL = "https://hybrid.webhost.example/web/vcm-cluster/vivalive-h5/vid/purchase-help/index.html";

    private Context context;
    private OnSmileSelectedListener listener;
    /**
     * Read by setupViewPager, which slices it with subList into pages of eight; subList returns
     * views backed by this list, so each page reads this list directly.
     */
    private List<GiftMap> giftList;
    /**
     * Filled only by paginateGifts.
     */
    private List<GiftMap> pagedGifts;
    /**
     * Holds the set last started by startScaleAnimation so stopAnimation can cancel it; its
     * animators repeat indefinitely, so cancelling is what ends them.
     */
    private AnimatorSet animatorSet;
    /**
     * When non-null, sendEmojiMessage sets roomType 3 and copies this user's appId and userId into
     * the target fields; when null, those fields are left unset.
     */
    private UserInfoBean userInfo;

    public void onClose() {
    }

    private void stopAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }

    }


    /**
     * Draws the resource into a new ARGB_8888 bitmap sized to its intrinsic width and height;
     * setBitmap must come before draw so the drawing lands in that bitmap. A drawable with no
     * intrinsic size reports -1, and createBitmap throws for a size of zero or less.
     */
    private Bitmap drawableToBitmap(int drawable_res) {
        Drawable drawable = context.getResources().getDrawable(drawable_res);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return bitmap;
    }


    /**
     * Only stores its arguments; no views exist until onCreate runs. The gift list is kept by
     * reference, not copied.
     */
    public SmilePopView(@NonNull Context context, List<GiftMap> giftList, UserInfoBean userInfo) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        this.giftList = giftList;
        this.userInfo = userInfo;
    }

    private void setupViewPager() {
        // With no gifts the pager gets no adapter and no dots are added.
        if (giftList == null || giftList.size() == 0) {
            return;
        }

        RtlViewPager viewPager = findViewById(R.id.smile_viewpager);

        List<View> pageViews;
        int count;
        // Page count is the ceiling of size / 8: for 17 gifts, 17 % 8 = 1, so count = 2 + 1 = 3;
        // for 16 gifts it is exactly 2.
        if (giftList.size() % 8 ==0) {
            count = giftList.size() / 8;
        } else {
            count = giftList.size() / 8 + 1;
        }
        pageViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            List<GiftMap> giftBeans = new ArrayList<>();
            // Full pages take eight items each; the last page takes the remainder, so for 17 gifts
            // page 2 is subList(16, 17) and holds one item.
            if (i < count - 1) {
                giftBeans = giftList.subList(i * 8, (i + 1) * 8);
            } else {
                giftBeans = giftList.subList(i * 8, giftList.size());
            }

            BaseQuickAdapter adapter = new SmileAdapter(R.layout.haya_popview_smile_item, giftBeans);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // getData is this page's own sublist, so position counts from the start of the
                    // page, not of giftList.
                    GiftMap giftBean = (GiftMap) adapter.getData().get(position);
                    // Taps on items without goodsDto or with an empty price do nothing; convert
                    // uses the same test to decide which items get a title and image.
                    if (giftBean != null && giftBean.goodsDto != null && !TextUtils.isEmpty(giftBean.goodsDto.price)) {
                        reportEmojiClick( giftBean);
                        sendEmojiMessage(giftBean);
                    }
                }
            });

            // Each page is its own RecyclerView with a four-column grid, so a full page of eight
            // shows as two rows.
            RecyclerView viewPageView = new RecyclerView(context);
            viewPageView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            viewPageView.setHorizontalScrollBarEnabled(false);
            viewPageView.setVerticalScrollBarEnabled(false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            viewPageView.setLayoutManager(gridLayoutManager);
            viewPageView.setAdapter(adapter);
            pageViews.add(viewPageView);
        }

        // All pages are built up front, so instantiateItem only attaches the stored view, and
        // destroyItem only detaches it while pageViews keeps it for reuse. The view itself is the
        // page key, which is why isViewFromObject compares by identity.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = pageViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // A single page gets no indicator dots and no page listener.
        if (count <= 1) {
            return;
        }
        LinearLayout dotContainer = findViewById(R.id.smile_dot_container);
        // One params object is shared by every dot: a 6dp square with a 5dp left margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(6));
        layoutParams.setMargins(DisplayUtils.dpToPx(5), 0, 0, 0);
        for (int i = 0; i < count; i++) {
            View dotView = new View(context);
            dotView.setLayoutParams(layoutParams);
            dotView.setBackgroundResource(R.drawable.selector_gift_pop_dot);
            dotContainer.addView(dotView);
            // The first dot starts selected to match the pager's initial page 0.
            if (i == 0) {
                dotView.setSelected(true);
            } else {
                dotView.setSelected(false);
            }
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Loops over the dots actually in the container, selecting only the one whose
                // index equals the new page.
                int count = dotContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (i == position) {
                        dotContainer.getChildAt(i).setSelected(true);
                    } else {
                        dotContainer.getChildAt(i).setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void reportEmojiClick(GiftMap giftBean) {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns a null title into the text "null" rather than throwing.
        params.put("Emoji_name", String.valueOf(giftBean.goodsDto.title));
        Analytics.getInstance().onEvent(context, "Quabevo_mic_emoji", params);
    }

    private void sendEmojiMessage(GiftMap giftMap) {
        // A rapid repeat tap returns before anything is built or sent and before the dialog is
        // dismissed.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Reads the current room without a null check, so room data must already be loaded.
        RoomAo roomAo = RoomManager.getInstance().getRoomData().getRoomAo();
        final RoomChatCommentAo roomChatCommentAo = new RoomChatCommentAo();
        ChatResMessage chatResMessage = new ChatResMessage(1);
        chatResMessage.setMsgType(2600);
        chatResMessage.setRoomId(roomAo.roomId);

        chatResMessage.setEffect(giftMap.goodsDto.effect);
        chatResMessage.setExtendType(giftMap.goodsDto.extendType);
        chatResMessage.setSelfUserInfo();

        int type = giftMap.goodsDto.extendType;
        if (type == 5) {
            StringBuilder mKey = new StringBuilder();
            // Builds a three-digit string, each digit from nextInt(9) and so in 0 to 8; for
            // example "407".
            Random mRandom = new SecureRandom();
            for (int i = 0; i < 3; i++) {
                int k = mRandom.nextInt(9);
                mKey.append(k);
            }
            chatResMessage.setResult(mKey.toString());
        } else if (type == 6) {
            //6
            Random mRandom = new SecureRandom();
            // Gives a value from 1 to 6, since nextInt(6) yields 0 to 5.
            chatResMessage.setResult(String.valueOf(mRandom.nextInt(6) + 1));
        } else if (type == 10) {
            //10
            Random mRandom = new SecureRandom();
            // Gives a value from 1 to 3.
            chatResMessage.setResult(String.valueOf(mRandom.nextInt(3) + 1));
        }

        // The local post happens before the server send, so local subscribers receive the message
        // whether or not the send later succeeds.
        EventBus2.getDefault().post(chatResMessage);
        ChatResMessage wrappedMessage = ChatMessageHelper.wrap(chatResMessage);
        wrappedMessage.asy = 0;
        // The wrapped message, with asy set to 0, becomes the JSON body of the comment.
        roomChatCommentAo.msg = new Gson().toJson(wrappedMessage);
        roomChatCommentAo.roomId = roomAo.roomId;
        // Needs a registered session with user info; the sender id is taken from there rather than
        // from the room.
        roomChatCommentAo.userId = UserSession.getRegisterBean(getContext()).userInfo.userId;
        ChatCommentSender chatCommentSender = new ChatCommentSender();
        if (userInfo != null) {
            roomChatCommentAo.roomType = 3;
            roomChatCommentAo.toAppId = userInfo.appId;
            roomChatCommentAo.toUserId = userInfo.userId;
        }
        // Only onSuccess is overridden here, so the send event and the listener call happen only
        // after a successful send, by which time the dialog has already been dismissed.
        chatCommentSender.sendComment(roomChatCommentAo, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map data) {
                // 触发信息
                GiftSendEvent giftSendEvent = new GiftSendEvent();
                giftSendEvent.setUserId(UserSession.getRegisterBean(context).userInfo.id);
                giftSendEvent.setEffect(giftMap.goodsDto.effect);
                giftSendEvent.setExtendType(giftMap.goodsDto.extendType);
                EventBus2.getDefault().post(giftSendEvent);
                if (listener != null) {
                    listener.onSmileSelected();
                }
            }
        });

        // Runs as soon as sendComment returns, without waiting for the server's answer.
        dismiss();
    }

    private void startScaleAnimation(View view) {
        animatorSet = new AnimatorSet();
        // Each axis pulses from 1 to 0.8 and back over the set's 900 ms duration and repeats
        // without end until the set is cancelled.
        ValueAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f);
        ValueAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(900);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    /**
     * setupViewPager must run after setContentView, because its findViewById calls need the
     * inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.haya_popview_smile);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        Window window = this.getWindow();
        if (null != window) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // A dim of zero leaves the screen behind the dialog undimmed, while full width,
            // wrapped height and bottom gravity pin the dialog to the bottom edge.
            windowParams.dimAmount = 0.0f;
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowParams);
            window.setGravity(Gravity.BOTTOM);
        }
        setupViewPager();
    }

    /**
     * Stores in pagedGifts the page of giftList that Paginator returns; PageRequest takes the page
     * size first, then the page number.
     */
    private void paginateGifts(int page, int pageSize) {
        pagedGifts = Paginator.paginate(
                new PageRequest<>(pageSize, page),
                giftList
        );
    }

    public void setListener(OnSmileSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Only records the click and does nothing else with the view.
        ClickUtils.recordClick();
    }

    /**
     * A static class, so it holds no reference to the dialog and can bind any list of gifts.
     */
    public static class SmileAdapter extends BaseQuickAdapter<GiftMap, BaseViewHolder> {

        public SmileAdapter(int layoutResId, List<GiftMap> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftMap item) {
            if (item == null) {
                return;
            }
            // Holders are not recycled, so an image loaded into one item's view is never shown
            // again for another item.
            helper.setIsRecyclable(false);
            // Items without a price keep the layout's default title and image.
            if (item.goodsDto != null && !TextUtils.isEmpty(item.goodsDto.price)) {
                SVGAImageView svgaImageView = helper.getView(R.id.svgaImageView);
                CamdyImageView camdyImageView = helper.getView(R.id.camdyImageView);
                TextView title = helper.getView(R.id.smile_title);
                title.setText(item.goodsDto.title);
                ImageLoader.load(camdyImageView, item.goodsDto.url);

            }
        }
    }

    /**
     * Binds items in the same way as SmileAdapter but also forces each item's width to the value
     * given to the constructor.
     */
    public class SmileWidthAdapter extends BaseQuickAdapter<GiftMap, BaseViewHolder> {

        private int itemWidth;

        public SmileWidthAdapter(int layoutResId, List<GiftMap> data, int itemWidth) {
            super(layoutResId, data);
            this.itemWidth = itemWidth;
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftMap item) {
            if (item == null) {
                return;
            }
            helper.setIsRecyclable(false);
            View rootView = helper.itemView;
            // Changes the item's existing layout params in place, so the item view must already
            // have params when it is bound.
            rootView.getLayoutParams().width = itemWidth;
            if (item.goodsDto != null && !TextUtils.isEmpty(item.goodsDto.price)) {
                SVGAImageView svgaImageView = helper.getView(R.id.svgaImageView);
                CamdyImageView camdyImageView = helper.getView(R.id.camdyImageView);
                TextView title = helper.getView(R.id.smile_title);
                title.setText(item.goodsDto.title);
                ImageLoader.load(camdyImageView, item.goodsDto.url);

            }
        }
    }

    /**
     * Called only after a successful server send of the chosen item.
     */
    public interface OnSmileSelectedListener {
        void onSmileSelected();
    }
}
