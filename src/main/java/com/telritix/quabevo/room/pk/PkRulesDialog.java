/*
 * Shows a popup where the user picks how a PK is scored, by number of votes or number of coins, or
 * cancels. afterInit wires the three views to this class's onClick. Each choice closes the popup,
 * then hands the listener the localized label of that choice; cancel only closes it.
 */
package com.telritix.quabevo.room.pk;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabevo.activitylib.R;
import com.telritix.quabevo.common.widget.AlphaPopupWindow;

public class PkRulesDialog extends AlphaPopupWindow implements View.OnClickListener {
    private Context mContext;
    private RuleListener listener;

    private LinearLayout voteLayout;
    private LinearLayout coinLayout;
    private TextView cancelView;

    public PkRulesDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pk_rules_choose_layout;
    }

    @Override
    public void afterInit(View contentView) {
        voteLayout = contentView.findViewById(R.id.ll_number_vote);
        coinLayout = contentView.findViewById(R.id.ll_number_coin);
        cancelView = contentView.findViewById(R.id.pk_rule_pick_cancel);
        voteLayout.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the listener runs in every branch, so the callback may
        // reopen or chain other dialogs. The listener receives the display string from the string
        // resources, not an id, so its value changes with the app's language.
        int id = v.getId();
        if (id == R.id.ll_number_vote) {
            dismiss();
            if (listener != null) {
                listener.onRulePicked(mContext.getString(R.string.str_number_of_votes));
            }
        } else if (id == R.id.ll_number_coin) {
            dismiss();
            if (listener != null) {
                listener.onRulePicked(mContext.getString(R.string.str_number_of_coins));
            }
        } else if (id == R.id.pk_rule_pick_cancel) {
            dismiss();
        }
    }

    /**
     * A null or unset listener is allowed; the choice still closes the popup but is then dropped.
     */
    public void setListener(RuleListener listener) {
        this.listener = listener;
    }

    public interface RuleListener {
        void onRulePicked(String type);
    }
}
