/*
 * Shows a swipeable deck of user cards loaded page by page from the room repository, plays each
 * top card's voice clip, and lets the viewer skip, like (send a friend request), chat, report, or
 * open the person's room or profile. It also offers entry points to room matching, voice
 * recording, a ludo match and find-friends. getDataList fetches a page, drops users already in the
 * deck, gives each new card a background number and appends it to dataList, which the
 * CardSlidePanel adapter reads directly. The CardSwitchListener plays audio when a card shows;
 * when a card vanishes it records the action, counts today's swipes, prefetches the next page and
 * shows the empty view at the end. dataList, pageNo, hasMore, CurrentIndex, isInResume and hidden
 * are shared by these paths, and every full reload clears dataList and sets pageNo back to 1.
 */
package com.telritix.quabevo.room.home;

import android.app.Activity;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dynamicload.framework.util.FrameworkUtil;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.base.LazyBaseFragment;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.guideview.GuideObject;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.BaseAo;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.voice_record.AudioPlayer;
import com.telritix.quabevo.common.voice_record.PlayerPreparedListener;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.login.CountryHelper;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.room.data.DateBean;
import com.telritix.quabevo.room.room.data.Ao.CardDataAo;
import com.telritix.quabevo.room.room.data.Ao.CollectUserPopularAo;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.UploadUserDataAo;
import com.telritix.quabevo.room.room.data.CardDataItem;
import com.telritix.quabevo.room.room.data.EventBusBean.QueryUserDataBean;
import com.telritix.quabevo.room.room.data.QueryMatchGuideItem;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.widget.VoiceGuideDialog;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.rongim.IRongIMService;
import com.telritix.service.room.RoomService;
import com.stone.card.library.CardSlidePanel;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.cocos2dx.javascript.bean.FriendAo;
import org.cocos2dx.javascript.bean.FriendBean;
import org.cocos2dx.javascript.bean.OnlineRoomAnchorBean;
import org.cocos2dx.javascript.http.GameHttpHelper;
import org.cocos2dx.javascript.ludo.LudoObject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener itself, so every button wired in afterInject goes to the single
 * onClick dispatcher, which tells them apart by instance or by view id.
 */
public class HomeVoiceCardFragment extends LazyBaseFragment implements View.OnClickListener {
    private static final String TAG = "HomeVoiceCardFragment";

    private ImageView iv_like;
    private ImageView iv_dislike;
    private ImageView iv_chat;

    private LinearLayout ll_voice_record;
    private LinearLayout ll_nodata;
    private LinearLayout ll_match_chatroom;

    private OvalImageView iv_avatar_1;
    private OvalImageView iv_avatar_2;
    private OvalImageView iv_avatar_3;

    private CardSlidePanel slidePanel;
    private RelativeLayout rl_findFriends;
    private TextView text_1v1call;
    private RelativeLayout rl_ludoMatch;

    /**
     * Next page to request; it advances only after a page adds at least one new card, and every
     * full reload sets it back to 1.
     */
    public int pageNo = 1;
    /**
     * Page size sent with each card request.
     */
    public int pageSize = 10;
    /**
     * Background number given to the most recently added card, 0 before any; getDataList uses it
     * so two cards added one after another never get the same background, and reloads do not reset
     * it.
     */
    public int lastNum = 0;
    /**
     * Set true when a fetch adds cards and false when a fetch adds none; read when the last card
     * vanishes to choose between fetching again and showing the empty view.
     */
    private boolean hasMore = false;
    /**
     * Index of the card that vanished most recently; getDataList compares the deck size with
     * CurrentIndex + 1 to tell whether the user is on the last card.
     */
    private int CurrentIndex = 0;
    /**
     * Backs the slide panel adapter, whose getCount, bindView and getItem read it live, so each
     * change here is followed by notifyDataSetChanged.
     */
    private List<CardDataItem> dataList = new ArrayList<>();
    /**
     * True between onResume and onPause; both playback paths check it so a clip does not start
     * while the fragment is paused.
     */
    private boolean isInResume = false;

    /**
     * Last value received in onHiddenChanged; onPause and onResume skip audio handling while it is
     * true.
     */
    public boolean hidden = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice_card_home;
    }

    @Override
    protected void afterInject(View contentView) {
        // The isRegistered check keeps a repeated call from registering twice, which EventBus
        // rejects with an exception; onDestroy holds the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        super.afterInject(contentView);
        slidePanel = contentView.findViewById(R.id.card_slide_panel);
        iv_like = contentView.findViewById(R.id.iv_like_card);
        iv_dislike = contentView.findViewById(R.id.iv_dislike_card);
        iv_chat = contentView.findViewById(R.id.iv_chat_card);
        ll_voice_record = contentView.findViewById(R.id.ll_voice_record);
        ll_nodata = contentView.findViewById(R.id.ll_nodata);
        ll_match_chatroom = contentView.findViewById(R.id.ll_match_chatroom);
        iv_avatar_1 = contentView.findViewById(R.id.voice_card_avatar1);
        iv_avatar_2 = contentView.findViewById(R.id.voice_card_avatar2);
        iv_avatar_3 = contentView.findViewById(R.id.voice_card_avatar3);
        rl_findFriends = contentView.findViewById(R.id.ludo_find_friends_layout);
        text_1v1call = contentView.findViewById(R.id.find_firends_text);
        rl_ludoMatch = contentView.findViewById(R.id.random_ludo_game_layout);
        ll_voice_record.setOnClickListener(this);
        ll_match_chatroom.setOnClickListener(this);
        iv_like.setOnClickListener(this);
        iv_dislike.setOnClickListener(this);
        iv_chat.setOnClickListener(this);
        rl_findFriends.setOnClickListener(this);
        rl_ludoMatch.setOnClickListener(this);
        // Must run after the fields above are assigned, because the listener, the adapter and the
        // delayed first load all use these views.
        initView();
        CamdyImageView camdyImageView2 = contentView.findViewById(R.id.voice_room_party);
        ImageLoader.loadResource(R.drawable.room_match_party, camdyImageView2);
    }

    @Override
    protected void lazyInit(View contentView) {
        View viewLudoMatch = contentView.findViewById(R.id.tv_ludo_match);
        GuideObject.Companion.showLudoMatchGuide(mContext, viewLudoMatch);
    }

    private CardSlidePanel.CardSwitchListener cardSwitchListener;

    /**
     * Wires the card listener and adapter to dataList, schedules the first page load, and fills
     * the three match-guide avatars from a separate request.
     */
    private void initView() {
        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(final int index) {
                // An index past the end means the deck is used up: the buttons are hidden, and the
                // empty view and player reset happen only once, on the first time the empty view
                // becomes visible.
                if (dataList.size() == 0 || index >= dataList.size()) {
                    showAndDismiss(false);
                    if (ll_nodata.getVisibility() != View.VISIBLE) {
                        ll_nodata.setVisibility(View.VISIBLE);
                        AudioPlayer.reset();
                    }
                    return;
                }
                // After 200 ms it re-enables the three buttons that the dislike click disabled,
                // then plays the shown card's clip if the index is still in range and the fragment
                // is resumed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_dislike.setClickable(true);
                        iv_like.setClickable(true);
                        iv_chat.setClickable(true);
                        if (dataList != null && dataList.size() > index && isInResume) {
                            AudioPlayer.playFile(getActivity(), true, dataList.get(index).voiceUrl, new PlayerPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // The clip is prepared either way but starts only when the
                                    // host is HomeActivity and reports page 2, so a card shown
                                    // while another page is selected stays silent.
                                    if (mContext instanceof HomeActivity && ((HomeActivity) mContext).getCurrentPage() == 2) {
                                        mp.start();
                                    }
                                }
                            });
                        }
                    }
                }, 200);
            }

            @Override
            public void onCardVanish(int index, int direction) {
                // The last card resets the player; any earlier card only stops it, since the next
                // card's onShow will start a new clip.
                if (index >= dataList.size() - 1) {
                    AudioPlayer.reset();
                } else {
                    AudioPlayer.stop();
                }
                if (dataList == null) {
                    return;
                }
                if (dataList.size() == 0) {
                    return;
                }
                // Returns before any recording, so a vanish index outside the list counts neither
                // as an action nor as a swipe.
                if (dataList.size() <= index) {
                    return;
                }
                CurrentIndex = index;
                // The swipe direction from the panel is passed on unchanged as the behaviour type.
                collectUserAction(direction, dataList.get(index));
                // Count today's swipes; on the fifth, prompt users without a voice intro to record one
                String timesJson = PreferenceUtils.getString(FrameworkUtil.getContext(), "cardTimes_" + UserSession.getUserId(), "");
                Calendar calendar = Calendar.getInstance();
                if (!TextUtils.isEmpty(timesJson)) {
                    // The stored DateBean is per user; if its date is today the count grows,
                    // otherwise it restarts at 1 for today. Example: stored today with times 4
                    // becomes 5 and triggers the query; stored yesterday with times 9 becomes
                    // today with times 1.
                    DateBean dateBean = JsonUtils.fromJson(timesJson, DateBean.class);
                    if (dateBean.year == calendar.get(Calendar.YEAR) && dateBean.month == calendar.get(Calendar.MONTH) && dateBean.day == calendar.get(Calendar.DAY_OF_MONTH)) {
                        dateBean.times++;
                        // The check is for exactly 5, so the query runs once per day however many
                        // more swipes follow.
                        if (dateBean.times == 5) {
                            UploadUserDataAo uploadUserDataAo = new UploadUserDataAo();
                            uploadUserDataAo.type = 0;
                            uploadUserDataAo.userId = UserSession.getUserId();
                            UserApi.queryPersonalDataCall(uploadUserDataAo, new RetrofitCallback<QueryUserDataBean>() {
                                @Override
                                public void onSuccess(QueryUserDataBean queryUserDataBean) {
                                    if (queryUserDataBean != null) {
                                        // The guide dialog is shown when the user has no voice
                                        // list, an empty one, or a first entry with an empty url.
                                        if (queryUserDataBean.voiceList == null || queryUserDataBean.voiceList.size() <= 0 || TextUtils.isEmpty(queryUserDataBean.voiceList.get(0).url)) {
                                            Analytics.getInstance().logEvent("Quabevo_voiceguide_exposure");
                                            new VoiceGuideDialog(mContext).show();
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        dateBean.year = calendar.get(Calendar.YEAR);
                        dateBean.month = calendar.get(Calendar.MONTH);
                        dateBean.day = calendar.get(Calendar.DAY_OF_MONTH);
                        dateBean.times = 1;
                    }
                    // Written back in both branches so the incremented or restarted count
                    // persists.
                    PreferenceUtils.putString(FrameworkUtil.getContext(), "cardTimes_" + UserSession.getUserId(), new Gson().toJson(dateBean));
                } else {
                    DateBean dateBean = new DateBean();
                    dateBean.year = calendar.get(Calendar.YEAR);
                    dateBean.month = calendar.get(Calendar.MONTH);
                    dateBean.day = calendar.get(Calendar.DAY_OF_MONTH);
                    dateBean.times = 1;
                    PreferenceUtils.putString(FrameworkUtil.getContext(), "cardTimes_" + UserSession.getUserId(), new Gson().toJson(dateBean));
                }
                // Prefetch when three cards remain after this one. Example: with 10 cards,
                // vanishing index 6 leaves cards 7 to 9, and 6 + 4 == 10 triggers the next page.
                if (index + 4 == slidePanel.getAdapter().getCount()) {
                    getDataList();
                }
                // If the prefetch already grew the deck, this no longer matches on the old last
                // card; otherwise hasMore decides between one more fetch and the empty view after
                // 200 ms.
                if (index == slidePanel.getAdapter().getCount() - 1) {
                    if (hasMore) {
                        getDataList();
                    } else {
                        //如果没有更多数据则显示没有数据
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAndDismiss(false);
                                if (ll_nodata.getVisibility() != View.VISIBLE) {
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    AudioPlayer.reset();
                                }
                            }
                        }, 200);
                    }
                }
            }
        };
        slidePanel.setCardSwitchListener(cardSwitchListener);
        // The adapter holds no copy of the data; it indexes dataList directly.
        slidePanel.setAdapter(new com.stone.card.library.CardAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.card_item;
            }

            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public void bindView(View view, int index) {
                // The holder is kept in the view tag, so a reused card view skips the findViewById
                // lookups.
                CardViewHolder cardViewHolder;
                Object tag = view.getTag();
                if (tag != null) {
                    cardViewHolder = (CardViewHolder) tag;
                } else {
                    cardViewHolder = new CardViewHolder(view);
                    view.setTag(cardViewHolder);
                }
                CardDataItem data = dataList.get(index);
                cardViewHolder.bindData(data);
                // The listener is replaced on each bind, so it always refers to the card now bound
                // to this view. A card with a non-empty roomId joins that room, and any other card
                // opens the user's personal page.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data != null && !TextUtils.isEmpty(data.roomId)) {
                            RoomAo roomAo = new RoomAo();
                            roomAo.roomId = data.roomId;
                            RoomRepository.getInstance().getRoomInfo(roomAo, new RetrofitCallback<RoomBean>() {
                                @Override
                                public void onSuccess(RoomBean roomBean) {
                                    if (roomBean != null) {
                                        // Joins through the last tracked activity rather than
                                        // mContext, and does nothing if no activity is tracked.
                                        Activity activity = ActivityTracker.getInstance().getLastActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        RoomManager.getInstance().confirmAndJoinRoom(activity, "", roomBean.roomId, roomBean.streamType, roomBean.isNeedPwd(), "find");
                                    }
                                }
                            });
                        } else {
                            RoomNavigator.openPersonalPage(mContext, data.userId, data.appId, data.uid, data.nickname, data.age, data.headImg, data.sex);
                        }
                    }
                });
            }

            @Override
            public Object getItem(int position) {
                return dataList.get(position);
            }

            // Only touches inside this rectangle start a drag: the card's bounds shrunk on each
            // side by the paddings of both inner layouts. Example: left 0 with paddings 16 and 8
            // gives a left edge of 24.
            @Override
            public Rect obtainDraggableArea(View view) {
                View backLayout = view.findViewById(R.id.card_item_content);
                View cardLayout = view.findViewById(R.id.card_layout);
                return new Rect(view.getLeft() + backLayout.getPaddingLeft() + cardLayout.getPaddingLeft(),
                        view.getTop() + backLayout.getPaddingTop() + cardLayout.getPaddingTop(),
                        view.getRight() - backLayout.getPaddingRight() - cardLayout.getPaddingRight(),
                        view.getBottom() - backLayout.getPaddingBottom() - cardLayout.getPaddingBottom());
            }
        });

        // The first load runs 500 ms after setup and starts from an empty list at page 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dataList.clear();
                pageNo = 1;
                getDataList();
            }
        }, 500);

        RoomRepository.getInstance().getMatchGuide(new BaseAo(), new RetrofitCallback<List<QueryMatchGuideItem>>() {
            @Override
            public void onSuccess(List<QueryMatchGuideItem> list) {
                // The avatars are filled only when at least three guide items arrive; a shorter or
                // null list leaves them unchanged.
                if (list != null && list.size() >= 3) {
                    ImageLoadUtils.loadCircleImageWithSizeAlt(iv_avatar_1, list.get(0).headImg, 0);
                    ImageLoadUtils.loadCircleImageWithSizeAlt(iv_avatar_2, list.get(1).headImg, 0);
                    ImageLoadUtils.loadCircleImageWithSizeAlt(iv_avatar_3, list.get(2).headImg, 0);
                }
            }
        });
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden buttons also give up their layout space.
     */
    private void showAndDismiss(boolean show) {
        iv_like.setVisibility(show ? View.VISIBLE : View.GONE);
        iv_dislike.setVisibility(show ? View.VISIBLE : View.GONE);
        iv_chat.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests page pageNo and appends the new, de-duplicated cards; mContext must be a
     * BaseActivity for the wait dialog calls.
     */
    private void getDataList() {
        // The wait dialog appears only on a first load, when the deck is empty and the empty view
        // is not showing; onFinish dismisses it.
        if (slidePanel.getAdapter().getCount() == 0 && ll_nodata.getVisibility() == View.GONE) {
            ((BaseActivity) mContext).showWaitLoading();
        }
        CardDataAo cardDataAo = new CardDataAo();
        cardDataAo.pageNo = pageNo;
        cardDataAo.pageSize = pageSize;
        cardDataAo.userId = UserSession.getUserId();
        RoomRepository.getInstance().getCardData(cardDataAo, new RetrofitCallback<List<CardDataItem>>() {
            @Override
            public void onSuccess(List<CardDataItem> list) {
                if (list != null) {
                    if (list.size() > 0) {
                        // Drop users already shown; give each new card a background different from the previous one
                        Iterator<CardDataItem> iterator = list.iterator();
                        while(iterator.hasNext()){
                            CardDataItem item = iterator.next();
                            boolean hasSame = false;
                            for (CardDataItem card : dataList) {
                                // Each incoming userId is compared with every loaded card, so each
                                // incoming item needs a non-null userId; matches are removed
                                // through the iterator to avoid a concurrent-modification error.
                                if (item.userId.equals(card.userId)) {
                                    hasSame = true;
                                    iterator.remove();
                                    break;
                                }
                            }
                            if (!hasSame) {
                                // Draws from 1 to 5 until the number differs from lastNum; with
                                // lastNum 0 the first draw is always kept. Example: lastNum 3,
                                // draws 3 then 5, and the card gets bgNum 5.
                                Random r=new Random();
                                int num = lastNum;
                                while (num == lastNum){
                                    num = r.nextInt(5) + 1;
                                }
                                lastNum = num;
                                item.bgNum = num;
                            }
                        }

                        // Removal can empty the page; only a page with new cards advances pageNo,
                        // so a page made entirely of duplicates sets hasMore false and leaves
                        // pageNo unchanged.
                        if (list.size() > 0) {
                            hasMore = true;
                            ll_nodata.setVisibility(View.GONE);
                            dataList.addAll(list);
                            slidePanel.getAdapter().notifyDataSetChanged();
                            pageNo++;
                            showAndDismiss(true);
                        } else {
                            hasMore = false;
                            // The empty view appears only when nothing is loaded or the user is on
                            // the last card. Example: 10 cards with CurrentIndex 9 shows it, while
                            // CurrentIndex 6 leaves the remaining cards in place.
                            if (slidePanel.getAdapter().getCount() == 0 || slidePanel.getAdapter().getCount() == (CurrentIndex + 1)) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ll_nodata.getVisibility() != View.VISIBLE) {
                                            ll_nodata.setVisibility(View.VISIBLE);
                                            AudioPlayer.reset();
                                        }
                                        showAndDismiss(false);
                                    }
                                }, 200);
                            }
                        }
                    } else {
                        // An empty page gets the same end-of-deck handling as a page emptied by
                        // de-duplication.
                        hasMore = false;
                        if (slidePanel.getAdapter().getCount() == 0 || slidePanel.getAdapter().getCount() == (CurrentIndex + 1)) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (ll_nodata.getVisibility() != View.VISIBLE) {
                                        ll_nodata.setVisibility(View.VISIBLE);
                                        AudioPlayer.reset();
                                    }
                                    showAndDismiss(false);
                                }
                            }, 200);
                        }
                    }
                } else {
                    // A null page gets the same handling as well.
                    hasMore = false;
                    if (slidePanel.getAdapter().getCount() == 0 || slidePanel.getAdapter().getCount() == (CurrentIndex + 1)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ll_nodata.getVisibility() != View.VISIBLE) {
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    AudioPlayer.reset();
                                }
                                showAndDismiss(false);
                            }
                        }, 200);
                    }
                }
            }

            @Override
            public void onNoNetWork() {
                // Shows a network error toast; the deck keeps whatever it already holds.
                super.onNoNetWork();
                ToastUtils.show(R.string.str_network_error);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Shows the server message as a toast; hasMore and pageNo stay as they were.
                super.onError(errorCode, msg);
                ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinish() {
                // Dismisses the wait dialog that may have been shown at the start of the request.
                super.onFinish();
                ((BaseActivity) mContext).disMissWaitLoading();
            }
        });
    }

    /**
     * Caches the views of one card layout; built once per card view and reused through the view
     * tag.
     */
    class CardViewHolder {
        SVGAImageView svgaInRoom;
        ImageView gameCoverView;
        ConstraintLayout inRoomLayout;
        SVGAImageView cardBackgroundView;
        SVGAImageView avatarBackgroundView;
        OvalImageView avatarView;
        TextView tvNickname;
        UserLevelView userLevelView;
        UserSexOrCountryView sexAgeView;
        UserSexOrCountryView countryView;
        ImageView reportButton;

        public CardViewHolder(View view) {
            reportButton = view.findViewById(R.id.iv_report_card);
            svgaInRoom = view.findViewById(R.id.svga_in_room);
            gameCoverView = view.findViewById(R.id.iv_game_cover);
            inRoomLayout = view.findViewById(R.id.cl_in_room);
            cardBackgroundView = view.findViewById(R.id.camdyImageView_bg_card);
            avatarBackgroundView = view.findViewById(R.id.avatar_bg_card);
            avatarView = view.findViewById(R.id.iv_avatar_card);
            tvNickname = view.findViewById(R.id.tv_nickname_card);
            userLevelView = view.findViewById(R.id.mine_user_level_card);
            sexAgeView = view.findViewById(R.id.mine_user_sex_age_card);
            countryView = view.findViewById(R.id.mine_user_country_card);
        }

        /**
         * Reloads the avatar background and picks the card background from bgNum. The default
         * label falls through to case 1, so 0 or any number outside 1 to 5 gets the first
         * background.
         */
        public void bindData(CardDataItem data) {
            GiftPlayer.loadAssetsImage(mContext, "card_avatar_bg.svga", avatarBackgroundView);
            cardBackgroundView.setVisibility(View.VISIBLE);
            switch (data.bgNum) {
                default:
                case 1:
                    GiftPlayer.loadAssetsImage(mContext, "card_bg1.svga", cardBackgroundView);
                    break;
                case 2:
                    GiftPlayer.loadAssetsImage(mContext, "card_bg2.svga", cardBackgroundView);
                    break;
                case 3:
                    GiftPlayer.loadAssetsImage(mContext, "card_bg3.svga", cardBackgroundView);
                    break;
                case 4:
                    GiftPlayer.loadAssetsImage(mContext, "card_bg4.svga", cardBackgroundView);
                    break;
                case 5:
                    GiftPlayer.loadAssetsImage(mContext, "card_bg5.svga", cardBackgroundView);
                    break;
            }
            if (data != null) {
                tvNickname.setText(data.nickname);
                sexAgeView.setAgeAndSex(data.age + "", data.sex);
                countryView.setCountry(CountryHelper.getInstance().getCountry(data.countryCode));
                userLevelView.setUserLevel(data.userGrade);
                ImageLoadUtils.loadCircleImageWithSizeAlt(avatarView, data.headImg, 0);
                // Only a null roomId hides the in-room badge. With a game cover the badge shows
                // the cover and one animation, otherwise another; an empty roomId still shows the
                // badge, but its click handler then does nothing.
                if (data.roomId == null) {
                    inRoomLayout.setVisibility(View.GONE);
                } else {
                    inRoomLayout.setVisibility(View.VISIBLE);
                    if (data.gameCover != null) {
                        ImageLoadUtils.loadImageWithPlaceholder(gameCoverView, data.gameCover);
                        GiftPlayer.loadAssetsImage(mContext, "in_room.svga", svgaInRoom);
                    } else {
                        GiftPlayer.loadAssetsImage(mContext, "voice_card_room_normal.svga", svgaInRoom);
                    }
                }
                // The listeners are set again on every bind so they capture the card now shown.
                inRoomLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(data.roomId)) {
                            RoomAo roomAo = new RoomAo();
                            roomAo.roomId = data.roomId;
                            RoomRepository.getInstance().getRoomInfo(roomAo, new RetrofitCallback<RoomBean>() {
                                @Override
                                public void onSuccess(RoomBean roomBean) {
                                    if (roomBean != null) {
                                        Activity activity = ActivityTracker.getInstance().getLastActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        RoomManager.getInstance().confirmAndJoinRoom(activity, "", roomBean.roomId, roomBean.streamType, roomBean.isNeedPwd(), "find");
                                    }
                                }
                            });
                        }
                    }
                });
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RoomNavigator.openPersonalPage(mContext, data.userId, data.appId, data.uid, data.nickname, data.age, data.headImg, data.sex);
                    }
                });

                reportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the report screen for this card's user from the current user, with
                        // the type fixed at 1.
                        RoomNavigator.openReport((Activity) mContext, UserSession.getUserId(), data.userId, 1);
                    }
                });
            }
        }
    }

    /**
     * Sends the viewer's action on a card to the repository. On success, types 0 and 1 each log
     * their own event, while type 2 from a like logs nothing; errors are shown as a toast.
     */
    private void collectUserAction(int behaviorType, CardDataItem cardDataItem) {
        CollectUserPopularAo collectUserPopularAo = new CollectUserPopularAo();
        collectUserPopularAo.userId = UserSession.getUserId();
        collectUserPopularAo.behaviorType = behaviorType;
        collectUserPopularAo.beExposureAppId = cardDataItem.appId;
        collectUserPopularAo.beExposureUserId = cardDataItem.userId;
        RoomRepository.getInstance().collectPopularUser(collectUserPopularAo, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (behaviorType == 0) {
                    Analytics.getInstance().logEvent("Quabevo_1v1card_like");
                } else if (behaviorType == 1) {
                    Analytics.getInstance().logEvent("Quabevo_1v1tab_exposure");
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                ToastUtils.showToast(getContext(), msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (v.equals(iv_like)) {
            try {
                // Reads the top card through the panel's index; the try block turns an
                // out-of-range index or a null in the chain into a printed stack trace instead of
                // a crash.
                CardDataItem cardDataItem = dataList.get(slidePanel.getTopIndex());

                FriendAo friendAo = new FriendAo();
                friendAo.passiveUserId = cardDataItem.userId;
                // Falls back to this app's own id when the card carries no appId.
                friendAo.passiveAppId = cardDataItem.appId != null ? cardDataItem.appId : AppConfig.getAppId();
                friendAo.userId = UserSession.getUserId();
                // The friend request text is formatted with the current user's registered
                // nickname.
                friendAo.applyContent = mContext.getString(org.cocos2dx.javascript.R.string.str_iam, UserSession.loadRegisterBean(mContext).userInfo.nickname);
                GameHttpHelper.addFriend(friendAo, new RetrofitCallback<FriendBean>() {
                    @Override
                    public void onSuccess(FriendBean friendBean) {
                        ToastUtils.showToast(mContext, "Added friend request sent", Toast.LENGTH_SHORT);
                        // The like is recorded with type 2 only after the friend request succeeds;
                        // liking does not remove the card.
                        collectUserAction(2, cardDataItem);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        super.onError(errorCode, msg);
                        ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.equals(iv_chat)) {
            // Returns when the top index is past the loaded cards, such as after the deck runs
            // out.
            if (dataList.size() <= slidePanel.getTopIndex()) {
                return;
            }
            if (dataList.get(slidePanel.getTopIndex()) != null) {
                CardDataItem cardDataItem = dataList.get(slidePanel.getTopIndex());
                collectUserAction(1, cardDataItem);
                // Registers the peer's name and avatar with the IM service before opening the
                // conversation, keyed by the card's uid as a string.
                ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(String.valueOf(cardDataItem.uid),
                        cardDataItem.nickname, cardDataItem.headImg);
                ServiceLocator.getService(IRongIMService.class).startConversation((Activity) mContext, String.valueOf(cardDataItem.uid), cardDataItem.nickname);
            }
        } else if (v.equals(iv_dislike)) {
            // The buttons stay disabled until the next onShow re-enables them after 200 ms, so
            // fast repeated taps cannot throw away several cards.
            iv_dislike.setClickable(false);
            iv_like.setClickable(false);
            iv_chat.setClickable(false);
            // Direction 1 reaches onCardVanish and is recorded through collectUserAction as
            // behaviour type 1.
            slidePanel.vanishOnBtnClick(1);
        } else if (v.equals(ll_match_chatroom)) {
            ServiceLocator.getService(RoomService.class).matchRoom(getActivity(), 0, null, "match");
        } else if (v.equals(ll_voice_record)) {
            VoiceRecordActivity.start(mContext);
        } else if (vId == R.id.random_ludo_game_layout) {
            Analytics.getInstance().logEvent("Ludo_match_click", "gender", UserSession.isFemale()?"girl":"boy");
            LudoObject.Companion.openClassiciLudo(mContext);
        } else if (vId == R.id.ludo_find_friends_layout) {
            Analytics.getInstance().logEvent("Quabevo_findfriends_click", "from", "homeVoice");
            ServiceLocator.getService(RoomService.class).findFriendRoom(mContext);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            dataList.clear();
            slidePanel.getAdapter().notifyDataSetChanged();
            showAndDismiss(false);
            pageNo = 1;
            getDataList();
        } else {
            AudioPlayer.stop();
        }
    }

    /**
     * Being sticky, the event is delivered on registration even if it was posted earlier, and it
     * anchors the find-friends guide on the 1v1 text.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void stickyEvent(OnlineRoomAnchorBean event) {
        if (event != null) {
            GuideObject.Companion.showFindFriendsGuide(mContext, text_1v1call);
            Analytics.getInstance().logEventOnce("New_1v1_step2_2");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEventArrive(String action) {
        if (action != null) {
            switch (action) {
                case "check_voice_card_user_list":
                    dataList.clear();
                    slidePanel.getAdapter().notifyDataSetChanged();
                    showAndDismiss(false);
                    pageNo = 1;
                    getDataList();
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag stops a pending delayed onShow from starting playback; audio is
        // stopped here only when visible, because hiding already stopped it.
        isInResume = false;
        if (!hidden) {
            AudioPlayer.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the flag before restartVoice lets its isInResume check pass.
        isInResume = true;
        if (!hidden) {
            restartVoice();
        }
    }

    /**
     * Replays the top card's clip under the same page-2 condition as onShow. It needs a non-empty
     * deck, a panel and a resumed fragment, and any exception, such as a top index past the list,
     * is silently dropped.
     */
    public void restartVoice() {
        if (dataList.size() > 0 && slidePanel != null && isInResume) {
            try {
                CardDataItem cardDataItem = dataList.get(slidePanel.getTopIndex());
                AudioPlayer.playFile(getActivity(), true, cardDataItem.voiceUrl, new PlayerPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mContext instanceof HomeActivity && ((HomeActivity) mContext).getCurrentPage() == 2) {
                            mp.start();
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterInject so EventBus no longer holds this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
