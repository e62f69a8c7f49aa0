/*
 * Shows a CP invitation the user has received and lets them accept or reject it. The invitation
 * arrives as JSON, and initListener parses it into suitorBean and binds the suitor, the offered
 * ring, the greeting and a validity countdown. onClick ignores confirm and reject until both
 * suitorBean and userInfo are set, so with an unreadable payload only back works. Accepting calls
 * agreeSuitor, then chains a notice dialog, a marriage animation and finally the couple home.
 * Rejecting first asks for confirmation, then calls refuseSuitor and closes the screen after a
 * notice. onDestroy cancels the timer.
 */
package com.telritix.quabevo.room.couple.invite;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.annotation.ImmersiveMode;
import com.telritix.quabevo.common.annotation.Type;
import com.telritix.quabevo.common.base.mvp.BaseMVPActivity;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.TimeUtils;
import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.couple.CpHomeUserAdapter;
import com.telritix.quabevo.room.couple.MarriageAnimDialog;
import com.telritix.quabevo.room.couple.data.CpRelationRequest;
import com.telritix.quabevo.room.couple.data.CpSuitorAO;
import com.telritix.quabevo.room.couple.data.SuitorBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;
import java.util.Map;

@ImmersiveMode(type = Type.CP_INVENT)
public class CpInviteReceiverActivity extends BaseMVPActivity<CpInvitePresent> implements View.OnClickListener{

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
    private SuitorBean suitorBean;
    private UserInfoBean userInfo;
    private CountDownTimer countDownTimer;

    @Override
    public BasePresenter initPresenter() {
        return new CpInvitePresent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_invitation_receiver;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        // The raw JSON is kept in a field because showCpHomeUnlock later passes it to
        // MarriageAnimDialog.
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
        countDownText = findViewById(R.id.tv_countdown);
        // Besides attaching listeners, initListener also parses the invitation and binds the
        // screen.
        initListener();

    }

    private void initListener() {
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sorryButton.setOnClickListener(this);

        // Parse errors are only printed; in that case suitorBean stays null and the early return
        // below skips all binding and the timer.
        try {
            suitorBean = JsonUtils.fromJson(json, SuitorBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning here also leaves userInfo null, and onClick checks both fields.
        if (suitorBean == null) {
            return;
        }

        userInfo = UserSession.loadRegisterBean(mContext).userInfo;

        ImageLoadUtils.loadRoundedImage(avatarOne, suitorBean.suitorHeadImg);
        nameOne.setText(String.valueOf(suitorBean.suitorNickName));
        // The right slot shows the offered ring rather than the current user.
        ImageLoadUtils.loadRoundedImage(ringImage, suitorBean.ringUrl);
        nameTwo.setText(R.string.str_invite_become_cp);
        tvSelect.setText(getString(R.string.str_do_you_want_to_marry_s, suitorBean.suitorNickName));
        tvDear.setText(getString(R.string.str_cp_dear_invitate, userInfo.nickname, suitorBean.suitorNickName));
        // expireTime is treated as the milliseconds left and must be a decimal string, since
        // Long.valueOf throws NumberFormatException otherwise.
        countDownText.setText(getString(R.string.str_the_proposal_is_valid_within_48_hour_s,TimeUtils.formatRemainingHms(Long.valueOf(suitorBean.expireTime))));

        long longExpireTime = Long.valueOf(suitorBean.expireTime);
        // The timer is seeded with the same value, so the text counts down each second from the
        // initial figure; for example "90000" runs for 90 seconds.
        countDownTimer = new CountDownTimer(longExpireTime,1000) {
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
        // countDownTimer is null when binding returned early, hence the check before cancelling.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (suitorBean == null || userInfo == null) {
            return;
        } else if (id == R.id.tv_confirm) {
            acceptInvite();
        } else if (id == R.id.tv_sorry) {
            showRejectDialog();
        }
    }

    private void showRejectDialog() {
        // This first dialog is only a confirmation: cancel dismisses it, and yes dismisses it and
        // sends the refusal.
        final CpNoticeDialog cpNoticeDialog = new CpNoticeDialog(this);
        cpNoticeDialog.setStartAction(R.string.str_cancel, new CpNoticeDialog.StartClickListener() {
            @Override
            public void onClick() {
                cpNoticeDialog.dismiss();
            }
        });
        cpNoticeDialog.setEndAction(R.string.str_yes, new CpNoticeDialog.EndClickListener() {
            @Override
            public void onClick() {
                cpNoticeDialog.dismiss();
                CpSuitorAO cpSuitorAO = new CpSuitorAO();
                // The refusal identifies the invitation by suitorRecordId and the acting user by
                // the session userId.
                cpSuitorAO.userId = userInfo.userId;
                cpSuitorAO.suitorRecordId = suitorBean.suitorRecordId;
                CpRelationRequest.refuseSuitor(cpSuitorAO, new RetrofitCallback<Map>() {
                    @Override
                    public void onSuccess(Map s) {
                        // This local shadows the outer confirmation dialog, which has already been
                        // dismissed.
                        final CpNoticeDialog cpNoticeDialog = new CpNoticeDialog(mContext);
                        cpNoticeDialog.setStartAction(R.string.str_get_it, new CpNoticeDialog.StartClickListener() {
                            @Override
                            public void onClick() {
                                finish();
                                cpNoticeDialog.dismiss();
                            }
                        });
                        cpNoticeDialog.setDesc(getString(R.string.str_you_have_rejected_s_cp_invitation, suitorBean.suitorNickName));
                        cpNoticeDialog.show();
                    }

                    @Override
                    public void onError(int code, String message) {
                        super.onError(code, message);
                        // On error the server message is toasted and the screen stays open for
                        // another try.
                        ToastUtils.showToast(mContext, message, 0);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        });
        cpNoticeDialog.setDesc(getString(R.string.str_are_you_sure_you_want_to_reject_s_cp_invitation, suitorBean.suitorNickName));
        cpNoticeDialog.show();
    }

    private void acceptInvite() {
        CpSuitorAO cpSuitorAO = new CpSuitorAO();
        cpSuitorAO.userId = userInfo.userId;
        cpSuitorAO.suitorRecordId = suitorBean.suitorRecordId;
        CpRelationRequest.agreeSuitor(cpSuitorAO, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map s) {
                // The analytics event is logged only on a successful acceptance, before any dialog
                // appears.
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_CPhome_CPinvitation_success", new HashMap<>());
                final CpNoticeDialog cpNoticeDialog = new CpNoticeDialog(mContext);
                cpNoticeDialog.setStartAction(R.string.str_get_it, new CpNoticeDialog.StartClickListener() {
                    @Override
                    public void onClick() {
                        cpNoticeDialog.dismiss();
                        // The marriage animation starts only after the user acknowledges the
                        // notice.
                        showCpHomeUnlock();
                    }
                });
                cpNoticeDialog.setDesc(getString(R.string.str_you_and_s_have_been_cp, suitorBean.suitorNickName));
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

    private void showCpHomeUnlock() {
        // The animation dialog receives the raw invitation JSON rather than the parsed bean.
        MarriageAnimDialog animDialog = new MarriageAnimDialog(CpInviteReceiverActivity.this, json);
        animDialog.setAnimEndListener(new CommonListener() {
            @Override
            public void onClose() {
                // The unlock notice is shown only the first time; afterwards go straight to the CP home
                if (!PreferenceUtils.getBoolean(mContext, "has_show_cp_home", false)) {
                    final CpNoticeDialog cpNoticeDialog = new CpNoticeDialog(mContext);
                    cpNoticeDialog.setStartAction(R.string.str_get_it, new CpNoticeDialog.StartClickListener() {
                        @Override
                        public void onClick() {
                            // This opens the couple home for the session user's id.
                            RoomNavigator.openCoupleHome(mContext, UserSession.getUserId());
                            cpNoticeDialog.dismiss();
                            finish();
                        }
                    });
                    cpNoticeDialog.setDescResource(R.string.str_congratulations_on_unlock_the_cp_home);
                    cpNoticeDialog.show();
                    // The flag is written as soon as the notice is shown, not when it is tapped,
                    // so a later close of the animation takes the else branch.
                    PreferenceUtils.putBoolean(mContext, "has_show_cp_home", true);
                    Analytics.getInstance().logEvent("Quabevo_CPhome_unlock", "type", "1");
                } else {
                    // When the flag is set, the unlock notice is skipped and the couple home opens
                    // directly.
                    RoomNavigator.openCoupleHome(mContext, UserSession.getUserId());
                    finish();
                }
            }
        });
        animDialog.show();
    }
}
