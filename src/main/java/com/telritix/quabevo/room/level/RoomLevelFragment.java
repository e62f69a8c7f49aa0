/*
 * Shows the room level page for the signed-in user. After the base class inflates
 * fragment_room_level, afterInject binds the views, wires the bonus icon, fills a three-column
 * grid from static level data, and then requests the user's room level. When that reply arrives,
 * refreshData writes the grade labels, an experience fraction, the cover image and a percentage
 * progress bar. It also writes two per-channel experience counters whose current value is colored.
 * Replies that arrive after the host activity is finishing or destroyed are dropped.
 */
package com.telritix.quabevo.room.level;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.level.data.RoomLevelAdapter;
import com.telritix.quabevo.room.level.data.RoomLevelDataKt;
import com.telritix.quabevo.room.mine.UserBonusActivity;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

public class RoomLevelFragment extends BaseFragment {

    public static final String TAG = "RoomLevelFragment";

    private TextView tv_send;

    private ProgressBar progressBar;

    private TextView tv_cur_grade;

    private TextView tv_next_grade;

    private TextView tv_cur_exp;

    private ImageView iv_cover;

    private TextView tv_mic_cur_exp;

    private TextView tv_mic_next_exp;

    // 领取奖励按钮
    private ImageView iv_bonus;

    private RecyclerView recyclerView;

    public static Fragment newInstance() {
        return new RoomLevelFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_level;
    }

    @Override
    protected void afterInject(View view) {
        super.afterInject(view);
        // initView must assign the view fields before initData starts the request, because the
        // success callback writes into those fields.
        initView(view);
        initData();
    }

    private void initView(View parentView) {
        tv_send = parentView.findViewById(R.id.tv_send_exp);
        progressBar = parentView.findViewById(R.id.progressView);
        tv_cur_grade = parentView.findViewById(R.id.room_level_cur_grade);
        tv_next_grade = parentView.findViewById(R.id.room_level_next_grade);
        tv_cur_exp = parentView.findViewById(R.id.room_level_cur_exp);
        iv_cover = parentView.findViewById(R.id.room_level_cover);
        tv_mic_cur_exp = parentView.findViewById(R.id.room_level_mic_cur_exp);
        tv_mic_next_exp = parentView.findViewById(R.id.room_level_gift_cur_exp);
        iv_bonus = parentView.findViewById(R.id.room_level_bonus_icon);

        recyclerView = parentView.findViewById(R.id.room_level_rv);

        iv_bonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, UserBonusActivity.class));
            }
        });

        // India builds replace the send-experience text with a dedicated string resource; other
        // builds keep whatever text the layout declares.
        if (AppConfig.isIndiaApp()) {
            tv_send.setText(getString(R.string.str_40_coins_20_exp));
        }

        recyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        // The grid content comes from static local data, not from the server reply, so it shows
        // even if the request fails.
        recyclerView.setAdapter(new RoomLevelAdapter(RoomLevelDataKt.getRoomLevelData()));
    }

    private void initData() {
        RoomLevelAo ao = new RoomLevelAo();
        ao.userId = UserSession.getUserId();
        // The reply is asynchronous, and a null body is ignored, which leaves the layout's default
        // texts in place.
        RoomApi.getRoomLevel(ao, new RetrofitCallback<RoomLevelBean>() {
            @Override
            public void onSuccess(RoomLevelBean data) {
                if (data != null){
                    refreshData(data);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void refreshData(RoomLevelBean data){
        // The callback can run after the user has left the screen; returning here avoids calling
        // getActivity().getString and updating views of a dead activity.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()){
            return;
        }
        tv_cur_grade.setText("Lv." + data.getGrade());
        tv_next_grade.setText("Lv." + data.getNextGrade());
        // The shown experience is totalExp minus upgradeExp over totalExp, so total 500 and
        // upgradeExp 120 give "380/500", which is formatted into str_exp_s.
        tv_cur_exp.setText(getActivity().getString(R.string.str_exp_s, (data.getTotalExp() - data.getUpgradeExp()) + "/" + data.getTotalExp()));
        ImageLoadUtils.loadImage(iv_cover,data.getCover());
        // The cast to float comes before the division so it is not integer division, which would
        // give 0 for any partial progress. Example: 380 / 500 = 0.76, which becomes progress 76
        // after scaling and truncation.
        float progress = ((float) (data.getTotalExp() - data.getUpgradeExp()) / data.getTotalExp());
        progressBar.setProgress((int) (progress * 100));

        // Channel 0 fills tv_mic_cur_exp and channel 1 fills tv_mic_next_exp, while other channel
        // values are ignored. An expLimit of 0 leaves that text untouched, and a later entry for
        // the same channel overwrites an earlier one.
        List<RoomLevelBean.ChannelBean> channelBeans = data.getChannels();
        if (channelBeans != null) {
            for (RoomLevelBean.ChannelBean channelBean : channelBeans) {
                if (channelBean.getChannel() == 0) {
                    if (channelBean.getExpLimit() != 0) {
                        String experience = channelBean.getCurExp() + "/" + channelBean.getExpLimit();
                        SpannableString spannableStringb = new SpannableString(experience);
                        ForegroundColorSpan redColorSpanb = new ForegroundColorSpan(getResources().getColor(R.color.color_25d4d0));
                        // The span covers only the digits of curExp, so curExp 35 with limit 100
                        // gives "35/100", and characters 0 to 2 ("35") are colored.
                        spannableStringb.setSpan(redColorSpanb, 0, String.valueOf(channelBean.getCurExp()).length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tv_mic_cur_exp.setText(spannableStringb);
                    }
                } else if (channelBean.getChannel() == 1) {
                    if (channelBean.getExpLimit() != 0) {
                        String experience = channelBean.getCurExp() + "/" + channelBean.getExpLimit();
                        SpannableString spannableStringb = new SpannableString(experience);
                        ForegroundColorSpan redColorSpanb = new ForegroundColorSpan(getResources().getColor(R.color.color_25d4d0));
                        spannableStringb.setSpan(redColorSpanb, 0, String.valueOf(channelBean.getCurExp()).length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tv_mic_next_exp.setText(spannableStringb);
                    }
                }
            }
        }
    }
}
