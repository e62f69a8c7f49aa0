/*
 * Header view that loads a rank summary for the current user and fills four avatar rows: top
 * rooms, cp, and contributor and charmer rows that sit inside a ViewFlipper. Construction inflates
 * the layout, binds the views and starts the request right away, and refresh() repeats the
 * request. Each show method clears its row before drawing small overlapping avatars, so repeated
 * loads do not stack them. Tapping one of three rank entries opens the rank screen at a fixed tab
 * index.
 */
package com.telritix.quabevo.room.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.telritix.quabevo.common.LayoutUtils;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.rank.RankRequests;
import com.telritix.quabevo.room.rank.SummaryRankBean;
import com.telritix.quabevo.room.rank.room.RoomRankAo;
import com.telritix.quabevo.common.user.UserSession;
import com.vidstatus.mobile.common.service.RetrofitCallback;

public class HotTopHomeLayout extends LinearLayout
        implements View.OnClickListener {

    private Context mContext;

    private RelativeLayout cpAvatarLayout;
    private RelativeLayout roomAvatarLayout;

    private RelativeLayout contributorLayout;
    private RelativeLayout charmerLayout;
    private LinearLayout cpRankLayout;
    private LinearLayout roomRankLayout;
    private LinearLayout famousRankLayout;


    private ViewFlipper famousFlipper;

    public HotTopHomeLayout(Context context) {

        this(context, null);
    }

    public HotTopHomeLayout(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public HotTopHomeLayout(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {

        this.mContext = context;

        // The layout is inflated with no parent, so it has no layout params. addView then gives it
        // default ones from this LinearLayout, which is why the cast to LinearLayout.LayoutParams
        // below works.
        View cpLodayView = LayoutInflater.from(context).inflate(R.layout.home_room_top_hot, null);
        addView(cpLodayView);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cpLodayView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.topMargin = DisplayUtils.dpToPx(10);
        cpLodayView.setLayoutParams(params);

        bindViews(cpLodayView);

       loadRankSummary();
    }

    private void bindViews(View rootView) {
        famousFlipper = rootView.findViewById(R.id.haya_famous_layout);
        roomAvatarLayout = rootView.findViewById(R.id.haya_room_layout);
        cpAvatarLayout = rootView.findViewById(R.id.haya_cp_layout);

        cpRankLayout = rootView.findViewById(R.id.rl_rank_cp);
        famousRankLayout = rootView.findViewById(R.id.rl_rank_famous);
        roomRankLayout = rootView.findViewById(R.id.rl_rank_room);

        cpRankLayout.setOnClickListener(this);
        famousRankLayout.setOnClickListener(this);
        roomRankLayout.setOnClickListener(this);

        // The contributor and charmer rows are built in code: full width and 24dp tall. They are
        // added to the flipper with contributor first, and showRankAvatars later relies on that
        // order.
        contributorLayout = new RelativeLayout(mContext);
        charmerLayout = new RelativeLayout(mContext);

        ViewGroup.LayoutParams lay =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(24));
        contributorLayout.setLayoutParams(lay);
        charmerLayout.setLayoutParams(lay);

        famousFlipper.addView(contributorLayout);
        famousFlipper.addView(charmerLayout);
    }

    private void loadRankSummary() {
        RoomRankAo ao = new RoomRankAo();
        ao.userId = UserSession.getUserId();

        RankRequests.fetchSummaryRankList(ao, new RetrofitCallback<SummaryRankBean>() {
            @Override
            public void onSuccess(SummaryRankBean response) {
                // A null response leaves every row as it was. Failures are handled only by the
                // default RetrofitCallback behaviour.
                if(response!=null){
                    showTopRoomAvatars(response.topRoomUrls);
                    showCpAvatars(response.cpUrls);
                    showRankAvatars(contributorLayout, response.contributorUrls);
                    showRankAvatars(charmerLayout, response.charmerUrls);
                }
            }
        });
    }

    private void showTopRoomAvatars(String[] urls) {
        // An empty or null list returns before removeAllViews, so avatars from an earlier load
        // stay in place.
        if(urls==null || urls.length<=0){
            return;
        }
        if(roomAvatarLayout == null){
            return;
        }
        roomAvatarLayout.removeAllViews();
        // At most three avatars (i = 0..2) are drawn. Each is 24dp wide and offset from the start
        // by 18dp × i, so neighbours overlap by 6dp. For example, the third avatar starts at 36dp
        // and ends at 60dp.
        for(int i=0; i<urls.length && i<=2; i++){
            OvalImageView avatarImg = new OvalImageView(mContext);
            roomAvatarLayout.addView(avatarImg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarImg.getLayoutParams();
            layoutParams.width = DisplayUtils.dpToPx(24);
            layoutParams.height = DisplayUtils.dpToPx(24);
            // In a right-to-left layout the offset moves to the right margin, so the avatars stack
            // from the start edge in both directions.
            if(!LayoutUtils.isRtlLayout(mContext)){
                layoutParams.setMargins(DisplayUtils.dpToPx(18) * i,0,0,0);
            }else{
                layoutParams.setMargins(0, 0, DisplayUtils.dpToPx(18) * i,0);
            }
            avatarImg.setLayoutParams(layoutParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            ImageLoadUtils.loadRoundedImage(avatarImg,  urls[i]);
        }
    }

    private void showRankAvatars(RelativeLayout rankLayout, String[] urls) {
        // An empty list takes that row out of the flipper; it is added back in its place once a
        // later response has URLs.
        if(urls==null || urls.length==0){
            famousFlipper.removeView(rankLayout);
        }

        // The second empty check makes the method return once a row has been taken out of the
        // flipper.
        if(urls==null || urls.length<=0){
            return;
        }
        if(rankLayout == null){
            return;
        }
        // A row that was removed earlier is added back: contributor at index 0 and charmer at the
        // end, which keeps the order set up in bindViews.
        if(rankLayout.getParent() == null){
            famousFlipper.addView(rankLayout, rankLayout == contributorLayout ? 0 : famousFlipper.getChildCount());
        }
        rankLayout.removeAllViews();
        for(int i=0; i<urls.length && i<=2; i++){
            OvalImageView avatarImg = new OvalImageView(mContext);
            rankLayout.addView(avatarImg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarImg.getLayoutParams();
            layoutParams.width = DisplayUtils.dpToPx(24);
            layoutParams.height = DisplayUtils.dpToPx(24);
            if(!LayoutUtils.isRtlLayout(mContext)){
                layoutParams.setMargins(DisplayUtils.dpToPx(18) * i,0,0,0);
            }else{
                layoutParams.setMargins(0, 0, DisplayUtils.dpToPx(18) * i,0);
            }
            avatarImg.setLayoutParams(layoutParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            ImageLoadUtils.loadRoundedImage(avatarImg,  urls[i]);
        }
    }

    private void showCpAvatars(String[] urls) {
        if(urls==null || urls.length<=0){
            return;
        }
        if(cpAvatarLayout == null){
            return;
        }
        cpAvatarLayout.removeAllViews();
        // The cp row shows at most two avatars (i = 0..1), with the same 24dp size and 18dp step
        // as the other rows.
        for(int i=0; i<urls.length && i<=1; i++){
            OvalImageView avatarImg = new OvalImageView(mContext);
            cpAvatarLayout.addView(avatarImg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarImg.getLayoutParams();
            layoutParams.width = DisplayUtils.dpToPx(24);
            layoutParams.height = DisplayUtils.dpToPx(24);

            if(!LayoutUtils.isRtlLayout(mContext)){
                layoutParams.setMargins(DisplayUtils.dpToPx(18) * i,0,0,0);
            }else{
                layoutParams.setMargins(0, 0, DisplayUtils.dpToPx(18) * i,0);
            }

            avatarImg.setLayoutParams(layoutParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            ImageLoadUtils.loadRoundedImage(avatarImg,  urls[i]);
        }
    }

    // rank tab index: 0 famous, 1 room, 2 cp
    @Override
    public void onClick(View v) {
        // Rows are matched by view identity, and a click from any other view does nothing.
        if(v.equals(cpRankLayout)){
            RoomNavigator.openRankAtItem(mContext, 2);
        }else if(v.equals(famousRankLayout)){
            RoomNavigator.openRankAtItem(mContext, 0);
        }else if(v.equals(roomRankLayout)){
            RoomNavigator.openRankAtItem(mContext, 1);
        }
    }

    /**
     * Re-fetches the summary. Each row is rebuilt only if the new response has URLs for it.
     */
    public void refresh() {
        loadRankSummary();
    }
}
