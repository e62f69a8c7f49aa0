/*
 * Hosts the Ludo lobby, where one container swaps between a mode page and a match page, choosing
 * the India or Arab version of each from the app config. The launch intent supplies the auto-start
 * flag, player count, player mode and starting page. Fragments read and write playerMode and the
 * bet list through this activity, and getInitMatchParams turns that state into the match request.
 * isInModePage tracks which page is showing. Back, close and touch handling all branch on it, and
 * input is blocked once a match reports ready.
 */
package org.cocos2dx.javascript.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.annotation.ImmersiveMode;
import com.telritix.quabevo.common.annotation.Type;
import com.telritix.quabevo.common.base.mvp.BaseMVPActivity;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;

import java.util.List;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.bean.GameAo;
import org.cocos2dx.javascript.bean.ListBetBean;
import org.cocos2dx.javascript.ludo.LudoObject;
import org.cocos2dx.javascript.present.LudoPresent;

@ImmersiveMode(type = Type.LUDO)
public class LudoActivity extends BaseMVPActivity<LudoPresent> implements View.OnClickListener {


    /**
     * Values of currentMode. LUDO_MODE_2 gives a two-player match and any other value gives four
     * players.
     */
    public static final int LUDO_MODE_2 = 1;
    public static final int LUDO_MODE_4 = 2;

    /**
     * Static, so every instance shares it. afterInject overwrites it from the intent and falls
     * back to LUDO_MODE_2, not to this initial value.
     */
    public static int currentMode = LUDO_MODE_4;

    private ImageView iv_close;

    private ImageView iv_introduce;
    private boolean autoStartMatch;
    private LudoPresent ludoPresent;
    private boolean isInModePage = true;
    private List<ListBetBean> listBetBeanList;
    /**
     * Index into listBetBeanList, used by getListBetBean and getInitMatchParams.
     */
    private int position = 0;
    private int playerMode = 0;
    /**
     * Page index from the launch intent. The first commit opens this page, and so does the return
     * after a cancelled match.
     */
    private int posi;

    public static void createActivity(Context context, boolean autoStart, int playerMode, int currentMode, int position) {
        // Closes any running LudoActivity first, so only one copy, with the new extras, is on the
        // stack.
        ActivityTracker.getInstance().finishActivityOfClass(LudoActivity.class);
        Intent intent = new Intent(context, LudoActivity.class);
        intent.putExtra("autoStartMatch", autoStart);
        intent.putExtra("currentMode", currentMode);
        intent.putExtra("playerMode", playerMode);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public int getPlayerMode() {
        return playerMode;
    }

    public void setPlayerMode(int playerMode) {
        this.playerMode = playerMode;
    }

    public boolean isAutoStartMatch() {
        return autoStartMatch;
    }

    public void setListBetBeanList(List<ListBetBean> listBetBeanList) {
        this.listBetBeanList = listBetBeanList;
    }

    /**
     * Returns null only when no list has been set; otherwise it returns the entry at position.
     */
    public ListBetBean getListBetBean() {
        if (listBetBeanList != null) {
            return listBetBeanList.get(position);
        }
        return null;
    }

    @Override
    public BasePresenter initPresenter() {
        ludoPresent = new LudoPresent();
        return ludoPresent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ludo;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        autoStartMatch = getIntent().getBooleanExtra("autoStartMatch", false);
        currentMode = getIntent().getIntExtra("currentMode", LUDO_MODE_2);
        playerMode = getIntent().getIntExtra("playerMode", 0);
        posi = getIntent().getIntExtra("position", 0);
        iv_close = findViewById(R.id.ludo_game_close);
        iv_introduce = findViewById(R.id.ludo_game_introduce);
        iv_close.setOnClickListener(this);
        iv_introduce.setOnClickListener(this);
        commitFragment(posi, 0, null);
    }

    /**
     * Page 0 is the mode picker and page 1 is the match page. Any other page commits nothing and
     * leaves isInModePage unchanged. mode and listBetBean are used only for the match page.
     */
    public void commitFragment(int page, int mode, ListBetBean listBetBean) {
        Fragment fragment = null;
        if (page == 0) {
            isInModePage = true;
            if (AppConfig.isIndiaApp())
                fragment = org.cocos2dx.javascript.ui.IndiaLudoModeFragment.newInstance();
            else
                fragment = org.cocos2dx.javascript.ui.LudoModeFragment.newInstance();
        } else if (page == 1) {
            isInModePage = false;
            if (AppConfig.isIndiaApp())
                fragment = org.cocos2dx.javascript.ui.LudoMatchFragment.newInstance(mode, listBetBean);
            else
                fragment = ArabLudoMatchFragment.newInstance(mode, listBetBean);
        }
        if (fragment != null) {
            FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
            ts.replace(R.id.ludo_game_layout, fragment);
            // Allowing state loss lets this run from async callbacks such as cancelSuccess after
            // the activity has saved its state, where a plain commit would throw.
            ts.commitAllowingStateLoss();
        }
    }

    /**
     * Returns null until a bet list with more than position entries is set. Player count example:
     * playerMode 3 gives 2 whatever currentMode is, while playerMode 0 gives 2 with LUDO_MODE_2
     * and 4 with LUDO_MODE_4.
     */
    public GameAo getInitMatchParams() {
        if (listBetBeanList != null && listBetBeanList.size() > position) {
            GameAo gameAo = new GameAo();
            gameAo.userId = UserSession.getUserId();
            gameAo.uid = UserSession.getUId();
            gameAo.gameType = 0;
            gameAo.gameMode = 0;
            gameAo.playerMode = playerMode;
            gameAo.gamePeopleNum = playerMode == 3 ? 2 : currentMode == LUDO_MODE_2 ? 2 : 4;
            gameAo.betAmountConfigId = listBetBeanList.get(position).getId();
            gameAo.token = UserSession.loadRegisterBean(mContext).token;
            return gameAo;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        Fragment fragments = getVisibleFragment();
        // While the India match page reports a ready match, back presses are ignored, so the match
        // cannot be left this way.
        if (!isInModePage && fragments instanceof LudoMatchFragment) {
            if (((LudoMatchFragment) fragments).isMatchReady()) {
                return;
            }
        }
        selfFinish();
    }

    private void selfFinish() {
        if (isInModePage) {
            finish();
        } else {
            // On the match page, closing means cancelling the match. The page changes only after
            // the cancel succeeds.
            cancelMatch();
        }
    }

    private void cancelMatch() {
        Fragment fragments = getVisibleFragment();
        if (fragments instanceof LudoMatchFragment) {
            ((LudoMatchFragment) fragments).cancelMatch(0, new LudoMatchFragment.CancleMatchListener() {
                @Override
                public void cancelSuccess() {
                    // The India flow returns to the starting page, while the Arab flow below
                    // finishes the whole activity.
                    commitFragment(posi, 0, null);
                }
            });
        } else if (fragments instanceof ArabLudoMatchFragment) {
            ((ArabLudoMatchFragment) fragments).cancelMatch(0, new ArabLudoMatchFragment.CancleMatchListener() {
                @Override
                public void cancelSuccess() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ludo_game_close) {
            selfFinish();
        } else if (viewId == R.id.ludo_game_introduce) {
            LudoObject.Companion.openLudoRule(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Fragment fragments = getVisibleFragment();
        // Applies the same guard as onBackPressed to every touch. Returning true consumes the
        // event before any view receives it.
        if (!isInModePage && fragments instanceof LudoMatchFragment) {
            if (((LudoMatchFragment) fragments).isMatchReady()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void startGame(int gameMode, ListBetBean listBetBean) {
        commitFragment(1, gameMode, listBetBean);
    }

    /**
     * Returns the first visible fragment in the manager's list, or null if none is visible.
     */
    public Fragment getVisibleFragment(){
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for(Fragment fragment : fragments){
            if(fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
