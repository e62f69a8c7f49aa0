/*
 * Shows the user's skills as a list with an on/off switch on each row, and lets the user flip one
 * through a confirmation dialog. Startup builds the list and adapter first, then asks
 * RoomApi.getSkillBonus for the skills. Tapping a row's switch opens SkillChangeDialog with the
 * opposite of that row's current state. Confirming sends that state to RoomApi.getSkillRecords,
 * and the list it returns replaces every row. A wait indicator covers each request, and one server
 * error code leads to an offer to record a voice instead of a plain toast.
 */
package com.telritix.quabevo.room.mine.earn;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.NewTipsDialog;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.data.SkillsAo;
import com.telritix.quabevo.room.mine.data.SkillsBean;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.telritix.quabevo.room.home.VoiceRecordActivity;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

public class EarnNowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The single adapter for the list; both requests write their results into it.
     */
    private EarnNowAdapter guideAdapter;
    private ImageView backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_earn_now;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        // Runs before loadSkills because the request's callback writes into guideAdapter.
        setupGuideList();
        backButton = (ImageView) findViewById(R.id.earn_now_back);
        backButton.setOnClickListener(this);
        loadSkills();
    }

    /**
     * Fetches the user's skills. A null result leaves the current rows as they are, and the
     * indicator is hidden in onFinish rather than in onSuccess.
     */
    private void loadSkills() {
        // Start loading
        showWaitLoading();
        SkillsAo skillsAo = new SkillsAo();
        skillsAo.userId = UserSession.getUserId();
        RoomApi.getSkillBonus(skillsAo, new RetrofitCallback<List<SkillsBean>>() {
            @Override
            public void onSuccess(List<SkillsBean> skillsBeans) {
                if (skillsBeans != null) {
                    guideAdapter.setNewData(skillsBeans);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disMissWaitLoading();
            }
        });
    }

    private void setupGuideList() {
        RecyclerView guideList = (RecyclerView) findViewById(R.id.earning_guide_rv);
        guideList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // Starts with no data; the rows arrive from loadSkills.
        guideAdapter = new EarnNowAdapter(null, this);
        guideList.setAdapter(guideAdapter);
        guideAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the switch image reacts, because bindItem registers it with
                // holder.addOnClickListener as a child click target.
                if (view.getId() == R.id.skill_item_switch) {
                    SkillsBean skill = guideAdapter.getData().get(position);
                    // Passes the inverse of the row's state. For example, a row with active false
                    // opens the dialog in Open mode, and a confirm then sends opeType 1.
                    SkillChangeDialog dialog = new SkillChangeDialog(EarnNowActivity.this, skill, !skill.active, new SkillChangeDialog.SkillChangeListener() {
                        @Override
                        public void onConfirm(SkillsBean skill, boolean opeType) {
                            updateSkill(skill, opeType);
                        }
                    });
                    dialog.show();
                }
            }
        });
    }


    /**
     * Sends the requested state as opeType 1 for on and 0 for off, together with the skill's type,
     * and replaces all rows with the list the server returns.
     */
    private void updateSkill(SkillsBean skill, boolean opeType) {
        showWaitLoading();
        SkillsAo skillsAo = new SkillsAo();
        skillsAo.userId = UserSession.getUserId();
        skillsAo.opeType = opeType ? 1 : 0;
        skillsAo.skillType = skill.skillType;
        RoomApi.getSkillRecords(skillsAo, new RetrofitCallback<List<SkillsBean>>() {
            @Override
            public void onSuccess(List<SkillsBean> skills) {
                if (skills != null) {
                    guideAdapter.setNewData(skills);
                }
                // There is no onFinish override here, so the indicator is hidden separately in
                // onSuccess and in onError.
                disMissWaitLoading();
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                disMissWaitLoading();
                // The user has to upload a voice before choosing this service
                if (code == 30030024) {
                    // The confirm button dismisses the tip and opens VoiceRecordActivity; cancel
                    // only dismisses it.
                    new NewTipsDialog.NewTipsDialogBuilder(EarnNowActivity.this)
                            .setContent("Upload you voice then you can choose this services")
                            .setCancel(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setConfirm(getString(R.string.str_upload), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    VoiceRecordActivity.start(EarnNowActivity.this);
                                }
                            })
                            .create()
                            .show();
                } else {
                    // Any other error code shows the server's message as a short toast.
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.earn_now_back) {
            finish();
        }
    }

    /**
     * 指导适配器
     */
    private static class EarnNowAdapter extends BaseQuickAdapter<SkillsBean, BaseViewHolder> {
        /**
         * Needed by SkillsBean.getReward to build the reward text.
         */
        private Context mContext;

        @Override
        protected void convert(BaseViewHolder helper, SkillsBean item) {
            bindItem(helper, item);
        }

        public EarnNowAdapter(List<SkillsBean> list, Context context) {
            super(R.layout.earning_guide_item, list);
            mContext = context;
        }

        protected void bindItem(BaseViewHolder holder, SkillsBean item) {
            holder.setText(R.id.skill_item_title, item.title);
            holder.setText(R.id.skill_item_desc, item.desc);
            holder.setText(R.id.skill_reward, item.getReward(mContext));

            ImageView icon = (ImageView) holder.getView(R.id.skill_item_icon);
            ImageLoadUtils.loadImage(icon, item.skillUrl);

            // Registers the switch as a child click target so the activity's
            // OnItemChildClickListener receives taps on it.
            holder.addOnClickListener(R.id.skill_item_switch);
            // The switch image mirrors item.active, so a refreshed list redraws every switch from
            // the server's state.
            holder.setImageResource(R.id.skill_item_switch, item.active ? R.drawable.voice_shock_switch_on : R.drawable.voice_shock_switch_off);
        }
    }


    /**
     * Collects the rows that are neither coming soon nor of skillType -1. For example, rows of
     * types 1, -1 and 2 with comingSoon 0, 0 and 1 give a list holding only type 1. An adapter
     * with no data gives an empty list.
     */
    private List<SkillsBean> getEnabledSkills() {
        List<SkillsBean> skillsBeans = new ArrayList<>();
        List<SkillsBean> skillsBeanss = guideAdapter.getData();
        if (skillsBeanss != null && skillsBeanss.size() > 0) {
            for (SkillsBean skill : skillsBeanss) {
                if (skill.comingSoon != 0 || skill.skillType == -1) {
                    continue;
                }
                skillsBeans.add(skill);
            }
        }
        return skillsBeans;
    }
}
