/*
 * Displays an invitation message and, on tap, asks the server whether the sender and the current
 * user can team up before opening a web page. bindView fills the inviter's name from the JSON
 * extra. onItemClick parses the same extra and hands the bean to checkTeam, which builds a request
 * from the current user's ids and the inviter's ids. On success the room service supplies a
 * configured URL, query parameters naming both users are appended, and the page opens with the
 * context saved by the latest newView call. On error a toast explains the failure.
 */
package io.rong.imkit.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.rong.imkit.R;
import io.rong.imkit.api.IMKitNetworkProxy;
import io.rong.imkit.bean.InviteBean;
import io.rong.imkit.bean.InviteTeamFriendAo;
import io.rong.imkit.custommessage.InviteMsg;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(centerInHorizontal = false, messageContent = InviteMsg.class, showPortrait = true)
public class PicH5Provider extends IContainerItemProvider.MessageProvider<InviteMsg> {
    public static final String TAG = "PicH5Provider";
    private LinearLayout ll_invite;
    private Context context;

    @Override
    public Spannable getContentSummary(InviteMsg data) {
        // The summary is a localized label in square brackets and does not depend on the message.
        Spannable ret = new SpannableString("[" + AppContextHolder.getContext().getString(R.string.str_invitations) + "]");
        return ret;
    }

    @Override

    public void onItemClick(View view, final int position, InviteMsg content, UIMessage message) {
        // The check runs on this tap; a null parse is ignored.
        InviteBean inviteBean = JsonUtils.fromJson(content.getExtra(), InviteBean.class);
        if (inviteBean != null) {
            checkTeam(inviteBean);
        }
    }

    /**
     * Sender fields describe the current user and target fields describe the inviter, so the check
     * is made from the viewer's side. activityType is always sent as the same fixed value.
     */
    private void checkTeam(InviteBean inviteBean) {
        InviteTeamFriendAo inviteTeamFriendAo = new InviteTeamFriendAo();
        inviteTeamFriendAo.senderAppId = AppConfig.getAppId();
        inviteTeamFriendAo.senderUserId = UserSession.getUserId();
        inviteTeamFriendAo.targetAppId = inviteBean.appId;
        inviteTeamFriendAo.targetUserId = inviteBean.sendUserId;
        inviteTeamFriendAo.activityType = 31;
        IMKitNetworkProxy.judgeHaveTeam(inviteTeamFriendAo, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object aLong) {
                RoomService roomService = ServiceLocator.getService(RoomService.class);
                // The URL is read from the room service's config under the key RoundWorldURL.
                Object roundWorldURL = roomService.resolveConfig("RoundWorldURL");
                // Only a String value that is non-empty and starts with http leads to a page
                // opening; any other value ends the success path without feedback.
                if (roundWorldURL != null && roundWorldURL instanceof String) {
                    String url = (String) roundWorldURL;
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        // For a base u, uid 7, sender 42, app 3 and nickname "A B", the result is
                        // u?uid=7&targetUserId=42&targetAppId=3&targetNickName=A%20B, and only the
                        // nickname is URL-encoded.
                        url = url + "?uid=" + UserSession.getUId() + "&targetUserId="
                                + inviteBean.sendUserId + "&targetAppId=" + inviteBean.appId + "&targetNickName=" + Uri.encode(inviteBean.nickName);
                        // This uses the context stored by newView, so at least one row must have
                        // been created before a tap reaches here.
                        roomService.openUrl(context, url, "");
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Two specific error codes get localized messages, and any other code shows the
                // server's message text directly.
                if (code == 3015084) {
                    Toast.makeText(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.str_friends_team), Toast.LENGTH_SHORT).show();
                } else if (code == 3015086) {
                    Toast.makeText(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.str_self_team), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pic_h5_message, null);
        ll_invite = itemView.findViewById(R.id.ll_invite);
        // The context is overwritten on each newView and later used to open the URL.
        this.context = context;
        return itemView;
    }

    @Override
    public void bindView(View view, int pos, InviteMsg content, UIMessage message) {
        InviteBean inviteBean = JsonUtils.fromJson(content.getExtra(), InviteBean.class);
        // With no parsed invite, the name text is cleared.
        if (inviteBean == null) {
            ((TextView) view.findViewById(R.id.tv_name)).setText("");
            return;
        }
        TextView tv_name = view.findViewById(R.id.tv_name);
        // The nickname goes through String.valueOf, so a null nickname appears as the text null
        // inside the formatted string.
        tv_name.setText(AppContextHolder.getContext().getString(R.string.str_s_invite_you_to_take_a_ramadon, String.valueOf(inviteBean.nickName)));
    }
}
