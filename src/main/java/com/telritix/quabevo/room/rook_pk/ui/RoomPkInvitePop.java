/*
 * Bottom popup for setting up a room PK. The user picks a mode tab and one duration from a grid
 * loaded from the server, then confirms, or starts a match request instead. afterInit binds the
 * views, routes every click to onClick and builds the three-column time grid. selectKey and
 * selectedTime hold the two choices, and updateConfirmState dims or enables the confirm button
 * from them. Results go out through OnInviteListener: onConfirm carries the chosen time and mode,
 * onMatchSuccess carries the server's match data after the popup closes, and onInviteHidden
 * follows clearing the invitation badge.
 */
package com.telritix.quabevo.room.rook_pk.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabevo.activitylib.BattleRulePop;
import com.quabevo.activitylib.HayaActivityManager;
import com.telritix.quabevo.common.details.RoomDetailsLayout;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.BasePopup;
import com.telritix.quabevo.message.pojo.RoomPkInviteMsg;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkMatchBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkTimeBean;
import com.telritix.quabevo.room.room.RoomManager;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import com.telritix.quabevo.room.rook_pk.api.RoomPkApi;

import java.util.List;

import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.TimeUtils;

public class RoomPkInvitePop extends BasePopup implements View.OnClickListener {

    public ImageView ruleBtn;
    public TextView never;
    public ImageView more;
    public TextView help;
    public TextView onlyOne;
    public LinearLayout invitationLayout;
    public View pointView;
    public LinearLayout matchBtn;
    public RoomDetailsLayout detailsLayout;

    public RoomPkInvitePop(Context context) {
        super(context,false);

    }

    /**
     * Optional listener. Every callback checks it for null, so without one the popup still works
     * but its confirm and match results are dropped.
     */
    public RoomPkInvitePop.OnInviteListener listener;

    @Override
    public int getLayoutId() {
        return R.layout.pop_room_pk_time_layout;
    }

    @Override
    public void afterInit(View view) {

        help = view.findViewById(R.id.room_pk_invite_classic);
        onlyOne = view.findViewById(R.id.room_pk_invite_divide);
        more = view.findViewById(R.id.room_pk_invite_divide_why);
        never = view.findViewById(R.id.room_pk_invite_confirm);
        matchBtn = view.findViewById(R.id.room_pk_match_layout);
        ruleBtn = view.findViewById(R.id.room_pk_rule);
        ruleBtn.setOnClickListener(this);
        help.setOnClickListener(this);
        onlyOne.setOnClickListener(this);
        more.setOnClickListener(this);
        never.setOnClickListener(this);
        invitationLayout = view.findViewById(R.id.room_pk_invitation);
        pointView = view.findViewById(R.id.room_pk_tab_point);
        detailsLayout = view.findViewById(R.id.room_pk_invite_details);
        detailsLayout.setMode(1);
        invitationLayout.setOnClickListener(this);
        matchBtn.setOnClickListener(this);
        // This call needs never to be bound first. With nothing chosen yet (selectKey -1,
        // selectedTime 0), the confirm button starts at 0.4 alpha and cannot be clicked.
        updateConfirmState();


        RecyclerView timeRv = view.findViewById(R.id.room_pk_invite_rv);
        timeRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The adapter starts with no data; rows appear only when the request in loadTimeOptions
        // succeeds.
        adapter = new RoomPkInvitePop.TimeOptionAdapter(null);
        timeRv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // single choice: only the tapped option stays checked
                List<RoomPkTimeBean> list = RoomPkInvitePop.this.adapter.getData();
                for (RoomPkTimeBean bean : list) {
                    bean.isCheck = false;
                }
                RoomPkTimeBean rpb = list.get(position);
                rpb.isCheck = true;
                selectedTime = rpb.timeOption;
                // Redraws every cell, not just the tapped one, so the option that was checked
                // before repaints as plain; e.g. tapping position 2 after position 0 clears 0 and
                // checks 2.
                RoomPkInvitePop.this.adapter.notifyDataSetChanged();
                // A time tap may complete the mode-and-time pair and so enable confirm.
                updateConfirmState();
            }
        });
        loadTimeOptions();
    }

    /**
     * Each cell shows its timeOption formatted by TimeUtils.formatHmsDuration, and isCheck picks
     * the highlighted or the plain style.
     */
    public static class TimeOptionAdapter extends BaseQuickAdapter<RoomPkTimeBean, BaseViewHolder> {

        public TimeOptionAdapter(List<RoomPkTimeBean> data) {
            super(R.layout.room_pk_time_item, data);
        }

        @Override
        public void convert(BaseViewHolder helper, RoomPkTimeBean item) {
            TextView option = helper.getView(R.id.room_pk_time_item_tv);
            String sec = TimeUtils.formatHmsDuration(item.timeOption);
            option.setText(sec);
            // Both branches set the background and the text colour because cells are recycled and
            // would otherwise keep a previous item's style.
            if (item.isCheck) {
                option.setBackgroundResource(R.drawable.shape_5r_f00d8d1_s_1);
                option.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
            } else {
                option.setBackgroundResource(R.drawable.shape_5r_15_ffffff);
                option.setTextColor(mContext.getResources().getColor(R.color.white_p80));
            }
        }
    }

    /**
     * 0 means no time is chosen yet; only a tap on a grid option changes it.
     */
    public long selectedTime = 0L;

    /**
     * -1 means no mode is chosen yet; selectTab stores 0 for the classic tab or 2 for the divide
     * tab.
     */
    public int selectKey = -1;

    public TimeOptionAdapter adapter;

    // confirm is only enabled once both a mode and a time are chosen
    public final void updateConfirmState() {
        boolean flag = selectKey != -1 && selectedTime != 0L;
        never.setAlpha(flag ? 1f : 0.4f);
        never.setClickable(flag);
    }

    public void setListener(OnInviteListener listener) {
        this.listener = listener;
    }

    public final void showRulePop() {
        RoomPkDetailPop pop = new RoomPkDetailPop(mContext);
        pop.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    // 0 = classic mode, any other key = divide mode
    public final void selectTab(int k) {
        selectKey =  k;
        updateConfirmState();
        // The two tabs swap the highlighted and plain styles, so exactly one of them looks
        // selected.
        if (selectKey == 0) {
            help.setBackgroundResource(R.drawable.shape_5r_f00d8d1_s_1);
            help.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
            onlyOne.setBackgroundResource(R.drawable.shape_5r_15_ffffff);
            onlyOne.setTextColor(mContext.getResources().getColor(R.color.white_p80));
        } else {
            onlyOne.setBackgroundResource(R.drawable.shape_5r_f00d8d1_s_1);
            onlyOne.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
            help.setBackgroundResource(R.drawable.shape_5r_15_ffffff);
            help.setTextColor(mContext.getResources().getColor(R.color.white_p80));
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.room_pk_rule) {
            BattleRulePop pop = new BattleRulePop(mContext, 2);
            pop.showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else if (id == R.id.room_pk_invite_classic) {
            selectTab(0);
        } else if (id == R.id.room_pk_invite_divide) {
            selectTab(2);
        } else if (id == R.id.room_pk_invite_confirm) {
            // no time chosen yet: reload the options
            if (selectedTime == 0) {
                loadTimeOptions();
                return;
            }
            if (listener != null) {
                // mode is whatever selectTab last stored; e.g. the classic tab plus a chosen time
                // calls onConfirm(selectedTime, 0).
                listener.onConfirm(selectedTime, selectKey);
            }
        } else if (id == R.id.room_pk_invitation) {
            // Clears the shared pending-invite counter that refreshTabPoint reads. It then posts a
            // RoomPkInviteMsg with showPoint false on the EventBus so other subscribers can hide
            // their badges too.
            HayaActivityManager.getInstance().roomPkCount = 0;
            RoomPkInviteMsg msg = new RoomPkInviteMsg();
            msg.showPoint = false;
            org.greenrobot.eventbus.EventBus.getDefault().post(msg);
            pointView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onInviteHidden();
            }
        } else if (id == R.id.room_pk_match_layout) {
            startMatch();
        }
    }
    /**
     * Shows the badge only while the shared roomPkCount is above zero. The null check covers calls
     * made before afterInit has bound pointView.
     */
    public void refreshTabPoint() {
        if (pointView != null) {
            pointView.setVisibility(HayaActivityManager.getInstance().roomPkCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public final void loadTimeOptions() {
        RoomPkAo ao = new RoomPkAo();
        RoomPkApi.queryRoomPkTimeOption(ao, new RetrofitCallback<List<RoomPkTimeBean>>() {
            @Override
            public void onSuccess(List<RoomPkTimeBean> data) {
                // Sends an empty request object. The response replaces the grid only when it holds
                // at least one option, so a null or empty result keeps the options already shown.
                if (data != null && data.size() > 0) {
                    adapter.setNewData(data);
                }
            }
        });
    }

    public final void startMatch() {
        RoomPkAo ao = new RoomPkAo();
        // The match request carries the current user's id and the id of the room that RoomManager
        // currently holds.
        ao.userId = UserSession.getUserId();
        ao.roomId = RoomManager.getInstance().getRoomId();

        RoomPkApi.initPkMatch(ao, new RetrofitCallback<RoomPkMatchBean>() {
            @Override
            public void onError(int i, String s) {
                super.onError(i, s);
                // An error only shows the server message as a toast; the popup stays open for
                // another try.
                Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(RoomPkMatchBean data) {
                // A null body is ignored and leaves the popup open; otherwise the popup closes
                // before the listener receives the match data.
                if (data != null) {
                    dismiss();
                    if (listener != null) {
                        listener.onMatchSuccess(data);
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Forwards only while the popup is showing, so calling dismiss on an already closed popup
        // does nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    /**
     * Implemented by the host: onConfirm gets the selectKey value as mode and the chosen option's
     * timeOption as time.
     */
    public interface OnInviteListener {
        void onMatchSuccess(RoomPkMatchBean bean);

        void onConfirm(long time, int mode);

        void onInviteHidden();


    }

    @Override
    public int getHeight() {
        // A fixed 380dp, converted to pixels for the current screen density.
        return DisplayUtils.dp2px(380);
    }
}
