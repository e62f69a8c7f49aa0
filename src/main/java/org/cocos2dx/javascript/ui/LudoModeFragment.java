/*
 * Ludo setup screen with choices for two or four players, bet adjusters and a start button. The
 * chosen mode is kept in the static LudoActivity.currentMode, which the base class reads when it
 * falls back to starting the game locally. The start button logs the mode and hands over to the
 * base class's startMatch.
 */
package org.cocos2dx.javascript.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telritix.quabevo.common.stats.Analytics;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.bean.ListBetBean;

public class LudoModeFragment extends LudoModeBaseFragment implements View.OnClickListener {
    public static final String TAG = "LudoModeFragment";
    private ImageView iv_2, iv_4;
    private ImageView iv_reduce, iv_add;
    private TextView tv_bet_num, tv_start;

    public static Fragment newInstance() {
        return new LudoModeFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_ludo_mode;
    }

    @Override
    protected void afterInject(View rootView) {
        // The base call may already run setCurrentBet before the view lookups below.
        super.afterInject(rootView);

        this.iv_2 = rootView.findViewById(R.id.ludo_game_2_people);
        this.iv_4 = rootView.findViewById(R.id.ludo_game_4_people);
        this.iv_reduce = rootView.findViewById(R.id.ludo_game_reduce);
        this.iv_add = rootView.findViewById(R.id.ludo_game_add);
        this.tv_bet_num = rootView.findViewById(R.id.ludo_mode_bet_num);
        this.tv_start = rootView.findViewById(R.id.ludo_game_start);

        this.iv_2.setOnClickListener(this);
        this.iv_4.setOnClickListener(this);
        this.iv_reduce.setOnClickListener(this);
        this.iv_add.setOnClickListener(this);
        this.tv_start.setOnClickListener(this);

        // The highlighted button is restored from the static mode, so a recreated fragment shows
        // the last choice.
        selectMode(LudoActivity.currentMode);
    }

    /**
     * Mode 1 highlights the two-player button; any other value highlights the four-player button.
     */
    private void selectMode(int modeIndex) {
        LudoActivity.currentMode = modeIndex;
        if (modeIndex == 1) {
            iv_2.setSelected(true);
            iv_4.setSelected(false);
        } else {
            iv_2.setSelected(false);
            iv_4.setSelected(true);
        }
    }

    @Override
    public void setCurrentBet(ListBetBean betBean) {
        // The null check skips the update when the bet arrives during super.afterInject, before
        // tv_bet_num has been found.
        if (tv_bet_num != null) {
            tv_bet_num.setText(String.valueOf(betBean.getBetAmount()));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ludo_game_2_people) {
            selectMode(1);
        } else if (id == R.id.ludo_game_4_people) {
            selectMode(2);
        } else if (id == R.id.ludo_game_reduce) {
            // Both bet adjusters only show a "coming soon" toast; the bet stays unchanged.
            Toast.makeText(mContext, getString(R.string.str_coming_soon), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.ludo_game_add) {
            Toast.makeText(mContext, getString(R.string.str_coming_soon), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.ludo_game_start) {
            // Mode 1 is logged as "classic2" and any other mode as "classic4".
            Analytics.getInstance().logEvent("Ludo_start", "Ludo_mode", LudoActivity.currentMode == 1 ? "classic2" : "classic4");
            startMatch();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
