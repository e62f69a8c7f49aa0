/*
 * Shows the current user a break-up request they have received and lets them accept or refuse it.
 * The request arrives as a JSON intent extra and is parsed into divorceBean in afterInject, which
 * also reads the logged-in user from the session. Both objects fill the two avatars and the texts,
 * and later supply the ids for the server calls. A CountDownTimer rewrites the remaining validity
 * text each second until onDestroy cancels it. Confirm and sorry each post one request; on success
 * a notice dialog is shown whose button closes the screen, and on error the server message is
 * toasted.
 */
package com.telritix.quabevo.room.couple.invite;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.annotation.ImmersiveMode;
import com.telritix.quabevo.common.annotation.Type;
import com.telritix.quabevo.common.base.mvp.BaseMVPActivity;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.TimeUtils;
import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.couple.CpHomeUserAdapter;
import com.telritix.quabevo.room.couple.data.CpDivorceAO;
import com.telritix.quabevo.room.couple.data.CpRelationRequest;
import com.telritix.quabevo.room.couple.data.DivorceBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.Map;

@ImmersiveMode(type = Type.CP_BREAK)
public class CpBreakUpActivity extends BaseMVPActivity<CpInvitePresent> implements View.OnClickListener{

    private ImageView backButton;
    private TextView tvHint;
    private TextView tvDear;
    private TextView tvSelect;
    private TextView nameOne;
    private TextView nameTwo;
    private ImageView avatarOne;
    private ImageView ringImage;
    private TextView sorryButton;
    private TextView confirmButton;
    private TextView countDownText;

    private RecyclerView rv_list;

    private CpHomeUserAdapter coupleHelper;
    private ErrorStatusLayout errorStatusLayout;

    private String json;
    private DivorceBean divorceBean;
    private UserInfoBean userInfo;
    private CountDownTimer countDownTimer;

    @Override
    public BasePresenter initPresenter() {
        return new CpInvitePresent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_break_up_receiver;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        // The "json" extra carries the serialized break-up request that is parsed a few lines
        // below.
        json = getIntent().getStringExtra("json");

        backButton = findViewById(R.id.iv_back);
        tvDear = findViewById(R.id.tv_dear);
        tvSelect = findViewById(R.id.tv_select);
        nameOne = findViewById(R.id.tv_one);
        nameTwo = findViewById(R.id.tv_two);
        avatarOne = findViewById(R.id.iv_one);
        ringImage = findViewById(R.id.iv_two);
        confirmButton = findViewById(R.id.tv_confirm);
        sorryButton = findViewById(R.id.tv_sorry);
        countDownText = findViewById(R.id.tv_count_down);

        // Listeners are attached before any data is bound, so every view used in initListener must
        // already have been looked up above.
        initListener();

        // Parse errors are caught and printed rather than rethrown, so divorceBean keeps whatever
        // value it had.
        try {
            divorceBean = JsonUtils.fromJson(json, DivorceBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // userInfo is the session's logged-in user, the receiver of the request; its userId is
        // sent with both agree and refuse.
        userInfo = UserSession.loadRegisterBean(mContext).userInfo;

        // The left slot shows the requester's avatar and name, while the right slot (iv_two, held
        // in ringImage) shows the current user.
        ImageLoadUtils.loadRoundedImage(avatarOne, divorceBean.divorceHeadImg);
        nameOne.setText(String.valueOf(divorceBean.divorceNickName));
        ImageLoadUtils.loadRoundedImage(ringImage, userInfo.headImg);
        nameTwo.setText(String.valueOf(userInfo.nickname));
        // The greeting is formatted from the user's own nickname and the couple duration carried
        // in the request.
        tvDear.setText(getString(R.string.str_cp_dear, userInfo.nickname, divorceBean.cpDurationTime));
        tvSelect.setText(mContext.getString(R.string.str_do_you_accept_to_break_up_with_s, divorceBean.divorceNickName));
        // expireTime is treated as the milliseconds still left, and the same value seeds the timer
        // below, so the first text matches the timer's starting point.
        countDownText.setText(getString(R.string.str_the_proposal_is_valid_within_48_hour_s,TimeUtils.formatRemainingHms(Long.valueOf(divorceBean.expireTime))));

        // expireTime must be a decimal string, because Long.valueOf throws NumberFormatException
        // otherwise; for example "90000" runs the timer for 90 seconds.
        long longCxpireTime = Long.valueOf(divorceBean.expireTime);
        // The timer ticks every 1000 ms with the time left and rewrites the same text; onFinish
        // changes nothing, so the last tick's text stays on screen.
        countDownTimer = new CountDownTimer(longCxpireTime,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownText.setText(getString(R.string.str_the_proposal_is_valid_within_48_hour_s,TimeUtils.formatRemainingHms(millisUntilFinished)));
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        ringImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sorryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_confirm) {

            // Agree and refuse build the same request: the acting user from the session, and the
            // break-up record from divorceRecordId.
            final CpDivorceAO cpDivorceAO = new CpDivorceAO();
            cpDivorceAO.userId = userInfo.userId;
            cpDivorceAO.divorceRecordId = divorceBean.divorceRecordId;
            CpRelationRequest.agreeDivorce(cpDivorceAO, new RetrofitCallback<Map>() {
                @Override
                public void onSuccess(Map s) {
                    // The screen does not close on the response itself; it closes only when the
                    // user taps the dialog's button.
                    CpNoticeDialog cpNoticeDialog = new CpNoticeDialog(mContext);
                    cpNoticeDialog.setStartAction(R.string.str_get, new CpNoticeDialog.StartClickListener() {
                        @Override
                        public void onClick() {
                            cpNoticeDialog.dismiss();
                            finish();
                        }
                    });
                    cpNoticeDialog.setDesc(getString(R.string.str_you_and_s_have_broken_up, divorceBean.divorceNickName));
                    cpNoticeDialog.show();
                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    // On failure the server message is toasted and the screen stays open, so the
                    // user can tap again.
                    ToastUtils.showToast(mContext, message, 0);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } else if (id == R.id.tv_sorry) {
            final CpDivorceAO cpDivorceAO = new CpDivorceAO();
            cpDivorceAO.userId = userInfo.userId;
            cpDivorceAO.divorceRecordId = divorceBean.divorceRecordId;
            // This mirrors the agree branch and differs only in the endpoint and the success text.
            CpRelationRequest.refuseDivorce(cpDivorceAO, new RetrofitCallback<Map>() {
                @Override
                public void onSuccess(Map s) {
                    CpNoticeDialog cpNoticeDialog = new CpNoticeDialog(mContext);
                    cpNoticeDialog.setStartAction(R.string.str_get, new CpNoticeDialog.StartClickListener() {
                        @Override
                        public void onClick() {
                            cpNoticeDialog.dismiss();
                            finish();
                        }
                    });
                    // setDescResource takes a string resource id directly, whereas the agree path
                    // formats its text through setDesc.
                    cpNoticeDialog.setDescResource(R.string.str_the_breakup_failed_give_love_a_chance);
                    cpNoticeDialog.show();
                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    ToastUtils.showToast(mContext, message, 0);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }
}
