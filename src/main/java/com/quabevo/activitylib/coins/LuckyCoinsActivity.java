/*
 * Lets a user send lucky coins by picking a chip option from a two-column grid and typing a coin
 * count, which is range-checked and then sent to the server. afterInject reads an ActivityBean
 * from the launch intent, parses its chip JSON into CoinsConfigBean options and its rule JSON into
 * minJoin and maxJoin, and closes the screen if no options remain. The tap listener clears every
 * checked flag before checking the tapped bean, and sendCoins reads that bean back through
 * getSelectedCoins. On success the response is posted on EventBus and the screen closes. On
 * failure the error code chooses between a toast and a recharge dialog.
 */
package com.quabevo.activitylib.coins;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevo.activitylib.R;
import com.quabevo.activitylib.net.ActivityRequests;
import com.quabevo.activitylib.luckybox.LuckyTaskUtils;
import com.quabevo.activitylib.luckybox.bean.ActivityBean;
import com.quabevo.activitylib.luckybox.bean.UpdateGameAo;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.keyboard.SoftKeyboardManager;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.util.StringUtils;
import com.telritix.quabevo.common.widget.CustomTipsDialog;
import com.telritix.quabevo.message.pojo.LuckyCoinsInfo;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckyCoinsActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "LuckyCoinsActivity";
    public static final String EXTRA_CHIP_COINS = "chip_coins";
    private ImageView backButton;
    private TextView tv_send;
    private EditText coinsInput;
    private TextView tipsText;
    private RecyclerView recyclerView;
    private CoinsAdapter adapter;
    private List<CoinsConfigBean> chipConfigs;
    private int minJoin, maxJoin;

    /**
     * The bean travels as a Serializable extra under EXTRA_CHIP_COINS, and afterInject reads it
     * back under the same key.
     */
    public static void start(Context context, ActivityBean coins) {
        Intent intent = new Intent(context, LuckyCoinsActivity.class);
        intent.putExtra(EXTRA_CHIP_COINS, coins);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lucky_coins;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        //首先获取 chip 数据
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_CHIP_COINS)) {
            ActivityBean coins = (ActivityBean) intent.getSerializableExtra(EXTRA_CHIP_COINS);
            if (coins != null){
                String coinsJson = coins.getChip();
                // Options come from the chip JSON string; a null or empty result closes the screen
                // below.
                chipConfigs = JsonUtils.fromJsonArray(coinsJson, CoinsConfigBean.class);
                //解析 规则
                try {
                    // If the rule JSON is malformed or lacks a key, the exception is only logged
                    // and any value not yet read stays 0, which the hint and range checks then
                    // treat as 5 and 50.
                    JSONObject object = new JSONObject(coins.getRule());
                    minJoin = object.getInt("minJoin");
                    maxJoin = object.getInt("maxJoin");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // With nothing to choose from the screen closes; the return also keeps get(0) below from
        // running on an empty list.
        if (chipConfigs == null || chipConfigs.size() == 0) {
            finish();
            return;
        }
        // On the India build, options of 15000 or 48000 chips are removed. This runs before the
        // first item is marked checked.
        if (AppConfig.isIndiaApp()) {
            Iterator<CoinsConfigBean> iterator = chipConfigs.iterator();
            while (iterator.hasNext()) {
                CoinsConfigBean configBean = iterator.next();
                if (configBean.getChipNum() == 15000 || configBean.getChipNum() == 48000) {
                    iterator.remove(); // Safe removal during iteration
                }
            }
            // The removal can empty the list, so the empty check is repeated before get(0).
            if (chipConfigs.size() == 0) {
                finish();
                return;
            }
        }
        // 默认选中第一个
        chipConfigs.get(0).setChecked(true);

        backButton = findViewById(R.id.lucky_coins_back);
        tv_send = findViewById(R.id.tv_coins_send);
        coinsInput = findViewById(R.id.et_coins);
        // The hint shows minJoin, or 5 when the rule gave 0 or could not be read.
        coinsInput.setHint(getString(R.string.lucky_coins_at_least, minJoin == 0?5:minJoin));
        tipsText = findViewById(R.id.tv_tips_coins_num);
        recyclerView = findViewById(R.id.rv_lucky_coins);

        // Lays the chip options out in two columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new CoinsAdapter(this, chipConfigs);
        recyclerView.setAdapter(adapter);
        adapter.setOnCoinSelectListener(new CoinsAdapter.OnCoinSelectListener() {
            @Override
            public void onCoinSelected(CoinsConfigBean coin) {
                // Clearing every flag first means getSelectedCoins finds only the tapped bean;
                // notifyDataSetChanged then redraws both the old and the new highlight.
                for (CoinsConfigBean config : adapter.getCoinsList()) {
                    config.setChecked(false);
                }
                coin.setChecked(true);
                adapter.notifyDataSetChanged();
            }
        });
        initListener();
    }

    private void initListener() {
        tv_send.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume with the send button as its anchor; onPause unregisters it.
        SoftKeyboardManager.getInstance(this).setAnchorView(tv_send).register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //解绑
        SoftKeyboardManager.getInstance(this).unregister(coinsInput);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Example: with minJoin 10 and maxJoin 100, an entry of 7 shows the insufficient tip, 120
        // shows the exceed tip naming 100, and 50 hides the tip and sends.
        if (id == R.id.tv_coins_send) {
            String coinsNum = coinsInput.getText().toString();
            // The send range is minJoin to maxJoin inclusive, or 5 to 50 when the rule gave 0.
            // Amounts outside it show the tip and log a failure.
            if (StringUtils.toInt(coinsNum) < (minJoin == 0 ? 5 : minJoin)) {
                //金币数字不足5，不能发送
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(getString(R.string.lucky_coins_insufficient));
                HashMap<String, String> values = new HashMap<>();
                values.put("from", "number less 5");
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_room_luckycoins_send_failed", values);
            } else if (StringUtils.toInt(coinsNum) > (maxJoin == 0 ? 50 : maxJoin)) {
                //超过50，不能发送
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(getString(R.string.lucky_coins_exceed, maxJoin == 0?50:maxJoin));
                HashMap<String, String> values = new HashMap<>();
                values.put("from", "number over 50");
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_room_luckycoins_send_failed", values);
            } else {
                // INVISIBLE keeps the tip's space in the layout, so the form does not shift when
                // the tip appears or disappears.
                tipsText.setVisibility(View.INVISIBLE);
                sendCoins();
            }
        } else if (id == R.id.lucky_coins_back) {
            finish();
        }
    }

    private void sendCoins() {

        // Runs only after the range check has passed; it parses the trimmed input again, and the
        // chip comes from the checked flags.
        UpdateGameAo request = LuckyTaskUtils.createCoinsUpdate(Integer.parseInt(coinsInput.getText().toString().trim()),adapter.getSelectedCoins());

        ActivityRequests.updateGameInfoLuckyCoins(request, new RetrofitCallback<LuckyCoinsInfo>() {
            @Override
            public void onSuccess(LuckyCoinsInfo pojo) {
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_room_luckycoins_send_success", null);
                // The response object is posted on the default EventBus for LuckyCoinsInfo
                // subscribers, and then this screen closes.
                EventBus.getDefault().post(pojo);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                // The base handler runs first, then the failure is logged with the server message
                // as its from value.
                super.onError(code, msg);
                HashMap<String, String> values = new HashMap<>();
                values.put("from", msg);
                Analytics.getInstance().onKVEvent(mContext, "Quabevo_room_luckycoins_send_failed", values);
                // Each listed code gets its own reaction: this one shows the
                // lucky_coins_is_running string, the next opens the recharge dialog, and any other
                // code shows the server message.
                if (code == 3015047) {
                    Toast.makeText(mContext, mContext.getString(R.string.lucky_coins_is_running), Toast.LENGTH_SHORT).show();
                } else if (code == 3015051) {
                    // The callback can arrive after the user has left; a dialog needs a live
                    // activity window, so it returns early.
                    if (LuckyCoinsActivity.this.isFinishing() || LuckyCoinsActivity.this.isDestroyed()) {
                        return;
                    }
                    //余额不足
                    new CustomTipsDialog.CustomTipsDialogBuilder(mContext)
                            .setContent(mContext.getString(R.string.lucky_wheel_tips_rechage_desc))
                            .setConfirm(mContext.getString(R.string.lucky_wheel_tips_rechage), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Posts the plain string go_purchase on EventBus for String
                                    // subscribers to act on.
                                    EventBus.getDefault().post("go_purchase");
                                }
                            }).setCancel(mContext.getString(R.string.lucky_wheel_tips_close_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                } else {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
