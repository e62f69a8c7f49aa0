/*
 * Lets the current user send a CP invitation to another user, using a ring from their own
 * inventory. The target user arrives as a serializable CpHomeUserBean extra and is shown on the
 * left, while the right slot starts as a grey placeholder. Tapping the placeholder fetches the
 * user's ring props and opens a RingChooseDialog. Picking a ring stores it in selectedProp and
 * enables the confirm button. Confirm sends a suitor request with the ring id and both user ids,
 * with a wait loader shown until the call finishes. If the inventory has no ring list, a dialog
 * offers to open the product package page instead.
 */
package com.telritix.quabevo.room.couple.invite;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.mvp.BaseMVPActivity;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.common.widget.NewTipsDialog;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.couple.CpHomeUserAdapter;
import com.telritix.quabevo.room.couple.bean.CpHomeUserBean;
import com.telritix.quabevo.room.couple.data.CpRelationRequest;
import com.telritix.quabevo.room.couple.data.CpSuitorAO;
import com.telritix.quabevo.room.product.CircleColorView;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.PurchaseRequests;
import com.telritix.quabevo.room.room.MemberClickListener;
import com.telritix.quabevo.room.room.PropBean;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;
import java.util.Map;

public class CpInviteActivity extends BaseMVPActivity<CpInvitePresent> implements View.OnClickListener {

    private ImageView backButton;
    private TextView tvHint;
    private TextView tvDear;
    private TextView tvSelect;
    private TextView nameOne;
    private TextView nameTwo;
    private ImageView avatarOne;
    private ImageView ringImage;
    private ImageView defaultRingImage;
    private ImageView ringAddImage;
    private CircleColorView ringColorView;
    private TextView confirmButton;

    private RecyclerView rv_list;

    private CpHomeUserAdapter coupleHelper;
    private ErrorStatusLayout errorStatusLayout;

    /**
     * This is the target of the invitation; if the extra is missing it is null, and showInviteInfo
     * then binds nothing.
     */
    private CpHomeUserBean homeUserBean;
    /**
     * This holds the ring picked in the dialog; it is null until onRingSelected runs, and the
     * confirm branch checks it before sending.
     */
    private PropDetailBean selectedProp;

    @Override
    public BasePresenter initPresenter() {
        return new CpInvitePresent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_invitation;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        homeUserBean = (CpHomeUserBean) getIntent().getSerializableExtra("CpHomeUserBean");

        backButton = findViewById(R.id.iv_back);
        tvDear = findViewById(R.id.tv_dear);
        tvSelect = findViewById(R.id.tv_select);
        nameOne = findViewById(R.id.tv_one);
        nameTwo = findViewById(R.id.tv_two);
        confirmButton = findViewById(R.id.tv_confirm);
        avatarOne = findViewById(R.id.iv_one);
        ringImage = findViewById(R.id.iv_two);
        defaultRingImage = findViewById(R.id.iv_ring_default);
        ringAddImage = findViewById(R.id.ring_add);
        ringColorView = findViewById(R.id.ring_item_bg_color);
        // This placeholder background stays until a ring is chosen, when it is replaced by that
        // ring's goodsBgColor.
        ringColorView.setColor("#88BDBDBD");

        initListener();

        // This runs after initListener on purpose: setOnClickListener makes a view clickable, so
        // binding first would let that call undo setClickable(false) on confirm.
        showInviteInfo();
    }

    private void showInviteInfo() {
        if (homeUserBean != null) {
            tvDear.setText(getString(R.string.str_precious_things_are_very_few_in_the_world));
            ImageLoadUtils.loadRoundedImage(avatarOne, homeUserBean.headImg);
            nameOne.setText(String.valueOf(homeUserBean.nickName));
            tvSelect.setText(getString(R.string.str_select_ont_ring_s, homeUserBean.nickName));
            // The grey drawable together with setClickable(false) marks confirm as disabled;
            // onRingSelected swaps in the other drawable and enables it again.
            confirmButton.setBackground(getDrawable(R.drawable.shape_22r_bdbdbd));
            confirmButton.setClickable(false);
        }
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        ringImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_confirm) {

            // If confirm is reached with no ring selected, the select-a-ring prompt is toasted and
            // nothing is sent.
            if (selectedProp == null) {
                ToastUtils.showToast(mContext, getString(R.string.str_select_ont_ring_s, homeUserBean.nickName), 0);
                return;
            }

            // The loader is dismissed in the callback's onFinish, so it clears on success and on
            // error alike.
            showWaitLoading();

            CpSuitorAO cpSuitorAO = new CpSuitorAO();
            // propId is a string, and Integer.parseInt throws NumberFormatException if it is not a
            // plain integer.
            cpSuitorAO.ringId = Integer.parseInt(selectedProp.propId);
            cpSuitorAO.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
            // The invited user is identified by both appId and userId taken from the passed bean.
            cpSuitorAO.beSuitorAppId = homeUserBean.appId;
            cpSuitorAO.beSuitorUserId = homeUserBean.userId;
            CpRelationRequest.suitor(cpSuitorAO, new RetrofitCallback<Map>() {
                @Override
                public void onSuccess(Map s) {
                    Toast.makeText(mContext,"success",Toast.LENGTH_SHORT).show();
                    // The flag is written through the application context under
                    // "has_invite_cp_success", so it stays in preferences after this activity
                    // finishes.
                    PreferenceUtils.putBoolean(AppContextHolder.getContext(), "has_invite_cp_success", true);
                    finish();
                }

                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    ToastUtils.showToast(mContext, message, 0);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    disMissWaitLoading();
                }
            });
        } else if (id == R.id.iv_two) {
            // Each tap fetches the inventory again rather than caching it; loadData's onFinish
            // hides the loader.
            showWaitLoading();
            loadData();
        }
    }

    private void loadData() {
        AccountAo accountAo = new AccountAo();
        accountAo.category = 3;
        // The session user's id limits the query to their own account properties.
        accountAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        accountAo.queryFlag = 0;
        PurchaseRequests.getAccountProperties(accountAo, new RetrofitCallback<PropBean>() {
            @Override
            public void onSuccess(PropBean propBean) {
                // A null bean or a null list counts as owning no ring, which shows the buy dialog
                // and the placeholder icons; a non-null empty list still opens the chooser.
                if (propBean == null || propBean.propDetails == null) {
                    showNoRingDialog();
                    defaultRingImage.setVisibility(View.VISIBLE);
                    ringAddImage.setVisibility(View.VISIBLE);
                    return;
                }
               List<PropDetailBean> list = propBean.propDetails;
                RingChooseDialog ringChooseDialog = new RingChooseDialog(mContext, list, true);
                ringChooseDialog.setChooseListener(new MemberClickListener() {
                    @Override
                    public void onItemClick(Object o, int i) {
                        onRingSelected((PropDetailBean) o, i);
                    }

                    public void onRingSelected(final PropDetailBean data, int pos) {
                        // Only ringImage is null-checked, and the remaining views are expected to
                        // be bound by afterInject.
                        if (ringImage != null) {
                            defaultRingImage.setVisibility(View.GONE);
                            ringAddImage.setVisibility(View.GONE);
                            ringColorView.setColor(data.goodsBgColor);
                            ImageLoadUtils.loadRoundedImage(ringImage, data.propUrl);
                            nameTwo.setText(String.valueOf(data.propTitle));
                            // Assigning selectedProp here is what lets the confirm branch pass its
                            // null check.
                            selectedProp = data;
                            confirmButton.setBackground(getDrawable(R.drawable.shape_22r_25d4d0));
                            confirmButton.setClickable(true);
                        }
                    }
                });
                ringChooseDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disMissWaitLoading();
            }
        });
    }

    /**
     * Cancel only dismisses the dialog, while buy dismisses it and opens the product package page
     * with argument 0.
     */
    public void showNoRingDialog() {
        new NewTipsDialog.NewTipsDialogBuilder(this).setContent(getString(R.string.str_you_have_no_ring)).setCancel(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setConfirm(getString(R.string.str_buy_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                RoomNavigator.openProductPackage(CpInviteActivity.this, 0);
            }
        }).create().show();
    }

}
