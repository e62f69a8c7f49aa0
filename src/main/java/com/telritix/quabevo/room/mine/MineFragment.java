/*
 * Builds the "mine" tab: a profile header filled from locally saved registration data, a family
 * card filled from a server query, and two function lists (a four-column grid and a vertical
 * list). Item clicks in both lists go through MineFunctions.onFunctionClick by category.
 * afterInject wires the views in an order the code relies on and refreshes each area once. After
 * that, EventBus events and selectMineTab trigger further refreshes. The fragment stays registered
 * on the default EventBus from afterInject until onDestroy, and the couple-home entry is gated by
 * the "has_show_cp_home" preference shared by refreshCpHomeEntrax and refreshCpHome.
 */
package com.telritix.quabevo.room.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.FamilyTagView;
import com.telritix.quabevo.common.widget.HexagonImageView;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.family.bean.FamilyAo;
import com.telritix.quabevo.family.bean.FamilyInfoBean;
import com.telritix.quabevo.family.bean.RefreshFamilyEvent;
import com.telritix.quabevo.family.http.FamilyProxy;
import com.telritix.quabevo.message.pojo.CpHomeUnlockMessage;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.event.RoomEventC;
import com.telritix.quabevo.room.couple.bean.CpHomeAo;
import com.telritix.quabevo.room.couple.bean.CpHomeStatusBean;
import com.telritix.quabevo.room.mine.adapter.MineMainAdapter;
import com.telritix.quabevo.room.mine.adapter.MineTopAdapter;
import com.telritix.quabevo.room.mine.data.FunctionBean;
import com.telritix.quabevo.room.mine.function.MineFunctions;
import com.telritix.quabevo.room.supporter.SupporterHttp;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.family.FamilyService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rlUserInfo;
    private RelativeLayout rl_family;
    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvUserId;
    private UserSexOrCountryView userSexView;
    private RegisterBean registerBean;
    /**
     * Cached by refreshUserInfoUI and used by onClick to open the personal page; while it is null,
     * the header click does nothing.
     */
    private UserInfoBean userInfoBean;
    //all Functions
    private RecyclerView rv_main;
    /**
     * Kept as a field so later events can replace its data or add the couple-home item; the
     * handlers that touch it null-check it first.
     */
    private MineMainAdapter mainFunAdapter;

    /**
     * These two cards are shown one at a time: queryFamilyInfo shows haveFamily when the server
     * returns a family and noFamily when it returns null.
     */
    private RelativeLayout noFamily;
    private RelativeLayout haveFamily;
    private HexagonImageView hexagonImageView;
    private TextView familyName;
    private FamilyTagView familyTag;
    private TextView familyMember;
    private View familyRed;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void afterInject(View rootView) {
        // Paired with the unregister in onDestroy; the subscriber methods below only receive
        // events between the two.
        EventBus.getDefault().register(this);
        rl_family = rootView.findViewById(R.id.family_layout);
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        tvNickname = rootView.findViewById(R.id.tv_nickname);
        tvUserId = rootView.findViewById(R.id.tv_id);
        userSexView = rootView.findViewById(R.id.mine_user_sex_age);
        rlUserInfo = rootView.findViewById(R.id.rl_info);
        rlUserInfo.setOnClickListener(this);
        // The family views must exist before queryFamilyInfo runs, because its callback writes to
        // them.
        initFamilyView(rootView);
        initTopRv(rootView);
        // initMainRv has to run before checkFamilyLayout, which reads and changes rv_main's layout
        // params.
        initMainRv(rootView);
        refreshUserInfoUI();
        checkFamilyLayout();
        queryFamilyInfo();

    }

    private void initFamilyView(View rootView) {
        noFamily = rootView.findViewById(R.id.no_family_layout);
        haveFamily = rootView.findViewById(R.id.have_family_layout);
        hexagonImageView = rootView.findViewById(R.id.family_avatar);
        familyName = rootView.findViewById(R.id.family_name);
        familyTag = rootView.findViewById(R.id.family_tag);
        familyMember = rootView.findViewById(R.id.family_member);
        familyRed = rootView.findViewById(R.id.family_red);
        noFamily.setOnClickListener(this);
        haveFamily.setOnClickListener(this);
    }

    /**
     * Asks for the current user's family, with that user as both requester and target, and
     * switches between the two family cards on the result. Only onSuccess is handled, so after a
     * failed request the cards keep their previous visibility.
     */
    private void queryFamilyInfo() {
        FamilyAo familyAO = new FamilyAo();
        familyAO.setTargetAppId(AppConfig.getAppId());
        familyAO.setTargetUserId(UserSession.getUserId());
        familyAO.setUserId(UserSession.getUserId());
        FamilyProxy.INSTANCE.queryFamilyInfoByUserId(familyAO, new RetrofitCallback<FamilyInfoBean>() {
            @Override
            public void onSuccess(FamilyInfoBean bean) {

                if (bean != null) {
                    noFamily.setVisibility(View.GONE);
                    haveFamily.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadImageWithPlaceholder(hexagonImageView,bean.getCover());
                    familyName.setText(bean.getName());
                    familyTag.setText(bean.getTag() != null ? bean.getTag() : "");
                    // Shows occupancy as count/limit; for example, 12 members with a limit of 50
                    // gives "12/50".
                    familyMember.setText(bean.getMemberCount() + "/" + bean.getMemberLimit());
                    // The dot appears only for a positive unread count; clicking the family card
                    // hides it again locally.
                    familyRed.setVisibility(bean.getUnreadNum() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    noFamily.setVisibility(View.VISIBLE);
                    haveFamily.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Only the India app shows the family section. The list margin follows it: -10dp pulls the
     * list up under the family card, and +10dp adds spacing when the card is hidden. The cast
     * assumes rv_main's parent is a LinearLayout.
     */
    private void checkFamilyLayout() {
        if (AppConfig.isIndiaApp()) {
            rl_family.setVisibility(View.VISIBLE);
            int topMargin = DisplayUtils.dpToPx(-10);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv_main.getLayoutParams();
            layoutParams.topMargin = topMargin;
            rv_main.setLayoutParams(layoutParams);
        } else {
            rl_family.setVisibility(View.GONE);
            int topMargin = DisplayUtils.dpToPx(10);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv_main.getLayoutParams();
            layoutParams.topMargin = topMargin;
            rv_main.setLayoutParams(layoutParams);
        }
    }

    private void initMainRv(View rootView) {
        rv_main = rootView.findViewById(R.id.mine_main_function_rv);
        rv_main.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // Starts from the live function list; the "become_anchor" string event reloads this same
        // list into the adapter.
        mainFunAdapter = new MineMainAdapter(MineFunctions.getLiveFunctions());
        rv_main.setAdapter(mainFunAdapter);
        mainFunAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item's category alone decides the action; the top grid uses the same
                // dispatch.
                FunctionBean needBean = (FunctionBean) adapter.getData().get(position);
                if (needBean != null) {
                    MineFunctions.onFunctionClick(mContext, needBean.category);
                }
            }
        });
    }


    private void initTopRv(View rootView) {
        RecyclerView rvFunctions = rootView.findViewById(R.id.mine_top_function_rv);
        rvFunctions.setLayoutManager(new GridLayoutManager(mContext, 4));
        MineTopAdapter funAdapter = new MineTopAdapter(MineFunctions.getDefaultFunctions());
        rvFunctions.setAdapter(funAdapter);
        funAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FunctionBean needBean = (FunctionBean) adapter.getData().get(position);
                if (needBean != null) {
                    MineFunctions.onFunctionClick(mContext, needBean.category);
                }
            }
        });
    }


    /**
     * Reads the saved registration data on every call, so a RoomEventC event re-runs it to pick up
     * changes. When the bean or its user info is missing, the header keeps its previous contents.
     */
    private void refreshUserInfoUI() {
        // user info
        registerBean = UserSession.loadRegisterBean(getContext());
        if (registerBean != null) {
            userInfoBean = registerBean.userInfo;
            if (userInfoBean != null) {
                ImageLoadUtils.loadCircleImageWithSizeAlt(ivAvatar, userInfoBean.headImg, userInfoBean.sex);
                tvNickname.setText(userInfoBean.nickname);
                // Shows displayId, which differs from the userId passed to the personal page on
                // click.
                tvUserId.setText("ID:" + userInfoBean.displayId);
                userSexView.setAgeAndSex(String.valueOf(userInfoBean.getAge()), userInfoBean.sex);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Drops taps that arrive too soon after the previous one, before any view is checked.
        if (com.dordeno.vivashow.library.commonutils.ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v.equals(rlUserInfo)) {
            if (userInfoBean == null) {
                return;
            }
            RoomNavigator.openPersonalPage(getActivity(), userInfoBean.userId, userInfoBean.appId, userInfoBean.id, userInfoBean.nickname, userInfoBean.getAge(), userInfoBean.headImg, userInfoBean.sex);
        } else if (v.equals(noFamily)) {
            ServiceLocator.getService(FamilyService.class).openFamilyList(mContext);
        } else if (v.equals(haveFamily)) {
            // Clears the unread dot without asking the server; the next queryFamilyInfo sets it
            // again from the server's count.
            familyRed.setVisibility(View.GONE);
            ServiceLocator.getService(FamilyService.class).openUserFamily(mContext, AppConfig.getAppId(), UserSession.getUserId());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userUpdateEvent(RoomEventC event) {
        refreshUserInfoUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void familyUpdateEvent(RefreshFamilyEvent event) {
        queryFamilyInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stringEvent(String str) {

        if (str != null) {
            switch (str) {
                //已成为主播
                case "become_anchor":
                    if (mainFunAdapter != null) {
                        mainFunAdapter.setNewData(MineFunctions.getLiveFunctions());
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCpHome(CpHomeUnlockMessage event) {
        // Adds the entry only once refreshCpHomeEntrax has stored the flag as true; otherwise the
        // unlock message has no effect here.
        if (PreferenceUtils.getBoolean(mContext, "has_show_cp_home", false)) {
            if (mainFunAdapter != null) {
                mainFunAdapter.addCpHomeItem();
            }
        }
    }

    /**
     * Runs on each tab selection, re-checking couple-home status and reloading the family card.
     */
    public void selectMineTab() {
        refreshCpHomeEntrax();
        queryFamilyInfo();
    }

    /**
     * Returns early once the preference is true, so the status is fetched on each call until a
     * reply reports true. For example, a first reply of false stores false and the next call asks
     * again. A later reply of true adds the item and stores true, and every call after that
     * returns at once.
     */
    public void refreshCpHomeEntrax() {
        if (PreferenceUtils.getBoolean(AppContextHolder.getContext(), "has_show_cp_home", false)) {
            return;
        }
        CpHomeAo ao = new CpHomeAo();
        ao.userId = UserSession.getUserId();
        SupporterHttp.queryCpStatus(ao, new RetrofitCallback<CpHomeStatusBean>() {
            @Override
            public void onSuccess(CpHomeStatusBean bean) {
                if (bean == null || mainFunAdapter == null) {
                    return;
                }
                if (bean.cpRoomStatus) {
                    mainFunAdapter.addCpHomeItem();
                }
                // Stores the reply as the flag either way, so a false reply leaves the query
                // enabled for the next call.
                PreferenceUtils.putBoolean(AppContextHolder.getContext(), "has_show_cp_home", bean.cpRoomStatus);
            }
        });
    }
}
