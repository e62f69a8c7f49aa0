/*
 * Bottom popup for setting up a room PK: picking a mode tab and a duration from a server-loaded
 * grid enables the confirm button, which reports both choices to a PkInviteListener. afterInit
 * looks up the views, routes every clickable one to this popup's onClick, and starts the
 * time-option request. selectedTime and pkMode hold the picks, and refreshConfirmState derives the
 * button's alpha and clickability from them. The match tile asks the server for an opponent, while
 * the invitation tile clears the shared pkPoints badge counter and broadcasts that over EventBus.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quabevo.activitylib.RoomActivityManager;
import com.quabevo.activitylib.RulePop;
import com.telritix.quabevo.common.details.RoomDetailsLayout;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.TimeUtils;
import com.telritix.quabevo.common.widget.AlphaPopupWindow;
import com.telritix.quabevo.message.pojo.RoomPkInviteMsg;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.rook_pk.api.RoomPkApi;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkAo;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkMatchBean;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkTimeBean;
import com.telritix.quabevo.room.room.RoomManager;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PkInvitePopup extends AlphaPopupWindow implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.pop_room_pk_time_layout;
    }

    /**
     * Target of all outward callbacks; it stays null until setListener is called, and each
     * callback site checks for null, so clicks before then change only local state.
     */
    private PkInviteListener listener;

    private ImageView ruleIcon;
    private TextView tv_classic;
    private TextView divideTab;
    private ImageView divideHintIcon;
    private TextView confirmButton;
    private RoomDetailsLayout detailsLayout;
    private LinearLayout invitationLayout;
    private LinearLayout matchLayout;
    private View tabPoint;

    private TimeOptionAdapter timeAdapter;

    //默认时长为0，表示未选择
    private long selectedTime = 0;
    //默认为-1，表示未选择模式
    private int pkMode = -1;

    public PkInvitePopup(Context mContext) {
        super(mContext,false);
    }

    public void setListener(PkInviteListener listener) {
        this.listener = listener;
    }

    @Override
    public void afterInit(View view) {

        tv_classic = view.findViewById(R.id.room_pk_invite_classic);
        divideTab = view.findViewById(R.id.room_pk_invite_divide);
        divideHintIcon = view.findViewById(R.id.room_pk_invite_divide_why);
        confirmButton = view.findViewById(R.id.room_pk_invite_confirm);
        matchLayout = view.findViewById(R.id.room_pk_match_layout);
        ruleIcon = view.findViewById(R.id.room_pk_rule);
        invitationLayout = view.findViewById(R.id.room_pk_invitation);
        tabPoint = view.findViewById(R.id.room_pk_tab_point);
        detailsLayout = view.findViewById(R.id.room_pk_invite_details);

        detailsLayout.setMode(1);

        ruleIcon.setOnClickListener(this);
        tv_classic.setOnClickListener(this);
        divideTab.setOnClickListener(this);
        divideHintIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        invitationLayout.setOnClickListener(this);
        matchLayout.setOnClickListener(this);

        // Both picks are unset here, so the confirm button starts at 0.4 alpha and unclickable;
        // this must run after confirmButton is looked up, or it throws.
        refreshConfirmState();

        RecyclerView rv = view.findViewById(R.id.room_pk_invite_rv);
        GridLayoutManager glm = new GridLayoutManager(mContext, 3);
        rv.setLayoutManager(glm);
        // The adapter starts with no data, so the grid stays empty until loadTimeOptions delivers
        // a non-empty list.
        timeAdapter = new TimeOptionAdapter(null);
        rv.setAdapter(timeAdapter);
        // Single selection: every isCheck flag is cleared before the tapped one is set, so tapping
        // position 2 after position 0 unchecks 0, checks 2 and copies that item's timeOption into
        // selectedTime. Redrawing the whole grid is needed because the previously checked row's
        // position is not tracked.
        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<RoomPkTimeBean> data = timeAdapter.getData();
                for (RoomPkTimeBean datum : data) {
                    datum.isCheck=false;
                }
                RoomPkTimeBean item = data.get(position);
                item.isCheck=true;
                selectedTime = item.timeOption;
                timeAdapter.notifyDataSetChanged();
                refreshConfirmState();
            }
        });

        loadTimeOptions();
    }

    /**
     * A null or empty response keeps the current list. A non-empty one replaces it with new beans,
     * so the grid shows whatever isCheck those beans carry, while selectedTime keeps its previous
     * value.
     */
    private void loadTimeOptions() {
        RoomPkApi.queryRoomPkTimeOption(new RoomPkAo(), new RetrofitCallback<List<RoomPkTimeBean>>() {
            @Override
            public void onSuccess(List<RoomPkTimeBean> resp) {
                if(resp!=null&&resp.size()>0) {
                    timeAdapter.setNewData(resp);
                }
            }
        });
    }

    @Override
    public int getHeight() {
        // Fixed popup height of 380dp, converted to pixels for the current screen density.
        return DisplayUtils.dpToPx(380);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The confirm branch only confirms once a duration is set; with
        // selectedTime still 0 it re-requests the time options instead.
        int vId = v.getId();
        if(vId== R.id.room_pk_rule) {
            // The rule sheet is anchored at the bottom of the activity's decor view, so mContext
            // must be an Activity or the cast fails.
            RulePop rulePop = new RulePop(mContext, 2);
            rulePop.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else if(vId== R.id.room_pk_invite_classic) {
            // The two tabs map to mode values 0 and 2; selectPkMode styles any value other than 0
            // as the divide tab.
            selectPkMode(0);
        } else if(vId== R.id.room_pk_invite_divide) {
            selectPkMode(2);
        } else if(vId== R.id.room_pk_invite_confirm) {
            if(selectedTime==0) {
                loadTimeOptions();
            } else {
                if(listener!=null) {
                    listener.onConfirm(selectedTime, pkMode);
                }
            }
        } else if(vId== R.id.room_pk_invitation) {
            // Resets the shared pending-invite counter and posts a RoomPkInviteMsg with showPoint
            // false, so EventBus subscribers can hide their badges too, then hides this popup's
            // own dot.
            RoomActivityManager.getInstance().pkPoints=0;
            RoomPkInviteMsg roomPkInviteMsg = new RoomPkInviteMsg();
            roomPkInviteMsg.showPoint = false;
            EventBus.getDefault().post(roomPkInviteMsg);
            tabPoint.setVisibility(View.GONE);
            if(listener!=null) {
                listener.onInvitationOpened();
            }
        } else if(vId== R.id.room_pk_match_layout) {
            requestMatch();
        }
    }

    /**
     * Builds the match request from the current user id and room id. A null success body does
     * nothing and leaves the popup open; an error shows the server message as a toast after the
     * default handling.
     */
    private void requestMatch() {
        RoomPkAo pkAo = new RoomPkAo();
        pkAo.userId = UserSession.getUserId();
        pkAo.roomId = RoomManager.getInstance().getCurrentRoomId();
        RoomPkApi.initPkMatch(pkAo, new RetrofitCallback<RoomPkMatchBean>() {
            @Override
            public void onSuccess(RoomPkMatchBean resp) {
                if(resp!=null) {
                    // The popup is dismissed before onMatched, so whatever the listener opens next
                    // appears without this popup still on screen.
                    dismiss();
                    if(listener!=null) {
                        listener.onMatched(resp);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void showRulesDialog() {
        PkRuleDialog ruleDialog = new PkRuleDialog(mContext);
        ruleDialog.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Stores the mode, then refreshes the confirm state before restyling. Mode 0 highlights the
     * classic tab; any other value highlights the divide tab.
     */
    private void selectPkMode(int modeClassic) {
        this.pkMode = modeClassic;
        refreshConfirmState();

        if(pkMode== 0) {
            tv_classic.setBackgroundResource(R.drawable.shape_5r_f00d8d1_s_1);
            tv_classic.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
            divideTab.setBackgroundResource(R.drawable.shape_5r_15_ffffff);
            divideTab.setTextColor(mContext.getResources().getColor(R.color.white_p80));
        } else {
            divideTab.setBackgroundResource(R.drawable.shape_5r_f00d8d1_s_1);
            divideTab.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
            tv_classic.setBackgroundResource(R.drawable.shape_5r_15_ffffff);
            tv_classic.setTextColor(mContext.getResources().getColor(R.color.white_p80));
        }
    }

    /**
     * The isShowing guard makes a late dismiss a no-op, for example when a match response arrives
     * after the user has already closed the popup.
     */
    @Override
    public void dismiss() {
        if(isShowing()) {
            super.dismiss();
        }
    }

    /**
     * Confirm is enabled only when both picks exist. For example, pkMode 0 with selectedTime 0
     * gives alpha 0.4 and no clicks, while pkMode 2 with a non-zero selectedTime gives alpha 1.0
     * and clicks.
     */
    private void refreshConfirmState() {
        boolean enabled = pkMode!=-1&&selectedTime!=0 ;
        confirmButton.setAlpha(enabled?1.0f:0.4f);
        confirmButton.setClickable(enabled);
    }

    /**
     * Grid adapter for duration beans. Each cell shows formatMinutes of timeOption and uses the
     * same highlight and plain styles as the mode tabs, depending on isCheck.
     */
    private static class TimeOptionAdapter extends BaseQuickAdapter<RoomPkTimeBean, BaseViewHolder> {
        public TimeOptionAdapter(@Nullable List<RoomPkTimeBean> data) {
            super(R.layout.room_pk_time_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomPkTimeBean item) {
            // Binding is delegated to bindItem, so a subclass can change cell rendering without
            // overriding convert.
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, RoomPkTimeBean item) {
            TextView tvMin = helper.getView(R.id.room_pk_time_item_tv);
            tvMin.setText(TimeUtils.formatMinutes(item.timeOption));
            if(item.isCheck) {
                tvMin.setBackgroundResource(R.drawable.shape_5r_f00d8d1_s_1);
                tvMin.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
            } else {
                tvMin.setBackgroundResource(R.drawable.shape_5r_15_ffffff);
                tvMin.setTextColor(mContext.getResources().getColor(R.color.white_p80));
            }
        }
    }

    /**
     * Shows the dot only while pkPoints is above 0. The null check matters because tabPoint is
     * assigned in afterInit, so a call before inflation does nothing.
     */
    public void refreshTabPoint() {
        if(tabPoint!=null) {
            tabPoint.setVisibility(RoomActivityManager.getInstance().pkPoints>0?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Callbacks that carry the popup's results out; onConfirm receives the chosen duration and the
     * mode value (0 or 2).
     */
    public interface PkInviteListener {
        void onMatched(RoomPkMatchBean resp);

        void onInvitationOpened();

        void onConfirm(long selectedTime, int pkMode);
    }
}
