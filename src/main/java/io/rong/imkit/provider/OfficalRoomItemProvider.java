/*
 * Renders an official-room chat message as a title and a join button, both filled from JSON
 * carried in the message's extra field. newView inflates the row and stores a ViewHolder with its
 * two text views as the view's tag, and bindView reads that tag back, so bindView works only on
 * views made by newView. Tapping join opens the room through the room service on the most recently
 * tracked activity, then posts a sticky event. List summaries show a fixed label.
 */
package io.rong.imkit.provider;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.bean.OpenGiftPopEvent;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.rong.imkit.R;
import io.rong.imkit.bean.OffcialRoomBean;
import io.rong.imkit.custommessage.OfficialRoomMsg;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.greenrobot.eventbus.EventBus;

@ProviderTag(centerInHorizontal = false, messageContent = OfficialRoomMsg.class, showPortrait = true)
public class OfficalRoomItemProvider extends IContainerItemProvider.MessageProvider<OfficialRoomMsg> {
    public static final String TAG = "OfficalRoomItemProvider";
    private Context context;

    class ViewHolder {
        TextView tv_title;
        TextView tv_join;
    }

    @Override
    public Spannable getContentSummary(OfficialRoomMsg data) {
        // The summary ignores the message content, so every official-room message shows the same
        // label in conversation lists.
        Spannable ret = new SpannableString("[enter room]");
        return ret;
    }

    @Override
    public void onItemClick(View view, int position, OfficialRoomMsg content, UIMessage message) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.offcial_room_message, null);
        // The context is held on the provider, so it is whichever context inflated the latest row.
        this.context = context;

        ViewHolder holder = new ViewHolder();
        holder.tv_title = itemView.findViewById(R.id.offcial_room_item_title);
        holder.tv_join = itemView.findViewById(R.id.offcial_room_item_join);
        itemView.setTag(holder);

        return itemView;
    }

    @Override
    public void bindView(View view, int pos, OfficialRoomMsg content, UIMessage message) {
        ViewHolder holder = (ViewHolder) view.getTag();
        OffcialRoomBean contentBean = JsonUtils.fromJson(content.getExtra(), OffcialRoomBean.class);

        if (contentBean != null) {
            // A parsed bean without txt falls back to the default welcome text.
            holder.tv_title.setText(contentBean.txt != null ? contentBean.txt : "Welcome to join room");
        }

        // The handler is attached only when a room id is present; otherwise it is removed so a
        // recycled row does not keep an earlier message's handler.
        if (contentBean != null && !TextUtils.isEmpty(contentBean.roomId)) {
            holder.tv_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = ActivityTracker.getInstance().getLastActivity();
                    // Joining needs an activity, so with none tracked the tap does nothing.
                    if (activity == null) return;
                    // needPassword is an int flag, and only the value 1 makes the join require a
                    // password; the last argument is a fixed string.
                    ServiceLocator.getService(RoomService.class)
                            .joinRoom(activity, String.valueOf(contentBean.roomId), contentBean.streamType,
                                    contentBean.needPassword == 1, "Offcial Room");
                    // The event is sticky, so a subscriber that registers after this tap still
                    // receives it.
                    EventBus.getDefault().postSticky(new OpenGiftPopEvent(0));
                }
            });
        } else {
            holder.tv_join.setOnClickListener(null);
        }

    }
}
