/*
 * One player slot in the private Ludo room, showing either a player (avatar, nickname, owner
 * badge) or an empty invite placeholder. setPrivateUserBean fills the slot and makes it
 * unclickable. clearUserInfo empties it and makes it clickable again. getUserId returns the held
 * user's id or an empty string, which is how callers tell the two states apart.
 */
package org.cocos2dx.javascript.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.message.pojo.LudoPlayerMsg;

import org.cocos2dx.javascript.R;

public class LudoPrivateView extends LinearLayout {
    private ImageView iv_owner, iv_avatar;
    private TextView tv_name;
    private Context mContext;
    /**
     * Null means the slot is empty; getUserId and the activity's slot search depend on this.
     */
    private LudoPlayerMsg.PrivateUserBean privateUserBean;

    public LudoPrivateView(Context context) {
        this(context, null);
    }

    public LudoPrivateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LudoPrivateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent, so the XML root's layout params are dropped. addView then
        // gives the child default LinearLayout params, which the cast below relies on, and width
        // and height are set explicitly afterwards.
        View itemView = LayoutInflater.from(context).inflate(R.layout.ludo_private_layout, null);
        addView(itemView);
        LayoutParams layoutParams = (LayoutParams) itemView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(layoutParams);
        iv_owner = itemView.findViewById(R.id.ludo_private_owner);
        iv_avatar = itemView.findViewById(R.id.ludo_private_avatar);
        tv_name = itemView.findViewById(R.id.ludo_private_name);
    }

    public void setPrivateUserBean(LudoPlayerMsg.PrivateUserBean privateUserBean) {
        // A null bean is ignored and keeps the current user; use clearUserInfo to empty the slot.
        if (null == privateUserBean) {
            return;
        }
        this.privateUserBean = privateUserBean;
        // Role 0 shows the owner badge; INVISIBLE keeps its space so names stay aligned across
        // slots.
        iv_owner.setVisibility(privateUserBean.userRoomRole == 0 ? View.VISIBLE : View.INVISIBLE);
        iv_avatar.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadCircleImageWithSize(iv_avatar, privateUserBean.headImg, 0);
        tv_name.setText(privateUserBean.nickname);
        // The signed-in user's own slot gets the highlighted name background.
        tv_name.setBackgroundResource(TextUtils.equals(privateUserBean.userId, UserSession.getUserId()) ? R.drawable.shape_12r_996ecbff : R.drawable.shape_13r_10000000);
        // An occupied slot is made unclickable so taps do not reach the invite listener set by the
        // activity.
        setClickable(false);
    }

    public String getUserId() {
        if (null != privateUserBean) {
            return privateUserBean.userId;
        }
        return "";
    }

    /**
     * Resets the slot to the placeholder: invite text, neutral background, no avatar, and
     * clickable again.
     */
    public void clearUserInfo() {
        privateUserBean = null;
        setClickable(true);
        iv_owner.setVisibility(View.INVISIBLE);
        tv_name.setText(mContext.getString(R.string.str_invite));
        tv_name.setBackgroundResource(R.drawable.shape_13r_10000000);
        iv_avatar.setVisibility(View.GONE);
    }

}
