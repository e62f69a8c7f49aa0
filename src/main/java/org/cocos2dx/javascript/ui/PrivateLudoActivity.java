/*
 * Shows a private Ludo room with four player slots and keeps them in step with player-list
 * messages. createActivity writes the launch extras, and initPresenter hands that intent to
 * PrivateLudoPresent. Clicks on the close, start, rules and match controls and on empty slots are
 * forwarded to the presenter. updatePlayers and refreshMatchFriends are the public entry points
 * for changing what is shown. The four LudoPrivateView slots are the only record of who is
 * displayed: a slot counts as empty when its user id is empty, and updatePlayers reconciles them
 * against each new list.
 */
package org.cocos2dx.javascript.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telritix.quabevo.common.base.mvp.BaseMVPActivity;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.message.pojo.LudoPlayerMsg;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.ludo.LudoObject;
import org.cocos2dx.javascript.present.PrivateLudoPresent;
import org.cocos2dx.javascript.weight.LudoPrivateView;

public class PrivateLudoActivity extends BaseMVPActivity<PrivateLudoPresent> implements View.OnClickListener {
    public static final String TAG = "PrivateLudoActivity";

    /**
     * Intent extra keys; createActivity stores all three as ints, and initPresenter passes the
     * whole intent on so the presenter can read them.
     */
    public static final String CREATEPRIVATEFLAG = "create_private_flag";
    public static final String GAMERECORDID = "gameRecordId";
    public static final String INVITERECORDID = "inviteRecordId";

    private ImageView iv_close, iv_why,iv_loading;
    private TextView tv_start,tv_match;
    private LinearLayout ll_owner_layout;
    /**
     * Slots in on-screen order 1 to 4, filled in afterInject; new players always go into the first
     * empty slot in this order.
     */
    private List<LudoPrivateView> privateViewList = new ArrayList<>();

    /**
     * Kept as a typed reference because the click handlers and onNewIntent call it directly; it
     * stays null until initPresenter runs.
     */
    private PrivateLudoPresent privateLudoPresent;

    public static void createActivity(Context context, int createFlag, int gameRecordId, int inviteRecordId) {
        Intent intent = new Intent(context, PrivateLudoActivity.class);
        intent.putExtra(CREATEPRIVATEFLAG, createFlag);
        intent.putExtra(GAMERECORDID, gameRecordId);
        intent.putExtra(INVITERECORDID, inviteRecordId);
        context.startActivity(intent);
    }

    @Override
    public BasePresenter initPresenter() {
        privateLudoPresent = new PrivateLudoPresent();
        // Gives the presenter the launch intent so it can read the create flag and both record ids
        // set by createActivity.
        privateLudoPresent.setArguments(getIntent());
        return privateLudoPresent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_private_ludo;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        iv_close = findViewById(R.id.ludo_private_close);
        iv_why = findViewById(R.id.ludo_private_introduce);
        iv_loading = findViewById(R.id.ludo_private_loading);
        tv_start = findViewById(R.id.ludo_private_start);
        tv_match = findViewById(R.id.ludo_private_match);
        ll_owner_layout = findViewById(R.id.ludo_private_owner_layout);

        // The list order below fixes which slot a newcomer takes, so the four views must be added
        // as 1, 2, 3, 4.
        LudoPrivateView privateView1 = findViewById(R.id.ludo_private_view1);
        LudoPrivateView privateView2 = findViewById(R.id.ludo_private_view2);
        LudoPrivateView privateView3 = findViewById(R.id.ludo_private_view3);
        LudoPrivateView privateView4 = findViewById(R.id.ludo_private_view4);
        privateViewList.add(privateView1);
        privateViewList.add(privateView2);
        privateViewList.add(privateView3);
        privateViewList.add(privateView4);
        // Listeners are attached only after the slot list is filled, because initListener iterates
        // over it.
        initListener();

        // Passing the default text puts the match control in its idle style: white, underlined,
        // with no loading spinner.
        refreshMatchFriends(getString(R.string.str_match_new_friends));
        // The whole match-friends area is hidden when AppConfig reports the India app.
        findViewById(R.id.match_friends_layout).setVisibility(AppConfig.isIndiaApp() ? View.GONE : View.VISIBLE);
    }

    private void initListener() {
        for (LudoPrivateView privateView : privateViewList) {
            // Every slot gets this listener, but setPrivateUserBean turns clickability off and
            // clearUserInfo turns it back on, so only empty slots open the online-user list.
            privateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    privateLudoPresent.showOnLineUser();
                }
            });
        }
        iv_close.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        iv_why.setOnClickListener(this);
        tv_match.setOnClickListener(this);
    }

    /**
     * Runs the steps in order: owner controls, then removal of departed users, then refresh or
     * placement. Example: slots hold A and B and the message lists B and C. A's slot is cleared,
     * B's slot is rebound, and C goes into slot 1, the first empty one.
     */
    public void updatePlayers(LudoPlayerMsg ludoPlayerMsg) {
        if (ludoPlayerMsg == null || ludoPlayerMsg.users == null) {
            return;
        }
        List<LudoPlayerMsg.PrivateUserBean> infoBeanList = ludoPlayerMsg.users;
        // Departed users are cleared before placement so their slots are free for newcomers in the
        // same message.
        dealWithRoomOwner(infoBeanList);
        dealWithExitUser(infoBeanList);
        for (LudoPlayerMsg.PrivateUserBean privateUserBean : infoBeanList) {
            if (isShowUser(privateUserBean)) {//该用户信息已显示
                continue;
            }
            LudoPrivateView emptyPrivateView = getEmptyPrivateView();
            // When all four slots are taken, any further users in the list are not shown.
            if (emptyPrivateView != null) {
                emptyPrivateView.setPrivateUserBean(privateUserBean);
            }
        }

    }

    /**
     * Only the signed-in user's own entry decides; if that user is absent from the list, the owner
     * layout keeps its previous visibility.
     */
    private void dealWithRoomOwner(List<LudoPlayerMsg.PrivateUserBean> infoBeanList) {
        //当前房间中的角色的创建者，就显示开始游戏按钮
        for (LudoPlayerMsg.PrivateUserBean privateUserBean : infoBeanList) {
            if (TextUtils.equals(UserSession.getUserId(), privateUserBean.userId)) {
                // INVISIBLE rather than GONE keeps the layout's space, so the rest of the screen
                // does not shift.
                ll_owner_layout.setVisibility(privateUserBean.userRoomRole == 0 ? View.VISIBLE : View.INVISIBLE);
                break;
            }
        }
    }

    /**
     * An empty slot's id is an empty string, which matches no user with a non-empty id, so empty
     * slots are reset again on every call; this leaves them unchanged.
     */
    private void dealWithExitUser(List<LudoPlayerMsg.PrivateUserBean> infoBeanList) {
        //清除已退出房间的用户
        for (LudoPrivateView privateView : privateViewList) {
            boolean isContain = false;
            for (LudoPlayerMsg.PrivateUserBean privateUserBean : infoBeanList) {
                if (TextUtils.equals(privateView.getUserId(), privateUserBean.userId)) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                privateView.clearUserInfo();
            }
        }
    }

    /**
     * Besides answering the question, this rebinds the matching slot to the new bean so changed
     * names, avatars or roles are shown.
     */
    private boolean isShowUser(LudoPlayerMsg.PrivateUserBean privateUserBean) {
        for (LudoPrivateView privateView : privateViewList) {
            if (TextUtils.equals(privateView.getUserId(), privateUserBean.userId)) {
                privateView.setPrivateUserBean(privateUserBean);
                return true;
            }
        }
        return false;
    }

    /**
     * A slot is empty when getUserId returns an empty string, which happens after clearUserInfo or
     * before any user was set.
     */
    private LudoPrivateView getEmptyPrivateView() {
        for (LudoPrivateView privateView : privateViewList) {
            if (TextUtils.isEmpty(privateView.getUserId())) {
                return privateView;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ludo_private_close) {
            privateLudoPresent.exitRoom();
        } else if (id == R.id.ludo_private_start) {
            privateLudoPresent.startGame();
        } else if (id == R.id.ludo_private_introduce) {
            LudoObject.Companion.openLudoRule(this);
        } else if (id == R.id.ludo_private_match) {
            privateLudoPresent.inviteStranger();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        privateLudoPresent.onNewIntent(intent);
    }

    /**
     * Any text other than the default string is treated as matching in progress: the text is
     * dimmed to white_60, the underline is removed and the spinner starts. Passing the default
     * string stops the spinner, hides it and restores the white underlined text.
     */
    public void refreshMatchFriends(String matchTxt) {
        // tv_match is bound in afterInject; before that the call does nothing.
        if (null == tv_match) {
            return;
        }
        if (TextUtils.equals(matchTxt, getString(R.string.str_match_new_friends))) {
            tv_match.setTextColor(Color.WHITE);
            tv_match.getPaint().setUnderlineText(true);
            iv_loading.clearAnimation();
            iv_loading.setVisibility(View.GONE);
        } else {
            tv_match.setTextColor(getResources().getColor(R.color.white_60));
            tv_match.getPaint().setUnderlineText(false);
            iv_loading.setVisibility(View.VISIBLE);
            iv_loading.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.ludo_private_loading));
        }
        tv_match.setText(matchTxt);
    }

    /**
     * Returns an empty string before afterInject has bound the view.
     */
    public String getMatchText() {
        if (null == tv_match) {
            return "";
        }
        return tv_match.getText().toString();
    }
}
