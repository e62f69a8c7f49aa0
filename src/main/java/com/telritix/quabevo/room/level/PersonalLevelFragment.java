/*
 * Shows the signed-in user's level page. afterInject binds the views, loads the avatar from the
 * saved registration, and requests the level detail for that user id. When the reply arrives,
 * refreshData saves the new grade back into the registration and fills the per-channel experience
 * texts, the progress bar, the level labels and the total. A tap on the explanation row opens the
 * levels web page. The RegisterBean saved in UserSession is the state this screen shares with the
 * rest of the app.
 */
package com.telritix.quabevo.room.level;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.helper.RegisterHelper;
import com.telritix.quabevo.room.mine.data.UserAo;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.mine.data.UserLevelDetailBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

public class PersonalLevelFragment extends BaseFragment implements View.OnClickListener{

    private UserLevelView userLevelView;
    private ImageView iv_avatar;
    private TextView tv_cur_total;
    private ProgressBar progressView;
    private TextView tv_mine_exp_mins;
    private TextView lv_next;
    private TextView lv_current;
    private TextView tv_send_exp_current;

    private TextView tv_buy_goods_current;
    private TextView tv_ludo_exp;
    private TextView tv_current_exp;
    private TextView tv_buy;
    private TextView tv_send;
    private RelativeLayout ll_why;

    /**
     * No arguments are attached; everything shown comes from the session and the server.
     */
    public static Fragment newInstance(){
        Fragment level = new PersonalLevelFragment();
        return level;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_level;
    }

    @Override
    protected void afterInject(View view) {
        super.afterInject(view);

        userLevelView = view.findViewById(R.id.personal_user_level_view);
        iv_avatar = view.findViewById(R.id.iv_avatar);
        tv_cur_total = view.findViewById(R.id.cur_exp);
        progressView = view.findViewById(R.id.progressView);
        tv_mine_exp_mins = view.findViewById(R.id.tv_mine_exp_mins);
        lv_next = view.findViewById(R.id.lv_next);
        lv_current = view.findViewById(R.id.lv_current);
        tv_send = view.findViewById(R.id.tv_send_exp);
        tv_buy = view.findViewById(R.id.tv_exp_buy);
        tv_send_exp_current  = view.findViewById(R.id.tv_send_exp_current);
        tv_buy_goods_current  = view.findViewById(R.id.tv_buy_goods_current);
        tv_ludo_exp  = view.findViewById(R.id.play_ludo_exp);
        tv_current_exp  = view.findViewById(R.id.tv_current_exp);
        ll_why  = view.findViewById(R.id.ll_why);
        // The fragment handles this click itself, routed by view id in onClick.
        ll_why.setOnClickListener(this);

        // Requires a saved registration with non-null userInfo, because both are dereferenced
        // directly. This bean supplies the avatar, the sex value and the user id for the request.
        RegisterBean registerBean = UserSession.loadRegisterBean(mContext);
        UserInfoBean outBean = registerBean.userInfo;
        ImageLoadUtils.loadCircleImageWithSizeAlt(iv_avatar,outBean.headImg, outBean.sex);

        UserAo requestBean = new UserAo();
        requestBean.userId = outBean.userId;

        UserApi.queryUserLevelDetail(requestBean, new RetrofitCallback<UserLevelDetailBean>() {
            @Override
            public void onSuccess(UserLevelDetailBean bean) {

                // A null reply is skipped, and the view check keeps refreshData from running when
                // the views are not bound.
                if (bean!=null && tv_current_exp!=null){

                    refreshData(bean);
                }

            }
        });

        // India builds replace both exp-rate labels with the same string; other builds keep the
        // layout's text.
        if (AppConfig.isIndiaApp()){

            tv_buy.setText(getString(R.string.str_50_coins_10_exp));
            tv_send.setText(getString(R.string.str_50_coins_10_exp));
        }

    }

    private void refreshData(UserLevelDetailBean bean) {


        // The reply can arrive after the screen has closed, so nothing is saved or shown if the
        // activity is missing, finishing or destroyed.
        if (getActivity()==null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
        // store the new grade in the saved user info
        RegisterBean registerBean = UserSession.loadRegisterBean(AppContextHolder.getContext());
        UserInfoBean userInfo = registerBean.userInfo;
        userInfo.userGrade = bean.grade;
        RegisterHelper.register(AppContextHolder.getContext(), registerBean);


        List<UserLevelDetailBean.ChannelBean> channels = bean.channels;
        // A null list skips every per-channel text. Channel values other than 0, 1, 3 and 4 match
        // no case and are ignored.
        if (channels != null) {

            for (UserLevelDetailBean.ChannelBean channelBean : channels) {

                switch (channelBean.channel) {
                    case 0:
                        // Only the current part is coloured: curExp 40 and expLimit 100 give
                        // "40/100", and the span covers the first 2 characters.
                        String exp = channelBean.curExp + "/" + channelBean.expLimit;
                        SpannableString spannableString = new SpannableString(exp);
                        spannableString.setSpan(new ForegroundColorSpan(AppContextHolder.getContext().getResources().getColor(R.color.color_25d4d0)), 0, String.valueOf(channelBean.curExp).length(), 18);
                        tv_current_exp.setText(spannableString);
                        break;
                    case 1:
                        // Channels 1 and 4 show only curExp, and they make their hidden view
                        // visible first.
                        tv_send_exp_current.setVisibility(View.VISIBLE);
                        tv_send_exp_current.setText(String.valueOf(channelBean.curExp));
                        break;
                    case 3:

                        String exp1 = channelBean.curExp + "/" + channelBean.expLimit;
                        SpannableString spannableString1 = new SpannableString(exp1);
                        // getActivity() is non-null here because the guard at the top of
                        // refreshData returned otherwise.
                        spannableString1.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_25d4d0)), 0, String.valueOf(channelBean.curExp).length(), 18);
                        tv_ludo_exp.setText(spannableString1);

                        break;
                    case 4:
                        tv_buy_goods_current.setVisibility(View.VISIBLE);
                        tv_buy_goods_current.setText(String.valueOf(channelBean.curExp));
                        break;
                }
            }

        }

        // A zero total skips the division and leaves the bar unchanged. Example: totalExp 500 and
        // upgradeExp 200 give (500-200)/500 = 0.6, so the bar is set to 60.
        if (bean.totalExp != 0) {
            float i = (float) (bean.totalExp - bean.upgradeExp) / (float) bean.totalExp;
            progressView.setProgress((int) (i * 100));
        }

        lv_current.setText("Lv."+bean.grade);
        lv_next.setText("Lv."+bean.nextGrade);

        userLevelView.setUserLevel(bean.grade);

        // Shows the same earned and total figures as the bar, for example "300/500", inside the
        // str_exp_s format.
        tv_cur_total.setText(getActivity().getString(R.string.str_exp_s, (bean.totalExp - bean.upgradeExp)+"/"+bean.totalExp));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_why) {
            startPrestigeRankUrl();
        }
    }
    private void startPrestigeRankUrl() {
        // Passes AppConfig.levelsSignUrl and the levels title to RoomNavigator.openWebPage.
        RoomNavigator.openWebPage(mContext, AppConfig.levelsSignUrl, getString(R.string.str_levels_sign));
    }



}
