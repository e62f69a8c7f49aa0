/*
 * Shows invite messages in a chat list and, when one is tapped, sends a team invite back to the
 * inviter through the API. bindView and onItemClick each parse the message's extra JSON into an
 * InviteBean. A tap passes that bean to sendInvite. When the API call succeeds, sendInvite opens a
 * web page built from a room config URL. newView stores the inflating Context in a field that the
 * success callback later uses to open that page, so a tap relies on newView having run first.
 */
package app.renvafen.provider;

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

import app.renvafen.api.ImApiClient;
import app.renvafen.bean.InviteBean;
import app.renvafen.bean.InviteTeamFriendAo;
import app.renvafen.custommessage.InviteMsg;
import app.rong.imkit.R;

import appcontext.AppContextHolder;

import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import json.JsonUtils;
import locator.ServiceLocator;

@ProviderTag(messageContent = InviteMsg.class, showPortrait = true, centerInHorizontal = false)
public class PicH5Provider extends IContainerItemProvider.MessageProvider<InviteMsg> {

    public static final String TAG = PicH5Provider.class.getSimpleName();

    /**
     * Every newView call overwrites this, so it holds the most recent inflating context and is
     * shared by every item this provider binds.
     */
    public Context context;
    public LinearLayout inviteLayout;

    @Override
    public void bindView(View view, int position, final InviteMsg content, UIMessage message) {
        InviteBean invite = JsonUtils.fromJson(content.getExtra(), InviteBean.class);
        TextView tvname = view.findViewById(R.id.tv_name);
        // The label comes from a string resource filled with the inviter's nickname. A null parse
        // result is tolerated here: a null nickname goes to String.valueOf instead of invite being
        // dereferenced.
        tvname.setText(AppContextHolder.getContext().getString(R.string.str_s_invite_you_to_take_a_ramadon, String.valueOf(invite == null ? null : invite.nickName)));
    }

    /**
     * invite must be non-null. Its appId and sendUserId become the target, so the invite goes back
     * to whoever sent the message. The sender fields come from the current app and user.
     */
    public final void sendInvite(InviteBean invite) {
        InviteTeamFriendAo ao = new InviteTeamFriendAo();
        ao.senderAppId = AppConfig.getAppId();
        ao.senderUserId = UserManager.getUserId();
        ao.targetAppId = invite.appId;
        ao.targetUserId = invite.sendUserId;
        ao.activityType = 31;
        ImApiClient.inviteTeamFriend(ao, new RetrofitCallback<Object>() {
            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // Two specific error codes each get their own localized message. Any other code
                // shows the server's errMsg as it is.
                if (errCode== 3015084) {
                    Toast.makeText(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.str_friends_team), Toast.LENGTH_SHORT).show();
                } else if (errCode == 3015086) {
                    Toast.makeText(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.str_self_team), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppContextHolder.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Object o) {
                RoomService roomService = ServiceLocator.getService(RoomService.class);
                Object configValue = roomService.getConfigValue("RoundWorldURL");
                // The page opens only when the RoundWorldURL config entry is a non-empty String
                // starting with "http", which covers https too. Otherwise success shows nothing.
                if (configValue != null && configValue instanceof String){
                    final String str = (String)configValue;
                    if (!TextUtils.isEmpty(str) && str.startsWith("http")) {
                        // Only the nickname goes through Uri.encode. The uid and target ids are
                        // appended as they are.
                        String url = str + "?uid=" + UserManager.getUid()+"&targetUserId="+invite.sendUserId+"&targetAppId="+invite.appId+"&targetNickName="+Uri.encode(String.valueOf(invite.nickName));
                        roomService.openUrl(PicH5Provider.this.context, url, "");
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, final int position, final InviteMsg content, final UIMessage message) {
        // The invite is sent on this tap; a null parse is ignored.
        final InviteBean invite = JsonUtils.fromJson(content.getExtra(), InviteBean.class);
        if (invite != null) {
            sendInvite(invite);
        }
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // The view is inflated without a parent, so the inflater does not apply the item root's
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pic_h5_message, null);
        inviteLayout = view.findViewById(R.id.ll_invite);
        this.context = context;
        return view;
    }

    @Override
    public Spannable getContentSummary(InviteMsg data) {
        // A label of Invite, for example, gives the summary [Invite].
        return new SpannableString("[" + AppContextHolder.getContext().getString(R.string.str_invitations) + "]");
    }
}
