/*
 * An 80dp header with four entry tiles: find-friends room, random ludo, private ludo and a
 * one-to-one voice call. Each tile logs an analytics event and then hands off to RoomService or
 * LudoObject. Binding also loads a static party image and an SVGA animation from assets. The
 * free-times TextView is passed to HomeRequests.resetView during construction, and callers can
 * repeat that through refreshFreeTimes.
 */
package com.telritix.quabevo.room.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.gift.GiftPlayer;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.remote.HomeRequests;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import org.cocos2dx.javascript.ludo.LudoObject;

public class IndiaTopHomeLayout extends LinearLayout
        implements View.OnClickListener {

    private Context mContext;
    private TextView freeTimesText;

    public IndiaTopHomeLayout(Context context) {

        this(context, null);
    }

    public IndiaTopHomeLayout(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public IndiaTopHomeLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private int freeTimes;

    private void initView(Context context) {

        this.mContext = context;

        View cpLodayView = LayoutInflater.from(context).inflate(R.layout.home_room_top_india, null);
        addView(cpLodayView);

        // The view was inflated without a parent, so addView supplied default LinearLayout params.
        // That makes this cast valid, and the height is then fixed at 80dp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cpLodayView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = DisplayUtils.dpToPx(80);
        cpLodayView.setLayoutParams(params);

        bindViews(cpLodayView);

        // freeTimesText must be found before refreshFreeTimes runs, because that method only
        // forwards this view to HomeRequests.resetView.
        freeTimesText = cpLodayView.findViewById(R.id.free_times_tv);
        refreshFreeTimes();

    }

    public void refreshFreeTimes() {
        HomeRequests.resetView(freeTimesText);
    }

    private TextView ludoMatchText;

    private void bindViews(View rootView) {

        CamdyImageView matchIv =rootView.findViewById(R.id.home_room_party);
        ImageLoader.loadResource(R.drawable.room_match_party, matchIv);
        SVGAImageView bg =rootView.findViewById(R.id.home_room_call);
        // The SVGA animation is loaded by file name from the app's assets into the call tile's
        // background view.
        GiftPlayer.loadAssetsImage(mContext, "home_room_call_effect.svga", bg);

        rootView.findViewById(R.id.ludo_find_friends_layout).setOnClickListener(this);
        rootView.findViewById(R.id.random_ludo_game_layout).setOnClickListener(this);
        rootView.findViewById(R.id.on1_1_ludo_game_layout).setOnClickListener(this);
        rootView.findViewById(R.id.on1_1_chat_layout).setOnClickListener(this);

        ludoMatchText = rootView.findViewById(R.id.tv_ludo_match);
    }

    @Override
    public void onClick(View view) {
        // The handler dispatches on view id, and only the four tiles registered in bindViews reach
        // it. The private-ludo branch logs its event after opening the game, while the others log
        // before acting.
        int id = view.getId();
        if (id == R.id.ludo_find_friends_layout) {
            Analytics.getInstance().logEvent("Quabevo_findfriends_click", "from", "homeRoom");
            ServiceLocator.getService(RoomService.class).findFriendRoom(mContext);
        } else if (id == R.id.random_ludo_game_layout) {
            Analytics.getInstance().logEvent("Ludo_match_click", "gender", UserSession.isFemale()
                    ? "girl" : "boy");

            LudoObject.Companion.openClassiciLudo(mContext);
        } else if (id == R.id.on1_1_ludo_game_layout) {
            LudoObject.Companion.openPrivateLudo(mContext);
            Analytics.getInstance().logEvent("Quabevo_1v1ludo_click", "mode", "privateMode", "from", "homeRoom");
        } else if (id == R.id.on1_1_chat_layout) {
            Analytics.getInstance().logEvent("Quabevo_1v1Call_click ", "type", "home1v1call");
            ServiceLocator.getService(RoomService.class).startVoiceCall(mContext, "HomePage");
        }
    }
}
