/*
 * Popup that shows the room PK rules text from AppConfig and closes when the user taps outside the
 * panel or its close button.
 */
package com.telritix.quabevo.room.rook_pk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.widget.AlphaPopupWindow;
import com.telritix.quabevo.room.R;

public class PkRuleDialog extends AlphaPopupWindow implements View.OnClickListener {

    public PkRuleDialog(Context context) {
        super(context, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_room_pk_divide_rule;
    }

    @Override
    public void afterInit(View contentView) {
        contentView.findViewById(R.id.root_view).setOnClickListener(this);
        contentView.findViewById(R.id.room_divide_pk_rule_close).setOnClickListener(this);
        // The container gets this listener too, but onClick ignores its id, so taps inside the
        // panel are consumed instead of reaching root_view and dismissing.
        contentView.findViewById(R.id.room_divide_pk_rule_container).setOnClickListener(this);

        TextView ruleTv = contentView.findViewById(R.id.room_divide_pk_rule_text);
        String ruleStr = AppConfig.getRoomPkDivideRules();
        // A null or empty config value leaves the layout's own text in place.
        if (!TextUtils.isEmpty(ruleStr)) {
            ruleTv.setText(ruleStr);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.root_view || id == R.id.room_divide_pk_rule_close) {
            dismiss();
        }
    }
}
