/*
 * Screen for setting up a PK match between two members on mic seats: the user picks a left member,
 * a right member, a rule and a duration, then submits. Each choice goes through one of three
 * bottom popups, each created on first use, whose callbacks write into the selected and member
 * fields and the on-screen labels. submitPkGame reads those labels and both members to build the
 * CreatePkGameAo request. The confirm button is clickable only while both sides hold a member.
 * MicroList events from EventBus, registered in afterInject and unregistered in onDestroy, refresh
 * the member popup and drop selected members who left their seats.
 */
package com.telritix.quabevo.room.pk;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.message.pojo.PkInfoMessage;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.event.MicroList;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.MemberBean;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "PkActivity";

    /**
     * Current rule and duration labels; selectedTime starts as "15 S", which parseDurationSeconds
     * turns into 15 seconds through its fallback.
     */
    private String selectedRule, selectedTime;
    private TextView rulesText, timeText, leftName, rightName;
    private TextView confirmButton;
    private RelativeLayout rulesLayout, timeLayout;
    private ImageView backButton, leftAvatar, rightAvatar;
    private PkMicroDialog memberPopup;  //选择麦上的主播的弹窗
    private PkRulesDialog rulesPopup;   //选择玩法规则的弹窗
    private PkTimeDialog timePopup;     //选择时间的弹窗
    /**
     * Members chosen for each side; null means that side is still empty, and both must be set
     * before confirm becomes clickable.
     */
    private MemberBean leftMember, rightMember;

    /**
     * Delegates to BattleActivity.createActivity with the caller's context.
     */
    public static void start(Context context) {
        BattleActivity.createActivity(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pk;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        // Guarded so a repeated afterInject call does not register this subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Defaults must be set before initView copies them into the labels.
        selectedRule = getString(R.string.str_number_of_votes);
        selectedTime = "15 S";
        initView();
        initListener();
    }

    private void initView() {

        backButton = (ImageView) findViewById(R.id.iv_pk_back);
        leftAvatar = (ImageView) findViewById(R.id.pk_select_left_avatar);
        rightAvatar = (ImageView) findViewById(R.id.pk_select_right_avatar);
        leftName = (TextView) findViewById(R.id.pk_select_left_name);
        rightName = (TextView) findViewById(R.id.pk_select_right_name);
        rulesLayout = (RelativeLayout) findViewById(R.id.pk_rules_layout);
        timeLayout = (RelativeLayout) findViewById(R.id.pk_time_layout);
        rulesText = (TextView) findViewById(R.id.pk_rules_text);
        timeText = (TextView) findViewById(R.id.pk_time_text);
        confirmButton = (TextView) findViewById(R.id.pk_confirm);
        //set values
        rulesText.setText(selectedRule);
        timeText.setText(selectedTime);
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        rulesLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        leftAvatar.setOnClickListener(this);
        rightAvatar.setOnClickListener(this);
        // Must run after the setOnClickListener calls, because setOnClickListener makes a view
        // clickable again and would re-enable confirm before any member is picked.
        updateConfirmButton();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the left avatar opens the member picker with side flag 1, the
        // right avatar with flag 2.
        int id = v.getId();
        if(R.id.iv_pk_back == id) {
            finish();
        }else if(R.id.pk_select_left_avatar == id) {
            showMemberPopup(1);
        }else if(R.id.pk_select_right_avatar == id) {
            showMemberPopup(2);
        }else if(R.id.pk_rules_layout == id) {
            showRulesPopup();
        }else if(R.id.pk_time_layout == id) {
            showTimePopup();
        }else if(R.id.pk_confirm == id) {
            submitPkGame();
        }
    }

    private void submitPkGame() {
        CreatePkGameAo request = new CreatePkGameAo();
        // channel is 0 while the rule label still reads the number-of-votes string and 1 for any
        // other rule; the analytics below log 0 as "vote" and 1 as "coin".
        request.channel = !TextUtils.equals(rulesText.getText().toString(),
                getString(R.string.str_number_of_votes)) ? 1 : 0;
        // The duration comes from the visible label, e.g. "3 Mins" gives 180 seconds.
        request.durationTime = parseDurationSeconds(timeText.getText().toString());
        request.roomId = RoomManager.getInstance().getCurrentRoomId();
        request.userId = UserSession.getUserId();

        // Left member goes first, then right; both are non-null here because confirm only accepts
        // clicks once updateConfirmButton has seen both set.
        List<CreatePkGameAo.JoinedUserAo> users = new ArrayList<>();
        users.add(new CreatePkGameAo.JoinedUserAo(AppConfig.getAppId(), leftMember.userId));
        users.add(new CreatePkGameAo.JoinedUserAo(AppConfig.getAppId(), rightMember.userId));
        request.users = users;
        RoomApi.createPkGame(request, new RetrofitCallback<PkInfoMessage>() {
            @Override
            public void onSuccess(PkInfoMessage data) {
                // A null payload leaves the screen open and logs no event.
                if(data != null) {
                    //创建成功
                    PkActivity.this.finish();
                    final HashMap<String, String> map = new HashMap<>();
                    final String value = request.channel == 0 ? "vote" : "coin";
                    map.put("type", value);
                    map.put("roomid", RoomManager.getInstance().getCurrentRoomId());
                    Analytics.getInstance().onKVEvent(PkActivity.this,
                            "Quabevo_room_pk_start",
                            map);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // Two specific server codes get localized messages, and the second also posts the
                // string "refresh seat" on EventBus; any other code shows the server's own
                // message.
                if(errorCode == 3015064){
                    Toast.makeText(PkActivity.this.mContext, PkActivity.this.getString(R.string.str_pk_in_progress), Toast.LENGTH_SHORT).show();
                }else if(errorCode == 3015065){
                    Toast.makeText(PkActivity.this.mContext, PkActivity.this.getString(R.string.str_left_seat), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post("refresh seat");
                }else{
                    Toast.makeText(PkActivity.this.mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Maps a duration label to seconds: "1 Min" through "15 Mins" match a case, e.g. "10 Mins"
     * returns 600, while "15 S", null and any unrecognized label all fall through to 15.
     */
    private long parseDurationSeconds(String timeText) {
        if(timeText != null){
            switch (timeText){
                case "1 Min":
                    return 1 * 60;
                case "3 Mins":
                    return 3 * 60;
                case "5 Mins":
                    return 5 * 60;
                case "10 Mins":
                    return 10 * 60;
                case "15 Mins":
                    return 15 * 60;
            }
        }
        return 15;
    }

    //show rules view
    private void showRulesPopup() {
        // Created once and reused, so the listener is attached only on the first show.
        if (rulesPopup == null) {
            rulesPopup = new PkRulesDialog(this);
            rulesPopup.setListener(new PkRulesDialog.RuleListener() {
                @Override
                public void onRulePicked(String rule) {
                    selectedRule = rule;
                    rulesText.setText(selectedRule);
                }
            });
        }
        rulesPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    //show member view
    private void showMemberPopup(final int flag) {
        // One popup serves both sides, so the side flag is set again on every show while the
        // listener is attached only once.
        if (memberPopup == null) {
            memberPopup = new PkMicroDialog(this);
            memberPopup.setListener(new PkMicroDialog.MicroSelectListener() {
                @Override
                public void onMemberSelected(MemberBean member, int index) {
                    // A member already placed on either side is rejected, so picking the current
                    // left member for the right side changes nothing. index 1 fills the left side
                    // and any other value fills the right.
                    if(!isSameMember(member)){
                        if(index == 1){
                            leftMember = member;
                        }else{
                            rightMember = member;
                        }
                        updateMemberView(index);
                    }
                }
            });
        }
        memberPopup.setFlag(flag);
        memberPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Refreshes only the side given by index (1 is left, anything else is right), leaves the views
     * alone if that member is null, then re-evaluates the confirm button.
     */
    private void updateMemberView(int index){
        if(index == 1){
            if(null != leftMember){
                leftName.setText(leftMember.userName == null ? "" : leftMember.userName);
                ImageLoadUtils.loadCircleImage(leftAvatar, leftMember.avatarUrl);
            }
        }else{
            if(null != rightMember){
                rightName.setText(rightMember.userName == null ? "" : rightMember.userName);
                ImageLoadUtils.loadCircleImage(rightAvatar, rightMember.avatarUrl);
            }
        }
        updateConfirmButton();
    }

    /**
     * Confirm is dimmed to 0.4 alpha with clicks disabled until both sides are filled.
     */
    private void updateConfirmButton() {
        if(leftMember != null && rightMember != null){
            confirmButton.setAlpha(1.0f);
            confirmButton.setClickable(true);
        }else{
            confirmButton.setAlpha(0.4f);
            confirmButton.setClickable(false);
        }
    }

    /**
     * Compares by userId with TextUtils.equals, so two beans for the same user count as one; a
     * null member returns false.
     */
    private boolean isSameMember(MemberBean member) {
        if(member != null) {
            if(leftMember != null && TextUtils.equals(leftMember.userId, member.userId)){
                return true;
            }
            if(rightMember != null && TextUtils.equals(rightMember.userId, member.userId)){
                return true;
            }
        }
        return false;
    }

    //show time view
    private void showTimePopup() {
        if (timePopup == null) {
            timePopup = new PkTimeDialog(this);
            timePopup.setListener(new PkTimeDialog.TimeListener() {
                @Override
                public void onTimePicked(String time) {
                    selectedTime = time;
                    timeText.setText(selectedTime);
                }
            });
        }
        timePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    //micro member list change
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMicroInfos(MicroList event) {
        // The new seat list reaches the popup only if it has already been created.
        if (memberPopup != null) {
            memberPopup.setNewData(event.micros);
        }
        removeOfflineMembers(event.micros);
    }

    // clears a selected side whose member is no longer on a seat
    private void removeOfflineMembers(List<MicroBean> allOnlines) {
        // A side is kept only if its userId matches some seat's userInfo.userId; an empty list
        // clears both sides back to the prompt text and add icon.
        if(leftMember != null){
            boolean needRemove = true;
            for (MicroBean allOnline : allOnlines) {
                if (TextUtils.equals(leftMember.userId, allOnline.userInfo.userId)) {
                    needRemove = false;
                    break;
                }
            }
            if(needRemove){
                leftMember = null;
                leftName.setText(getString(R.string.str_select_people));
                leftAvatar.setImageResource(R.drawable.pk_add_icon);
            }
        }
        if(rightMember != null){
            boolean needRemove = true;
            for (MicroBean allOnline : allOnlines) {
                if (TextUtils.equals(rightMember.userId, allOnline.userInfo.userId)) {
                    needRemove = false;
                    break;
                }
            }
            if(needRemove){
                rightMember = null;
                rightName.setText(getString(R.string.str_select_people));
                rightAvatar.setImageResource(R.drawable.pk_add_icon);
            }
        }
        // Clearing a side disables confirm again.
        updateConfirmButton();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the register in afterInject so the destroyed activity stops receiving MicroList
        // events.
        EventBus.getDefault().unregister(this);
    }
}
