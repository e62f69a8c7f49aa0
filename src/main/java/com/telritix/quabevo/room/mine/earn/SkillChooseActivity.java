/*
 * Shows two three-column grids. The upper grid holds the skills returned by RoomApi.getSkillBonus,
 * and the lower one holds the skills passed in through the start intent. Tapping an upper item
 * opens SkillChangeDialog to close that skill. Tapping a lower item first checks the upper grid
 * for the same skillType and, if none is found, opens the dialog to open it. A confirm sends the
 * change to RoomApi.getSkillRecords, the returned list replaces the upper grid, and after each
 * load ErrorStatusLayout switches between its content and empty views.
 */
package com.telritix.quabevo.room.mine.earn;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.common.widget.NewTipsDialog;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.data.SkillsAo;
import com.telritix.quabevo.room.mine.data.SkillsBean;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.telritix.quabevo.room.home.VoiceRecordActivity;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.io.Serializable;
import java.util.List;

/**
 * skill选择页面
 */
public class SkillChooseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle key shared by start and afterInject.
     */
    private static final String SKILLS_EXTRA_KEY = "SKILL_SERVICE_KEY";

    private ImageView backButton;
    private ErrorStatusLayout errorStatusLayout;

    /**
     * The list is cast to Serializable, so it must be a serializable implementation such as
     * ArrayList, or the cast throws ClassCastException.
     */
    public static void start(Context context, List<SkillsBean> skillsBeans) {
        Intent intent = new Intent(context, SkillChooseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SKILLS_EXTRA_KEY, (Serializable) skillsBeans);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Data for the lower grid, read once from the intent and never replaced after a change.
     */
    private List<SkillsBean> selectedSkills;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skill_choose;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            selectedSkills = (List<SkillsBean>) intent.getSerializableExtra(SKILLS_EXTRA_KEY);
        }

        // finish only schedules closing, so the setup below still runs even when the list is null
        // or empty.
        if (selectedSkills == null || selectedSkills.size() == 0) {
            finish();
        }

        backButton = (ImageView) findViewById(R.id.skill_choose_back);
        // Looked up before setupSkillsList, because the load that method starts uses this layout
        // in its callback.
        errorStatusLayout = (ErrorStatusLayout) findViewById(R.id.skill_status_layout);
        setupSkillsList();
        setupSelectedList();
        backButton.setOnClickListener(this);
    }

    private RecyclerView skillsRv;
    private SkillServiceAdapter skillsAdapter;

    private void setupSkillsList() {
        skillsRv = (RecyclerView) findViewById(R.id.skill_service_rv);
        skillsRv.setLayoutManager(new GridLayoutManager(this, 3));
        // Starts empty; loadAvailableSkills fills it.
        skillsAdapter = new SkillServiceAdapter(null);
        skillsRv.setAdapter(skillsAdapter);
        skillsAdapter.setOnItemClickListener(new SkillItemClickListener(this));
        loadAvailableSkills();
    }

    /**
     * A tap on an upper-grid item always opens the dialog in close mode (false), which a confirm
     * sends as opeType 0.
     */
    final void onAvailableSkillClick(BaseQuickAdapter adapter, View view, int position) {
        SkillsBean skill = skillsAdapter.getData().get(position);
        showChangeDialog(skill, false);
    }


    /**
     * A null result keeps the current data. onFinish then shows the content view if the upper grid
     * has any item, and the empty view otherwise.
     */
    private void loadAvailableSkills() {
        showWaitLoading();
        SkillsAo skillsAo = new SkillsAo();
        skillsAo.userId = UserSession.getUserId();
        RoomApi.getSkillBonus(skillsAo, new RetrofitCallback<List<SkillsBean>>() {
            @Override
            public void onSuccess(List<SkillsBean> skillsBeans) {
                if (skillsBeans != null) {
                    skillsAdapter.setNewData(skillsBeans);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disMissWaitLoading();
                if (skillsAdapter.getData() != null && skillsAdapter.getData().size() > 0) {
                    errorStatusLayout.showContent();
                } else {
                    errorStatusLayout.showEmpty();
                }
            }
        });
    }

    private void setupSelectedList() {
        selectedRv = (RecyclerView) findViewById(R.id.service_items_rv);
        selectedRv.setLayoutManager(new GridLayoutManager(this, 3));
        // Uses the intent's list directly as its data.
        SkillServiceAdapter selectedAdapter = new SkillServiceAdapter(selectedSkills);
        selectedRv.setAdapter(selectedAdapter);
        // The listener carries this adapter, so onSelectedSkillClick reads from the lower grid
        // rather than from skillsAdapter.
        selectedAdapter.setOnItemClickListener(new SelectedSkillClickListener(this, selectedAdapter));
    }

    /**
     * A tap on a lower-grid item asks to open that skill (true), so it must first pass the
     * duplicate check in showChangeDialog.
     */
    final void onSelectedSkillClick(SkillServiceAdapter adapter, BaseQuickAdapter quickAdapter, View view, int position) {
        SkillsBean skill = adapter.getData().get(position);
        showChangeDialog(skill, true);
    }

    private RecyclerView selectedRv;

    /**
     * A null skill is ignored.
     */
    private void showChangeDialog(SkillsBean skill, boolean active) {
        if (skill == null) {
            return;
        }

        // 检查重复性
        if (active) {
            // Compares only skillType against every upper-grid item. For example, tapping a lower
            // item of type 3 while the upper grid holds type 3 shows a toast and no dialog.
            for (SkillsBean skillsBean : skillsAdapter.getData()) {
                if (skill.skillType == skillsBean.skillType) {
                    Toast.makeText(mContext, "You already have this service item", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        SkillChangeDialog dialog = new SkillChangeDialog(this, skill, active, new SkillChangeDialog.SkillChangeListener() {
            @Override
            public void onConfirm(SkillsBean skill, boolean opeType) {
                updateSkill(skill, opeType);
            }
        });
        dialog.show();
    }

    /**
     * Maps the flag to opeType 1 or 0 and sends it with the skill's type; the indicator is hidden
     * in onFinish.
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
                Toast.makeText(mContext, getString(R.string.str_success), Toast.LENGTH_SHORT).show();
                // The returned list replaces the upper grid as it is; an empty list makes the
                // status layout show its empty view.
                skillsAdapter.setNewData(skills);

                if (skillsAdapter.getData() != null && skillsAdapter.getData().size() > 0) {
                    errorStatusLayout.showContent();
                } else {
                    errorStatusLayout.showEmpty();
                }
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // The user has to upload a voice before choosing this service
                if (code == 30030024) {
                    // The confirm button dismisses the tip and opens VoiceRecordActivity; cancel
                    // only dismisses it.
                    new NewTipsDialog.NewTipsDialogBuilder(SkillChooseActivity.this)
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
                                    VoiceRecordActivity.start(SkillChooseActivity.this);
                                }
                            })
                            .create()
                            .show();
                } else {
                    // Any other code shows the server's message as a short toast.
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disMissWaitLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.skill_choose_back) {
            finish();
        }
    }
}
