/*
 * Shows the user's bonus figures, a two-column table of bonus rates by level, and a claim button.
 * The rate table and labels are switched by the India app flag. loadBonus fetches the totals and
 * stores the claimable reward in rewardCoins, which enables the button. claimBonus sends the
 * claim, shows a tips dialog on success and then reloads the figures.
 */
package com.telritix.quabevo.room.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.adapter.BonusAdapter;
import com.telritix.quabevo.room.mine.data.RoomBonusAo;
import com.telritix.quabevo.room.mine.data.RoomBonusBean;
import com.telritix.quabevo.room.mine.decoration.GridSpaceDecoration;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.telritix.quabevo.room.widget.BonusTipsDialog;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserBonusActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "UserBonusActivity";

    private ImageView backButton;
    private TextView tv_coins;
    private TextView coinsText;
    private TextView bonusText;
    private TextView tv_rate;
    private TextView getButton;
    private TextView coinsLabel;
    private TextView bonusLabel;
    private TextView ruleText;
    private TextView payTimeText;
    /**
     * Reward from the last load; a claim is sent only while it is positive, and claimBonus zeroes
     * it at once.
     */
    private int rewardCoins;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_bonus;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        initRv();
        backButton = findViewById(R.id.bonus_back);
        tv_coins = findViewById(R.id.bonus_coins_have);
        coinsText = findViewById(R.id.bonus_coins);
        tv_rate = findViewById(R.id.bonus_rate);
        bonusText = findViewById(R.id.bonus_bonus);
        getButton = findViewById(R.id.bonus_get);
        // The button starts dimmed and becomes fully opaque only when a load reports a positive
        // reward.
        getButton.setAlpha(0.4f);
        coinsLabel = findViewById(R.id.bonus_coins_text);
        bonusLabel = findViewById(R.id.bonus_bonus_text);
        ruleText = findViewById(R.id.bonus_rule);
        payTimeText = findViewById(R.id.bonus_pay_time);
        if (AppConfig.isIndiaApp()) {
            coinsLabel.setText(getString(R.string.str_bonus_coins_india));
            bonusLabel.setText(getString(R.string.str_bonus_reward_india));
            ruleText.setText(getString(R.string.str_bonus_rule_india));
            payTimeText.setText(getString(R.string.str_bonus_pay_time_desc_india));
        } else {
            coinsLabel.setText(getString(R.string.str_bonus_coins));
            bonusLabel.setText(getString(R.string.str_bonus_reward));
            ruleText.setText(getString(R.string.str_bonus_rule));
            payTimeText.setText(getString(R.string.str_bonus_pay_time_desc));
        }

        initListener();
        loadBonus();
    }

    private void initListener(){
        backButton.setOnClickListener(this);
        getButton.setOnClickListener(this);
    }

    private void initRv(){
        RecyclerView rvRateLevel = findViewById(R.id.rv_bonus_rate_level);
        rvRateLevel.setLayoutManager(new GridLayoutManager(this, 2));
        rvRateLevel.addItemDecoration(new GridSpaceDecoration());
        // Each level is two consecutive strings, a rate and then a level range, so the two-column
        // grid pairs them on one row; for example, "3%" sits beside "Lv0 - 9".
        List<String> datas = AppConfig.isIndiaApp() ? buildIndiaRateLevels() : buildRateLevels();
        BonusAdapter adapter = new BonusAdapter(datas, this);
        rvRateLevel.setAdapter(adapter);
    }

    private List<String> buildRateLevels(){
        List<String> datas = new ArrayList<>();
        datas.add("3%");
        datas.add("Lv0 - 9");
        datas.add("4%");
        datas.add("Lv10 - 19");
        datas.add("5%");
        datas.add("Lv20 - 29");
        datas.add("7%");
        datas.add("Lv30 - 39");
        datas.add("10%");
        datas.add("Lv40 - 100");
        return datas;
    }

    private List<String> buildIndiaRateLevels(){
        List<String> datas = new ArrayList<>();
        datas.add("10%");
        datas.add("Lv0 - 50");
        return datas;
    }

    private void loadBonus(){
        RoomBonusAo roomBonusAo = new RoomBonusAo();
        roomBonusAo.userId = UserSession.getUserId();
        RoomApi.getRoomBonus(roomBonusAo, new RetrofitCallback<RoomBonusBean>() {
            @Override
            public void onSuccess(RoomBonusBean data) {
                if (data instanceof RoomBonusBean){
                    if (data == null) return;

                    // The reward is shown both in the "coins have" field and in the bonus field,
                    // while the total goes in the coins field.
                    tv_coins.setText(String.valueOf(data.getReward()));
                    coinsText.setText(String.valueOf(data.getTotal()));
                    bonusText.setText(String.valueOf(data.getReward()));
                    // The server rate is divided by 10 to give a percentage; for example, 35
                    // becomes "3.5%".
                    tv_rate.setText(data.getRate()/10f + "%");
                    rewardCoins = data.getReward();
                    getButton.setAlpha(data.getReward() > 0? 1f: 0.4f);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bonus_back){
            finish();

        }else if (id == R.id.bonus_get){
            // A tap before the first load, or after a claim has zeroed rewardCoins, sends nothing.
            if (rewardCoins > 0){
                claimBonus();
            }

        }
    }


    /**
     * On success, the dialog is built with the reward loaded before the claim. loadBonus then
     * refreshes the totals and rewardCoins, whatever the outcome.
     */
    private synchronized void claimBonus(){
        // The amount is saved for the dialog and the field is cleared before the request, so a
        // second tap while the request is pending finds 0 and sends no second claim.
        final int claimedCoins = rewardCoins;
        rewardCoins = 0;
        RoomBonusAo roomBonusAo = new RoomBonusAo();
        roomBonusAo.userId = UserSession.getUserId();
        RoomApi.getRoomBonusStatus(roomBonusAo, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map data) {
                BonusTipsDialog tips = new BonusTipsDialog(UserBonusActivity.this, claimedCoins);
                tips.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadBonus();
            }
        });
    }
}
