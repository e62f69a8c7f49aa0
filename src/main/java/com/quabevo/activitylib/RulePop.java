package com.quabevo.activitylib;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.widget.BottomPop;

/**
 * Bottom sheet with the rules of a battle mode. type 1: battle (votes / coins), 2: room PK,
 * 3: calculator and 10 ka Dum. Rules the server config holds replace the built-in text.
 */
public class RulePop extends BottomPop implements View.OnClickListener {

    public RulePop(Context context, int type) {
        super(context, false);
        TextView titleTv = mContentView.findViewById(R.id.rule_pop_title);
        TextView ruleTv = mContentView.findViewById(R.id.rule_pop_text);
        mContentView.findViewById(R.id.rule_pop_close).setOnClickListener(this);
        String configRule = null;
        if (type == 2) {
            titleTv.setText(R.string.str_room_pk);
            ruleTv.setText(R.string.activitylib_rule_room_pk);
            configRule = AppConfig.getRoomPkDivideRules();
        } else if (type == 3) {
            titleTv.setText(R.string.str_calculator);
            ruleTv.setText(R.string.activitylib_rule_calculator);
            configRule = AppConfig.getLowestBattleRule();
        } else {
            titleTv.setText(R.string.str_battle);
            ruleTv.setText(R.string.activitylib_rule_battle);
        }
        if (!TextUtils.isEmpty(configRule)) {
            ruleTv.setText(configRule);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_activity_rule;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
